/*
 * Animation listener for the photo scale-in on a PhotoMatchView; when it ends, the animation is
 * cleared and the owner's hiddenPage gets the white_bg background.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

import com.dorvimex.zz.R;

/**
 * 详情页照片放大结束后，详情页换成不透明背景（收起时 hideHiddenPage 再设回透明）。
 */
class ScaleInAnimationListener implements Animation.AnimationListener {
	final PhotoMatchView owner;
	final View view;

	ScaleInAnimationListener(PhotoMatchView owner, View view) {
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
		// Set only at the end, so the page keeps its earlier background while the photo is still
		// growing.
		owner.hiddenPage.setBackgroundResource(R.drawable.white_bg);
	}
}
