/*
 * Drives the money screens against the backend and checks both what they show and the JSON state
 * exposed by server.data(). The screens covered are personal and club fee records, club money
 * records, recharges, and the fee for a competition sign-up posted straight to the server.
 * WXAPIFactory.setPaidForTest decides whether a payment comes back paid, and it is reset after
 * each test. Screens started by a click are mostly built from the recorded Intent. Several tests
 * stop BackendServer and start it again on port 80, so that one page request fails and the retry
 * succeeds.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.fragment.MoneyOutFragment;
import com.priterex.esports.ui.ChargeActivity;
import com.priterex.esports.ui.ChargeOfHuiFeiActivity;
import com.priterex.esports.ui.ChargeOfZhangHuActivity;
import com.priterex.esports.ui.ClubDetailActivity;
import com.priterex.esports.ui.ClubSettingActvity;
import com.priterex.esports.ui.DetailClubInOutActivity;
import com.priterex.esports.ui.JiaoYiDetailActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MoneyRecordActivity;
import com.priterex.esports.ui.MyClubActivity;
import com.priterex.esports.ui.NGSignNameActivity;
import com.priterex.esports.ui.PayMoneyActivity;
import com.priterex.esports.ui.RechargeActivity;
import com.priterex.esports.ui.RechargeOfHuiFeiActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class MoneyTest extends BackendTestBase {

	@After
	public void unpaid() {
		// Turns paying off after each test, so a paid outcome set by one test never carries into
		// the next.
		WXAPIFactory.setPaidForTest(false);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in as LoginActivity leaves it: saved prefs and GlobalConfig. */
	private static void login(String username) {
		// user(username) gives the server's record, so the saved password and code match what the
		// backend holds.
		JSONObject u = user(username);
		// Unlike the login in MessagesTest, this also saves the user code.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("username", username)
				.putString("password", u.getString("password")).putString("ucode", u.getString("code")).putBoolean("login", true)
				.commit();
		GlobalConfig.VALUE_ISLOGIN = true;
		GlobalConfig.VALUE_LOGINUSER = username;
		GlobalConfig.VALUE_LOGINPASS = u.getString("password");
	}

	/** Waits for the Activity that from starts (after a server reply) and starts it. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// A one-slot array is used because the lambda can only capture effectively final locals,
		// yet it must hand the intent out.
		Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each poll looks at the next
		// one. Waiting covers activities that are started only after a reply.
		waitFor(type.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		// The activity is built from the recorded intent so that its extras reach the new screen.
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	private static JSONObject club(String id) {
		// Linear search by club_id; callers that read while the app may be talking to the server
		// hold the data lock around it.
		for (Object c : server.data().getJSONArray("clubs")) {
			if (id.equals(((JSONObject) c).getString("club_id"))) {
				return (JSONObject) c;
			}
		}
		// A missing club fails the test instead of returning null.
		throw new AssertionError("no club " + id);
	}

	private static JSONObject lastBill() {
		JSONArray bills = server.data().getJSONArray("bills");
		// The newest bill is the last in the array; an empty array makes this throw.
		return bills.getJSONObject(bills.size() - 1);
	}

	/** The first row of the clubs zhangsan leads, in MyClubActivity opened from the My tab. */
	private static View myFirstClub(int entry) {
		// entry is the id of a My-tab item that opens MyClubActivity; these tests use ll_huifei or
		// ll_myclub.
		MainActivity main = myTab("zhangsan");
		// performClick returns true only when a click listener ran, so this also checks that the
		// item is wired.
		assertTrue(shownView(main).findViewById(entry).performClick());
		MyClubActivity clubs = next(main, MyClubActivity.class);
		ListView[] list = new ListView[1];
		waitFor("my clubs", () -> {
			// The list sits on the first page of the pager, reached through the adapter's views
			// field.
			ListView l = (ListView) ((MyClubActivity.MyPagerAdapter) ((android.support.v4.view.ViewPager) clubs
					.findViewById(R.id.mainListUI_viewPager)).getAdapter()).views.get(0).findViewById(R.id.list);
			list[0] = l;
			return l.getAdapter() != null;
		});
		// The row is inflated with MyClubActivity as its context, which callers cast back to read
		// the activity it starts.
		return list[0].getAdapter().getView(0, null, list[0]);
	}

	/**
	 * An empty money string exercises the amount check; any other value is submitted as typed.
	 */
	private static void pay(Activity charge, String money) {
		((EditText) charge.findViewById(R.id.et_charge_money)).setText(money);
		click(charge, R.id.bt_charge);
	}

	@Test
	public void myAccountRecordsOpenTheDetailAndARechargeCreditsOnlyWhenPaid() {
		MainActivity main = myTab("zhangsan");
		assertTrue(shownView(main).findViewById(R.id.ll_yue).performClick());
		RechargeActivity records = next(main, RechargeActivity.class);
		ListView list = (ListView) records.findViewById(R.id.list);
		// The seed data has two records for this account and a balance of 500.0.
		waitFor("the records", () -> list.getAdapter().getCount() == 2);
		assertEquals("500.0", text(records, R.id.txt_yue));

		shadowOf(list).performItemClick(0);
		JiaoYiDetailActivity detail = next(records, JiaoYiDetailActivity.class);
		assertEquals("-40.00元", text(detail, R.id.jine));
		assertEquals("蜀山体育馆", text(detail, R.id.name));
		assertEquals("场地预订", text(detail, R.id.yuanyou));
		assertEquals("￥40.00", text(detail, R.id.jiaoyijine));
		assertEquals("个人虚拟账户", text(detail, R.id.jiaoyifangshi));
		assertEquals("D1", text(detail, R.id.jiaoyidingdan));

		click(records, R.id.recharge);
		ChargeActivity charge = next(records, ChargeActivity.class);
		// The bills are counted before paying, to show that an unpaid attempt adds none.
		int bills = server.data().getJSONArray("bills").size();
		pay(charge, "");
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		pay(charge, "100");
		// The unpaid outcome is reported at once, so the toast is read without waiting.
		assertEquals("支付未完成，未充值", ShadowToast.getTextOfLatestToast());
		assertEquals(bills, server.data().getJSONArray("bills").size());

		// From here on the payment reports paid, so the credit goes through to the server.
		WXAPIFactory.setPaidForTest(true);
		pay(charge, "100");
		waitFor("the credit", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(charge.isFinishing());
		synchronized (server.data()) {
			// 500 + 100 = 600: the balance before plus the amount paid.
			assertEquals(600.0, user("zhangsan").getDoubleValue("balance"), 0.001);
			assertEquals("ZH1001", lastBill().getString("to"));
			assertEquals("账户充值", lastBill().getString("palytype"));
			// The bill records payment way "7" and the personal account ZH1001 as its target.
			assertEquals("7", lastBill().getString("palyway"));
		}
	}

	@Test
	public void clubFeeRecordsOpenTheDetailAndTheRecharge() {
		// btn_watch1 on the first club row opens its fee records.
		View club = myFirstClub(R.id.ll_huifei);
		club.findViewById(R.id.btn_watch1).performClick();
		RechargeOfHuiFeiActivity fees = next((Activity) club.getContext(), RechargeOfHuiFeiActivity.class);
		ListView list = (ListView) fees.findViewById(R.id.list);
		waitFor("the fee records", () -> list.getAdapter().getCount() == 1);
		assertEquals("我的飞羽羽毛球俱乐部会费", text(fees, R.id.title));
		assertEquals("300.0", text(fees, R.id.txt_yue));

		shadowOf(list).performItemClick(0);
		JiaoYiDetailActivity detail = next(fees, JiaoYiDetailActivity.class);
		assertEquals("+300.00元", text(detail, R.id.jine));
		assertEquals("会费充值", text(detail, R.id.yuanyou));
		assertEquals("微信支付", text(detail, R.id.jiaoyifangshi));
		assertEquals("F1", text(detail, R.id.jiaoyidingdan));

		click(fees, R.id.recharge);
		Intent charge = shadowOf(fees).getNextStartedActivity();
		assertEquals(ChargeOfHuiFeiActivity.class.getName(), charge.getComponent().getClassName());
		// The recharge screen learns its club from the club_id extra.
		assertEquals("C1", charge.getStringExtra("club_id"));
	}

	/** 10 more fee records of zhangsan at club C1 (the list shows 10 a page). */
	private static void moreFeeBills() {
		JSONArray feebills = server.data().getJSONArray("feebills");
		for (int i = 1; i <= 10; i++) {
			// Each copy clones record 0 and gets id "F1" + i, from F11 to F110. With the original
			// that makes 11 records: a full page of 10 and one more.
			JSONObject f = (JSONObject) feebills.getJSONObject(0).clone();
			f.put("id", "F1" + i);
			feebills.add(f);
		}
	}

	@Test
	public void clubFeeRecordsStartAgainFromTheFirstPageWhenShownAgain() throws Exception {
		moreFeeBills();
		View club = myFirstClub(R.id.ll_huifei);
		club.findViewById(R.id.btn_watch1).performClick();
		// The controller is kept to drive the lifecycle later.
		ActivityController<RechargeOfHuiFeiActivity> shown = Robolectric.buildActivity(RechargeOfHuiFeiActivity.class,
				shadowOf((Activity) club.getContext()).getNextStartedActivity()).setup();
		RechargeOfHuiFeiActivity fees = shown.get();
		ListView list = (ListView) fees.findViewById(R.id.list);
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		list.setSelection(9);
		// Idling the main looper lets the scroll to row 9 finish, so the list is at its bottom
		// when the pull starts.
		ShadowLooper.idleMainLooper();
		server.stop(); // the second page fails first, then comes at the next pull
		ActivityTest.drag(fees.findViewById(R.id.main_pull_refresh_view), false);
		// The server is only started again after CompetitionTest.aSecond, so the first pull meets
		// a stopped server.
		CompetitionTest.aSecond();
		server = BackendServer.start(80);
		// The extra records are added again, this time to the new server's data.
		moreFeeBills();
		ActivityTest.drag(fees.findViewById(R.id.main_pull_refresh_view), false);
		// 10 + 1 = 11: the second page arrives on the retry that follows the failed one.
		waitFor("the second page", () -> list.getAdapter().getCount() == 11);

		click(fees, R.id.recharge);
		// Leaving the screen and coming back through restart must reload from the first page, so
		// the count drops back to 10.
		shown.pause().stop();
		shown.restart().start().resume();
		ListView again = (ListView) fees.findViewById(R.id.list);
		waitFor("the first page again", () -> again.getAdapter().getCount() == 10);
	}

	/** The list of the shown tab of the club's money records (MoneyRecordActivity), once it has an adapter. */
	private static PullToRefreshListView moneyRecords(MoneyRecordActivity records, int id) {
		// A one-slot array, for the same reason as in started.
		PullToRefreshListView[] list = new PullToRefreshListView[1];
		waitFor("the records", () -> {
			// fl_mr holds the tab currently shown; its view is null until the fragment has created
			// it.
			View tab = records.getSupportFragmentManager().findFragmentById(R.id.fl_mr).getView();
			list[0] = tab == null ? null : (PullToRefreshListView) tab.findViewById(id);
			// The wait lasts until ActivityTest.rows finds rows behind the list, not just until
			// the list exists.
			return list[0] != null && ActivityTest.rows(list[0].getRefreshableView()) != null;
		});
		return list[0];
	}

	/** 21 bills into and 21 out of club C2's account. */
	private static void c2Bills() {
		JSONArray bills = server.data().getJSONArray("bills");
		for (int i = 1; i <= 21; i++) {
			// Bills 2 and 3 of the seed serve as templates for an income and a spending bill. Each
			// copy gets a new reckid and is pointed at the club account ZHC2.
			JSONObject in = (JSONObject) bills.getJSONObject(2).clone(), out = (JSONObject) bills.getJSONObject(3).clone();
			in.put("reckid", "RI" + i);
			in.put("to", "ZHC2");
			out.put("reckid", "RO" + i);
			out.put("from", "ZHC2");
			bills.add(in);
			// With 20 rows a page, 21 bills each way make a full first page and one row on the
			// second.
			bills.add(out);
		}
	}

	@Test
	public void clubMoneyRecordsTellAFailedLoadAndAskForThatPageAgain() throws Exception {
		c2Bills();
		login("lisi");
		// The records screen takes its club from this saved club_id.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("club_id", "C2").commit();
		MoneyRecordActivity records = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
		// Spending is the tab shown first; the income tab is reached by clicking tv_mr_myin.
		for (int id : new int[] {R.id.ptl_out, R.id.ptl_in}) {
			if (id == R.id.ptl_in) {
				click(records, R.id.tv_mr_myin);
			}
			PullToRefreshListView list = moneyRecords(records, id);
			waitFor("the first page", () -> ActivityTest.rows(list.getRefreshableView()).getCount() == 20);
			// Stopping the server makes the second page fail. The toasts are reset so the wait
			// sees only a new one.
			server.stop();
			ShadowToast.reset();
			CompetitionTest.pull(list, true);
			waitFor("the failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
			// A restarted server gets the extra bills again, and the next pull asks for the same
			// page, raising the count from 20 to 21.
			server = BackendServer.start(80);
			c2Bills();
			CompetitionTest.pull(list, true);
			waitFor("the second page", () -> ActivityTest.rows(list.getRefreshableView()).getCount() == 21);
		}
	}

	@Test
	public void presidentRechargesTheClubAccountFromMyClubs() {
		// ll_myclub lists the clubs this account leads; btn_watch2 on a row opens the club account
		// recharge.
		View club = myFirstClub(R.id.ll_myclub);
		club.findViewById(R.id.btn_watch2).performClick();
		ChargeOfZhangHuActivity charge = next((Activity) club.getContext(), ChargeOfZhangHuActivity.class);
		assertEquals("飞羽羽毛球俱乐部", text(charge, R.id.tv_charge_name));
		// The fee balance is shown with two decimals.
		assertEquals("会费余额：300.00", text(charge, R.id.tv_charge_yue));

		WXAPIFactory.setPaidForTest(true);
		pay(charge, "100");
		waitFor("the credit", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.data()) {
			// C1's balance is 1300 once the 100 has been paid.
			assertEquals(1300.0, club("C1").getDoubleValue("balance"), 0.001);
			assertEquals("ZHC1", lastBill().getString("to"));
			assertEquals("俱乐部充值", lastBill().getString("palytype"));
		}
	}

	@Test
	public void clubSettingsPayTheFeeAndShowTheMoneyRecords() {
		login("lisi");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubDetailActivity.class).putExtra("club_id", "C2");
		ClubDetailActivity detail = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
		waitFor("the settings button", () -> detail.findViewById(R.id.bt_club_setting).getVisibility() == View.VISIBLE);
		click(detail, R.id.bt_club_setting);
		ClubSettingActvity setting = next(detail, ClubSettingActvity.class);
		// The fee this member holds at C2 is 100.0 before paying.
		waitFor("the fee balance", () -> "100.0元".equals(text(setting, R.id.tv_cs_hfye)));

		click(setting, R.id.bt_cs_addmongey);
		// The charge screen is started only after the settings screen hears back from the server,
		// hence started rather than next.
		ChargeOfHuiFeiActivity charge = started(setting, ChargeOfHuiFeiActivity.class);
		WXAPIFactory.setPaidForTest(true);
		pay(charge, "50");
		waitFor("the credit", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.data()) {
			JSONObject c = club("C2");
			// The member's fee grows from 100 to 150, and the club balance also rises by the 50
			// paid, to 350.
			assertEquals(150.0, c.getJSONArray("members").getJSONObject(0).getDoubleValue("fee"), 0.001);
			assertEquals(350.0, c.getDoubleValue("balance"), 0.001);
			JSONArray feebills = server.data().getJSONArray("feebills");
			// The new fee bill is appended last.
			assertEquals("会费充值", feebills.getJSONObject(feebills.size() - 1).getString("type"));
		}

		click(setting, R.id.rl_cs_clubmonrymark);
		// The controller is kept so the screen can be recreated at the end.
		ActivityController<MoneyRecordActivity> recordsScreen = Robolectric
				.buildActivity(MoneyRecordActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
		MoneyRecordActivity records = recordsScreen.get();
		click(records, R.id.tv_mr_myin);
		ListView[] in = new ListView[1];
		waitFor("the income", () -> {
			View tab = records.getSupportFragmentManager().findFragmentById(R.id.fl_mr).getView();
			PullToRefreshListView ptl = tab == null ? null : (PullToRefreshListView) tab.findViewById(R.id.ptl_in);
			in[0] = ptl == null ? null : ptl.getRefreshableView();
			// A real row exists only when the count exceeds the header and footer views the list
			// adds.
			return in[0] != null && in[0].getAdapter() != null && in[0].getAdapter().getCount() > in[0].getHeaderViewsCount() + in[0].getFooterViewsCount();
		});
		// The first bill row sits right after the headers.
		shadowOf(in[0]).performItemClick(in[0].getHeaderViewsCount());
		DetailClubInOutActivity bill = next(records, DetailClubInOutActivity.class);
		assertEquals("+50.00元", text(bill, R.id.jine));
		// The amount shows at once, while the name arrives with a reply and has to be polled.
		waitFor("the bill", () -> "微信钱包".equals(text(bill, R.id.name)));
		assertEquals("50.00元", text(bill, R.id.jiaoyijine));
		assertEquals("李四会费充值", text(bill, R.id.yuanyou));

		// turning the phone rebuilds the screen: it opens on the spending of the club again
		MoneyRecordActivity turned = recordsScreen.recreate().get();
		// After recreate the spending tab is shown again, even though income was selected, and its
		// view must be created.
		waitFor("the spending", () -> turned.getSupportFragmentManager().findFragmentById(R.id.fl_mr) instanceof MoneyOutFragment
				&& turned.getSupportFragmentManager().findFragmentById(R.id.fl_mr).getView() != null);
	}

	/** Posts the sign-up form of the competition page, as its WebView does; returns the entry id it offers to pay. */
	private static String signUp(String ucode, String ssid, String item) throws Exception {
		// The backend's address on port 80, the port BackendServer is started on.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:80/etiyu/public/wgw/hfsqyh/toHfmlsbmqr").openConnection();
		c.setDoOutput(true);
		// Only the item name needs URL encoding; the other values are plain ASCII.
		String form = "username=" + ucode + "&ssid=" + ssid + "&xmmc=" + URLEncoder.encode(item, "UTF-8")
				+ "&xm=x&sfzhm=340111199205052345&lxdh=13800000002";
		// Closing the stream ends the request body before the reply is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The \A delimiter makes the whole body one token, so next() returns the full page.
		String page = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// The reply page calls payAction('id'); \w+ captures the entry id as letters, digits and
		// underscores.
		Matcher m = Pattern.compile("payAction\\('(\\w+)'\\)").matcher(page);
		// If no payAction call is found, the page itself becomes the failure message.
		assertTrue(page, m.find());
		return m.group(1);
	}

	private static JSONObject entry(String id) {
		// Searches the entries of every competition by their sfxxid.
		for (Object m : server.data().getJSONArray("competitions")) {
			for (Object e : ((JSONObject) m).getJSONArray("entries")) {
				if (id.equals(((JSONObject) e).getString("sfxxid"))) {
					return (JSONObject) e;
				}
			}
		}
		throw new AssertionError("no entry " + id);
	}

	@Test
	public void signUpFeeIsPaidOnlyWhenWeChatAnswersPaid() throws Exception {
		login("lisi");
		// Signs up for competition 1, the same one NGSignNameActivity is opened on below.
		String id = signUp(user("lisi").getString("code"), "1", "女子单打");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NGSignNameActivity.class).putExtra("ngId", "1")
				.putExtra("bmlj", "/public/wgw/hfsqyh/toHfmlsbm");
		NGSignNameActivity sign = Robolectric.buildActivity(NGSignNameActivity.class, intent).setup().get();
		// The WebView's "appios" interface is fetched through its shadow and then called directly,
		// as the page's script would call it.
		NGSignNameActivity.MJavascriptInterface appios = (NGSignNameActivity.MJavascriptInterface) shadowOf(
				(android.webkit.WebView) sign.findViewById(R.id.wv_ngsignname)).getJavascriptInterface("appios");

		appios.payAction(id);
		PayMoneyActivity pay = next(sign, PayMoneyActivity.class);
		assertEquals(id, text(pay, R.id.tv_paymoney_order));
		assertEquals("支付未完成", text(pay, R.id.tv_paymoney_state));
		// jfzt stays "0" after the unpaid attempt.
		assertEquals("0", entry(id).getString("jfzt"));

		WXAPIFactory.setPaidForTest(true);
		appios.payAction(id);
		// Each payAction starts a new PayMoneyActivity, so the paid attempt is checked on its own
		// screen.
		PayMoneyActivity paid = next(sign, PayMoneyActivity.class);
		waitFor("the outcome", () -> "支付成功".equals(text(paid, R.id.tv_paymoney_state)));
		synchronized (server.data()) {
			// Only the paid attempt sets jfzt to "1".
			assertEquals("1", entry(id).getString("jfzt"));
		}
	}
}
