/*
 * Swipeable deck of user cards with a detail page that expands from the top card. Most methods
 * read the current user as users.get(0), and photoIndex selects which item of that user's media
 * list is showing. Swipe, button and animation listeners call back into this view, while loadMore
 * and the HTTP callbacks page in more users 30 at a time through loadOffset. Media on the selected
 * card is driven by controlVideo and the music methods; video actions and playMusic are skipped
 * while playbackEnabled is false. showDetail must run before the scale animations, because it
 * measures the card to derive scaleX and scaleY.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.adapter.CardAdapter;
import com.dorvimex.ui.base.BannerSwitchView;
import com.dorvimex.zz.ui.itemview.HomepageCommonPointView;
import com.dorvimex.zz.ui.itemview.HomepageMyFlagView;
import com.dorvimex.zz.ui.itemview.HomepageMyInfoView;
import com.dorvimex.zz.ui.itemview.HomepageMyInterestView;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.FileTypeUtil;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.video.widget.VideoPlayView;
import com.dorvimex.zz.view.widget.flingswipe.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.List;

public class PhotoMatchView2 extends FrameLayout {
	Context context;
	private LayoutInflater inflater;
	private UserInfo currentUser;
	/**
	 * Card data, where element 0 is the user on the top card; the adapter is given this same list
	 * object, and addUsers appends to it in place.
	 */
	ArrayList<UserInfo> users;
	CardAdapter cardAdapter;
	private BannerSwitchView detailView;
	private HomepageMyInfoView infoView;
	private HomepageMyInterestView interestView;
	private HomepageMyFlagView flagView;
	private HomepageCommonPointView commonPointView;
	/**
	 * Action codes for controlVideo; the switch there decides which player call each code makes.
	 */
	public final static int ACTION_PAUSE = 3;
	public final static int ACTION_PLAY = 5;
	public final static int ACTION_STOP = 4;
	private final static int OFFSET_STEP = 30;
	/**
	 * Offset of the last requested page; loadMore adds 30 before requesting, and LoadUsersCallback
	 * subtracts 30 when that request fails.
	 */
	int loadOffset = 0;
	private final static int MSG_UPLOAD_PROGRESS = 0;
	private final static int MSG_HIDE_VOICE = 1;
	private final static int MSG_SEND_FAILED = 2;
	Listener listener;
	private Handler handler;
	/**
	 * When set, the next loadMore reuses the current offset instead of advancing it, then clears
	 * the flag.
	 */
	private boolean skipOffsetIncrement = false;
	/**
	 * Becomes true on showDetail's first call, which sizes the detail page from the measured card
	 * a single time.
	 */
	private boolean layoutInitialized = false;
	/**
	 * Index into the top user's media list; the media type checks in controlVideo, stopMusic and
	 * bindMusicButton use it.
	 */
	int photoIndex = 0;
	int pendingIndex = 0;
	private ImageRequestHolder imageRequests = new ImageRequestHolder();
	SwipeFlingAdapterView swipeView;

	private TextView nameAgeText;

	private TextView distanceTimeText;
	private ImageView avatarImage;
 // 封面图进入详情后的缩小后的尺寸或添加的高度
	private float scaleX, scaleY;
	private View rootView;
	private RelativeLayout buttonsLayout;
	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView infoButton;
	private FrameLayout imageSwitchLayout;
	private FrameLayout msgLayout;
	private Button likeButton;
	private Button dislikeButton;
	/**
	 * When false, controlVideo and playMusic return at once; stopMusic still stops audio.
	 */
	private boolean playbackEnabled = true;
	ScrollView hiddenPageScroll;
	Dialog guideDialog;
	Dialog matchDialog;
	/**
	 * User that like requests and the match dialog refer to; loadUsers sets it to the first user
	 * in the list.
	 */
	UserInfo topUser;
	Dialog hiddenDialog;
	Dialog reportDialog;

	public interface Listener {
		void onCardReady();

		/**
		 * 详情显示时回调
		 *
		 * @param nameAge
		 */
		void onDetailShown(String nameAge, String locationGender);

		/**
		 * 详情隐藏时回调
		 */
		void onDetailHidden();
	}

	public PhotoMatchView2(Context context, List<UserInfo> users) {
		this(context, null, users);
	}

	/**
	 * Order matters: users and the stored login user must exist before initViews builds the
	 * CardAdapter, and initHiddenPage needs rootView and the detail item views that initViews
	 * looks up.
	 */
	public PhotoMatchView2(final Context context, final AttributeSet attrs, List<UserInfo> users) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initHandler();
		loadUsers(users);
		initViews();
		initHiddenPage();
	}

	private void initHandler() {
		handler = new Handler(new EmptyHandlerCallback(this));
	}

	private void loadUsers(List<UserInfo> users) {
		this.users = new ArrayList<UserInfo>();
		this.users.addAll(users);
		// The list passed in must be non-empty, since get(0) throws otherwise.
		topUser = this.users.get(0);

		Gson gson = new Gson();
		// The logged-in user is read from preferences as JSON. If none can be parsed, the
		// session's user is used and written back, so later reads find it; bindTopUser and
		// refreshCommonPoints repeat this step.
		currentUser = gson.fromJson(PreferenceUtil.getString(context, "login_success_user_info", ""), UserInfo.class);
		if (currentUser == null) {
			if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserInfo() != null){
				currentUser = MainApp.getInstance().getUserSession().getUserInfo();
			}
			String userJson = gson.toJson(currentUser, UserInfo.class);
			PreferenceUtil.putString(context, "login_success_user_info", userJson);
		}
	}

	// 卡片
	private void initViews() {
		// Inflating with this view as root attaches the layout to this FrameLayout and returns
		// this view.
		rootView = inflater.inflate(R.layout.photo_match_view, this);
		buttonsLayout = (RelativeLayout) rootView.findViewById(R.id.buttons);
		infoButton = (ImageView) rootView.findViewById(R.id.photo_match_view_button_info);
		leftButton = (ImageView) rootView.findViewById(R.id.photo_match_view_button_left);
		rightButton = (ImageView) rootView.findViewById(R.id.photo_match_view_button_right);
		infoView = (HomepageMyInfoView) rootView.findViewById(R.id.photo_match_hidden_page_my_info);
		flagView = (HomepageMyFlagView) rootView.findViewById(R.id.photo_match_hidden_page_my_flag);
		interestView = (HomepageMyInterestView) rootView.findViewById(R.id.photo_match_hidden_page_my_interest);
		commonPointView = (HomepageCommonPointView) rootView.findViewById(R.id.photo_match_hidden_page_common_point);

		leftButton.setOnClickListener(new LeftClickListener(this));
		rightButton.setOnClickListener(new RefreshClickListener(this));
		infoButton.setOnClickListener(new NextCardClickListener(this));

		cardAdapter = new CardAdapter(context, users, currentUser);

		swipeView = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
		swipeView.setAdapter(cardAdapter);
		swipeView.setSwipeListener(new CardSwipeListener(this));
		swipeView.setFlingListener(new CardFlingListener(this));
		layoutButtons();
	}

	private void layoutButtons() {
		FrameLayout.LayoutParams lpB = (FrameLayout.LayoutParams) buttonsLayout.getLayoutParams();
		// The buttons sit 66dp below a square card that is as tall as the screen is wide.
		lpB.topMargin = ScreenUtil.getScreenWidth(context) + ScreenUtil.dpToPx(64 + 2);
		buttonsLayout.setLayoutParams(lpB);
		// Height left for the buttons: screen height minus the card, the 66dp gap, a 56dp strip,
		// the status bar and 10px. For example, 1920px tall, 1080px wide, density 3 and a 75px
		// status bar give 1920 - (1080 + 198 + 168 + 75) - 10 = 389px.
		int buttonSize = ScreenUtil.getScreenHeight(context)
				- (ScreenUtil.getScreenWidth(context) + ScreenUtil.dpToPx(64 + 2) + ScreenUtil.dpToPx(48 + 8) + ToastUtil
						.getStatusBarHeight(context)) - 10;

		// 剩余空间不足时按可用高度缩小按钮
		if (buttonSize > ScreenUtil.dpToPx(30 * 3)) {
			// Above 90dp (270px at density 3) the layout's own sizes are kept, so the 389px
			// example returns here; a result of 245px would shrink the side buttons to 245px and
			// the info button to 122px.
			return;
		}

		RelativeLayout.LayoutParams lpL = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
		lpL.height = buttonSize;
		lpL.width = buttonSize;
		leftButton.setLayoutParams(lpL);

		RelativeLayout.LayoutParams lpR = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
		lpR.height = buttonSize;
		lpR.width = buttonSize;
		rightButton.setLayoutParams(lpR);

		RelativeLayout.LayoutParams lpI = (RelativeLayout.LayoutParams) infoButton.getLayoutParams();
		// The info button gets half the side length, rounded down by integer division.
		lpI.height = buttonSize / 2;
		lpI.width = buttonSize / 2;
		infoButton.setLayoutParams(lpI);
	}

	private void initHiddenPage() {
		hiddenPageScroll = (ScrollView) rootView.findViewById(R.id.photo_match_hidden_page);
		msgLayout = (FrameLayout) rootView.findViewById(R.id.photo_match_hidden_page_msglayout);
		imageSwitchLayout = (FrameLayout) rootView.findViewById(R.id.photo_match_hidden_page_imageswich);
		nameAgeText = (TextView) rootView.findViewById(R.id.photo_match_hidden_page_msg_nameAge);
		distanceTimeText = (TextView) rootView.findViewById(R.id.photo_match_hidden_page_msg_distanceTime);
		avatarImage = (ImageView) rootView.findViewById(R.id.photo_match_hidden_page_msg_img);
		nameAgeText.setText(users.get(0).getNickname() + " " + users.get(0).getAge());
		distanceTimeText.setText(users.get(0).getDistance() + " " + users.get(0).getActiveTime());
		if (users.get(0).getSex() == 1) {
			avatarImage.setImageResource(R.drawable.ic_male);
		} else {
			avatarImage.setImageResource(R.drawable.ic_female);
		}
		likeButton = (Button) rootView.findViewById(R.id.photo_match_hidden_page_likebtn);
		likeButton.setOnClickListener(new LikeModeClickListener(this));
		dislikeButton = (Button) rootView.findViewById(R.id.photo_match_hidden_page_dislikelikebtn);
		dislikeButton.setOnClickListener(new DislikeModeClickListener(this));
		// bindTopUser runs before detailView exists, so its banner update is skipped here and the
		// banner receives the first user through its constructor instead.
		bindTopUser();
		detailView = new BannerSwitchView(context, null, users.get(0));
		detailView.setOnPageChangeListener(new PhotoPageChangeListener(this));
		imageSwitchLayout.addView(detailView);
	}

	/**
	 * Refreshes the detail page for users.get(0) at the current photoIndex; an empty list leaves
	 * everything as it was.
	 */
	public void bindTopUser(){
		if (users.size() > 0) {
			if (detailView != null) {
				detailView.setData(users.get(0), photoIndex);
			}

			nameAgeText.setText(users.get(0).getNickname() + " " + users.get(0).getAge());
			distanceTimeText.setText(users.get(0).getDistance() + " " + users.get(0).getActiveTime());
			// Sex 1 picks the male icon; any other value shows the female icon.
			if (users.get(0).getSex() == 1) {
				avatarImage.setImageResource(R.drawable.ic_male);
			} else {
				avatarImage.setImageResource(R.drawable.ic_female);
			}
			flagView.setData(users.get(0), 1);
			infoView.setData(users.get(0), 0);
			interestView.setData(users.get(0), 1);

			Gson gson = new Gson();
			// The logged-in user is re-read so the common-points section compares against the
			// latest stored profile.
			currentUser = gson.fromJson(PreferenceUtil.getString(context, "login_success_user_info", ""), UserInfo.class);
			if(currentUser==null){
				if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserInfo() != null){
					currentUser = MainApp.getInstance().getUserSession().getUserInfo();
				}
				String userJson = gson.toJson(currentUser, UserInfo.class);
				PreferenceUtil.putString(context, "login_success_user_info", userJson);
			}
			commonPointView.setData(currentUser, users.get(0));
		}
	}

	/**
	 * Opens the detail page over the top card, growing the image area from card size and sliding
	 * the text panel in from below.
	 */
	public void showDetail() {
		hiddenPageScroll.scrollTo(0, 0);
		// The first call needs a laid-out selected card; its image layout is measured once and the
		// results are reused on later calls.
		if (!layoutInitialized) {
			layoutInitialized = true;
			RelativeLayout imageLayout = (RelativeLayout) swipeView.getSelectedView()
					.findViewById(R.id.photo_match_view_item_image_layout);
			int imageHeight = imageLayout.getWidth();
			int imageWidth = imageLayout.getHeight();
			int screenheight = ScreenUtil.getScreenWidth(context);
			// Both scale factors equal the card image layout's width over the screen width, so the
			// zoom stays proportional; a 960px layout on a 1080px screen gives 0.889.
			scaleX = 1.0f * imageHeight / screenheight;
			scaleY = 1.0f * imageHeight / screenheight;
			// 设置imageView的高度
			FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageSwitchLayout.getLayoutParams();
			lp2.width = ScreenUtil.getScreenWidth(context);
			// The image area is the measured layout height plus the gap between the screen width
			// and the layout width; a 960×1000 layout on a 1080px screen gives 1000 + 120 =
			// 1120px.
			lp2.height = imageWidth + (screenheight - imageHeight);
			imageSwitchLayout.setLayoutParams(lp2);
			FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) msgLayout.getLayoutParams();
			// The text panel starts 30dp above the image area's bottom edge, so the two overlap.
			lp3.topMargin = lp2.height - ScreenUtil.dpToPx(30);
		}
		hiddenPageScroll.setVisibility(VISIBLE);
		slideInFromBottom(msgLayout);
		scaleUp(imageSwitchLayout);

		if (listener != null) {
			// The listener receives the nickname and a line combining distance and active time,
			// not the age.
			listener.onDetailShown(users.get(0).getNickname(), users.get(0).getDistance() + " " + users.get(0).getActiveTime());
        }
	}

	/**
	 * Reverses showDetail: the text panel slides down and the banner shrinks back to
	 * scaleX/scaleY; this method does not change the scroll view's visibility.
	 */
	public void hideDetail() {
		hiddenPageScroll.setBackgroundResource(R.drawable.transparent_bg);
		hiddenPageScroll.scrollTo(0, 0);
		slideOutToBottom(msgLayout);
		scaleDown(detailView);
		if (listener != null) {
			listener.onDetailHidden();
        }
	}

	public void dismissDetailIfVisible() {
		if (hiddenPageScroll.getVisibility() == VISIBLE) {
			// The banner's video is paused first, so hiding the page also stops its playback.
			detailView.pauseVideo();
			hideDetail();
        }
	}

	/**
	 * Appends to the list the adapter displays and notifies the adapter; a null list is ignored.
	 */
	public void addUsers(List<UserInfo> users) {
		if (users != null) {
			if (this.users == null) {
				this.users = new ArrayList<UserInfo>();
            }

			this.users.addAll(users);
			cardAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Performs a right swipe on the top card from code: video stops, the card is selected right
	 * and the deck refreshes.
	 */
	public void onLikeSwiped() {
		controlVideo(ACTION_STOP);
		swipeView.getTopCardListener().selectRight();
		swipeView.refreshCards();
		View currentView = swipeView.getSelectedView();
		if (currentView != null) {
			// The newly selected card's indicator is made fully opaque, and the first-time guide
			// may appear.
			currentView.findViewById(R.id.item_swipe_left_indicator).setAlpha(1);
			showPraiseGuide();
		}
	}

	final void showPraiseGuide() {
		// The preference defaults to true and is cleared before the dialog is built, so the guide
		// appears only once for as long as stored preferences last, even if the dialog is
		// dismissed at once.
		if (PreferenceUtil.getBoolean(context, "is_first_time_preaise", true)) {
			PreferenceUtil.putBoolean(context, "is_first_time_preaise", false);
			guideDialog = DialogHelper.createPraiseDialog(context, R.drawable.guide_tips_preaise, context
					.getString(R.string.photo_match_preaise_dlg_title), context.getString(R.string.photo_match_preaise_dlg_content),
					new PraiseGuideClickListener(this));
        }
	}

	/**
	 * Mirror of onLikeSwiped for a left swipe, using the other indicator and the fork guide.
	 */
	public void left() {
		controlVideo(ACTION_STOP);
		swipeView.getTopCardListener().selectLeft();
		swipeView.refreshCards();
		View currentView = swipeView.getSelectedView();
		if (currentView != null) {
			currentView.findViewById(R.id.item_swipe_right_indicator).setAlpha(1);
			showForkGuide();
		}
	}

	final void showForkGuide() {
		if (PreferenceUtil.getBoolean(context, "is_first_time_fork", true)) {
			PreferenceUtil.putBoolean(context, "is_first_time_fork", false);
			guideDialog = DialogHelper.createPraiseDialog(context, R.drawable.guide_tips_fork, context
					.getString(R.string.photo_match_fork_dlg_title), context.getString(R.string.photo_match_fork_dlg_content),
					new ForkGuideClickListener(this));
        }
	}

	/**
	 * Requests the next page of 30 users; LoadUsersCallback then appends the users or rolls
	 * loadOffset back. For example, offset 30 becomes 60 and users from 60 onward are requested.
	 */
	final void loadMore() {
		if (skipOffsetIncrement) {
			skipOffsetIncrement = false;
		}
		else {
			loadOffset += OFFSET_STEP;
        }

		RequestManager.getInstance().requestUsers(new LoadUsersCallback(this), loadOffset, OFFSET_STEP);
	}

	private void sendLike(int type) {
		RequestManager.getInstance().likeUser(new LikeCallback(this), topUser.getUserId(), type);
	}

	/**
	 * Applies a player action to the video view on the selected card, after checking that playback
	 * is enabled, the deck has users and the card has a video view.
	 */
	public void controlVideo(final int action) {
		if (!playbackEnabled || users.size() <= 0){
			return;
		}
		View currentView = swipeView.getSelectedView();
		if (currentView == null)
			return;
		VideoPlayView video = (VideoPlayView) currentView.findViewById(R.id.photo_match_view_item_play_view);
		if (video == null)
			return;

		// Media type 1 at photoIndex hides the video view and skips the action; any other type
		// makes the view visible first. The media list must have an item at photoIndex.
		if (((CardMedia) (users.get(0).getMediaList().get(photoIndex))).getType() == 1) {
			video.setVisibility(GONE);
	    	return;
	    } else {
	    	video.setVisibility(VISIBLE);
	    }

		// Codes are matched by value: 3 calls start(), 4 calls stop() and 5 calls pause(); any
		// other code only leaves the video visible.
		switch (action) {
		case ACTION_PAUSE:
			video.start();
			break;
		case ACTION_STOP:
			video.stop();
			break;
		case ACTION_PLAY:
			video.pause();
			break;
		}
	}

	/**
	 * Returns false when no card is selected or the selected card has no video view.
	 */
	final boolean isVideoPlaying() {
		View currentView = swipeView.getSelectedView();
		if (currentView == null) {
			return false;
        }
		VideoPlayView video = (VideoPlayView) currentView.findViewById(R.id.photo_match_view_item_play_view);
		if (video == null) {
			return false;
        }
		return video.isPlaying();
	}

	final void stopMusic() {
		// Audio always stops, even when playback is disabled; the button reset is skipped when
		// there are no users or the current media type is 2.
		AudioPlayer.stop();
		if (users.size() <= 0 || ((CardMedia) users.get(0).getMediaList().get(photoIndex)).getType() == 2){
			return;
		}
		View currentView = swipeView.getSelectedView();
		if (currentView != null) {
			Button audioButton = (Button) currentView.findViewById(R.id.photo_match_view_item_music_btn);
			if (audioButton != null) {
				resetMusicButton(audioButton);
			}
		}
	}

	final void resetInfoView() {
		if (infoView != null) {
			infoView.reset();
	    }
	}

	/**
	 * Shows the music button on the selected card only when the top user has a non-blank audio
	 * URL, wires its tap handler and tries auto-play; media type 2 skips all of this.
	 */
	public void bindMusicButton() {
		if (users.size() <= 0 || ((CardMedia) users.get(0).getMediaList().get(photoIndex)).getType() == 2){
			return;
		}
		View currentView = swipeView.getSelectedView();
		if (currentView == null) {
			return;
		}

		Button audioButton = (Button) currentView.findViewById(R.id.photo_match_view_item_music_btn);
		if (audioButton == null) {
			return;
	    }

		if (users.get(0).getAudioUrl() != null && !users.get(0).getAudioUrl().trim().isEmpty()) {
			audioButton.setVisibility(VISIBLE);
			final String audioUrl = users.get(0).getAudioUrl();
			audioButton.setOnClickListener(new AudioToggleClickListener(this, audioButton, audioUrl));
			// haveDelay true marks this as automatic playback, which playMusic allows only under
			// the auto-play setting.
			playMusic(audioButton, audioUrl, true);
		} else {
			audioButton.setVisibility(GONE);
        }
	}

	/**
	 * Starts or toggles audio for a card button: cached files play or stop locally, and uncached
	 * ones are downloaded first.
	 */
	final void playMusic(Button button, String audioUrl, boolean haveDelay) {
		if (!playbackEnabled) {
			return;
	    }
		if (haveDelay) {
			// Automatic playback requires a session with settings whose auto-play type is 1.
			if (MainApp.getInstance().getUserSession() == null || MainApp.getInstance().getUserSession().getSettings() == null ||  MainApp.getInstance().getUserSession().getSettings().getAutoPlayType()!=1) {
				return;
	        }
	    }
		String path = AuditionLoader.getInstance().getLocalPath(audioUrl, AuditionLoader.CACHE_DIR, AuditionLoader.FILE_SUFFIX);
		if (FileTypeUtil.isFileExist(path)) {
			// A second request for the same cached path stops it and restores the button, so the
			// button works as a toggle.
			if (AudioPlayer.isPlaying(path)) {
				AudioPlayer.stop();
				resetMusicButton(button);
			}
			else {
				AudioPlayer.play(path, new AudioCompletionListener(this, button));
				// The playing background must be an animation drawable, because the next line
				// casts it and starts the animation.
				button.setBackgroundResource(R.drawable.card_audio_playing);
				((AnimationDrawable) button.getBackground()).start();
			}
		} else {
			// Only URLs beginning with "http:" are downloaded, with AudioEventCallback handling
			// the outcome; any other value just resets the button.
			if (audioUrl != null && audioUrl.startsWith("http:")) {
				AuditionLoader.getInstance().download(audioUrl, new AudioEventCallback(this, button), AuditionLoader.CACHE_DIR,
						AuditionLoader.FILE_SUFFIX);
			} else {
				resetMusicButton(button);
		    }
		}
	}

	/**
	 * Resets the shared player and restores the button's static wave background.
	 */
	private void resetMusicButton(Button audioButton) {
		AudioPlayer.reset();
		audioButton.setBackgroundResource(R.drawable.card_wave_3);
	}

	/**
	 * When the host pauses, audio stops, the card's video receives ACTION_PLAY (which controlVideo
	 * maps to pause()), and the banner's video pauses.
	 */
	public void onPause() {
		stopMusic();
		controlVideo(ACTION_PLAY);
		detailView.pauseVideo();
	}

	/**
	 * Reloads the logged-in user and recomputes shared interests for the top card, both in the
	 * detail page and in the card's badge.
	 */
	public void refreshCommonPoints() {
		Gson gson = new Gson();
		currentUser = gson.fromJson(PreferenceUtil.getString(context, "login_success_user_info", ""), UserInfo.class);
		if(currentUser==null){
			if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserInfo() != null){
				currentUser = MainApp.getInstance().getUserSession().getUserInfo();
			}
			String userJson = gson.toJson(currentUser, UserInfo.class);
			PreferenceUtil.putString(context, "login_success_user_info", userJson);
		}
		commonPointView.setData(currentUser, users.get(0));
		cardAdapter.setCurrentUser(currentUser);
		View currentView = swipeView.getSelectedView();
		if (currentView == null) {
			return;
		}

		ImageView pointImg = (ImageView) currentView.findViewById(R.id.photo_match_view_item_common_img);
		if (pointImg == null) {
			return;
		}

		TextView pointCount = (TextView) currentView.findViewById(R.id.photo_match_view_item_common_num);
		if (pointCount == null) {
			return;
	    }
		List data = cardAdapter.getCommonPoints(currentUser, users.get(0));
		// Any common points show the count in red with the active icon, so three points show "3";
		// none, or a null list, show a grey "0".
		if (data != null && data.size() > 0) {
			pointImg.setBackgroundResource(R.drawable.ic_common_point);
			pointCount.setText(data.size() + "");
			pointCount.setTextColor(Color.parseColor("#d2462f"));
		} else {
			pointImg.setBackgroundResource(R.drawable.ic_common_point0);
			pointCount.setText("0");
			pointCount.setTextColor(Color.parseColor("#a3a3a3"));
		}
	}

	/**
	 * Disabling blocks new video actions and new audio starts, but does not stop anything already
	 * playing.
	 */
	public void setPlaybackEnabled(boolean enabled) {
		this.playbackEnabled = enabled;
	}

    /**
     * Unlike loadMore, this sends the given offset and limit unchanged and leaves loadOffset
     * untouched.
     */
    private void requestUsers(int offset, int limit) {
        RequestManager.getInstance().requestUsers(new DefaultResponseCallback(this), offset, limit);
    }

	/**
	 * Grows the view from the card-sized scaleX/scaleY to full size around its centre in 300ms;
	 * both factors are 0 until showDetail has measured the card.
	 */
	private void scaleUp(View view) {
		ScaleAnimation animation = new ScaleAnimation(scaleX, 1, scaleY, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);// 设置动画持续时间
		animation.setRepeatCount(0);
		animation.setAnimationListener(new ScaleUpAnimationListener(this, view));
		view.startAnimation(animation);
	}

	/**
	 * Shrinks the view from full size back to scaleX/scaleY around its centre in 300ms.
	 */
	private void scaleDown(View view) {
		ScaleAnimation animation = new ScaleAnimation(1, scaleX, 1, scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);// 设置动画持续时间
		animation.setRepeatCount(0);
		animation.setAnimationListener(new CardAnimationListener2(this, view));
		view.startAnimation(animation);
	}

	/**
	 * Moves the view up from one own height below its place into position over 300ms.
	 */
	public void slideInFromBottom(View view) {
		TranslateAnimation translate1;
		translate1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translate1.setDuration(300);
		translate1.setRepeatCount(0);
		translate1.setAnimationListener(new SlideInAnimationListener(this, view));
		view.startAnimation(translate1);
	}

	/**
	 * Moves the view down from its place by its own height over 300ms.
	 */
	public void slideOutToBottom(View view) {
		TranslateAnimation translate;
		translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		translate.setDuration(300);
		translate.setRepeatCount(0);
		translate.setAnimationListener(new SlideOutAnimationListener(this, view));
		view.startAnimation(translate);
	}

	/**
	 * Tags the view with its path, starts the load and keeps the request in imageRequests.
	 */
	final void loadImage(ImageView imageView, String imagePath, int imageType, boolean enableCache) {
		imageView.setTag(imagePath);
		ImageRequest imageRequest = ImageLoader.getInstance().loadImage(imagePath, new ImageLoadCallback(this, imageView, imageType, enableCache), true, false);
		imageRequests.addRequest(imageRequest);
	}

	public void showReportDialog() {
		// Builds a new report dialog only when none exists or the last one is closed, so repeated
		// taps don't stack dialogs.
		if (reportDialog == null || !reportDialog.isShowing()) {
			reportDialog = DialogHelper.createFourButtonDialog(context, "举报", null, null, null, new ReportDialogClickListener(this), null,
					null, null);
        }
	}

	private void sendReport(int contentType, String content) {
		// Reports users.get(0), and only when the list has a non-null first user.
		if (users.size() > 0 && users.get(0) != null) {
			RequestManager.getInstance().reportUser(new ReportResponseCallback(this), contentType, 2, content, users.get(0).getUserId(), null);
        }
	}

	/**
	 * Releases adapter and banner resources; each one is null-checked first.
	 */
	public void onDestroy() {
		if (cardAdapter != null) {
			cardAdapter.release();
        }
		if (detailView != null) {
			detailView.release();
        }
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

}
