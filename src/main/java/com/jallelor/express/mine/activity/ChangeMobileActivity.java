/*
 * Changes the account's phone number: a verification code is requested for the old number, and
 * then the old number, new number and code are sent together with the login token. A 60-second
 * resend countdown is stored as an absolute deadline in shared preferences under "remain_time", so
 * a countdown that is still running resumes when the screen is reopened. Tapping the confirm
 * button or pressing the keyboard's Go action on the code field both run changeMobile. On success
 * the cached user info gets the new number and the activity finishes.
 */
package com.jallelor.express.mine.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.MatchUtil;
import com.jallelor.express.util.RemainTime;
import com.jallelor.express.util.SpUtil;

/**
 * 类描述:修改手机号
 */
public class ChangeMobileActivity extends BaseActivity implements TextView.OnEditorActionListener {

	private EditText oldMobileEdit;
	private EditText newMobileEdit;
	private EditText verifyCodeEdit;
	private TextView getVerifyCode;
	private Button sure;

	/**
	 * Absolute deadline in epoch milliseconds, not a duration.
	 */
	private long nextTime;
	private RemainTime remainTime;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_change_mobile);
	}

	@Override
	public void initWidget() {
		oldMobileEdit = (EditText) findViewById(R.id.old_mobile);
		newMobileEdit = (EditText) findViewById(R.id.new_mobile);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		getVerifyCode = (TextView) findViewById(R.id.get_verify_code);
		sure = (Button) findViewById(R.id.sure);
		// The countdown resumes from the absolute deadline saved under "remain_time", counted in
		// 1000 ms steps.
		remainTime = new RemainTime(SpUtil.readLongSP(this, "remain_time") - System.currentTimeMillis(), 1000,
				this, getVerifyCode);
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.change_user_mobile);
		getVerifyCode.setOnClickListener(this);
		sure.setOnClickListener(this);
		verifyCodeEdit.setOnEditorActionListener(this);
		// When the saved deadline has already passed, the duration given to RemainTime is zero or
		// negative.
		remainTime.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_verify_code:
			getVerifyCode();
			break;
		case R.id.sure:
			changeMobile();
			break;
		}
	}

	//获取验证码
	private void getVerifyCode(){
		String mobile = oldMobileEdit.getEditableText().toString().trim();
		// Only the old number is checked before a code is requested.
		if(!MatchUtil.IsHandset(mobile)){
			toastPrintShort(ChangeMobileActivity.this, R.string.input_right_phone);
		}else{
			// The deadline is set 60000 ms, or 60 seconds, from now.
			nextTime = System.currentTimeMillis() + 60000;
			SpUtil.saveLongSP(this,"remain_time",nextTime);
			// The running timer is cancelled before it is replaced, so two timers never update the
			// same TextView.
			remainTime.cancel();
			// Reading the value back right after saving it gives a duration of about 60000 ms.
			remainTime = new RemainTime(SpUtil.readLongSP(this, "remain_time") - System.currentTimeMillis(), 1000,
					this, getVerifyCode);
			remainTime.start();
			RequestParams requestParams = new RequestParams();
			requestParams.put("mobile", mobile);
			requestParams.put("type", 3);
			// The countdown has already started, so resending stays locked for 60 seconds even if
			// this request fails.
			HttpInvoke.getInstance().getCode(requestParams, new HttpCallBack() {
				@Override
				public void httpResult(int statusCode, String json) {
					if(statusCode == 200){
						BaseEntity entity = ParseJson.fromJson(json, BaseEntity.class);
						if(entity.isIsSuccess()){
							toastPrintShort(ChangeMobileActivity.this, R.string.get_code_success);
						}else{
							msgError(entity);
						}
					}else{
						httpError(statusCode,json);
					}
				}
			});
		}
	}

	//修改手机号
	private void changeMobile(){
		final String oldMobile = oldMobileEdit.getEditableText().toString().trim();
		final String newMobile = newMobileEdit.getEditableText().toString().trim();
		String token = QfkdApplication.getInstance().userinfo.getToken();
		String code = verifyCodeEdit.getEditableText().toString().trim();
		if(!MatchUtil.IsHandset(oldMobile)){
			toastPrintShort(ChangeMobileActivity.this, R.string.input_right_old_phone);
			oldMobileEdit.requestFocus();
		}else if(!MatchUtil.IsHandset(newMobile)){
			toastPrintShort(ChangeMobileActivity.this, R.string.input_right_new_phone);
			newMobileEdit.requestFocus();
		}else{
			RequestParams requestParams = new RequestParams();
			requestParams.put("token",token);//登录凭证
			requestParams.put("oldMobile",oldMobile);//旧手机号
			requestParams.put("newMobile", newMobile);//新手机号
			requestParams.put("code", code);//验证码
			showProgressDialog();
			HttpInvoke.getInstance().changeMobile(requestParams,
					new HttpCallBack() {
				@Override
				public void httpResult(int statusCode, String json) {
					dismissProgressDialog();
					if (statusCode == 200) {
						BaseEntity baseEntity = ParseJson.fromJson(json,BaseEntity.class);
						if (baseEntity.isIsSuccess()) {
							toastPrintShort(ChangeMobileActivity.this, R.string.change_phone_success);
							// Updating the in-memory user info lets later requests in the app read
							// the new number.
							QfkdApplication.getInstance().userinfo.setMobile(newMobile);
							finish();
						}else {
							msgError(baseEntity);
						}
					}else {
						httpError(statusCode,json);
					}
				}
			});
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Go action is handled and returns true to consume it; any other action returns
		// false and falls back to default handling.
		if(actionId == EditorInfo.IME_ACTION_GO){
			InputMethodManager imm=(InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only if the input method is active, before changeMobile runs.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
			}
			changeMobile();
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
