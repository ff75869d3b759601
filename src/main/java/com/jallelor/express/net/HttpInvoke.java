/*
 * A lazily created singleton that posts form requests through one shared AsyncHttpClient with a
 * 10-second timeout. Each public method passes a fixed HttpAPI endpoint and the caller's
 * parameters to invoke. invoke builds the full address, posts, and reports back through
 * HttpCallBack. Results arrive asynchronously: on success the body decoded as text, on failure the
 * status code with the throwable's text in place of a body. The client is built only in the
 * constructor, so getInstance must run before any request.
 */
package com.jallelor.express.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class HttpInvoke {

	/**
	 * Milliseconds passed to setTimeout, so 10000 makes requests give up after 10 seconds.
	 */
	private final int HTTP_TIME_OUT = 10000;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HttpInvoke httpInvoke;
	/**
	 * Static but assigned in the constructor, so it stays null until getInstance has run once.
	 */
	private static AsyncHttpClient asyncHttpClient;

	private HttpInvoke() {
		initAsyncHttp();
	}

	/**
	 * The first call builds the instance, and with it the client; later calls return the same
	 * object.
	 */
	public static HttpInvoke getInstance() {
		if (httpInvoke == null) {
			httpInvoke = new HttpInvoke();
		}
		return httpInvoke;
	}

	private void initAsyncHttp() {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(HTTP_TIME_OUT);
	}

	/**
	 * Central dispatch: picks the URL, posts with or without parameters, and sends both outcomes
	 * to callBack. invoke returns without waiting for the reply.
	 */
	private void invoke(final String apiurl, final RequestParams requestParams,
			final HttpCallBack callBack) {
		String serverUrl;
		// 进度查询接口使用完整地址，其余接口拼接到主服务器地址后
		if (apiurl.equals(HttpAPI.INVOKE_BILL_QUERY)) {
			serverUrl = apiurl;
		} else {
			serverUrl = HttpAPI.JALLELOR_IP + apiurl;
		}
		// A null requestParams selects the post overload without a body, which getFeedbackType
		// relies on. Every other public method forwards whatever params its caller gave.
		if (requestParams == null) {
			Log.w("请求的地址", serverUrl);
			asyncHttpClient.post(serverUrl, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// new String(byte[]) decodes using the platform default charset.
					callBack.httpResult(statusCode, new String(responseBody));
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// The failure text is the throwable's string form, not the server body.
					// Callers can tell success from failure only by statusCode.
					callBack.httpResult(statusCode, "" + error);
				}
			});
		} else {
			Log.w("请求的地址", serverUrl);
			// Same handling as the branch above, except the parameters are posted as the request
			// body.
			asyncHttpClient.post(serverUrl, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							callBack.httpResult(statusCode, new String(responseBody));
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							callBack.httpResult(statusCode, "" + error);
						}
					});
		}

	}

	// 登录
	public void login(RequestParams requestParams, HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_LOGIN, requestParams, httpCallBack);
	}

	// 注册
	public void register(RequestParams requestParams, HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_REGISTER, requestParams, httpCallBack);
	}

	// 登出
	public void logout(RequestParams requestParams, HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_LOGOUT, requestParams, httpCallBack);
	}

	// 获取验证码
	public void getCode(RequestParams requestParams, HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_CAPTCHA, requestParams, httpCallBack);
	}

	// 修改昵称
	public void changeNickName(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_MODIFYNN, requestParams, httpCallBack);
	}

	// 修改密码
	public void changePassword(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_MODIFYPWD, requestParams, httpCallBack);
	}

	// 找回密码
	public void findPassword(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_FINDPWD, requestParams, httpCallBack);
	}

	// 重设密码
	public void resetPassword(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_RESETPWD, requestParams, httpCallBack);
	}

	// 修改绑定手机号
	public void changeMobile(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.DOMAIN_INVOKE_MODIFYMOBILE, requestParams, httpCallBack);
	}

	// 意见反馈，获取投诉类型列表(无参数)
	public void getFeedbackType(HttpCallBack httpCallBack) {
		// This is the one method here that passes null, so the type list is fetched without
		// parameters.
		invoke(HttpAPI.INVOKE_COMPLAIN_TYPELIST, null, httpCallBack);
	}

	// 意见反馈，提交投诉
	public void submitFeedback(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_COMPLAIN_ADD, requestParams, httpCallBack);
	}

	// 新增发件地址
	public void AddNewAddress(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_MA_ADD, requestParams, httpCallBack);
	}

	// 编辑发件地址
	public void editAddress(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_MA_MODIFY, requestParams, httpCallBack);
	}

	// 获取发件地址
	public void getAddressList(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_MA_LIST, requestParams, httpCallBack);
	}

	// 按Id删除发件地址
	public void delAddressById(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_MA_DEL, requestParams, httpCallBack);
	}

	// 站点查询
	public void siteQuery(RequestParams requestParams, HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_SITE_QUERY, requestParams, httpCallBack);
	}

	// 站点查询关注列表
	public void siteFocusList(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_SITE_FOCUSLIST, requestParams, httpCallBack);
	}

	// 站点信息查询
	public void getServiceSiteInfo(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_SITE_SHOW, requestParams, httpCallBack);
	}

	// 站点是否关注
	public void getServiceSiteInfoFocus(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_SITE_ISFOCUS, requestParams, httpCallBack);
	}

	// 站点添加关注
	public void serviceSiteAddFocus(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_SITE_ADDFOCUS, requestParams, httpCallBack);
	}

	// 站点取消关注
	public void serviceSiteCancelFocus(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_SITE_CANCELFOCUS, requestParams, httpCallBack);
	}

	// 显示默认地址
	public void addressShowDefault(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_MA_SHOWDEFAULT, requestParams, httpCallBack);
	}

	// 运费计算
	public void yunFeiCalculate(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_FREIGHT_CALCULATE, requestParams, httpCallBack);
	}

	// 提交订单
	public void submitOrder(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_ORDER_ADD, requestParams, httpCallBack);
	}

	// 收发范围查询
	public void sendReceiveScopeQuery(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_SITE_RANGE, requestParams, httpCallBack);
	}

	// 消息设置
	public void msgSetting(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_MSG_SETTING, requestParams, httpCallBack);
	}

	// 订单进度查询(巴枪单号查询)
	public void billCodeQuery(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		// The equality check in invoke resolves this to the standalone bill-query address rather
		// than a path under JALLELOR_IP.
		invoke(HttpAPI.INVOKE_BILL_QUERY, requestParams, httpCallBack);
		
	}

	// 我的快件查询
	public void msgBillCodeQuery(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		// Posts to the main server's order list endpoint, not to the bill-query address used by
		// billCodeQuery.
		invoke(HttpAPI.INVOKE_ORDER_QUERY, requestParams, httpCallBack);
	}

	// 状态查询(查询订单的状态)
	public void statusQuery(RequestParams requestParams,
			HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_ORDER_PHONELIST, requestParams, httpCallBack);

	}

	// 检查新版本
	public void check4Update(RequestParams requestParams, HttpCallBack httpCallBack) {
		invoke(HttpAPI.INVOKE_VERSION_UPDATE, requestParams, httpCallBack);
	}

}
