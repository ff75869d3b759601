/*
 * Tests for DateConvertUtil: Date2String's relative wording of a past time, and sort's ordering of
 * two time strings.
 */
package com.jallelor.express.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateConvertUtilTest {

	/**
	 * The time string is now minus millis, in the same pattern the util's inputs use.
	 */
	private static String ago(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void date2StringGivesMinutesHoursOrTheDate() {
		// 150000 ms is 2.5 minutes and gives "2分钟前", so part minutes are dropped. Likewise 7260000
		// ms is 2 h 1 min and gives "2小时前".
		assertEquals("2分钟前", DateConvertUtil.Date2String(ago(150000)));
		assertEquals("2小时前", DateConvertUtil.Date2String(ago(7200000 + 60000)));
		String old = ago(3L * 86400000);
		assertEquals(old.split(" ")[0], DateConvertUtil.Date2String(old));
	}

	@Test
	public void sortComparesTimesAndTreatsABadFirstDateAsEqual() {
		assertTrue(DateConvertUtil.sort("2026-01-01 10:00:00", "2026-01-01 12:00:00") < 0);
		assertTrue(DateConvertUtil.sort("2026-01-02 10:00:00", "2026-01-01 12:00:00") > 0);
		assertEquals(0, DateConvertUtil.sort("2026-01-01 10:00:00", "2026-01-01 10:00:00"));
		// A first date that cannot be parsed compares as equal (0) rather than failing.
		assertEquals(0, DateConvertUtil.sort("bad", "2026-01-01 10:00:00"));
	}
}
