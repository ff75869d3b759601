/*
 * Drives the home, guide, points, HTML-page, update, complaint and manifest screens through
 * AppTest's helpers and checks which screen each action opens. opened clicks each entry of ENTRIES
 * on one MainActivity and returns the started screens' class names in that order; the first test
 * compares that list before and after login(). pressBack replays a back press through the
 * WebView's own dispatch and then the activity, so the page history is walked as on a device.
 * Screens built before login() are used after it, so these screens check login when clicked or
 * submitted, not when built.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.jallelor.express.activity.GuideActivity;
import com.jallelor.express.activity.LoginActivity;
import com.jallelor.express.activity.MainActivity;
import com.jallelor.express.activity.WelcomeActivity;
import com.jallelor.express.android.R;
import com.jallelor.express.main.activity.AddedServicesAndIntroductionActivity;
import com.jallelor.express.main.activity.ComplainAndFeedbackActivity;
import com.jallelor.express.main.activity.ExtendedServiceActivity;
import com.jallelor.express.main.activity.MessageActivity;
import com.jallelor.express.main.activity.OrderOnlineActivity;
import com.jallelor.express.main.activity.SearchBill;
import com.jallelor.express.main.activity.ServiceNetworkActivity;
import com.jallelor.express.main.activity.StatusQuery;
import com.jallelor.express.main.activity.ToolsActivity;
import com.jallelor.express.mine.activity.MyRedPacketActivity;
import com.jallelor.express.mine.activity.PointRulesActivity;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	/**
	 * Order must match the expected lists: logged out, the second, third, fourth and seventh
	 * entries lead to LoginActivity.
	 */
	private static final int[] ENTRIES = { R.id.search_tracking_num, R.id.status_query, R.id.order_online,
			R.id.service_network, R.id.tools, R.id.extended_services, R.id.ring_msg };

	private static String[] opened(MainActivity main) {
		String[] names = new String[ENTRIES.length];
		for (int i = 0; i < ENTRIES.length; i++) {
			click(main, ENTRIES[i]);
			names[i] = started(main).getComponent().getShortClassName();
		}
		return names;
	}

	@Test
	public void homeTabShowsTheBannerAndOpensEachEntryLoggingInFirstWhereNeeded() throws Exception {
		MainActivity main = start(MainActivity.class);
		assertEquals(5, ((ViewPager) main.findViewById(R.id.home_page_banner)).getAdapter().getCount());
		String login = LoginActivity.class.getName();
		assertEquals(Arrays.asList(SearchBill.class.getName(), login, login, login,
				ToolsActivity.class.getName(), ExtendedServiceActivity.class.getName(), login),
				Arrays.asList(opened(main)));
		click(main, R.id.mine_radio_button);
		assertEquals(login, started(main).getComponent().getClassName());

		// The same MainActivity instance as above; only the login state changed.
		login();
		assertEquals(Arrays.asList(SearchBill.class.getName(), StatusQuery.class.getName(),
				OrderOnlineActivity.class.getName(), ServiceNetworkActivity.class.getName(),
				ToolsActivity.class.getName(), ExtendedServiceActivity.class.getName(),
				MessageActivity.class.getName()), Arrays.asList(opened(main)));

		// a page turned by hand starts the banner turning every five seconds, until the screen closes
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// Built separately, so destroying it leaves main untouched.
		ViewPager banner = (ViewPager) screen.get().findViewById(R.id.home_page_banner);
		banner.setCurrentItem(1);
		// idleFor runs main-looper tasks due within five seconds: one turn, page 1 to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, banner.getCurrentItem());
		screen.pause().stop().destroy();
		// Ten more seconds would turn the banner twice more had its timer outlived destroy.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(2, banner.getCurrentItem());
	}

	@Test
	public void backOnceWarnsAndAPressAfterTwoSecondsWarnsAgain() throws Exception {
		MainActivity main = start(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再次按下返回键退出程序", toast());
		// Real sleep, 100 ms past the two-second window, so the second press counts as a first
		// one.
		Thread.sleep(2100);
		// Clears recorded toasts so the next assertion sees only the second press's toast.
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再次按下返回键退出程序", toast());
		assertFalse(main.isFinishing());
	}

	private static void lastPage(GuideActivity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Four pages; index 3 is the last, where guide_end is clicked.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		settle();
	}

	@Test
	public void guideEndGoesHomeOrBackToTheSettings() {
		GuideActivity guide = start(GuideActivity.class);
		lastPage(guide);
		click(guide, R.id.guide_end);
		assertEquals(MainActivity.class.getName(), started(guide).getComponent().getClassName());

		// With extra flag 1001 the end button finishes the guide and starts nothing.
		guide = start(GuideActivity.class, new Intent().putExtra("flag", 1001));
		lastPage(guide);
		click(guide, R.id.guide_end);
		assertTrue(guide.isFinishing());
		assertNull(started(guide));
	}

	@Test
	public void pointsPageOpensTheRulesAndTheTitleBarGoesBack() {
		MyRedPacketActivity points = start(MyRedPacketActivity.class);
		click(points, R.id.know_point_rules);
		// Built from the intent the points page started.
		PointRulesActivity rules = start(PointRulesActivity.class, started(points));
		assertEquals(rules.getString(R.string.point_rule_title), text(rules, R.id.activity_title_tv));
		// the title bar's back button
		click(rules, R.id.activity_title_btn);
		assertTrue(rules.isFinishing());
	}

	/**
	 * A real back press on the page's WebView: key-down, then key-up, each through the view's own
	 * dispatch (key listener first), as the browser engine hands keys on; what the view leaves
	 * unconsumed goes on to the activity, as the window does.
	 */
	private static void pressBack(Activity activity, WebView web) throws Throwable {
		// findSpecial with ViewGroup as caller binds View's own dispatchKeyEvent, skipping any
		// ViewGroup or WebView override; privateLookupIn supplies the private access to ViewGroup
		// that findSpecial requires. View's version offers the event to an OnKeyListener first,
		// then to the view's onKeyDown or onKeyUp.
		MethodHandle viewDispatch = MethodHandles.privateLookupIn(ViewGroup.class, MethodHandles.lookup())
				.findSpecial(View.class, "dispatchKeyEvent", MethodType.methodType(boolean.class, KeyEvent.class),
						ViewGroup.class);
		View decor = activity.getWindow().getDecorView();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (!(boolean) viewDispatch.invoke(web, event)) {
				// The decor view's dispatcher state records the tracked key-down so the activity
				// recognises the matching key-up, on which Activity's default back handling acts.
				event.dispatch(activity, decor.getKeyDispatcherState(), activity);
			}
		}
	}

	@Test
	public void htmlPagesOpenByFlagAndBackWalksTheirHistory() throws Throwable {
		String[] pages = { "services_introduction", "added_services", "ban_send_goods", "aboutUs" };
		int[] titles = { R.string.services_introduction, R.string.added_services, R.string.ban_send_goods,
				R.string.about_jallelor };
		// The flag travels as the intent's flags; flag n selects pages[n-1] and titles[n-1].
		for (int flag = 1; flag <= 4; flag++) {
			AddedServicesAndIntroductionActivity page = start(AddedServicesAndIntroductionActivity.class,
					new Intent().setFlags(flag));
			assertEquals(page.getString(titles[flag - 1]), text(page, R.id.activity_title_tv));
			WebView web = (WebView) page.findViewById(R.id.services_webview);
			assertEquals("file:///android_asset/" + pages[flag - 1] + ".html", shadowOf(web).getLastLoadedUrl());
		}
		AddedServicesAndIntroductionActivity page = start(AddedServicesAndIntroductionActivity.class,
				new Intent().setFlags(1));
		WebView web = (WebView) page.findViewById(R.id.services_webview);
		// 服务介绍 -> 增值服务 -> 服务介绍, as the pages' links leave the history
		for (String url : new String[] { "services_introduction", "added_services", "services_introduction" }) {
			// Fills the shadow history so back has earlier pages to return to; the current page is
			// the last one pushed.
			shadowOf(web).pushEntryToHistory("file:///android_asset/" + url + ".html");
		}
		String[] back = { "added_services", "services_introduction" };
		// Each back steps one entry, third to second to first, with the activity still open.
		for (String previous : back) {
			pressBack(page, web);
			assertEquals("file:///android_asset/" + previous + ".html", web.getUrl());
			assertFalse(page.isFinishing());
		}
		// On the first entry the WebView cannot go back, the press reaches the activity, and it
		// finishes.
		pressBack(page, web);
		assertTrue(page.isFinishing());
	}

	@Test
	public void updateCheckOffersTheServersUrl() throws Exception {
		login();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.mine_radio_button);
		click(main, R.id.check_new);
		// The dialog appears only after the server answers.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.have_new_version), shadowOf(dialog).getTitle().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent view = started(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/express-2.apk", view.getDataString());
	}

	@Test
	public void complaintTypesComeFromTheServerAndSubmittingNeedsLogin() throws Exception {
		ExtendedServiceActivity services = start(ExtendedServiceActivity.class);
		click(services, R.id.call_service);
		assertEquals("客服正在睡觉", toast());
		click(services, R.id.complain_and_feedback);
		ComplainAndFeedbackActivity feedback = start(ComplainAndFeedbackActivity.class, started(services));
		// Logged out, submit sends the user to login.
		click(feedback, R.id.feedback_submit);
		assertEquals(LoginActivity.class.getName(), started(feedback).getComponent().getClassName());

		login();
		GridView types = (GridView) feedback.findViewById(R.id.feedback_type_gridview);
		// The five types load from the server after the screen opens.
		waitUntil(() -> types.getCount() == 5);
		type(feedback, R.id.feedback_code, "880000000011");
		type(feedback, R.id.feedback_content, "派送太慢");
		click(feedback, R.id.feedback_submit);
		assertEquals("请选择反馈类别", toast());
		// Position 1 selects the second type; settle applies the selection before submitting.
		types.performItemClick(null, 1, 1);
		settle();
		click(feedback, R.id.feedback_submit);
		// Submission goes to the server; the screen finishes once it succeeds.
		waitUntil(feedback::isFinishing);
		assertEquals("提交成功，我们会尽快处理", toast());
	}

	@Test
	public void everyScreenInTheManifestOpens() throws Exception {
		login();
		start(WelcomeActivity.class);
		ActivityInfo[] screens = app().getPackageManager()
				.getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo screen : screens) {
			// setup() runs each screen, built with an empty intent, through create, start and
			// resume, so one that throws fails the test.
			Activity activity = Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class),
					new Intent()).setup().get();
			assertNotNull(screen.name, activity.findViewById(android.R.id.content));
		}
		// The manifest declares 33 activities; adding or removing one changes this count.
		assertEquals(33, screens.length);
	}
}
