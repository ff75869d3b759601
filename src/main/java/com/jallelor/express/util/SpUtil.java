/*
 * Reads and writes single values in the private SharedPreferences file express_config. A missing
 * key reads as "", 0, 0L or false, so a stored empty or zero value looks the same as an absent
 * one. Each save opens its own editor and commits.
 */
package com.jallelor.express.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */
public class SpUtil {

	private static final String SP_NAME = "express_config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String readSPByKey(Context context, String key) {
		// An empty string here means either no value or an empty value was saved.
		return sp(context).getString(key, "");
	}

	public static void saveSPByKey(Context context, String key, String value) {
		// commit returns only after the write, so a read right afterwards sees the new value. Its
		// boolean result is ignored.
		sp(context).edit().putString(key, value).commit();
	}

	public static long readLongSP(Context context, String key) {
		return sp(context).getLong(key, 0L);
	}

	public static void saveLongSP(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static boolean readBooleanSP(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public static void saveBooleanSP(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static int readIntSP(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void saveIntSP(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}
}
