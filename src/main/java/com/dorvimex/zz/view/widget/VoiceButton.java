/*
 * A tap plays nothing by itself: onClick only tells the VoiceClickListener, and the owner then
 * calls play or stop and says whether this voice is playing. Playback goes through the shared
 * AudioPlayer. Completion and download events come back through listener objects that hold this
 * button.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.FileTypeUtil;

/**
 * Plays a card user's voice intro. A tap tells the listener; play() plays the cached file at once
 * or downloads it first, with a spinner, and animates the icon while it plays.
 */
public class VoiceButton extends FrameLayout implements View.OnClickListener {

	Context context;
	View loadingView;
	View audioIconView;
	private VoiceClickListener voiceListener;

	public VoiceButton(Context context) {
		this(context, null);
	}

	public VoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 24 dp in pixels, shared by the icon and the spinner, which are stacked in the centre.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		audioIconView = new ImageView(context);
		// The animation sits in the background, so the still first frame shows until play starts
		// it.
		audioIconView.setBackgroundResource(R.drawable.card_audio_playing);
		addView(audioIconView, new LayoutParams(size, size, Gravity.CENTER));
		RotateView spinner = new RotateView(context);
		spinner.setImageResource(R.drawable.loading);
		// Starts hidden; resetPlayState hides it again.
		spinner.setVisibility(View.GONE);
		loadingView = spinner;
		addView(loadingView, new LayoutParams(size, size, Gravity.CENTER));
		setOnClickListener(this);
	}

	public void setOnVoiceListener(VoiceClickListener listener) {
		this.voiceListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (voiceListener != null) {
			voiceListener.onVoiceClick();
		}
	}

	/**
	 * isPlaying true stops the voice that plays; otherwise the voice at url plays, from the cache
	 * when it is there.
	 */
	public void play(String url, boolean isPlaying) {
		// With isPlaying set, the url is ignored and the call only stops playback.
		if (isPlaying) {
			stop();
			return;
		}
		// A null or empty url does nothing, not even a stop, so a voice that is already playing
		// goes on.
		if (url == null || url.length() == 0) {
			return;
		}
		AuditionLoader loader = AuditionLoader.getInstance();
		String path = loader.getLocalPath(url, AuditionLoader.CACHE_DIR, AuditionLoader.FILE_SUFFIX);
		// A cached file plays at once without any download.
		if (FileTypeUtil.isFileExist(path)) {
			AudioPlayer.play(path, new VoiceButtonCompletionListener(this));
			// Set to the animation resource again right before the cast, so the background is an
			// AnimationDrawable to start.
			audioIconView.setBackgroundResource(R.drawable.card_audio_playing);
			((AnimationDrawable) audioIconView.getBackground()).start();
		} else {
			// Nothing plays here; the download listener is handed this button.
			loader.download(url, new VoiceButtonEventListener(this), AuditionLoader.CACHE_DIR,
					AuditionLoader.FILE_SUFFIX);
		}
	}

	public void stop() {
		AudioPlayer.stop();
		// The icon is reset even when nothing was playing.
		resetPlayState();
	}

	/** Back to the still icon, spinner hidden. */
	void resetPlayState() {
		loadingView.setVisibility(View.GONE);
		audioIconView.setVisibility(View.VISIBLE);
		Drawable background = audioIconView.getBackground();
		// Stopping alone would freeze the icon on its current frame; selecting frame 0 brings back
		// the still icon.
		if (background instanceof AnimationDrawable) {
			((AnimationDrawable) background).stop();
			((AnimationDrawable) background).selectDrawable(0);
		}
	}

	public interface VoiceClickListener {
		void onVoiceClick();
	}
}
