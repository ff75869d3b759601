/*
 * Exercises the region-driven screens: service-site search, site detail with follow and map,
 * freight query, and send-receive scope. Regions are chosen on wheels, and a street or province
 * through a picker dialog opened by pick, which turns the dialog's wheel and confirms.
 * WelcomeActivity is started first in each test before these screens. Results arrive from the
 * server, so tests wait for list counts or field text rather than asserting at once.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.antistatic.spinnerwheel.AbstractWheel;
import com.jallelor.express.activity.WelcomeActivity;
import com.jallelor.express.android.R;
import com.jallelor.express.entity.ServiceNetworkEntity;
import com.jallelor.express.main.activity.SendReceiveScopeActivity;
import com.jallelor.express.main.activity.ServiceNetworkActivity;
import com.jallelor.express.main.activity.ServiceSiteDetailActivity;
import com.jallelor.express.main.activity.YunFeiDetailActivity;
import com.jallelor.express.main.activity.YunFeiQueryActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SiteTest extends AppTest {

	/** Opens the picker dialog behind a field, turns its wheel to index and confirms. */
	private static void pick(Activity activity, int field, int index) {
		// The dialog shown by this click is taken as the latest one, so no other dialog may open
		// in between.
		click(activity, field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AbstractWheel) dialog.findViewById(R.id.select_street)).setCurrentItem(index);
		click(dialog.findViewById(R.id.sure));
	}

	private static String site(ListView list, int row) {
		return ((ServiceNetworkEntity) list.getItemAtPosition(row)).getName();
	}

	/** Queries again and waits for the new answer. */
	private static void range(SendReceiveScopeActivity scope) throws Exception {
		// Clearing the field first lets the wait tell a new answer from the old text.
		type(scope, R.id.range, "");
		click(scope, R.id.query);
		waitUntil(() -> !text(scope, R.id.range).isEmpty());
	}

	@Test
	public void serviceSitesAreSearchedByRegionFollowedAndShown() throws Exception {
		login();
		start(WelcomeActivity.class);
		ServiceNetworkActivity sites = start(ServiceNetworkActivity.class);
		ListView list = (ListView) sites.findViewById(R.id.my_attention_network_listview);
		click(sites, R.id.search_service_network_btn);
		// With no street chosen the search returns two sites.
		waitUntil(() -> list.getCount() == 2);
		pick(sites, R.id.input_street, 2);
		assertEquals("交道口街道", text(sites, R.id.input_street));
		click(sites, R.id.search_service_network_btn);
		// Street index 2 narrows it to one.
		waitUntil(() -> list.getCount() == 1);
		assertEquals("交道口营业部", site(list, 0));
		// 上海市 > 上海市 > 徐汇区: a new province reloads the wheels below and clears the street
		wheel(sites, R.id.select_province).setCurrentItem(1, true);
		wheel(sites, R.id.select_district).setCurrentItem(1, true);
		assertEquals("", text(sites, R.id.input_street));
		click(sites, R.id.search_service_network_btn);
		waitUntil(() -> "徐家汇营业部".equals(site(list, 0)));

		// The item click starts the detail screen, which is built from that intent.
		list.performItemClick(null, 0, 0);
		ServiceSiteDetailActivity detail = Robolectric.buildActivity(ServiceSiteDetailActivity.class,
				started(sites)).setup().get();
		waitUntil(() -> "徐家汇营业部".equals(text(detail, R.id.service_name)));
		assertTrue(text(detail, R.id.service_address).startsWith("上海市上海市徐汇区"));
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.service_site_detail_item_layout);
		waitUntil(() -> "加关注".equals(text(detail, R.id.service_focus)));
		TextView phone = (TextView) rows.getChildAt(rows.getChildCount() - 1);
		// The last row holds the phone number; clicking it starts a dial intent.
		assertEquals(0xFF212121, phone.getCurrentTextColor());
		click(phone);
		assertEquals(Intent.ACTION_DIAL, started(detail).getAction());
		click(detail, R.id.service_focus);
		waitUntil(() -> "已关注".equals(text(detail, R.id.service_focus)));
		assertEquals("关注成功", toast());

		// the geocoder's success code places the site on the map
		GeocodeAddress place = new GeocodeAddress();
		place.setLatLonPoint(new LatLonPoint(31.19, 121.43));
		// Calls the geocoder callback directly with one address and the success code; the activity
		// keeps the point in its private latLng field.
		detail.onGeocodeSearched(new GeocodeResult(null, Collections.singletonList(place)),
				AMapException.CODE_AMAP_SUCCESS);
		Field pin = ServiceSiteDetailActivity.class.getDeclaredField("latLng");
		pin.setAccessible(true);
		assertEquals(31.19, ((LatLng) pin.get(detail)).latitude, 1e-9);

		click(sites, R.id.service_network_mine_radiobutton);
		// The followed site now appears under the Mine tab.
		waitUntil(() -> list.getCount() == 1 && "徐家汇营业部".equals(site(list, 0)));
		// Clicking again unfollows.
		click(detail, R.id.service_focus);
		waitUntil(() -> "加关注".equals(text(detail, R.id.service_focus)));

		// a street picked under 黄浦区 is not sent once the province is back on 北京市
		click(sites, R.id.service_network_search_radiobutton);
		wheel(sites, R.id.select_district).setCurrentItem(0, true);
		pick(sites, R.id.input_street, 0);
		wheel(sites, R.id.select_province).setCurrentItem(0, true);
		click(sites, R.id.search_service_network_btn);
		// Two sites, as in the first unfiltered search, so the street was dropped.
		waitUntil(() -> list.getCount() == 2);
	}

	@Test
	public void freightQueryShowsTheServersFreight() throws Exception {
		start(WelcomeActivity.class);
		YunFeiQueryActivity query = start(YunFeiQueryActivity.class);
		click(query, R.id.query);
		// Checks run in order: origin first, then weight.
		assertEquals("请选择原寄地", toast());
		pick(query, R.id.from_pro_text, 0);
		pick(query, R.id.to_pro_text, 2);
		assertEquals("广东省", text(query, R.id.to_pro_text));
		click(query, R.id.query);
		assertEquals("请输入物品重量", toast());
		type(query, R.id.weight_text, "2.5");
		click(query, R.id.query);
		// One-element holder, since the lambda can only assign into an effectively final variable;
		// the wait ends once a screen has been started.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = started(query)) != null);
		// 2.5 kg: 15 for the first kilogram plus 5 for each of the two started after it, 25 in
		// all.
		YunFeiDetailActivity detail = start(YunFeiDetailActivity.class, next[0]);
		// 北京市 to 广东省: 15 for the first kilogram, 5 for each started one after it
		assertEquals("25元", text(detail, R.id.yunfei));
		assertEquals("2.5KG", text(detail, R.id.weight_text));
	}

	@Test
	public void sendReceiveScopeShowsTheRangeAndTheLocalSites() throws Exception {
		start(WelcomeActivity.class);
		SendReceiveScopeActivity scope = start(SendReceiveScopeActivity.class);
		pick(scope, R.id.input_street, 0);
		click(scope, R.id.query);
		waitUntil(() -> text(scope, R.id.range).contains("东华门街道"));
		ListView list = (ListView) scope.findViewById(R.id.sites);
		// Row 1 is the picked street's site; two sites in all.
		assertEquals("东华门营业部", site(list, 1));
		assertEquals(2, list.getCount());

		// a street turned to and cancelled is not queried
		click(scope, R.id.input_street);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AbstractWheel) dialog.findViewById(R.id.select_street)).setCurrentItem(2);
		// Cancel leaves the earlier street in force.
		click(dialog.findViewById(R.id.cancel));
		range(scope);
		// The re-query still answers for the first street.
		assertTrue(text(scope, R.id.range).contains("东华门街道"));
		// a new province reloads the districts and drops the street, the city wheel staying on its first item
		wheel(scope, R.id.select_province).setCurrentItem(1, true);
		range(scope);
		assertTrue(text(scope, R.id.range).startsWith("上海市黄浦区暂无"));
	}
}
