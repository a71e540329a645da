/*
 * Runs when the user leaves the guide overlay and posts GuideRemover onto the guide view, so the
 * view is removed in a later message-loop pass, not inside this callback.
 */
package com.dorvimex.zz.main;

import com.dorvimex.app.ui.view.GuideView;

class GuideDismissListener implements GuideView.OnEnterListener {

	final MainActivity activity;

	GuideDismissListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onEnter() {
		activity.guideView.post(new GuideRemover(this));
	}
}
