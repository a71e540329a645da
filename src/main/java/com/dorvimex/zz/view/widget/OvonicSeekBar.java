/*
 * Draws a two-thumb range slider and lets the user drag either thumb, reporting the chosen range
 * as integers from minValue to maxValue. The same bitmap is drawn for both thumbs, and each
 * thumb's pixel x, the left edge of its bitmap, runs from 0 to the view width minus the thumb
 * width. Values become pixel positions on the first onDraw and in setRange, and positions become
 * values again on every move. The listener receives onRangeChanged on each move event and
 * onSeekFinished when the finger lifts.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvimex.zz.AppAttrs;
import com.dorvimex.zz.R;

public class OvonicSeekBar extends View {

	/**
	 * TOUCH_BOTH is chosen when the down point hits both thumbs at once, as when they overlap, and
	 * the first move's direction then turns it into TOUCH_LEFT or TOUCH_RIGHT.
	 */
	private static final int TOUCH_LEFT = 0;
	private static final int TOUCH_RIGHT = 1;
	private static final int TOUCH_NONE = 2;
	private static final int TOUCH_BOTH = 3;

	private Paint selectedPaint;
	private Paint backgroundPaint;
	Paint thumbPaint = new Paint();
	private Bitmap thumbBitmap;
	private int thumbRadius;

	/**
	 * This default is replaced by readAttributes, and onDraw then resets both paint strokes to a
	 * quarter of the thumb height, so the value read here only lasts until the first draw.
	 */
	private float strokeWidth = 20;
	private int selectedColor = 0xFFF0C6C0;
	private int backgroundColor = 0xFFD8D8D8;

	/**
	 * Values are in slider units, not pixels; the default range is 0 to 20 out of 32.
	 */
	private int leftValue = 0;
	private int rightValue = 20;

	private int leftThumbX;
	private int rightThumbX;

	private int maxValue = 32;
	private int minValue = 0;
	/**
	 * Positions are first worked out inside onDraw, because the view width is only known once the
	 * view has been laid out.
	 */
	private boolean firstLayout = true;
	private Context context;

	private int touchMode = TOUCH_NONE;
	private float downX = 0;
	private OnSeekChangeListener seekListener;

	public OvonicSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The thumb is decoded first because measuring and drawing both read its size, and
		// initPaints comes after readAttributes so the paints pick up the colors that were read.
		loadThumb();
		readAttributes(context, attrs);
		initPaints();
	}

	public void loadThumb() {
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.seekbar_thumb);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Indexes 0 to 3 are read as selected color, background color, stroke width and max value.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				AppAttrs.Styleables.OVONIC_SEEK_BAR, 0, 0);
		selectedColor = a
				.getColor(0, 0xFFD2462F);
		backgroundColor = a.getColor(
				1, 0xFFD8D8D8);
		strokeWidth = a.getDimension(2, 6);
		maxValue = a.getInteger(3, 32);
	}

	private void initPaints() {
		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(selectedColor);
		selectedPaint.setStyle(Paint.Style.STROKE);
		selectedPaint.setStrokeWidth(strokeWidth);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w;
		int h;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			w = widthSize;
		} else {
			// When the width is not exact, the view's current width is used, which is 0 before the
			// first layout.
			w = getPaddingLeft() + getWidth() + getPaddingRight();
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			h = heightSize;
		} else {
			h = getPaddingTop() + thumbBitmap.getHeight() + getPaddingBottom();
		}

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// thumbRadius is only set here, so touch hit tests see a radius of 0 until the first draw.
		thumbRadius = thumbBitmap.getWidth() / 2;
		selectedPaint.setStrokeWidth(.25f * thumbBitmap.getHeight());
		backgroundPaint.setStrokeWidth(.25f * thumbBitmap.getHeight());

		if (firstLayout) {
			firstLayout = false;
			if (leftValue <= minValue) {
				leftValue = minValue;
			}
			if (rightValue >= maxValue) {
				rightValue = maxValue;
			}

			// Example: width 328 and thumb 32 give a 296 px track, so rightValue 20 of 32 gives
			// 296 * 0.625 = 185 and leftValue 0 gives 0.
			leftThumbX = Math.round((getWidth() - thumbBitmap.getWidth())
					* (((float) leftValue) / maxValue));
			rightThumbX = Math.round((getWidth() - thumbBitmap.getWidth())
					* (((float) rightValue) / maxValue));
		}

		// The track runs along y = thumbRadius, half the thumb width, and is inset by that radius
		// at both ends so its ends sit under the thumb centers.
		canvas.drawLine(thumbRadius, thumbRadius, getWidth() - thumbRadius,
				thumbRadius, backgroundPaint);
		canvas.drawLine(leftThumbX + thumbRadius, thumbRadius, rightThumbX
				+ thumbRadius, thumbRadius, selectedPaint);
		canvas.drawBitmap(thumbBitmap, leftThumbX, 0, thumbPaint);
		canvas.drawBitmap(thumbBitmap, rightThumbX, 0, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This keeps a scrolling parent from taking over the gesture while a thumb is being
		// dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		boolean handled;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The both-thumbs test has to come first; otherwise overlapping thumbs would always go
			// to the left thumb.
			if (isTouchingThumb(thumbRadius, leftThumbX + thumbRadius,
					thumbRadius, event.getX(), event.getY())
					&& isTouchingThumb(thumbRadius, rightThumbX + thumbRadius,
							thumbRadius, event.getX(), event.getY())) {
				downX = event.getX();
				touchMode = TOUCH_BOTH;
			} else if (isTouchingThumb(thumbRadius, leftThumbX + thumbRadius,
					thumbRadius, event.getX(), event.getY())) {

				downX = event.getX();
				touchMode = TOUCH_LEFT;
			} else if (isTouchingThumb(thumbRadius, rightThumbX + thumbRadius,
					thumbRadius, event.getX(), event.getY())) {
				downX = event.getX();
				touchMode = TOUCH_RIGHT;
			} else {
				touchMode = TOUCH_NONE;
			}
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			touchMode = TOUCH_NONE;
			downX = 0;
			if (seekListener != null) {
				seekListener.onSeekFinished();
			}
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_LEFT) {
				// The raw touch x becomes the thumb's left edge, and it is clamped to the range 0
				// to rightThumbX so the left thumb cannot pass the right one.
				leftThumbX = (int) event.getX();
				if (leftThumbX >= rightThumbX) {
					leftThumbX = rightThumbX;
				}
				if (leftThumbX <= 0) {
					leftThumbX = 0;
				}
				this.postInvalidate();

			} else if (touchMode == TOUCH_RIGHT) {

				rightThumbX = (int) event.getX();
				if (rightThumbX <= leftThumbX) {

					rightThumbX = leftThumbX;
				}
				// The right thumb is held between leftThumbX and the last position at which its
				// bitmap still fits inside the view.
				if (rightThumbX >= getWidth() - thumbBitmap.getWidth()) {
					rightThumbX = getWidth() - thumbBitmap.getWidth();
				}
				this.postInvalidate();

			} else if (touchMode == TOUCH_BOTH) {

				// If the first move has the same x as the down point, neither branch runs and the
				// mode stays TOUCH_BOTH.
				if (this.downX > event.getX()) {
					leftThumbX = (int) event.getX();
					if (leftThumbX >= rightThumbX) {
						leftThumbX = rightThumbX;
					}

					if (leftThumbX <= 0) {
						leftThumbX = 0;
					}
					touchMode = TOUCH_LEFT;
				} else if (downX < event.getX()) {
					rightThumbX = (int) event.getX();
					if (rightThumbX <= leftThumbX) {

						rightThumbX = leftThumbX;
					}
					if (rightThumbX >= getWidth() - thumbBitmap.getWidth()) {
						rightThumbX = getWidth() - thumbBitmap.getWidth();
					}
					touchMode = TOUCH_RIGHT;
				}
				this.postInvalidate();
			}
			// Rounded as in onDraw, so a thumb that did not move keeps its value, e.g. 157 / 296 * 32
			// = 16.97 gives 17. A width equal to the thumb width divides by zero.
			leftValue = Math.round((((float) leftThumbX) / (getWidth() - thumbBitmap
					.getWidth())) * maxValue);
			rightValue = Math.round((((float) rightThumbX) / (getWidth() - thumbBitmap
					.getWidth())) * maxValue);
			// This runs for every move, even when no thumb is held, so the listener can get the
			// same range many times.
			if(seekListener != null){
				seekListener.onRangeChanged(leftValue, rightValue);
			}
			handled = true;
			break;
		default:
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * The hit area is a square reaching 3 * radius to each side of the thumb center, not a circle;
	 * a radius of 16 accepts touches up to 48 px away.
	 */
	private boolean isTouchingThumb(float radius, float x0, float y0,
			float x1, float y1) {
		boolean touchingThumb = false;
		float distance = 3f * radius;
		if (x1 >= x0 - distance && x1 <= x0 + distance && y1 >= y0 - distance
				&& y1 <= y0 + distance) {
			touchingThumb = true;
		}
		return touchingThumb;
	}

	/**
	 * Values are stored without clamping or ordering; if this runs before the first draw, onDraw's
	 * first pass works the positions out again from these values.
	 */
	public void setRange(int start, int end){
		rightValue = end;
		rightThumbX = Math.round((getWidth() - thumbBitmap.getWidth())
				* (((float) rightValue) / maxValue));
		leftValue = start;
		leftThumbX = Math.round((getWidth() - thumbBitmap.getWidth())
				* (((float) leftValue) / maxValue));
		this.postInvalidate();
	}
	
	public void setOnRangeChangeListener(OnSeekChangeListener listener){
		this.seekListener = listener;
	}
	
	/**
	 * onRangeChanged gets the values in slider units; onSeekFinished is called on every finger
	 * lift, even when no thumb was touched.
	 */
	public static interface OnSeekChangeListener{
		void onRangeChanged(int start, int end);
		void onSeekFinished();
	}
}
