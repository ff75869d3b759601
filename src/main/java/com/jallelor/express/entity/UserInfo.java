/*
 * The logged-in member as parsed from the login answer. The display name falls back from the
 * nickname to the mobile. saveSp stores id, token and nickname, but not the mobile or password.
 */
package com.jallelor.express.entity;

import android.content.Context;
import android.text.TextUtils;

import com.jallelor.express.util.SpUtil;

/**
 * The logged-in member, as the login answer carries it in Data.
 */
public class UserInfo {

	private int Id;
	private String Token;
	private String Mobile;
	private String Pwd;
	private String NickName;

	public int getId() {
		return Id;
	}

	public String getToken() {
		return Token;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPwd() {
		return Pwd;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	/**
	 * 显示名称：有昵称显示昵称，否则显示手机号
	 */
	public String getDisplayName() {
		// An empty nickname counts as missing, so "" shows the mobile.
		return TextUtils.isEmpty(NickName) ? Mobile : NickName;
	}

	/**
	 * 保存用户信息到sp
	 */
	public void saveSp(Context context) {
		// Each save commits on its own, so this makes three separate writes.
		SpUtil.saveIntSP(context, "id", Id);
		SpUtil.saveSPByKey(context, "token", Token);
		SpUtil.saveSPByKey(context, "nickname", NickName);
	}
}
