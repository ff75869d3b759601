/*
 * "Mine" tab of MainActivity: shows the logged-in user's name and mobile and routes each row or
 * button to its screen. Login state lives in QfkdApplication's userinfo. logout clears it after
 * the server confirms, and onResume reads it to refresh the labels. A logout done in the settings
 * screen is reported back through onActivityResult, which returns the host to the home tab just as
 * a direct logout does.
 */
package com.jallelor.express.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.activity.GuideActivity;
import com.jallelor.express.activity.MainActivity;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseFragment;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.main.activity.AddedServicesAndIntroductionActivity;
import com.jallelor.express.main.activity.StatusQuery;
import com.jallelor.express.mine.activity.CommonAddressActivity;
import com.jallelor.express.mine.activity.MineConfigActivity;
import com.jallelor.express.mine.activity.MsgConfigActivity;
import com.jallelor.express.mine.activity.MyRedPacketActivity;
import com.jallelor.express.mine.activity.PersonalDataActivity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.CheckUpdateUtil;
import com.jallelor.express.util.SpUtil;

public class MineFrag extends BaseFragment implements View.OnClickListener {
	private View include;
	private TextView my_order;
	private TextView my_common_address;
	private TextView my_point;
	private TextView msg_config;//消息推送
	private TextView about_jallelor;//关于
	private TextView title;
	private LinearLayout layout_modify_userinfo;
	/**
	 * Reused for each navigation click; only the most recent one is kept.
	 */
	private Intent intent;
	private Button config;
	private TextView user_name;
	private TextView user_mobile;
	private Button logout;
	/**
	 * Response of the latest logout request, read inside its callback.
	 */
	private BaseEntity entity;
	private TextView guide_page;//引导页
	private TextView check_new;//检查更新
	/**
	 * Request code for the settings screen; onActivityResult checks it to recognize a logout made
	 * there.
	 */
	private static final int REQUEST_CODE_ISLOGOUT = 1003;
	private MainActivity mainActivity;
	/**
	 * Sent as the "flag" extra when GuideActivity is opened from this page.
	 */
	public static final int FLAG_CONFIG_TO_GUIDE = 1001;

