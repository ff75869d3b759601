/*
 * Home screen fragment. It shows a banner pager of five drawables and routes taps on seven entry
 * views to their screens. Under BaseFragment's order, initWidget finds the banner, and startInvoke
 * gives the banner its adapter and makes this fragment the click listener of every id in ENTRIES.
 * onClick maps the tapped id to an activity class. For screens that need a member, it opens
 * LoginActivity instead while the application's isLogin flag is false.
 */
package com.jallelor.express.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallelor.express.activity.LoginActivity;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseFragment;
import com.jallelor.express.main.activity.ExtendedServiceActivity;
import com.jallelor.express.main.activity.MessageActivity;
import com.jallelor.express.main.activity.OrderOnlineActivity;
import com.jallelor.express.main.activity.SearchBill;
import com.jallelor.express.main.activity.ServiceNetworkActivity;
import com.jallelor.express.main.activity.StatusQuery;
import com.jallelor.express.main.activity.ToolsActivity;
import com.jallelor.express.widget.BannerViewPager;

/**
 * 首页：轮换图片和各功能入口
 */
public class MainFrag extends BaseFragment implements View.OnClickListener {

	private static final int[] BANNERS = { R.drawable.banner_1, R.drawable.banner_2,
			R.drawable.banner_3, R.drawable.banner_4, R.drawable.banner_5 };
	/**
	 * Every id here must exist in frag_home_page, because startInvoke calls setOnClickListener on
	 * findViewById's result with no null check. Each id also needs a case in onClick, or its tap
	 * does nothing.
	 */
	private static final int[] ENTRIES = { R.id.search_tracking_num, R.id.status_query,
			R.id.order_online, R.id.service_network, R.id.tools, R.id.extended_services,
			R.id.ring_msg };

	private BannerViewPager banner;

	@Override
	public View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_page, container, false);
	}

	@Override
	public void initWidget(View view) {
		banner = (BannerViewPager) view.findViewById(R.id.home_page_banner);
	}

	@Override
	public void startInvoke(View view) {
		// The adapter is built from the five BANNERS drawables, in that order.
		banner.setAdapter(new BannerViewPager.BannerAdapter(getActivity(), BANNERS));
		for (int id : ENTRIES) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		// 需要登录用户信息的页面
		boolean needLogin = true;
		// Bill search, tools and extended services open without login. Status query, online order,
		// service network and messages need one.
		switch (v.getId()) {
		case R.id.search_tracking_num:
			target = SearchBill.class;
			needLogin = false;
			break;
		case R.id.status_query:
			target = StatusQuery.class;
			break;
		case R.id.order_online:
			target = OrderOnlineActivity.class;
			break;
		case R.id.service_network:
			target = ServiceNetworkActivity.class;
			break;
		case R.id.tools:
			target = ToolsActivity.class;
			needLogin = false;
			break;
		case R.id.extended_services:
			target = ExtendedServiceActivity.class;
			needLogin = false;
			break;
		case R.id.ring_msg:
			target = MessageActivity.class;
			break;
		// An id outside the switch leaves target unassigned, so the method returns before using
		// it.
		default:
			return;
		}
		// Only the application's flag is checked here, not any stored token.
		if (needLogin && !QfkdApplication.getInstance().isLogin) {
			// 未登录,进入登录界面
			target = LoginActivity.class;
		}
		startActivity(new Intent(getActivity(), target));
	}
}
