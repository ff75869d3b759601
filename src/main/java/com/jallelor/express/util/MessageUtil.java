/*
 * Toast helpers. showMessage is short, and showBillErrorMessage is long so a bill error stays
 * readable. Each call builds and shows a new Toast.
 */
package com.jallelor.express.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具
 */
public class MessageUtil {

	public static void toastPrint(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void showMessage(Context context, String msg) {
		toastPrint(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 运单查询无结果时的提示
	 */
	public static void showBillErrorMessage(Context context, String msg) {
		toastPrint(context, msg, Toast.LENGTH_LONG);
	}
}
