/*
 * Shows an image that can be pinch-zoomed, dragged and double-tap zoomed, keeping all placement in
 * one Matrix drawn with the MATRIX scale type. On the first global layout that has a drawable,
 * onGlobalLayout centers and fits the image and records that scale as the zoom floor. After that,
 * pinches scale within minScale to MAX_SCALE, moves translate, and ZoomAnimator runs the
 * double-tap zooms posted by ZoomGestureListener. Each change edits drawMatrix, then centerImage
 * or keepInBounds pulls the image against the view edges before setImageMatrix applies it.
 * getCurrentScale reads only the X scale, which works because every scale here is uniform.
 */
package com.dorvimex.zz.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
		View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	private static final String TAG = ZoomImageView.class.getSimpleName();
	
	private boolean canScrollVertical = true;
	private boolean canScrollHorizontal = true;
	
	/**
	 * Zoom floor, replaced by the fit scale from onGlobalLayout; it is also the target when a
	 * double tap zooms out.
	 */
	float minScale = 1.0f;
	public static final float MAX_SCALE = 4.0f;
	private static final float MID_SCALE = 2.0f;
	/**
	 * Set by ZoomGestureListener when it posts a ZoomAnimator and cleared when the animator lands
	 * on its target; while it is set, double taps start nothing.
	 */
	boolean isAnimating;

	/**
	 * Cleared only after a fit is applied with a non-null drawable, so layouts that happen before
	 * an image is set keep retrying.
	 */
	private boolean needsInitialFit = true;
	private final float[] matrixValues = new float[9];
	private ScaleGestureDetector scaleDetector = null;
	private final Matrix drawMatrix = new Matrix();
	private GestureDetector gestureDetector;
	private int touchSlop;
	/**
	 * Pointer count of the previous event; when it changes, the drag focus is reset so that adding
	 * or lifting a finger does not make the image jump.
	 */
	private int lastPointerCount;
	private float lastFocusX;
	private float lastFocusY;
	private boolean isDragging;
	
	OnZoomListener onZoomListener;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);

		// The gesture detector handles double taps and confirmed single taps through
		// ZoomGestureListener, while this view handles pinch scaling itself.
		gestureDetector = new GestureDetector(context,
				new ZoomGestureListener(this));

		scaleDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getCurrentScale();
		float scaleFactor = detector.getScaleFactor();

		boolean scalingUp = scaleFactor > 1.0f;
		boolean canZoomUp = scale < MAX_SCALE;
		boolean canZoomDown = scale > minScale;

		// Returns without change when nothing can move: no drawable, or a gesture pushing against
		// a limit already reached, such as spreading fingers at scale 4.0.
		if (getDrawable() == null || (!(canZoomUp && scalingUp))
				&& (!(canZoomDown && scaleFactor < 1.0f))) {
			return true;
		}

		// Clamps the factor so the result lands exactly on a limit: at scale 3.5, a factor of 1.2
		// would give 4.2, so it becomes 4.0 / 3.5 ≈ 1.143.
		if (scale * scaleFactor < minScale) {
			scaleFactor = minScale / scale;
		}

		if (scale * scaleFactor > MAX_SCALE) {
			scaleFactor = MAX_SCALE / scale;
		}

		drawMatrix.postScale(scaleFactor, scaleFactor,
				detector.getFocusX(), detector.getFocusY());
		// Scaling around an off-center focus can open gaps or push a small image off center, so
		// the position is corrected before it is applied.
		centerImage();
		setImageMatrix(drawMatrix);
		return true;
	}
	
	

	/**
	 * On each axis where the image covers the view, closes any gap between an image edge and the
	 * view edge; where it is smaller than the view, centers it instead. For a 1000-wide view and
	 * an image spanning 100..500, deltaX = 500 - 500 + 200 = 200, which moves it to 300..700.
	 */
	private void centerImage() {
		float deltaX = 0, deltaY = 0;

		RectF rect = getDisplayRect();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (rect.width() >= viewWidth) {
			if (rect.left > 0)
				deltaX = -rect.left;
			if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}

		if (rect.height() >= viewHeight) {
			if (rect.top > 0)
				deltaY = -rect.top;
			if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}

		// If the width is less than the view's width, center it horizontally.
		if (rect.width() < viewWidth) {
			deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
		}

		// If the height is less than the view's height, center it vertically.
		if (rect.height() < viewHeight) {
			deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
		}

		drawMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Maps the drawable's intrinsic bounds through drawMatrix to get where it is drawn in view
	 * coordinates; with no drawable, the rect stays empty at 0,0.
	 */
	private RectF getDisplayRect() {
		Matrix matrix = drawMatrix;
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {

		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Events the gesture detector reports as handled, such as the second tap of a double tap,
		// skip scaling and dragging.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		scaleDetector.onTouchEvent(event);

		int pointerCount = event.getPointerCount();
		float x = 0, y = 0;
		// The focus is the average of all pointer positions, so a two-finger drag moves the image
		// by the motion of the midpoint.
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;
		if (pointerCount != lastPointerCount) {
			isDragging = false;
			lastFocusX = x;
			lastFocusY = y;
		}
		lastPointerCount = pointerCount;
		RectF rect = getDisplayRect();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While the image is larger than the view on either axis, the parent is asked not to
			// intercept, so a drag moves the image instead of the parent.
			if (rect.width() > getWidth() || rect.height() > getHeight()){
				getParent().requestDisallowInterceptTouchEvent(true);    
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (rect.width() > getWidth() || rect.height() > getHeight()){
				getParent().requestDisallowInterceptTouchEvent(true);    
			}
			float dx = x - lastFocusX, dy = y - lastFocusY;
			if (!isDragging) {
				// Once the move from the last focus reaches touchSlop, dragging stays on until the
				// pointer count changes.
				isDragging = isPastTouchSlop(dx, dy);
			}
			if (isDragging) {
				if (getDrawable() != null) {
					canScrollVertical = true;
					canScrollHorizontal = true;
					// An axis where the image is smaller than the view is locked: its delta is
					// dropped, and keepInBounds leaves that axis alone so the image stays
					// centered.
					if(rect.width() < getWidth()){
						canScrollHorizontal = false;
						dx = 0;
					}
					
					if(rect.height() < getHeight()){
						canScrollVertical = false;
						dy = 0;
					}
					
					drawMatrix.postTranslate(dx, dy);
					keepInBounds();
					setImageMatrix(drawMatrix);
				}
			}
			lastFocusX = x;
			lastFocusY = y;
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Zeroing the count makes the next ACTION_DOWN reset the focus and the dragging state.
			lastPointerCount = 0;
			
			break;
		}
		return true;
	}

	public final float getCurrentScale() {
		drawMatrix.getValues(matrixValues);
		// Return the current scale for this Matrix
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow, so layout callbacks arrive only while
		// the view is attached.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		if (needsInitialFit) {
			Drawable drawable = getDrawable();
			if (drawable == null) {
				return;
			}
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			float scale = 1.0f;
			
			// Scale stays 1 unless the image is larger than the view; then it becomes the smaller
			// fit ratio. An image smaller on both sides is enlarged to fit only when both of its
			// sides exceed 200. Example: a 2160x1000 image in a 1080x1920 view gives 0.5.
			if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
				scale = viewWidth * 1.0f / drawableWidth;
			}

			if (drawableHeight > viewHeight && drawableWidth <= viewWidth) {
				scale = viewHeight * 1.0f / drawableHeight;
			}
			
			if (drawableWidth > viewWidth && drawableHeight > viewHeight) {
				float scaleX = viewWidth * 1.0f / drawableWidth;
				float scaleY = viewHeight * 1.0f / drawableHeight;
				scale = Math.min(scaleX, scaleY);
			}
			
			if(drawableWidth < viewWidth && drawableHeight < viewHeight){
				if(drawableWidth > 200 && drawableHeight > 200){
					float scaleX = viewWidth * 1.0f / drawableWidth;
					float scaleY = viewHeight * 1.0f / drawableHeight;
					scale = Math.min(scaleX, scaleY);
				}
			}
			
			minScale = scale;
			// Centers the image at its intrinsic size (integer division drops half pixels), then
			// scales about the view center so it stays centered. In the example, the left edge
			// moves from -540 to 540 + (-1080) * 0.5 = 0.
			drawMatrix.postTranslate((viewWidth - drawableWidth) / 2,
					(viewHeight - drawableHeight) / 2);
			drawMatrix.postScale(scale, scale, getWidth() / 2,
					getHeight() / 2);

			setImageMatrix(drawMatrix);
			needsInitialFit = false;
		}
	}

	/**
	 * Pulls an edge back to the view edge when a drag opened a gap, only on axes that onTouch
	 * marked scrollable; when both sides of an axis show a gap, the second test wins.
	 */
	private void keepInBounds() {
		RectF rect = getDisplayRect();
		float width = getWidth();
		float height = getHeight();

		float deltaY = 0.0f;
		if (rect.top > 0 && canScrollVertical) {
			deltaY = -rect.top;
		}
		if (rect.bottom < height && canScrollVertical) {
			deltaY = height - rect.bottom;
		}
		
		float deltaX = 0.0f;
		if (rect.left > 0 && canScrollHorizontal) {
			deltaX = -rect.left;
		}
		
		if (rect.right < width && canScrollHorizontal) {
			deltaX = width - rect.right;
		}
		
		drawMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Compares the straight-line length of the move with touchSlop.
	 */
	private boolean isPastTouchSlop(float dx, float dy) {
		double dis = Math.sqrt(dx * dx + dy * dy);
		return dis >= touchSlop;
	}

	/**
	 * Scales the image step by step around a focus point until the target scale is reached.
	 */
	class ZoomAnimator implements Runnable {
		private float targetScale;
		private float focusX;
		private float focusY;
		private float scaleStep;
		
		static final float ZOOM_IN_FACTOR = 1.07f;
		static final float ZOOM_OUT_FACTOR = 0.93f;
		
		public ZoomAnimator(final float targetScale, final float focusX, final float focusY) {
			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;
			
			// Zooms in by 1.07 per frame while below the target, otherwise out by 0.93.
			if (getCurrentScale() < this.targetScale) {
				scaleStep = ZOOM_IN_FACTOR;
			} else {
				scaleStep = ZOOM_OUT_FACTOR;
			}
		}

		@Override
		public void run() {
			drawMatrix.postScale(scaleStep, scaleStep, focusX,
			focusY);
			centerImage();
			setImageMatrix(drawMatrix);
			float currentScale = getCurrentScale();
			// Reposts every 16 ms until a step reaches or passes the target, then scales by
			// target/current to land on it exactly. From 1.0 to 2.0, eleven steps give about
			// 2.105, and a final 0.95 brings it to 2.0.
			if ((scaleStep > 1.0f && currentScale < targetScale)
					|| (scaleStep < 1.0f && targetScale < currentScale)) {
				postDelayed(this, 16);
			} else {
				float deltaScale = targetScale / currentScale;
				drawMatrix.postScale(deltaScale, deltaScale, focusX,
						focusY);
				centerImage();
				setImageMatrix(drawMatrix);
				isAnimating = false;
			}
		}
	}
	
	/**
	 * The listener is called for confirmed single taps through ZoomGestureListener; passing null
	 * stops those calls.
	 */
	public void setOnZoomListener(OnZoomListener onZoomListener) {
		this.onZoomListener = onZoomListener;
	}
	
	public interface OnZoomListener {
		void onSingleTap();
	}
}
