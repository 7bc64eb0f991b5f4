package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MapActivity;
import com.priterex.esports.ui.OrderActivity;
import com.priterex.esports.ui.PayActivity;
import com.priterex.esports.ui.SearchActivity;
import com.priterex.esports.ui.VenueDetailActivity;
import com.priterex.esports.utils.GlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VenueTest extends BackendTestBase {

	/** As LoginActivity leaves it after a login. */
	private static void login(String username) {
		GlobalConfig.VALUE_ISLOGIN = true;
		GlobalConfig.VALUE_LOGINUSER = username;
		GlobalConfig.VALUE_LOGINPASS = user(username).getString("password");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static JSONObject venue(String sitecode) {
		for (Object v : server.data().getJSONArray("venues")) {
			if (sitecode.equals(((JSONObject) v).getString("sitecode"))) {
				return (JSONObject) v;
			}
		}
		throw new AssertionError(sitecode);
	}

	/** The venue detail as a venue row opens it, with its day rows loaded. */
	private static VenueDetailActivity detail(String sitecode) {
		VenueDetailActivity detail = Robolectric
				.buildActivity(VenueDetailActivity.class, new Intent().putExtra("sitecode", sitecode)).setup().get();
		AdapterView<?> days = (AdapterView<?>) detail.findViewById(R.id.list);
		waitFor("the days", () -> days.getChildCount() == 7);
		return detail;
	}

	/** The booking grid that the day row opens. */
	private static OrderActivity order(VenueDetailActivity detail, int day) {
		tap((AdapterView<?>) detail.findViewById(R.id.list), day);
		OrderActivity order = next(detail, OrderActivity.class);
		AdapterView<?> grid = (AdapterView<?>) order.findViewById(R.id.gv_order);
		waitFor("the grid", () -> grid.getChildCount() > 0);
		return order;
	}

	private static int[] at(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at;
	}

	/** Each time stands beside its slot row and each place over its column, wherever the rows are scrolled to. */
	private static void linedUp(OrderActivity order, int rows, String... places) {
		AdapterView<?> grid = (AdapterView<?>) order.findViewById(R.id.gv_order);
		AdapterView<?> times = (AdapterView<?>) order.findViewById(R.id.lv_order_time);
		AdapterView<?> header = (AdapterView<?>) order.findViewById(R.id.gv_order_place);
		assertEquals(rows * places.length, grid.getCount());
		for (int row = 0; row < rows; row++) {
			View time = times.getChildAt(row - times.getFirstVisiblePosition());
			View cell = grid.getChildAt(row * places.length - grid.getFirstVisiblePosition());
			if (time != null && cell != null) {
				assertEquals(at(time)[1], at(cell)[1]);
				assertEquals(time.getHeight(), cell.getHeight());
			}
		}
		for (int i = 0; i < places.length; i++) {
			assertEquals(places[i], ((TextView) header.getChildAt(i).findViewById(R.id.name)).getText().toString());
			assertEquals(at(header.getChildAt(i))[0], at(grid.getChildAt(i))[0]);
			assertEquals(header.getChildAt(i).getWidth(), grid.getChildAt(i).getWidth());
		}
	}

	/** A finger drawn up the screen over the view. */
	private static void drag(View view) {
		View root = view.getRootView();
		float x = at(view)[0] + view.getWidth() / 2f, y = root.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y * (1 - i / 20f), 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void venueTabLeadsToSearchDetailAndMap() {
		MainActivity main = startMain();
		ListView best = (ListView) main.findViewById(R.id.venue_list);
		waitFor("the best venues", () -> best.getChildCount() == 2);
		assertEquals("蜀山体育馆", ((TextView) best.getChildAt(0).findViewById(R.id.veneu_name)).getText().toString());

		// the sport grid: 羽毛球 (third) lists only the venue that offers it
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		tap((AdapterView<?>) pager.getChildAt(0).findViewById(R.id.list), 2);
		SearchActivity search = next(main, SearchActivity.class);
		ListView found = (ListView) search.findViewById(R.id.lv_search);
		waitFor("the venues of the sport", () -> found.getChildCount() > 0);
		assertEquals("羽毛球", text(search, R.id.tv_main_title));
		assertEquals(1, found.getCount());
		assertEquals("蜀山体育馆", ((TextView) found.getChildAt(0).findViewById(R.id.veneu_name)).getText().toString());

		// the title bar searches every venue
		click(main, R.id.mainUI_titleLayout);
		SearchActivity all = next(main, SearchActivity.class);
		ListView every = (ListView) all.findViewById(R.id.lv_search);
		waitFor("all venues", () -> every.getChildCount() > 0);
		assertEquals(server.data().getJSONArray("venues").size(), every.getCount());

		tap(found, 0);
		VenueDetailActivity detail = next(search, VenueDetailActivity.class);
		JSONObject v = venue("CG001");
		waitFor("the venue", () -> v.getString("addresse").equals(text(detail, R.id.add_txt)));
		assertEquals(v.getString("phone"), text(detail, R.id.call_txt));
		assertEquals(v.getString("opentime"), text(detail, R.id.time_txt));

		click(detail, R.id.add_btn);
		MapActivity map = next(detail, MapActivity.class);
		LatLng centre = ((MapView) map.findViewById(R.id.mapview)).getMap().getCameraPosition().target;
		assertEquals(v.getDoubleValue("lat"), centre.latitude, 0.001);
		assertEquals(v.getDoubleValue("longnum"), centre.longitude, 0.001);

		// 羽毛球's 14 slots are taller than the screen: a finger on the grid moves the times with the slots
		tap((AdapterView<?>) detail.findViewById(R.id.typelist), 0);
		AdapterView<?> days = (AdapterView<?>) detail.findViewById(R.id.list);
		waitFor("the days of 羽毛球", () -> days.getChildCount() == 7);
		login("lisi");
		OrderActivity order = order(detail, 1);
		AdapterView<?> times = (AdapterView<?>) order.findViewById(R.id.lv_order_time);
		int first = at(times)[1];
		drag(order.findViewById(R.id.gv_order));
		assertTrue(at(times)[1] < first);
		linedUp(order, 14, "1号场", "2号场");

		// each of its sports is a cell to tap: the second one's days lead to its booking
		tap((AdapterView<?>) detail.findViewById(R.id.typelist), 1);
		waitFor("the days of 乒乓球", () -> days.getChildCount() == 7);
		tap(days, 0);
		assertEquals("乒乓球", shadowOf(detail).getNextStartedActivity().getStringExtra("ydlxname"));

		// none is recommended now: the venue tab shown again lists none
		for (Object r : server.data().getJSONArray("venues")) {
			((JSONObject) r).put("recommend", "0");
		}
		click(main, R.id.mainUI_bottomLayout_layout01);
		waitFor("the reload", () -> best.getCount() == 0);
	}

	@Test
	public void bookingPlacesAnUnpaidOrderAndGoesOnToPay() {
		login("zhangsan");
		JSONObject u = user("zhangsan");
		OrderActivity order = order(detail("CG002"), 1);
		AdapterView<?> grid = (AdapterView<?>) order.findViewById(R.id.gv_order);
		linedUp(order, 3, "泳道1", "泳道2");

		tap(grid, 1); // 泳道2 09:00-10:00
		click(order, R.id.bt_order_commit);
		waitFor("the order", order::isFinishing);
		PayActivity pay = next(order, PayActivity.class);

		JSONArray orders = server.data().getJSONArray("orders");
		JSONObject placed = orders.getJSONObject(orders.size() - 1);
		assertEquals(u.getString("id"), placed.getString("person_id"));
		assertEquals("未支付", placed.getString("jyzt"));
		assertEquals(30.0, placed.getDoubleValue("jyje"), 0.001);
		JSONObject using = placed.getJSONArray("usinglist").getJSONObject(0);
		assertEquals("泳道2", using.getString("placename"));
		assertEquals(day(1), using.getString("usedate"));
		assertEquals("09:0010:00", using.getString("slot"));

		assertEquals("天鹅湖游泳馆", text(pay, R.id.tv_pay_name));
		assertEquals("30.00", text(pay, R.id.tv_pay_money));
		assertEquals("个人账户  500.00", text(pay, R.id.tv_pay_geren));
		assertEquals(2, ((ListView) pay.findViewById(R.id.lv_pay_jlb)).getCount()); // zhangsan's clubs
	}

	@Test
	public void bookingNeedsALoginAndTakenSlotsCannotBeBooked() {
		VenueDetailActivity detail = detail("CG002");
		tap((AdapterView<?>) detail.findViewById(R.id.list), 2);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login("lisi");
		OrderActivity order = order(detail, 2);
		AdapterView<?> grid = (AdapterView<?>) order.findViewById(R.id.gv_order);
		// 泳道1 10:00-11:00 is zhangsan's (D2): its cell takes the tap itself, nothing is picked
		assertEquals("已预订", ((String[]) grid.getAdapter().getItem(2))[1]);
		tap(grid, 2);
		assertEquals("已预订", ((String[]) grid.getAdapter().getItem(2))[1]);
		click(order, R.id.bt_order_commit);
		assertEquals("请选择场地", ShadowToast.getTextOfLatestToast());

		// a slot booked by someone else meanwhile is refused and shows as taken
		tap(grid, 3);
		OrderActivity other = order(detail, 2);
		tap((AdapterView<?>) other.findViewById(R.id.gv_order), 3);
		click(other, R.id.bt_order_commit);
		waitFor("the other order", other::isFinishing);
		int orders = server.data().getJSONArray("orders").size();
		click(order, R.id.bt_order_commit);
		waitFor("the refusal", () -> "泳道2 10:00已被预订".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(orders, server.data().getJSONArray("orders").size());
		waitFor("the grid again", () -> "我的预定".equals(((String[]) grid.getAdapter().getItem(3))[1]));
	}
}
