/*
 * Robolectric test of the common-address screens. It adds an address through the form, edits it
 * from the row's swipe menu, picks it in pick mode, and deletes it. save builds the form from the
 * intent the list started, submits it, and hands the form's result code back. The list then
 * reloads its rows from the server, which the test waits for.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jallelor.express.activity.WelcomeActivity;
import com.jallelor.express.android.R;
import com.jallelor.express.entity.SendAddress;
import com.jallelor.express.mine.activity.AddCommonAddressActivity;
import com.jallelor.express.mine.activity.CommonAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressTest extends AppTest {

	/** Fills the form the list opened, saves it and hands the result back to the list. */
	private static AddCommonAddressActivity save(CommonAddressActivity list, Intent request, String name,
			boolean pickRegion) throws Exception {
		AddCommonAddressActivity form = Robolectric.buildActivity(AddCommonAddressActivity.class, request)
				.setup().get();
		click(form, R.id.complete);
		// When adding, the name is still empty, so the first complete tap only shows the
		// missing-name toast. The default box, region wheels, mobile and detail are then filled.
		// When editing, the form keeps its loaded values and only the name changes.
		if (pickRegion) {
			assertEquals("请填写姓名", toast());
			((CheckBox) form.findViewById(R.id.is_default_address)).setChecked(true);
			// 上海市 > 上海市 > 徐汇区: a new province reloads the districts too, the city staying first
			wheel(form, R.id.select_province).setCurrentItem(1, true);
			wheel(form, R.id.select_district).setCurrentItem(1, true);
			type(form, R.id.mobile_edit, "13812345678");
			type(form, R.id.input_detail_address, "科技园1号");
		}
		type(form, R.id.name_edit, name);
		click(form, R.id.complete);
		waitUntil(form::isFinishing);
		// Passing the result code back is what makes the list reload.
		shadowOf(list).receiveResult(request, shadowOf(form).getResultCode(), null);
		return form;
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount();
	}

	@Test
	public void commonAddressesAreAddedEditedPickedAndDeleted() throws Exception {
		login();
		start(WelcomeActivity.class);
		CommonAddressActivity list = start(CommonAddressActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.common_address_listview);
		click(list, R.id.add_common_address);
		save(list, started(list), "张三", true);
		waitUntil(() -> rows(listView) == 1);
		// Lets the list lay out its rows so that getChildAt(0) exists.
		settle();
		// Province, city, district and detail are joined with no separators.
		assertEquals("上海市上海市徐汇区科技园1号", text(listView.getChildAt(0), R.id.address_detail));

		// Menu item 0 opens the edit form; item 1, used further down, deletes.
		swipeMenu(listView, 0, 0);
		AddCommonAddressActivity edit = save(list, started(list), "李四", false);
		// The edit form restores the saved region: province 1, city 0, district 1.
		assertEquals(1, wheel(edit, R.id.select_province).getCurrentItem());
		assertEquals(0, wheel(edit, R.id.select_city).getCurrentItem());
		assertEquals(1, wheel(edit, R.id.select_district).getCurrentItem());
		waitUntil(() -> "李四".equals(((SendAddress) listView.getAdapter().getItem(0)).getName()));

		// flag 1001 opens the list in pick mode, where tapping a row returns it and closes the
		// list.
		CommonAddressActivity pick = start(CommonAddressActivity.class, new Intent().putExtra("flag", 1001));
		ListView pickList = (ListView) pick.findViewById(R.id.common_address_listview);
		waitUntil(() -> rows(pickList) == 1);
		settle();
		pickList.performItemClick(pickList.getChildAt(0), 0, 0);
		assertTrue(pick.isFinishing());
		// The picked address comes back as a parcelled SendAddress, with its district name intact.
		SendAddress picked = shadowOf(pick).getResultIntent().getParcelableExtra("selectAddress");
		assertEquals("徐汇区", picked.getConame());

		swipeMenu(listView, 0, 1);
		waitUntil(() -> rows(listView) == 0);
		assertEquals("删除成功", toast());
		// With no rows left, the empty-list view becomes visible.
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_common_address).getVisibility());
	}
}
