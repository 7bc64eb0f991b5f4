/*
 * Robolectric tests that drive the club management screens against the backend that
 * BackendTestBase starts on port 80 before each test. Each screen is reached by clicking in the
 * one before it and building the activity it started. The helpers log a seed user in by writing
 * the "config" preferences and the GlobalConfig fields, open a club's detail from an Intent, then
 * walk on to its settings, member list, one member's manage screen or the info screen. Assertions
 * read both the shown text and server.data(), the backend's live JSON, so a test can also change
 * the server's state directly before a screen loads it.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.ui.AddManageActivity;
import com.priterex.esports.ui.ChargeOfHuiFeiActivity;
import com.priterex.esports.ui.ClubDetailActivity;
import com.priterex.esports.ui.ClubInfoActivity;
import com.priterex.esports.ui.ClubMemberActivity;
import com.priterex.esports.ui.ClubMemberMangeActivity;
import com.priterex.esports.ui.ClubRankSettingActivity;
import com.priterex.esports.ui.ClubSettingActvity;
import com.priterex.esports.ui.CoachHomeActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MoneyRecordActivity;
import com.priterex.esports.ui.ZiLiaoWeiHuActivity;
import com.priterex.esports.utils.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


public class ClubAdminTest extends BackendTestBase {

	/**
	 * Reads the activity's own view tree, not the shown fragment's as shownText does. The cast
	 * fails on a missing id rather than returning null.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logged in as LoginActivity leaves it, the club's detail opened from its club list row. */
	private static ClubDetailActivity clubDetail(String username, String clubId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("username", username)
				.putString("password", user(username).getString("password")).putBoolean("login", true).commit();
		// The detail is built directly rather than through FullActivity, so the static login that
		// FullActivity would set from the saved preferences is set here by hand. The base class's
		// loggedOut resets it before the next test.
		GlobalConfig.VALUE_ISLOGIN = true;
		GlobalConfig.VALUE_LOGINUSER = username;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubDetailActivity.class);
		intent.putExtra("club_id", clubId);
		intent.putExtra("ishy", "1");
		ClubDetailActivity detail = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
		// setup() returns before the club's reply arrives, so the name view starts empty. Waiting
		// for any text means the rest of the screen has its data.
		waitFor("the club", () -> text(detail, R.id.tv_club_name).length() > 0);
		return detail;
	}

	/** From the club detail's settings to its member list, with its three members shown. */
	private static ClubMemberActivity members(ClubDetailActivity detail) {
		click(detail, R.id.bt_club_setting);
		ClubSettingActvity setting = next(detail, ClubSettingActvity.class);
		click(setting, R.id.rl_cs_membermaneger);
		ClubMemberActivity members = next(setting, ClubMemberActivity.class);
		ListView list = (ListView) members.findViewById(R.id.lv_clubmember);
		// Counts laid-out rows, so this helper only fits a club with exactly three members, as C1
		// has. For any other club the wait times out after 15 seconds.
		waitFor("the members", () -> list.getChildCount() == 3);
		return members;
	}

	/** From the club detail's settings to the member manage screen of the member with that name. */
	private static ClubMemberMangeActivity manage(ClubDetailActivity detail, String name) {
		ClubMemberActivity members = members(detail);
		ListView list = (ListView) members.findViewById(R.id.lv_clubmember);
		// Clicks every laid-out row whose name matches. If none matches, next() below fails with
		// "no Activity started".
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_cm_name)).getText().toString())) {
				// The child index is passed as the adapter position, which holds while the list
				// shows its rows from the first one.
				shadowOf(list).performItemClick(i);
			}
		}
		ClubMemberMangeActivity manage = next(members, ClubMemberMangeActivity.class);
		// The manage screen fetches the member over HTTP, so the name shows only after the reply.
		waitFor("the member", () -> name.equals(text(manage, R.id.name)));
		return manage;
	}

	/**
	 * Returns the live JSON of that member, or null when the club or person is absent. A put on
	 * the result changes what the server answers, and aMemberWithoutATitleGetsNoneUntilOneIsPicked
	 * relies on this. The walk holds the data object's lock.
	 */
	private static JSONObject member(String clubId, String personId) {
		synchronized (server.data()) {
			for (Object c : server.data().getJSONArray("clubs")) {
				if (clubId.equals(((JSONObject) c).getString("club_id"))) {
					for (Object m : ((JSONObject) c).getJSONArray("members")) {
						if (personId.equals(((JSONObject) m).getString("person_id"))) {
							return (JSONObject) m;
						}
					}
				}
			}
			return null;
		}
	}

	@Test
	public void presidentOpensTheClubSettings() {
		ClubDetailActivity detail = clubDetail("zhangsan", "C1");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_club_setting).getVisibility());
		click(detail, R.id.bt_club_setting);
		ClubSettingActvity setting = next(detail, ClubSettingActvity.class);
		assertEquals("飞羽羽毛球俱乐部", text(setting, R.id.tv_cs_clubname));
		// The fee balance comes from a separate reply, so it is waited for, while the club name is
		// already there when the settings screen opens.
		waitFor("the fee balance", () -> "300.0元".equals(text(setting, R.id.tv_cs_hfye)));

		click(setting, R.id.rl_cs_clubmonrymark);
		// Only checks that the money record screen started. The settings screen stays current, so
		// the next click acts on it.
		next(setting, MoneyRecordActivity.class);
		click(setting, R.id.bt_cs_addmongey);
		// The payment screen starts only after a reply. peek leaves the Intent queued, so the next
		// line can take it.
		waitFor("the fee payment", () -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent pay = shadowOf(setting).getNextStartedActivity();
		assertEquals(ChargeOfHuiFeiActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("C1", pay.getStringExtra("club_id"));
	}

	/** The club's base info, opened from its detail's settings, with its values and choices loaded. */
	private static ClubInfoActivity info(ClubDetailActivity detail) {
		click(detail, R.id.bt_club_setting);
		ClubSettingActvity setting = next(detail, ClubSettingActvity.class);
		click(setting, R.id.rl_cs_baseinfo);
		ClubInfoActivity info = next(setting, ClubInfoActivity.class);
		// The member count text is filled from the reply, so a non-empty value means the info
		// screen's values and choices are loaded.
		waitFor("the club info", () -> text(info, R.id.tv_ci_num).length() > 0);
		return info;
	}

	private static Spinner spinner(Activity activity, int id) {
		return (Spinner) activity.findViewById(id);
	}

	@Test
	public void presidentEditsTheClubInfo() {
		ClubInfoActivity info = info(clubDetail("zhangsan", "C1"));
		assertEquals("飞羽羽毛球俱乐部", text(info, R.id.et_ci_name));
		assertEquals("羽毛球", spinner(info, R.id.sp_ci_type).getSelectedItem());
		assertEquals("合肥市", spinner(info, R.id.sp_ci_city).getSelectedItem());
		// The district spinner settles after the city, so it is waited for separately before the
		// other fields are checked.
		waitFor("the district", () -> "蜀山区".equals(spinner(info, R.id.sp_ci_xian).getSelectedItem()));
		assertEquals("成员：3人", text(info, R.id.tv_ci_num));
		assertEquals("200", text(info, R.id.et_ci_money));

		((EditText) info.findViewById(R.id.et_ci_money)).setText("");
		// An empty fee is refused by the screen itself, with no request, so the toast is checked
		// at once without waiting.
		click(info, R.id.bt_ci_save);
		assertEquals("请输入会费", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.et_ci_money)).setText("150");
		((EditText) info.findViewById(R.id.et_ci_name)).setText("晨跑俱乐部");
		click(info, R.id.bt_ci_save);
		// A duplicate name is refused by the server, hence the wait. 晨跑俱乐部 is another seed club's
		// name.
		waitFor("the refusal", () -> "俱乐部名称已存在".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) info.findViewById(R.id.et_ci_name)).setText("飞羽羽毛球会");
		((EditText) info.findViewById(R.id.et_ci_jj)).setText("周三周六活动");
		spinner(info, R.id.sp_ci_type).setSelection(3); // 乒乓球
		spinner(info, R.id.sp_ci_xian).setSelection(1); // 包河区
		click(info, R.id.bt_ci_save);
		waitFor("the save", info::isFinishing);
		// Index 0 is taken as C1, the first club in the seed data.
		JSONObject c1 = server.data().getJSONArray("clubs").getJSONObject(0);
		assertEquals("飞羽羽毛球会", c1.getString("name"));
		assertEquals("乒乓球", c1.getString("club_type"));
		// The district is stored as its code, not its name: spinner position 1 is saved as 340111.
		assertEquals("340111", c1.getString("xian"));
		assertEquals("150", c1.getString("money1"));
		assertEquals("周三周六活动", c1.getString("club_jj"));

		// the club detail, its settings and the club list show the new values
		ClubDetailActivity detail = clubDetail("zhangsan", "C1");
		assertEquals("飞羽羽毛球会", text(detail, R.id.tv_club_name));
		waitFor("the new fee", () -> "150元/人".equals(shownText(detail, R.id.tv_instro_money)));
		click(detail, R.id.bt_club_setting);
		assertEquals("飞羽羽毛球会", text(next(detail, ClubSettingActvity.class), R.id.tv_cs_clubname));
		MainActivity main = startMain();
		click(main, R.id.mainUI_bottomLayout_layout03);
		waitFor("the club list", () -> shownView(main) != null && shownView(main).findViewById(R.id.lv_clublist) != null);
		ListView clubs = (ListView) shownView(main).findViewById(R.id.lv_clublist);
		// Builds each row through the adapter instead of reading laid-out children, so the renamed
		// club is found even off screen. It returns false until that row carries the new fee.
		waitFor("the club's row", () -> {
			for (int i = 0; clubs.getAdapter() != null && i < clubs.getAdapter().getCount(); i++) {
				View row = clubs.getAdapter().getView(i, null, clubs);
				if ("飞羽羽毛球会".equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
					return "150元".equals(((TextView) row.findViewById(R.id.tv_money1)).getText().toString());
				}
			}
			return false;
		});
	}

	@Test
	public void presidentSetsAMemberAsAdminAndGivesATitle() {
		ClubMemberMangeActivity manage = manage(clubDetail("zhangsan", "C1"), "老王");
		// A member that was never given a title shows 普通会员, and his balance is shown with two
		// decimals.
		assertEquals("普通会员", text(manage, R.id.touxian));
		assertEquals("0.00元", text(manage, R.id.yue));

		// Each click flips the member's role, 1 for admin and 2 for plain member, as the next two
		// checks show.
		manage.findViewById(R.id.cb_set).performClick();
		waitFor("admin", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", member("C1", "1003").getString("role"));
		manage.findViewById(R.id.cb_set).performClick();
		waitFor("member again", () -> "2".equals(member("C1", "1003").getString("role")));

		click(manage, R.id.rl_touxian);
		// The Intent is kept because the title screen's result is handed back by hand at the end
		// with receiveResult. next() then takes the same Intent from the queue.
		Intent toRank = shadowOf(manage).peekNextStartedActivity();
		ClubRankSettingActivity rank = next(manage, ClubRankSettingActivity.class);
		ListView titles = ((PullToRefreshListView) rank.findViewById(R.id.ptl_club_rank)).getRefreshableView();
		waitFor("the titles", () -> titles.getAdapter() != null && titles.getAdapter().getCount() > 3);
		shadowOf(titles).performItemClick(3); // after the pull header: the third title
		click(rank, R.id.tv_sure);
		waitFor("the title set", rank::isFinishing);
		assertEquals("T3", member("C1", "1003").getString("grade"));
		shadowOf(manage).receiveResult(toRank, shadowOf(rank).getResultCode(), shadowOf(rank).getResultIntent());
		// Grade T3 is shown as 荣誉会员 once the result reaches the manage screen.
		assertEquals("荣誉会员", text(manage, R.id.touxian));
	}

	@Test
	public void onlyThePresidentSetsAdminsAndOnlyManagersSeeTheSettings() {
		// lisi is in C1 but is not its president, so the server refuses the role change and the
		// role stays 2.
		ClubMemberMangeActivity manage = manage(clubDetail("lisi", "C1"), "老王");
		manage.findViewById(R.id.cb_set).performClick();
		waitFor("the refusal", () -> "只有会长可以设置管理员".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", member("C1", "1003").getString("role"));
		// the president's own role can't be switched
		ClubMemberMangeActivity president = manage(clubDetail("zhangsan", "C1"), "小张");
		assertEquals(View.GONE, president.findViewById(R.id.rl_setadmin).getVisibility());

		ClubInfoActivity info = info(clubDetail("lisi", "C1"));
		// Saving without changes is enough to show the server's refusal for a non-president.
		click(info, R.id.bt_ci_save);
		waitFor("the refusal", () -> "只有会长可以修改俱乐部信息".equals(ShadowToast.getTextOfLatestToast()));

		// wangwu is already a member, so the detail offers no apply row, and as a plain member he
		// gets no settings button.
		ClubDetailActivity asMember = clubDetail("wangwu", "C1");
		assertEquals(View.GONE, asMember.findViewById(R.id.rl_apply).getVisibility());
		assertEquals(View.GONE, asMember.findViewById(R.id.bt_club_setting).getVisibility());
	}

	@Test
	public void dataUpkeepOpensItsAddScreen() {
		// Built with no Intent and no login, so this test checks navigation only and no server
		// data.
		CoachHomeActivity home = Robolectric.buildActivity(CoachHomeActivity.class).setup().get();
		click(home, R.id.ll_ziliaoweihu);
		ZiLiaoWeiHuActivity upkeep = next(home, ZiLiaoWeiHuActivity.class);
		click(upkeep, R.id.txt_add_add);
		AddManageActivity add = next(upkeep, AddManageActivity.class);
		assertEquals("添加", text(add, R.id.tv_main_title));
		click(add, R.id.iv_back);
		assertTrue(add.isFinishing());
	}

	@Test
	public void aMemberWithoutATitleGetsNoneUntilOneIsPicked() {
		// Clears the title in the server's data before the manage screen loads it, so the screen
		// opens with an empty title.
		member("C1", "1003").put("grade", "");
		ClubMemberMangeActivity manage = manage(clubDetail("zhangsan", "C1"), "老王");
		assertEquals("", text(manage, R.id.touxian));
		click(manage, R.id.rl_touxian);
		ClubRankSettingActivity rank = next(manage, ClubRankSettingActivity.class);
		ListView titles = ((PullToRefreshListView) rank.findViewById(R.id.ptl_club_rank)).getRefreshableView();
		waitFor("the titles", () -> titles.getAdapter() != null && titles.getAdapter().getCount() > 3);
		// With no title picked, the refusal is shown at once. The screen stays open and the
		// server's grade is unchanged.
		click(rank, R.id.tv_sure);
		assertEquals("请选择头衔", ShadowToast.getTextOfLatestToast());
		assertEquals(false, rank.isFinishing());
		assertEquals("", member("C1", "1003").getString("grade"));
	}

	@Test
	public void memberDetailsThatFailToLoadSaySo() {
		ClubMemberActivity members = members(clubDetail("zhangsan", "C1"));
		ListView list = (ListView) members.findViewById(R.id.lv_clubmember);
		// The list is already loaded, so only the member's own detail request fails.
		server.stop(); // the network goes
		shadowOf(list).performItemClick(2);
		ClubMemberMangeActivity manage = next(members, ClubMemberMangeActivity.class);
		waitFor("the failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// With no member loaded there is no title to pass on, so the click starts nothing.
		click(manage, R.id.rl_touxian); // no title to show
		assertEquals(null, shadowOf(manage).getNextStartedActivity());
	}
}
