/*
 * Marks the user guide as read, then detaches the activity's guide view from its parent; a view
 * whose parent is already null is left alone.
 */
package com.dorvimex.zz.main;

import android.view.ViewGroup;

import com.dorvimex.app.ui.view.GuideView;

class GuideRemover implements Runnable {

	final GuideDismissListener guideListener;

	GuideRemover(GuideDismissListener listener) {
		super();
		guideListener = listener;
	}

	@Override
	public void run() {
		GuideView.setUserGuideRead();

		ViewGroup parent = (ViewGroup) guideListener.activity.guideView.getParent();

		if (parent != null)
			parent.removeView(guideListener.activity.guideView);
	}
}
