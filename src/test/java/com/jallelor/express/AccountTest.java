/*
 * Robolectric tests of the account screens against the test server: register, login, password
 * reset, logout, profile changes and an expired session. Most tests start with AppTest.login,
 * which registers a fresh mobile and puts its UserInfo on the application. They then drive the
 * real activities by typing and clicking, and wait on the main looper for server answers. When a
 * screen starts another, the test takes the started intent, builds the next activity from it, and
 * hands results back with receiveResult.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.jallelor.express.activity.ForgetPwdActivity1;
import com.jallelor.express.activity.ForgetPwdActivity2;
import com.jallelor.express.activity.LoginActivity;
import com.jallelor.express.activity.MainActivity;
import com.jallelor.express.activity.RegisterActivity;
import com.jallelor.express.android.R;
import com.jallelor.express.entity.UserInfo;
import com.jallelor.express.entity.UserInfoBean;
import com.jallelor.express.mine.activity.ChangeMobileActivity;
import com.jallelor.express.mine.activity.ChangeNickNameActivity;
import com.jallelor.express.mine.activity.ChangePasswordActivity;
import com.jallelor.express.mine.activity.MineConfigActivity;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.server.TestServer;
import com.jallelor.express.util.MD5;
import com.jallelor.express.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends AppTest {

	/**
	 * Sends the MD5 hex of the password, the same form login and remember use. The result is only
	 * the server's success flag; it does not change the app's login state.
	 */
	private static boolean canLogin(String mobile, String password) throws Exception {
		return ParseJson.fromJson(call("login", params("mobile", mobile, "pwd", MD5.encodeMD5(password))),
				UserInfoBean.class).isIsSuccess();
	}

	@Test
	public void registerWithSmsCodeHandsTheAccountToLoginWhichLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.register_user);
		Intent request = started(login);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
		String mobile = TestServer.newMobile();
		type(register, R.id.input_mobile, mobile);
		click(register, R.id.send_code);
		// The send button is disabled straight after the tap, before any code arrives.
		assertFalse(register.findViewById(R.id.send_code).isEnabled());
		// Type 1 is the code kind used for registration, as AppTest.login also sends.
		waitUntil(() -> TestServer.get().smsCode(mobile, 1) != null);
		type(register, R.id.input_password1, "secret1");
		type(register, R.id.input_password2, "secret1");
		type(register, R.id.activation_code, TestServer.get().smsCode(mobile, 1));
		click(register, R.id.register_submit);
		// On success the register screen sets a result intent and finishes; that intent is passed
		// back to login below.
		waitUntil(register::isFinishing);

		// Delivers the register result to login by hand. Login then fills in the mobile from it,
		// which the next assertion checks.
		shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(register).getResultIntent());
		assertEquals(mobile, text(login, R.id.input_mobile));
		click(login, R.id.login);
		waitUntil(login::isFinishing);
		assertTrue(app().isLogin);
		assertEquals(mobile, app().userinfo.getMobile());
		// the push bind that follows logs the saved account in again
		String token = ((UserInfo) ReflectionHelpers.getField(login, "userInfo")).getToken();
		// A changed token shows that a second login happened after this one, which is the push
		// bind's auto-login.
		waitUntil(() -> !token.equals(app().userinfo.getToken()));
	}

	@Test
	public void loginSendsTheSavedPasswordBehindItsPlaceholderAndRefusesBadInput() throws Exception {
		String mobile = login();
		// remember stores the mobile and hashed password as a login would. Clearing isLogin makes
		// the login screen treat the user as logged out.
		remember(mobile);
		app().isLogin = false;
		LoginActivity login = start(LoginActivity.class);
		assertEquals(mobile, text(login, R.id.input_mobile));
		// The password field shows a fixed placeholder. Login still succeeds, so the activity must
		// send the saved password behind it.
		assertEquals("7215ee9c7d9d", text(login, R.id.input_password));
		click(login, R.id.login);
		waitUntil(login::isFinishing);
		assertTrue(app().isLogin);
		String token = ((UserInfo) ReflectionHelpers.getField(login, "userInfo")).getToken();
		waitUntil(() -> !token.equals(app().userinfo.getToken()));

		login = start(LoginActivity.class);
		// "12345" fails the mobile check before any request, so the toast is there at once without
		// waiting.
		type(login, R.id.input_mobile, "12345");
		click(login, R.id.login);
		assertEquals(login.getString(R.string.mobile_error), toast());
		type(login, R.id.input_mobile, mobile);
		type(login, R.id.input_password, "wrong");
		click(login, R.id.login);
		// A wrong password does reach the server, so the test waits for the server's error toast
		// and the screen stays open.
		waitUntil(() -> "手机号或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgotPasswordChecksTheCodeThenSetsANewPassword() throws Exception {
		String mobile = login();
		ForgetPwdActivity1 first = start(ForgetPwdActivity1.class);
		type(first, R.id.input_mobile, mobile);
		click(first, R.id.get_code);
		// Type 2 is the code kind the reset screen asks for.
		waitUntil(() -> TestServer.get().smsCode(mobile, 2) != null);
		// Appending a digit makes the code wrong, so the first submit is refused and the screen
		// stays.
		type(first, R.id.input_code, TestServer.get().smsCode(mobile, 2) + "0");
		click(first, R.id.submit);
		waitUntil(() -> "验证码错误".equals(toast()));
		type(first, R.id.input_code, TestServer.get().smsCode(mobile, 2));
		click(first, R.id.submit);
		waitUntil(first::isFinishing);

		// After a correct code, the first screen starts the second with the mobile as an extra,
		// then finishes.
		Intent next = started(first);
		assertEquals(mobile, next.getStringExtra("mobile"));
		ForgetPwdActivity2 second = Robolectric.buildActivity(ForgetPwdActivity2.class, next).setup().get();
		// Five characters are refused locally as too short; the seven of "newpass" are accepted.
		type(second, R.id.input_new_pwd, "12345");
		click(second, R.id.sure);
		assertEquals(second.getString(R.string.input_password_too_short), toast());
		type(second, R.id.input_new_pwd, "newpass");
		click(second, R.id.sure);
		waitUntil(second::isFinishing);
		assertTrue(canLogin(mobile, "newpass"));
	}

	@Test
	public void logoutOnTheMinePageAndInSettingsReturnsToTheHomeTab() throws Exception {
		String mobile = login();
		// The saved mobile is set so the test can check that logout clears it.
		SpUtil.saveSPByKey(app(), "user", mobile);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.mine_radio_button);
		assertEquals(mobile, text(main, R.id.user_mobile));
		click(main, R.id.logout);
		waitUntil(() -> !app().isLogin);
		// Logging out from the mine page also switches back to the home tab.
		assertTrue(((RadioButton) main.findViewById(R.id.home_radio_button)).isChecked());
		assertEquals("", SpUtil.readSPByKey(app(), "user"));
		// a second tap, once logged out, only shows the home tab again
		click(main, R.id.logout);
		assertTrue(((RadioButton) main.findViewById(R.id.home_radio_button)).isChecked());

		// The same MainActivity is reused; this time the logout goes through the settings page
		// opened from the mine tab.
		login();
		click(main, R.id.mine_radio_button);
		click(main, R.id.config);
		Intent request = started(main);
		MineConfigActivity config = Robolectric.buildActivity(MineConfigActivity.class, request).setup().get();
		click(config, R.id.logout);
		waitUntil(config::isFinishing);
		assertFalse(app().isLogin);
		// Handing the config screen's result code back makes MainActivity switch to the home tab.
		shadowOf(main).receiveResult(request, shadowOf(config).getResultCode(), null);
		assertTrue(((RadioButton) main.findViewById(R.id.home_radio_button)).isChecked());
	}

	@Test
	public void personalDataChangesNickNamePasswordAndMobile() throws Exception {
		String mobile = login();
		ChangeNickNameActivity nick = start(ChangeNickNameActivity.class);
		type(nick, R.id.change_user_name, "小快");
		click(nick, R.id.sure);
		waitUntil(nick::isFinishing);
		// getDisplayName now gives the nickname instead of the mobile.
		assertEquals("小快", app().userinfo.getDisplayName());

		ChangePasswordActivity pwd = start(ChangePasswordActivity.class);
		type(pwd, R.id.old_password, "123456");
		type(pwd, R.id.new_password, "654321");
		// The confirmation differs in its last digit, so the screen refuses before calling the
		// server.
		type(pwd, R.id.sure_password, "654320");
		click(pwd, R.id.sure);
		assertEquals(pwd.getString(R.string.input_password_not_match), toast());
		type(pwd, R.id.sure_password, "654321");
		click(pwd, R.id.sure);
		waitUntil(pwd::isFinishing);
		assertTrue(canLogin(mobile, "654321"));
		// canLogin has just logged in on the server, which ends the app's token as the
		// expired-session test shows. So the app takes a fresh UserInfo before the mobile change.
		app().userinfo = ParseJson.fromJson(call("login", params("mobile", mobile, "pwd",
				MD5.encodeMD5("654321"))), UserInfoBean.class).getData();

		ChangeMobileActivity change = start(ChangeMobileActivity.class);
		String newMobile = TestServer.newMobile();
		type(change, R.id.old_mobile, mobile);
		click(change, R.id.get_verify_code);
		// Type 3 is the code kind for changing the mobile, and it is sent to the old number.
		waitUntil(() -> TestServer.get().smsCode(mobile, 3) != null);
		type(change, R.id.new_mobile, newMobile);
		type(change, R.id.verify_code, TestServer.get().smsCode(mobile, 3));
		click(change, R.id.sure);
		waitUntil(change::isFinishing);
		assertEquals(newMobile, app().userinfo.getMobile());
		// The password still works after the number changes.
		assertTrue(canLogin(newMobile, "654321"));
	}

	@Test
	public void anExpiredSessionSendsTheUserToLogin() throws Exception {
		String mobile = login();
		// logging in elsewhere ends this session's token
		call("login", params("mobile", mobile, "pwd", MD5.encodeMD5("123456")));
		ChangeNickNameActivity nick = start(ChangeNickNameActivity.class);
		type(nick, R.id.change_user_name, "x");
		click(nick, R.id.sure);
		// With its token ended, the nickname request gets the login-expired answer. The app clears
		// isLogin, opens LoginActivity and shows the expiry toast.
		waitUntil(() -> !app().isLogin);
		assertEquals(LoginActivity.class.getName(), started(nick).getComponent().getClassName());
		assertEquals("登录已失效，请重新登录", toast());
	}
}
