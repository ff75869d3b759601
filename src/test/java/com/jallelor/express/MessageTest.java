/*
 * Feeds push messages to the app as broadcasts of the push library's receiver actions, then checks
 * the message centre, the notification tap, the login done on push bind and the saved message
 * settings. push sends one message whose JSON carries a title and a codetype that places it in the
 * send or receive tab. Each test logs in first.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.jallelor.express.activity.MainActivity;
import com.jallelor.express.android.R;
import com.jallelor.express.main.activity.MessageActivity;
import com.jallelor.express.mine.activity.MsgConfigActivity;
import com.jallelor.express.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageTest extends AppTest {

	/**
	 * The JSON is built by concatenation, so title and codetype must hold no quotes or
	 * backslashes.
	 */
	private static void push(String title, String codetype) {
		app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app().getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE_STRING, "{\"title\":\"" + title
						+ "\",\"description\":\"运单已揽收\",\"codetype\":\"" + codetype + "\"}"));
		settle();
	}

	@Test
	public void pushedMessagesAreListedByTabReadAndDeleted() throws Exception {
		login();
		push("寄件通知", "1");
		MessageActivity center = start(MessageActivity.class);
		ListView list = (ListView) center.findViewById(R.id.message_list_view);
		// The list opens on the tab for codetype 1, so one row.
		assertEquals(1, list.getCount());
		// a push while the list is open reloads it
		push("收件通知", "0");
		push("寄件通知2", "1");
		// Two codetype 1 rows now; the codetype 0 message shows under the receive tab.
		assertEquals(2, list.getCount());
		click(center, R.id.message_receive_radio);
		assertEquals(1, list.getCount());
		click(center, R.id.message_send_radio);

		settle();
		// Row 0 is the newest message, unread, so its red dot shows.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.red_dot).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("寄件通知2", shadowOf(dialog).getTitle().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		settle();
		// Confirming the dialog marks it read and hides the dot.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.red_dot).getVisibility());

		// Deleting row 0 through its swipe menu leaves one row, so the empty-list notice stays
		// hidden.
		swipeMenu(list, 0, 0);
		assertEquals(1, list.getCount());
		assertEquals(View.GONE, center.findViewById(R.id.no_message).getVisibility());
	}

	@Test
	public void aNotificationTapOpensTheMessageCenter() throws Exception {
		login();
		app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.setPackage(app().getPackageName()));
		settle();
		// The tap starts MainActivity from the application context; built with that intent,
		// MainActivity goes straight on to the message centre.
		Intent main = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(MessageActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void aPushBindLogsTheSavedUserIn() throws Exception {
		String mobile = login();
		remember(mobile);
		// Clears the login, leaving only the remembered mobile for the bind callback to log in.
		app().isLogin = false;
		app().userinfo = null;
		PushManager.startWork(app(), 0, "key");
		// The bind finishes asynchronously.
		waitUntil(() -> app().isLogin);
		assertEquals(mobile, app().userinfo.getMobile());
		assertNotNull(app().baiduUserId);
	}

	@Test
	public void messageSettingsAreKeptAndShownAgain() throws Exception {
		login();
		MsgConfigActivity config = start(MsgConfigActivity.class);
		// Choosing status 2 unchecks status 0 and stores 2; sound is switched on, shake is left
		// off.
		click(config, R.id.msg_config_receive_status_2);
		click(config, R.id.switch_sound);
		assertFalse(((CheckedTextView) config.findViewById(R.id.msg_config_receive_status_0)).isChecked());
		assertEquals(2, SpUtil.readIntSP(app(), "message_config_type"));

		// A new screen shows the saved choices.
		config = start(MsgConfigActivity.class);
		assertTrue(((CheckedTextView) config.findViewById(R.id.msg_config_receive_status_2)).isChecked());
		assertTrue(((CheckedTextView) config.findViewById(R.id.switch_sound)).isChecked());
		assertFalse(((CheckedTextView) config.findViewById(R.id.switch_shake)).isChecked());
	}
}
