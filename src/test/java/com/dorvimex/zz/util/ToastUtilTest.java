/*
 * Pins ToastUtil.formatTime's four formats, used for list times: clock only for today, a word
 * prefix for yesterday, month and day earlier in the year, and the full date for other years. It
 * also checks the five-minute grouping of chat time headers. Expected strings are built with
 * SimpleDateFormat in the default locale and time zone.
 */
package com.dorvimex.zz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * formatTime is the time shown in the chat list and the match list.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static String fmt(String pattern, long t) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(t));
	}

	/**
	 * Fixing the clock at 12:30 keeps the instant well inside its calendar day; seconds and millis
	 * keep their current values because no format shows them.
	 */
	private static long atNoon(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 30);
		return c.getTimeInMillis();
	}

	@Test
	public void todayShowsOnlyTheClock() {
		long t = atNoon(Calendar.getInstance());
		assertEquals(fmt("HH:mm", t), ToastUtil.formatTime(ctx, t));
	}

	@Test
	public void yesterdayIsNamed() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -1);
		long t = atNoon(c);
		assertEquals("昨天 " + fmt("HH:mm", t), ToastUtil.formatTime(ctx, t));
	}

	@Test
	public void earlierThisYearShowsMonthAndDay() {
		Calendar c = Calendar.getInstance();
		// A day of this year that is neither today nor yesterday: 1 January, or 31 December in the year's first two days.
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) > 2 ? 1 : c.getActualMaximum(Calendar.DAY_OF_YEAR));
		long t = atNoon(c);
		assertEquals(fmt("MM-dd HH:mm", t), ToastUtil.formatTime(ctx, t));
	}

	@Test
	public void anotherYearShowsTheYear() {
		Calendar c = Calendar.getInstance();
		// One year back at 12:30 always lands in another calendar year.
		c.add(Calendar.YEAR, -1);
		long t = atNoon(c);
		assertEquals(fmt("yyyy-MM-dd HH:mm", t), ToastUtil.formatTime(ctx, t));
	}

	@Test
	public void messagesWithinFiveMinutesShareATimeHeader() {
		long t = System.currentTimeMillis();
		// 4 minutes, 240,000 ms apart, shares a header; 6 minutes, 360,000 ms, does not.
		assertTrue(ToastUtil.isSameTimeSlot(ctx, t, t + 4 * 60 * 1000L));
		assertFalse(ToastUtil.isSameTimeSlot(ctx, t, t + 6 * 60 * 1000L));
	}
}
