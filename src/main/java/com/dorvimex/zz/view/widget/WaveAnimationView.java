/*
 * Both circles get the same AnimationSet recipe from createWave. start posts message 511 to
 * WaveAnimationHandler, and stop removes messages 511 and 512 before clearing the views'
 * animations, so no pending step can start a wave after a stop. setScale rebuilds the animations
 * and restarts them. release also drops every other message and callback on the handler.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * Two circles that keep growing and fading round a photo; the second starts 900 ms after the
 * first (WaveAnimationHandler), so they pulse in turn. It starts when built and on reset().
 */
public class WaveAnimationView extends RelativeLayout {

	/**
	 * The circles grow to twice their size, from 80 dp to 160 dp, while fading out.
	 */
	private static final float DEFAULT_SCALE = 2.0f;

	View firstWaveView;
	View secondWaveView;
	Animation firstWaveAnimation;
	Animation secondWaveAnimation;
	final Handler handler = new Handler(new WaveAnimationHandler(this));
	/**
	 * The factor the circles grow to; it is read only when the animations are built.
	 */
	private float scale;
	/**
	 * Ring width in dp; 0, the default, means no ring is added.
	 */
	private float strokeWidth;

	public WaveAnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, DEFAULT_SCALE);
	}

	public WaveAnimationView(Context context, float scale) {
		this(context, null, scale);
	}

	private WaveAnimationView(Context context, AttributeSet attrs, float scale) {
		super(context, attrs);
		this.scale = scale;
		// Both circles are 80 dp and centred on top of each other; secondWaveView is added last
		// and is drawn above.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		firstWaveView = new View(context);
		secondWaveView = new View(context);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(CENTER_IN_PARENT);
		addView(firstWaveView, params);
		LayoutParams params2 = new LayoutParams(size, size);
		params2.addRule(CENTER_IN_PARENT);
		addView(secondWaveView, params2);
		buildAnimations();
		start();
	}

	private void buildAnimations() {
		firstWaveAnimation = createWave();
		secondWaveAnimation = createWave();
	}

	private Animation createWave() {
		// With a shared interpolator, scale and fade move together, and the duration set on the
		// set applies to both: 1800 ms per pulse.
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation grow = new ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Each child repeats forever, so a pulse keeps going until stop clears it.
		grow.setRepeatCount(Animation.INFINITE);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setRepeatCount(Animation.INFINITE);
		set.addAnimation(grow);
		set.addAnimation(fade);
		set.setDuration(1800);
		return set;
	}

	private void start() {
		handler.sendEmptyMessage(511);
	}

	/** Stops both waves; reset() starts them again. */
	public void stop() {
		handler.removeMessages(511);
		handler.removeMessages(512);
		firstWaveView.clearAnimation();
		secondWaveView.clearAnimation();
	}

	public void reset() {
		// Stopping first drops any pending message, so reset never leaves two chains running.
		stop();
		start();
	}

	public void release() {
		stop();
		// Also drops any other message or posted callback on the handler.
		handler.removeCallbacksAndMessages(null);
	}

	public void setCircleResource(int resId) {
		firstWaveView.setBackgroundResource(resId);
		secondWaveView.setBackgroundResource(resId);
		// Applied after the background is set, since the ring takes its colour from the new shape.
		applyStroke(firstWaveView);
		applyStroke(secondWaveView);
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		applyStroke(firstWaveView);
		applyStroke(secondWaveView);
	}

	/** A circle shape gets a ring of strokeWidth dp in its own colour. */
	private void applyStroke(View waveView) {
		Drawable background = waveView.getBackground();
		if (strokeWidth > 0 && background instanceof GradientDrawable) {
			// mutate keeps the stroke from reaching other views that share the same drawable
			// resource.
			GradientDrawable circle = (GradientDrawable) background.mutate();
			ColorStateList color = circle.getColor();
			if (color != null) {
				// strokeWidth 1.5 on a density-2 screen gives a 3 px ring; a shape with no solid
				// colour gets no ring.
				circle.setStroke((int) (strokeWidth * getResources().getDisplayMetrics().density), color);
			}
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
		// The animations hold the scale they were built with, so they are rebuilt and then
		// restarted.
		buildAnimations();
		reset();
	}
}
