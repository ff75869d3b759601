/*
 * Walks an online order from a logged-in user's addresses through the form's checks to the success
 * dialog, then reads the order back from the server. address saves an address for the current user
 * through the server call AddNewAddress; the one flagged 1 becomes the default sender, and the
 * other is picked as receiver through CommonAddressActivity, whose result is handed back by hand.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.jallelor.express.android.R;
import com.jallelor.express.entity.StatusQueryList;
import com.jallelor.express.main.activity.OrderOnlineActivity;
import com.jallelor.express.mine.activity.CommonAddressActivity;
import com.jallelor.express.net.ParseJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class OrderTest extends AppTest {

	private static void address(String name, String mobile, String province, String city, String county,
			String isDefault) throws Exception {
		// Needs login() first: the token and id come from the logged-in user.
		call("AddNewAddress", params("token", app().userinfo.getToken(), "mid", "" + app().userinfo.getId(),
				"name", name, "mobile", mobile, "province", province, "city", city, "county", county,
				"address", "1号", "default", isDefault));
	}

	@Test
	public void onlineOrderFromTheDefaultAddressToTheSuccessDialog() throws Exception {
		String mobile = login();
		address("寄件人", mobile, "110000", "110100", "110101", "1");
		address("收件人", "13812345678", "440000", "440300", "440305", "0");
		OrderOnlineActivity order = start(OrderOnlineActivity.class);
		// The default address loads after the screen opens.
		waitUntil(() -> "寄件人".equals(text(order, R.id.send_man_name)));
		assertEquals("北京市北京市东城区1号", text(order, R.id.send_man_address));

		click(order, R.id.submit_order);
		assertEquals("请选择收件人信息", toast());
		click(order, R.id.select_receive_info);
		Intent request = started(order);
		CommonAddressActivity pick = Robolectric.buildActivity(CommonAddressActivity.class, request).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.common_address_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		settle();
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Passes the picker's result back as the system would when it finishes.
		shadowOf(order).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("收件人", text(order, R.id.receive_man_name));

		// The count starts at 1, so minus is disabled; 1 + 1 + 1 - 1 leaves 2.
		assertFalse(order.findViewById(R.id.num_cut).isClickable());
		click(order, R.id.num_add);
		click(order, R.id.num_add);
		click(order, R.id.num_cut);
		assertEquals("2", text(order, R.id.send_goods_amount));
		type(order, R.id.send_goods_amount, "999");
		// 999 reaches the count's limit, disabling plus.
		assertFalse(order.findViewById(R.id.num_add).isClickable());
		type(order, R.id.send_goods_amount, "2");
		type(order, R.id.baojiajine, "30000");
		// The insured value is capped: 30000 becomes 20000.
		assertEquals("20000", text(order, R.id.baojiajine));
		// an emptied field insures nothing
		type(order, R.id.baojiajine, "");
		assertEquals(0, (int) ReflectionHelpers.getField(order, "offeramount"));
		click(order, R.id.payment_3);
		// Payment option 3 enables its amount field, which submit then requires.
		assertTrue(order.findViewById(R.id.payment_3_amount).isEnabled());
		type(order, R.id.item_name_edit, "书");
		type(order, R.id.weight_edit, "2");
		click(order, R.id.submit_order);
		assertEquals("请填写代收金额", toast());
		type(order, R.id.payment_3_amount, "50");

		click(order, R.id.select_order_date);
		// Accepts the date the picker opens on.
		click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		click(order, R.id.select_order_time);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("11:00-13:00", text(order, R.id.select_order_time));
		click(order, R.id.submit_order);
		// The order goes to the server; wait for the toast that reports it.
		waitUntil(() -> toast().startsWith("下单成功"));
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提交成功", shadowOf(success).getMessage().toString());
		click(success.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(order.isFinishing());

		// The server lists the user's orders of type 1; row 0 carries the receiver's address, not
		// the sender's.
		StatusQueryList mine = ParseJson.fromJson(call("statusQuery", params("phone", mobile, "type", "1",
				"page", "1", "row", "5")), StatusQueryList.class);
		assertEquals("广东省深圳市南山区1号", mine.getData().get(0).getAcceptaddress());
	}
}
