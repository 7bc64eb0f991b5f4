/*
 * Robolectric tests of the coach's course screens (published list, add form, edit form, sign-up
 * list) and of a user's My courses list, run against the shared backend whose "courses" data they
 * seed and check. The helpers open the published list from the My tab, find rows by course name,
 * and fill in the forms. Several of the forms' list dialogs fill only after a server reply, so the
 * helpers reopen a dialog and poll until it has items, closing any empty one. Sign-up times are
 * built relative to the current day, so the checks on past and future times hold on whatever day
 * the tests run.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.ui.AddCourseActivity;
import com.priterex.esports.ui.ChangeCourseActivity;
import com.priterex.esports.ui.CourseActivity;
import com.priterex.esports.ui.CoursePersonActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.PublishCourseActivity;
import com.priterex.esports.views.ConfirmDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseTest extends BackendTestBase {

	/** The coach's published courses, opened from the My tab. */
	private static ActivityController<PublishCourseActivity> publishedCourses(String username) {
		MainActivity main = myTab(username);
		shownView(main).findViewById(R.id.ll_my_publishcourse).performClick();
		// Builds the activity from the intent that the My tab started, rather than taking it with
		// next, so the test keeps a controller it can later pause and resume.
		ActivityController<PublishCourseActivity> controller = Robolectric
				.buildActivity(PublishCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_publishcourse);
		// The adapter is set only after the server has answered.
		waitFor("the courses", () -> list.getAdapter() != null);
		return controller;
	}

	/** A view of the list's row whose name view shows this name. */
	private static View row(Activity activity, int listId, String name, int id) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh view for each position, so rows outside the screen are found too; the
			// view returned is not one of the list's shown children.
			View row = list.getAdapter().getView(i, null, list);
			// Rows of both the published list and My courses put the course name in
			// tv_pcourse_name.
			if (name.equals(((TextView) row.findViewById(R.id.tv_pcourse_name)).getText().toString())) {
				return row.findViewById(id);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static JSONObject course(String name) {
		for (Object k : server.data().getJSONArray("courses")) {
			if (name.equals(((JSONObject) k).getString("jxxmmc"))) {
				return (JSONObject) k;
			}
		}
		// Returns null when no course has this name, so callers that read fields from the result
		// fail with a NullPointerException.
		return null;
	}

	/** Picks a date and time in the form's time dialog (opened by the view) and confirms it. */
	private static void pickTime(Activity activity, int id, Calendar when) {
		click(activity, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
				when.get(Calendar.DAY_OF_MONTH));
		((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
		((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button clicks
	}

	private static Calendar days(int n) {
		Calendar c = Calendar.getInstance();
		// For example, days(1) is tomorrow at 9 o'clock; its minutes are left as they are, but
		// pickTime sets them to 0.
		c.add(Calendar.DAY_OF_MONTH, n);
		c.set(Calendar.HOUR_OF_DAY, 9);
		return c;
	}

	/** The add form of wangwu (one sport) with its lists loaded. */
	private static AddCourseActivity addForm(ActivityController<PublishCourseActivity> published) {
		// tv_search_back is the control on the published list that opens the add form.
		click(published.get(), R.id.tv_search_back);
		AddCourseActivity add = next(published.get(), AddCourseActivity.class);
		// A coach with one sport gets it filled in without picking, once the server replies.
		waitFor("the coach's sport", () -> "足球".equals(((TextView) add.findViewById(R.id.tv_ac_spname)).getText().toString()));
		waitFor("the districts", () -> {
			// Each try opens the district dialog again, and an empty one is dismissed. The first
			// dialog with items is left open for the caller, which picks from it or dismisses it.
			click(add, R.id.tv_ac_area);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			boolean loaded = d.getListView() != null && d.getListView().getCount() > 0;
			if (!loaded) {
				d.dismiss();
			}
			return loaded;
		});
		return add;
	}

	/** The list that the form's field opens, once it has loaded. */
	private static AlertDialog list(Activity activity, int id) {
		// A one-element array because the lambda cannot assign a local variable.
		AlertDialog[] shown = new AlertDialog[1];
		waitFor("the list", () -> {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			click(activity, id);
			shown[0] = ShadowAlertDialog.getLatestAlertDialog();
			// A dialog counts as newly opened only if it differs from the latest one before the
			// click.
			boolean loaded = shown[0] != before && shown[0].getListView() != null && shown[0].getListView().getCount() > 0;
			// Only a new, empty dialog is dismissed; if the click opened nothing there is nothing
			// to close.
			if (!loaded && shown[0] != before) {
				shown[0].dismiss();
			}
			return loaded;
		});
		return shown[0];
	}

	/** Picks an item of the business zones that the field asks the server for. */
	private static void zone(Activity activity, int id, int item) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(activity, id);
		// The zones dialog appears only after the server has sent the zones for the chosen
		// district.
		waitFor("the business zones", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Fills the add form's text and times, all but its lists. */
	private static void fill(AddCourseActivity add) {
		type(add, R.id.et_ac_coursename, "乒乓球入门班");
		type(add, R.id.et_ac_coursetime, "每周六 14:00-16:00");
		type(add, R.id.et_ac_classnumber, "4");
		pickTime(add, R.id.tv_ac_signbegain, days(1));
		// Sign-up runs from day 1 to day 5, so the start is in the future and the end comes after
		// it.
		pickTime(add, R.id.tv_ac_signover, days(5));
		type(add, R.id.et_ac_coursepalce, "蜀山体育馆乒乓球室");
		type(add, R.id.et_ac_personnumber, "6");
		type(add, R.id.et_ac_coursemoney, "60");
		type(add, R.id.et_ac_content, "握拍与发球。");
	}

	@Test
	public void coachPublishesACourse() {
		ActivityController<PublishCourseActivity> published = publishedCourses("wangwu");
		AddCourseActivity add = addForm(published);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 包河区
		click(add, R.id.tv_ac_shangquan);
		AlertDialog area = ShadowAlertDialog.getLatestAlertDialog();
		// Waits until the zones dialog replaces the district dialog as the latest one.
		waitFor("the business zones", () -> ShadowAlertDialog.getLatestAlertDialog() != area);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 万达广场
		type(add, R.id.et_ac_coursename, "成人足球班");
		type(add, R.id.et_ac_coursetime, "每周六 15:00-17:00");
		type(add, R.id.et_ac_classnumber, "6");
		pickTime(add, R.id.tv_ac_signbegain, days(1));
		pickTime(add, R.id.tv_ac_signover, days(5));
		type(add, R.id.et_ac_coursepalce, "万达足球场");
		type(add, R.id.et_ac_personnumber, "12");
		type(add, R.id.et_ac_coursemoney, "90");
		type(add, R.id.et_ac_content, "体能与配合。");
		click(add, R.id.bt_addcourse);
		waitFor("the course", add::isFinishing);
		assertEquals("添加课程成功", ShadowToast.getTextOfLatestToast());

		JSONObject k = course("成人足球班");
		// J2 is the coach and ZX3 the coach's sport entry that the form filled in by itself.
		assertEquals("J2", k.getString("jlid"));
		assertEquals("ZX3", k.getString("jlzjxmid"));
		assertEquals("34011102", k.getString("jxdzsq"));
		assertEquals(12, k.getIntValue("jhzsrs"));
		// %tF prints the date as year-month-day, so the stored start is tomorrow plus the 09:00
		// that pickTime entered.
		assertEquals(String.format("%tF 09:00", days(1)), k.getString("bmkssj"));
		assertEquals(0, k.getIntValue("kczt"));

		// Pausing and resuming the list makes it load again, now with the coach's earlier course
		// and the new one.
		published.pause().resume();
		waitFor("the new course in the list", () -> ((ListView) published.get().findViewById(R.id.lv_publishcourse))
				.getAdapter().getCount() == 2);
		assertEquals("撤销", text(row(published.get(), R.id.lv_publishcourse, "成人足球班", R.id.bt_closed)));
	}

	@Test
	public void addCourseFormChecksItsFields() {
		AddCourseActivity add = addForm(publishedCourses("wangwu"));
		// Closes the district dialog that addForm leaves open.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		int courses = server.data().getJSONArray("courses").size();
		click(add, R.id.bt_addcourse);
		assertEquals("请填写课程名称", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_ac_coursename, "周末足球");
		click(add, R.id.bt_addcourse);
		assertEquals("请填写上课时间描述", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_ac_coursetime, "周日上午");
		// The class count is filled along with the time text, so the next refusal concerns the
		// sign-up start.
		type(add, R.id.et_ac_classnumber, "4");
		click(add, R.id.bt_addcourse);
		assertEquals("请填写报名开始时间", ShadowToast.getTextOfLatestToast());
		pickTime(add, R.id.tv_ac_signbegain, days(-1));
		click(add, R.id.bt_addcourse);
		// A start of days(-1) lies in the past and is refused before the end time is checked.
		assertEquals("不能选择过去时间", ShadowToast.getTextOfLatestToast());
		pickTime(add, R.id.tv_ac_signbegain, days(3));
		pickTime(add, R.id.tv_ac_signover, days(2));
		click(add, R.id.bt_addcourse);
		assertEquals("不能早于报名开始时间", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// None of the refused submissions reached the server.
		assertEquals(courses, server.data().getJSONArray("courses").size());
	}

	@Test
	public void addCourseFormAsksForItsProjectAndZone() {
		int courses = server.data().getJSONArray("courses").size();
		// With two sports the form fills none in, so the sport has to be picked.
		ActivityController<PublishCourseActivity> published = publishedCourses("zhangsan"); // two sports
		click(published.get(), R.id.tv_search_back);
		AddCourseActivity add = next(published.get(), AddCourseActivity.class);
		fill(add);
		// Opens the sport list and closes it without a choice.
		list(add, R.id.tv_ac_spname).dismiss();
		click(add, R.id.bt_addcourse);
		assertEquals("请选择教学项目", ShadowToast.getTextOfLatestToast());
		shadowOf(list(add, R.id.tv_ac_spname)).clickOnItem(1); // 乒乓球
		click(add, R.id.bt_addcourse);
		assertEquals("请选择区县和商圈", ShadowToast.getTextOfLatestToast());
		shadowOf(list(add, R.id.tv_ac_area)).clickOnItem(0); // 蜀山区
		zone(add, R.id.tv_ac_shangquan, 1); // 稻香村
		shadowOf(list(add, R.id.tv_ac_area)).clickOnItem(1); // 包河区: its zone is yet to be picked
		// Clears the toasts so the next check cannot pass on the same text left by the earlier
		// refusal.
		ShadowToast.reset();
		click(add, R.id.bt_addcourse);
		assertEquals("请选择区县和商圈", ShadowToast.getTextOfLatestToast());
		// the server no longer has the district: it refuses its zones
		server.data().getJSONArray("areas").remove(1);
		click(add, R.id.tv_ac_shangquan);
		waitFor("the refusal", () -> "区县不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		assertEquals(courses, server.data().getJSONArray("courses").size());

		// without the server the form has no sports to offer, and says so when sent
		server.stop();
		click(published.get(), R.id.tv_search_back);
		AddCourseActivity offline = next(published.get(), AddCourseActivity.class);
		// With the server stopped, the sport list has nothing to load.
		click(offline, R.id.tv_ac_spname);
		fill(offline);
		click(offline, R.id.bt_addcourse);
		assertEquals("请选择教学项目", ShadowToast.getTextOfLatestToast());
		assertFalse(offline.isFinishing());
	}

	@Test
	public void coachEditsACourseBeforeSignUpOpens() {
		ActivityController<PublishCourseActivity> published = publishedCourses("zhangsan");
		View edit = row(published.get(), R.id.lv_publishcourse, "乒乓球提高班", R.id.bt_change);
		assertEquals("修改", text(edit));
		edit.performClick();
		// The edit form is started a little after the click, so the test waits for its intent.
		waitFor("the edit form", () -> shadowOf(published.get()).peekNextStartedActivity() != null);
		ChangeCourseActivity change = next(published.get(), ChangeCourseActivity.class);
		assertEquals("乒乓球提高班", text(change.findViewById(R.id.et_cc_coursename)));
		// The district and zone names are filled in from the server after the form opens.
		waitFor("the course's zone", () -> "稻香村".equals(text(change.findViewById(R.id.tv_cc_shangquan)))
				&& "蜀山区".equals(text(change.findViewById(R.id.tv_cc_area))));
		type(change, R.id.et_cc_coursename, "乒乓球进阶班");
		type(change, R.id.et_cc_coursemoney, "160");
		shadowOf(list(change, R.id.tv_cc_area)).clickOnItem(1); // 包河区: its zone is yet to be picked
		click(change, R.id.bt_cc_addcourse);
		assertEquals("请选择区县和商圈", ShadowToast.getTextOfLatestToast());
		// The refused change left the stored course name as it was.
		assertEquals("乒乓球提高班", course("乒乓球提高班").getString("jxxmmc"));
		shadowOf(list(change, R.id.tv_cc_area)).clickOnItem(0); // 蜀山区
		zone(change, R.id.tv_cc_shangquan, 1); // 稻香村
		click(change, R.id.bt_cc_addcourse);
		waitFor("the change", change::isFinishing);
		assertEquals("修改课程成功,请耐心等待审核", ShadowToast.getTextOfLatestToast());
		JSONObject k = course("乒乓球进阶班");
		assertEquals("K2", k.getString("kcid"));
		assertEquals(160, k.getIntValue("mrxf"));
		// Choosing the same district and zone again stores the zone code the course had before.
		assertEquals("34010402", k.getString("jxdzsq"));
	}

	@Test
	public void coachStopsTheSignUpOfACourse() {
		ActivityController<PublishCourseActivity> published = publishedCourses("zhangsan");
		ListView list = (ListView) published.get().findViewById(R.id.lv_publishcourse);
		// Rows are laid out after the adapter is set, so the test waits for the first child.
		waitFor("the rows", () -> list.getChildCount() > 0);
		View shown = list.getChildAt(0); // its sign-up count reads on one line
		// Equal tops for the sign-up count and the total show that they sit on one line.
		assertEquals(shown.findViewById(R.id.tv_pcourse_personnumber).getTop(), shown.findViewById(R.id.tv_pcourse_totalnumber).getTop());
		View stop = row(published.get(), R.id.lv_publishcourse, "羽毛球基础班", R.id.bt_change);
		assertEquals("截止", text(stop));
		stop.performClick();
		// Stopping sign-up asks for confirmation first.
		ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm_dialog_ok).performClick();
		waitFor("the stop", () -> "截止成功".equals(ShadowToast.getTextOfLatestToast()));
		// kczt 2 is the stopped state the row shows as 已截止.
		assertEquals(2, course("羽毛球基础班").getIntValue("kczt"));
		// A fresh row from the adapter shows that the list's data changed, not just the button
		// clicked.
		assertEquals("已截止", text(row(published.get(), R.id.lv_publishcourse, "羽毛球基础班", R.id.bt_change)));
	}

	@Test
	public void coachRevokesACourseNobodySignedUpFor() {
		JSONObject k = JSONObject.parseObject("{\"kcid\":\"K9\",\"jlid\":\"J1\",\"jlzjxmid\":\"ZX1\",\"jxxmmc\":\"暑期羽毛球\","
				+ "\"kcsjms\":\"每天上午\",\"kckss\":5,\"jxdzxq\":\"340104\",\"jxdzsq\":\"34010401\",\"jxdd\":\"蜀山体育馆\","
				+ "\"jhzsrs\":10,\"mrxf\":50,\"kcnrms\":\"入门\",\"kczt\":0,\"signups\":[]}");
		// Sign-up opens in 3 days, so the course is still open to revoking.
		k.put("bmkssj", String.format("%tF 08:00", days(3)));
		k.put("bmjzsj", String.format("%tF 08:00", days(9)));
		k.put("addtime", String.format("%tF 08:00", days(0)));
		server.data().getJSONArray("courses").add(k);
		ActivityController<PublishCourseActivity> published = publishedCourses("zhangsan");

		// someone signed up meanwhile: the server refuses
		JSONArray signups = k.getJSONArray("signups");
		// The sign-up is added to the same object the server holds, after the list has loaded, so
		// the row still offers 撤销 and only the server refuses.
		signups.add(JSONObject.parseObject("{\"person_id\":\"1003\",\"bmrs\":1,\"bmsj\":\"2016-01-01 10:00\",\"bmjfzt\":0}"));
		View revoke = row(published.get(), R.id.lv_publishcourse, "暑期羽毛球", R.id.bt_closed);
		assertEquals("撤销", text(revoke));
		revoke.performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_ok).performClick();
		waitFor("the refusal", () -> "已有人报名，不能撤销撤销失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused revoke leaves kczt at 0.
		assertEquals(0, k.getIntValue("kczt"));

		signups.clear();
		// The same row view is clicked again, as its listener still applies after the refusal.
		revoke.performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_ok).performClick();
		waitFor("the revocation", () -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
		// kczt 1 is the revoked state, shown as 已撤销 on the other button.
		assertEquals(1, k.getIntValue("kczt"));
		assertEquals("已撤销", text(row(published.get(), R.id.lv_publishcourse, "暑期羽毛球", R.id.bt_change)));
	}

	@Test
	public void aCourseRowListsWhoSignedUp() {
		// Adds a second sign-up to K1, which already had one, so the list shows two people.
		course("羽毛球基础班").getJSONArray("signups").add(JSONObject.parseObject("{\"person_id\":\"1003\",\"bmrs\":1,\"bmsj\":\"2016-01-01 10:00\",\"bmjfzt\":0}"));
		ActivityController<PublishCourseActivity> published = publishedCourses("zhangsan");
		// performClick is true only when the row area has a listener.
		assertTrue(row(published.get(), R.id.lv_publishcourse, "羽毛球基础班", R.id.ll_pcourse).performClick());
		CoursePersonActivity people = next(published.get(), CoursePersonActivity.class);
		assertEquals("K1", people.getIntent().getStringExtra("kcid"));
		ListView list = (ListView) people.findViewById(R.id.lv_courseperson);
		waitFor("the sign-ups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四", text(row.findViewById(R.id.tv_cp_name)));
		assertEquals("13800000002", text(row.findViewById(R.id.tv_cp_phone)));
		ImageView head = (ImageView) row.findViewById(R.id.ci_cp_head);
		// The photo loads after the row is built, so the test waits for it.
		waitFor("her photo", () -> head.getDrawable() != null);
		// her row shown again for 王五, who has no photo, shows none of hers
		assertEquals("王五", text(list.getAdapter().getView(1, row, list).findViewById(R.id.tv_cp_name)));
		// head is the view reused for the second person, so a photo without a clear would still be
		// shown.
		assertEquals(null, head.getDrawable());
	}

	@Test
	public void myCoursesListsMySignUpsWithTheirFeeState() {
		for (int i = 0; i < 10; i++) { // older sign-ups: 11 in all, page 2 has one
			server.data().getJSONArray("courses").add(JSONObject.parseObject("{\"kcid\":\"K" + (10 + i) + "\",\"jlid\":\"J2\",\"jxxmmc\":\"足球课" + i
					+ "\",\"kcsjms\":\"周末\",\"kckss\":4,\"jxdd\":\"滨湖足球公园\",\"jhzsrs\":10,\"mrxf\":50,\"kcnrms\":\"基础\",\"kczt\":0,"
					+ "\"signups\":[{\"person_id\":\"1001\",\"bmrs\":1,\"bmsj\":\"2016-01-0" + i + " 10:00\",\"bmjfzt\":2}]}"));
		}
		MainActivity main = myTab("zhangsan");
		shownView(main).findViewById(R.id.ll_my_course).performClick();
		CourseActivity courses = next(main, CourseActivity.class);
		ListView list = (ListView) courses.findViewById(R.id.lv_courselist);
		// The first page holds 10 sign-ups.
		waitFor("my courses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("少儿足球训练营", text(row(courses, R.id.lv_courselist, "少儿足球训练营", R.id.tv_pcourse_name)));
		// The fee state shows on the button that the published list uses for its actions.
		assertEquals("未缴费", text(row(courses, R.id.lv_courselist, "少儿足球训练营", R.id.bt_change)));

		// pulled up at its bottom, the list adds page 2 below and stays where it is
		list.setSelection(9);
		waitFor("the list at its bottom", () -> list.getLastVisiblePosition() == 9);
		View pull = courses.findViewById(R.id.ptl_course);
		long t = SystemClock.uptimeMillis();
		float[] ys = { 600, 350, 100, 100 };
		// The events drag a finger 500 px upward, from y 600 to 100, and then lift it: a pull-up
		// at the bottom of the list.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// All events share one down time and come 10 ms apart, as in one gesture.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0));
		}
		waitFor("page 2", () -> list.getAdapter().getCount() == 11);
		// A first visible position above 0 shows the list kept its place instead of jumping back
		// to the top.
		assertTrue(list.getFirstVisiblePosition() > 0);
	}
}
