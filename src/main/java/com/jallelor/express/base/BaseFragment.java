/*
 * Base for the app's fragments that fixes the setup order. onCreateView first calls the subclass's
 * onCreate to inflate the layout, then initWidget to find views in it, then startInvoke to attach
 * adapters and listeners, and returns that view. Because of this order, startInvoke can use fields
 * that initWidget stored. toastPrintShort shows a short toast through MessageUtil.
 */
package com.jallelor.express.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jallelor.express.util.MessageUtil;

public abstract class BaseFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = onCreate(inflater, container, savedInstanceState);
		initWidget(view);
		startInvoke(view);
		return view;
	}

	/**
	 * 返回Fragment的布局，例如：return inflater.inflate(R.layout.xxx, container, false);
	 */
	public abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState);

	/**
	 * 必须实现，用于Fragment内部View的初始化
	 */
	public abstract void initWidget(View view);

	/**
	 * 必须实现 ，用于Fragment内部事件的启动
	 */
	public abstract void startInvoke(View view);

	/**
	 * 通知框 提示信息
	 */
	protected static void toastPrintShort(Context context, String msg) {
		MessageUtil.toastPrint(context, msg, Toast.LENGTH_SHORT);
	}
}
