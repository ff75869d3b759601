/*
 * Asks the server about updates and offers the user a download. Check4Update sends the installed
 * version code to the server. It parses the reply in the HTTP callback. On success it opens a
 * dialog whose confirm button hands the returned URL to an ACTION_VIEW intent. Failures go back to
 * the calling activity: server-side failures to msgError and non-200 statuses to httpError.
 */
package com.jallelor.express.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseFragmentActivity;
import com.jallelor.express.entity.VersionCodeBaseBean;
import com.jallelor.express.entity.VersionCodeBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;

/**
 * 跟新检测和下载安装
 * 
 */
public class CheckUpdateUtil {

	public static void Check4Update(final BaseFragmentActivity activity) {
		RequestParams requestParams = new RequestParams();
		// The server gets the version code under the key "number". If the package lookup fails,
		// that value is 0.
		requestParams.put("number", getVersionCode(activity));
		HttpInvoke.getInstance().check4Update(requestParams, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String response) {
				if (statusCode == 200) {
					VersionCodeBaseBean baseEntity = ParseJson
							.fromJson(response, VersionCodeBaseBean.class);
					// No version comparison happens here. Whenever the server reports success, the
					// dialog is shown with the URL it returned.
					if (baseEntity.isIsSuccess()) {
						VersionCodeBean versionCodeBean = baseEntity.getData();
						showUpdateDialog(activity,versionCodeBean.getUrl());
					} else {
						activity.msgError(baseEntity);
					}
				} else {
					activity.httpError(statusCode, response);
				}
			}
		});

	}

	/**
	 * Both buttons share one listener, which switches on the button id. Confirm opens the URL in
	 * whatever app handles ACTION_VIEW for it, and ignore only dismisses the dialog.
	 */
	private static void showUpdateDialog(final Context context,final String url) {
		String[] buttonTexts = { "确定", "忽略" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.have_new_version);
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					context.startActivity(intent);
					break;
				case AlertDialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		builder.setPositiveButton(buttonTexts[0], dialogClickListener)
				.setNegativeButton(buttonTexts[1], dialogClickListener).show();

	}

	private static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
}
