/*
 * Checks the login flow against the backend: fields are filled, the login button is clicked, and
 * the outcome is read from toasts, the "config" shared preferences and the static login fields of
 * GlobalConfig. The form is reached two ways: LoginActivity started with an empty Intent, and the
 * fifth bottom tab of MainActivity. A logged-out click on the club tab's add button must start
 * LoginActivity. Replies arrive asynchronously, so every check that depends on the server goes
 * through waitFor.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.utils.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackendTestBase {

	/**
	 * Sets the text directly, with no key events; an id missing from the layout makes findViewById
	 * return null and the cast call throw.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static SharedPreferences config(Activity activity) {
		// Mode 0 is Context.MODE_PRIVATE; the assertions read the app's login state back from this
		// "config" file.
		return activity.getSharedPreferences("config", 0);
	}

	/**
	 * setup() drives the activity through create, start, resume and visible, so the form is laid
	 * out and clickable as soon as this returns.
	 */
	private static LoginActivity loginScreen() {
		// as ClubFragment's add button starts it: no extras
		return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	@Test
	public void loginScreenLogsInAndSavesTheAccount() {
		LoginActivity login = loginScreen();
		type(login, R.id.et_username, "zhangsan");
		type(login, R.id.et_password, "abc12345");
		click(login, R.id.bt_login);
		// A successful login finishes the screen, so polling isFinishing waits for the server's
		// answer.
		waitFor("the login screen to close", () -> login.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		SharedPreferences config = config(login);
		assertEquals("zhangsan", config.getString("username", ""));
		assertEquals("", config.getString("password", "")); // no password kept on the device
		// The code comes from the server's reply, since the test never types it.
		assertEquals("101001", config.getString("ucode", ""));
		assertTrue(config.getBoolean("login", false));
		// GlobalConfig keeps the password in memory, while the preferences hold none.
		assertTrue(GlobalConfig.VALUE_ISLOGIN);
		assertEquals("zhangsan", GlobalConfig.VALUE_LOGINUSER);
		assertEquals("abc12345", GlobalConfig.VALUE_LOGINPASS);
	}

	@Test
	public void loginScreenRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = loginScreen();
		// Only the username is left empty here, then only the password, so each validation toast
		// is checked on its own.
		type(login, R.id.et_password, "abc12345");
		click(login, R.id.bt_login);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_username, "zhangsan");
		type(login, R.id.et_password, "");
		click(login, R.id.bt_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// No dialog having appeared is taken as proof that the empty-field checks stopped both
		// clicks before any request.
		assertNull("a request was sent", ShadowDialog.getLatestDialog());

		type(login, R.id.et_password, "wrong123");
		click(login, R.id.bt_login);
		// The refusal comes back from the server, so the toast is polled rather than read at once.
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The default is true, so this passes only if the app has written false, not merely when
		// the key is absent.
		assertFalse(config(login).getBoolean("login", true));
		assertFalse(GlobalConfig.VALUE_ISLOGIN);
	}

	@Test
	public void myTabOffersTheLoginFormAndLogsIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// While nobody is logged in, the fifth bottom tab holds the login form.
		click(main, R.id.mainUI_bottomLayout_layout05);
		// isShown is true only when the button and all its ancestors are visible, so a form still
		// hidden inside the tab does not count.
		waitFor("the login form", () -> main.findViewById(R.id.bt_login) != null
				&& main.findViewById(R.id.bt_login).isShown());
		type(main, R.id.et_username, "zhangsan");
		type(main, R.id.et_password, "wrong123");
		click(main, R.id.bt_login);
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GlobalConfig.VALUE_ISLOGIN);

		type(main, R.id.et_password, "abc12345");
		click(main, R.id.bt_login);
		// The page shows the nickname the server holds for this account, which proves the tab
		// switched from the form to the account view.
		waitFor("the account page", () -> "小张".equals(shownText(main, R.id.txt_name)));
		SharedPreferences config = config(main);
		assertEquals("zhangsan", config.getString("username", ""));
		assertEquals("", config.getString("password", "")); // no password kept on the device
		assertEquals("101001", config.getString("ucode", ""));
		assertTrue(config.getBoolean("login", false));
		assertTrue(GlobalConfig.VALUE_ISLOGIN);
		assertEquals("zhangsan", GlobalConfig.VALUE_LOGINUSER);
	}

	@Test
	public void loggedOutUserTappingAddClubIsSentToLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.mainUI_bottomLayout_layout03);
		waitFor("the club tab", () -> main.findViewById(R.id.iv_addclub) != null
				&& main.findViewById(R.id.iv_addclub).isShown());
		// Intents started while the tab was opening are dropped, so next() sees the one from the
		// add button.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.iv_addclub);
		next(main, LoginActivity.class);
	}
}
