/*
 * Loader callback for audition audio. Action 2 with non-null data plays data as a string through
 * AudioPlayer and resets the audition button when playback completes. Action 4 resets the button
 * and shows a network-error toast. Other actions, and action 2 with null data, change nothing.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.ToastUtil;

class NetworkCallback implements AuditionLoader.ActionCallback {
	final HomepageMyInfoView view;

	NetworkCallback(final HomepageMyInfoView view) {
		this.view = view;
	}

	@Override
	public void onAction(int action, int progress, Object requester, Object data) {
		switch (action) {
			case 2:
				if (null != data) {
					AudioPlayer.play((String) data, new RetryCompletionListener(this));
				}
				break;
			case 4:
				view.resetAuditionButton();
				ToastUtil.showToast(view.context, "请检查网络后重试~", 0);
				break;
		}
	}
}
