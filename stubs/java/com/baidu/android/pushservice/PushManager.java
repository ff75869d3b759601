/*
 * Stand-in for the push SDK's PushManager, without a push server: startWork binds the app with a
 * user id and channel id derived from the api key and package name (the same on every call) and
 * stopWork unbinds; each reports its result to the app's own PushMessageReceiver by a broadcast
 * with action ACTION_RECEIVE.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		String seed = apiKey + "/" + context.getPackageName();
		Intent intent = result(context, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, id("app/" + seed));
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, id("user/" + seed));
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, id("channel/" + seed));
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		context.sendBroadcast(result(context, PushMessageReceiver.METHOD_UNBIND));
	}

	private static Intent result(Context context, String method) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		return intent;
	}

	/** A stable decimal id for the seed. */
	private static String id(String seed) {
		UUID uuid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
		return String.valueOf(uuid.getMostSignificantBits() & Long.MAX_VALUE);
	}
}
