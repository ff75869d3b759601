/*
 * Template base for activities. onCreate calls setContentView, looks up the shared
 * activity_title_tv view, then calls initWidget and startInvoke, so subclasses must set their
 * layout in setContentView before any views are used. It also handles the title back button in
 * onClick, hides the soft keyboard on pause, and provides one reused progress dialog, toast
 * helpers and two error handlers for subclasses to call from request callbacks.
 */
package com.jallelor.express.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelor.express.activity.LoginActivity;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.util.MessageUtil;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	private TextView titleTv;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// This is null when the layout has no title view; setTitleText then does nothing.
		titleTv = (TextView) findViewById(R.id.activity_title_tv);
		initWidget();
		startInvoke();
	}

	/**
	 * 设置Activity的布局文件 子方法内需要写main layout，例如：setContentView(R.layout.activity_main);
	 */
	public abstract void setContentView();

	/**
	 * 必须实现，用于Activity内部View的初始化
	 */
	public abstract void initWidget();

	/**
	 * 必须实现 ，用于Activity内部事件的启动
	 */
	public abstract void startInvoke();

	/**
	 * 返回上级页面事件，使用时，将返回按钮设置ID为activity_title_btn，回调方法中调用super
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_btn:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * 键盘事件，子界面pause后，键盘自动消失
	 */
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus is checked because hiding needs the window token of a focused view.
		if (imm.isActive() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 提供设置标题内容方法
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		if (titleTv != null && !TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
	}

	public void setTitleText(int resId) {
		// -1 means no title; any other id is resolved through getString.
		if (resId != -1) {
			setTitleText(getString(resId));
		}
	}

	/**
	 * 提供加载loading的方法
	 */
	protected void showProgressDialog() {
		showProgressDialog(getString(R.string.please_wait));
	}

	/**
	 * 提供加载loading的方法
	 * 
	 * @param msg
	 */
	protected void showProgressDialog(int msg) {
		showProgressDialog(getString(msg));
	}
	
	/**
	 * 提供加载loading的方法
	 * 
	 * @param msg
	 */
	protected void showProgressDialog(String msg) {
		// A single dialog is created on first use and reused; later calls only replace its
		// message. It is not cancelable, so it stays up until dismissProgressDialog is called.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setTitle(null);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * dismiss loading
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 通知框 网络请求错误提示
	 */
	public void httpError(int statusCode, String json) {
		// statusCode and json are ignored; every HTTP failure shows the same network-error toast.
		toastPrintShort(BaseActivity.this, getString(R.string.network_error));
	}

	/**
	 * 通知框 消息返回错误提示
	 */
	public void msgError(BaseEntity baseEntity) {
		String msg = "连接失败";
		if (baseEntity != null) {
			msg = baseEntity.getMsg();
			// A code of 101 also clears the login flag and opens LoginActivity; the entity's
			// message is toasted in either case.
			if (baseEntity.getCode() == 101) {
				QfkdApplication.getInstance().isLogin = false;
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}
		}
		toastPrintShort(BaseActivity.this, msg);
	}

	/**
	 * 通知框 提示信息
	 * 
	 * @param msg
	 */
	protected static void toastPrintShort(Context context, String msg) {
		MessageUtil.toastPrint(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 通知框 提示信息
	 * 
	 * @param msg
	 */
	protected void toastPrintShort(Context context, int msg) {
		// Resolves the resource id with getString, then toasts it the same way as the String
		// overload.
		MessageUtil.toastPrint(context, getString(msg), Toast.LENGTH_SHORT);
	}

}
