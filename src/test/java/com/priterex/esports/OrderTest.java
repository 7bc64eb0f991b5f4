/*
 * Exercises the order flows reached from the account tab: the order list in MyOrderActivity,
 * paying in PayActivity from a personal or club balance, loading the next page by pulling the list
 * up, opening an order's detail, and cancelling. The helpers chain: myOrders opens the tab and
 * then the list screen, pay opens the pay screen from the first row, and row scrolls a position
 * into view before returning its child. Outcomes are checked on screen and in server.data(), whose
 * "orders", "clubs" and "users" records order and member search by key.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MyOrderActivity;
import com.priterex.esports.ui.OrderDetailActivity;
import com.priterex.esports.ui.PayActivity;
import com.priterex.esports.utils.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends BackendTestBase {

	private static String text(View view, int id) {
		// The id must name a TextView; any other view type fails with ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches from the window's decor view, so any id in the activity's view tree is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The row of the list at that position, scrolled into view. */
	private static View row(ListView list, int position) {
		// ListView keeps child views only for visible rows, so the position is scrolled to and
		// polled until it falls inside the visible range.
		list.setSelection(position);
		waitFor("row " + position, () -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		// The child index is relative to the first visible row: with rows 3 to 9 visible, position
		// 9 is child 6.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** My orders, opened from the My tab. */
	private static ListView myOrders(String username, MyOrderActivity[] screen) {
		// screen is a one-element array used as an out-parameter, so the caller gets both the list
		// and the activity that holds it.
		MainActivity main = myTab(username);
		assertTrue(shownView(main).findViewById(R.id.ll_myorder).performClick());
		screen[0] = next(main, MyOrderActivity.class);
		ListView list = (ListView) screen[0].findViewById(R.id.myorderlist);
		// Rows arrive after the server replies, so this waits for at least one child.
		waitFor("my orders", () -> list.getChildCount() > 0);
		return list;
	}

	/** The pay screen that a row's pay button opens. */
	private static PayActivity pay(String username) {
		MyOrderActivity[] orders = new MyOrderActivity[1];
		ListView list = myOrders(username, orders);
		// Only the first row is used, and it must be unpaid for its pay button to lead to
		// PayActivity.
		assertEquals("未支付", text(list.getChildAt(0), R.id.order_zhuangtai));
		assertTrue(list.getChildAt(0).findViewById(R.id.btn_pay).performClick());
		// peek leaves the intent on the queue, so next can still take it once it is there.
		waitFor("the pay screen", () -> shadowOf(orders[0]).peekNextStartedActivity() != null);
		return next(orders[0], PayActivity.class);
	}

	private static JSONObject order(String ddcode) {
		// Linear search by "ddcode"; an unknown code fails the test with an AssertionError naming
		// it instead of returning null.
		for (Object o : server.data().getJSONArray("orders")) {
			if (ddcode.equals(((JSONObject) o).getString("ddcode"))) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError(ddcode);
	}

	private static JSONObject member(String club, String username) {
		// Finds the club by "club_id", then the member whose "person_id" equals the user's "id";
		// an absent club or member fails with both names.
		for (Object c : server.data().getJSONArray("clubs")) {
			if (club.equals(((JSONObject) c).getString("club_id"))) {
				for (Object m : ((JSONObject) c).getJSONArray("members")) {
					if (user(username).getString("id").equals(((JSONObject) m).getString("person_id"))) {
						return (JSONObject) m;
					}
				}
			}
		}
		throw new AssertionError(club + " " + username);
	}

	@Test
	public void payingAnOrderFromAClubBalanceMarksItPaid() {
		PayActivity pay = pay("lisi"); // D5, 40.00
		assertEquals("蜀山体育馆", text(pay, R.id.tv_pay_name));
		assertEquals("40.00", text(pay, R.id.tv_pay_money));
		ListView clubs = (ListView) pay.findViewById(R.id.lv_pay_jlb);
		// Exactly two club accounts must be listed before the first one is read.
		waitFor("the clubs", () -> clubs.getChildCount() == 2);
		assertEquals("飞羽羽毛球俱乐部", text(clubs.getChildAt(0), R.id.txt_jlbname));
		assertEquals("150.0", text(clubs.getChildAt(0), R.id.txt_yue2));

		// Selecting club row 0 makes that club the paying account.
		tap(clubs, 0);
		click(pay, R.id.bt_pay);
		waitFor("the payment", pay::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		JSONObject d5 = order("D5");
		assertEquals("预订成功", d5.getString("jyzt"));
		assertEquals("1", d5.getString("zfzt"));
		assertFalse(d5.getString("yzcode").isEmpty());
		// The club paid: its 150.0 shown above less the 40.00 order leaves 110.0.
		assertEquals(110.0, member("C1", "lisi").getDoubleValue("fee"), 0.001);
		assertEquals(120.5, user("lisi").getDoubleValue("balance"), 0.001);
	}

	@Test
	public void payingIsRefusedWithoutAnAccountOrEnoughMoney() {
		PayActivity pay = pay("wangwu"); // D4, 80.00; wangwu has 0.00 in his account and in C1
		// No account selected yet, so the refusal is checked straight after the click, without
		// waiting.
		click(pay, R.id.bt_pay);
		assertEquals("请选择支付账户", ShadowToast.getTextOfLatestToast());

		// With an account chosen, the request reaches the server, so each insufficient-balance
		// refusal is awaited.
		click(pay, R.id.tv_pay_geren);
		click(pay, R.id.bt_pay);
		waitFor("the refusal", () -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		ListView clubs = (ListView) pay.findViewById(R.id.lv_pay_jlb);
		tap(clubs, 0);
		click(pay, R.id.bt_pay);
		waitFor("the refusal", () -> "俱乐部账户余额不足".equals(ShadowToast.getTextOfLatestToast()));

		// After the three refusals nothing has changed: the screen is open, D4 is unpaid and both
		// balances are still 0.
		assertFalse(pay.isFinishing());
		assertEquals("未支付", order("D4").getString("jyzt"));
		assertEquals(0.0, user("wangwu").getDoubleValue("balance"), 0.001);
		assertEquals(0.0, member("C1", "wangwu").getDoubleValue("fee"), 0.001);
	}

	@Test
	public void myOrdersComeBackFromTheFirstPageAndAGoneOrderSaysSo() {
		for (int i = 0; i < 10; i++) { // 12 orders in all: page 2 has two
			// Each added order belongs to person 1001, is dated today with times 06:00 to 06:09 so
			// every one differs, and is unpaid at 40.00.
			server.data().getJSONArray("orders").add(JSONObject.parseObject("{\"ddcode\":\"D" + (10 + i) + "\",\"person_id\":\"1001\",\"jylx\":1,"
					+ "\"sitecode\":\"CG001\",\"ydlx\":\"0003\",\"xdsj\":\"" + String.format("%tF 06:%02d", new java.util.Date(), i)
					+ "\",\"jyje\":40.00,\"yzcode\":\"\",\"jyzt\":\"未支付\",\"zfzt\":\"0\",\"ddly\":1,"
					+ "\"usinglist\":[{\"placename\":\"1号场\",\"usedate\":\"2030-01-01\",\"slot\":\"19:0020:00\",\"thisfee\":40.00}]}"));
		}
		MainActivity main = myTab("zhangsan");
		assertTrue(shownView(main).findViewById(R.id.ll_myorder).performClick());
		// The controller is built here rather than through next so the test can pause and resume
		// the list screen later.
		ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.myorderlist);
		// The first page holds 10 of the 12 orders.
		waitFor("page 1", () -> list.getCount() == 10);
		// Row 9 is scrolled into view and the list then scrolled by its own height, so the last
		// row sits fully on screen before the pull.
		row(list, 9);
		list.scrollListBy(list.getHeight()); // its bottom in full
		View pull = screen.get().findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// A synthetic drag at x=50: down at y=600, moves to 350 and 100, up at 100, 10 ms apart,
		// an upward pull of 500 px on the refresh view.
		float[] ys = { 600, 350, 100, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0));
		}
		// The second page adds the remaining two orders: 10 + 2 = 12.
		waitFor("page 2", () -> list.getCount() == 12);

		// an order the server no longer has: its detail says so
		row(list, 11);
		tap(list, 11);
		// The order chosen by the tap is taken from GlobalConfig and deleted on the server before
		// the detail screen is built, so its request finds nothing.
		server.data().getJSONArray("orders").remove(order(GlobalConfig.getOrder().ddcode));
		// Pausing and later resuming the list screen mimics leaving and returning to it; the
		// resume reloads from page 1, bringing the count back to 10.
		screen.pause();
		OrderDetailActivity detail = next(screen.get(), OrderDetailActivity.class);
		waitFor("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The detail screen stays open after the refusal.
		assertFalse(detail.isFinishing());
		// back on the list: page 1 again
		screen.resume();
		waitFor("page 1 again", () -> list.getCount() == 10);
	}

	@Test
	public void myOrdersListShowsDetailAndCancels() {
		MyOrderActivity[] screen = new MyOrderActivity[1];
		ListView list = myOrders("zhangsan", screen);
		// zhangsan's fixture holds two orders; row 1 is the booked one.
		assertEquals(2, list.getCount());
		View booked = row(list, 1);
		assertEquals("蜀山体育馆 羽毛球", text(booked, R.id.order_name));
		assertEquals("预订成功", text(booked, R.id.order_zhuangtai));
		assertEquals("消费验证码:5821", text(booked, R.id.order_yanzhengma));
		assertEquals(View.GONE, booked.findViewById(R.id.btn_pay).getVisibility());
		// Delete on a booked order only shows a toast, with no dialog.
		assertTrue(booked.findViewById(R.id.btn_del).performClick());
		assertEquals("请联系客服做退订服务", ShadowToast.getTextOfLatestToast());

		tap(list, 1);
		OrderDetailActivity detail = next(screen[0], OrderDetailActivity.class);
		waitFor("the order", () -> "D1".equals(text(detail, R.id.txt_dingdanhao)));
		assertEquals("预订成功", text(detail, R.id.txt_dingdanzhuangtai));
		assertEquals("蜀山体育馆", text(detail, R.id.txt_yudingchangguan));
		assertEquals("羽毛球", text(detail, R.id.txt_leixing));
		assertEquals("￥:40.00元", text(detail, R.id.txt_totalprice));

		View unpaid = row(list, 0);
		assertEquals("天鹅湖游泳馆 游泳", text(unpaid, R.id.order_name));
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_pay).getVisibility());
		assertTrue(unpaid.findViewById(R.id.btn_del).performClick());
		// Delete on an unpaid order opens a confirm dialog; its OK sends the cancel to the server.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("确定撤销订单", text(dialog, R.id.confirm_dialog_msg));
		assertTrue(dialog.findViewById(R.id.confirm_dialog_ok).performClick());
		waitFor("the cancel", () -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		// The cancel is checked on the server record and on the same row view, whose delete button
		// is then hidden.
		assertEquals("已撤销", order("D2").getString("jyzt"));
		assertEquals("已撤销", text(unpaid, R.id.order_zhuangtai));
		assertEquals(View.GONE, unpaid.findViewById(R.id.btn_del).getVisibility());
	}
}
