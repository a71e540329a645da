/*
 * Completion listener that resets the view's audition button when playback finishes.
 */
package com.dorvimex.zz.ui.itemview;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final HomepageMyInfoView view;

	PlaybackCompletionListener(final HomepageMyInfoView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		view.resetAuditionButton();
	}
}
