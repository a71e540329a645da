/*
 * Checks that OvonicSeekBar clamps its two thumbs: the right one at the maximum, 32, and the left
 * one at the right one. The bar is laid out at 500 by 100 inside a FrameLayout and drawn once
 * before any touch. Synthetic drags then move each thumb while the listener's calls are recorded
 * as start-end pairs and end markers.
 */
package com.dorvimex.zz.view.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorvimex.zz.R;

@RunWith(RobolectricTestRunner.class)
public class OvonicSeekBarTest {

	private final List<String> events = new ArrayList<String>();

	@Test
	public void thumbsStayWithinTheRangeAndInOrder() {
		OvonicSeekBar bar = new OvonicSeekBar(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		// Touch handling asks its parent not to intercept.
		new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
		bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 500, 100);
		// The thumb width is decoded from the same drawable the bar draws, so the hit positions
		// below line up with it.
		int thumb = BitmapFactory.decodeResource(bar.getResources(), R.drawable.seekbar_thumb).getWidth();
		int r = thumb / 2;
		bar.setRange(8, 16);
		// The thumb size used for hits is known once the bar has been drawn.
		bar.draw(new Canvas(Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888)));
		bar.setOnRangeChangeListener(new OvonicSeekBar.OnSeekChangeListener() {
			public void onRangeChanged(int start, int end) { events.add(start + "-" + end); }
			public void onSeekFinished() { events.add("end"); }
		});
		// A value v sits at track * v / 32 + r, the thumb's centre on a track of 500 minus the
		// thumb width; with a 40 px thumb, 8 gives 460*8/32+20 = 135 and 16 gives 250.
		int track = 500 - thumb;
		int leftX = Math.round(track * 8 / 32f) + r;
		int rightX = Math.round(track * 16 / 32f) + r;

		// The right thumb dragged past the end stops at the maximum, 32.
		drag(bar, rightX, r, 900);
		// The left thumb dragged past the right one stops on it.
		drag(bar, leftX, r, 499);
		// Each drag gives one range change and one finish: first the right thumb goes to 32, then
		// the left follows it to 32.
		assertEquals("[8-32, end, 32-32, end]", events.toString());
	}

	private static void drag(View v, float x, float y, float toX) {
		long t = SystemClock.uptimeMillis();
		// A press on the thumb, a single move to toX and a release there.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}
}
