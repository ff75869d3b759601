/*
 * Personal data menu: each of three rows opens its own editing screen (nickname, password or
 * mobile) through onClick, and nothing is returned to this screen.
 */
package com.jallelor.express.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

public class PersonalDataActivity extends BaseActivity {
	private TextView changeUserName;
	private TextView changeUserPwd;
	private TextView changeUserMobile;
	/**
	 * Reused for whichever screen was opened last; it holds no state between clicks.
	 */
	private Intent intent;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_personal_data);
	}

	@Override
	public void initWidget() {
		changeUserName = (TextView)findViewById(R.id.change_user_name);
		changeUserPwd = (TextView)findViewById(R.id.change_user_pwd);
		changeUserMobile = (TextView)findViewById(R.id.change_user_mobile);
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.personal_data);
		changeUserName.setOnClickListener(this);
		changeUserPwd.setOnClickListener(this);
		changeUserMobile.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Maps each row id to its target activity; clicks on any other view go only to the base
		// handler.
		switch (v.getId()) {
		case R.id.change_user_name:
			intent = new Intent(PersonalDataActivity.this, ChangeNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.change_user_pwd:
			intent = new Intent(PersonalDataActivity.this, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.change_user_mobile:
			intent = new Intent(PersonalDataActivity.this, ChangeMobileActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	

}
