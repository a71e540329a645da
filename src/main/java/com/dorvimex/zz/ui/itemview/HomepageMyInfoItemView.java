/*
 * Builds one row of a profile info list from an inflated layout: an icon glyph, then either a
 * value, a hint, or a voice-clip button. The row's look depends on one of seven type codes and on
 * a read-only or editable mode. bindItem sets the views for a given type and mode. In editable
 * mode it attaches a click handler that later opens the selection dialog, which reads the title
 * that bindItem stored. The voice path starts in playAudition: it plays a cached clip, stops it,
 * or downloads it first. resetAuditionButton undoes both the button state and the audio routing
 * that routeToSpeaker set up, using the speakerEnabled and savedAudioMode fields the two share.
 */
package com.dorvimex.zz.ui.itemview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.FileTypeUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.video.widget.VideoPlayerManager;

public class HomepageMyInfoItemView extends RelativeLayout {
	Context context;
	private LayoutInflater inflater;
	public View itemView;
	public TextView valueView;
	public TextView tipsView;
	public TextView auditionView;//试听
	public TextView iconView;
	public static final int TYPE_CONSTELLATION = 0;//星座
	public static final int TYPE_OCCUPATION = 1;//职业
	public static final int TYPE_COMPANY = 2;//公司
	public static final int TYPE_HOME_LOCATION = 3;//家乡
	public static final int TYPE_OFTEN_LOCATION = 4;//常居地
	public static final int TYPE_COMMENT = 5;//自我评价
	public static final int TYPE_AUDITION = 6;//语音试听
	public static final int MODE_READ_ONLY = 0;//只读
	public static final int MODE_EDITABLE = 1;//可编辑
	public static final int REQUEST_CODE = 111;
	/**
	 * Time in milliseconds of the previous isRapidClick call; starting at 0 makes the first gap
	 * huge, so the first click never counts as rapid.
	 */
	private long lastClickTime = 0;
	private ItemListener voiceLayout;
	Dialog dialog;
	String title;
	String hint;
	String[] options;
	private AudioManager audioManager;
	/**
	 * Set by routeToSpeaker and cleared by restoreSpeaker, so audio settings are restored at most
	 * once for each time they were changed.
	 */
	private boolean speakerEnabled;
	/**
	 * Audio mode in force before routeToSpeaker switched to communication mode; restoreSpeaker
	 * writes it back.
	 */
	private int savedAudioMode;
	Handler handler;
	float threshold = 0;
	float scale = 0;

	public HomepageMyInfoItemView(Context context) {
		this(context, null);
	}

