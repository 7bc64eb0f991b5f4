/*
 * Exercises MiniWebActivity: the notices list and a notice's detail, the tabs and pages it
 * switches between, a notice refresh that gets an HTML error page, and the score lookup. Fragments
 * are nested. The activity's fl_miniweb container holds the page, and MiniWebFragment's child
 * manager holds the current tab in fl_miniweb_three, so lookups go through both managers. The
 * lookup only logs its reply, so that test searches the ShadowLog output instead of the screen.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priterex.esports.fragment.ChaXunFragment;
import com.priterex.esports.fragment.GameFragment;
import com.priterex.esports.fragment.GuiZeFragment;
import com.priterex.esports.fragment.MiniWebFragment;
import com.priterex.esports.fragment.NoticeFragment;
import com.priterex.esports.ui.MessagesActivity;
import com.priterex.esports.ui.MiniWebActivity;
import com.priterex.esports.ui.NoticeDetailActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class MiniWebTest extends BackendTestBase {

	/**
	 * Returns null while nothing is attached in that container, which the waits below rely on.
	 */
	private static Fragment in(FragmentManager manager, int container) {
		return manager.findFragmentById(container);
	}

	private static ListView notices(MiniWebActivity web) {
		Fragment home = in(web.getSupportFragmentManager(), R.id.fl_miniweb);
		Fragment tab = in(home.getChildFragmentManager(), R.id.fl_miniweb_three);
		// Returns null until the notices tab is in place, so waitFor can keep asking while the
		// page is still loading.
		return tab instanceof NoticeFragment ? (ListView) tab.getView().findViewById(R.id.lv_noticelist) : null;
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void noticesListAndARowOpensTheNotice() {
		MiniWebActivity web = Robolectric.buildActivity(MiniWebActivity.class).setup().get();
		// The seed data holds three notices.
		waitFor("the notices", () -> notices(web) != null && notices(web).getAdapter().getCount() == 3);
		ListView list = notices(web);
		// A fresh row is inflated from the adapter, independent of what is laid out.
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_line);
		assertEquals("关于市民羽毛球公开赛报名的通知", text(first));

		shadowOf(list).performItemClick(0);
		NoticeDetailActivity detail = next(web, NoticeDetailActivity.class);
		TextView title = (TextView) detail.findViewById(R.id.tv_notice_title);
		waitFor("the notice", () -> title.getText().length() > 0);
		assertEquals("关于市民羽毛球公开赛报名的通知", text(title));
		synchronized (server.data()) {
			// The time shown must be the publish time the server stores for that notice.
			assertEquals(server.data().getJSONArray("notices").getJSONObject(0).getString("fbsj"),
					text((TextView) detail.findViewById(R.id.tv_notice_time)));
			// The server's visit count for this notice is 13 once the detail has loaded.
			assertEquals(13, server.data().getJSONArray("notices").getJSONObject(0).getIntValue("fwl"));
		}
		assertTrue(text((TextView) detail.findViewById(R.id.tv_notice_content)).startsWith("报名时间"));
	}

	@Test
	public void aNoticesRefreshThatGetsAnErrorPageEnds() throws Exception {
		MiniWebActivity web = Robolectric.buildActivity(MiniWebActivity.class).setup().get();
		waitFor("the notices", () -> notices(web) != null && notices(web).getAdapter().getCount() == 3);
		ListView list = notices(web);
		// The list's parent is the pull-to-refresh layout that receives the drag.
		ViewGroup pull = (ViewGroup) list.getParent();
		HttpServer failing = failing("<html><body>502 Bad Gateway</body></html>");
		try {
			// A drag from 100 down to 600 is a pull down, which asks for the notices again while
			// only the error page answers.
			MessagesTest.drag(pull, 100, 600);
			waitFor("the pull to end", () -> pull.getChildAt(0).getVisibility() == View.GONE);
			// No row views remain laid out after the error reply.
			assertEquals(0, list.getChildCount());
		} finally {
			failing.stop(0);
			server = BackendServer.start(80);
		}
	}

	@Test
	public void tabsShowTheirPagesAndMessagesOpen() {
		MiniWebActivity web = Robolectric.buildActivity(MiniWebActivity.class).setup().get();
		// The tabs live in the child manager of the page in fl_miniweb; it is fetched once here,
		// while the mini website page is shown.
		FragmentManager home = in(web.getSupportFragmentManager(), R.id.fl_miniweb).getChildFragmentManager();
		click(web, R.id.ll_miniweb_2);
		waitFor("the competition page", () -> in(home, R.id.fl_miniweb_three) instanceof GameFragment);
		assertNotNull(in(home, R.id.fl_miniweb_three).getView());
		click(web, R.id.ll_miniweb_3);
		waitFor("the rules page", () -> in(home, R.id.fl_miniweb_three) instanceof GuiZeFragment);
		// The rules page is checked through one of its own views.
		assertNotNull(in(home, R.id.fl_miniweb_three).getView().findViewById(R.id.tv_zuqiu));
		click(web, R.id.ll_miniweb_1);
		waitFor("the notices again", () -> in(home, R.id.fl_miniweb_three) instanceof NoticeFragment);

		// The lookup replaces the whole page in fl_miniweb, not just a tab.
		click(web, R.id.ll_chaxun);
		waitFor("the lookup page", () -> in(web.getSupportFragmentManager(), R.id.fl_miniweb) instanceof ChaXunFragment);
		click(web, R.id.ll_miniweb);
		waitFor("the mini website", () -> in(web.getSupportFragmentManager(), R.id.fl_miniweb) instanceof MiniWebFragment);

		click(web, R.id.tv_message);
		assertEquals(MessagesActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	private static boolean logged(String part) {
		// Log entries pile up during a test, so this matches any entry written so far.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(part));
	}

	@Test
	public void scoreLookup() {
		MiniWebActivity web = Robolectric.buildActivity(MiniWebActivity.class).setup().get();
		click(web, R.id.ll_chaxun);
		waitFor("the lookup page", () -> in(web.getSupportFragmentManager(), R.id.fl_miniweb) instanceof ChaXunFragment);
		EditText id = (EditText) web.findViewById(R.id.et_idnumber);

		click(web, R.id.bt_checkscore);
		// An empty number is refused on the spot with a toast.
		assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());

		// the fragment only logs the reply (first commit): the scores of that ID-card number
		id.setText("340104199001011234");
		click(web, R.id.bt_checkscore);
		// The first number has an entry, so part of its reply is looked for; the second has none
		// and gets the server's message.
		waitFor("the scores", () -> logged("31.25秒"));
		id.setText("340104190001010000");
		click(web, R.id.bt_checkscore);
		waitFor("the lookup's message", () -> logged("未查到该身份证号的报名信息"));
	}
}
