package com.jallelor.express.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间转换工具类
 * 
 * 
 */
public class DateConvertUtil {

	/**
	 * Milliseconds in one day, one hour and one minute.
	 */
	private static final int oneDay = 86400000;
	private static final int oneHour = 3600000;
	private static final int oneMin = 60000;

	/**
	 * 将日期转化为n分钟前/n小时前/日期
	 *
	 * @param date
	 * @return
	 */
	public static String Date2String(String date) {
		// Gaps up to one hour give whole minutes ("2分钟前"), gaps up to one day whole hours
		// ("2小时前"). Anything older, or a date that does not parse, returns only the part before
		// the first space, the "yyyy-MM-dd" date.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return date.split(" ")[0];
		}
		long dateMillis = calendar.getTimeInMillis();
		long currentMillis = System.currentTimeMillis();
		long spaceMillis = currentMillis - dateMillis;
		if (spaceMillis <= oneHour) {
			return spaceMillis / oneMin + "分钟前";
		} else {
			if (spaceMillis <= oneDay) {
				return spaceMillis / oneHour + "小时前";
			} else {
				return date.split(" ")[0];
			}
		}
	}

	/**
	 * 比较两个时间大小
	 * 
	 * @param DateA
	 * @param DateB
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int sort(String DateA, String DateB) {
		// The result is negative, zero or positive as DateA is before, equal to or after DateB. If
		// DateA fails to parse, DateB is never parsed and the result is 0. If only DateB fails, it
		// counts as 0 ms.
		Calendar c = Calendar.getInstance();
		long da = 0;
		long db = 0;
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).parse(DateA));
			da = c.getTimeInMillis();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).parse(DateB));
			db = c.getTimeInMillis();
			System.out.println();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return Long.compare(da, db);
	}
}