	public HomepageMyInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Fetched before initViews so the audio methods never see a null manager once construction
		// finishes.
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		initHandler();
		initViews();
	}

	private void initHandler() {
		 handler = new Handler(new MyInfoMessageHandler(this));
	}

	private void initViews() {
		// Passing this as the root attaches the layout to this RelativeLayout, so itemView is this
		// view itself and not a separate child.
		itemView = inflater.inflate(R.layout.homepage_view_my_info_itemview, this);
		valueView = (TextView) itemView.findViewById(R.id.homepage_view_my_info_item_value);
		tipsView = (TextView) itemView.findViewById(R.id.homepage_view_my_info_item_tips);
		auditionView = (TextView) itemView.findViewById(R.id.homepage_view_my_info_item_audition);
		iconView = (TextView) itemView.findViewById(R.id.homepage_view_my_info_item_img);
	}
	
	public void bindItem(String value, int type, int mode, final ItemListener voiceLayout) {
        // The icon font is loaded from assets on every bind; iconView then draws the glyph strings
        // set below as icons.
        Typeface iconTypeFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        iconView.setTypeface(iconTypeFace);
		switch (type) {
		case TYPE_CONSTELLATION:
			itemView.setOnClickListener(null);
			itemView.setBackgroundResource(R.color.default_bg_color2);
			// Matches the value against twelve string resources and shows the matching glyph; a
			// value matching none leaves iconView with whatever text it already had.
			if (context.getString(R.string.homepage_my_info_xingzuo_1).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_1));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_2).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_2));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_3).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_3));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_4).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_4));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_5).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_5));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_6).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_6));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_7).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_7));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_8).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_8));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_9).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_9));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_10).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_10));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_11).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_11));
			}
			else if (context.getString(R.string.homepage_my_info_xingzuo_12).equals(value)) {
				iconView.setText(context.getString(R.string.xingzuo_12));
			}
			// The order of the test does not matter for safety, because "".equals(null) returns
			// false rather than throwing; a non-empty value is shown and the hint and voice button
			// are hidden.
			if (!"".equals(value) && null != value) {
				itemView.setVisibility(View.VISIBLE);
				valueView.setText(value);
				valueView.setVisibility(View.VISIBLE);
				tipsView.setVisibility(View.GONE);
				auditionView.setVisibility(View.GONE);
			} else {
				if (mode != MODE_READ_ONLY) {
					itemView.setVisibility(View.VISIBLE);
					valueView.setVisibility(View.GONE);
					tipsView.setVisibility(View.VISIBLE);
					auditionView.setVisibility(View.GONE);
					tipsView.setText("...");
					itemView.setVisibility(View.GONE);
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			break;

		case TYPE_OCCUPATION:
			itemView.setBackgroundResource(R.drawable.common_press_selector);
			iconView.setText(context.getString(R.string.icon_occupation));
			// title and hint stay in fields so the dialog opened later from this row uses the
			// strings of the last bound type.
			title = context.getString(R.string.homepage_my_info_occupation_title);
			hint = context.getString(R.string.homepage_my_info_occupation_hint);
			if (!"".equals(value) && null != value) {
				itemView.setVisibility(View.VISIBLE);
				valueView.setText(value);
				valueView.setVisibility(View.VISIBLE);
				tipsView.setVisibility(View.GONE);
				auditionView.setVisibility(View.GONE);
			} else {
				// When the value is empty, an editable row shows the hint as a prompt, while a
				// read-only row is hidden, since there is nothing to display.
				if (mode != MODE_READ_ONLY) {
					itemView.setVisibility(View.VISIBLE);
					valueView.setVisibility(View.GONE);
					tipsView.setVisibility(View.VISIBLE);
					auditionView.setVisibility(View.GONE);
					tipsView.setText(context.getString(R.string.homepage_my_info_occupation_hint));
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_COMPANY:
			itemView.setBackgroundResource(R.drawable.common_press_selector);
			iconView.setText(context.getString(R.string.icon_company));
			title = context.getString(R.string.homepage_my_info_company_title);
			hint = context.getString(R.string.homepage_my_info_company_hint);
			if (!"".equals(value) && null != value){
				itemView.setVisibility(View.VISIBLE);
				valueView.setText(value);
				valueView.setVisibility(View.VISIBLE);
				tipsView.setVisibility(View.GONE);
				auditionView.setVisibility(View.GONE);
			}
			else{
				// In read-only mode this visible row is hidden again a few lines below, so only
				// editable mode keeps an empty company row on screen.
				itemView.setVisibility(View.VISIBLE);
				if (mode != MODE_READ_ONLY) {
					valueView.setVisibility(View.GONE);
					tipsView.setVisibility(View.VISIBLE);
					auditionView.setVisibility(View.GONE);
					tipsView.setText(context.getString(R.string.homepage_my_info_company_hint));
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_HOME_LOCATION:
			itemView.setBackgroundResource(R.drawable.common_press_selector);
			iconView.setText(context.getString(R.string.icon_homelocation));
			title = context.getString(R.string.homepage_my_info_homelocation_title);
			hint = context.getString(R.string.homepage_my_info_homelocation_hint);
			if (!"".equals(value) && null != value) {
				itemView.setVisibility(View.VISIBLE);
				valueView.setText(value);
				valueView.setVisibility(View.VISIBLE);
				tipsView.setVisibility(View.GONE);
				auditionView.setVisibility(View.GONE);
			} else {
				if (mode != MODE_READ_ONLY) {
					itemView.setVisibility(View.VISIBLE);
					valueView.setVisibility(View.GONE);
					tipsView.setVisibility(View.VISIBLE);
					auditionView.setVisibility(View.GONE);
					tipsView.setText(context.getString(R.string.homepage_my_info_homelocation_hint));
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_OFTEN_LOCATION:
			itemView.setBackgroundResource(R.drawable.common_press_selector);
			iconView.setText(context.getString(R.string.icon_oftenlocation));
			title = context.getString(R.string.homepage_my_info_oftenlocation_title);
			hint = context.getString(R.string.homepage_my_info_oftenlocation_hint);
			if (!"".equals(value) && null != value) {
				itemView.setVisibility(View.VISIBLE);
				valueView.setText(value);
				valueView.setVisibility(View.VISIBLE);
				tipsView.setVisibility(View.GONE);
				auditionView.setVisibility(View.GONE);
			} else {
				if (mode != MODE_READ_ONLY) {
					itemView.setVisibility(View.VISIBLE);
					valueView.setVisibility(View.GONE);
					tipsView.setVisibility(View.VISIBLE);
					auditionView.setVisibility(View.GONE);
					tipsView.setText(context.getString(R.string.homepage_my_info_oftenlocation_hint));
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_COMMENT:
			itemView.setBackgroundResource(R.drawable.common_press_selector);
			iconView.setText(context.getString(R.string.icon_comment));
			title = context.getString(R.string.homepage_my_info_comment_title);
			hint = context.getString(R.string.homepage_my_info_comment_hint);
			if (!"".equals(value) && null != value) {
				itemView.setVisibility(View.VISIBLE);
				valueView.setText(value);
				valueView.setVisibility(View.VISIBLE);
				tipsView.setVisibility(View.GONE);
				auditionView.setVisibility(View.GONE);
			} else {
				if (mode != MODE_READ_ONLY) {
					itemView.setVisibility(View.VISIBLE);
					valueView.setVisibility(View.GONE);
					tipsView.setVisibility(View.VISIBLE);
					auditionView.setVisibility(View.GONE);
					tipsView.setText(context.getString(R.string.homepage_my_info_comment_hint));
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_AUDITION:
			itemView.setBackgroundResource(R.color.default_bg_color2);
			itemView.setOnClickListener(null);
			iconView.setBackgroundResource(R.drawable.interest_audition);
			// A non-empty value here is the clip's address; the listener passes it back to this
			// view when the button is tapped.
			if (!"".equals(value) && null != value) {
				itemView.setVisibility(View.VISIBLE);
				valueView.setVisibility(View.GONE);
				tipsView.setVisibility(View.GONE);
				auditionView.setVisibility(View.VISIBLE);
	        	auditionView.setBackgroundResource(R.drawable.shape_audition_normal);
				auditionView.setTextColor(Color.parseColor("#ffffff"));
				auditionView.setText(context.getString(R.string.homepage_my_info_audition));
				auditionView.setOnClickListener(new AuditionClickListener(this, value));
			} else {
				// With no clip, editable mode shows an add-clip label in grey on a different
				// background, and no click listener is set on the button here.
				if (mode != MODE_READ_ONLY) {
					itemView.setVisibility(View.VISIBLE);
					valueView.setVisibility(View.GONE);
					tipsView.setVisibility(View.GONE);
					auditionView.setVisibility(View.VISIBLE);
					auditionView.setText(context.getString(R.string.homepage_my_info_add_audition));
					auditionView.setTextColor(Color.parseColor("#80434343"));
					auditionView.setBackgroundResource(R.drawable.shape_audio_add_normal);
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			break;
		}
		
		// Only editable rows of the five text types become clickable. Every other non-voice row is
		// disabled, so editable constellation rows are disabled too. The voice row is left enabled
		// because its tap target is auditionView, not the row.
		if (mode == MODE_EDITABLE && type != TYPE_CONSTELLATION && type != TYPE_AUDITION) {
			itemView.setOnClickListener(new EditItemClickListener(this, type, value, voiceLayout));
		} else if (type != TYPE_AUDITION) {
			itemView.setEnabled(false);
		}
	}

	/**
	 * 选择列表的对话框
	 */
	protected void showSelectDialog(final String value, final ItemListener voiceLayout) {
		// The dialog uses the title field from the last bindItem and the options array currently
		// held in the field, and routes its selection, cancel, dismiss and input events to
		// listener objects bound to this view.
		dialog = DialogHelper.createSelectListDialog(context, title, options, new DialogClickListener(this, value, voiceLayout), new CancelClickListener(this, voiceLayout), new DismissClickListener(this), new DialogInputCallback(this, voiceLayout));
	}

	/**
	 * Unlike stopAudition, this also releases the player, so it suits final teardown rather than a
	 * plain stop.
	 */
	public void releasePlayer() {
		AudioPlayer.stop();
		AudioPlayer.release();
        resetAuditionButton();
	}

	public void stopAudition() {
		AudioPlayer.stop();
        resetAuditionButton();
	}

	final void resetAuditionButton() {
		// Runs when playback is stopped, finishes or cannot start; it also undoes any speaker
		// routing before restoring the idle label and background.
		AudioPlayer.reset();
		restoreSpeaker();
		this.auditionView.setEnabled(true);
		this.auditionView.setText(this.context.getString(R.string.homepage_my_info_audition));
        this.auditionView.setBackgroundResource(R.drawable.shape_audition_normal);
	}

	final void routeToSpeaker() {
		try {
			// The mode is saved only after the speakerphone check, but before the switch to
			// communication mode, so restoreSpeaker returns to the mode the app was in beforehand.
			// Any exception is printed and skipped, leaving speakerEnabled as far as it got.
			if(!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
			}
			
			savedAudioMode = audioManager.getMode();
			speakerEnabled = true;
			audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, true);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void restoreSpeaker() {
		// Returns at once unless routeToSpeaker succeeded in setting the flag. Clearing the flag
		// before the calls means a failure below still prevents a second attempt. The speakerphone
		// itself is not switched back off here.
		if (!speakerEnabled) {
			return;
		}
		speakerEnabled = false;
		try {
			audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
			audioManager.setMode(savedAudioMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void playAudition(String auditionUrl) {
		// Releasing the video player first keeps a video from sounding over the clip.
		VideoPlayerManager.getInstance().release();
		// The clip is looked up in the loader's cache directory by its address, so a clip
		// downloaded earlier plays without another download.
		String audioPath = AuditionLoader.getInstance().getLocalPath(auditionUrl, AuditionLoader.CACHE_DIR, AuditionLoader.FILE_SUFFIX);
		if (FileTypeUtil.isFileExist(audioPath)) {
			// Tapping while this same file is playing stops it, so the button toggles between play
			// and stop.
			if (AudioPlayer.isPlaying(audioPath)) {
				AudioPlayer.stop();
				resetAuditionButton();
				
			} else {
				AudioPlayer.play(audioPath, new MyInfoPlaybackListener(this));
			}
		} else {
			// Only an address beginning with "http:" is downloaded, with a callback that resumes
			// playback when done. Any other value, including null and "https:" addresses, just
			// resets the button.
			if (auditionUrl != null && auditionUrl.startsWith("http:")) {
				AuditionLoader.getInstance().download(auditionUrl, new MyInfoPlayCallback(this), AuditionLoader.CACHE_DIR, AuditionLoader.FILE_SUFFIX);
			} else {
				resetAuditionButton();
			}
		}
	}
	
	public void setListener(ItemListener voiceLayout) {
		this.voiceLayout = voiceLayout;
	}

	public interface ItemListener {
		void onValueSelected(String value);
		
		void onReset();
	}

	/**
	 * Returns true when the time since the previous call is at most clickTime milliseconds. For
	 * example, with clickTime 500, calls at 1000 and 1300 give a gap of 300, which returns true. A
	 * gap of exactly 0 returns false. Every call updates lastClickTime, so a burst of taps keeps
	 * counting as rapid.
	 */
	public boolean isRapidClick(int clickTime) {
		long thisClickTime = System.currentTimeMillis();
		if (lastClickTime < 0) {
			lastClickTime = thisClickTime;
		}
		long lClickTime = thisClickTime - lastClickTime;
		lastClickTime = thisClickTime;
		if (lClickTime != 0 && lClickTime <= clickTime) {
			return true; // 点击间隔不大于clickTime
		}
		return false;
	}


}
