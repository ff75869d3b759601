/*
 * Checks for a mainland-style mobile number: eleven digits, starting with 1 and then 3 to 9.
 */
package com.jallelor.express.util;

import android.text.TextUtils;

/**
 * 格式校验工具
 */
public class MatchUtil {

	/**
	 * 是否为大陆手机号码：1开头，第二位3-9，共11位数字
	 */
	public static boolean IsHandset(String mobile) {
		return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
	}
}
