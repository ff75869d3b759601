/*
 * Handles push-service callbacks. A successful bind stores the push user and channel ids on the
 * application and starts its auto-login. An incoming message is parsed from JSON into a
 * MessageBean, stamped with the current member's id and the receive time, saved in
 * pushMessageCode.db and announced by a "new message" broadcast. Tapping a notification reopens
 * MainActivity.
 */
package com.jallelor.express.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.jallelor.express.activity.MainActivity;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.entity.MessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

/**
 * 推送消息接收：绑定后自动登录，收到消息保存到本地并通知消息中心，点击通知打开消息中心
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		// 0 is success. On any other code nothing is stored and no auto-login runs.
		if (errorCode == 0) {
			QfkdApplication application = QfkdApplication.getInstance();
			application.baiduUserId = userId;
			application.baiduChannelId = channelId;
			application.autoLogin(userId, channelId);
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * 消息内容为 JSON：title、description、codetype（'1' 寄件消息，'0' 收件消息），保存给当前登录用户
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		QfkdApplication application = QfkdApplication.getInstance();
		// With no member logged in, the message is dropped, since each saved row needs a user id.
		if (application.userinfo == null) {
			return;
		}
		MessageBean bean = new Gson().fromJson(message, MessageBean.class);
		bean.setUserId(application.userinfo.getId());
		// The time is taken on this device when the message arrives, not from the message itself.
		bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		FinalDb.create(context, "pushMessageCode.db", true).save(bean);
		// The broadcast goes out only after the save, so a receiver that reloads from the database
		// sees the new row.
		context.sendBroadcast(new Intent("new message"));
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		// 已登录时由主页面跳转到消息中心
		QfkdApplication.getInstance().toMessageCenter = QfkdApplication.getInstance().isLogin;
		// NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP closes the
		// activities above an existing MainActivity instead of stacking a second one.
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
