/*
 * Application subclass that keeps a static reference to itself, set in onCreate, along with shared
 * session state: the login flag, the current UserInfo, push-channel ids and the message-centre
 * flag. autoLogin reads the saved "user" and "pwd" entries and sends a login request with the
 * given push ids only when both are non-empty. On a 200 response whose body reports success, it
 * overwrites the saved credentials with the returned ones, sets isLogin and userinfo, and saves
 * the user to preferences.
 */
package com.jallelor.express.android;

import android.text.TextUtils;

import com.baidu.frontia.FrontiaApplication;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.entity.UserInfo;
import com.jallelor.express.entity.UserInfoBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.SpUtil;

public class QfkdApplication extends FrontiaApplication {
	// 定义一个静态的Application
	private static QfkdApplication application;
	private UserInfoBean bean;
	public String baiduChannelId;
	public String baiduUserId;
	public boolean isLogin = false;
	public static String FIRST_LAUNCH = "first_launch";
	public UserInfo userinfo;
	// 点击通知后由主页面跳转到消息中心
	public boolean toMessageCenter = false;

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized QfkdApplication getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		// The instance is assigned before super.onCreate, so it is already set while the parent's
		// onCreate runs.
		application = this;
		super.onCreate();
	}

	/**
	 * 1.获取用户名和密码 2.如果都不为空 3.自动登录
	 */
	public void autoLogin(String baiduuserid, String baiduchaid) {
		String mobile = SpUtil.readSPByKey(this, "user");
		String pwd = SpUtil.readSPByKey(this, "pwd");
		if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd)) {
			RequestParams params = new RequestParams();
			params.put("Mobile", mobile);
			params.put("pwd", pwd);
			params.put("Baiduuserid", baiduuserid);
			params.put("Baiduchaid", baiduchaid);
			params.put("Sbtype", 0);
			HttpInvoke.getInstance().login(params, new HttpCallBack() {

				@Override
				public void httpResult(int statusCode, String json) {
					// Non-200 responses and unsuccessful bodies leave isLogin and the saved
					// credentials unchanged.
					if (statusCode == 200) {
						bean = ParseJson.fromJson(json, UserInfoBean.class);
						if (bean.isIsSuccess()) {
							UserInfo userInfo = bean.getData();
							SpUtil.saveSPByKey(QfkdApplication.this, "user",
									userInfo.getMobile());
							SpUtil.saveSPByKey(QfkdApplication.this, "pwd",
									userInfo.getPwd());
							QfkdApplication.getInstance().isLogin = true;
							QfkdApplication.getInstance().userinfo = userInfo;
							userInfo.saveSp(QfkdApplication.this);
						}

					}

				}
			});

		}
	}

}
