/*
 * Menu of three utility screens: a tap on each button opens the prohibited-goods list, the freight
 * calculator or the send/receive scope query.
 */
package com.jallelor.express.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

/**
 * 实用工具（运费查询，寄件范围查询，禁邮物品查询）
 */
public class ToolsActivity extends BaseActivity {
	// 禁邮物品
	private Button ban_send_goods;
	// 运费查询
	private Button send_expense_query;
	// 寄件范围查询
	private Button send_receive_scope;
	/**
	 * Reused for whichever screen was tapped last.
	 */
	private Intent intent;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_tools);

	}

	@Override
	public void initWidget() {
		ban_send_goods = (Button) findViewById(R.id.ban_send_goods);
		send_expense_query = (Button) findViewById(R.id.send_expense_query);
		send_receive_scope = (Button) findViewById(R.id.send_receive_scope);

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.tools);
		ban_send_goods.setOnClickListener(this);
		send_expense_query.setOnClickListener(this);
		send_receive_scope.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ban_send_goods:// 禁寄物品
			intent = new Intent(this, AddedServicesAndIntroductionActivity.class);
			// The prohibited-goods mode is passed as the intent's flags value rather than as an
			// extra.
			intent.setFlags(AddedServicesAndIntroductionActivity.BAN_SEND_GOODS);
			startActivity(intent);
			break;
		case R.id.send_expense_query:// 运费计算
			 intent = new Intent(this, YunFeiQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.send_receive_scope:// 收寄服务
			intent = new Intent(this, SendReceiveScopeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
