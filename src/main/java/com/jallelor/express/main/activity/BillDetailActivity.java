/*
 * Shows the tracking history for one bill code passed in the intent, fetched over HTTP and parsed
 * with PullCodeParser. The first load and each pull-to-refresh call search, which replaces the
 * shared infos list, sorts it newest first and tells TransportAdapter to redraw. The adapter reads
 * infos on every call, so the list must be swapped before notifyDataSetChanged. After sorting, the
 * row at index 0 is drawn in the arrived colour with a check icon and the rest with an up arrow.
 * When the intent's flag extra is 1, sender and receiver names from the intent are shown as well.
 */
package com.jallelor.express.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BillCodeInfoBaseBean;
import com.jallelor.express.entity.BillCodeInfoBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.PullCodeParser;
import com.jallelor.express.util.MessageUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BillDetailActivity extends BaseActivity {

	/**
	 * 运单号码
	 */
	private TextView bill_code;

	/**
	 * 运单资料按钮
	 */
	private Button bill_data;

	/**
	 * 运输信息列表
	 */
	private ListView transport_info;

	/**
	 * 查询结果
	 */
	private BillCodeInfoBaseBean base;

	/**
	 * 运单编号
	 */
	private String billCode;

	/**
	 * 邮件类型
	 */
	private TextView bill_place;

	/**
	 * 下拉刷新控件
	 */
	private SwipeRefreshLayout bill_detail_refresh;

	private TransportAdapter adapter;

	private int arrivedColor;

	private int notArrivedColor;

	/**
	 * Shared by search and the adapter; search replaces the reference, and the adapter reads the
	 * field on each call, so it sees the current list.
	 */
	private List<BillCodeInfoBean> infos;

	private SortTimeDESC sortTimeDESC;

	private RelativeLayout send_address_layout;

	private RelativeLayout receive_address_layout;

	private TextView send_address_name;

	private TextView receive_address_name;

	/**
	 * Read from the intent's flag extra, defaulting to 0; only the value 1 reveals the two address
	 * rows.
	 */
	private int flag;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bill_detail);
	}

	@Override
	public void initWidget() {
		bill_code = (TextView) findViewById(R.id.bill_code);
		bill_data = (Button) findViewById(R.id.bill_data);
		arrivedColor = getResources().getColor(R.color.bill_detail_arrived);
		notArrivedColor = getResources().getColor(
				R.color.bill_detail_not_arrived);
		transport_info = (ListView) findViewById(R.id.transport_info);
		// Starts empty so the adapter reports zero rows before the first response arrives.
		infos = new ArrayList<BillCodeInfoBean>();
		adapter = new TransportAdapter();
		sortTimeDESC = new SortTimeDESC();
		bill_place = (TextView) findViewById(R.id.bill_place);
		bill_detail_refresh = (SwipeRefreshLayout) findViewById(R.id.bill_detail_refresh);
		send_address_layout = (RelativeLayout) findViewById(R.id.send_address_layout);
		receive_address_layout = (RelativeLayout) findViewById(R.id.receive_address_layout);
		send_address_name = (TextView) findViewById(R.id.send_address_name);
		receive_address_name = (TextView) findViewById(R.id.receive_address_name);
		flag = getIntent().getIntExtra("flag", 0);

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.bill_detail);
		// billCode must be read before search below, which sends it as the billCode request
		// parameter.
		billCode = getIntent().getStringExtra("billCode");
		bill_code.setText(getString(R.string.bill_code) + ": " + billCode);
		transport_info.setAdapter(adapter);
		bill_data.setOnClickListener(this);
		// Runs once when the screen opens; the refresh listener below sends the same request
		// again.
		search();

		bill_detail_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				search();
			}
		});

		/**
		 * 设置刷新控件圆圈多彩显示
		 */
		bill_detail_refresh.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_light, android.R.color.holo_purple);

		/**
		 * 设置圆点出现位置
		 */
		bill_detail_refresh.setDistanceToTriggerSync(100);
		/**
		 * 设置圆点大小
		 */
		bill_detail_refresh.setSize(SwipeRefreshLayout.LARGE);

		// Flag 1 shows both address rows with a colon prefix; any other value hides them with GONE
		// so they take no space.
		if (flag == 1)

		{
			send_address_name.setText(":" + getIntent().getStringExtra("sendAddressName"));
			receive_address_name.setText(":"
					+ getIntent().getStringExtra("receiveAddressName"));
			send_address_layout.setVisibility(View.VISIBLE);
			receive_address_layout.setVisibility(View.VISIBLE);
		} else {
			send_address_layout.setVisibility(View.GONE);
			receive_address_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 查询网络
	 */
	private void search() {
		RequestParams params = new RequestParams();
		params.put("billCode", billCode);
		HttpInvoke.getInstance().billCodeQuery(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String str) {
				// Stops the spinner for every status code, before parsing, so a failed request
				// also ends the refresh.
				bill_detail_refresh.setRefreshing(false);
				if (statusCode == 200) {
					ByteArrayInputStream is = null;
					try {
						is = new ByteArrayInputStream(str.getBytes("UTF-8"));
						// The body is re-encoded as UTF-8 bytes so the stream parser can read it;
						// an encoding exception is only logged.
						PullCodeParser parser = new PullCodeParser();
						base = parser.parse(is);
						infos = base.getInfos();
						// An empty list does not stop the flow: the message shows, then the empty
						// list is sorted and displayed, clearing older rows.
						if (infos.isEmpty()) {
							MessageUtil.showBillErrorMessage(
									BillDetailActivity.this, "暂无跟踪记录");
						}
						// Sorting newest first puts the latest event at index 0, which getView
						// styles as the arrived row.
						Collections.sort(infos, sortTimeDESC);
						adapter.notifyDataSetChanged();
						bill_place.setText(base.getMailType());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						// Any other exception while parsing, sorting or updating the views is
						// logged and reported to the user as a server data error.
						e.printStackTrace();
						MessageUtil.showBillErrorMessage(BillDetailActivity.this, "服务器数据错误");
					}

				} else {
					httpError(statusCode, str);
				}
				// Dismisses the progress dialog after every response, successful or not.
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The bill data button opens BillDataActivity with no extras; other ids only get
		// BaseActivity's handling.
		switch (v.getId()) {
		case R.id.bill_data:
			Intent intent = new Intent(BillDetailActivity.this,
					BillDataActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Caches a row's four child views so recycled rows skip findViewById.
	 */
	private static class TransportViewHolder {
		TextView date;
		TextView time;
		ImageView arriveStatus;
		TextView message;
	}

	private class TransportAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public BillCodeInfoBean getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply list positions.
			return position;
		}

		@SuppressWarnings("deprecation") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TransportViewHolder holder;
			// Inflates the row and fills a new holder only when no recycled view is given;
			// recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new TransportViewHolder();
				convertView = LayoutInflater.from(BillDetailActivity.this)
						.inflate(R.layout.listview_item_bill_detail, parent,
								false);

				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.arriveStatus = (ImageView) convertView
						.findViewById(R.id.arrive_status);
				holder.message = (TextView) convertView
						.findViewById(R.id.message);
				convertView.setTag(holder);

			} else {
				holder = (TransportViewHolder) convertView.getTag();
			}
			BillCodeInfoBean currentInfo = getItem(position);

			// The acceptance time is expected as a date and a time separated by one space, as in
			// yyyy-MM-dd HH:mm:ss; a value without a space throws ArrayIndexOutOfBoundsException.
			String[] dateAndTime = currentInfo.getAcceptTime().split(" ");
			holder.date.setText(dateAndTime[0]);
			holder.time.setText(dateAndTime[1]);
			// The check below styles a row as latest only when lastIndexOf finds no equal bean at
			// any later position, so only index 0 qualifies.
			holder.message.setText(currentInfo.getRemark());

			// 最新的运输状态
			if (infos.lastIndexOf(currentInfo) == 0) {
				holder.date.setTextColor(arrivedColor);
				holder.time.setTextColor(arrivedColor);
				holder.arriveStatus
						.setImageResource(R.drawable.bill_detail_check);
				holder.message.setTextColor(arrivedColor);
			} else {
				// Older events get the not-arrived colour and an up arrow; both branches set every
				// view because recycled rows keep their previous styling.
				holder.date.setTextColor(notArrivedColor);
				holder.time.setTextColor(notArrivedColor);
				holder.arriveStatus
						.setImageResource(R.drawable.bill_detail_arrow_up);
				holder.message.setTextColor(notArrivedColor);
			}
			return convertView;
		}

	}

	/**
	 * Orders events by acceptance time, newest first: da holds rhs's time and db holds lhs's time,
	 * and the two are compared. With lhs at 10:00 and rhs at 09:00, da < db gives -1, so lhs sorts
	 * first.
	 */
	private class SortTimeDESC implements Comparator<BillCodeInfoBean> {

		@SuppressLint("NewApi") @Override
		public int compare(BillCodeInfoBean lhs, BillCodeInfoBean rhs) {
			Calendar c = Calendar.getInstance();
			long da = 0;
			long db = 0;
			try {
				c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.CHINA).parse(rhs.getAcceptTime()));
				da = c.getTimeInMillis();
				c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.CHINA).parse(lhs.getAcceptTime()));
				db = c.getTimeInMillis();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return Long.compare(da, db);
		}

	}

}
