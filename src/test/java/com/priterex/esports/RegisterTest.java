/*
 * Covers registration in RegisterActivity: asking for a code for a phone, filling the form,
 * submitting, and then logging in with the new account in LoginActivity. The code is read from the
 * server's "checkcodes" record rather than from the app, and new users are found by phone in the
 * server's "users" list. The second test checks that a wrong code and a phone already on a user's
 * record are both refused and leave the screen open.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.RegisterActivity;
import com.priterex.esports.utils.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends BackendTestBase {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static JSONObject byPhone(String phone) {
		// The scan holds the lock on server.data(), the same lock fill uses, so it does not
		// interleave with other code locking that object; it returns null when no user has the
		// phone.
		synchronized (server.data()) {
			for (Object o : server.data().getJSONArray("users")) {
				if (phone.equals(((JSONObject) o).getString("phone"))) {
					return (JSONObject) o;
				}
			}
			return null;
		}
	}

	/** Asks for a code for the phone and fills the rest of the form; returns the code the server sent. */
	private static String fill(RegisterActivity register, String phone, String name) {
		type(register, R.id.et_register_tel, phone);
		click(register, R.id.bt_send_code);
		// A one-element array lets the polling lambda hand the code it found back to this method.
		String[] code = new String[1];
		waitFor("the code sent", () -> {
			synchronized (server.data()) {
				JSONObject codes = server.data().getJSONObject("checkcodes");
				// "checkcodes" can be absent before any code has been sent, hence the null check.
				code[0] = codes == null ? null : codes.getString(phone);
			}
			return code[0] != null;
		});
		long sent = System.currentTimeMillis();
		// Gives the app's reply to the send request half a second to reach the screen before the
		// other fields are typed.
		waitFor("the reply to reach the screen", () -> System.currentTimeMillis() > sent + 500);
		type(register, R.id.et_register_username, name);
		type(register, R.id.et_setpw, "pass1234");
		type(register, R.id.et_ensurepw, "pass1234");
		// The male radio button sets the sex later asserted on the new user record.
		register.findViewById(R.id.rb_man).performClick();
		return code[0];
	}

	@Test
	public void registerWithTheSentCodeThenLogIn() {
		// the login screen and the My tab start it without extras
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		type(register, R.id.et_getcode, fill(register, "19912345678", "zhaoliu"));
		click(register, R.id.bt_chaggepsw_commit);
		waitFor("the register screen to close", () -> register.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject u = byPhone("19912345678");
		assertEquals("zhaoliu", u.getString("username"));
		assertEquals("男", u.getString("sex"));

		// The static login flag is reset, so the assertTrue below shows this login set it.
		GlobalConfig.VALUE_ISLOGIN = false;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.et_username, "zhaoliu");
		type(login, R.id.et_password, "pass1234");
		click(login, R.id.bt_login);
		waitFor("the login screen to close", () -> login.isFinishing());
		// The stored "ucode" must equal the code the server gave the new user.
		assertEquals(u.getString("code"), login.getSharedPreferences("config", 0).getString("ucode", ""));
		assertTrue(GlobalConfig.VALUE_ISLOGIN);
	}

	@Test
	public void registerRefusesAWrongCodeAndAPhoneAlreadyRegistered() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		String code = fill(register, "13812349999", "sunqi");
		// Picks whichever of two six-digit strings differs from the real code, so the submitted
		// code is wrong in every run.
		type(register, R.id.et_getcode, code.equals("000000") ? "111111" : "000000");
		click(register, R.id.bt_chaggepsw_commit);
		// the server, which alone holds the code, refuses it
		waitFor("the refusal", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		// This phone is already on an existing user's record, so the server refuses it even with
		// the correct code.
		type(again, R.id.et_getcode, fill(again, "13800000001", "zhangsan2"));
		click(again, R.id.bt_chaggepsw_commit);
		waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		// The refused registration left no user with the first phone.
		assertNull(byPhone("13812349999"));
	}
}
