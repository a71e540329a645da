/*
 * Runs the profile editor for the signed-in user: six photo or video slots, a recorded voice clip,
 * and info, flag and interest sub-views. onCreate reads the user from preferences JSON, falling
 * back to the session user. It then registers a Handler with MessageDispatcher and calls
 * initViews, which binds widgets into per-slot lists and has refreshUserInfo size and fill the
 * grid. Picked media goes through onActivityResult into onPhotoPicked or onVideoPicked, which show
 * a local preview, turn on that slot's loading view and start uploads. isUploading is true while
 * any loading view is visible. Edits set isDirty, and handleExit decides whether to warn, hide the
 * audition panel, save through RequestManager or finish.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.AppConstants;
import com.dorvimex.zz.base.BaseActivity;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.zz.ui.itemview.HomepageMyFlagView;
import com.dorvimex.zz.ui.itemview.HomepageMyInfoView;
import com.dorvimex.zz.ui.itemview.HomepageMyInterestView;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.util.FileTypeUtil;
import com.dorvimex.zz.util.FileUtil;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.MediaManager;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;
import com.dorvimex.zz.util.UriUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.video.widget.VideoPlayerManager;
import com.dorvimex.zz.view.widget.WaveAnimationView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from every media slot, loading view, info row and audition control registered in
 * initViews, and MediaManager's callbacks for recording start and missing recording permission.
 */
public class EditUserlInfoActivity extends BaseActivity implements OnClickListener, MediaManager.MediaCallback {

    /**
     * Log tag; pickVideo uses it with Logger.debug.
     */
    private String tag = EditUserlInfoActivity.class.getSimpleName();
    // UI
    private LayoutInflater layoutInflater;

    private TitleBar titleBar;

    /**
     * Profile being edited, changed in place (media list, audio path and duration) and sent as-is
     * by saveUserInfo; when null, refreshUserInfo stops before touching audio or the grid.
     */
    UserInfo userInfo;

    private FrameLayout contentFrame;

    private View editView;

    /**
     * Fields ending in 1 to 6 belong to the six media slots; slot n sits at index n-1 in the lists
     * built by initViews and in selectedIndex.
     */
    private RelativeLayout imageLayout1;

    private ImageView imageView1;

    private RelativeLayout noPicLayout1;

    private ImageView videoFlag1;

    private View loadingView1;

    private TextView loadingText1;

    private RelativeLayout imageLayout2;

    private ImageView imageView2;

    private RelativeLayout noPicLayout2;

    private ImageView videoFlag2;

    private View loadingView2;

    private TextView loadingText2;

    private RelativeLayout imageLayout3;

    private ImageView imageView3;

    private RelativeLayout noPicLayout3;

    private ImageView videoFlag3;

    private View loadingView3;

    private TextView loadingText3;

    private RelativeLayout imageLayout4;

    private ImageView imageView4;

    private RelativeLayout noPicLayout4;

    private ImageView videoFlag4;

    private View loadingView4;

    private TextView loadingText4;

    private RelativeLayout imageLayout5;

    private ImageView imageView5;

    private RelativeLayout noPicLayout5;

    private ImageView videoFlag5;

    private View loadingView5;

    private TextView loadingText5;

    private RelativeLayout imageLayout6;

    private ImageView imageView6;

    private RelativeLayout noPicLayout6;

    private ImageView videoFlag6;

    private View loadingView6;

    private TextView loadingText6;

    /**
     * Seventh loading view with no image slot; it is index 6 in loadingViews, which uploadAudio
     * turns on for the voice upload.
     */
    private View loadingView7;

    private TextView loadingText7;

    private RelativeLayout infoLayout;

    private TextView nameText;

    private RelativeLayout voiceLayout;

    private TextView voiceCenterText;

    private HomepageMyInfoView myInfoView;

    private HomepageMyFlagView myFlagView;

    private HomepageMyInterestView myInterestView;

    private ScrollView scrollView;

    RelativeLayout auditionLayout;

    private RelativeLayout animationLayout;

    TextView auditionText, auditionSuccessText;

    private TextView auditionConfirmText, auditionDeleteText;

    ImageView auditionImgIng;

    WaveAnimationView waveView;

    /**
     * Audition panel states for setAuditionState: START shows the panel and posts the recording
     * tick, PLAY plays audioPath, ERROR shows the finished panel with the duration label, HIDE
     * hides the panel.
     */
    private static final int STATE_START = 0, STATE_PLAY = 1, STATE_ERROR = 2, STATE_HIDE = 3;

    /**
     * Set to STATE_START when setAuditionState enters that state.
     */
    int playState = STATE_START;

    // event loop
    MediaManager mediaManager;

    /**
     * Wraps an EditUserInfoHandler callback and is also registered with MessageDispatcher; finish
     * unregisters it and sets it to null.
     */
    Handler handler;

    /**
     * Message codes sent to handler; finish removes pending messages for every one of them.
     */
    private final static int MSG_TIMEOUT = 1000, MSG_CONFIRM = 500, MSG_UPLOAD = 501, MSG_RECORD_DONE = 502,
            MSG_PLAY_DONE = 503, MSG_STOP = 504, MSG_CANCEL = 505, MSG_SAVE = 506, MSG_REFRESH = 507;

    private static final int MSG_DELAY = 1000;

    int maxRecordSeconds = 3;

    /**
     * The three tick runnables are created by refreshUserInfo, posted by setAuditionState and
     * playAudio, and removed on each state change and in finish.
     */
    Runnable recordingRunnable;

    Runnable countdownRunnable;

    Runnable playbackRunnable;

    /**
     * Reset to 0 on every audition state change to finished, on delete, confirm and exit.
     */
    int clickState = 0;

    /**
     * Voice clip location copied from userInfo by refreshUserInfo; playAudio resolves it as a
     * cached copy, a local file or an http URL, and delete clears it to "".
     */
    String audioPath = "";

    ImageView voiceLevelImage;

