/*
 * Text input callback that writes the confirmed comment into the userInfo object that
 * HomepageMyInfoView holds, changing it in place.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

/**
 * Stores the text, rebinds the view in its current mode, and only then notifies the listener, so
 * the listener sees the updated info.
 */
class MyInfoCommentCallback implements DialogHelper.TextInputCallback {
	final HomepageMyInfoView view;

	MyInfoCommentCallback(final HomepageMyInfoView view) {
		this.view = view;
	}

	@Override
	public void onConfirm(String text) {
		view.userInfo.setComment(text);
		view.bind(view.userInfo, view.mode);
		if (null != view.listener) {
			view.listener.onInfoChanged(view.userInfo);
		}
	}

	/**
	 * Cancel changes nothing, so the view keeps its current comment and the listener is not
	 * called.
	 */
	@Override
	public void onCancel() {
		/**@ 不需要特殊处理 */
	}
}
