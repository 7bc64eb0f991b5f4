/*
 * Robolectric tests of the club tab, the club detail, joining, adding, quitting and following
 * clubs, run against the backend on a tall screen. Some helpers read only laid-out children
 * (shown, row) and others build every row through the adapter (titles, myClubs), so a row can be
 * checked whether or not it is on screen. Tests set up states by changing server.data() under its
 * lock. They open each next screen from the Intent the current one started, with next() or
 * detail(), and make a screen reload with controller.pause().resume(). The app's static login is
 * reset before each test, so a test that saves no login runs as a guest.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.ui.AddClubActivity;
import com.priterex.esports.ui.ClubDetailActivity;
import com.priterex.esports.ui.ClubSettingActvity;
import com.priterex.esports.ui.JoinClubActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MemberDetailActivity;
import com.priterex.esports.ui.MyClubActivity;
import com.priterex.esports.ui.MyLookActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@Config(qualifiers = "h1200dp") // a screen that shows every club row
public class ClubTest extends BackendTestBase {

	/** Starts the app (logged in as LoginActivity saves it, unless username is null) on the club tab with its list. */
	private static MainActivity clubTab(String username) {
		// With no username nothing is saved, so the app starts as a guest.
		if (username != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("username", username)
					.putString("password", user(username).getString("password")).putBoolean("login", true).commit();
		}
		MainActivity main = startMain();
		click(main, R.id.mainUI_bottomLayout_layout03);
		// clubList is null until the tab's fragment has a view. Three rows means all seed clubs
		// are laid out.
		waitFor("the club list", () -> clubList(main) != null && clubList(main).getChildCount() == 3);
		return main;
	}

	/**
	 * Null while no fragment is visible or the visible one has no club list.
	 */
	private static ListView clubList(MainActivity main) {
		View tab = shownView(main);
		return tab == null ? null : (ListView) tab.findViewById(R.id.lv_clublist);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the decor view, so ids inside a shown fragment are found too.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The rows' texts of the view id, as shown. */
	private static List<String> shown(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(text(list.getChildAt(i), id));
		}
		return texts;
	}

	/**
	 * Returns the first laid-out row whose view id shows that text, and fails the test when none
	 * does.
	 */
	private static View row(AdapterView<?> list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text.equals(text(list.getChildAt(i), id))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Items are turned into text with String.valueOf, so each is compared by its toString.
	 */
	private static List<String> items(Adapter adapter) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}

	/**
	 * The club's live JSON in the server's data, or null when no club has that id.
	 */
	private static JSONObject club(String id) {
		for (Object c : server.data().getJSONArray("clubs")) {
			if (id.equals(((JSONObject) c).getString("club_id"))) {
				return (JSONObject) c;
			}
		}
		return null;
	}

	/**
	 * Fails with an exception when the club is missing, and returns null when the person isn't in
	 * it. That null is how a quit is checked.
	 */
	private static JSONObject member(String clubId, String personId) {
		synchronized (server.data()) {
			for (Object m : club(clubId).getJSONArray("members")) {
				if (personId.equals(((JSONObject) m).getString("person_id"))) {
					return (JSONObject) m;
				}
			}
			return null;
		}
	}

	/**
	 * Takes the next started Intent, checks that it opens a club detail and returns the
	 * controller, so a test can later pause and resume the same screen.
	 */
	private static ActivityController<ClubDetailActivity> detail(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ClubDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ClubDetailActivity.class, intent).setup();
	}

	/**
	 * Each call clicks the filter icon and returns the newest popup, so every filter is set on a
	 * freshly opened popup.
	 */
	private static View openFilter(MainActivity main) {
		click(main, R.id.iv_club_pick);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	@Test
	public void clubListShowsEachClubWithItsAdminsAndFilters() {
		MainActivity main = clubTab(null);
		ListView list = clubList(main);
		assertEquals(List.of("绿茵足球俱乐部", "晨跑俱乐部", "飞羽羽毛球俱乐部"), shown(list, R.id.tv_title));
		View c1 = row(list, R.id.tv_title, "飞羽羽毛球俱乐部");
		assertEquals("3人", text(c1, R.id.tv_personnum));
		assertEquals("200元", text(c1, R.id.tv_money1));
		assertEquals(View.VISIBLE, c1.findViewById(R.id.bt_join_club).getVisibility());
		// each row's grid shows its own club's president and admins
		assertEquals(List.of("小张", "小李"), items(((GridView) c1.findViewById(R.id.gv_person)).getAdapter()));
		assertEquals(List.of("老王"), items(((GridView) row(list, R.id.tv_title, "绿茵足球俱乐部").findViewById(R.id.gv_person)).getAdapter()));

		// sort by member count
		View filter = openFilter(main);
		RadioGroup sort = (RadioGroup) filter.findViewById(R.id.rg_paixu);
		// The sort button is found by its text, not by its place in the group.
		for (int i = 0; i < sort.getChildCount(); i++) {
			if ("按人数".equals(((TextView) sort.getChildAt(i)).getText().toString())) {
				sort.getChildAt(i).performClick();
			}
		}
		filter.findViewById(R.id.bt_club_pick).performClick();
		// By member count, largest first: C1 has 3 members, C2 has 2 and C3 has 1.
		waitFor("the clubs by member count", () -> shown(list, R.id.tv_title).equals(List.of("飞羽羽毛球俱乐部", "晨跑俱乐部", "绿茵足球俱乐部")));

		// a sport type and a keyword
		filter = openFilter(main);
		GridView sports = (GridView) filter.findViewById(R.id.gv_club_sp);
		// The nine sport types arrive by request, so the grid is waited for before one is picked.
		waitFor("the sport types", () -> sports.getChildCount() == 9);
		View running = row(sports, R.id.tv_type, "跑步");
		// The child index serves as the position because the grid shows its items from the first
		// one.
		sports.performItemClick(running, sports.indexOfChild(running), 0);
		((EditText) filter.findViewById(R.id.et_club_pick)).setText("晨跑");
		filter.findViewById(R.id.bt_club_pick).performClick();
		waitFor("the running club", () -> shown(list, R.id.tv_title).equals(List.of("晨跑俱乐部")));
		filter = openFilter(main);
		((EditText) filter.findViewById(R.id.et_club_pick)).setText("篮球");
		filter.findViewById(R.id.bt_club_pick).performClick();
		// No club matches 篮球, so the tab shows its empty view instead of rows.
		waitFor("no club", () -> shownView(main).findViewById(R.id.fl_fragclub).getVisibility() == View.VISIBLE);
	}

	@Test
	public void joiningAndAddingAClubNeedALogin() {
		MainActivity main = clubTab(null);
		row(clubList(main), R.id.tv_title, "晨跑俱乐部").findViewById(R.id.bt_join_club).performClick();
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Both the join button and the add icon ask a guest to log in with request code 8.
		assertEquals(8, login.requestCode);
		click(main, R.id.iv_addclub);
		login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(8, login.requestCode);

		// the club detail's apply button
		row(clubList(main), R.id.tv_title, "晨跑俱乐部").performClick();
		ClubDetailActivity detail = detail(main).get();
		View apply = detail.findViewById(R.id.rl_apply);
		// The apply row shows only after the detail has loaded and found the user is not a member.
		waitFor("the apply button", () -> apply.getVisibility() == View.VISIBLE);
		apply.findViewById(R.id.bt_cit_join).performClick();
		next(detail, LoginActivity.class);
	}

	@Test
	public void joiningAClubMakesTheUserAMember() {
		MainActivity main = clubTab("lisi");
		View c3 = row(clubList(main), R.id.tv_title, "绿茵足球俱乐部");
		assertEquals(View.VISIBLE, c3.findViewById(R.id.bt_join_club).getVisibility());
		// lisi is not in C3, so the row offers 参加 and hides the joined mark.
		assertEquals(View.GONE, c3.findViewById(R.id.ib_myjoin).getVisibility());
		c3.performClick();
		ActivityController<ClubDetailActivity> controller = detail(main);
		ClubDetailActivity detail = controller.get();
		waitFor("the club", () -> "绿茵足球俱乐部".equals(text(detail, R.id.tv_club_name)));
		assertEquals("会长：老王", text(detail, R.id.tv_clubman));
		waitFor("the intro", () -> "足球".equals(shownText(detail, R.id.tv_intro_sptype)));
		assertEquals("1人", shownText(detail, R.id.tv_instro_members));
		assertFalse(shownView(detail).findViewById(R.id.bt_cit_join).isShown()); // the intro tab's own 参加 does nothing
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_apply).getVisibility());

		// The button is taken from inside rl_apply because the intro tab holds a bt_cit_join of
		// its own.
		detail.findViewById(R.id.rl_apply).findViewById(R.id.bt_cit_join).performClick();
		JoinClubActivity join = next(detail, JoinClubActivity.class);
		((EditText) join.findViewById(R.id.et_joinclub_reason)).setText("喜欢踢球");
		click(join, R.id.bt_joinclub);
		waitFor("the join screen to close", join::isFinishing);
		// The toast is checked only once the join screen has closed, which happens after the
		// server's reply.
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		JSONObject m = member("C3", "1002");
		// The applicant joins as a plain member (role 2), and the typed reason is stored as sqly.
		assertEquals("2", m.getString("role"));
		assertEquals("喜欢踢球", m.getString("sqly"));

		// back on the club detail: a member, no apply button
		controller.pause().resume();
		waitFor("the apply button to hide", () -> detail.findViewById(R.id.rl_apply).getVisibility() == View.GONE);
		// my clubs: the joined tab lists it
		MyClubActivity mine = Robolectric.buildActivity(MyClubActivity.class).setup().get();
		waitFor("my clubs", () -> myClubs(mine, 2).contains("绿茵足球俱乐部"));
	}

	/** The list of a tab of MyClubActivity (0 created, 1 managed, 2 joined). */
	private static ListView myClubList(MyClubActivity mine, int tab) {
		ViewPager pager = (ViewPager) mine.findViewById(R.id.mainListUI_viewPager);
		// Reaches into the pager adapter's views list to get the list of a page that may not be on
		// screen.
		return (ListView) ((MyClubActivity.MyPagerAdapter) pager.getAdapter()).views.get(tab).findViewById(R.id.list);
	}

	private static List<String> myClubs(MyClubActivity mine, int tab) {
		ListView list = myClubList(mine, tab);
		List<String> names = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each item is a String array whose first element is the club name. A list with no
			// adapter yet gives an empty result.
			names.add(((String[]) list.getAdapter().getItem(i))[0]);
		}
		return names;
	}

	@Test
	public void addingAClubMakesTheCreatorItsPresident() {
		MainActivity main = clubTab("wangwu");
		click(main, R.id.iv_addclub);
		AddClubActivity add = next(main, AddClubActivity.class);
		Spinner type = (Spinner) add.findViewById(R.id.sp_addclub_type);
		Spinner xian = (Spinner) add.findViewById(R.id.sp_addclub_xian);
		// The district list arrives later than the form, so the three districts are waited for
		// before one is chosen.
		waitFor("the districts", () -> xian.getAdapter() != null && xian.getAdapter().getCount() == 3);
		EditText name = (EditText) add.findViewById(R.id.et_addclub_name);

		click(add, R.id.bt_addclub);
		// An empty name is refused on the screen itself, so the toast is there at once.
		assertEquals("请输入俱乐部名称", ShadowToast.getTextOfLatestToast());
		name.setText("晨跑俱乐部");
		click(add, R.id.bt_addclub);
		// The duplicate name is refused by the server, and the add screen stays open.
		waitFor("the refusal", () -> "俱乐部名称已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());

		name.setText("夜跑俱乐部");
		((EditText) add.findViewById(R.id.et_addclub_jj)).setText("每周两次夜跑");
		// Choices are picked by their text. indexOf gives -1 when a text is missing.
		type.setSelection(items(type.getAdapter()).indexOf("跑步"));
		xian.setSelection(items(xian.getAdapter()).indexOf("包河区"));
		Spinner tx = (Spinner) add.findViewById(R.id.sp_addclub_tx);
		tx.setSelection(items(tx.getAdapter()).indexOf("荣誉会员"));
		click(add, R.id.bt_addclub);
		waitFor("the add screen to close", add::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.data()) {
			// The new club is C4, next after the three seed clubs.
			JSONObject c = club("C4");
			assertEquals("夜跑俱乐部", c.getString("name"));
			assertEquals("跑步", c.getString("club_type"));
			// The city was not chosen on the form, so 合肥市 here is the form's default.
			assertEquals("合肥市", c.getString("city"));
			assertEquals("340111", c.getString("xian"));
			assertEquals("每周两次夜跑", c.getString("club_jj"));
			JSONArray members = c.getJSONArray("members");
			assertEquals(1, members.size());
			assertEquals("1003", members.getJSONObject(0).getString("person_id"));
			assertEquals("0", members.getJSONObject(0).getString("role"));
			// The creator becomes the only member, as president (role 0) with the title he picked,
			// 荣誉会员, stored as T3.
			assertEquals("T3", members.getJSONObject(0).getString("grade"));
		}
		MyClubActivity mine = Robolectric.buildActivity(MyClubActivity.class).setup().get();
		// wangwu, person 1003, already presides over 绿茵足球俱乐部, so the created tab lists it before
		// the new club.
		waitFor("my created clubs", () -> myClubs(mine, 0).equals(List.of("绿茵足球俱乐部", "夜跑俱乐部")));
	}

	@Test
	public void myClubsListTheClubsByRoleAndQuitOne() {
		MainActivity main = myTab("zhangsan");
		shownView(main).findViewById(R.id.ll_myclub).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyClubActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<MyClubActivity> controller = Robolectric.buildActivity(MyClubActivity.class, open).setup();
		MyClubActivity mine = controller.get();
		waitFor("my clubs", () -> myClubs(mine, 2).equals(List.of("晨跑俱乐部")));
		assertEquals(List.of("飞羽羽毛球俱乐部"), myClubs(mine, 0));
		assertEquals(List.of(), myClubs(mine, 1));
		// a tap folds the row's amounts, not its name
		ListView created = myClubList(mine, 0);
		waitFor("the created row", () -> created.getChildCount() == 1);
		// After the tap the row's amounts are hidden, while its club name stays shown.
		shadowOf(created).performItemClick(0);
		assertEquals(View.GONE, created.getChildAt(0).findViewById(R.id.ll_myclub).getVisibility());
		assertTrue(created.getChildAt(0).findViewById(R.id.club_name).isShown());

		ListView joined = myClubList(mine, 2);
		// A row built by the adapter, so its buttons can be pressed without waiting for that page
		// to lay out.
		View row = joined.getAdapter().getView(0, null, joined);
		row.findViewById(R.id.btn_watch).performClick();
		Intent watch = shadowOf(mine).getNextStartedActivity();
		assertEquals(ClubDetailActivity.class.getName(), watch.getComponent().getClassName());
		assertEquals("C2", watch.getStringExtra("club_id"));

		row.findViewById(R.id.btn_watch2).performClick();
		// Quitting asks for confirmation first, and only the dialog's OK sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
		waitFor("the quit", () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server no longer counts 1001 in C2, and the joined tab is empty at once.
		assertEquals(null, member("C2", "1001"));
		assertEquals(List.of(), myClubs(mine, 2));

		// he hands C1 over to 小李: back on the screen, C1 is among his joined clubs only
		synchronized (server.data()) {
			// Swaps president and member directly in the server's data to show that the tabs
			// follow the role the server reports.
			member("C1", "1001").put("role", "2");
			member("C1", "1002").put("role", "0");
		}
		// The resume makes the screen reload, so the tabs reflect the swapped roles.
		controller.pause().resume();
		waitFor("the joined club", () -> myClubs(mine, 2).equals(List.of("飞羽羽毛球俱乐部")));
		assertEquals(List.of(), myClubs(mine, 0));
	}

	@Test
	public void followedClubsShowInMyFollowsAndOnTheClubDetail() {
		MainActivity main = myTab("zhangsan");
		shownView(main).findViewById(R.id.ll_mylook).performClick();
		MyLookActivity look = next(main, MyLookActivity.class);
		ListView list = (ListView) look.findViewById(R.id.lv_mylook);
		waitFor("my follows", () -> shown(list, R.id.tv_title).equals(List.of("晨跑俱乐部")));

		row(list, R.id.tv_title, "晨跑俱乐部").performClick();
		ClubDetailActivity detail = detail(look).get();
		waitFor("the club", () -> "晨跑俱乐部".equals(text(detail, R.id.tv_club_name)));
		// The club is one zhangsan follows, so the follow button offers to cancel.
		assertEquals("取消关注", text(detail, R.id.bt_club_concern));

		// the member tab: a row opens the member's page
		click(detail, R.id.rl_club_member);
		// C2 has 2 members and no admins, so the summary reads 共2位成员，管理员0名.
		waitFor("the members", () -> "共2位成员，管理员0名".equals(shownText(detail, R.id.tv_member_textview)));
		ListView members = ((PullToRefreshListView) shownView(detail).findViewById(R.id.ptl_club_member)).getRefreshableView();
		// Position 2 is the second member, because position 0 is the list's pull header.
		shadowOf(members).performItemClick(2);
		MemberDetailActivity person = next(detail, MemberDetailActivity.class);
		waitFor("the member", () -> "小张".equals(text(person, R.id.tv_amdetail_name)));
		ListView clubs = (ListView) person.findViewById(R.id.lv_amdetail_clubs);
		// 小张 belongs to two clubs, listed with C1 first.
		assertEquals(2, clubs.getAdapter().getCount());
		assertEquals("飞羽羽毛球俱乐部", text(clubs.getAdapter().getView(0, null, clubs), R.id.tv_jc_clubname));

		// his club C1 opens from there; its member page opens his other club C2; back on C1, 设置 acts on C1
		shadowOf(clubs).performItemClick(0);
		ActivityController<ClubDetailActivity> own = detail(person);
		ClubDetailActivity c1 = own.get();
		click(c1, R.id.rl_club_member);
		// C1 has 3 members and 1 admin.
		waitFor("the members", () -> "共3位成员，管理员1名".equals(shownText(c1, R.id.tv_member_textview)));
		shadowOf(((PullToRefreshListView) shownView(c1).findViewById(R.id.ptl_club_member)).getRefreshableView()).performItemClick(1);
		MemberDetailActivity again = next(c1, MemberDetailActivity.class);
		ListView his = (ListView) again.findViewById(R.id.lv_amdetail_clubs);
		waitFor("his clubs", () -> his.getChildCount() == 2);
		shadowOf(his).performItemClick(1);
		// Only the Intent for C2 is checked, and no second detail is built from it.
		assertEquals("C2", shadowOf(again).getNextStartedActivity().getStringExtra("club_id"));
		again.finish();
		// Once C1's detail resumes, its settings button and the settings screen must still be
		// about C1 and not C2, which was viewed last.
		own.pause().resume();
		waitFor("the role", () -> c1.findViewById(R.id.bt_club_setting).getVisibility() == View.VISIBLE);
		click(c1, R.id.bt_club_setting);
		ClubSettingActvity setting = next(c1, ClubSettingActvity.class);
		waitFor("C1's fee balance", () -> "300.0元".equals(text(setting, R.id.tv_cs_hfye)));
		assertEquals("飞羽羽毛球俱乐部", text(setting, R.id.tv_cs_clubname));
	}

	/** A drag on the view from y0 to y1 in ten moves, as a finger pulls the list. */
	private static void drag(View view, float y0, float y1) {
		// From y0 = 600 to y1 = 100 the moves go to 550, 500 and so on down to 100, 10 ms apart,
		// all at x = 50, with the up event at t + 110.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	/** The titles of all the rows the list holds. */
	private static List<String> titles(ListView list) {
		List<String> texts = new ArrayList<>();
		// Builds every row through the adapter, so rows scrolled off screen count too.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), R.id.tv_title));
		}
		return texts;
	}

	@Test
	public void aFilteredClubListPagesOnFromItsFirstPage() {
		synchronized (server.data()) {
			// An empty club table makes the tab's first loads return nothing before the filtered
			// clubs exist.
			server.data().getJSONArray("clubs").clear();
		}
		MainActivity main = startMain();
		click(main, R.id.mainUI_bottomLayout_layout03);
		waitFor("no club", () -> shownView(main) != null && shownView(main).findViewById(R.id.fl_fragclub).getVisibility() == View.VISIBLE);
		View filter = openFilter(main);
		((EditText) filter.findViewById(R.id.et_club_pick)).setText("篮球");
		filter.findViewById(R.id.bt_club_pick).performClick();
		// the tab's own loads and this filter are answered before the clubs come
		waitFor("the replies", () -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

		// 27 running groups now: the filter shows the first page, a pull up adds the rest
		synchronized (server.data()) {
			// The created value grows with i and the list shows the newest first, so 夜跑团27 leads
			// and 夜跑团1 comes last.
			for (int i = 1; i <= 27; i++) {
				JSONObject c = new JSONObject();
				c.put("club_id", "N" + i);
				c.put("name", "夜跑团" + i);
				c.put("club_type", "跑步");
				c.put("city", "合肥市");
				c.put("logo", "");
				c.put("money1", "50");
				c.put("created", String.format("2016-01-%02d 20:00", i));
				c.put("members", new JSONArray());
				server.data().getJSONArray("clubs").add(c);
			}
		}
		filter = openFilter(main);
		((EditText) filter.findViewById(R.id.et_club_pick)).setText("夜跑");
		filter.findViewById(R.id.bt_club_pick).performClick();
		ListView list = clubList(main);
		// A page holds 20 clubs, so the first page is 夜跑团27 down to 夜跑团8.
		waitFor("the first page", () -> titles(list).size() == 20);
		assertEquals("夜跑团27", titles(list).get(0));
		// The list must be at its last row before a pull up loads the next page.
		list.setSelection(19);
		waitFor("the list at its bottom", () -> list.getLastVisiblePosition() == 19);
		// An upward drag, 600 to 100, on the pull-to-refresh list asks for the next page.
		drag(shownView(main).findViewById(R.id.ptl_clubs), 600, 100);
		waitFor("the second page", () -> titles(list).size() >= 27);
		List<String> all = new ArrayList<>();
		// The expected order after both pages: all 27 clubs, 27 down to 1.
		for (int i = 27; i >= 1; i--) {
			all.add("夜跑团" + i);
		}
		assertEquals(all, titles(list));

		// a new filter starts again from the first page
		filter = openFilter(main);
		((EditText) filter.findViewById(R.id.et_club_pick)).setText("夜跑团1");
		filter.findViewById(R.id.bt_club_pick).performClick();
		// 夜跑团1 matches 1 and 10 to 19, which is 11 clubs and fits on one page, so the list shrinks
		// below 27.
		waitFor("the filtered first page", () -> titles(list).size() < 27);
		assertEquals(List.of("夜跑团19", "夜跑团18", "夜跑团17", "夜跑团16", "夜跑团15", "夜跑团14", "夜跑团13", "夜跑团12",
				"夜跑团11", "夜跑团10", "夜跑团1"), titles(list));
	}

	@Test
	public void emptyRepliesLeaveTheClubTabUsable() throws Exception {
		MainActivity main = startMain();
		// Swaps the backend for a server that answers every request with an empty body.
		HttpServer failing = failing("");
		try {
			// the tab's first load and its load on resume come back empty, then so does a filter
			click(main, R.id.mainUI_bottomLayout_layout03);
			waitFor("the tab", () -> shownView(main) != null && shownView(main).findViewById(R.id.lv_clublist) != null);
			View filter = openFilter(main);
			((EditText) filter.findViewById(R.id.et_club_pick)).setText("晨跑");
			filter.findViewById(R.id.bt_club_pick).performClick();
			waitFor("the replies", () -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
			// Runs any callbacks the finished replies have posted, so the empty replies have been
			// handled before the list is checked.
			shadowOf(main.getMainLooper()).idle();
			assertEquals(0, clubList(main).getCount());
		} finally {
			failing.stop(0);
			// A live backend is put back so that the base class's teardown stops it and checks its
			// routes.
			server = BackendServer.start(80);
		}
	}

	@Test
	public void theClubDetailKeepsItsRowsWhenTheClubEmptiesOrGoes() {
		MainActivity main = clubTab(null);
		row(clubList(main), R.id.tv_title, "晨跑俱乐部").performClick();
		ActivityController<ClubDetailActivity> controller = detail(main);
		ClubDetailActivity detail = controller.get();
		click(detail, R.id.rl_club_member);
		// C2 has 2 members and 0 admins before they are removed.
		waitFor("the members", () -> "共2位成员，管理员0名".equals(shownText(detail, R.id.tv_member_textview)));
		PullToRefreshListView pull = (PullToRefreshListView) shownView(detail).findViewById(R.id.ptl_club_member);

		// the members leave; a pull down gets no rows and keeps those shown, whose taps still open them
		synchronized (server.data()) {
			club("C2").getJSONArray("members").clear();
		}
		// A downward drag, 100 to 700, refreshes the member list. The server now has no members
		// for it.
		drag(pull, 100, 700);
		waitFor("the refresh", () -> !pull.isRefreshing());
		// The old rows are still there after the empty refresh, and tapping one still opens that
		// member.
		shadowOf(pull.getRefreshableView()).performItemClick(2);
		MemberDetailActivity person = next(detail, MemberDetailActivity.class);
		waitFor("the member", () -> "小张".equals(text(person, R.id.tv_amdetail_name)));
		// his other club, which the guest is not in: its intro tab offers to join
		ListView clubs = (ListView) person.findViewById(R.id.lv_amdetail_clubs);
		// His only club now is C1, as the cleared C2 no longer counts him.
		waitFor("his clubs", () -> clubs.getChildCount() == 1);
		shadowOf(clubs).performItemClick(0);
		ClubDetailActivity other = detail(person).get();
		waitFor("the club", () -> "飞羽羽毛球俱乐部".equals(text(other, R.id.tv_club_name)));
		click(other, R.id.rl_club_activity);
		// Switching to the activity tab and back to the intro checks that the apply row stays
		// visible for a guest.
		click(other, R.id.rl_club_intro);
		assertEquals(View.VISIBLE, other.findViewById(R.id.rl_apply).getVisibility());

		// the club is gone: back on the detail, its call button has no number
		synchronized (server.data()) {
			server.data().getJSONArray("clubs").remove(club("C2"));
		}
		// The reload finds the club gone, and the server answers with 俱乐部不存在.
		controller.pause().resume();
		waitFor("the refusal", () -> "俱乐部不存在".equals(ShadowToast.getTextOfLatestToast()));
		click(detail, R.id.bt_clubcall);
		// The call button finds no number and only shows a toast.
		assertEquals("号码为空", ShadowToast.getTextOfLatestToast());
	}
}
