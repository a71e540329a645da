/*
 * Each draw rebuilds the clip from the current size and wraps the ImageView's own drawing inside
 * it.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose picture is clipped to a rectangle with rounded corners (a tenth of the shorter
 * side).
 */
public class RoundRectImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundRectImageView(Context context) {
		this(context, null);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200 by 120 view gets a 12 px corner radius.
		float radius = Math.min(getWidth(), getHeight()) / 10f;
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Saving and restoring by count keeps the clip from affecting anything drawn after this
		// view's content.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
