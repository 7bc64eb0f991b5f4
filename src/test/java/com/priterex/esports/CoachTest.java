/*
 * Drives the app's coach features end to end under Robolectric against a local backend whose JSON
 * data the tests read and sometimes edit directly. Most tests build MainActivity, open the find
 * tab with findTab, and move from screen to screen by clicking views and following started
 * activities with next. Results are checked on two sides: on screen through text, shownText and
 * toasts, and on the server through coachOf and courseData. Changes to the server data before a
 * step, such as filling a course or adding a district, steer what the app receives.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.bean.ZJL;
import com.priterex.esports.ui.BaoMingActivity;
import com.priterex.esports.ui.CoachActivity;
import com.priterex.esports.ui.CoachAddActivity;
import com.priterex.esports.ui.CoachChangeActivity;
import com.priterex.esports.ui.CoachInfoActivity;
import com.priterex.esports.ui.CoachItemActivity;
import com.priterex.esports.ui.CourseActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.PublishCourseActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Tests share the static server inherited from BackendTestBase. One test replaces that server, and
 * the helpers below always read its current data.
 */
public class CoachTest extends BackendTestBase {

	/** Names of the coaches the find tab lists. */
	private static List<String> coaches(MainActivity main) {
		ListView list = (ListView) shownView(main).findViewById(R.id.findlist);
		List<String> names = new ArrayList<>();
		// The null check lets findTab poll before the tab has inflated its list. An absent list
		// gives an empty name list instead of throwing.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			// Rows are matched by this name field alone, so if two coaches share a name, openCoach
			// opens the first of them.
			names.add(((ZJL.ZjlBean) list.getAdapter().getItem(i)).name);
		}
		return names;
	}

	/** Opens the find tab and waits for all the server's coaches. */
	private static void findTab(MainActivity main) {
		click(main, R.id.mainUI_bottomLayout_layout02);
		// The expected count is read from the server data when the tab is opened. Waiting for that
		// exact count, rather than any rows at all, means later equals and indexOf checks run on
		// the full result.
		int all = server.data().getJSONArray("coaches").size();
		waitFor("the coaches", () -> shownView(main) != null && coaches(main).size() == all);
	}

	/** Opens a filter's popup and picks a row of its list (and of the business zone list, if given). */
	private static void pick(MainActivity main, int filter, int... rows) {
		shownView(main).findViewById(filter).performClick();
		// This must be the popup that the click just opened, because the shadow hands back the
		// most recently shown one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.lv1)).performItemClick(null, rows[0], rows[0]);
		if (rows.length > 1) {
			ListView zones = (ListView) popup.getContentView().findViewById(R.id.lv2);
			// The second list gets its rows only after the first pick. Waiting for it to be laid
			// out keeps the click from landing on an empty list.
			waitFor("the zones shown", () -> zones.getWidth() > 0);
			zones.performItemClick(null, rows[1], rows[1]);
		}
	}

	private static void openCoach(MainActivity main, String name) {
		ListView list = (ListView) shownView(main).findViewById(R.id.findlist);
		// The name must already be listed, as findTab ensures.
		int row = coaches(main).indexOf(name);
		// A freshly built row view is passed in so the item listener receives a real row. pick
		// passes null instead.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The coach's home opened from the find tab, with its courses loaded. */
	private static CoachActivity coachHome(MainActivity main, String name) {
		openCoach(main, name);
		CoachActivity coach = next(main, CoachActivity.class);
		// The courses load after the activity starts. Rows are only looked up once the adapter is
		// non-empty.
		waitFor("the courses", () -> ((ListView) coach.findViewById(R.id.coachlist)).getAdapter().getCount() > 0);
		return coach;
	}

	/** A view of the coach home's course row with this name. */
	private static View course(CoachActivity coach, String name, int id) {
		ListView list = (ListView) coach.findViewById(R.id.coachlist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built anew from the adapter, and its coach_dengji text is compared as
			// the course name. The view with the given id is taken from the first matching row.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.coach_dengji)).getText().toString())) {
				return row.findViewById(id);
			}
		}
		throw new AssertionError("no course " + name);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static JSONObject coachOf(String username) {
		for (Object c : server.data().getJSONArray("coaches")) {
			// A coach record belongs to a user when its hyid equals that user's code. For a user
			// who is not a coach, the method returns null.
			if (user(username).getString("code").equals(((JSONObject) c).getString("hyid"))) {
				return (JSONObject) c;
			}
		}
		return null;
	}

	private static JSONObject courseData(String kcid) {
		for (Object k : server.data().getJSONArray("courses")) {
			if (kcid.equals(((JSONObject) k).getString("kcid"))) {
				return (JSONObject) k;
			}
		}
		throw new AssertionError("no course " + kcid);
	}

	@Test
	public void findTabSearchesCoachesBySportZoneYearsAndPrice() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		findTab(main);
		// the headers start with the words that an unset filter puts back
		assertEquals("类型", shownText(main, R.id.txt_find1));
		assertEquals("地区", shownText(main, R.id.txt_find2));
		pick(main, R.id.rl_find1, 1); // 足球
		waitFor("the football coaches", () -> coaches(main).equals(List.of("王五")));
		assertEquals("足球", shownText(main, R.id.txt_find1));
		pick(main, R.id.rl_find1, 2); // 篮球: nobody, and the list shows nobody
		ListView list = (ListView) shownView(main).findViewById(R.id.findlist);
		// An empty result never changes the adapter count, so the test waits for the loading
		// dialog to close before asserting emptiness.
		waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, shownView(main).findViewById(R.id.nodata).getVisibility());
		// Row 0 clears the filter. The list grows back, and the header returns to its unset word.
		pick(main, R.id.rl_find1, 0);
		waitFor("all coaches", () -> coaches(main).size() > 1);
		assertEquals("类型", shownText(main, R.id.txt_find1));

		// The first index chooses the district in lv1, and the second chooses a zone in lv2.
		pick(main, R.id.rl_find2, 1, 1); // 蜀山区, 三里庵
		waitFor("the coaches of the zone", () -> coaches(main).equals(List.of("张三")));
		assertEquals("三里庵", shownText(main, R.id.txt_find2));
		pick(main, R.id.rl_find2, 0);
		waitFor("all coaches", () -> coaches(main).size() > 1);

		// a district with zones picked, then its popup closed: the next filter searches without it
		shownView(main).findViewById(R.id.rl_find2).performClick();
		PopupWindow zones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) zones.getContentView().findViewById(R.id.lv1)).performItemClick(null, 1, 1); // 蜀山区
		zones.dismiss();
		// This search uses the years filter alone. The half-made district choice is dropped, which
		// is why 张三 is excluded and the 地区 header stays unset.
		pick(main, R.id.rl_find3, 1); // 3年以下
		waitFor("the new coaches", () -> coaches(main).contains("王五") && !coaches(main).contains("张三"));
		assertEquals("3年以下", shownText(main, R.id.txt_find3));
		assertEquals("地区", shownText(main, R.id.txt_find2));
		// The district popup dismissed above must not come back when another filter is picked.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		pick(main, R.id.rl_find3, 0);
		waitFor("all coaches", () -> coaches(main).size() > 1);
		// Row 2 of the price list is the 100–200 range. Only one coach falls inside it.
		pick(main, R.id.rl_find4, 2); // 100-200元
		waitFor("the coaches of that price", () -> coaches(main).equals(List.of("张三")));
		assertEquals("100-200元", shownText(main, R.id.txt_find4));
	}

	/** A finger pulling the find tab's list down from its top. */
	private static void pullDown(MainActivity main) {
		View pull = shownView(main).findViewById(R.id.main_pull_refresh_view);
		// All events share the down time t, and each event is stamped 10 ms after the one before.
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 100, moves to 350 and then 600, and lifts at 600. That is a
		// 500-pixel pull with x fixed at 50.
		float[] ys = { 100, 350, 600, 600 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0));
		}
	}

	@Test
	public void anErrorPageFromTheServerLeavesTheScreensUsable() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		findTab(main);
		// While this server answers with an HTML error page, the pull refresh and the coach items
		// screen both get a reply that is not JSON. The test requires that neither crashes and
		// that the items list stays empty.
		HttpServer failing = failing("<html><body>502 Bad Gateway</body></html>");
		try {
			pullDown(main);
			waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
			GlobalConfig.VALUE_LOGINUSER = "zhangsan";
			CoachItemActivity items = Robolectric.buildActivity(CoachItemActivity.class).setup().get();
			waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(0, ((ListView) items.findViewById(R.id.listitem)).getCount());
		} finally {
			// Stopping inside finally means the failing server goes down even when an assertion
			// above fails.
			failing.stop(0);
		}
		// the server is back: a new pull lists the coaches again
		server = BackendServer.start(80);
		pullDown(main);
		int all = server.data().getJSONArray("coaches").size();
		waitFor("the coaches", () -> coaches(main).size() == all);
	}

	@Test
	public void coachHomeShowsTheCoachHisCoursesAndResume() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		findTab(main);
		openCoach(main, "张三");
		// Peeking does not consume the intent, so coachHome's next call below can still follow it.
		Intent started = shadowOf(main).peekNextStartedActivity();
		// The row passes its record's id and code as extras to the coach home.
		assertEquals("J1", started.getStringExtra("id"));
		assertEquals("101001", started.getStringExtra("code"));
		CoachActivity coach = coachHome(main, "张三");
		assertEquals("张三", text(coach, R.id.coach_name));
		assertTrue(text(coach, R.id.coach_time).startsWith("国家二级"));
		assertEquals("我要报名", ((TextView) course(coach, "羽毛球基础班", R.id.coach_bao)).getText().toString());
		// sign-up for this one has not started yet
		assertEquals("待报名", ((TextView) course(coach, "乒乓球提高班", R.id.coach_bao)).getText().toString());
		// Besides its label, the not-yet-open course's button is disabled.
		assertFalse(course(coach, "乒乓球提高班", R.id.coach_bao).isEnabled());

		click(coach, R.id.ll_next);
		CoachInfoActivity info = next(coach, CoachInfoActivity.class);
		assertEquals("张三", text(info, R.id.coach_name));
	}

	@Test
	public void signUpForACourseFromTheCoachHome() {
		MainActivity main = myTab("wangwu");
		findTab(main);
		CoachActivity coach = coachHome(main, "张三");
		// performClick returns true only if a click listener ran on the button.
		assertTrue(course(coach, "羽毛球基础班", R.id.coach_bao).performClick());
		BaoMingActivity baoming = next(coach, BaoMingActivity.class);
		assertEquals("羽毛球基础班", text(baoming, R.id.tv_bm_name));
		click(baoming, R.id.bt_bm_commit);
		waitFor("the sign-up", baoming::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The new sign-up is expected at index 1, after the entry the course already held.
		JSONObject signUp = courseData("K1").getJSONArray("signups").getJSONObject(1);
		assertEquals(user("wangwu").getString("id"), signUp.getString("person_id"));

		// The fifth bottom tab shows the profile. It has loaded once the nickname matches the
		// user's.
		click(main, R.id.mainUI_bottomLayout_layout05);
		waitFor("the profile", () -> user("wangwu").getString("nickname").equals(shownText(main, R.id.txt_name)));
		shownView(main).findViewById(R.id.ll_my_course).performClick();
		CourseActivity courses = next(main, CourseActivity.class);
		ListView list = (ListView) courses.findViewById(R.id.lv_courselist);
		waitFor("my courses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("羽毛球基础班", ((TextView) row.findViewById(R.id.tv_pcourse_name)).getText().toString());
		// A fresh sign-up shows as unpaid in the user's course list.
		assertEquals("未缴费", ((TextView) row.findViewById(R.id.bt_change)).getText().toString());
	}

	@Test
	public void signUpNeedsLoginAndTheServerRefusesAFullCourse() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		findTab(main);
		CoachActivity coach = coachHome(main, "张三");
		assertTrue(course(coach, "羽毛球基础班", R.id.coach_bao).performClick());
		// A guest's sign-up starts the login for a result. The "where" extra 2 marks the coach
		// home as its origin.
		IntentForResult login = shadowOf(coach).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(2, login.intent.getIntExtra("where", 0));
		// the coach himself logs in: his course page opens instead
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		((EditText) screen.findViewById(R.id.et_username)).setText("zhangsan");
		((EditText) screen.findViewById(R.id.et_password)).setText(user("zhangsan").getString("password"));
		click(screen, R.id.bt_login);
		waitFor("the login", screen::isFinishing);
		// Robolectric does not pass results between activities by itself, so the login's result
		// code and intent are handed to the coach home here.
		shadowOf(coach).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// When the logged-in user is this coach, the home opens his PublishCourseActivity with his
		// jlid and then finishes itself.
		assertEquals("101001", next(coach, PublishCourseActivity.class).getIntent().getStringExtra("jlid"));
		assertTrue(coach.isFinishing());

		// lisi signs up for 王五's course, which fills up meanwhile
		main = myTab("lisi");
		findTab(main);
		coach = coachHome(main, "王五");
		assertTrue(course(coach, "少儿足球训练营", R.id.coach_bao).performClick());
		BaoMingActivity baoming = next(coach, BaoMingActivity.class);
		JSONObject k3 = courseData("K3");
		int before = k3.getJSONArray("signups").size();
		// jhzsrs is changed in the server data only after the form is open. As a result, only the
		// commit runs into the full limit.
		k3.put("jhzsrs", 2);
		click(baoming, R.id.bt_bm_commit);
		waitFor("the refusal", () -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(baoming.isFinishing());
		// The refused sign-up adds no entry, and the form stays open.
		assertEquals(before, k3.getJSONArray("signups").size());
	}

	@Test
	public void applyToBeACoachFromTheFindTab() {
		MainActivity main = myTab("lisi");
		findTab(main);
		shownView(main).findViewById(R.id.add).performClick();
		CoachAddActivity add = next(main, CoachAddActivity.class);
		Spinner sport = (Spinner) add.findViewById(R.id.sp_ca_ydlx);
		waitFor("the form's lists", () -> sport.getAdapter() != null);
		click(add, R.id.bt_ca_commit);
		// An empty form is refused by the app before any request, beginning with the missing
		// résumé.
		assertEquals("请填写教练简介", ShadowToast.getTextOfLatestToast());

		sport.setSelection(4); // 网球
		((Spinner) add.findViewById(R.id.sp_ca_zjlx)).setSelection(1); // 国家二级
		((Spinner) add.findViewById(R.id.sp_ca_xjlx)).setSelection(2); // 救生员证
		((EditText) add.findViewById(R.id.et_ca_jj)).setText("网球教练");
		click(add, R.id.bt_ca_commit);
		waitFor("the application", add::isFinishing);
		JSONObject coach = coachOf("lisi");
		assertEquals("李四", coach.getString("name"));
		// The sport is stored as its code in the coach's first items entry, next to the
		// certificate names taken as text.
		assertEquals("0005", coach.getJSONArray("items").getJSONObject(0).getString("ydlx"));
		assertEquals("国家二级", coach.getString("zjzj"));
		assertEquals("救生员证", coach.getString("jlzj"));
		assertEquals("网球教练", coach.getString("jljj"));

		// a new search finds the new coach; her own row leads to her courses
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		findTab(again);
		openCoach(again, "李四");
		// When the listed coach is the logged-in user, her row opens PublishCourseActivity with
		// her jlid instead of the coach home.
		assertEquals("101002", next(again, PublishCourseActivity.class).getIntent().getStringExtra("jlid"));
	}

	@Test
	public void applyNeedsLoginAndACoachCannotApplyAgain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		findTab(main);
		shownView(main).findViewById(R.id.add).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// The add button marks its login with where 1, while a sign-up from the coach home uses 2.
		assertEquals(1, login.getIntent().getIntExtra("where", 0));
		((EditText) login.findViewById(R.id.et_username)).setText("wangwu");
		((EditText) login.findViewById(R.id.et_password)).setText(user("wangwu").getString("password"));
		click(login, R.id.bt_login);
		waitFor("the login", login::isFinishing);
		// After a successful login the app goes on to the application form, so the form is
		// followed from the login activity.
		CoachAddActivity add = next(login, CoachAddActivity.class);
		waitFor("the refusal", () -> "您已是教练".equals(ShadowToast.getTextOfLatestToast()));
		click(add, R.id.bt_ca_commit);
		// Since wangwu is already a coach, committing neither closes the form nor adds a sport to
		// his record.
		assertFalse(add.isFinishing());
		assertEquals(1, coachOf("wangwu").getJSONArray("items").size());
	}

	@Test
	public void coachEditsHisProfileForOneSport() {
		// This district has no zone list. It becomes index 3 of the district dropdown used below.
		server.data().getJSONArray("areas").add(JSONObject.parseObject("{\"name\": \"瑶海区\", \"manuallycode\": \"340102\"}")); // no zones
		MainActivity main = myTab("zhangsan");
		shownView(main).findViewById(R.id.ll_my_coach).performClick();
		CoachItemActivity items = next(main, CoachItemActivity.class);
		ListView list = (ListView) items.findViewById(R.id.listitem);
		// zhangsan coaches two sports, and the first row is the one edited.
		waitFor("the coach's sports", () -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		CoachChangeActivity change = next(items, CoachChangeActivity.class);
		assertEquals("ZX1", change.getIntent().getStringExtra("id"));
		waitFor("the profile", () -> "项目：羽毛球".equals(text(change, R.id.tv_cc_xm)));
		assertEquals("13800000001", text(change, R.id.et_cc_phone));
		assertEquals("6", text(change, R.id.et_cc_jl));
		assertEquals("120", text(change, R.id.et_cc_price));
		assertEquals("蜀山体育馆", text(change, R.id.et_cc_cs));
		Spinner qu = (Spinner) change.findViewById(R.id.sp_cc_qu), sq = (Spinner) change.findViewById(R.id.sp_cc_sq);
		// The zone dropdown fills only after the district is known, so the test waits for it
		// before checking both.
		waitFor("the teaching zone", () -> "三里庵".equals(sq.getSelectedItem()));
		assertEquals("蜀山区", qu.getSelectedItem());
		// each field and dropdown has its label beside it
		String[] labels = { "电话：", "教练简介：", "教龄（年）：", "每课时价格（元）：", "区县：", "商圈：", "教学场所：", "教学特点：" };
		int[] fields = { R.id.et_cc_phone, R.id.et_cc_jj, R.id.et_cc_jl, R.id.et_cc_price, R.id.sp_cc_qu, R.id.sp_cc_sq, R.id.et_cc_cs, R.id.et_cc_td };
		for (int i = 0; i < fields.length; i++) {
			// Each field's label is the first child of the field's parent layout.
			View label = ((ViewGroup) change.findViewById(fields[i]).getParent()).getChildAt(0);
			assertEquals(labels[i], ((TextView) label).getText().toString());
		}
		qu.setSelection(3); // 瑶海区: 全区 alone
		// A district without zones offers only 全区, and that entry is selected.
		waitFor("its one zone", () -> sq.getCount() == 1 && "全区".equals(sq.getSelectedItem()));

		((EditText) change.findViewById(R.id.et_cc_phone)).setText("1380000");
		((EditText) change.findViewById(R.id.et_cc_price)).setText("150");
		click(change, R.id.bt_cc_commit);
		// A seven-digit phone number is refused, and nothing is sent: the server still holds price
		// 120 although the form says 150.
		waitFor("the refusal", () -> "手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertEquals(120, coachOf("zhangsan").getIntValue("jxkssfbz"));

		((EditText) change.findViewById(R.id.et_cc_phone)).setText("13800000009");
		qu.setSelection(1); // 包河区
		// Changing the district resets the zone to 全区, followed by that district's two zones.
		waitFor("its zones", () -> sq.getCount() == 3 && "全区".equals(sq.getSelectedItem()));
		sq.setSelection(2); // 万达广场
		((EditText) change.findViewById(R.id.et_cc_cs)).setText("万达羽毛球馆");
		((EditText) change.findViewById(R.id.et_cc_td)).setText("因材施教");
		click(change, R.id.bt_cc_commit);
		waitFor("the save", change::isFinishing);
		JSONObject coach = coachOf("zhangsan");
		assertEquals("13800000009", coach.getString("phone"));
		assertEquals(150, coach.getIntValue("jxkssfbz"));
		// The years field was not touched and keeps its value of 6.
		assertEquals(6, coach.getIntValue("jljl"));
		// The chosen zone is saved as its code in sq.
		assertEquals("34011102", coach.getString("sq"));

		// others' 地区 filter finds him there; his home and résumé show where he teaches
		loggedOut();
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		findTab(guest);
		pick(guest, R.id.rl_find2, 2, 2); // 包河区, 万达广场
		waitFor("the coaches of the zone", () -> coaches(guest).equals(List.of("张三")));
		CoachActivity home = coachHome(guest, "张三");
		// The coach home joins the district and zone names into one line, and both the home and
		// the résumé show the saved place and teaching style.
		assertEquals("包河区万达广场", text(home, R.id.coach_add));
		assertEquals("万达羽毛球馆", text(home, R.id.coach_add1));
		assertEquals("因材施教", text(home, R.id.coach_introduce));
		click(home, R.id.ll_next);
		CoachInfoActivity resume = next(home, CoachInfoActivity.class);
		assertEquals("包河区万达广场", text(resume, R.id.coach6));
		assertEquals("因材施教", text(resume, R.id.coach8));
	}
}
