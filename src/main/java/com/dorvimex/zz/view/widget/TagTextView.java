/*
 * layoutChips is the one layout pass and runs twice. onMeasure runs it without a canvas to get the
 * wrapped height, and onDraw runs it with the real width to paint, so both see the same rows.
 * setTags copies the list, asks for a new layout and posts a message to TagTextViewHandler.
 */
package com.dorvimex.zz.view.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorvimex.zz.model.Interest;

/**
 * Shows a list of tags as rounded chips that wrap onto as many rows as they need. The chip colour
 * follows the tag's type (2 sport, 3 music, 4 food, 5 movie, 6 book, 7 travel, other: flag).
 */
public class TagTextView extends View {

	/**
	 * Indexed by type minus 2, so types 2 to 7 map to the six entries in order.
	 */
	private static final int[] TYPE_COLORS = { 0xFFF3A33B, 0xFF5BB0E8, 0xFFF06E6E, 0xFF9B7BD8,
			0xFF6CC18A, 0xFF4FC6C0 };
	private static final int FLAG_COLOR = 0xFFE53A21;

	private final List<Interest> tags = new ArrayList<Interest>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint chipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF chip = new RectF();
	private final float padH;
	private final float padV;
	private final float gap;
	final Handler handler = new Handler(new TagTextViewHandler(this));

	public TagTextView(Context context) {
		this(context, null);
	}

	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(13 * density);
		textPaint.setColor(0xFFFFFFFF);
		padH = 8 * density;
		padV = 4 * density;
		gap = 6 * density;
	}

	public void setTags(List<Interest> list) {
		tags.clear();
		if (list != null) {
			tags.addAll(list);
		}
		requestLayout();
		// Redrawn once the new rows are measured.
		handler.sendEmptyMessage(0);
	}

	private float chipHeight() {
		// One text line plus vertical padding above and below.
		return textPaint.getFontSpacing() + 2 * padV;
	}

	/** Lays the chips out for the given width; draws them when canvas is not null. Returns the height. */
	private float layoutChips(int width, Canvas canvas) {
		// No tags gives zero height, padding included.
		if (tags.isEmpty()) {
			return 0;
		}
		float x = getPaddingLeft();
		float y = getPaddingTop();
		float right = width - getPaddingRight();
		float h = chipHeight();
		for (Interest tag : tags) {
			String name = tag.getName() == null ? "" : tag.getName();
			float w = textPaint.measureText(name) + 2 * padH;
			// A chip wraps only when it would overflow and is not first in its row, so a chip
			// wider than the view keeps a row of its own and runs past the right edge.
			if (x + w > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += h + gap;
			}
			if (canvas != null) {
				int type = tag.getType();
				// Type 2 takes TYPE_COLORS[0] and type 7 TYPE_COLORS[5]; 0, 1, 8 and any other
				// value take FLAG_COLOR.
				chipPaint.setColor(type >= 2 && type <= 7 ? TYPE_COLORS[type - 2] : FLAG_COLOR);
				chip.set(x, y, x + w, y + h);
				canvas.drawRoundRect(chip, h / 2, h / 2, chipPaint);
				// The baseline is the chip top plus padding minus ascent; ascent is negative, so
				// the text's top sits at the top padding.
				canvas.drawText(name, x + padH, y + padV - textPaint.ascent(), textPaint);
			}
			x += w + gap;
		}
		// Bottom of the last row plus bottom padding: with top padding 0, chip height 30, gap 6
		// and three rows, 30 * 3 + 6 * 2 = 102, then the bottom padding.
		return y + h + getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width is taken from the spec as given, even under UNSPECIFIED; the height is the wrapped
		// content, fitted to the spec by resolveSize.
		int height = (int) Math.ceil(layoutChips(width, null));
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutChips(getWidth(), canvas);
	}
}
