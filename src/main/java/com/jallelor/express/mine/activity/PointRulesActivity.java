/*
 * Static rules page that only sets its layout and title; initWidget is empty because nothing on
 * the page is looked up or changed.
 */
package com.jallelor.express.mine.activity;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

public class PointRulesActivity extends BaseActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_point_rules);
	}

	@Override
	public void initWidget() {


	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.point_rule_title);
	}
}
