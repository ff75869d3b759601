/*
 * Menu page for extra services with four buttons that share one click handler. The call button
 * only shows a message. The two service buttons open AddedServicesAndIntroductionActivity and pass
 * a different constant in the Intent flags to pick what it shows. The complaint button opens
 * ComplainAndFeedbackActivity. Listeners are attached in startInvoke, after initWidget has looked
 * up the views.
 */
package com.jallelor.express.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.util.MessageUtil;

/**
 * 增值服务
 * 
 */

public class ExtendedServiceActivity extends BaseActivity {

	private ImageView call_service;
	private Button complainBtn, services_introduction, added_services;
	/**
	 * Reused across clicks; each case builds a new Intent before starting it.
	 */
	private Intent intent;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_extended_services);
	}

	@Override
	public void initWidget() {
		call_service = (ImageView) findViewById(R.id.call_service);
		complainBtn = (Button) findViewById(R.id.complain_and_feedback);
		services_introduction = (Button) findViewById(R.id.services_introduction);
		added_services = (Button) findViewById(R.id.added_services);
		
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.extended_services);
		call_service.setOnClickListener(this);
		complainBtn.setOnClickListener(this);
		services_introduction.setOnClickListener(this);
		added_services.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.call_service:
			// Opens no page; it only shows a fixed text.
			MessageUtil.showMessage(this, "客服正在睡觉");
			break;
		case R.id.services_introduction:
			intent = new Intent(this, AddedServicesAndIntroductionActivity.class);
			// Both buttons open the same page, and only the flags value differs.
			intent.setFlags(AddedServicesAndIntroductionActivity.SERVICES_INTRODUCTION);
			startActivity(intent);
			break;
		case R.id.added_services:
			intent = new Intent(this, AddedServicesAndIntroductionActivity.class);
			intent.setFlags(AddedServicesAndIntroductionActivity.ADDED_SERVICES);
			startActivity(intent);
			break;
		case R.id.complain_and_feedback:
			// No data is passed; the feedback page fetches its own categories.
			intent = new Intent(this, ComplainAndFeedbackActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
