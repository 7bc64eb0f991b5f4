/*
 * Robolectric tests that drive the club-activity screens against a local backend whose JSON data
 * they read and change directly. Helpers open pages of the activity tab, find list rows by title,
 * and look up activities, sign-ups and fee balances in server.data(). The tests sign up, quit,
 * search, publish and page through lists, checking both the shown text and the stored records.
 * Reads and edits of server.data() run inside synchronized blocks, and some tests hold that lock
 * to hold back replies while the UI acts. Drags built from MotionEvents trigger refresh and
 * load-more.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.bean.ClubActivityBean;
import com.priterex.esports.bean.NGClubActivityBean;
import com.priterex.esports.fragment.ActivitysFragment;
import com.priterex.esports.fragment.CAFragment;
import com.priterex.esports.ui.AddActivitysActivity;
import com.priterex.esports.ui.ClubActivityDetailActivity;
import com.priterex.esports.ui.ClubDetailActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MyHuoDongActivity;
import com.priterex.esports.ui.SignActivity;
import com.priterex.esports.views.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ActivityTest extends BackendTestBase {

	/** Opens the activity tab's page (0 competitions, 1 club activities, 2 news) by its tab and returns its fragment. */
	static <T extends Fragment> T page(MainActivity main, int index, Class<T> type) {
		// Switches to the activity tab, waits until its indicator exists, then taps the index-th
		// child of the indicator's first child, which holds the tabs.
		click(main, R.id.mainUI_bottomLayout_layout04);
		waitFor("the activity tab", () -> shownView(main) != null && shownView(main).findViewById(R.id.indicator) != null);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) shownView(main).findViewById(R.id.indicator)).getChildAt(0);
		assertTrue(tabs.getChildAt(index).performClick());
		// A one-element array lets the lambda record the match; waitFor polls it across the child
		// fragments of every ActivitysFragment.
		Object[] found = new Object[1];
		waitFor(type.getSimpleName(), () -> {
			for (Fragment hub : main.getSupportFragmentManager().getFragments()) {
				if (hub instanceof ActivitysFragment) {
					for (Fragment f : hub.getChildFragmentManager().getFragments()) {
						// A view is required so callers can use getView() at once; if several
						// fragments match, the last one seen wins.
						if (type.isInstance(f) && f.getView() != null) {
							found[0] = f;
						}
					}
				}
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** The rows of a pull-to-refresh list (without its loading header and footer). */
	static Adapter rows(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
		// unwrapping makes counts and positions refer to data rows only. A plain adapter or null
		// passes through.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row of a list whose TextView titleId shows title, once it is shown. */
	static View row(ListView list, int titleId, String title) {
		View[] found = new View[1];
		waitFor(title, () -> {
			Adapter a = rows(list);
			// A null adapter means the list has not loaded yet, so waitFor keeps polling.
			for (int i = 0; a != null && i < a.getCount(); i++) {
				// Each row is built anew with no convertView, so the returned view is a fresh one
				// from the adapter rather than a child laid out in the list.
				View v = a.getView(i, null, list);
				if (title.equals(((TextView) v.findViewById(titleId)).getText().toString())) {
					found[0] = v;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The club activity of that name in the list of the day tab (R.id.rl_ca_1..4). */
	private static View activity(MainActivity main, int day, String name) {
		// The rl_ca_* ids are the day tabs: rl_ca_1 is today, rl_ca_2 tomorrow, rl_ca_3 the day
		// after, as the dates used by the later tests show.
		CAFragment ca = page(main, 1, CAFragment.class);
		click(main, day);
		return row((ListView) ca.getView().findViewById(android.R.id.list), R.id.tv_ngca_title, name);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static JSONObject activity(String id) {
		// Throws an AssertionError rather than returning null, so a mistyped id fails the test at
		// its source.
		for (Object a : server.data().getJSONArray("activities")) {
			if (id.equals(((JSONObject) a).getString("action_id"))) {
				return (JSONObject) a;
			}
		}
		throw new AssertionError("no activity " + id);
	}

	/**
	 * Returns null when the person has no sign-up for the activity; the quit tests assert exactly
	 * that.
	 */
	private static JSONObject signup(String actionId, String personId) {
		for (Object s : activity(actionId).getJSONArray("signups")) {
			if (personId.equals(((JSONObject) s).getString("person_id"))) {
				return (JSONObject) s;
			}
		}
		return null;
	}

	/** The club fee balance of the person at the club. */
	private static BigDecimal fee(String clubId, String personId) {
		for (Object c : server.data().getJSONArray("clubs")) {
			if (clubId.equals(((JSONObject) c).getString("club_id"))) {
				for (Object m : ((JSONObject) c).getJSONArray("members")) {
					if (personId.equals(((JSONObject) m).getString("person_id"))) {
						return ((JSONObject) m).getBigDecimal("fee");
					}
				}
			}
		}
		// Fails when the person is not a member of that club.
		throw new AssertionError("no member " + personId + " of " + clubId);
	}

	private static void confirm() {
		// The newest dialog must be a ConfirmDialog that is still showing; performClick returns
		// false if the OK button has no click listener, failing the assert.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.confirm_dialog_ok).performClick());
	}

	private static SignActivity signForm(MainActivity main, View row) {
		row.findViewById(R.id.bt_ngca_joinclub).performClick();
		SignActivity sign = next(main, SignActivity.class);
		// Returns once the fee line is filled or, when the sign-up is refused straight away, once
		// the form is finishing; callers check which.
		waitFor("the fees", () -> text(sign, R.id.tv_sign_money).length() > 0 || sign.isFinishing());
		return sign;
	}

	@Test
	public void signUpForAClubActivity() {
		MainActivity main = myTab("zhangsan");
		View row = activity(main, R.id.rl_ca_2, "周末羽毛球约战");
		assertEquals("俱乐部会员价格25.00元", text(row, R.id.tv_ngca_money));
		assertEquals("非俱乐部会员价格50元", text(row, R.id.tv_linda_money));
		assertEquals("我要报名", text(row, R.id.bt_ngca_joinclub));
		SignActivity sign = signForm(main, row);
		assertEquals("周末羽毛球约战", text(sign, R.id.tv_sign_name));
		assertEquals("男:30.00 女:20.00", text(sign, R.id.tv_sign_money));
		assertEquals("俱乐部账户余额:300.00元", text(sign, R.id.tv_sign_yue));
		((EditText) sign.findViewById(R.id.et_sign_nnum)).setText("1");
		click(sign, R.id.bt_sign);
		waitFor("the sign-up", sign::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.data()) {
			assertEquals(1, signup("A1", "1001").getIntValue("n_num"));
			// compareTo rather than equals, because BigDecimal.equals also compares scale and 270
			// and 270.00 would differ.
			assertEquals(0, new BigDecimal("270").compareTo(fee("C1", "1001")));
		}

		// the detail lists him among those signed up and offers no second sign-up
		row.findViewById(R.id.ll_ngca_clubitem).performClick();
		ClubActivityDetailActivity detail = next(main, ClubActivityDetailActivity.class);
		ListView persons = (ListView) detail.findViewById(R.id.lv_cad_person);
		// Waits until the person list holds the signed-up member's row.
		row(persons, R.id.tv_personname, "小张");
		assertEquals(View.GONE, detail.findViewById(R.id.bt_cad_sign).getVisibility());

		// and My activities lists it
		click(main, R.id.mainUI_bottomLayout_layout05);
		// The nickname shown on the profile tab signals it has loaded before its My activities
		// entry is tapped.
		waitFor("the profile", () -> user("zhangsan").getString("nickname").equals(shownText(main, R.id.txt_name)));
		assertTrue(shownView(main).findViewById(R.id.ll_myactivity).performClick());
		MyHuoDongActivity mine = next(main, MyHuoDongActivity.class);
		row((ListView) mine.findViewById(R.id.list_myjoin), R.id.txt_name, "周末羽毛球约战");
		assertFalse(mine.findViewById(R.id.nodata1).isShown());
		assertFalse(mine.findViewById(R.id.nodata2).isShown());
		// The same activity must also appear in the published tab, with neither empty-state view
		// shown.
		click(mine, R.id.txt_mypush);
		row((ListView) mine.findViewById(R.id.list_mypush), R.id.txt_name, "周末羽毛球约战");
		assertFalse(mine.findViewById(R.id.nodata1).isShown());
		assertFalse(mine.findViewById(R.id.nodata2).isShown());
	}

	@Test
	public void myActivitiesSayWhenThereAreNone() {
		// A clone of an existing user under the new id 1004 and a new username, so the data holds
		// no sign-ups or published activities for that id.
		JSONObject none = (JSONObject) user("wangwu").clone();
		none.put("id", "1004");
		none.put("username", "zhaoliu");
		server.data().getJSONArray("users").add(none);
		MainActivity main = myTab("zhaoliu");
		assertTrue(shownView(main).findViewById(R.id.ll_myactivity).performClick());
		MyHuoDongActivity mine = next(main, MyHuoDongActivity.class);
		waitFor("the reply", () -> "您还没有活动".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(mine.findViewById(R.id.nodata1).isShown());
		assertFalse(mine.findViewById(R.id.nodata2).isShown());
		// Clearing the toasts makes the second wait need a new toast, since it has the same text
		// as the first.
		ShadowToast.reset();
		click(mine, R.id.txt_mypush);
		waitFor("the reply", () -> "您还没有活动".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(mine.findViewById(R.id.nodata2).isShown());
		assertFalse(mine.findViewById(R.id.nodata1).isShown());
	}

	/** Drags a finger down the pull-to-refresh view from its top (or up from its bottom), far enough to refresh it. */
	static void drag(View refresh, boolean down) {
		// Starts 20 px inside the top (or bottom) edge; 20 moves of 10 px carry the finger 200 px,
		// past the 60 dp threshold at densities up to about 3.3.
		float x = refresh.getWidth() / 2f, y = down ? 20 : refresh.getHeight() - 20, by = down ? 10 : -10;
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + by * i, 0));
		}
		// The release comes at the last move's position, so the distance judged at ACTION_UP is
		// the full 200 px.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y + by * 20, 0));
	}

	@Test
	public void myActivitiesWhileTheServerAnswers() {
		MainActivity main = myTab("lisi");
		assertTrue(shownView(main).findViewById(R.id.ll_myactivity).performClick());
		MyHuoDongActivity mine;
		ListView joined, published;
		// she opens the published tab before the joined ones have come: each list gets its own rows
		synchronized (server.data()) {
			// While the lock is held, the screen opens and the published tab is tapped, so neither
			// list can be filled until the block ends.
			mine = next(main, MyHuoDongActivity.class);
			click(mine, R.id.txt_mypush);
		}
		joined = (ListView) mine.findViewById(R.id.list_myjoin);
		published = (ListView) mine.findViewById(R.id.list_mypush);
		row(published, R.id.txt_name, "羽毛球技术交流赛");
		row(joined, R.id.txt_name, "周末羽毛球约战");
		// Two published rows and one joined row show each reply went to its own list.
		assertEquals(2, rows(published).getCount());
		assertEquals(1, rows(joined).getCount());

		// a refresh drops the rows it replaces, so no tap meets an old row
		click(mine, R.id.txt_myjoin);
		// The lock is held across the drag, so the list can be seen emptied before the server
		// answers the refresh.
		synchronized (server.data()) {
			drag(mine.findViewById(R.id.main_pull_refresh_view), true);
			assertEquals(0, rows(joined).getCount());
		}
		row(joined, R.id.txt_name, "周末羽毛球约战");
		// Tapping row 0 of the refilled list must open A1, not an activity from a row the refresh
		// replaced.
		tap(joined, 0);
		assertEquals("A1", next(mine, ClubActivityDetailActivity.class).getIntent().getStringExtra("Id"));
	}

	@Test
	public void quittingTwoActivitiesInARow() throws InterruptedException {
		// Copies the A1 sign-up of 1002 into A4, so she has two joined activities to quit.
		activity("A4").getJSONArray("signups").add(signup("A1", "1002").clone());
		MainActivity main = myTab("lisi");
		assertTrue(shownView(main).findViewById(R.id.ll_myactivity).performClick());
		MyHuoDongActivity mine = next(main, MyHuoDongActivity.class);
		ListView joined = (ListView) mine.findViewById(R.id.list_myjoin);
		// Both row views are taken before any quit, so the second tap uses a row built before the
		// first reply changed the list.
		View first = row(joined, R.id.txt_name, "周中夜场足球"), second = row(joined, R.id.txt_name, "周末羽毛球约战");
		first.findViewById(R.id.bt_tuichu).performClick();
		confirm();
		while (true) { // the server has taken the first quit; its reply has not been shown yet
			synchronized (server.data()) {
				if (signup("A4", "1002") == null) {
					break;
				}
			}
			// Polls every 20 ms, taking the lock only to read, so the server is not held up
			// between checks.
			Thread.sleep(20);
		}
		Thread.sleep(300);
		second.findViewById(R.id.bt_tuichu).performClick();
		confirm();
		// The list empties only once both quits have been applied on screen.
		waitFor("both quits", () -> rows(joined).getCount() == 0);
		synchronized (server.data()) {
			assertTrue(signup("A1", "1002") == null);
		}
	}

	/** The filter popup of the club activities page, opened. */
	private static View search(MainActivity main) {
		click(main, R.id.iv_ca_pick);
		// The filter is shown as a popup window; its content view holds the time options, the text
		// box and the search button.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void searchShowsTheTimeItSends() {
		MainActivity main = startMain();
		CAFragment ca = page(main, 1, CAFragment.class);
		click(main, R.id.rl_ca_2);
		ListView list = (ListView) ca.getView().findViewById(android.R.id.list);
		row(list, R.id.tv_ngca_title, "周末羽毛球约战"); // tomorrow 19:00
		View pick = search(main);
		// Morning is preselected the first time the popup opens.
		assertTrue(((RadioButton) pick.findViewById(R.id.rb_activity_am)).isChecked());
		((EditText) pick.findViewById(R.id.et_activity_pick)).setText("羽毛球");
		pick.findViewById(R.id.bt_activity_pick).performClick();
		// The morning search must find nothing, since the only match starts in the evening.
		waitFor("no morning activity", () -> ca.getView().findViewById(R.id.fl_nodata).getVisibility() == View.VISIBLE);

		pick = search(main);
		// The popup still shows morning after the previous search, so the time sent is the time
		// shown.
		assertTrue(((RadioButton) pick.findViewById(R.id.rb_activity_am)).isChecked());
		pick.findViewById(R.id.rb_activity_night).performClick();
		((EditText) pick.findViewById(R.id.et_activity_pick)).setText("羽毛球");
		pick.findViewById(R.id.bt_activity_pick).performClick();
		row(list, R.id.tv_ngca_title, "周末羽毛球约战");
		// Reopened after a night search, the popup keeps night checked.
		assertTrue(((RadioButton) search(main).findViewById(R.id.rb_activity_night)).isChecked());
	}

	@Test
	public void quittingASignUpRefundsIt() {
		// lisi paid 20 from her club fee balance: quitting in the list gives it back there
		MainActivity main = myTab("lisi");
		View row = activity(main, R.id.rl_ca_2, "周末羽毛球约战");
		assertEquals("退出报名", text(row, R.id.bt_ngca_joinclub));
		row.findViewById(R.id.bt_ngca_joinclub).performClick();
		confirm();
		waitFor("the quit", () -> "已成功退出报名".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.data()) {
			assertTrue(signup("A1", "1002") == null);
			// The 20 paid goes back to her C1 fee balance, leaving 170 in the stored record.
			assertEquals(0, new BigDecimal("170").compareTo(fee("C1", "1002")));
		}

		// wangwu paid 30 from his account: quitting in My activities gives it back to the account
		MainActivity his = myTab("wangwu");
		assertTrue(shownView(his).findViewById(R.id.ll_myactivity).performClick());
		MyHuoDongActivity mine = next(his, MyHuoDongActivity.class);
		ListView joined = (ListView) mine.findViewById(R.id.list_myjoin);
		row(joined, R.id.txt_name, "周末羽毛球约战").findViewById(R.id.bt_tuichu).performClick();
		confirm();
		// The quit is done once the joined list is empty; the toast is then read directly.
		waitFor("the quit", () -> rows(joined).getCount() == 0);
		assertEquals("已成功退出报名", ShadowToast.getTextOfLatestToast());
		synchronized (server.data()) {
			assertTrue(signup("A1", "1003") == null);
			// The 30 he paid is credited back to his account balance, not to a club fee.
			assertEquals(0, new BigDecimal("30").compareTo(user("wangwu").getBigDecimal("balance")));
		}
	}

	@Test
	public void signUpRules() {
		// without login the sign-up and the add button lead to the login screen
		MainActivity guest = startMain();
		activity(guest, R.id.rl_ca_2, "周末羽毛球约战").findViewById(R.id.bt_ngca_joinclub).performClick();
		// Each tap must start LoginActivity and nothing else for a guest.
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		click(guest, R.id.iv_ca_add);
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// the server refuses no sign-up, too many people and more than the club fee balance
		MainActivity main = myTab("zhangsan");
		SignActivity sign = signForm(main, activity(main, R.id.rl_ca_2, "周末羽毛球约战"));
		// Paired index by index with refusals: an empty count, a count of 20, then a count of 11,
		// each expected to produce the refusal at its own index.
		String[] men = { "", "20", "11" };
		String[] refusals = { "请填写报名人数", "名额不足", "俱乐部账户余额不足" };
		for (int i = 0; i < men.length; i++) {
			((EditText) sign.findViewById(R.id.et_sign_nnum)).setText(men[i]);
			click(sign, R.id.bt_sign);
			String refusal = refusals[i];
			waitFor(refusal, () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
		}
		// A refusal keeps the form open for another try.
		assertFalse(sign.isFinishing());
		synchronized (server.data()) {
			// None of the refused counts was stored: there is no sign-up, or only the one-man
			// sign-up from before.
			assertTrue(signup("A1", "1001") == null || signup("A1", "1001").getIntValue("n_num") == 1);
		}

		// the football club's activity is for its members only
		View row = activity(main, R.id.rl_ca_3, "周中夜场足球");
		row.findViewById(R.id.bt_ngca_joinclub).performClick();
		assertEquals("你还未加入该俱乐部", ShadowToast.getTextOfLatestToast());
		// A non-member's tap shows a toast and opens no form.
		assertTrue(shadowOf(main).getNextStartedActivity() == null);

		// once it is open to others at 25 each, a non-member pays that from his account
		synchronized (server.data()) {
			// Both fields are edited under the lock, while the server may be serving other
			// requests.
			activity("A4").put("is_kj", "1");
			activity("A4").put("kj_money", "25");
		}
		// Loading another day first means the following call switches tabs, so the day-3 list
		// loads again with the edited A4.
		activity(main, R.id.rl_ca_2, "周末羽毛球约战");
		sign = signForm(main, activity(main, R.id.rl_ca_3, "周中夜场足球"));
		assertEquals("非俱乐部会员价格:25元", text(sign, R.id.tv_sign_money));
		assertEquals("账户余额:500.00元", text(sign, R.id.tv_sign_yue));
		((EditText) sign.findViewById(R.id.et_sign_fnum)).setText("2");
		// Two at 25 are paid from the 500.00 account, so the stored balance must be 500 - 2 × 25 =
		// 450 and f_num 2.
		click(sign, R.id.bt_sign);
		waitFor("the sign-up", sign::isFinishing);
		synchronized (server.data()) {
			assertEquals(2, signup("A4", "1001").getIntValue("f_num"));
			assertEquals(0, new BigDecimal("450").compareTo(user("zhangsan").getBigDecimal("balance")));
		}
	}

	/**
	 * Replaces the text of the EditText with that id in the activity.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void publishAClubActivity() throws IOException {
		MainActivity main = myTab("zhangsan");
		page(main, 1, CAFragment.class);
		click(main, R.id.iv_ca_add);
		AddActivitysActivity add = next(main, AddActivitysActivity.class);
		Spinner clubs = (Spinner) add.findViewById(R.id.sp_aa_club);
		// The spinner gets an adapter only once the clubs he manages arrive, and it must hold
		// exactly one.
		waitFor("the clubs he manages", () -> clubs.getAdapter() != null);
		assertEquals(1, clubs.getAdapter().getCount());
		assertEquals("飞羽羽毛球俱乐部", clubs.getAdapter().getItem(0));
		Spinner types = (Spinner) add.findViewById(R.id.sp_aa_ydlx);
		// Position 2 must be the badminton sport type the published activity is checked against
		// later.
		types.setSelection(2);
		assertEquals("羽毛球", types.getSelectedItem());

		// a photo taken with the camera joins the grid
		GridView grid = (GridView) add.findViewById(R.id.gv_aa_img);
		// Tapping the image of cell 0 opens the photo popup, whose camera entry starts a capture
		// for a result.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_picture_camera)
				.performClick();
		IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The app names the output file through EXTRA_OUTPUT; the test writes to that path as the
		// camera would.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A few bytes make the file exist and be non-empty before the result is delivered.
			out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		}
		// The result carries no data Intent, so the app must find the photo in the file it chose.
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The grid now counts the new photo along with the cell tapped to add it.
		assertEquals(2, grid.getAdapter().getCount());

		// Each missing or bad field is refused in turn: no name, a begin time in the past, then an
		// end before the begin.
		click(add, R.id.bt_aa_commit);
		assertEquals("请填写活动名称", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_aa_name, "周日羽毛球友谊赛");
		type(add, R.id.et_aa_address, "蜀山体育馆");
		type(add, R.id.et_aa_begin, "2015-01-01 10:00");
		click(add, R.id.bt_aa_commit);
		assertEquals("不能选择过去时间", ShadowToast.getTextOfLatestToast());
		// An ISO yyyy-MM-dd date two days ahead, so the activity lands on the rl_ca_3 tab.
		String day = java.time.LocalDate.now().plusDays(2).toString();
		type(add, R.id.et_aa_begin, day + " 10:00");
		type(add, R.id.et_aa_end, day + " 09:00");
		click(add, R.id.bt_aa_commit);
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_aa_end, day + " 12:00");
		type(add, R.id.et_aa_max, "8");
		type(add, R.id.et_aa_nmoney, "20");
		type(add, R.id.et_aa_fmoney, "10");
		click(add, R.id.bt_aa_commit);
		waitFor("the publishing", add::isFinishing);
		assertEquals("发布活动成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.data()) {
			JSONArray all = server.data().getJSONArray("activities");
			// The new activity is expected to be the last one appended to the stored list.
			JSONObject a = all.getJSONObject(all.size() - 1);
			assertEquals("周日羽毛球友谊赛", a.getString("name"));
			assertEquals("C1", a.getString("club_id"));
			assertEquals("1001", a.getString("promoter"));
			assertEquals("0", a.getString("is_kj"));
			assertEquals(1, a.getJSONArray("photos").size());
		}

		// it lists on its day, open for sign-up
		View row = activity(main, R.id.rl_ca_3, "周日羽毛球友谊赛");
		assertEquals("羽毛球", text(row, R.id.tv_ngca_sptype));
		// The shown member price 15 is the mean of the men's 20 and the women's 10, just as 25
		// comes from 30 and 20 in the first test.
		assertEquals("俱乐部会员价格15元", text(row, R.id.tv_ngca_money));
		// Nobody has signed up yet out of a maximum of 8.
		assertEquals("0/8", text(row, R.id.tv_ngca_person));
		assertEquals("我要报名", text(row, R.id.bt_ngca_joinclub));
	}

	@Test
	public void clubPageListsItsActivitiesAndOneOpens() {
		MainActivity main = myTab("wangwu");
		Intent intent = new Intent(main, ClubDetailActivity.class).putExtra("club_id", "C1").putExtra("club_type", "");
		// The club screen is built directly from an Intent with its extras; setup() takes it
		// through create, start and resume.
		ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
		click(club, R.id.rl_club_activity);
		waitFor("the club's activities", () -> club.findViewById(R.id.ptl_clubactivity) != null);
		ListView list = (ListView) club.findViewById(R.id.ptl_clubactivity).findViewById(android.R.id.list);
		row(list, R.id.tv_clubactivity_title, "周末羽毛球约战");
		View a3 = row(list, R.id.tv_clubactivity_title, "羽毛球技术交流赛");
		// As on the day list, the member price 35.00 is the mean of the men's 40 and the women's
		// 30 shown on the detail.
		assertEquals("0/12", text(a3, R.id.tv_clubactivity_num));
		assertEquals("俱乐部会员价格35.00元", text(a3, R.id.tv_clubactivity_money));
		assertEquals("非俱乐部会员价格60元", text(a3, R.id.tv_clubactivity_linda_money));
		// Searches the data rows for A3 by id instead of relying on its position.
		for (int i = 0; i < rows(list).getCount(); i++) {
			if ("A3".equals(((ClubActivityBean.ClubActivityItem) rows(list).getItem(i)).action_id)) {
				shadowOf(list).performItemClick(i + 1); // below the list's loading header
			}
		}

		ClubActivityDetailActivity detail = next(club, ClubActivityDetailActivity.class);
		waitFor("the detail", () -> text(detail, R.id.tv_cad_name).length() > 0);
		assertEquals("羽毛球技术交流赛", text(detail, R.id.tv_cad_name));
		assertEquals("地点：滨湖网球中心羽毛球馆", text(detail, R.id.tv_cad_address));
		assertEquals("已报名：0/12", text(detail, R.id.tv_cad_num));
		assertEquals("男:40.00 女:30.00", text(detail, R.id.tv_cad_money));
		assertEquals("单打循环赛。", text(detail, R.id.tv_cad_introduce));

		// its sign-up has not opened yet
		click(detail, R.id.bt_cad_sign);
		SignActivity sign = next(detail, SignActivity.class);
		// The detail page passes "1" as sfcjjlb to the sign form.
		assertEquals("1", sign.getIntent().getStringExtra("sfcjjlb"));
		// The form closes itself, and its toast says sign-up has not started yet.
		waitFor("the refusal", sign::isFinishing);
		assertEquals("报名尚未开始", ShadowToast.getTextOfLatestToast());
	}
	/** Copies of activity A1 (no sign-ups), as ids id0.., at these begin times "yyyy-MM-dd HH:mm"; returns the copies. */
	private static JSONObject[] copies(String id, String clubId, String... begins) {
		JSONObject[] made = new JSONObject[begins.length];
		synchronized (server.data()) {
			for (int i = 0; i < begins.length; i++) {
				// Each copy takes A1's fields, then gets its own id, club, name and times.
				made[i] = (JSONObject) activity("A1").clone();
				made[i].put("action_id", id + i);
				made[i].put("club_id", clubId);
				made[i].put("name", "活动" + id + i);
				made[i].put("begintime", begins[i]);
				// substring(0, 11) keeps "yyyy-MM-dd " with its trailing space, so a begin at
				// 20:00 on a day ends at 23:59 that same day.
				made[i].put("endtime", begins[i].substring(0, 11) + "23:59");
				// A new empty array, so the copies start with no sign-ups and share none with A1
				// or each other.
				made[i].put("signups", new JSONArray());
				server.data().getJSONArray("activities").add(made[i]);
			}
		}
		return made;
	}

	private static String day(int plus) {
		// The date in ISO form, as used in the stored begin and end times.
		return LocalDate.now().plusDays(plus).toString();
	}

	/** Scrolls the pull-to-refresh list to its last row and drags a finger up over it, as a user loads the next page. */
	private static void pullUp(View pull) {
		ListView list = ((PullToRefreshListView) pull).getRefreshableView();
		// A load still running would swallow the drag, so the previous refresh must end first.
		waitFor("the refresh to end", () -> !((PullToRefreshListView) pull).isRefreshing());
		int last = list.getAdapter().getCount() - 1 - list.getFooterViewsCount(); // the loading footer takes no selection
		list.setSelection(last);
		// The drag only counts as load-more once the last data row is on screen.
		waitFor("the list at its bottom", () -> list.getLastVisiblePosition() >= last);
		long t = SystemClock.uptimeMillis();
		// With a height of 1000 px the finger goes down at 900, moves up 10 px four times, then
		// jumps to 100, an 800 px pull.
		float y = pull.getHeight() * 0.9f;
		float[] ys = { y, y - 10, y - 20, y - 30, y - 40, y / 9, y / 9 }; // it takes the drag, shows its footer, then pulls past it
		for (int i = 0; i < ys.length; i++) {
			// The first event is ACTION_DOWN, the last ACTION_UP, and all between are moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 50, ys[i], 0));
		}
	}

	private static String first(ListView list) {
		// The name of the first data row, skipping any header.
		return ((NGClubActivityBean.NGClubActivty) rows(list).getItem(0)).name;
	}

	@Test
	@Config(qualifiers = "h1200dp") // a screen that shows a whole page
	public void anotherDayOrAFilterStartsAgainAtPageOne() {
		// Twelve copies for tomorrow evening, added to what tomorrow already holds.
		String[] evenings = new String[12];
		for (int i = 0; i < evenings.length; i++) {
			evenings[i] = day(1) + " 20:00";
		}
		// The last copy gets a sign-up of five men by 1003, so a search ordered by the number
		// signed up puts it first.
		JSONObject crowded = copies("B", "C1", evenings)[11];
		synchronized (server.data()) {
			JSONObject s = new JSONObject();
			s.put("person_id", "1003");
			s.put("n_num", 5);
			crowded.getJSONArray("signups").add(s);
		}
		MainActivity main = startMain();
		CAFragment ca = page(main, 1, CAFragment.class);
		View pull = ca.getView().findViewById(R.id.ptl_clubactivity);
		ListView list = ((PullToRefreshListView) pull).getRefreshableView();
		click(main, R.id.rl_ca_2);
		// Pages hold 10 rows; the second brings the total to 13, the 12 copies plus the activity
		// already set for tomorrow.
		waitFor("page 1", () -> rows(list) != null && rows(list).getCount() == 10);
		pullUp(pull);
		waitFor("page 2", () -> rows(list).getCount() == 13);

		// the day after tomorrow shows its first page
		click(main, R.id.rl_ca_3);
		// The day after tomorrow holds a single activity, so a stale second page would show as
		// extra rows.
		waitFor("the other day", () -> rows(list).getCount() == 1 && "周中夜场足球".equals(first(list)));

		// a search after two pages replaces them, ordered by the number signed up as chosen
		click(main, R.id.rl_ca_2);
		waitFor("page 1", () -> rows(list).getCount() == 10);
		pullUp(pull);
		waitFor("page 2", () -> rows(list).getCount() == 13);
		View pick = search(main);
		pick.findViewById(R.id.rb_activity_night).performClick();
		pick.findViewById(R.id.rb_activity_pickperson).performClick();
		pick.findViewById(R.id.bt_activity_pick).performClick();
		// The search result replaces both pages: it must again hold 13 rows and start with the
		// crowded copy.
		waitFor("the search", () -> rows(list).getCount() == 13 && crowded.getString("name").equals(first(list)));

		// a page that fails to load is asked for again on the next pull
		click(main, R.id.rl_ca_2);
		waitFor("page 1", () -> rows(list).getCount() == 10);
		// With the server stopped, the next load-more fails and shows its failure toast.
		server.stop();
		pullUp(pull);
		waitFor("the failure", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		try {
			// A new server is started on the same port, and server now points at it.
			server = backend.BackendServer.start(80);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		// The copies are added again, this time to the data of the new server, so page 2 exists
		// there.
		copies("B", "C1", evenings);
		pullUp(pull);
		// The failed page is asked for again, so the list grows from 10 to 13 rather than skipping
		// ahead.
		waitFor("page 2", () -> rows(list).getCount() == 13);
	}

	@Test
	public void rowsShowTheStateOfTheirOwnActivity() {
		synchronized (server.data()) {
			// A promoter whose nickname is empty, for the ended rows that sit above the target
			// row.
			JSONObject none = (JSONObject) user("wangwu").clone();
			none.put("id", "1009");
			none.put("username", "noname");
			none.put("nickname", "");
			server.data().getJSONArray("users").add(none);
		}
		// today: eight ended ones by a promoter without a name, then one in progress
		String[] early = new String[8];
		for (int i = 0; i < early.length; i++) {
			early[i] = day(0) + " 00:00";
		}
		// Ended rows begin at 00:00 and end at 00:01 today, with bmjz_time set to yesterday
		// evening.
		for (JSONObject ended : copies("E", "C1", early)) {
			ended.put("endtime", day(0) + " 00:01");
			ended.put("bmjz_time", day(-1) + " 20:00");
			ended.put("promoter", "1009");
		}
		// It begins at 00:01 today and ends at 23:59, so it is in progress today.
		JSONObject on = copies("P", "C1", day(0) + " 00:01")[0];
		on.put("bmjz_time", day(-1) + " 20:00");
		// tomorrow: eight open ones, then one whose sign-up has closed
		String[] morning = new String[8];
		for (int i = 0; i < morning.length; i++) {
			morning[i] = day(1) + " 08:00";
		}
		copies("O", "C1", morning);
		// Tomorrow at 22:00, after the eight morning ones, with bmjz_time already past.
		JSONObject closed = copies("S", "C1", day(1) + " 22:00")[0];
		closed.put("bmjz_time", day(-1) + " 20:00");

		MainActivity main = startMain();
		CAFragment ca = page(main, 1, CAFragment.class);
		ListView list = ((PullToRefreshListView) ca.getView().findViewById(R.id.ptl_clubactivity)).getRefreshableView();
		// Each case holds a day tab id as a string, the row title and the expected button text.
		String[][] cases = { { "" + R.id.rl_ca_1, on.getString("name"), "活动进行中" }, { "" + R.id.rl_ca_2, closed.getString("name"), "报名已截止" } };
		for (String[] c : cases) {
			click(main, Integer.parseInt(c[0]));
			row(list, R.id.tv_ngca_title, c[1]);
			View[] shown = new View[1];
			waitFor(c[1] + " on screen", () -> {
				for (int i = 0; i < rows(list).getCount() && shown[0] == null; i++) { // scrolls down row by row: each takes a row view of those above
					// Positions are offset by the header count, so setSelection(i + headers)
					// brings data row i into view.
					list.setSelection(i + list.getHeaderViewsCount());
					// Running the main looper lets the list lay out after each setSelection.
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					if (c[1].equals(((NGClubActivityBean.NGClubActivty) rows(list).getItem(i)).name)) {
						break;
					}
				}
				// Searches the laid-out children, unlike row(), so the row checked is the recycled
				// view really on screen.
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_ngca_title);
					if (title != null && c[1].equals(title.getText().toString())) {
						shown[0] = list.getChildAt(i);
					}
				}
				return shown[0] != null;
			});
			assertEquals(c[2], text(shown[0], R.id.bt_ngca_joinclub));
			// The on-screen row must not keep the state of the view it reused: no join marker, and
			// the promoter name shown even though the rows above have no name.
			assertEquals(View.GONE, shown[0].findViewById(R.id.ib_ngca_myjoin).getVisibility());
			assertEquals(View.VISIBLE, shown[0].findViewById(R.id.tv_ngca_name).getVisibility());
		}
	}

	@Test
	public void clubPageLoadsItsActivitiesPageByPage() {
		String[] later = new String[10];
		for (int i = 0; i < later.length; i++) {
			later[i] = day(5) + " 10:00";
		}
		// Ten copies five days ahead, added to the activities C1 already has.
		copies("L", "C1", later);
		MainActivity main = myTab("wangwu");
		Intent intent = new Intent(main, ClubDetailActivity.class).putExtra("club_id", "C1").putExtra("club_type", "");
		ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
		click(club, R.id.rl_club_activity);
		waitFor("the club's activities", () -> club.findViewById(R.id.ptl_clubactivity) != null);
		View pull = club.findViewById(R.id.ptl_clubactivity);
		ListView list = ((PullToRefreshListView) pull).getRefreshableView();
		waitFor("page 1", () -> rows(list) != null && rows(list).getCount() == 10);
		pullUp(pull);
		// Page 2 brings 12 rows: the 10 copies plus C1's two activities already listed in the club
		// page test.
		waitFor("page 2", () -> rows(list).getCount() == 12);
		// The first row must still be A1 and the last the final copy, so page 2 was appended after
		// page 1 and did not replace it.
		assertEquals("周末羽毛球约战", ((ClubActivityBean.ClubActivityItem) rows(list).getItem(0)).name);
		assertEquals("活动L9", ((ClubActivityBean.ClubActivityItem) rows(list).getItem(11)).name);
	}
}
