/*
 * Shows one of four bundled HTML asset pages in a WebView, chosen by the flags of the starting
 * intent. initWidget must run before startInvoke, since it reads the flag that startInvoke maps to
 * a title and an asset URL. Links clicked in the page load in the same WebView. The back key steps
 * back through that page history before the activity handles it.
 */
package com.jallelor.express.main.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

public class AddedServicesAndIntroductionActivity extends BaseActivity
		implements View.OnKeyListener {

	private WebView webView;
	private int pageFlag;
	public static final int SERVICES_INTRODUCTION = 1;
	public static final int ADDED_SERVICES = 2;
	public static final int BAN_SEND_GOODS = 3;
	public static final int ABOUT_JALLELOR = 4;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_added_services_and_introduction);
	}

	@Override
	public void initWidget() {
		webView = (WebView) findViewById(R.id.services_webview);
		// The page choice travels as the intent's flags value, not as an extra, and is matched
		// against the constants above.
		pageFlag = getIntent().getFlags();
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void startInvoke() {
		// A flag outside 1 to 4 leaves the URL empty and the title id at -1.
		String url = "";
		int titleId = -1;
		if (pageFlag == SERVICES_INTRODUCTION) {
			titleId = R.string.services_introduction;
			url = "file:///android_asset/services_introduction.html";

		} else if (pageFlag == ADDED_SERVICES) {
			titleId = R.string.added_services;
			url = "file:///android_asset/added_services.html";

		} else if (pageFlag == BAN_SEND_GOODS) {
			titleId = R.string.ban_send_goods;
			url = "file:///android_asset/ban_send_goods.html";

		}else  if(pageFlag== ABOUT_JALLELOR){
			titleId = R.string.about_jallelor;
			url = "file:///android_asset/aboutUs.html";
		}

		setTitleText(titleId);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setOnKeyListener(this);
	}

	private class HelloWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				webView.goBack();
			}
			// Both down and up events are consumed while history remains, so back never reaches
			// the activity then; with no history, false lets back close the screen.
			return true;
		}
		return false;
	}
}
