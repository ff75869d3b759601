/*
 * Registration screen that runs a resend countdown on the send-code view, requests a verification
 * code, and submits the new account. initWidget builds a RemainTime from the "remain_time"
 * deadline saved in SharedPreferences, and startInvoke starts it, so a running cooldown carries
 * over when the screen is reopened. Tapping send-code checks the mobile number, saves a deadline
 * 60 seconds ahead, restarts the countdown and requests a code. Tapping submit, or the keyboard's
 * Go action on the code field, runs register, which on server success returns mobile and password
 * to the caller and finishes. Both request callbacks write the shared userInfoBean and report
 * failures through msgError and httpError.
 */
package com.jallelor.express.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.UserInfoBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.MD5;
import com.jallelor.express.util.MatchUtil;
import com.jallelor.express.util.RemainTime;
import com.jallelor.express.util.SpUtil;

public class RegisterActivity extends BaseActivity implements
		TextView.OnEditorActionListener {
	private EditText input_mobile, input_password1, input_password2;
	private ImageView submit;
	private EditText input_code;
	private TextView get_code;
	/**
	 * Absolute deadline in epoch milliseconds before which no new code should be requested; it is
	 * also saved under "remain_time".
	 */
	private long nextTime;
	private RemainTime remainTime;
	private Intent data;
	private UserInfoBean userInfoBean;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initWidget() {
		input_mobile = (EditText) findViewById(R.id.input_mobile);
		input_password1 = (EditText) findViewById(R.id.input_password1);
		input_password2 = (EditText) findViewById(R.id.input_password2);
		input_code = (EditText) findViewById(R.id.activation_code);
		get_code = (TextView) findViewById(R.id.send_code);
		submit = (ImageView) findViewById(R.id.register_submit);
		// The countdown length is the saved deadline minus now, ticking every 1000 ms; for
		// example, a deadline 45,000 ms ahead gives a 45 s countdown, and a deadline already
		// passed gives a negative length.
		remainTime = new RemainTime(SpUtil.readLongSP(this, "remain_time")
				- System.currentTimeMillis(), 1000, this, get_code);
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.register);
		get_code.setOnClickListener(this);
		submit.setOnClickListener(this);
		input_code.setOnEditorActionListener(this);
		remainTime.start();
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the shared title back button before this screen's own ids are
		// checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_code:
			sendCode(input_mobile);
			break;
		case R.id.register_submit:
			register(input_mobile,input_password1,input_password2,input_code);
			break;
		default:
			break;
		}

	}

	private void sendCode(EditText input_mobile) {
		final String account = input_mobile.getEditableText().toString().trim();
		if (!MatchUtil.IsHandset(account)) {
			toastPrintShort(RegisterActivity.this,
					getString(R.string.mobile_error));
			input_mobile.requestFocus();
			
		}else {
			// The deadline is saved before the request is sent, so the cooldown applies even if
			// the request later fails.
			nextTime = System.currentTimeMillis() + 60 * 1000;
			SpUtil.saveLongSP(this,"remain_time",nextTime);
			// The old timer is cancelled so two timers never update get_code at once; the new one
			// reads the deadline back, which gives about 60,000 ms.
			remainTime.cancel();
			remainTime = new RemainTime(SpUtil.readLongSP(this, "remain_time")
					- System.currentTimeMillis(), 1000, this,get_code);
			remainTime.start();
			RequestParams ajaxParams = new RequestParams();
			ajaxParams.put("mobile", account);
			ajaxParams.put("type", 1);
			HttpInvoke.getInstance().getCode(ajaxParams, new HttpCallBack() {

				@Override
				public void httpResult(int statusCode, String json) {
					if (statusCode == 200) {
						userInfoBean = ParseJson.fromJson(json,
								UserInfoBean.class);
						if (userInfoBean.isIsSuccess()) {
							toastPrintShort(RegisterActivity.this,
									getString(R.string.get_code_success));
						} else {
							msgError(userInfoBean);
						}
					} else {
						httpError(statusCode, json);
					}

				}
			});
		}
	}

	private void register(EditText input_mobile,EditText pwd1,EditText pwd2,EditText activationCode) {
		final String account = input_mobile.getEditableText().toString().trim();
		final String password =pwd1.getEditableText().toString().trim();
		String surePassword = pwd2.getEditableText().toString().trim();
		String code =activationCode.getEditableText().toString().trim();
		// Checks run in this order and stop at the first failure, each showing a toast and
		// focusing a field; for example, a 5-character password fails here even when the
		// confirmation matches.
		if (!MatchUtil.IsHandset(account)) {
			toastPrintShort(RegisterActivity.this, R.string.input_right_phone);
			input_mobile.requestFocus();
		} else if (password.length()<6) {
			toastPrintShort(RegisterActivity.this,
					R.string.input_password_too_short);
			pwd1.requestFocus();
		} else if (TextUtils.isEmpty(surePassword)) {
			toastPrintShort(RegisterActivity.this,
					R.string.input_sure_password);
			pwd2.requestFocus();
		} else if (!password.equals(surePassword)) {
			toastPrintShort(RegisterActivity.this,
					R.string.input_password_not_match);
			// On a mismatch, focus goes back to the first password field, not the confirmation.
			pwd1.requestFocus();
		} else if (TextUtils.isEmpty(code)) {
			toastPrintShort(RegisterActivity.this,
					R.string.input_verify_code);
			activationCode.requestFocus();
		} else {
			RequestParams ajaxParams = new RequestParams();
			ajaxParams.put("mobile", account);
			// The server receives the MD5 digest of the trimmed password, while the plain trimmed
			// password is what goes back to the caller below.
			ajaxParams.put("pwd", MD5.encodeMD5(password));
			ajaxParams.put("code", code);
			HttpInvoke.getInstance().register(ajaxParams, new HttpCallBack() {

				@Override
				public void httpResult(int statusCode, String json) {
					if (statusCode == 200) {
						userInfoBean = ParseJson.fromJson(json,
								UserInfoBean.class);
						if (userInfoBean.isIsSuccess()) {
							toastPrintShort(RegisterActivity.this,
									R.string.register_success);
							// The caller gets mobile and password as extras with RESULT_OK, which
							// it can read only if it started this screen for a result.
							data = new Intent();
							data.putExtra("mobile", account);
							data.putExtra("password", password);
							setResult(RESULT_OK, data);
							RegisterActivity.this.finish();
						} else {
							msgError(userInfoBean);
						}
					} else {
						httpError(statusCode, json);
					}

				}
			});
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Go action is consumed: it hides the keyboard and submits. Returning false for
		// other actions leaves them to the system.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);

			}
			register(input_mobile,input_password1,input_password2,input_code);
			return true;

		}

		return false;
	}

	//关闭页面时停止计时，剩余时间仍保存在 remain_time 中
	@Override
	protected void onDestroy() {
		super.onDestroy();
		remainTime.cancel();
	}
}
