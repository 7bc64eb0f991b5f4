/*
 * Drives MainActivity's account tab under Robolectric against the backend from BackendTestBase. A
 * logged-in user must see the nickname and balance from their server record, every entry row must
 * launch its screen, and a second tap on the tab must not add a second MyFragment. A logged-out
 * user gets a login form whose empty-field checks, server refusal and success are observed through
 * toasts and the "config" shared preferences. Expected values are read back with user(...) from
 * the server data rather than written as literals.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.fragment.MyFragment;
import com.priterex.esports.ui.CoachItemActivity;
import com.priterex.esports.ui.CourseActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MyClubActivity;
import com.priterex.esports.ui.MyCompetitionActivity;
import com.priterex.esports.ui.MyHuoDongActivity;
import com.priterex.esports.ui.MyLookActivity;
import com.priterex.esports.ui.MyOrderActivity;
import com.priterex.esports.ui.PublishCourseActivity;
import com.priterex.esports.ui.RechargeActivity;
import com.priterex.esports.ui.SetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class MyTabTest extends BackendTestBase {

	@Test
	public void myTabShowsProfileAndOpensEachEntry() {
		MainActivity main = myTab("zhangsan");
		JSONObject u = user("zhangsan");
		assertEquals(u.getString("nickname"), shownText(main, R.id.txt_name));
		// The balance label is text, so it is parsed and compared with a 0.001 tolerance; a stored
		// 120.5 shown as "120.5" or "120.50" both pass.
		assertEquals(u.getDoubleValue("balance"), Double.parseDouble(shownText(main, R.id.txt_yue)), 0.001);

		View my = shownView(main);
		// entries and screens are parallel arrays, so entry i must open screens[i]. ll_myclub and
		// ll_huifei both expect MyClubActivity. Adding or removing an item in one array without
		// the other shifts every later pairing.
		int[] entries = { R.id.ll_myorder, R.id.ll_myclub, R.id.ll_myactivity, R.id.ll_mysaishi, R.id.ll_mylook,
				R.id.ll_yue, R.id.ll_huifei, R.id.ll_my_course, R.id.ll_my_publishcourse, R.id.ll_my_coach };
		Class<?>[] screens = { MyOrderActivity.class, MyClubActivity.class, MyHuoDongActivity.class,
				MyCompetitionActivity.class, MyLookActivity.class, RechargeActivity.class, MyClubActivity.class,
				CourseActivity.class, PublishCourseActivity.class, CoachItemActivity.class };
		for (int i = 0; i < entries.length; i++) {
			View entry = my.findViewById(entries[i]);
			assertEquals(View.VISIBLE, entry.getVisibility());
			assertTrue(entry.performClick());
			// getNextStartedActivity takes the intent off the queue, so each iteration sees only
			// what its own click started; a click that starts nothing yields null, and the message
			// names the expected screen.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertNotNull(screens[i].getSimpleName(), started);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the publish-course entry is checked for an extra: it must carry the user's
			// "code" under "jlid".
			if (screens[i] == PublishCourseActivity.class) {
				assertEquals(u.getString("code"), started.getStringExtra("jlid"));
			}
		}

		assertTrue(my.findViewById(R.id.btn_set).performClick());
		// The settings button starts its screen for a result, so it is read from the for-result
		// queue rather than the plain one used in the loop.
		IntentForResult set = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SetActivity.class.getName(), set.intent.getComponent().getClassName());
		assertEquals(1, set.requestCode & 0xffff); // the support library keeps the fragment's code in the low bits
	}

	@Test
	public void tappingTheTabAgainKeepsOneAccountPage() {
		MainActivity main = myTab("lisi");
		click(main, R.id.mainUI_bottomLayout_layout05);
		click(main, R.id.mainUI_bottomLayout_layout05);
		// The profile loads after the clicks return, so the nickname is polled for instead of read
		// at once.
		waitFor("the profile", () -> user("lisi").getString("nickname").equals(shownText(main, R.id.txt_name)));
		// Both taps must leave exactly one added MyFragment in the manager.
		assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MyFragment && f.isAdded()).count());
	}

	@Test
	public void withoutLoginTheTabShowsTheLoginForm() {
		MainActivity main = startMain();
		click(main, R.id.mainUI_bottomLayout_layout05);
		// shownView can be null before the fragment attaches, so it is checked before looking for
		// the button.
		waitFor("the login form", () -> shownView(main) != null && shownView(main).findViewById(R.id.bt_login) != null);
		View form = shownView(main);
		EditText name = (EditText) form.findViewById(R.id.et_username);
		EditText pass = (EditText) form.findViewById(R.id.et_password);
		SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);

		// These two clicks are asserted without waiting, so the empty-username and empty-password
		// toasts must be raised on the click itself, before any request.
		form.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		name.setText("lisi");
		form.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		pass.setText("wrong123");
		form.findViewById(R.id.bt_login).performClick();
		// The wrong password is refused by the server, so the toast is awaited; the login flag
		// stays false and the very same form view must still be shown.
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(config.getBoolean("login", false));
		assertTrue(form == shownView(main));

		JSONObject u = user("lisi");
		pass.setText(u.getString("password"));
		form.findViewById(R.id.bt_login).performClick();
		waitFor("the profile", () -> u.getString("nickname").equals(shownText(main, R.id.txt_name)));
		// A successful login stores the login flag, the username and the user's code as "ucode".
		assertTrue(config.getBoolean("login", false));
		assertEquals("lisi", config.getString("username", ""));
		assertEquals(u.getString("code"), config.getString("ucode", ""));
		// lisi is no coach: the coach entries stay hidden
		assertEquals(View.GONE, shownView(main).findViewById(R.id.ll_my_coach).getVisibility());
		assertEquals(View.GONE, shownView(main).findViewById(R.id.ll_my_publishcourse).getVisibility());
	}
}