	@Nullable
	@Override
	public View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
						 @Nullable Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the container to the fragment machinery.
		return inflater.inflate(R.layout.frag_mine_page,container,false);
	}

	@Override
	public void initWidget(View v) {
		include = v.findViewById(R.id.include);
		// The host must be a MainActivity, or this cast throws ClassCastException; its methods
		// handle navigation and error display later.
		mainActivity = (MainActivity) getActivity();
		// The title view is searched inside the included header, not in the whole page.
		title = (TextView) include.findViewById(R.id.activity_title_tv);
		my_order = (TextView) v.findViewById(R.id.my_order);
		my_common_address  = (TextView) v.findViewById(R.id.my_common_address);
		my_point = (TextView) v.findViewById(R.id.my_red_packet);
		config = (Button) v.findViewById(R.id.config);
		layout_modify_userinfo = (LinearLayout) v.findViewById(R.id.layout_modify_userinfo);
		user_name = (TextView) v.findViewById(R.id.user_name);
		user_mobile = (TextView) v.findViewById(R.id.user_mobile);
		msg_config = (TextView) v.findViewById(R.id.msg_config);
		about_jallelor = (TextView) v.findViewById(R.id.about_jallelor);
		check_new = (TextView) v.findViewById(R.id.check_new);
		guide_page = (TextView) v.findViewById(R.id.guide_page);
		logout = (Button) v.findViewById(R.id.logout);
		
	}

	@Override
	public void startInvoke(View v) {
		include.findViewById(R.id.activity_title_btn).setVisibility(View.GONE);
		title.setText(R.string.my_jallelor);
		
		my_order.setOnClickListener(this);
		my_common_address.setOnClickListener(this);
		my_point.setOnClickListener(this);
		config.setOnClickListener(this);
		layout_modify_userinfo.setOnClickListener(this);
		msg_config.setOnClickListener(this);
		about_jallelor.setOnClickListener(this);
		check_new.setOnClickListener(this);
		guide_page.setOnClickListener(this);
		logout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.msg_config:
				intent = new Intent(getActivity(), MsgConfigActivity.class);
				startActivity(intent);
				break;
			case R.id.about_jallelor:
				intent = new Intent(getActivity(),AddedServicesAndIntroductionActivity.class);
				// The screen-mode constant is passed through setFlags, which replaces any flags
				// already on the intent.
				intent.setFlags(AddedServicesAndIntroductionActivity.ABOUT_JALLELOR);
				startActivity(intent);
				break;
			case R.id.check_new:
				CheckUpdateUtil.Check4Update(mainActivity);
				break;
			case R.id.guide_page:
				intent = new Intent(getActivity(),GuideActivity.class);
				intent.putExtra("flag", FLAG_CONFIG_TO_GUIDE);
				startActivity(intent);
				break;
			case R.id.logout:
				logout();
				break;
			case R.id.config:
				intent = new Intent(getActivity(), MineConfigActivity.class);
				// Opened for a result so that onActivityResult can react when the user logs out
				// from settings.
				startActivityForResult(intent, REQUEST_CODE_ISLOGOUT);
				break;
			case R.id.layout_modify_userinfo:
				intent = new Intent(getActivity(), PersonalDataActivity.class);
				startActivity(intent);
				break;
			case R.id.my_order:
				intent = new Intent(getActivity(), StatusQuery.class);
				startActivity(intent);
				break;
			case R.id.my_common_address:
				intent = new Intent(getActivity(), CommonAddressActivity.class);
				startActivity(intent);
				break;
			case R.id.my_red_packet:
				intent = new Intent(getActivity(), MyRedPacketActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}
	/**
	 * Reads id and token from the logged-in userinfo before the request; the id is sent as text.
	 * Without userinfo (already logged out) it only shows the home tab.
	 */
	private void logout() {
		if (QfkdApplication.getInstance().userinfo == null) {
			mainActivity.setHomePageCheck();
			return;
		}
		int id = QfkdApplication.getInstance().userinfo.getId();
		String token = QfkdApplication.getInstance().userinfo.getToken();
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id + "");
		requestParams.put("token", token);
		HttpInvoke.getInstance().logout(requestParams, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String msg) {

				// Only a 200 response that parses with isSuccess true counts as logged out. A
				// parsed failure goes to msgError, and any other status code goes to httpError.
				if (statusCode == 200) {
					entity = ParseJson.fromJson(msg, BaseEntity.class);
					if (entity.isIsSuccess()) {
						toastPrintShort(getActivity(), "退出登录成功");
						// Local state is cleared in this order: login flag, userinfo, push
						// service, then the saved "user" preference. After that the home tab is
						// shown.
						QfkdApplication.getInstance().isLogin = false;
						QfkdApplication.getInstance().userinfo = null;
						// PushManager.stopWork stops the push service for the app context.
						PushManager.stopWork(getActivity().getApplicationContext());
						SpUtil.saveSPByKey(getActivity(), "user", "");
						mainActivity.setHomePageCheck(); // 跳转到首页
					} else {
						mainActivity.msgError(entity);
					}
				} else {
					mainActivity.httpError(statusCode, msg);
				}

			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置页退出登录后返回首页
		if (requestCode == REQUEST_CODE_ISLOGOUT && resultCode == Activity.RESULT_OK) {
			mainActivity.setHomePageCheck();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// After logout userinfo is null, so the labels are not updated and keep whatever text they
		// last showed.
		if(QfkdApplication.getInstance().userinfo != null) {
			user_name.setText(QfkdApplication.getInstance().userinfo.getDisplayName());
			user_mobile.setText(QfkdApplication.getInstance().userinfo.getMobile());
		}
	}

}
