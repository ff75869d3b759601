/*
 * Screen titled with my_red_packet whose one button opens PointRulesActivity.
 */
package com.jallelor.express.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

/**
 *我的积分界面
 * 
 */
public class MyRedPacketActivity extends BaseActivity {

	private Button know_point_rules;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my_red_packet);
	}

	@Override
	public void initWidget() {
		know_point_rules = (Button)findViewById(R.id.know_point_rules);
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.my_red_packet);
		// Passing this as the listener compiles only because BaseActivity is a
		// View.OnClickListener; the override below adds routing for the rules button.
		know_point_rules.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.know_point_rules:
			Intent intent = new Intent(MyRedPacketActivity.this, PointRulesActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
