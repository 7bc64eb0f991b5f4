/*
 * Robolectric tests that drive the competition list, its detail and sign-up WebView, and the news
 * list against the shared backend server, whose JSON data they change before starting the app and
 * read afterwards. The sign-up test follows one entry from the list row through the detail page.
 * It then fetches and posts the sign-up page over HTTP itself, as the WebView would, takes the
 * payment id from the reply, checks it in the server data and hands it to the page's JavaScript
 * bridge. The other tests cover guest and date-driven button states, the type and month filters,
 * paging by pull-up, and asking again for a page whose request failed while the server was down.
 */
package com.priterex.esports;

import static com.priterex.esports.ActivityTest.page;
import static com.priterex.esports.ActivityTest.row;
import static com.priterex.esports.ActivityTest.rows;
import static com.priterex.esports.ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.fragment.FCFragment;
import com.priterex.esports.fragment.NGFragment;
import com.priterex.esports.ui.FengCaiDetailActivty;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MyCompetitionActivity;
import com.priterex.esports.ui.NGSignNameActivity;
import com.priterex.esports.ui.NewGameDetailActviity;
import com.priterex.esports.ui.PayMoneyActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class CompetitionTest extends BackendTestBase {

	/**
	 * Works only once the fragment's view exists, since it looks the list up by the framework's
	 * own list id.
	 */
	private static ListView list(android.support.v4.app.Fragment f) {
		return (ListView) f.getView().findViewById(android.R.id.list);
	}

	/** What the sign-up page's browser gets from the server: GET url, or POST the form when there is one. */
	private static String browse(String url, String form) throws IOException {
		// No headers or method are set: with no form this is a plain GET, and a form switches it
		// to POST through setDoOutput.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			// The body must be written and closed before getInputStream, which sends the request
			// and reads the reply; an error status makes getInputStream throw, failing the test.
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the reply.
			for (int n; (n = in.read(b)) > 0;) {
				body.write(b, 0, n);
			}
		}
		// The bytes are decoded as UTF-8, the same charset used for the posted form.
		return body.toString("UTF-8");
	}

	private static String field(String name, String value) throws IOException {
		// Encodes both sides as one form pair, so Chinese values go out as percent-encoded UTF-8.
		return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
	}

	@Test
	public void signUpForACompetition() throws Exception {
		MainActivity main = myTab("lisi");
		NGFragment ng = page(main, 0, NGFragment.class);
		View row = row(list(ng), R.id.tv_in_title, "市民羽毛球公开赛");
		assertEquals("球类", text(row, R.id.tv_in_sptype));
		assertEquals("去报名", text(row, R.id.bt_in_signname));
		row.performClick();
		NewGameDetailActviity detail = next(main, NewGameDetailActviity.class);
		assertEquals("市民羽毛球公开赛", text(detail, R.id.tv_ngd_title));
		assertEquals("我要报名", text(detail, R.id.tv_ngd_gotosign));
		// The intro text arrives after the activity starts, so the test polls for it instead of
		// reading it at once.
		waitFor("the intro", () -> text(detail, R.id.tv_ngd_content).startsWith("全市业余羽毛球爱好者均可报名。"));

		click(detail, R.id.rl_ngd_sign);
		NGSignNameActivity sign = next(detail, NGSignNameActivity.class);
		WebView web = (WebView) sign.findViewById(R.id.wv_ngsignname);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("https://www.sportsapp.example/etiyu/public/wgw/hfsqyh/toHfmlsbm?username=101002&ssid=1", url);
		// the page's own links stay in it; a link to another site, or to the site in clear, opens in the browser, without the app's bridge
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace("https:", "http:")));
		// Throws away the intent started by the clear-text link, so that the next
		// getNextStartedActivity returns the one from the foreign link.
		shadowOf(sign).getNextStartedActivity();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/"));
		android.content.Intent browser = shadowOf(sign).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/", browser.getDataString());

		// the page (a form filled with her data) and its submission, as the WebView shows and posts them
		String form = browse(url, null);
		assertTrue(form.contains("value=\"李四\"") && form.contains("女子单打"));
		// The submit address is the page path with "qr" appended and no query, e.g.
		// ".../toHfmlsbm?username=..." becomes ".../toHfmlsbmqr".
		String submit = url.substring(0, url.indexOf('?')) + "qr";
		String entryForm = field("username", "101002") + "&" + field("ssid", "1") + "&" + field("xmmc", "女子单打") + "&"
				+ field("xm", "李四") + "&" + field("sfzhm", "340111199205052345") + "&" + field("lxdh", "13800000002");
		// Captures the single-quoted argument of the page's appios.payAction call in the reply;
		// that argument is the id the test then looks for among the entries.
		Matcher pay = Pattern.compile("appios\\.payAction\\('([^']+)'\\)").matcher(browse(submit, entryForm));
		assertTrue(pay.find());
		// Reads under the data object's lock, so the read cannot overlap server code that locks
		// the same object.
		synchronized (server.data()) {
			// The new entry is at index 1 of the first competition, right after the one the data
			// already had.
			JSONObject entry = server.data().getJSONArray("competitions").getJSONObject(0).getJSONArray("entries").getJSONObject(1);
			assertEquals(pay.group(1), entry.getString("sfxxid"));
			assertEquals("101002", entry.getString("hyid"));
			// An entry stored with jfzt "0" is the one that My competitions later shows with 去缴费.
			assertEquals("0", entry.getString("jfzt"));
		}
		// Posting the same form again is refused as a duplicate instead of adding another entry.
		assertTrue(browse(submit, entryForm).contains("您已报名该项目"));

		// the page's pay button calls the app, which opens the payment with the entry
		((NGSignNameActivity.MJavascriptInterface) shadowOf(web).getJavascriptInterface("appios")).payAction(pay.group(1));
		android.content.Intent paying = shadowOf(sign).getNextStartedActivity();
		assertEquals(PayMoneyActivity.class.getName(), paying.getComponent().getClassName());
		assertEquals(pay.group(1), paying.getStringExtra("orderString"));

		// My competitions lists the new entry, unpaid
		click(main, R.id.mainUI_bottomLayout_layout05);
		// Waits until the profile tab shows the nickname the server holds for this user, so the
		// tab's content has loaded before its rows are clicked.
		waitFor("the profile", () -> user("lisi").getString("nickname").equals(shownText(main, R.id.txt_name)));
		// performClick returns true only when the row has a click listener.
		assertTrue(shownView(main).findViewById(R.id.ll_mysaishi).performClick());
		MyCompetitionActivity mine = next(main, MyCompetitionActivity.class);
		ListView entries = (ListView) mine.findViewById(R.id.list_mycompetion);
		View entry = row(entries, R.id.txt_name, "市民羽毛球公开赛");
		assertEquals("￥80", text(entry, R.id.txt_price));
		assertEquals("去缴费", text(entry, R.id.btn_mycompetion));
	}

	@Test
	public void signUpStatesAndLogin() {
		// No user is logged in here, so both sign-up routes must lead to the login screen.
		MainActivity guest = startMain();
		NGFragment ng = page(guest, 0, NGFragment.class);
		View open = row(list(ng), R.id.tv_in_title, "市民羽毛球公开赛");
		open.findViewById(R.id.bt_in_signname).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		open.performClick();
		NewGameDetailActviity detail = next(guest, NewGameDetailActviity.class);
		click(detail, R.id.rl_ngd_sign);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		View soon = row(list(ng), R.id.tv_in_title, "城市半程马拉松");
		assertEquals("未开始", text(soon, R.id.bt_in_signname));
		soon.findViewById(R.id.bt_in_signname).performClick();
		assertEquals("活动未开始", ShadowToast.getTextOfLatestToast());
		View closed = row(list(ng), R.id.tv_in_title, "青少年游泳锦标赛");
		assertEquals("已截止", text(closed, R.id.bt_in_signname));
		closed.findViewById(R.id.bt_in_signname).performClick();
		assertEquals("报名已截止", ShadowToast.getTextOfLatestToast());
		// Neither the 未开始 nor the 已截止 button starts an activity; they only show a toast.
		assertTrue(shadowOf(guest).getNextStartedActivity() == null);

		closed.performClick();
		detail = next(guest, NewGameDetailActviity.class);
		assertEquals("已截止", text(detail, R.id.tv_ngd_gotosign));
		// The detail page of a closed competition keeps its sign-up bar, but the bar no longer
		// takes clicks.
		assertFalse(detail.findViewById(R.id.rl_ngd_sign).isClickable());
	}

	private static ListView popup() {
		// The type filter and the month filter both use the app's most recent popup window, whose
		// list has the id lv1.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv1);
	}

	@Test
	public void typeAndMonthFilters() {
		MainActivity main = startMain();
		NGFragment ng = page(main, 0, NGFragment.class);
		row(list(ng), R.id.tv_in_title, "市民羽毛球公开赛");
		click(main, R.id.rl_ng_sp);
		ListView types = popup();
		assertEquals(4, types.getAdapter().getCount()); // 无限 and the three types
		// Item 3 is the third type after 无限, the one labelled 水上.
		shadowOf(types).performItemClick(3);
		waitFor("the water competitions", () -> rows(list(ng)).getCount() == 1);
		assertEquals("水上", text(ng.getView(), R.id.tv_ng_sptype));
		row(list(ng), R.id.tv_in_title, "青少年游泳锦标赛");

		// none of them was published in the latest month
		click(main, R.id.rl_ng_time);
		ListView months = popup();
		// Item 0 is always 无限, and item 1 is the most recent month.
		assertEquals("无限", months.getAdapter().getItem(0));
		String latest = (String) months.getAdapter().getItem(1);
		shadowOf(months).performItemClick(1);
		View nodata = ng.getView().findViewById(R.id.fl_ng_nodata);
		waitFor("no competition", () -> nodata.getVisibility() == View.VISIBLE);
		assertEquals(latest, text(ng.getView(), R.id.tv_ng_time));
		// An opaque background keeps the earlier rows from showing through the empty-state
		// overlay.
		assertEquals("暂无数据 hides the earlier rows", PixelFormat.OPAQUE, nodata.getBackground().getOpacity());
	}

	@Test
	public void newsListAndAnItemOpens() {
		MainActivity main = startMain();
		FCFragment fc = page(main, 2, FCFragment.class);
		View item = row(list(fc), R.id.tv_fc_title, "羽毛球公开赛报名火热");
		assertEquals("球类", text(item, R.id.tv_fc_sslx));
		assertEquals("报名开启首日即有百人报名。", text(item, R.id.tv_fc_dbt));
		assertEquals(2, rows(list(fc)).getCount());
		item.performClick();
		FengCaiDetailActivty detail = next(main, FengCaiDetailActivty.class);
		assertEquals("羽毛球公开赛报名火热", text(detail, R.id.tv_fc_title));
		// The item clicked is index 1 of the server's news, so the detail shows that item's
		// publish time.
		assertEquals(server.data().getJSONArray("news").getJSONObject(1).getString("fbsj"), text(detail, R.id.tv_fc_time));
		assertEquals("报名仍在进行中。", text(detail, R.id.tv_fc_content).trim());

		click(main, R.id.rl_fc_sp);
		shadowOf(popup()).performItemClick(2); // 田径: no news
		View nodata = fc.getView().findViewById(R.id.fl_nodata);
		waitFor("no news", () -> nodata.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据 hides the earlier rows", PixelFormat.OPAQUE, nodata.getBackground().getOpacity());
	}

	/** Pulls the list up at its end (or down at its top): what the pull-to-refresh list calls when the finger lets go. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView refresh, boolean up) throws Exception {
		// Reads the library's private listener field by reflection and calls it directly, because
		// the list's release gesture cannot be replayed here.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(refresh);
		if (up) {
			l.onPullUpToRefresh(refresh);
		} else {
			l.onPullDownToRefresh(refresh);
		}
	}

	/** Lets the HTTP threads' replies in for a second. */
	static void aSecond() {
		long end = System.currentTimeMillis() + 1000;
		// Only the wall clock ends the wait, so the condition turns true after 1000 ms.
		waitFor("a second", () -> System.currentTimeMillis() > end);
	}

	/** Adds copies of the first item of the server's collection, titled title 1..n. */
	private static void more(String collection, int n, String title) {
		JSONArray all = server.data().getJSONArray(collection);
		for (int i = 1; i <= n; i++) {
			// The copy takes every field of item 0, including its publish time; only idstr and bt
			// are then set on the copy.
			JSONObject item = (JSONObject) all.getJSONObject(0).clone();
			// With n = 20 the copies get idstr 101 to 120 and titles ending in 1 to 20.
			item.put("idstr", 100 + i);
			item.put("bt", title + i);
			all.add(item);
		}
	}

	@Test
	public void aNewFilterStartsFromTheFirstPage() throws Exception {
		more("competitions", 20, "羽毛球联赛第");
		MainActivity main = startMain();
		NGFragment ng = page(main, 0, NGFragment.class);
		PullToRefreshListView refresh = (PullToRefreshListView) ng.getView().findViewById(R.id.ptl_newgame);
		// The 23 competitions (3 from the data plus 20 copies) come back 20 per page.
		waitFor("the first page", () -> rows(list(ng)) != null && rows(list(ng)).getCount() == 20);
		pull(refresh, true);
		// The pull-up fetches page 2, which holds the remaining 3.
		waitFor("the second page", () -> rows(list(ng)).getCount() == 23);
		click(main, R.id.rl_ng_sp);
		shadowOf(popup()).performItemClick(3);
		// Exactly 1 row means the filtered list asked for page 1 again instead of continuing from
		// page 2.
		waitFor("the water competitions", () -> rows(list(ng)).getCount() == 1);
		row(list(ng), R.id.tv_in_title, "青少年游泳锦标赛");

		click(main, R.id.rl_ng_sp);
		shadowOf(popup()).performItemClick(0);
		// Going back to 无限 also replaces the list with page 1: 20 rows, not 23.
		waitFor("all competitions", () -> rows(list(ng)).getCount() == 20);
		pull(refresh, true);
		waitFor("the second page", () -> rows(list(ng)).getCount() == 23);
		// The first seven characters of item 0's publish time form the month the filter lists.
		String month = server.data().getJSONArray("competitions").getJSONObject(0).getString("fbsj").substring(0, 7);
		int inMonth = 0;
		for (Object m : server.data().getJSONArray("competitions")) {
			inMonth += ((JSONObject) m).getString("fbsj").startsWith(month) ? 1 : 0;
		}
		// All 20 copies share item 0's publish time, so inMonth is at least 21 and shown is one
		// full page of 20.
		int shown = Math.min(20, inMonth);
		click(main, R.id.rl_ng_time);
		ListView months = popup();
		for (int i = 0; i < months.getAdapter().getCount(); i++) {
			if (month.equals(months.getAdapter().getItem(i))) {
				shadowOf(months).performItemClick(i);
			}
		}
		// The label changes as soon as the item is clicked; only the rows wait for the server.
		assertEquals(month, text(ng.getView(), R.id.tv_ng_time));
		waitFor("the competitions of " + month, () -> rows(list(ng)).getCount() == shown);
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		more("competitions", 20, "羽毛球联赛第");
		more("news", 10, "赛事快讯");
		MainActivity main = startMain();
		NGFragment ng = page(main, 0, NGFragment.class);
		waitFor("the first page", () -> rows(list(ng)) != null && rows(list(ng)).getCount() == 20);
		FCFragment fc = page(main, 2, FCFragment.class);
		// The news comes 10 per page, so the 12 news items show 10 at first.
		waitFor("the first news page", () -> rows(list(fc)) != null && rows(list(fc)).getCount() == 10);

		server.stop();
		PullToRefreshListView ngRefresh = (PullToRefreshListView) ng.getView().findViewById(R.id.ptl_newgame);
		PullToRefreshListView fcRefresh = (PullToRefreshListView) fc.getView().findViewById(R.id.ptl_fengcai);
		pull(fcRefresh, true);
		pull(ngRefresh, true);
		// Lets both failed requests come back before the server is started again.
		aSecond();
		server = BackendServer.start(80);
		// The new server starts from its own data, so the copies are added again to get the same
		// totals.
		more("competitions", 20, "羽毛球联赛第");
		more("news", 10, "赛事快讯");

		pull(ngRefresh, true);
		// Still 23, not 20: after its failed request the fragment asks for page 2 again instead of
		// skipping to page 3.
		waitFor("the second page", () -> rows(list(ng)).getCount() == 23);
		pull(fcRefresh, true);
		// Likewise the news list fetches its second page, which holds the last 2 of the 12 items.
		waitFor("the second news page", () -> rows(list(fc)).getCount() == 12);
	}
}
