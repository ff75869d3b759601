/*
 * Holds the server endpoints that the networking code posts to. Most of them are relative paths
 * that HttpInvoke.invoke appends to JALLELOR_IP. INVOKE_BILL_QUERY alone is a full address, and
 * invoke spots it by string equality and posts to it unchanged. Both base addresses read the
 * express.server system property when the class is loaded, so the property must be set before the
 * class is first used. Each base falls back to its own built-in address when the property is
 * absent.
 */
package com.jallelor.express.net;

public class HttpAPI {

	// 服务器地址可由系统属性 express.server 指定（如 http://127.0.0.1:8080/），默认为正式地址
	private static final String SERVER = System.getProperty("express.server");
	/**
	 * The paths below are joined to this base by plain concatenation, so a property value without
	 * a trailing slash would glue the host straight onto the path.
	 */
	public static final String JALLELOR_IP = SERVER != null ? SERVER : "http://api.express.example/";
	/**
	 * None of these relative paths starts with a slash, so each one needs the base address to end
	 * in one.
	 */
	public static final String DOMAIN_INVOKE_LOGIN = "Invoke/Login.ashx";
	public static final String DOMAIN_INVOKE_REGISTER = "Invoke/Register.ashx";
	public static final String DOMAIN_INVOKE_LOGOUT = "Invoke/Logout.ashx";
	public static final String DOMAIN_INVOKE_CAPTCHA = "Invoke/Captcha.ashx";
	public static final String DOMAIN_INVOKE_MODIFYNN = "Invoke/ModifyNN.ashx";
	public static final String DOMAIN_INVOKE_MODIFYPWD = "Invoke/ModifyPwd.ashx";
	public static final String DOMAIN_INVOKE_FINDPWD = "Invoke/FindPwd.ashx";
	public static final String DOMAIN_INVOKE_RESETPWD = "Invoke/ResetPwd.ashx";
	public static final String DOMAIN_INVOKE_MODIFYMOBILE = "Invoke/ModifyMobile.ashx";
	/**
	 * Backs msgBillCodeQuery on the main server. It is separate from INVOKE_BILL_QUERY, which
	 * backs billCodeQuery.
	 */
	public static final String INVOKE_ORDER_QUERY = "Invoke/Order/List.ashx";
	//意见反馈地址
	public static final String INVOKE_COMPLAIN_ADD = "Invoke/Complain/Add.ashx"; //投诉提交接口
	public static final String INVOKE_COMPLAIN_TYPELIST = "Invoke/Complain/TypeList.ashx"; //投诉类型列表
	
	public static final String INVOKE_MA_ADD = "Invoke/MA/Add.ashx";   //新增发件地址
	public static final String INVOKE_MA_MODIFY = "Invoke/MA/Modify.ashx"; //修改发件地址
	public static final String INVOKE_MA_LIST = "Invoke/MA/List.ashx"; //发件地址列表
	public static final String INVOKE_MA_DEL = "Invoke/MA/Del.ashx";  //删除发件地址
	public static final String INVOKE_SITE_QUERY = "Invoke/Site/Query.ashx"; //站点查询
	public static final String INVOKE_SITE_FOCUSLIST = "Invoke/Site/FocusList.ashx"; //关注列表查询
	public static final String INVOKE_SITE_SHOW = "Invoke/Site/Show.ashx"; //站点信息查询
	public static final String INVOKE_SITE_ISFOCUS = "Invoke/Site/IsFocus.ashx"; //站点是否已经关注
	public static final String INVOKE_SITE_ADDFOCUS = "Invoke/Site/AddFocus.ashx"; //站点添加关注
	public static final String INVOKE_SITE_CANCELFOCUS = "Invoke/Site/CancelFocus.ashx"; //取消关注
	public static final String INVOKE_FREIGHT_CALCULATE = "Invoke/Freight/Calculate.ashx"; //运费计算
	public static final String INVOKE_MSG_SETTING = "Invoke/MessSetting.ashx"; //消息设置
	public static final String INVOKE_MA_SHOWDEFAULT = "Invoke/MA/ShowDefault.ashx"; //显示默认地址
	public static final String INVOKE_ORDER_PHONELIST = "Invoke/Order/PhoneList.ashx"; //手机端获取订单
	public static final String INVOKE_ORDER_ADD = "Invoke/Order/Add.ashx"; //订单提交
	public static final String INVOKE_SITE_RANGE = "Invoke/Site/Range.ashx"; //站点接货范围
	public static final String INVOKE_VERSION_UPDATE = "Invoke/Banben.ashx"; //检查版本更新
	//发货进度查询地址
	public static final String INVOKE_BILL_QUERY = (SERVER != null ? SERVER : "http://203.0.113.10:7989/")
			+ "TaoBaoInterfaceCod/billQuery.do";
	
}
