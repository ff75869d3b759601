package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.antistatic.spinnerwheel.AbstractWheel;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.entity.UserInfoBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.server.TestServer;
import com.jallelor.express.util.MD5;
import com.jallelor.express.util.SpUtil;
import com.loopj.android.http.RequestParams;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for screen tests: the app runs under Robolectric against the stand-in server.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	protected static QfkdApplication app() {
		return QfkdApplication.getInstance();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		intent.setClass(app(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (server answers arrive there). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			settle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/** Runs what the main looper has due, layout frames included. */
	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		view.performClick();
		settle();
	}

	/** Swipes a list row to the left to show its menu and taps the menu item at index. */
	protected static void swipeMenu(ListView list, int position, int index) {
		settle();
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
		View menu = row.getChildAt(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(((ViewGroup) menu).getChildAt(index));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static AbstractWheel wheel(Activity activity, int id) {
		return (AbstractWheel) activity.findViewById(id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity the given one started last, or null. */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Registers a new member (password 123456) on the server and logs the app in with it. */
	protected static String login() throws Exception {
		String mobile = TestServer.newMobile();
		call("getCode", params("mobile", mobile, "type", "1"));
		String pwd = MD5.encodeMD5("123456");
		call("register", params("mobile", mobile, "pwd", pwd, "code",
				TestServer.get().smsCode(mobile, 1)));
		UserInfoBean bean = ParseJson.fromJson(call("login", params("mobile", mobile, "pwd", pwd)),
				UserInfoBean.class);
		assertTrue(bean.getMsg(), bean.isIsSuccess());
		app().userinfo = bean.getData();
		app().isLogin = true;
		return mobile;
	}

	/** Saves the account as a login does, so that a push bind logs it in again. */
	protected static void remember(String mobile) {
		SpUtil.saveSPByKey(app(), "user", mobile);
		SpUtil.saveSPByKey(app(), "pwd", MD5.encodeMD5("123456"));
	}

	protected static RequestParams params(String... pairs) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return params;
	}

	/** Calls one HttpInvoke method and returns the server's answer. */
	protected static String call(String method, RequestParams params) throws Exception {
		final String[] answer = new String[1];
		HttpInvoke.class.getMethod(method, RequestParams.class, HttpCallBack.class).invoke(
				HttpInvoke.getInstance(), params, new HttpCallBack() {
					@Override
					public void httpResult(int statusCode, String result) {
						answer[0] = result;
					}
				});
		waitUntil(() -> answer[0] != null);
		return answer[0];
	}
}
