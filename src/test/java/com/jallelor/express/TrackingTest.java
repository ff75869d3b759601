/*
 * Screen tests for bill tracking: the search screen and its history, the bill detail screen with
 * its step list and pull-to-refresh, and the order status screen that pages the logged-in member's
 * orders. Each test starts real activities through the AppTest helpers, then waits on the main
 * looper until the server's answers have been shown. Two tests replace HttpInvoke's static
 * asyncHttpClient, or that client's thread pool, by reflection. They always put the original back
 * in a finally block, so that later requests and tests use the normal client.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.jallelor.express.android.R;
import com.jallelor.express.entity.BillCodeInfoBean;
import com.jallelor.express.entity.SearchBillHistory;
import com.jallelor.express.entity.StatusQueryBean;
import com.jallelor.express.main.activity.BillDataActivity;
import com.jallelor.express.main.activity.BillDetailActivity;
import com.jallelor.express.main.activity.HistoryActivity;
import com.jallelor.express.main.activity.SearchBill;
import com.jallelor.express.main.activity.StatusQuery;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.util.DateConvertUtil;
import com.jallelor.express.widget.LoadMoreListView;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class TrackingTest extends AppTest {

	/**
	 * The row index is an adapter position whose item is a SearchBillHistory. The counts asserted
	 * below subtract one because the list still holds one row after the history is cleared, and
	 * that row is not a history entry.
	 */
	private static String code(ListView list, int row) {
		return ((SearchBillHistory) list.getAdapter().getItem(row)).getSearchBillHistoryCode();
	}

	/**
	 * The 5 ms sleep keeps successive searches apart in time. A search counts only if it starts an
	 * activity that carries the typed code as the "billCode" extra.
	 */
	private static void search(SearchBill search, String code) throws Exception {
		Thread.sleep(5);
		type(search, R.id.search_tracking_input, code);
		click(search, R.id.search_tracking);
		assertEquals(code, started(search).getStringExtra("billCode"));
	}

	/** Pulls the list down as a user does, and waits until the refresh is done. */
	private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
		// Calling setRefreshing(true) on its own shows the spinner but does not notify the
		// listener. The test therefore reads the private mListener field and calls onRefresh
		// itself, as a swipe would. It then waits until the screen's handler clears the refreshing
		// state.
		Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
		field.setAccessible(true);
		layout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
		waitUntil(() -> !layout.isRefreshing());
	}

	/**
	 * Three searches with one repeated code must leave two history entries. The repeated code
	 * 880000000011 moves back to the top instead of adding a second row.
	 */
	@Test
	public void trackingSearchKeepsItsHistoryNewestFirst() throws Exception {
		SearchBill search = start(SearchBill.class);
		ListView list = (ListView) search.findViewById(R.id.search_bill_listview);
		click(search, R.id.search_tracking);
		assertEquals("请输入运单号", toast());
		search(search, "880000000011");
		search(search, "880000000022");
		search(search, "880000000011");
		assertEquals(2, list.getCount() - 1);
		assertEquals("880000000011", code(list, 0));

		// Position 1 holds 880000000022, because 880000000011 is at 0. Tapping it searches that
		// code again and moves it to the top.
		list.performItemClick(null, 1, 1);
		assertEquals("880000000022", started(search).getStringExtra("billCode"));
		assertEquals("880000000022", code(list, 0));
		// the history survives the screen
		SearchBill again = start(SearchBill.class);
		ListView history = (ListView) again.findViewById(R.id.search_bill_listview);
		assertEquals("880000000022", code(history, 0));
		click(again, R.id.clear_history);
		assertEquals(0, history.getCount() - 1);
		assertEquals(View.VISIBLE, again.findViewById(R.id.no_history).getVisibility());
	}

	/**
	 * A bill opened by its code alone must show four steps, each later than the next. It must also
	 * keep the sender address hidden, unlike a bill opened from an order row.
	 */
	@Test
	public void billDetailShowsTheStepsNewestFirstAndRefreshes() throws Exception {
		BillDetailActivity detail = start(BillDetailActivity.class,
				new Intent().putExtra("billCode", "880000000011"));
		ListView steps = (ListView) detail.findViewById(R.id.transport_info);
		// Each pair of neighbouring rows must compare greater than zero under
		// DateConvertUtil.sort, so the newest step comes first.
		waitUntil(() -> steps.getCount() == 4);
		for (int i = 1; i < 4; i++) {
			assertTrue(DateConvertUtil.sort(((BillCodeInfoBean) steps.getItemAtPosition(i - 1)).getAcceptTime(),
					((BillCodeInfoBean) steps.getItemAtPosition(i)).getAcceptTime()) > 0);
		}
		assertEquals(View.GONE, detail.findViewById(R.id.send_address_layout).getVisibility());
		pullToRefresh((SwipeRefreshLayout) detail.findViewById(R.id.bill_detail_refresh));
		// A refresh replaces the steps rather than adding to them, so the count stays at 4.
		assertEquals(4, steps.getCount());
		// a refresh that gets no answer stops spinning too
		AsyncHttpClient client = ReflectionHelpers.getStaticField(HttpInvoke.class, "asyncHttpClient");
		// The client sends every request through a proxy on loopback port 1, so no request reaches
		// the server. Zero retries makes each request fail once, and pullToRefresh can only return
		// if the failure also ends the refresh.
		AsyncHttpClient unreachable = new AsyncHttpClient();
		unreachable.setProxy("127.0.0.1", 1);
		unreachable.setMaxRetriesAndTimeout(0, 0);
		ReflectionHelpers.setStaticField(HttpInvoke.class, "asyncHttpClient", unreachable);
		try {
			pullToRefresh((SwipeRefreshLayout) detail.findViewById(R.id.bill_detail_refresh));
		} finally {
			ReflectionHelpers.setStaticField(HttpInvoke.class, "asyncHttpClient", client);
		}
		click(detail, R.id.bill_data);
		assertEquals(BillDataActivity.class.getName(), started(detail).getComponent().getClassName());

		// Bill code "123" has no steps on the server, which must show the "暂无跟踪记录" toast.
		start(BillDetailActivity.class, new Intent().putExtra("billCode", "123"));
		waitUntil(() -> "暂无跟踪记录".equals(toast()));
	}

	@Test
	public void statusQueryListsMyOrdersPageByPage() throws Exception {
		String mobile = login();
		// Six orders have the member as sender, and the seventh has the member's number as
		// receiver contact. Only the six belong on the send tab, and only the seventh on the
		// receive tab.
		for (int i = 1; i <= 6; i++) {
			call("submitOrder", params("token", app().userinfo.getToken(), "mid", "" + app().userinfo.getId(),
					"sname", "寄件人", "smobile", mobile, "sprovince", "北京市", "scity", "北京市", "scounty", "东城区",
					"saddress", "路" + i, "rname", "收件人", "rcontact", "13812345678", "rprovince", "上海市",
					"rcity", "上海市", "rcounty", "黄浦区", "raddress", "街" + i, "payment", "1", "itemname", "书",
					"piece", "1", "weight", "1", "freight", "12"));
		}
		call("submitOrder", params("token", app().userinfo.getToken(), "mid", "" + app().userinfo.getId(),
				"sname", "寄件人", "smobile", "13812345678", "sprovince", "上海市", "scity", "上海市",
				"scounty", "黄浦区", "saddress", "街", "rname", "收件人", "rcontact", mobile, "rprovince", "北京市",
				"rcity", "北京市", "rcounty", "东城区", "raddress", "路", "payment", "1", "itemname", "书",
				"piece", "1", "weight", "1", "freight", "12"));
		StatusQuery query = start(StatusQuery.class);
		LoadMoreListView list = (LoadMoreListView) query.findViewById(R.id.refresh_send_list_view);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// The first page holds 5 of the 6 sent orders. Page 2 adds the sixth, and page 3 adds
		// nothing and removes the loading footer.
		waitUntil(() -> rows.getWrappedAdapter().getCount() == 5);
		// scrolled to the end, the list loads the next page, then finds no more
		for (int page = 2; page <= 3; page++) {
			list.setSelection(list.getCount() - 1);
			settle();
			list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitUntil(() -> list.getFooterViewsCount() == 0);
			assertEquals(6, rows.getWrappedAdapter().getCount());
		}
		// A refresh goes back to the first page, so the list drops to 5 rows.
		pullToRefresh((SwipeRefreshLayout) query.findViewById(R.id.refresh_send_view_group));
		assertEquals(5, rows.getWrappedAdapter().getCount());
		// two scrolls to the end before the server answers; answers come in the order asked
		AsyncHttpClient client = ReflectionHelpers.getStaticField(HttpInvoke.class, "asyncHttpClient");
		ExecutorService pool = client.getThreadPool();
		// On a single-thread executor, the first task blocks on the latch for up to 10 seconds.
		// Both scroll-triggered requests queue behind it and run one after the other, in the order
		// they were made.
		ExecutorService inOrder = Executors.newSingleThreadExecutor();
		CountDownLatch answer = new CountDownLatch(1);
		inOrder.submit(() -> answer.await(10, TimeUnit.SECONDS));
		client.setThreadPool(inOrder);
		try {
			for (int scroll = 0; scroll < 2; scroll++) {
				list.setSelection(list.getCount() - 1);
				settle();
				list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
			answer.countDown();
			inOrder.shutdown();
			// Shutdown followed by awaitTermination waits until both queued requests have run. The
			// pool is then restored before the list's answers are checked.
			assertTrue(inOrder.awaitTermination(10, TimeUnit.SECONDS));
		} finally {
			client.setThreadPool(pool);
		}
		waitUntil(() -> list.getFooterViewsCount() == 0);
		// The list must end with exactly 6 rows, so the second scroll neither repeats the second
		// page nor loses it.
		assertEquals(6, rows.getWrappedAdapter().getCount());
		// rows are told apart by their number, which a row built in place does not have
		StatusQueryBean row = (StatusQueryBean) rows.getItem(0);
		// A row rebuilt from the same five fields must not equal the original.
		assertFalse(new StatusQueryBean(row.getStatus(), row.getAccepttime(), row.getBillcode(),
				row.getSendaddress(), row.getAcceptaddress()).equals(row));

		list.performItemClick(null, 0, 0);
		Intent bill = started(query);
		// The detail screen is built from the exact intent the row tap started. It must show the
		// sender address and the order's single step, "已下单".
		BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, bill).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.send_address_layout).getVisibility());
		ListView steps = (ListView) detail.findViewById(R.id.transport_info);
		waitUntil(() -> steps.getCount() == 1);
		assertEquals("已下单", ((BillCodeInfoBean) steps.getItemAtPosition(0)).getStatus());

		// the receive tab lists what is sent to me
		click(query, R.id.receive);
		// Fragment 1 is the receive tab, which reuses the list id refresh_send_list_view. Its one
		// row is the order sent from 上海市.
		ListView received = (ListView) query.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.refresh_send_list_view);
		HeaderViewListAdapter receivedRows = (HeaderViewListAdapter) received.getAdapter();
		waitUntil(() -> receivedRows.getWrappedAdapter().getCount() == 1);
		assertTrue(((StatusQueryBean) receivedRows.getItem(0)).getSendaddress().startsWith("上海市"));

		click(query, R.id.view_history);
		start(HistoryActivity.class, started(query));
		// Opening the history leaves the status screen running, so it is not finished.
		assertFalse(query.isFinishing());
	}
}
