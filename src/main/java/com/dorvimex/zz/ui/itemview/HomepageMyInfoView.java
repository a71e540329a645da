/*
 * Shows a user's profile rows (constellation, occupation, company, home and frequent location,
 * comment, audio clip) and lets the user play the clip or, in edit mode, tap a row to change it.
 * bind fills each row from a UserInfo and picks one of two layouts: a read-only one that hides
 * empty rows, or an editable one that shows hint text in their place. In edit mode a tap opens a
 * select-list or text dialog built by DialogHelper, and the callback objects passed to it receive
 * this view. The audio row is a toggle whose state lives in the button's own label. A tap switches
 * the audio route to the speaker, marks the button as pressed and posts an AUDITION_MSG carrying
 * the clip url to the handler, and resetAuditionButton undoes both the route and the look.
 * playAudio plays a cached copy of the clip or asks AuditionLoader to download it.
 */
package com.dorvimex.zz.ui.itemview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvimex.zz.R;
import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.FileTypeUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.video.widget.VideoPlayerManager;

public class HomepageMyInfoView extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Kept for string lookups, the font asset and the audio system service.
	 */
	Context context;
	private View root;
	private LinearLayout container;
	/**
	 * Row views found by id in the inflated layout; bind switches each row's itemView, valueView,
	 * tipsView and auditionView on and off to show a value, a hint or a play button.
	 */
	private HomepageMyInfoItemView constellation;
	private HomepageMyInfoItemView occupation;
	private HomepageMyInfoItemView company;
	private HomepageMyInfoItemView homeLocation;
	private HomepageMyInfoItemView oftenLocation;
	/**
	 * Public, unlike its sibling rows, so code outside this class can reach the audio row
	 * directly.
	 */
	public HomepageMyInfoItemView audition;
	private HomepageMyInfoItemView comment;
	
	/**
	 * Set by bind and read by onClick, which pre-fills dialogs from it and takes the clip url from
	 * it, so bind must run before any tap is handled.
	 */
	UserInfo userInfo;
	
	private LayoutInflater inflater;
	public static final int MODE_VIEW = 0;
	public static final int MODE_EDIT = 1;
	/**
	 * Decides in bind which rows get click listeners, and in onClick what a tap on the audio row
	 * does.
	 */
	int mode = MODE_VIEW;
	
	/**
	 * Dialog titles and hints, read once in initViews and passed to the dialogs opened from
	 * onClick.
	 */
	private String occupationTitle;
	private String occupationHint;
	private String companyTitle;
	private String companyHint;
	private String homeLocationTitle;
	private String homeLocationHint;
	private String oftenLocationTitle;
	private String oftenLocationHint;
	private String commentTitle;
	private String commentHint;
	/**
	 * speakerEnabled records that enableSpeaker changed the audio route, and savedAudioMode holds
	 * the mode restoreSpeaker goes back to.
	 */
	private AudioManager audioManager;
	private boolean speakerEnabled;
	private int savedAudioMode;
	
	/**
	 * Last select-list dialog built by showSelectDialog.
	 */
	Dialog dialog;
	
	/**
	 * The what code of the message onClick posts to handler; the message's obj is the clip url.
	 */
	public static final int AUDITION_MSG = 111;
	private Handler handler;
	
	public HomepageMyInfoView(Context context) {
		// Delegates so both constructors run the same setup.
		this(context, null);
	}

	public HomepageMyInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		audioManager =(AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		// The handler is built before the views, so it exists before any tap can post to it.
		initHandler();
		
		initViews();
	}
	
	private void initHandler() {
		// Handler(Callback) binds to the Looper of the thread constructing this view and hands
		// each message to the MessageCallback built around this view.
		handler = new Handler(new MessageCallback(this));
	}
	
	private void initViews() {
		// Inflates with this view as parent, so the layout's rows become children of this
		// LinearLayout and root.findViewById finds them.
		root = inflater.inflate(R.layout.homepage_my_info_view, this);
		container = (LinearLayout)root.findViewById(R.id.homepage_my_info_view);
		constellation = (HomepageMyInfoItemView)root.findViewById(R.id.homepage_my_info_view_constellation);
		occupation = (HomepageMyInfoItemView)root.findViewById(R.id.homepage_my_info_view_occupation);
		company = (HomepageMyInfoItemView)root.findViewById(R.id.homepage_my_info_view_type_company);
		homeLocation = (HomepageMyInfoItemView)root.findViewById(R.id.homepage_my_info_view_homelocation);
		oftenLocation = (HomepageMyInfoItemView)root.findViewById(R.id.homepage_my_info_view_oftenlocation);
		comment = (HomepageMyInfoItemView)root.findViewById(R.id.homepage_my_info_view_comment);
		audition = (HomepageMyInfoItemView)root.findViewById(R.id.homepage_my_info_view_audition);
		
		occupationTitle = context.getString(R.string.homepage_my_info_occupation_title);
		occupationHint = context.getString(R.string.homepage_my_info_occupation_hint);
		companyTitle = context.getString(R.string.homepage_my_info_company_title);
		companyHint = context.getString(R.string.homepage_my_info_company_hint);
		homeLocationTitle = context.getString(R.string.homepage_my_info_homelocation_title);
		homeLocationHint = context.getString(R.string.homepage_my_info_homelocation_hint);
		oftenLocationTitle = context.getString(R.string.homepage_my_info_oftenlocation_title);
		oftenLocationHint = context.getString(R.string.homepage_my_info_oftenlocation_hint);
		commentTitle = context.getString(R.string.homepage_my_info_comment_title);
		commentHint = context.getString(R.string.homepage_my_info_comment_hint);
		
	}
	
	/**
	 * Every branch reads userInfo, so it must not be null. A mode other than MODE_VIEW or
	 * MODE_EDIT skips both branches and only sets the icons and the constellation row.
	 */
	public void bind(UserInfo userInfo, int mode) {
		this.userInfo = userInfo;
		this.mode = mode;
		if (this.mode == MODE_VIEW) {
			// Clearing listeners matters when a view bound in edit mode is rebound for viewing;
			// the audio row stays clickable so the clip can still be played.
			comment.setOnClickListener(null);
			company.setOnClickListener(null);
			occupation.setOnClickListener(null);
			homeLocation.setOnClickListener(null);
			oftenLocation.setOnClickListener(null);
			audition.setOnClickListener(this);
			//评论显示与隐藏:value
			if (userInfo.getComment() != null && !"".equals(userInfo.getComment())) {
				this.comment.setVisibility(View.VISIBLE);
				comment.valueView.setText(userInfo.getComment());
				comment.valueView.setVisibility(View.VISIBLE);
				
				comment.tipsView.setVisibility(View.GONE);
				comment.auditionView.setVisibility(View.GONE);
			}else {
				this.comment.setVisibility(View.GONE);
			}
			
			//公司显示与隐藏:value
			if (userInfo.getCompany() != null && !"".equals(userInfo.getCompany())) {
				this.company.setVisibility(View.VISIBLE);
				company.valueView.setText(userInfo.getCompany());
				company.valueView.setVisibility(View.VISIBLE);
				
				company.tipsView.setVisibility(View.GONE);
				company.auditionView.setVisibility(View.GONE);
			}else {
				this.company.setVisibility(View.GONE);
			}

			//家乡显示与隐藏:value
			if (userInfo.getHomeLocation() != null && !"".equals(userInfo.getHomeLocation())) {
				this.homeLocation.setVisibility(View.VISIBLE);
				homeLocation.valueView.setText(userInfo.getHomeLocation());
				homeLocation.valueView.setVisibility(View.VISIBLE);

				homeLocation.tipsView.setVisibility(View.GONE);
				homeLocation.auditionView.setVisibility(View.GONE);
			}else {
				this.homeLocation.setVisibility(View.GONE);
			}

			//职业显示与隐藏:value
			if (userInfo.getOccupation() != null && !"".equals(userInfo.getOccupation())) {
				this.occupation.setVisibility(View.VISIBLE);
				occupation.valueView.setText(userInfo.getOccupation());
				occupation.valueView.setVisibility(View.VISIBLE);
				
				occupation.tipsView.setVisibility(View.GONE);
				occupation.auditionView.setVisibility(View.GONE);
			}else {
				this.occupation.setVisibility(View.GONE);
			}
			
			//工作地点显示与隐藏:value
			if (userInfo.getOftenLocation() != null && !"".equals(userInfo.getOftenLocation())) {
				this.oftenLocation.setVisibility(View.VISIBLE);
				oftenLocation.valueView.setText(userInfo.getOftenLocation());
				oftenLocation.valueView.setVisibility(View.VISIBLE);
				
				oftenLocation.tipsView.setVisibility(View.GONE);
				oftenLocation.auditionView.setVisibility(View.GONE);
			}else {
				this.oftenLocation.setVisibility(View.GONE);
			}
			
			//首页播放显示与隐藏:auditionView
			if (userInfo.getAudioUrl() != null && !"".equals(userInfo.getAudioUrl())) {
				// Only the play button shows on this row; the value and the hint are hidden.
				audition.itemView.setVisibility(View.VISIBLE);
				audition.valueView.setVisibility(View.GONE);
				
				audition.tipsView.setVisibility(View.GONE);
				audition.auditionView.setVisibility(View.VISIBLE);
				//默认为可播放状态
				audition.auditionView.setBackgroundResource(R.drawable.shape_audition_normal);
				audition.auditionView.setTextColor(Color.parseColor("#ffffff"));
				audition.auditionView.setText(context.getString(R.string.homepage_my_info_audition));
			} else {
				// With no clip the whole row is hidden, so there is nothing to tap.
				this.audition.setVisibility(View.GONE);
			}
		} else if (this.mode == MODE_EDIT) {
			// Every editable row, the audio row included, sends its taps to onClick.
			comment.setOnClickListener(this);
			company.setOnClickListener(this);
			occupation.setOnClickListener(this);
			homeLocation.setOnClickListener(this);
			oftenLocation.setOnClickListener(this);
			audition.setOnClickListener(this);
			//评论显示与隐藏:tipsView
			comment.itemView.setBackgroundResource(R.drawable.common_press_selector);
			if (userInfo.getComment() != null && !"".equals(userInfo.getComment())) {
				this.comment.setVisibility(View.VISIBLE);
				comment.valueView.setText(userInfo.getComment());
				comment.valueView.setVisibility(View.VISIBLE);
				
				comment.tipsView.setVisibility(View.GONE);
				comment.auditionView.setVisibility(View.GONE);
			}else {
				// An empty row shows its hint in tipsView instead of a value, so the user can tap
				// it to add one.
				this.comment.itemView.setVisibility(View.VISIBLE);
				comment.valueView.setVisibility(View.GONE);
				
				comment.tipsView.setVisibility(View.VISIBLE);
				comment.auditionView.setVisibility(View.GONE);
				comment.tipsView.setText(context.getString(R.string.homepage_my_info_comment_hint));
			}
			//公司显示与隐藏:tipsView
			company.itemView.setBackgroundResource(R.drawable.common_press_selector);
			if (userInfo.getCompany() != null && !"".equals(userInfo.getCompany())) {
				this.company.setVisibility(View.VISIBLE);
				company.valueView.setText(userInfo.getCompany());
				company.valueView.setVisibility(View.VISIBLE);
				
				company.tipsView.setVisibility(View.GONE);
				company.auditionView.setVisibility(View.GONE);
			}else {
				this.company.setVisibility(View.VISIBLE);
				company.valueView.setVisibility(View.GONE);
				
				company.tipsView.setVisibility(View.VISIBLE);
				company.auditionView.setVisibility(View.GONE);
				company.tipsView.setText(context.getString(R.string.homepage_my_info_company_hint));
			}

			//家乡显示与隐藏:tipsView
			homeLocation.itemView.setBackgroundResource(R.drawable.common_press_selector);
			if (userInfo.getHomeLocation() != null && !"".equals(userInfo.getHomeLocation())) {
				this.homeLocation.setVisibility(View.VISIBLE);
				homeLocation.valueView.setText(userInfo.getHomeLocation());
				homeLocation.valueView.setVisibility(View.VISIBLE);

				homeLocation.tipsView.setVisibility(View.GONE);
				homeLocation.auditionView.setVisibility(View.GONE);
			}else {
				this.homeLocation.itemView.setVisibility(View.VISIBLE);
				this.homeLocation.valueView.setVisibility(View.GONE);
				this.homeLocation.tipsView.setVisibility(View.VISIBLE);
				this.homeLocation.auditionView.setVisibility(View.GONE);
				homeLocation.tipsView.setText(context.getString(R.string.homepage_my_info_homelocation_hint));
			}

			//职业显示与隐藏：tipsView
			occupation.itemView.setBackgroundResource(R.drawable.common_press_selector);
			if (userInfo.getOccupation() != null && !"".equals(userInfo.getOccupation())) {
				this.occupation.setVisibility(View.VISIBLE);
				occupation.valueView.setText(userInfo.getOccupation());
				occupation.valueView.setVisibility(View.VISIBLE);
				
				occupation.tipsView.setVisibility(View.GONE);
				occupation.auditionView.setVisibility(View.GONE);
			}else {
				this.occupation.itemView.setVisibility(View.VISIBLE);
				occupation.valueView.setVisibility(View.GONE);
				
				occupation.tipsView.setVisibility(View.VISIBLE);
				occupation.auditionView.setVisibility(View.GONE);
				occupation.tipsView.setText(context.getString(R.string.homepage_my_info_occupation_hint));
			}
			
			//工作地点显示与隐藏：tipsView
			oftenLocation.itemView.setBackgroundResource(R.drawable.common_press_selector);
			if (userInfo.getOftenLocation() != null && !"".equals(userInfo.getOftenLocation())) {
				this.oftenLocation.setVisibility(View.VISIBLE);
				oftenLocation.valueView.setText(userInfo.getOftenLocation());
				
				oftenLocation.valueView.setVisibility(View.VISIBLE);
				oftenLocation.tipsView.setVisibility(View.GONE);
				oftenLocation.auditionView.setVisibility(View.GONE);
			}else {
				// In edit mode this row shows a hint when it has no value, so it can be tapped to
				// add one.
				this.oftenLocation.setVisibility(View.VISIBLE);
				oftenLocation.valueView.setVisibility(View.GONE);
				oftenLocation.tipsView.setVisibility(View.VISIBLE);
				oftenLocation.auditionView.setVisibility(View.GONE);
				oftenLocation.tipsView.setText(context.getString(R.string.homepage_my_info_oftenlocation_hint));
			}
			
			//首页播放显示与隐藏：tipsView
			audition.itemView.setBackgroundResource(R.drawable.common_press_selector);
			// With a clip, edit mode shows the play label; a tap on it only notifies the listener,
			// as onClick shows.
			if (userInfo.getAudioUrl() != null && !"".equals(userInfo.getAudioUrl())) {
				audition.itemView.setVisibility(View.VISIBLE);
				audition.valueView.setVisibility(View.GONE);
				
				audition.tipsView.setVisibility(View.GONE);
				audition.auditionView.setVisibility(View.VISIBLE);
				
				audition.tipsView.setVisibility(View.GONE);
				audition.auditionView.setText(context.getString(R.string.homepage_my_info_audition));
			} else {
				// Without a clip the row shows the add-audio hint instead of a play button.
				audition.itemView.setVisibility(View.VISIBLE);
				audition.valueView.setVisibility(View.GONE);
				
				audition.tipsView.setVisibility(View.VISIBLE);
				audition.auditionView.setVisibility(View.GONE);
				audition.tipsView.setText(context.getString(R.string.homepage_my_info_add_audition));
			}
		}

		// Loaded from the assets on every bind; the icon texts set below are drawn with this font.
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		company.iconView.setTypeface(typeFace);
		homeLocation.iconView.setTypeface(typeFace);
		occupation.iconView.setTypeface(typeFace);
		oftenLocation.iconView.setTypeface(typeFace);
		audition.iconView.setTypeface(typeFace);
		constellation.iconView.setTypeface(typeFace);
		comment.iconView.setTypeface(typeFace);

		company.iconView.setText(context.getString(R.string.icon_company));
		homeLocation.iconView.setText(context.getString(R.string.icon_homelocation));
		occupation.iconView.setText(context.getString(R.string.icon_occupation));
		oftenLocation.iconView.setText(context.getString(R.string.icon_oftenlocation));
		// The audio row uses a drawable background rather than icon text.
		audition.iconView.setBackgroundResource(R.drawable.interest_audition);
		comment.iconView.setText(R.string.icon_comment);

		//星座
		if (userInfo.getConstellation() != null && !"".equals(userInfo.getConstellation())) {
			constellation.itemView.setBackgroundResource(R.color.default_bg_color2);
			String xingzuo_name = userInfo.getConstellation();
			constellation.itemView.setOnClickListener(null);
			constellation.itemView.setBackgroundResource(R.color.default_bg_color2);
			constellation.valueView.setText(xingzuo_name);
			// Compares the name with twelve localized names and shows the matching icon text; a
			// name that matches none leaves the icon text as an earlier bind set it.
			if (context.getString(R.string.homepage_my_info_xingzuo_1).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_1));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_2).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_2));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_3).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_3));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_4).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_4));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_5).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_5));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_6).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_6));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_7).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_7));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_8).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_8));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_9).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_9));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_10).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_10));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_11).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_11));
			}else if (context.getString(R.string.homepage_my_info_xingzuo_12).equals(xingzuo_name)) {
				constellation.iconView.setText(context.getString(R.string.xingzuo_12));
			}
		} else {
			// Clears the value and the icon, so a rebind with no constellation shows nothing left
			// over.
			constellation.itemView.setBackgroundResource(R.color.default_bg_color2);
			constellation.valueView.setText("");
			constellation.iconView.setText("");
		}
	}
	
	/**
	 * Also releases the player, unlike stopAudition, which only stops it; both return the button
	 * to the play state.
	 */
	public void stopPlaying() {
		AudioPlayer.stop();
		AudioPlayer.release();
		resetAuditionButton();
	}
	public void stopAudition(){
		AudioPlayer.stop();
		resetAuditionButton();
	}
	
	/**
	 * tips is the row's current value. The confirm and item-click listeners and the text callback
	 * receive this view and the row's listener, the refresh listener receives only this view, and
	 * the built dialog is kept in dialog.
	 */
	protected void showSelectDialog(String tips, HomepageMyInfoItemView.ItemListener listener, String title, String hint, String[] items) {
		dialog = DialogHelper.createSelectListDialog(context,
				title,
				items,
				new ConfirmClickListener(this, title, tips, hint, listener),
				new MyInfoItemClickListener(this, listener),
				new MyInfoRefreshClickListener(this),
				new MyInfoTextCallback(this, listener));
	}
	
	
	private long lastClickTime = 0;
	/**
	 * Returns true when this call comes within timeDelay ms of the previous one. Every call moves
	 * lastClickTime, whatever it returns, so taps that keep coming under the delay apart keep
	 * being rejected. Example: calls at 10000 and 10400 with a delay of 500 give 400 ≤ 500, so
	 * true. A gap of 0 ms gives false. The first call compares against 0, so its gap is the whole
	 * clock value and it returns false.
	 */
	public boolean isDoubleClick(int timeDelay) {
		long time = System.currentTimeMillis();
		if (lastClickTime < 0) {
			lastClickTime = time;
		}
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 != timeD && timeD <= timeDelay) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_my_info_view_occupation:
			// The option list comes from the session's user profile; without a profile the tap
			// does nothing.
			if (MainApp.getInstance().getUserSession().getUserProfile() == null) {
				break;
			}
			showSelectDialog(userInfo.getOccupation(), new MyInfoOccupationCallback(this), occupationTitle, occupationHint,
					MainApp.getInstance().getUserSession().getUserProfile().getOccupations());
			break;

		case R.id.homepage_my_info_view_type_company:
			// Free-text rows open an edit dialog pre-filled with the row's current value.
			DialogHelper.createEditTextDialog(context, companyTitle,
					userInfo.getCompany(),
					companyHint,
					new MyInfoCompanyCallback(this), true);
			break;
			
		case R.id.homepage_my_info_view_homelocation:
			if (MainApp.getInstance().getUserSession().getUserProfile() == null) {
				break;
			}
			showSelectDialog(userInfo.getHomeLocation(), new MyInfoHomeLocationCallback(this), homeLocationTitle, homeLocationHint,
					MainApp.getInstance().getUserSession().getUserProfile().getHomeLocations());
			break;
			
		case R.id.homepage_my_info_view_oftenlocation:
			DialogHelper.createEditTextDialog(context, oftenLocationTitle,
                    userInfo.getOftenLocation(),
                    oftenLocationHint ,
					new MyInfoOftenLocationCallback(this), true);
			break;
			
		case R.id.homepage_my_info_view_comment:
			DialogHelper.createEditTextDialog(context,commentTitle,
					userInfo.getComment(),
					commentHint,
					new MyInfoCommentCallback(this), true);
			break;
			
		case R.id.homepage_my_info_view_audition:
			// Drops a tap that comes within 500 ms of the previous one, so a double tap does not
			// start and then stop the clip.
			if (!isDoubleClick(500)){
                if (mode == MODE_VIEW) {
                    String szAuditionString = context.getString(R.string.homepage_my_info_audition_press);
                    // The label carries the play state: the pressed label means a clip is playing,
                    // so this tap stops it.
                    if (szAuditionString.equals(audition.auditionView.getText())) {
                        stopPlaying();
                    } else {
                        // The speaker route, label and style change here, and the clip url then
                        // travels to the handler in a message instead of being played in this
                        // method.
                        enableSpeaker();
                        audition.auditionView.setText(context.getString(R.string.homepage_my_info_audition_press));
                        audition.auditionView.setBackgroundResource(R.drawable.shape_audition_press);
                        Message msg = new Message();
                        msg.what = AUDITION_MSG;
                        msg.obj = userInfo.getAudioUrl();
                        handler.sendMessage(msg);
                    }
                } else {
                    // In edit mode a tap on the audio row only tells the owner, when one is set,
                    // through onAuditionStop.
                    if (listener != null) {
                        listener.onAuditionStop();
                    }
                }
			}
			break;
		}
	}
	
	/**
	 * Releases any video player first, then looks for the cached file at the path AuditionLoader
	 * derives from the url. If that file is already playing, the call stops it and resets the
	 * button, acting as a toggle; otherwise it plays the file with a completion listener. Without
	 * a cached file, only a url starting with "http:" is downloaded through NetworkCallback. Any
	 * other url, null included, resets the button at once, so it does not stay pressed.
	 */
	void playAudio(String url) {
		VideoPlayerManager.getInstance().release();
		
		String filePath = AuditionLoader.getInstance().getLocalPath(url,
				AuditionLoader.CACHE_DIR, AuditionLoader.FILE_SUFFIX);
		if (FileTypeUtil.isFileExist(filePath)) {
			if (AudioPlayer.isPlaying(filePath)){
				AudioPlayer.stop();
				resetAuditionButton();
			}else {
				AudioPlayer.play(filePath, new PlaybackCompletionListener(this));
			}
		}else {
			if (url != null && url.startsWith("http:")) {
				AuditionLoader.getInstance().download(url, new NetworkCallback(this),
						AuditionLoader.CACHE_DIR, AuditionLoader.FILE_SUFFIX);
			}else {
				resetAuditionButton();
			}
		}
	}
	
	/**
	 * Returns the player, the audio route and the button to the stopped state; onClick relies on
	 * the restored play label to start the next clip.
	 */
	final void resetAuditionButton() {
		AudioPlayer.reset();
		restoreSpeaker();
		audition.auditionView.setText(context.getString(R.string.homepage_my_info_audition));
		audition.auditionView.setBackgroundResource(R.drawable.shape_audition_normal);
	}
	
	/**
	 * The current mode is saved before it is switched, so restoreSpeaker can go back to it, and
	 * the voice call stream is muted while in communication mode. Any exception is printed, and
	 * the steps after it are skipped.
	 */
	private void enableSpeaker() {
		try{
			if (!audioManager.isSpeakerphoneOn()){
				audioManager.setSpeakerphoneOn(true);
			}
			savedAudioMode = audioManager.getMode();
			speakerEnabled = true;
			audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, true);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void restoreSpeaker() {
		// Does nothing unless enableSpeaker ran since the last restore; the flag is cleared first,
		// so a second call does nothing even if the calls below throw.
		if (!speakerEnabled) {
			return;
		}
		speakerEnabled = false;
		try{
			audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
			audioManager.setMode(savedAudioMode);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The owner set through setListener; it may be null, which onClick checks before use.
	 */
	MyInfoListener listener;
	public void setListener(MyInfoListener listener) {
		this.listener = listener;
	}
	
	/**
	 * onAuditionStop is called from onClick on a tap on the audio row in edit mode.
	 */
	public interface MyInfoListener {
		void onInfoChanged(UserInfo userInfo);
		void onAuditionStop();
	}
	
}
