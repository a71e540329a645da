/*
 * Checks how CardSlidePanel reports swipes and clicks, using three empty users on a 400 by 600
 * panel. Each drag is a press, a move to the midpoint, a move to the end and a release at the same
 * height. Every listener callback is logged as text so a test can assert the exact order.
 */
package com.dorvimex.zz.view.widget.cardslidepanel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorvimex.zz.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class CardSlidePanelTest {

	private final List<String> events = new ArrayList<String>();

	private CardSlidePanel panel() {
		CardSlidePanel panel = new CardSlidePanel(RuntimeEnvironment.getApplication());
		panel.setUsers(Arrays.asList(new UserInfo(), new UserInfo(), new UserInfo()));
		panel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 400, 600);
		panel.setCardSwitchListener(new CardSlidePanel.CardSwitchListener() {
			public void onIndexChanged(int index) { events.add("index " + index); }
			public void onCardSwiped(int index, int direction) { events.add("swiped " + index + " " + direction); }
			public void onSwipeStart() { events.add("start"); }
			public void onCardClick(View view, int index) { events.add("click " + index); }
		});
		return panel;
	}

	private static void drag(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		// The midpoint move makes each drag reach its end in two steps rather than one jump.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void swipesReportIndexAndDirection() {
		CardSlidePanel panel = panel();
		// A 250 px drag right and a 280 px drag left each throw off the top card: the index
		// advances first, then the swiped card reports direction 1 for right and 0 for left.
		drag(panel, 100, 350);
		drag(panel, 300, 20);
		assertEquals(Arrays.asList("start", "index 1", "swiped 0 1", "start", "index 2", "swiped 1 0"), events);
	}

	@Test
	public void shortDragIsNoSwipeAndTapIsAClick() {
		CardSlidePanel panel = panel();
		// A 60 px drag starts a swipe but the card returns, giving only start; a drag that never
		// moves counts as a click on card 0 and does not start a swipe.
		drag(panel, 100, 160);
		drag(panel, 100, 100);
		assertEquals(Arrays.asList("start", "click 0"), events);
	}
}