    /**
     * Collects every ImageRequest started by loadImage so finish can cancel the pending loads in
     * one call.
     */
    private ImageRequestHolder imageTaskGroup = new ImageRequestHolder();

    // data
    String filePath;

    /**
     * For a video this holds the picked video file's path, because onActivityResult passes
     * videoPath in this argument position; uploadVideo uploads that file.
     */
    private String coverPath;

    /**
     * Set by onVideoPicked; onPhotoPicked reads it to decide whether the slot shows the video
     * badge.
     */
    boolean hasVideo = false;

    boolean isAuditioning = false;

    boolean isRecording = false;

    boolean hasAudition = false;

    /**
     * The lists below are parallel and indexed by slot; only loadingViews and loadingTexts have a
     * seventh entry.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private List<RelativeLayout> noPicLayouts = new ArrayList<>();

    private List<ImageView> videoFlags = new ArrayList<>();

    private List<View> loadingViews = new ArrayList<>();

    private final static int DELAY_MS = 3000;

    /**
     * Slot the user tapped, 0 to 5; when adding past the end, the pick handlers clamp it to the
     * current media count so new media fills the next free slot.
     */
    int selectedIndex = 0;

    /**
     * Clip length shown in the finished label as seconds; 0 means no saved clip, which the delete
     * button uses to pick between stopping the recorder and clearing the clip.
     */
    int audioDuration = 0;

    List<TextView> loadingTexts = new ArrayList<>();
    /**
     * 拍照上传对话框
     */
    Dialog photoDialog;

    Dialog loadingDialog, permissionDialog;

    Dialog uploadDialog;

    /**
     * Derived by setLoadingVisible; it blocks slot taps and makes handleExit ask before leaving.
     */
    boolean isUploading = false;

    /**
     * Starts at 0, so the first tap measures against 0, the interval is huge and the tap is
     * allowed.
     */
    private long lastClickTime = 0;

    /**
     * When true, handleExit shows the wait dialog and saves instead of finishing directly.
     */
    boolean isDirty = false;

    String mediaUrl;

    private float touchX = 0.0F;

    private float touchY = 0.0F;

