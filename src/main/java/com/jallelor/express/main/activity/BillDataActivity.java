/*
 * Displays the bill data screen as a static layout with its title set; it binds no widgets and
 * does no network work.
 */
package com.jallelor.express.main.activity;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

public class BillDataActivity extends BaseActivity {
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bill_data);
	}

	@Override
	public void initWidget() {

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.bill_data);
	}
}
