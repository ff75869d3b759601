/*
 * Lets the user look up a waybill code by typing it, pressing the keyboard's search key, tapping a
 * past search, or arriving with a "result" extra, and keeps a local history of searched codes.
 * Every path ends in searchBill(String). That method saves or updates the history row, reloads the
 * list newest first, refreshes the adapter and opens BillDetailActivity with the code.
 * HistoryAdapter reads the searchHistory field directly, so each change is a fresh query assigned
 * to that field followed by notifyDataSetChanged. startInvoke relies on the database, views and
 * adapter that initWidget creates.
 */
package com.jallelor.express.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.SearchBillHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class SearchBill extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

	/**
	 * Order clause passed to every findAll, so the most recent search comes first in the list.
	 */
	private static final String ORDER_CONDITION = "searchBillHistoryTime DESC";

	private FinalDb.DaoConfig config;
	private FinalDb finalDb;
	private List<SearchBillHistory> searchHistory;
	private EditText inputBill;
	private Button cancel;
	private ListView search_bill_listview;
	private HistoryAdapter adapter;
	private View footerView;
	private TextView noHistory;
	private Button clearSearchHistory;
	private ImageButton search;
	private Intent intent;
	/**
	 * Code passed in by the launching intent under "result". When it is not empty, startInvoke
	 * searches for it at once.
	 */
	private String resultCode;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_search_bill);
	}

	@Override
	public void initWidget() {
		resultCode = getIntent().getStringExtra("result");
		config = new FinalDb.DaoConfig();
		config.setContext(this);
		config.setDbName("searchBillHistory.db");
		config.setDebug(true);
		// The history table lives in searchBillHistory.db. FinalDb debug output is turned on.
		finalDb = FinalDb.create(config);

		cancel = (Button) findViewById(R.id.cancel_btn);
		search_bill_listview = (ListView) findViewById(R.id.search_bill_listview);
		search = (ImageButton) findViewById(R.id.search_tracking);
		inputBill = (EditText) findViewById(R.id.search_tracking_input);
		searchHistory = finalDb.findAll(SearchBillHistory.class,
				ORDER_CONDITION);// 按时间逆序
		adapter = new HistoryAdapter();
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_view_search_bill, search_bill_listview, false);
		clearSearchHistory = (Button) footerView
				.findViewById(R.id.clear_history);
		noHistory = (TextView) footerView.findViewById(R.id.no_history);
	}

	@Override
	public void startInvoke() {
		cancel.setOnClickListener(this);
		search.setOnClickListener(this);
		// Called before setAdapter only so the overridden notifyDataSetChanged sets the footer's
		// visibility from the history just loaded. The footer views already exist because
		// initWidget inflated them.
		adapter.notifyDataSetChanged();
		// The footer is added before setAdapter, since older Android versions reject addFooterView
		// once an adapter is set.
		search_bill_listview.addFooterView(footerView);
		search_bill_listview.setAdapter(adapter);
		search_bill_listview.setOnItemClickListener(this);
		inputBill.setOnEditorActionListener(this);
		clearSearchHistory.setOnClickListener(this);
		// When launched with a code, the search runs right away, recording it in history and
		// opening its details.
		if (!TextUtils.isEmpty(resultCode)) {
			searchBill(resultCode);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;

		case R.id.search_tracking:
			searchBill(inputBill);
			break;

		case R.id.clear_history:
			deleteHistory();
			break;

		default:
			break;
		}
	}

	/**
	 * Removes every history row, then queries again so searchHistory becomes the empty result. The
	 * adapter refresh then shows the no-history text and hides the clear button.
	 */
	private void deleteHistory() {
		finalDb.deleteAll(SearchBillHistory.class);
		searchHistory = finalDb.findAll(SearchBillHistory.class,
				ORDER_CONDITION);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the slide animation for leaving this screen and hides the keyboard so it does not
		// stay up over the next screen.
		overridePendingTransition(R.anim.slide_in_left_enter_acitivity,
				R.anim.slide_out_right_exit_acitivity);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputBill.getWindowToken(), 0);
	}

	/**
	 * Trims the text first, so input made only of spaces counts as blank: it only shows a toast
	 * and saves nothing. Otherwise the keyboard is hidden when the input method is active.
	 */
	private void searchBill(EditText input) {
		String keyWord = input.getEditableText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			toastPrintShort(this, "请输入运单号");
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						input.getApplicationWindowToken(), 0);
			}
			searchBill(keyWord);
		}
	}

	/**
	 * contains depends on SearchBillHistory's equals to spot a code already in the list. On a
	 * match, the stored row with that code is rewritten with the new time, so searching "123"
	 * again moves it to the top instead of adding a duplicate. On no match, a new row is saved.
	 */
	private void searchBill(String keyWord) {
		long searchTime = System.currentTimeMillis();
		SearchBillHistory history = new SearchBillHistory(keyWord, searchTime);

		if (searchHistory.contains(history)) {
			// 转义单引号，避免拼接进 SQL 条件时出错
			finalDb.update(
					history,
					"searchBillHistoryCode ='"
							+ String.valueOf(history.getSearchBillHistoryCode()).replace("'", "''") + "'");
		} else {
			finalDb.save(history);
		}
		// Query again after the write so the list, and through it the adapter, matches the
		// database.
		searchHistory = finalDb.findAll(SearchBillHistory.class,
				ORDER_CONDITION);
		adapter.notifyDataSetChanged();
		searchServer(keyWord);
	}

	/**
	 * Only starts BillDetailActivity, passing the code in the "billCode" extra.
	 */
	private void searchServer(String billCode) {

		intent = new Intent(this, BillDetailActivity.class);
		intent.putExtra("billCode", billCode);

		startActivity(intent);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is handled. Returning true consumes it, and returning false
		// leaves other editor actions to default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchBill((EditText) v);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 页脚不是历史记录
		if (position < searchHistory.size()) {
			// The list has no header, so positions map straight to list indices. The footer sits
			// at position size() and is skipped.
			searchBill(searchHistory.get(position).getSearchBillHistoryCode());
		}
	}

	/**
	 * Serves rows from the outer searchHistory field. Reassigning that field and then calling
	 * notifyDataSetChanged is how new data reaches the list.
	 */
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// With no history, the footer shows the empty message and hides the clear button. With
			// any rows, the reverse.
			if (getCount() == 0) {
				noHistory.setVisibility(View.VISIBLE);
				clearSearchHistory.setVisibility(View.GONE);
			} else {
				noHistory.setVisibility(View.GONE);
				clearSearchHistory.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getCount() {
			return searchHistory.size();
		}

		@Override
		public SearchBillHistory getItem(int position) {
			return searchHistory.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its views only when no recycled view is offered; otherwise
			// it reuses the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SearchBill.this).inflate(
						R.layout.listview_item_search_bill_history, parent,
						false);
				holder.search_word = (TextView) convertView
						.findViewById(R.id.search_word);
				holder.search_time = (TextView) convertView
						.findViewById(R.id.search_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.search_word.setText(searchHistory.get(position)
					.getSearchBillHistoryCode());
			// 时间戳和时间转换
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			Date curDate = new Date(searchHistory.get(position)
					.getSearchBillHistoryTime());// 获取时间戳
			// Only month, day, hour and minute in device time are shown. A search made on 5 March
			// at 14:07 appears as "03-05 14:07", with no year.
			String searchTime = formatter.format(curDate);
			holder.search_time.setText(searchTime);

			return convertView;
		}

	}

	/**
	 * Holds a row's two text views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView search_word;
		TextView search_time;
	}

}
