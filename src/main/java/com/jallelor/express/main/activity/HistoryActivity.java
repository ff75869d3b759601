/*
 * Shows the sender history list and turns a tap on any row into a visit to BillDetailActivity.
 * Only the click listener is set up here, after initWidget has found the list.
 */
package com.jallelor.express.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallelor.express.android.R;

/**
 * 寄件人历史页
 * 
 */

public class HistoryActivity extends StatusQuery implements AdapterView.OnItemClickListener {

	private ListView refresh_listview;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_history);

	}

	@Override
	public void initWidget() {
		refresh_listview = (ListView) findViewById(R.id.refresh_listview);
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.history);
		refresh_listview.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every row opens the same page; neither the position nor the row's data is put into the
		// Intent.
		Intent intent = new Intent(this, BillDetailActivity.class);
		startActivity(intent);

	}

}
