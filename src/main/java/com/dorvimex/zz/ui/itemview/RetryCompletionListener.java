/*
 * Completion listener that NetworkCallback passes to AudioPlayer.play; when playback ends it
 * resets the audition button of the parent's view.
 */
package com.dorvimex.zz.ui.itemview;

import android.media.MediaPlayer;

class RetryCompletionListener implements MediaPlayer.OnCompletionListener {
	final NetworkCallback parent;

	RetryCompletionListener(final NetworkCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		parent.view.resetAuditionButton();
	}
}
