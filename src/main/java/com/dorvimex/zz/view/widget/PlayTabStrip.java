/*
 * Lays out tab views in a row and draws a colored indicator under the current tab, sliding it
 * toward the next tab in proportion to the swipe offset. PlayTabContainer sets the position and
 * offset through setScrollPosition or setCurrentPosition, and each call triggers a redraw. Title
 * colors change only in updateTextColors, and setNumVisible shows or hides a badge image inside a
 * tab.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.AppAttrs;
import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ScreenUtil;

public class PlayTabStrip extends LinearLayout {


	/**
	 * ScreenUtil.dpToPx(0) makes this height 0, so the border rectangle drawn in onDraw has no
	 * height.
	 */
	private final int bottomBorderHeight;
	private final Paint bottomLinePaint;

	private final int indicatorHeight;
	private final Paint indicatorPaint;

	private final Paint sideBorderPaint;
	private final int dividerHeight;
	
	private int currentPosition;
	private float positionOffset;
	/**
	 * Starting at -1 makes sure the first updateTextColors call always recolors.
	 */
	private int selectedPosition = -1;
	private int textColor = 0;
	private int selectedTextColor = 0;


	// 滑动指示器和文本之间的距离
	private int indicatorInset = 0;

	public PlayTabStrip(Context context) {
		this(context, null);
	}

	public PlayTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// LinearLayout skips onDraw by default, so without this the indicator would never be
		// drawn.
		setWillNotDraw(false);

		Resources resources = context.getResources();
		// Bottom border(底部颜色)
		bottomBorderHeight = ScreenUtil.dpToPx(0);

		bottomLinePaint = new Paint();
		bottomLinePaint.setColor(resources.getColor(R.color.tab_strip_bottom ));

		// Indicator(滑动指示器)
		indicatorHeight = resources
				.getDimensionPixelSize(R.dimen.tab_strip_selected_underline_height);

		indicatorPaint = new Paint();
		// Starts as a fixed color that setIndicatorColor can replace later.
		indicatorPaint.setColor(Color.parseColor("#e53a21"));

		// Side borders(两边的布局颜色)
		sideBorderPaint = new Paint();
		sideBorderPaint.setColor(resources.getColor(R.color.tab_strip_side));
		sideBorderPaint.setStrokeWidth(resources.getDimensionPixelSize(
				R.dimen.tab_strip_separator_thickness));

		dividerHeight = resources.getDimensionPixelSize(R.dimen.tab_strip_vertical_separator);
		textColor = Color.parseColor("#666666");
		selectedTextColor = Color.parseColor("#e53a21");
		indicatorInset = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleables.PLAY_TAB_STRIP,
					defStyle, 0);
			// Index 0 is the inset that pulls the indicator in from both sides of the tab.
			indicatorInset = (int) a.getDimension(0, 0);
			a.recycle();
		}
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for an unknown string, and the new color
	 * only shows at the next updateTextColors call that changes position.
	 */
	public void setTextColor(String color) {
		textColor = Color.parseColor(color);
	}

	public void setSelectedTextColor(String color) {
		selectedTextColor = Color.parseColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();

		// The border spans at least the screen width, even when the strip is narrower than the
		// screen.
		if (ScreenUtil.getScreenWidth(getContext()) <= getWidth()){
			canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height, sideBorderPaint);
		}else{
			canvas.drawRect(0, height - bottomBorderHeight, ScreenUtil.getScreenWidth(getContext()), height, sideBorderPaint);
		}

		if (childCount > 0) {
			// currentPosition is used without a range check, so it has to be less than the child
			// count.
			View selectedTitle = getChildAt(currentPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();

			if (positionOffset > 0f && currentPosition < (getChildCount() - 1)) {
				View nextTitle = getChildAt(currentPosition + 1);
				int nextLeft = nextTitle.getLeft();
				int nextRight = nextTitle.getRight();

				// Example: left 0, nextLeft 200 and an offset of 0.25 give 0.25 * 200 + 0.75 * 0 =
				// 50.
				left = (int) (positionOffset * nextLeft + (1f - positionOffset) * left);
				right = (int) (positionOffset * nextRight + (1f - positionOffset) * right);
			}

			canvas.drawRect(left + indicatorInset, height - indicatorHeight, right - indicatorInset,
					height, indicatorPaint);
		}else {
			// With no tabs, a full-width line at the indicator height is drawn in the bottom line
			// color.
			canvas.drawRect(0, height - indicatorHeight, getWidth(), height, bottomLinePaint);
		}
	}

	public void updateTextColors(int position) {
		// A call for the already-selected position does nothing, so colors changed through the
		// setters wait until the position changes.
		if (selectedPosition != position) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof RelativeLayout) {
					TextView title = (TextView) ((RelativeLayout) getChildAt(i)).findViewById(R.id.tab_txt);
					title.setTextColor(textColor);
				}
			}
			// An out-of-range position gives a null child, which fails instanceof, so every title
			// is left unselected.
			if (getChildAt(position) instanceof RelativeLayout) {
				TextView selectedTitle = (TextView) ((RelativeLayout) getChildAt(position)).findViewById(R.id.tab_txt);
				selectedTitle.setTextColor(selectedTextColor);
			}
			selectedPosition = position;
		}
	}

	public void setNumVisible(int position, boolean isVisible){
		View tab = getChildAt(position);
		if(tab != null){
			// The tab layout has to contain a tab_num ImageView, since its visibility is set
			// without a null check.
			ImageView num = (ImageView)tab.findViewById(R.id.tab_num);
			if(isVisible){
				num.setVisibility(VISIBLE);
			}else{
				num.setVisibility(GONE);
			}
		}
	}

	public void setScrollPosition(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
		// Clearing the offset puts the indicator exactly under the chosen tab, with no slide
		// toward the next one.
		positionOffset = 0.0f;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		indicatorPaint.setColor(indicatorColor);
		invalidate();
	}

}
