/*
 * Fragment-based counterpart of BaseActivity, with the same onCreate order and the same title,
 * dialog, toast and error helpers. It also caches the support FragmentManager before initWidget,
 * so subclasses can call addFragmentStack from initWidget or startInvoke. addFragmentStack shows
 * one fragment from a list and hides the rest in a single transaction, adding the chosen one to
 * its container only the first time, so switching keeps existing fragment instances. Unlike
 * BaseActivity, it has no keyboard-hiding onPause and no int overload of toastPrintShort.
 */
package com.jallelor.express.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelor.express.activity.LoginActivity;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.util.MessageUtil;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView titleTv;// 标题文本
	private FragmentManager fragmentManager; // 调用fragment的管理者
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		titleTv = (TextView) findViewById(R.id.activity_title_tv);
		// Set before initWidget because subclasses may add fragments there.
		fragmentManager = getSupportFragmentManager();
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
	 * 返回上级页面事件，使用时，将返回按钮设置ID为activity_title_btn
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
		if (resId != -1) {
			setTitleText(getString(resId));
		}
	}

	/**
	 * 通知框 网络请求错误提示
	 */
	public void httpError(int statusCode, String json) {
		// statusCode and json are ignored; every HTTP failure shows the same network-error toast.
		toastPrintShort(BaseFragmentActivity.this,
				getString(R.string.network_error));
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
		toastPrintShort(BaseFragmentActivity.this, msg);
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
		// A single dialog is created on first use and reused; it is not cancelable, so only
		// dismissProgressDialog hides it.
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
	 * 通知框 提示信息
	 * 
	 * @param msg
	 */
	protected static void toastPrintShort(Context context, String msg) {
		MessageUtil.toastPrint(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 添加Fragment
	 * 
	 * @param fragmentList
	 * @param add2LayoutId
	 * @param position
	 */
	protected void addFragmentStack(List<BaseFragment> fragmentList,
			int add2LayoutId, int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = fragmentList.get(position);
		// The isAdded check stops a fragment from being added to the container twice when it is
		// selected again.
		if (!fragment.isAdded()) {
			ft.add(add2LayoutId, fragment);
		}
		// The loop also hides list entries that were never added. For example, with three
		// fragments and position 1, index 1 is shown and indexes 0 and 2 are hidden.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (i == position) {
				ft.show(fragmentList.get(i));
			} else {
				ft.hide(fragmentList.get(i));
			}
		}
		// commit schedules the transaction, which the FragmentManager applies asynchronously.
		ft.commit();
	}

}
