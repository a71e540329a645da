/*
 * waves is read and changed in three places: startWave adds rings, updateWaves grows and prunes
 * them, and onDraw paints them. Only an add that finds the list empty posts a message to
 * RingWaterWaveHandler, so one message chain serves every ring.
 */
package com.dorvimex.zz.view.widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ripple of the start page: each startWave() sends out a ring from the inner radius to the outer
 * one round the view's centre, fading as it grows. RingWaterWaveHandler moves the rings every
 * 40 ms while any remain.
 */
public class RingWaterWave extends View {

	/**
	 * Pixels a ring grows per update: at one update every 40 ms, that is 100 px a second.
	 */
	private static final float STEP = 4f;

	List<Wave> waves = new ArrayList<Wave>();
	final RingWaterWaveHandler handler = new RingWaterWaveHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	static class Wave {
		float radius;
		final float startRadius;
		final float endRadius;

		Wave(float startRadius, float endRadius) {
			this.radius = startRadius;
			this.startRadius = startRadius;
			this.endRadius = endRadius;
		}
	}

	public RingWaterWave(Context context) {
		this(context, null);
	}

	public RingWaterWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(0xFFFFFFFF);
	}

	public void startWave(int innerRadius, int outerRadius) {
		// Read before the add: only the first ring of an idle view posts the first message, so
		// rings added while others run never start a second chain.
		boolean idle = waves.isEmpty();
		// An outer radius below the inner one is raised to it, so such a ring is dropped at its
		// first step.
		waves.add(new Wave(innerRadius, Math.max(innerRadius, outerRadius)));
		if (idle) {
			handler.sendEmptyMessageDelayed(0, 40L);
		}
		invalidate();
	}

	/** Grows each ring by one step and drops those past their outer radius. */
	void updateWaves() {
		Iterator<Wave> it = waves.iterator();
		while (it.hasNext()) {
			Wave wave = it.next();
			wave.radius += STEP;
			// A ring is removed once it is strictly past endRadius: from 100 to 112 at step 4 it
			// draws at 100, 104, 108 and 112, and it goes at 116.
			if (wave.radius > wave.endRadius) {
				it.remove();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		for (Wave wave : waves) {
			float span = wave.endRadius - wave.startRadius;
			// Alpha follows the share of the way still left: start 100, end 200 and radius 150
			// give 0.5 and alpha 127; a zero span draws fully transparent.
			float left = span <= 0 ? 0 : (wave.endRadius - wave.radius) / span;
			paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, left))));
			canvas.drawCircle(cx, cy, wave.radius, paint);
		}
	}
}
