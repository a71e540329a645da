/*
 * Animation listener for a PhotoMatchView detail page: when the text slide-out ends, it clears the
 * animation and sets the owner's whole hiddenPage to GONE.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 详情页文字滑出结束后隐藏整个详情页。
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
	final PhotoMatchView owner;
	final View view;

	SlideOutAnimationListener(PhotoMatchView owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// GONE, unlike the INVISIBLE that HideAnimationListener uses, also gives up the page's
		// layout space.
		owner.hiddenPage.setVisibility(View.GONE);
	}
}
