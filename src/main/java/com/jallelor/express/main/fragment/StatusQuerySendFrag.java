/*
 * Shows the logged-in user's shipment status list, fetched a page at a time by phone number and
 * accumulated into one list that the adapter reads. Both pull-to-refresh and the list's load-more
 * callback go through getSendStatus, and its callback merges each page into queryAllSends and
 * refreshes the adapter. initWidget must run before startInvoke, because it creates the lists,
 * adapter and views that startInvoke wires up. Server and HTTP errors are passed to the host
 * activity, which must be a StatusQuery.
 */
package com.jallelor.express.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseFragment;
import com.jallelor.express.entity.StatusQueryBean;
import com.jallelor.express.entity.StatusQueryList;
import com.jallelor.express.main.activity.BillDetailActivity;
import com.jallelor.express.main.activity.StatusQuery;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's sent shipments (or, with the argument "type" 2, received ones) page by page.
 * Pull-to-refresh reloads page 1, scrolling to the end loads the next page, and tapping an item
 * opens its bill detail.
 */
public class StatusQuerySendFrag extends BaseFragment implements
		LoadMoreListView.LoadMoreListener, AdapterView.OnItemClickListener {

	private LoadMoreListView refreshSendListView;
	// 寄件信息集合list
	private List<StatusQueryBean> querySends;
	/**
	 * Every row the adapter shows: page 1 replaces it, and later pages are appended to it.
	 */
	private List<StatusQueryBean> queryAllSends;
	/**
	 * The latest page that came back shorter than row, kept until the next later-page load removes
	 * its rows from queryAllSends and clears it.
	 */
	private List<StatusQueryBean> queryLastSend;
	private StatusQueryList queryList;
	//adapter
	private SendAdapter sendAdapter;
	/**
	 * Page size sent to the server and also the threshold below which a page counts as the last
	 * one.
	 */
	private static final int row = 5;
	private SwipeRefreshLayout refreshableSendView;
	private Intent intent;
	private StatusQuery statusQueryActivity;

	@Override
	public View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_status_query_send, container, false);
	}

	@Override
	public void initWidget(View view) {
		refreshSendListView = (LoadMoreListView) view.findViewById(R.id.refresh_send_list_view);
		querySends = new ArrayList<StatusQueryBean>();
		queryAllSends = new ArrayList<StatusQueryBean>();
		sendAdapter = new SendAdapter();
		refreshableSendView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_send_view_group);
		// The cast fails with a ClassCastException if the fragment is hosted by any activity other
		// than StatusQuery.
		statusQueryActivity = (StatusQuery) getActivity();
	}

	@Override
	public void startInvoke(View view) {
		refreshSendListView.setAdapter(sendAdapter);
		refreshSendListView.setLoadMoreListener(this);
		refreshSendListView.setOnItemClickListener(this);
		refreshableSendView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//将当前页码重置
				refreshSendListView.resetCurrentPage();
				getSendStatus(1);
			}
		});
		refreshableSendView.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_light,
				android.R.color.holo_purple);
		refreshableSendView.setDistanceToTriggerSync(100);// 滑动
		refreshableSendView.setSize(SwipeRefreshLayout.LARGE);
		getSendStatus(1);
	}

	/**
	 * 获取寄件状态
	 *
	 * @param page 当前页
	 */
	private void getSendStatus(final int page) {
		RequestParams params = new RequestParams();
		params.put("phone", QfkdApplication.getInstance().userinfo.getMobile());
		// Defaults to 1 only when there are no arguments; arguments without a "type" key give 0,
		// since Bundle.getInt returns 0 for a missing key.
		params.put("type", getArguments() == null ? 1 : getArguments().getInt("type"));
		params.put("page", page);
		params.put("row", row);
		// The callback calls onCompleted on every outcome, so each onStart here is always paired
		// with one.
		refreshSendListView.onStart();
		HttpInvoke.getInstance().statusQuery(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				// Both the spinner and the list's loading state are ended before the status is
				// checked, so failures also stop them.
				refreshableSendView.setRefreshing(false);
				refreshSendListView.onCompleted();
				if (statusCode == 200) {
					queryList = ParseJson.fromJson(json, StatusQueryList.class);
					if (queryList.isIsSuccess()) {
						querySends = queryList.getData();
						switch (page) {
							case 1:
								// This is a reference assignment, so queryAllSends becomes the
								// page-1 list object itself, and later addAll calls grow it.
								queryAllSends = querySends;
								break;
							// Example: page 1 returns 5 rows and page 2 returns 3, giving 8 rows,
							// with those 3 kept in queryLastSend; the next load removes the 3 and
							// then appends whatever it receives.
							default:
								if (queryLastSend != null) {
									queryAllSends.removeAll(queryLastSend);
									queryLastSend = null;
								}
								queryAllSends.addAll(querySends);
								break;
						}
						// Fewer than row (5) items marks the last page. The list is told this page
						// has no more data, and the page is remembered so the next load replaces
						// it.
						if (querySends.size() < row) {
							refreshSendListView.currentPageNoData();
							queryLastSend = querySends;
						}
						// The adapter reads queryAllSends directly, so it must be notified after
						// the list is replaced or extended.
						sendAdapter.notifyDataSetChanged();
					} else {
						statusQueryActivity.msgError(queryList);
					}
				} else {
					statusQueryActivity.httpError(statusCode, json);
				}
			}
		});
	}

	@Override
	public void loadMore(int currentPage) {
		// The page number comes from LoadMoreListView, which resetCurrentPage rewinds on refresh.
		getSendStatus(currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent(statusQueryActivity, BillDetailActivity.class);
		// Each extra is read from the row at the clicked position in queryAllSends.
		intent.putExtra("billCode", sendAdapter.getItem(position).getBillcode());
		intent.putExtra("sendAddressName", sendAdapter.getItem(position).getSendaddress());
		intent.putExtra("receiveAddressName", sendAdapter.getItem(position).getAcceptaddress());
		intent.putExtra("flag", 1);
		startActivity(intent);
	}

	/**
	 * 类描述:寄件信息适配器
	 */
	private class SendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return queryAllSends.size();
		}

		@Override
		public StatusQueryBean getItem(int position) {
			return queryAllSends.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SendViewHolder viewHolder;
			// Only a newly inflated row looks up its TextViews; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				viewHolder = new SendViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_status_query_send,
						parent, false);
				viewHolder.isSignIn = (TextView) convertView.findViewById(R.id.is_sign_in);
				viewHolder.time = (TextView) convertView.findViewById(R.id.complete_time);
				viewHolder.billCode = (TextView) convertView.findViewById(R.id.bill_code);
				viewHolder.sendAddress = (TextView) convertView.findViewById(R.id.send_address);
				viewHolder.receiveAddress = (TextView) convertView.findViewById(R.id.receive_address);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SendViewHolder) convertView.getTag();
			}
			StatusQueryBean currentSend = getItem(position);
			//设置datas
			viewHolder.isSignIn.setText(currentSend.getStatus());
			viewHolder.time.setText(currentSend.getAccepttime());
			// Each label comes from a string resource and is joined to the value with ": ".
			viewHolder.billCode.setText(getString(R.string.bill_code) + ": " + currentSend.getBillcode());
			viewHolder.sendAddress.setText(getString(R.string.send_address) + ": " + currentSend.getSendaddress());
			viewHolder.receiveAddress.setText(getString(R.string.receive_address) + ": " +
					currentSend.getAcceptaddress());
			return convertView;
		}
	}

	/**
	 * 类描述:缓存
	 */
	private static class SendViewHolder {
		TextView isSignIn;
		TextView time;
		TextView billCode;
		TextView sendAddress;
		TextView receiveAddress;
	}
}
