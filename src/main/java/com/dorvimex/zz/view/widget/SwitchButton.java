/*
 * setChecked is the only way the state changes; onDraw paints the track and the knob from the
 * current size and state.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the settings page: a rounded track with a round knob on the left (off) or the
 * right (on). It only shows the state; the row around it handles the tap and sets it.
 */
public class SwitchButton extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		knobPaint.setColor(0xFFFFFFFF);
	}

	public void setChecked(boolean checked) {
		// Redraws only when the state really changes.
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		track.set(0, 0, w, h);
		trackPaint.setColor(checked ? 0xFFE53A21 : 0xFFD8D8D8);
		canvas.drawRoundRect(track, h / 2, h / 2, trackPaint);
		// Leaves a 2 px gap between the knob and the track edge: a 30 px tall view gets a radius
		// of 13.
		float r = h / 2 - 2;
		// The knob centre sits one half-height in from the chosen end: in a 60 by 30 view, x is 45
		// when on and 15 when off.
		float cx = checked ? w - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, r, knobPaint);
	}
}
