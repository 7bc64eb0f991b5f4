/*
 * Covers the messages list and its detail, and the My page's profile fetch and logout. Login state
 * is written straight into the preferences and GlobalConfig rather than typed into the form. Tests
 * edit the shared server.data() JSON under its lock to add messages or break a reply, and they
 * simulate pull-to-refresh with raw MotionEvents sent to the pull layout. Where a test swaps in a
 * server that answers with an HTML error page, its finally block stops that server, starts
 * BackendServer on port 80 again and reassigns server.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.bean.MyInfoBean;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.MessageDetailActivity;
import com.priterex.esports.ui.MessagesActivity;
import com.priterex.esports.ui.MyActivity;
import com.priterex.esports.ui.SetActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class MessagesTest extends BackendTestBase {

	/** Logged in as LoginActivity leaves it: the "config" prefs and GlobalConfig. */
	private static void loginAs(String username, String password) {
		// Preferences written through the application context are the ones every activity built
		// afterwards reads.
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the values are in place before any activity is built.
		app.getSharedPreferences("config", 0).edit().putString("username", username).putString("password", password)
				.putBoolean("login", true).commit();
		GlobalConfig.VALUE_ISLOGIN = true;
		GlobalConfig.VALUE_LOGINUSER = username;
		GlobalConfig.VALUE_LOGINPASS = password;
	}

	/** A finger drag on the view from y0 to y1. */
	static void drag(View view, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		// There are four points: down at y0, a move to the midpoint, a move to y1 and the up at
		// y1. For drag(view, 100, 600) that gives 100, 350, 600, 600.
		float[] ys = { y0, (y0 + y1) / 2, y1, y1 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// All events share one down time, come 10 ms apart, keep x at 50 and carry no meta
			// keys. They go straight to the view, not through the window.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0));
		}
	}

	private static String row(ListView list, int position, int id) {
		// A null convertView makes the adapter inflate a fresh row, so the text comes from the
		// data at that position whether or not the row is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static int count(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet counts as empty, so waitFor can poll before the first reply
		// arrives.
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Gives zhangsan 20 more messages than the seed's 2: a second page. */
	private static JSONArray twentyMessages() {
		// The edit is made while holding the data object's monitor, as are the other changes to
		// server.data() in this class.
		synchronized (server.data()) {
			JSONArray messages = server.data().getJSONArray("messages");
			for (int i = 0; i < 20; i++) {
				JSONObject m = new JSONObject();
				m.put("id", 100 + i);
				m.put("to", "1001");
				m.put("bt", "通知" + i);
				m.put("nr", "内容" + i);
				m.put("kznr", "");
				// The minutes run from 00 to 19 on one day, so a higher i is a later message. The
				// list shows them newest first, with message 19 right after the first seed
				// message.
				m.put("tjsj", String.format("2015-01-01 10:%02d", i));
				m.put("read", false);
				messages.add(m);
			}
			// The live array is returned so a test can put it back after replacing the "messages"
			// entry.
			return messages;
		}
	}

	@Test
	public void messagesListPageByPageAndARowOpensTheMessage() {
		loginAs("zhangsan", "abc12345");
		twentyMessages();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		click(my, R.id.ll_tongzhi);
		MessagesActivity messages = next(my, MessagesActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_messagelist);
		View pull = messages.findViewById(R.id.ptl_message);
		// A page holds 20 rows, so the 22 messages leave two for page 2.
		waitFor("page 1", () -> count(list) == 20);
		assertEquals("场地预订成功", row(list, 0, R.id.tv_messagetitle));
		assertEquals("通知19", row(list, 1, R.id.tv_messagetitle));

		// pull up at the bottom of the list: page 2 is added below
		list.setSelection(19);
		// The pull-up only loads more once the last row is visible, so the scroll must settle
		// first.
		waitFor("the list at its bottom", () -> list.getLastVisiblePosition() == 19);
		// The finger moves up from 600 to 100, which the layout treats as a pull up.
		drag(pull, 600, 100);
		// 20 + 2 = 22: page 2 is appended after page 1 and ends with the oldest seed message.
		waitFor("page 2", () -> count(list) == 22);
		assertEquals("通知0", row(list, 20, R.id.tv_messagetitle));
		assertEquals("欢迎加入", row(list, 21, R.id.tv_messagetitle));
		// pull down at the top: page 1 again
		list.setSelection(0);
		waitFor("the list at its top", () -> list.getFirstVisiblePosition() == 0);
		// Pulling down replaces the list with page 1, so the count falls back from 22 to 20.
		drag(pull, 100, 600);
		waitFor("page 1 again", () -> count(list) == 20);

		shadowOf(list).performItemClick(0);
		MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
		TextView nr = (TextView) detail.findViewById(R.id.tv_messagenr);
		waitFor("the message", () -> nr.getText().length() > 0);
		assertEquals("您已成功预订蜀山体育馆羽毛球场地。", nr.getText().toString());
		ListView lines = (ListView) detail.findViewById(R.id.lv_messagedetail);
		assertEquals(3, count(lines));
		synchronized (server.data()) {
			// Opening the message marks it read on the server; index 0 is the seed message shown
			// first.
			assertTrue(server.data().getJSONArray("messages").getJSONObject(0).getBooleanValue("read"));
		}
	}

	@Test
	public void refreshWithoutNetworkEndsAndAFailedPageIsLoadedOnTheNextPull() {
		loginAs("zhangsan", "abc12345");
		JSONArray messages = twentyMessages();
		MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_messagelist);
		ViewGroup pull = (ViewGroup) screen.findViewById(R.id.ptl_message);
		waitFor("page 1", () -> count(list) == 20);

		// pull down with no network: the toast, and the pull ends
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline pull.
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		network.setActiveNetworkInfo(null);
		drag(pull, 100, 600);
		// The toast is read at once, with no waitFor, because the connectivity check runs on the
		// main thread during the gesture.
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
		// Child 0 of the pull layout is its header; GONE means the refresh indicator was hidden
		// again.
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
		network.setActiveNetworkInfo(online);

		// page 2 fails on the server; the next pull up asks for page 2 again
		synchronized (server.data()) {
			server.data().put("messages", "broken"); // the server answers an error
		}
		list.setSelection(19);
		waitFor("the list at its bottom", () -> list.getLastVisiblePosition() == 19);
		drag(pull, 600, 100);
		// The last child is the footer shown while more is loading, and it must hide again after
		// the error.
		waitFor("the pull to end", () -> pull.getChildAt(pull.getChildCount() - 1).getVisibility() == View.GONE);
		synchronized (server.data()) {
			// With the array back, and the failed page never counted, the next pull up asks for
			// page 2 again and the list reaches 22.
			server.data().put("messages", messages);
		}
		drag(pull, 600, 100);
		waitFor("page 2", () -> count(list) == 22);
	}

	@Test
	public void noMessagesShowsNoData() {
		// This account has no messages in the seed data.
		loginAs("wangwu", "wangwu2016");
		MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		View nodata = messages.findViewById(R.id.fl_nodata);
		waitFor("no data", () -> nodata.getVisibility() == View.VISIBLE);
		assertEquals(0, count((ListView) messages.findViewById(R.id.lv_messagelist)));
	}

	@Test
	public void myPageSettingsFetchesTheProfileThenOpensSettings() {
		loginAs("zhangsan", "abc12345");
		// Clearing the cached profile makes the settings click fetch it from the server.
		GlobalConfig.setMyInfo(null);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// Before any profile is fetched, the label is filled from the login name.
		assertEquals("身份证号:zhangsan", ((TextView) my.findViewById(R.id.shenfenzheng)).getText().toString());
		click(my, R.id.tv_search_back);
		// The settings screen is started for a result only after the profile reply, so the test
		// polls with peek and then takes the intent.
		waitFor("SetActivity", () -> shadowOf(my).peekNextStartedActivityForResult() != null);
		Intent set = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(SetActivity.class.getName(), set.getComponent().getClassName());
		MyInfoBean info = GlobalConfig.getMyInfo();
		// The fetched profile was cached in GlobalConfig along the way.
		assertEquals("小张", info.getData().list.nickname);
	}

	@Test
	public void myPageRefusedProfileAndLogout() throws Exception {
		loginAs("nobody", "x");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		click(my, R.id.tv_search_back);
		waitFor("the refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown user gets only the toast, and nothing is started.
		assertEquals(null, shadowOf(my).getNextStartedActivity());
		// an error page in reply: the page says so and stays
		HttpServer failing = failing("<html><body>502 Bad Gateway</body></html>");
		try {
			click(my, R.id.tv_search_back);
			waitFor("the failure", () -> ShadowDialog.getLatestDialog() != null && "获取会员信息失败".equals(((TextView) ShadowDialog
					.getLatestDialog().findViewById(R.id.confirm_dialog_msg)).getText().toString()));
			ShadowDialog.getLatestDialog().dismiss();
		} finally {
			// stop(0) closes the listener with no delay before BackendServer starts on port 80
			// again. Because this is in finally, it also runs when a wait fails.
			failing.stop(0);
			server = BackendServer.start(80);
		}

		// Logout clears both login flags, starts LoginActivity and finishes the page.
		click(my, R.id.bt_exit);
		assertFalse(GlobalConfig.VALUE_ISLOGIN);
		assertFalse(my.getSharedPreferences("config", 0).getBoolean("login", true));
		Intent login = shadowOf(my).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(my.isFinishing());
	}
}