    long lastEventTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.defalut_activity_layout);
        layoutInflater = LayoutInflater.from(this);

        // Callback registration routes onRecordStart and showPermissionDialog from the recorder to
        // this activity.
        mediaManager = MediaManager.getInstance(AppConstants.PathConfig.CHAT_VOICE_DIR);
        mediaManager.setMediaCallback(this);
        Gson gson = new Gson();
        // If the stored JSON is missing or parses to null, the session's user is used instead and
        // cached back into the same preference.
        userInfo = gson.fromJson(
                PreferenceUtil.getString(EditUserlInfoActivity.this, "login_success_user_info", ""), UserInfo.class);
        if (userInfo == null) {
            if (MainApp.getInstance().getUserSession() != null) {
                if (MainApp.getInstance().getUserSession().getUserInfo() != null)
                    userInfo = MainApp.getInstance().getUserSession().getUserInfo();
            }
            PreferenceUtil.putString(EditUserlInfoActivity.this, "login_success_user_info",
                    gson.toJson(userInfo, UserInfo.class));
        }

        // Handler is created before initViews so it exists before any listener or runnable wired
        // there can post to it.
        initHandler();

        // bind views
        initViews();
    }

    private void initHandler() {
        handler = new Handler(new EditUserInfoHandler(this));

        // Registration lets MessageDispatcher deliver messages from outside this activity to the
        // same handler.
        MessageDispatcher.getInstance().registerHandler(handler);
    }

    /**
     * Looks in order for a cached copy of path in AuditionLoader's cache, then path as a local
     * file, then downloads when path starts with "http:"; anything else goes to the finished
     * state. A second call while the same file plays stops it, so it acts as a play/stop toggle.
     */
    private void playAudio(String path) {

        // Releases any video player before starting audio.
        VideoPlayerManager.getInstance().release();
        String cachedPath = AuditionLoader.getInstance().getLocalPath(path, AuditionLoader.CACHE_DIR, AuditionLoader.FILE_SUFFIX);
        if (FileTypeUtil.isFileExist(cachedPath)) {
            if (AudioPlayer.isPlaying(cachedPath)) {
                AudioPlayer.stop();
                setAuditionState(STATE_ERROR);
            } else {
                // The playback tick is posted before play starts so the progress UI starts
                // together with the audio.
                handler.post(playbackRunnable);

                AudioPlayer.play(cachedPath, new AudioCompletionListener(this));
            }
        } else if (FileTypeUtil.isFileExist(path)) {
            if (AudioPlayer.isPlaying(path)) {
                AudioPlayer.stop();
                setAuditionState(STATE_ERROR);
            } else {
                handler.post(playbackRunnable);

                AudioPlayer.play(path, new VoicePlayCompletionListener(this));
            }
        } else if (path != null && path.startsWith("http:")) {
            // Only starts a download with VoiceEventListener; playback is not started on this
            // path.
            AuditionLoader.getInstance().download(path, new VoiceEventListener(this), AuditionLoader.CACHE_DIR,
                    AuditionLoader.FILE_SUFFIX);
        } else {
            setAuditionState(STATE_ERROR);
        }

    }

    /**
     * Cancels all three tick runnables and stops the wave first, so each new state starts with no
     * pending ticks from the one before.
     */
    protected void setAuditionState(int state) {

        if (recordingRunnable != null) {
            handler.removeCallbacks(recordingRunnable);
        }
        if (playbackRunnable != null) {
            handler.removeCallbacks(playbackRunnable);
        }
        if (waveView != null) {
            waveView.stop();
        }
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }

        // Begins a recording session: marks an audition as present and active, shows the panel
        // with the in-progress image and wave, then posts the recording tick.
        if (state == STATE_START) {

            playState = STATE_START;
            hasAudition = true;
            isAuditioning = true;
            isRecording = false;
            auditionLayout.setVisibility(View.VISIBLE);
            auditionSuccessText.setVisibility(View.GONE);
            auditionImgIng.setVisibility(View.VISIBLE);
            showWaveAnimation();
            handler.post(recordingRunnable);

        } else if (state == STATE_PLAY) {
            auditionSuccessText.setVisibility(View.GONE);
            auditionImgIng.setVisibility(View.VISIBLE);
            showWaveAnimation();
            playAudio(audioPath);

        } else if (state == STATE_ERROR) {
            // 录制完成状态
            isRecording = false;
            auditionText.setText("录制结束");
            auditionImgIng.setVisibility(View.GONE);
            auditionSuccessText.setVisibility(View.VISIBLE);
            auditionSuccessText.setText("点击试听" + audioDuration + "s");
            clickState = 0;

        } else if (state == STATE_HIDE) {

            auditionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the edit layout into the content frame, looks up each widget, builds the per-slot
     * lists, hides every loading view, then sets up the title bar and fills data; refreshUserInfo
     * needs the lists to be complete.
     */
    private void initViews() {
        contentFrame = (FrameLayout) this.findViewById(R.id.default_content_frame);
        titleBar = (TitleBar) this.findViewById(R.id.default_action_bar);

        editView = layoutInflater.inflate(R.layout.homepage_edit_view, null);
        contentFrame.addView(editView);

        imageView1 = (ImageView) editView.findViewById(R.id.homepage_edit_view_image_1);
        imageView2 = (ImageView) editView.findViewById(R.id.homepage_edit_view_image_2);
        imageView3 = (ImageView) editView.findViewById(R.id.homepage_edit_view_image_3);
        imageView4 = (ImageView) editView.findViewById(R.id.homepage_edit_view_image_4);
        imageView5 = (ImageView) editView.findViewById(R.id.homepage_edit_view_image_5);
        imageView6 = (ImageView) editView.findViewById(R.id.homepage_edit_view_image_6);

        imageLayout1 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_image_layout_1);
        imageLayout2 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_image_layout_2);
        imageLayout3 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_image_layout_3);
        imageLayout4 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_image_layout_4);
        imageLayout5 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_image_layout_5);
        imageLayout6 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_image_layout_6);

        noPicLayout1 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_no_pic_1);
        noPicLayout2 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_no_pic_2);
        noPicLayout3 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_no_pic_3);
        noPicLayout4 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_no_pic_4);
        noPicLayout5 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_no_pic_5);
        noPicLayout6 = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_no_pic_6);

        videoFlag1 = (ImageView) editView.findViewById(R.id.homepage_edit_view_video_flag_1);
        videoFlag2 = (ImageView) editView.findViewById(R.id.homepage_edit_view_video_flag_2);
        videoFlag3 = (ImageView) editView.findViewById(R.id.homepage_edit_view_video_flag_3);
        videoFlag4 = (ImageView) editView.findViewById(R.id.homepage_edit_view_video_flag_4);
        videoFlag5 = (ImageView) editView.findViewById(R.id.homepage_edit_view_video_flag_5);
        videoFlag6 = (ImageView) editView.findViewById(R.id.homepage_edit_view_video_flag_6);

        loadingView1 = editView.findViewById(R.id.homepage_edit_view_loading_1);
        loadingView2 = editView.findViewById(R.id.homepage_edit_view_loading_2);
        loadingView3 = editView.findViewById(R.id.homepage_edit_view_loading_3);
        loadingView4 = editView.findViewById(R.id.homepage_edit_view_loading_4);
        loadingView5 = editView.findViewById(R.id.homepage_edit_view_loading_5);
        loadingView6 = editView.findViewById(R.id.homepage_edit_view_loading_6);
        loadingView7 = editView.findViewById(R.id.homepage_edit_view_loading_7);

        // Each loading view holds a text with the same id, so each lookup is scoped to its own
        // loading view rather than editView.
        loadingText1 = (TextView) loadingView1.findViewById(R.id.homepage_edit_user_loading_view_text);
        loadingText2 = (TextView) loadingView2.findViewById(R.id.homepage_edit_user_loading_view_text);
        loadingText3 = (TextView) loadingView3.findViewById(R.id.homepage_edit_user_loading_view_text);
        loadingText4 = (TextView) loadingView4.findViewById(R.id.homepage_edit_user_loading_view_text);
        loadingText5 = (TextView) loadingView5.findViewById(R.id.homepage_edit_user_loading_view_text);
        loadingText6 = (TextView) loadingView6.findViewById(R.id.homepage_edit_user_loading_view_text);
        loadingText7 = (TextView) loadingView7.findViewById(R.id.homepage_edit_user_loading_view_text);

        infoLayout = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_info);
        nameText = (TextView) editView.findViewById(R.id.homepage_edit_view_name);

        myInfoView = (HomepageMyInfoView) editView.findViewById(R.id.homepage_edit_view_my_info);
        myFlagView = (HomepageMyFlagView) editView.findViewById(R.id.homepage_edit_view_my_flag);
        myInterestView = (HomepageMyInterestView) editView.findViewById(R.id.homepage_edit_view_my_interest);

        voiceLayout = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_voice_layout);
        voiceCenterText = (TextView) editView.findViewById(R.id.homepage_edit_view_voice_center_txt);
        voiceLevelImage = (ImageView) editView.findViewById(R.id.homepage_edit_view_voice_level);

        scrollView = (ScrollView) editView.findViewById(R.id.homepage_edit_view_scroll);

        auditionLayout = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_audition);
        auditionText = (TextView) editView.findViewById(R.id.homepage_edit_view_audition_text);
        animationLayout = (RelativeLayout) editView.findViewById(R.id.homepage_edit_view_audition_animation_layout);
        auditionConfirmText = (TextView) editView.findViewById(R.id.homepage_edit_view_audition_confirm);
        auditionDeleteText = (TextView) editView.findViewById(R.id.homepage_edit_view_audition_delete);
        auditionSuccessText = (TextView) editView.findViewById(R.id.homepage_edit_view_audition_success_text);
        auditionImgIng = (ImageView) editView.findViewById(R.id.homepage_edit_view_audition_img_ing);

        auditionSuccessText.setOnClickListener(this);
        auditionConfirmText.setOnClickListener(this);
        auditionDeleteText.setOnClickListener(this);
        auditionLayout.setOnClickListener(this);
        auditionImgIng.setOnClickListener(this);

        // The audition panel stays hidden until setAuditionState shows it.
        auditionLayout.setVisibility(View.GONE);

        // Add order must match slot numbering, because selectedIndex and the media list index are
        // used directly on these lists.
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);

        noPicLayouts.add(noPicLayout1);
        noPicLayouts.add(noPicLayout2);
        noPicLayouts.add(noPicLayout3);
        noPicLayouts.add(noPicLayout4);
        noPicLayouts.add(noPicLayout5);
        noPicLayouts.add(noPicLayout6);

        videoFlags.add(videoFlag1);
        videoFlags.add(videoFlag2);
        videoFlags.add(videoFlag3);
        videoFlags.add(videoFlag4);
        videoFlags.add(videoFlag5);
        videoFlags.add(videoFlag6);

        loadingViews.add(loadingView1);
        loadingViews.add(loadingView2);
        loadingViews.add(loadingView3);
        loadingViews.add(loadingView4);
        loadingViews.add(loadingView5);
        loadingViews.add(loadingView6);
        loadingViews.add(loadingView7);

        loadingTexts.add(loadingText1);
        loadingTexts.add(loadingText2);
        loadingTexts.add(loadingText3);
        loadingTexts.add(loadingText4);
        loadingTexts.add(loadingText5);
        loadingTexts.add(loadingText6);
        loadingTexts.add(loadingText7);

        // Hiding every loader here also leaves isUploading false at start.
        for (int i = 0; i < loadingViews.size(); i++) {
            setLoadingVisible(View.GONE, i);
        }

        infoLayout.setOnClickListener(this);
        imageLayout1.setOnClickListener(this);
        imageLayout2.setOnClickListener(this);
        imageLayout3.setOnClickListener(this);
        imageLayout4.setOnClickListener(this);
        imageLayout5.setOnClickListener(this);
        imageLayout6.setOnClickListener(this);
        // Loading views take taps but onClick has no case for their ids, so taps on an uploading
        // slot reach the default branch and do nothing.
        loadingView1.setOnClickListener(this);
        loadingView2.setOnClickListener(this);
        loadingView3.setOnClickListener(this);
        loadingView4.setOnClickListener(this);
        loadingView5.setOnClickListener(this);
        loadingView6.setOnClickListener(this);
        loadingView7.setOnClickListener(this);

        myInfoView.setListener(new EditUserInfoViewListener(this));
        myFlagView.setListener(new FlagViewListener(this));
        myInterestView.setOnInterestChangedListener(new InterestViewListener(this));
        initTitleBar();
        refreshUserInfo();
    }

    /**
     * Sets the name label to nickname, a space and age, with a male icon when sex is 1 and a
     * female icon otherwise. Then it reloads audio fields, recreates the tick runnables, sizes the
     * grid and fills the slots and sub-views.
     */
    private void refreshUserInfo() {
        if (userInfo != null) {
            nameText.setText(userInfo.getNickname() + " " + userInfo.getAge());
            if (userInfo.getSex() == 1) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_male, 0);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female, 0);
            }
        }


        if (userInfo == null) {
            return;
        }
        audioPath = userInfo.getAudioPath();
        audioDuration = userInfo.getAudioDuration();

        clickState = 0;

        // Runnables are rebuilt on every refresh, including from setUserInfo.
        recordingRunnable = new RecordingTickRunnable(this);
        countdownRunnable = new CountdownTickRunnable(this);
        playbackRunnable = new PlaybackTickRunnable(this);

        // g is 4dp in pixels and W the screen width. Example with W=1080 and g=12:
        // width1=(1080-48)/3=344, width2=1080-36-344=700, width3=1080-36-700=344. Slot 1 becomes
        // 700px square, slots 2 and 3 are width3 and slots 4 to 6 are width1; width3 always works
        // out equal to width1.
        int width1 = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(4.0f) * 4) / 3;
        int width2 = ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(4.0f) * 3 - width1;
        int width3 = ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(4.0f) * 3 - width2;

        RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams) imageLayout1.getLayoutParams();
        rlParams1.width = width2;
        rlParams1.height = width2;
        imageLayout1.setLayoutParams(rlParams1);
        RelativeLayout.LayoutParams rlParams2 = (RelativeLayout.LayoutParams) imageLayout2.getLayoutParams();
        rlParams2.width = width3;
        rlParams2.height = width3;
        imageLayout2.setLayoutParams(rlParams2);
        RelativeLayout.LayoutParams rlParams3 = (RelativeLayout.LayoutParams) imageLayout3.getLayoutParams();
        rlParams3.width = width3;
        rlParams3.height = width3;
        imageLayout3.setLayoutParams(rlParams3);

        RelativeLayout.LayoutParams rlParams4 = (RelativeLayout.LayoutParams) imageLayout4.getLayoutParams();
        rlParams4.width = width1;
        rlParams4.height = width1;
        imageLayout4.setLayoutParams(rlParams4);
        RelativeLayout.LayoutParams rlParams5 = (RelativeLayout.LayoutParams) imageLayout5.getLayoutParams();
        rlParams5.width = width1;
        rlParams5.height = width1;
        imageLayout5.setLayoutParams(rlParams5);
        RelativeLayout.LayoutParams rlParams6 = (RelativeLayout.LayoutParams) imageLayout6.getLayoutParams();
        rlParams6.width = width1;
        rlParams6.height = width1;
        imageLayout6.setLayoutParams(rlParams6);

        // Each of the six slots shows media item i when the list is long enough, with the video
        // badge only for a non-null, non-empty video URL; otherwise it shows the empty
        // placeholder. Items past the sixth are not shown.
        for (int i = 0; i < imageViews.size(); i++) {
            if (userInfo.getMediaList().size() > i) {
                loadImage(imageViews.get(i), ((CardMedia) userInfo.getMediaList().get(i)).getImageUrl(),
                        R.drawable.add_pic_selector);
                imageViews.get(i).setVisibility(View.VISIBLE);
                noPicLayouts.get(i).setVisibility(View.GONE);
                if (((CardMedia) userInfo.getMediaList().get(i)).getVideoUrl() != null
                        && !"".equals(((CardMedia) userInfo.getMediaList().get(i)).getVideoUrl())) {
                    videoFlags.get(i).setVisibility(View.VISIBLE);
                } else {
                    videoFlags.get(i).setVisibility(View.GONE);
                }
            } else {
                imageViews.get(i).setImageResource(R.drawable.img_loading_before);
                imageViews.get(i).setVisibility(View.GONE);
                noPicLayouts.get(i).setVisibility(View.VISIBLE);
                videoFlags.get(i).setVisibility(View.GONE);
            }
        }

        myInfoView.bind(userInfo, 1);
        myFlagView.bindFlags(userInfo, 2);
        myInterestView.bindInterest(userInfo, 2);
    }

    /**
     * Sets one loader, then scans all seven and sets isUploading true at the first visible one.
     * Example: loader 2 visible and loader 0 set GONE still yields true. cur must be 0 to 6.
     */
    public void setLoadingVisible(int state, int cur) {
        loadingViews.get(cur).setVisibility(state);
        for (int i = 0; i < loadingViews.size(); i++) {
            if (loadingViews.get(i).getVisibility() == View.VISIBLE) {
                isUploading = true;
                return;
            } else {
                isUploading = false;
            }
        }
    }

    /**
     * Builds a new list without the item at selectedIndex and re-renders all six slots, so later
     * items shift left. Example: [A,B,C] with selectedIndex 1 becomes [A,C]; slot 2 now shows C
     * and slot 3 turns empty.
     */
    final void removeSelectedImage() {
        List mediaList = new ArrayList<>();
        for (int i = 0; i < userInfo.getMediaList().size(); i++) {
            if (i != selectedIndex) {
                mediaList.add(userInfo.getMediaList().get(i));
            }
        }
        userInfo.setMediaList(mediaList);
        for (int i = 0; i < imageViews.size(); i++) {
            if (userInfo.getMediaList().size() > i) {
                loadImage(imageViews.get(i), ((CardMedia) userInfo.getMediaList().get(i)).getImageUrl(),
                        R.color.default_img_bg_color);
                imageViews.get(i).setVisibility(View.VISIBLE);
                noPicLayouts.get(i).setVisibility(View.GONE);
                if (((CardMedia) userInfo.getMediaList().get(i)).getVideoUrl() != null
                        && !"".equals(((CardMedia) userInfo.getMediaList().get(i)).getVideoUrl())) {
                    videoFlags.get(i).setVisibility(View.VISIBLE);
                } else {
                    videoFlags.get(i).setVisibility(View.GONE);
                }
            } else {
                imageViews.get(i).setImageResource(R.drawable.img_loading_before);
                imageViews.get(i).setVisibility(View.GONE);
                noPicLayouts.get(i).setVisibility(View.VISIBLE);
                videoFlags.get(i).setVisibility(View.GONE);
            }
        }
        // 形象昵称已经修改
        isDirty = true;
    }

    private void initTitleBar() {
        titleBar.setBackVisible(true);
        titleBar.setLogoVisible(false);
        titleBar.setBackIcon(R.drawable.ic_back_selector);
        titleBar.setTitleClickListener(new EditUserInfoTitleBarListener(this));
        titleBar.setTitle(getString(R.string.homepage_revise_user_image));
    }

    /**
     * super.finish runs first, then pending image loads, info playback, every MSG code, the tick
     * runnables, the dispatcher registration and the wave are torn down. Because handler is set to
     * null here, the unregister in onDestroy only runs when the activity is destroyed without
     * finish.
     */
    @Override
    public void finish() {
        super.finish();
        if (imageTaskGroup != null) {
            imageTaskGroup.cancelAll();
        }
        if (myInfoView != null) {
            myInfoView.stopPlaying();
        }

        if (handler != null) {
            handler.removeMessages(MSG_UPLOAD);
            handler.removeMessages(MSG_CONFIRM);
            handler.removeMessages(MSG_TIMEOUT);
            handler.removeMessages(MSG_STOP);
            handler.removeMessages(MSG_RECORD_DONE);
            handler.removeMessages(MSG_PLAY_DONE);
            handler.removeMessages(MSG_CANCEL);
            handler.removeMessages(MSG_SAVE);
            handler.removeMessages(MSG_REFRESH);

            if (recordingRunnable != null) {
                handler.removeCallbacks(recordingRunnable);
            }
            if (countdownRunnable != null) {
                handler.removeCallbacks(countdownRunnable);
            }
            if (playbackRunnable != null) {
                handler.removeCallbacks(playbackRunnable);
            }

            MessageDispatcher.getInstance().unregisterHandler(handler);

            handler = null;
        }

        if (waveView != null) {
            waveView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            MessageDispatcher.getInstance().unregisterHandler(handler);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each slot case drops taps under 300ms apart and taps while anything uploads, then
        // records the slot index and opens the photo dialog.
        switch (view.getId()) {

        case R.id.homepage_edit_view_image_layout_1:
            if (isClickTooFast())
                break;
            if (isUploading)
                break;
            selectedIndex = 0;
            showPhotoDialog();
            break;
        case R.id.homepage_edit_view_image_layout_2:
            if (isClickTooFast())
                break;
            if (isUploading)
                break;
            selectedIndex = 1;
            showPhotoDialog();
            break;
        case R.id.homepage_edit_view_image_layout_3:
            if (isClickTooFast())
                break;
            if (isUploading)
                break;
            selectedIndex = 2;
            showPhotoDialog();
            break;
        case R.id.homepage_edit_view_image_layout_4:
            if (isClickTooFast())
                break;
            if (isUploading)
                break;
            selectedIndex = 3;
            showPhotoDialog();
            break;
        case R.id.homepage_edit_view_image_layout_5:
            if (isClickTooFast())
                break;
            if (isUploading)
                break;
            selectedIndex = 4;
            showPhotoDialog();
            break;
        case R.id.homepage_edit_view_image_layout_6:
            if (isClickTooFast())
                break;
            if (isUploading)
                break;
            selectedIndex = 5;
            showPhotoDialog();
            break;
        case R.id.homepage_edit_view_info:
            if (isClickTooFast())
                break;
            if (isUploading)
                break;
            ActivityUtils.startUserInfoEdit(this);
            break;

        // Acts only while recording: releases the player and moves to the finished panel.
        case R.id.homepage_edit_view_audition_img_ing:

            if (isRecording) {
                AudioPlayer.release();
                clickState = 0;
                setAuditionState(STATE_ERROR);
            }

            break;
        case R.id.homepage_edit_view_audition_success_text:
            setAuditionState(STATE_PLAY);
            break;

        // With no saved clip the recorder is stopped; with a saved clip the clip is cleared on
        // userInfo and locally, isDirty is set and the info view is rebound so it loses the clip.
        // Either way the panel is hidden.
        case R.id.homepage_edit_view_audition_delete:
            // 点击试听操作栏上的删除按钮

            clickState = 0;
            isAuditioning = false;
            pauseInfo();
            if (audioDuration == 0) {
                // 当前不存在音频数据，停止录音
                mediaManager.stopRecord();
                if (recordingRunnable != null) {
                    handler.removeCallbacks(recordingRunnable);
                }
            } else // 已经存在音频数据，需要删除后，再保存
            {
                userInfo.setAudioDuration(0);
                userInfo.setAudioPath("");
                audioPath = "";
                audioDuration = 0;
                // 形象昵称已经修改
                isDirty = true;
                myInfoView.bind(userInfo, 1);
            }
            auditionLayout.setVisibility(View.GONE);
            if (waveView != null) {
                waveView.stop();
            }
            setAuditionState(STATE_HIDE);
            break;

        // When no audition is active this behaves like back and calls handleExit. Otherwise it
        // sends MSG_CONFIRM if no audition was marked, ends recording into the finished state, or
        // sends MSG_PLAY_DONE.
        case R.id.homepage_edit_view_audition_confirm:
            // 点击试听操作栏上的确定按钮

            AudioPlayer.release();
            clickState = 0;
            if (isAuditioning) {
                if (!hasAudition) {
                    handler.sendEmptyMessage(MSG_CONFIRM);
                } else {
                    if (isRecording) {
                        AudioPlayer.release();
                        clickState = 0;
                        setAuditionState(STATE_ERROR);
                    } else {
                        handler.sendEmptyMessage(MSG_PLAY_DONE);
                    }
                }
            } else {
                handleExit();
            }
            break;
        default:
            break;
        }
    }

    /**
     * The delete button is offered only for slots 2 to 6 that already hold media. Example: with 3
     * items, index 2 gets a delete handler while index 0 or 3 gets none. Its handler is a
     * VoiceRecordClickListener; the cancel button gets no handler.
     */
    private void showPhotoDialog() {
        VoiceRecordClickListener deleteImageClickListener = null;
        if (selectedIndex == 0 || userInfo.getMediaList().size() <= selectedIndex) {
            deleteImageClickListener = null;
        } else {
            deleteImageClickListener = new VoiceRecordClickListener(this);
        }
        photoDialog = DialogHelper.createFiveButtonDialog(this, getString(R.string.my_info_photo_by_pic),
                getString(R.string.my_info_Video_by_choice), getString(R.string.custom_dialog_cancel),
                getString(R.string.my_info_delete), new AvatarPickClickListener(this), new PhotoClickListener(this),
                null, deleteImageClickListener);
    }

    final void pickVideo() {
        Logger.debug(tag, "doImport this:  " + this);

        Intent intent = new Intent();
        intent.setType("video/*"); // 选择视频
        intent.setAction(Intent.ACTION_PICK);
        if (!ActivityUtils.isIntentAvailable(this, intent)) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        startActivityForResult(Intent.createChooser(intent, "请选择要导入的视频!"), 20001);
    }

    /**
     * An existing wave view is released, removed from the layout and reset for reuse; the first
     * call creates one at scale 3. It is then added centred in the animation layout.
     */
    private void showWaveAnimation() {
        if (waveView != null) {
            waveView.release();
            animationLayout.removeAllViews();
        }
        if (waveView == null) {
            waveView = new WaveAnimationView(this, 3.0F);
        } else {
            waveView.reset();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        waveView.setCircleResource(R.drawable.shape_circle_red);
        waveView.setScale(3.0F);

        animationLayout.addView(waveView, params);
    }

    /**
     * A null uri does nothing. Adding past the current count clamps selectedIndex, e.g. 2 items
     * and a tap on slot 5 gives index 2. A null bitmap keeps the slot's old look, but the loader
     * still turns on and the upload still starts.
     */
    public void onPhotoPicked(Uri uri, String filePath) {
        if (uri != null) {
            this.filePath = filePath;
            Bitmap bitmap = BitmapUtil.decodeUri(this, uri, 2);
            // 如果是新添一张照片，需要将selectedIndex 置为图片的数量
            if (selectedIndex >= userInfo.getMediaList().size()) {
                selectedIndex = userInfo.getMediaList().size();
                if (imageViews.get(selectedIndex) != null && bitmap != null) {
                    imageViews.get(selectedIndex).setImageBitmap(bitmap);
                    imageViews.get(selectedIndex).setBackgroundResource(R.drawable.transparent_bg);
                    imageViews.get(selectedIndex).setVisibility(View.VISIBLE);
                    noPicLayouts.get(selectedIndex).setVisibility(View.GONE);
                    if (hasVideo) {
                        videoFlags.get(selectedIndex).setVisibility(View.VISIBLE);
                    } else {
                        videoFlags.get(selectedIndex).setVisibility(View.GONE);
                    }
                }
            } else {
                if (imageViews.get(selectedIndex) != null && bitmap != null) {
                    imageViews.get(selectedIndex).setImageBitmap(bitmap);
                    imageViews.get(selectedIndex).setBackgroundResource(R.drawable.transparent_bg);
                    imageViews.get(selectedIndex).setVisibility(View.VISIBLE);
                    noPicLayouts.get(selectedIndex).setVisibility(View.GONE);
                    if (hasVideo) {
                        videoFlags.get(selectedIndex).setVisibility(View.VISIBLE);
                    } else {
                        videoFlags.get(selectedIndex).setVisibility(View.GONE);
                    }
                }
            }
            // The loader is turned on before the upload so isUploading blocks other slot taps
            // until the upload callback clears it.
            setLoadingVisible(View.VISIBLE, selectedIndex);
            uploadPreview();
        }
    }

    /**
     * Does nothing for a null or empty path. The upload goes into a folder named MY_INFO_PATH plus
     * the file name and "/", with loader 6 shown, and status is handed to AudioUploadCallback.
     */
    protected void uploadAudio(final int status, String audioPath) {
        if (audioPath != null && !"".equals(audioPath)) {
            File file1 = new File(audioPath);
            file1.getName().replaceAll(".mp3", "");
            String path1 = AppConstants.PathConfig.MY_INFO_PATH + file1.getName() + "/";
            com.b.a.c.a.a cacheLogic1;
            try {
                cacheLogic1 = new com.b.a.c.a.a(path1);
            } catch (IOException e) {
                e.printStackTrace();
                // When the constructor throws IOException, null is passed on into the cache config
                // and the upload still starts.
                cacheLogic1 = null;
            }
            com.b.a.c.n cacheConfig1 = new com.b.a.c.n(cacheLogic1);
            setLoadingVisible(View.VISIBLE, 6);
            UploadManager.getInstance(this).upload(this, file1, path1, new AudioUploadCallback(this, status),
                    cacheConfig1, false);
        }
    }

    /**
     * Uploads the file at coverPath (the picked video) into a folder named after it, with the same
     * cache setup as uploadAudio but true as the last upload flag. The thumbnail size goes to
     * VideoUploadCallback.
     */
    private void uploadVideo(String filePath, String coverPath, final int width, int height) {

        File file = new File(coverPath);
        file.getName().replaceAll(".mp4", "");
        String path = AppConstants.PathConfig.MY_INFO_PATH + file.getName() + "/";
        com.b.a.c.a.a cacheLogic;
        try {
            cacheLogic = new com.b.a.c.a.a(path);
        } catch (IOException e) {
            e.printStackTrace();
            cacheLogic = null;
        }
        com.b.a.c.n cacheConfig = new com.b.a.c.n(cacheLogic);

        setLoadingVisible(View.VISIBLE, selectedIndex);
        UploadManager.getInstance(this).upload(this, file, path, new VideoUploadCallback(this, width, height),
                cacheConfig, true);
    }

    /**
     * Uses the same slot clamping as onPhotoPicked but always shows the video badge. It then
     * starts two uploads under one loader: the thumbnail through uploadPreview and the video
     * through uploadVideo.
     */
    public void onVideoPicked(Bitmap bitmap, String filePath, String coverPath, int width, int height) {
        this.filePath = filePath;

        this.coverPath = coverPath;

        hasVideo = true;

        if (selectedIndex >= userInfo.getMediaList().size()) {
            selectedIndex = userInfo.getMediaList().size();
            if (imageViews.get(selectedIndex) != null && bitmap != null) {
                imageViews.get(selectedIndex).setImageBitmap(bitmap);
                imageViews.get(selectedIndex).setBackgroundResource(R.drawable.transparent_bg);
                imageViews.get(selectedIndex).setVisibility(View.VISIBLE);
                noPicLayouts.get(selectedIndex).setVisibility(View.GONE);
                videoFlags.get(selectedIndex).setVisibility(View.VISIBLE);
            }
        } else {
            if (imageViews.get(selectedIndex) != null && bitmap != null) {
                imageViews.get(selectedIndex).setImageBitmap(bitmap);
                imageViews.get(selectedIndex).setBackgroundResource(R.drawable.transparent_bg);
                imageViews.get(selectedIndex).setVisibility(View.VISIBLE);
                noPicLayouts.get(selectedIndex).setVisibility(View.GONE);
                videoFlags.get(selectedIndex).setVisibility(View.VISIBLE);
            }
        }
        setLoadingVisible(View.VISIBLE, selectedIndex);
        uploadPreview();

        uploadVideo(filePath, coverPath, width, height);
    }

    /**
     * Needs filePath set by one of the pick handlers first; ImageUploadCallback receives the
     * result.
     */
    private void uploadPreview() {
        UploadManager.getInstance(this).upload(this, new File(filePath), new ImageUploadCallback(this));
    }

    /**
     * Tags the view with its path before the async load; the request is kept in imageTaskGroup so
     * finish can cancel it. imgRes is handed to ImageLoadCallback.
     */
    private void loadImage(ImageView v, String path, int imgRes) {
        v.setTag(path);
        ImageRequest task = ImageLoader.getInstance().loadImage(path, new ImageLoadCallback(this, v, imgRes), true, false);
        imageTaskGroup.addRequest(task);
    }

    public void pauseInfo() {
        if (myInfoView != null) {
            myInfoView.stopPlaying();
        }
    }

    public void resumeInfo() {
        if (myInfoView != null) {
            myInfoView.stopAudition();
        }
    }

    /**
     * Swaps in a new profile and re-renders everything from it, including the audio fields and
     * tick runnables.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        refreshUserInfo();
    }

    public boolean isUploading() {
        return isUploading;
    }

    @Override
    public void onRecordStart() {
        handler.sendEmptyMessage(MSG_RECORD_DONE);
    }

    @Override
    public void showPermissionDialog() {
        permissionDialog = DialogHelper.createCustomMsgDialog(this, "",
                getString(R.string.homepage_edit_auto_recorde_no_permission_tips),
                getString(R.string.custom_dialog_read), "", new PlayAudioClickListener(this), null, null);
    }

    /**
     * 检查两次点击小于间隔时 true 点击过于快速 false 在点击间隔范围内
     */
    public boolean checkClickInterval(long interval) {
        // Every call updates lastClickTime, even rejected ones. Example: taps at 1000 and 1200
        // give 200, too fast; a tap exactly 300 after the last is still too fast, 301 is allowed.
        // An interval of 0 counts as allowed.
        long curClickTime = System.currentTimeMillis();

        if (lastClickTime < 0) {
            lastClickTime = curClickTime;
        }

        long clickInterval = curClickTime - lastClickTime;

        lastClickTime = curClickTime;

        if (clickInterval == 0 || clickInterval > interval) {
            return false;// 在间隔时间外了
        }

        return true;

    }

    public boolean isClickTooFast() {
        return this.checkClickInterval(300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30000 crops the camera image. 30002 resolves the picked image through MediaStore's DATA
        // column, or through UriUtil when the query is empty, then compresses and crops it. 30001
        // compresses the returned image and passes it to onPhotoPicked. 20001 handles a picked
        // video.
        if (resultCode == RESULT_OK && requestCode == 30000) {
            FileUtil.cropImage(this, FileUtil.getCameraImageUri());
        } else if (requestCode == 30002 && data != null) {
            Uri originalUri = data.getData();
            String[] proj = { MediaStore.Images.Media.DATA };
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(originalUri, proj, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();

                if (path != null) {
                    String absPhotoPath = FileUtil.compressImage(path);

                    File capturedImgFile = new File(absPhotoPath);
                    FileUtil.cropImage(this, Uri.fromFile(capturedImgFile));
                }
            } else {
                if (originalUri != null && originalUri.toString() != null) {
                    String absPhotoPath = FileUtil.compressImage(UriUtil.getPath(this, originalUri));

                    FileUtil.cropImage(this, Uri.fromFile(new File(absPhotoPath)));
                }
            }
        } else if (data != null && requestCode == 30001) {
            String origPhotoPath = UriUtil.getPath(this, data.getData());
            String absPhotoPath = FileUtil.compressImage(origPhotoPath);

            Uri uri = Uri.fromFile(new File(absPhotoPath));
            onPhotoPicked(uri, uri.getPath());
        }// 从相册选择视频
        else if (requestCode == 20001 && resultCode == RESULT_OK && data != null) {
            String videoPath = UriUtil.getPath(this, data.getData());
            if (videoPath != null) {
                File file = new File(videoPath);
                if (!file.exists()) {// 如果不存在
                    Toast.makeText(this, "导入出错 !  !", Toast.LENGTH_SHORT).show();
                } else {
                    long length = FileTypeUtil.getFileSize(videoPath);
                    // Bounds are 20×1024×1024 and 500×1024 bytes, both inclusive; a 10MB file
                    // passes and a 400KB file is rejected with a toast.
                    if (length > 20971520L || length < 512000L) {
                        ToastUtil.showToast(this, "请选择视频大小在500K到20M的视频文件", 0);
                    } else {
                        // A null thumbnail stops the import with a toast, before anything is
                        // written or uploaded.
                        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                        if (thumbnail == null) {
                            Toast.makeText(this, "导入出错 !  !", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String savePath = getExternalDir() + "/revoeye/";
                        File dir = new File(savePath);
                        if (!dir.exists()) {
                            dir.mkdir();

                        }
                        // The same preview.jpg is overwritten on every import, written as JPEG at
                        // quality 80. A write failure is only printed, and onVideoPicked still
                        // runs.
                        File file1 = new File(savePath + "preview.jpg");
                        try {
                            // 输出到文件
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            bos.flush();
                            bos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Argument order matters: the thumbnail JPEG becomes filePath for the
                        // preview upload and videoPath becomes coverPath for the video upload.
                        onVideoPicked(thumbnail, savePath + "preview.jpg", videoPath, thumbnail.getWidth(),
                                thumbnail.getHeight());
                    }
                }
            }
        }
    }

    public static String getExternalDir() {
        // Returns the external storage root as a string when its state is MEDIA_MOUNTED.
        String sDStateString = Environment.getExternalStorageState();
        File sdDir = sDStateString.equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
                : null;
        return sdDir.toString();
    }

    /**
     * Checks run in order: during an upload a confirm dialog is shown and nothing else happens; an
     * open audition panel is hidden and playback released; otherwise unsaved changes are saved
     * behind the wait dialog, or the activity finishes.
     */
    final void handleExit() {
        if (isUploading) {
            uploadDialog = DialogHelper.createCustomMsgDialog(this, "", "当前正在上传图片或视频，请确定要放弃修改吗", "取消", "确定",
                    new StopAudioClickListener(this), new ResetRecordClickListener(this), null);
            return;
        }
        if (auditionLayout.getVisibility() == View.VISIBLE) {
            setAuditionState(STATE_HIDE);
            AudioPlayer.release();
            clickState = 0;
        } else {
            if (isDirty) {
                showLoadingDialog();
                saveUserInfo();
            } else {
                finish();
            }
        }
    }

    /**
     * The first call only creates the dialog through DialogHelper; later calls show it again when
     * hidden and the activity is not finishing.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createWaitDialog(this, "请稍等");
        } else if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    private void saveUserInfo() {
        // Sends the whole userInfo as edited; UpdateUserInfoCallback handles the result.
        RequestManager.getInstance().updateUserInfo(new UpdateUserInfoCallback(this), userInfo);
    }

}
