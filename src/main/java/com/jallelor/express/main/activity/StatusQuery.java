/*
 * Hosts the send-status and receive-status tabs of the status query screen. A radio group swaps
 * between two StatusQuerySendFrag instances kept in fragmentList, at index 0 for send and index 1
 * for receive. A history icon opens HistoryActivity.
 */
package com.jallelor.express.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseFragment;
import com.jallelor.express.base.BaseFragmentActivity;
import com.jallelor.express.main.fragment.StatusQuerySendFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态查询主界面
 */
public class StatusQuery extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup status_query_radio_group;
	private RadioButton sendButton;

	// 两个fragment变量
	private StatusQuerySendFrag sendFrag;
	/**
	 * This is the same class as sendFrag, but a separate instance used for the receive tab, which
	 * asks for the receive status (argument "type" 2).
	 */
	private StatusQuerySendFrag receiveFrag;
	// 查询历史按钮
	private ImageView view_history;

	/**
	 * The index order matters: onCheckedChanged passes 0 for the send tab and 1 for the receive
	 * tab to addFragmentStack.
	 */
	private List<BaseFragment> fragmentList;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_status_query);
	}

	@Override
	public void initWidget() {
		status_query_radio_group = (RadioGroup) findViewById(R.id.status_query_radio_group);
		sendButton = (RadioButton) findViewById(R.id.send);

		view_history = (ImageView) findViewById(R.id.view_history);
		// 更换fragment的List
		fragmentList = new ArrayList<BaseFragment>();
		// The send instance gets no arguments, while the receive instance carries "type" 2.
		sendFrag = new StatusQuerySendFrag();
		receiveFrag = new StatusQuerySendFrag();
		Bundle receive = new Bundle();
		receive.putInt("type", 2);
		receiveFrag.setArguments(receive);

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.status_query);
		fragmentList.add(sendFrag);
		fragmentList.add(receiveFrag);

		status_query_radio_group.setOnCheckedChangeListener(this);
		// Checking the button after the listener is attached triggers onCheckedChanged, which
		// shows the send fragment on first display.
		sendButton.setChecked(true);

		view_history.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.send:// 寄件状态
			addFragmentStack(fragmentList, R.id.frame_layout, 0);
			break;
		case R.id.receive:// 收件状态
			addFragmentStack(fragmentList, R.id.frame_layout, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_history:
			Intent intent = new Intent(this, HistoryActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
