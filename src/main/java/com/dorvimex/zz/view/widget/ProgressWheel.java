/*
 * The animation runs by each onDraw drawing a frame, moving the arc on and asking for another draw
 * 16 ms later while the view is visible.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wait wheel of the wait dialog: an arc that keeps turning round a faint ring.
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF wheelBounds = new RectF();
	/**
	 * Where the 90-degree arc begins, in degrees; always kept in [0, 360).
	 */
	private float startAngle;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Three dp in pixels: 3 on a density-1 screen, 9 on density 3.
		float stroke = 3 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(stroke);
		rimPaint.setColor(0x33FFFFFF);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(stroke);
		barPaint.setColor(0xFFE53A21);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by the stroke width so the stroke, which is centred on the oval's edge, is not cut
		// at the bounds.
		float inset = barPaint.getStrokeWidth();
		wheelBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		canvas.drawArc(wheelBounds, 0, 360, false, rimPaint);
		canvas.drawArc(wheelBounds, startAngle, 90, false, barPaint);
		// Six degrees a frame at 16 ms makes a full turn in 60 frames, about 960 ms.
		startAngle = (startAngle + 6) % 360;
		// The loop stops while the view is hidden; the next draw after it is shown again restarts
		// it.
		if (getVisibility() == View.VISIBLE) {
			postInvalidateDelayed(16);
		}
	}
}
