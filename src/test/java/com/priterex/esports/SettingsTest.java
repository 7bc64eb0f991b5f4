/*
 * Tests the settings screens reached from the account tab: editing profile info, changing the
 * password, logging out, and the local checks on both forms. Each flow opens SetActivity from
 * MainActivity, then ChangeInfoActivity or ChangePwdActivity from it, saves through a
 * ConfirmDialog, and reads the outcome from the server's user record, the latest toast and the
 * "config" preferences. returnResult passes each finished screen's result back to its caller, the
 * step that lets MainActivity replace the profile with the login form.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.bean.MyInfoBean;
import com.priterex.esports.ui.ChangeInfoActivity;
import com.priterex.esports.ui.ChangePwdActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.SetActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.views.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends BackendTestBase {

	private static SetActivity settings(MainActivity main) {
		// The settings button lives in the account tab's view, so the tab must already be shown.
		assertTrue(shownView(main).findViewById(R.id.btn_set).performClick());
		return next(main, SetActivity.class);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the save button and confirms the dialog it shows. */
	private static void saveAndConfirm(Activity activity) {
		// Only a save tap on valid fields shows the dialog; it must be showing before its OK is
		// clicked, and that OK is what sends the change.
		click(activity, R.id.btn_change);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertTrue(confirm.findViewById(R.id.confirm_dialog_ok).performClick());
	}

	/** Hands the result of a finished Activity to the one that started it, as Android does. */
	private static void returnResult(Activity finished, Activity caller) {
		assertTrue(finished.isFinishing());
		// The finished activity's own intent stands for the request, and the result code and data
		// come from its shadow.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	private static SharedPreferences config() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	@Test
	public void changedInfoIsSavedAndShownInTheProfile() {
		MainActivity main = myTab("lisi");
		SetActivity set = settings(main);
		click(set, R.id.tv_set_changeinfo);
		ChangeInfoActivity info = next(set, ChangeInfoActivity.class);
		// The info form opens filled with the server's "clientname".
		assertEquals(user("lisi").getString("clientname"), ((EditText) info.findViewById(R.id.name)).getText().toString());
		type(info, R.id.name, "李思");
		type(info, R.id.nickname, "思思");
		type(info, R.id.phone, "17712345678");
		click(info, R.id.check_male);
		saveAndConfirm(info);
		waitFor("the change saved", info::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		JSONObject u = user("lisi");
		assertEquals("李思", u.getString("clientname"));
		assertEquals("思思", u.getString("nickname"));
		assertEquals("17712345678", u.getString("phone"));
		assertEquals("男", u.getString("sex"));

		// the My tab loads the profile again from the server
		click(main, R.id.mainUI_bottomLayout_layout05);
		waitFor("the new profile", () -> "思思".equals(shownText(main, R.id.txt_name)));
		// The profile cached in GlobalConfig is updated as well; its phone is held in the field
		// clinetphone.
		MyInfoBean.Detail.Person person = GlobalConfig.getMyInfo().data.list;
		assertEquals("李思", person.clientname);
		assertEquals("17712345678", person.clinetphone);
		assertEquals("男", person.sex);
	}

	@Test
	public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
		MainActivity main = myTab("wangwu");
		String old = user("wangwu").getString("password");
		SetActivity set = settings(main);
		click(set, R.id.tv_set_changepwd);
		ChangePwdActivity pwd = next(set, ChangePwdActivity.class);

		// The wrong old password passes the local checks, so the server refuses it and the stored
		// password stays the same.
		type(pwd, R.id.oldpwd, "notmine123");
		type(pwd, R.id.newpwd, "fresh2024");
		type(pwd, R.id.newpwd2, "fresh2024");
		saveAndConfirm(pwd);
		waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		assertEquals(old, user("wangwu").getString("password"));

		type(pwd, R.id.oldpwd, old);
		saveAndConfirm(pwd);
		waitFor("the change saved", pwd::isFinishing);
		assertEquals("fresh2024", user("wangwu").getString("password"));
		// Defaults of true and null are chosen so that a missing key fails: the login flag must be
		// stored as false and the password as an empty string.
		assertFalse(config().getBoolean("login", true));
		assertEquals("", config().getString("password", null));

		// Results go back in stack order, the password screen to settings and then settings to
		// main.
		returnResult(pwd, set);
		returnResult(set, main);
		waitFor("the login form", () -> shownView(main).findViewById(R.id.bt_login) != null);
		View form = shownView(main);
		// The username stays filled in on the login form after the password change.
		assertEquals("wangwu", ((EditText) form.findViewById(R.id.et_username)).getText().toString());
		((EditText) form.findViewById(R.id.et_password)).setText(old);
		form.findViewById(R.id.bt_login).performClick();
		// The old password is now refused; only the new one logs in.
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) form.findViewById(R.id.et_password)).setText("fresh2024");
		form.findViewById(R.id.bt_login).performClick();
		waitFor("the profile", () -> user("wangwu").getString("nickname").equals(shownText(main, R.id.txt_name)));
		assertTrue(config().getBoolean("login", false));
	}

	@Test
	public void logoutClearsTheSavedLoginAndShowsTheLoginForm() {
		MainActivity main = myTab("zhangsan");
		SetActivity set = settings(main);
		click(set, R.id.bt_set_exit);
		// Logout clears the stored login, password and ucode at the click itself, so no wait is
		// needed.
		assertFalse(config().getBoolean("login", true));
		assertEquals("", config().getString("password", null));
		assertEquals("", config().getString("ucode", null));

		returnResult(set, main);
		waitFor("the login form", () -> shownView(main).findViewById(R.id.bt_login) != null);
		// The login form shown after logout has an empty password field.
		assertEquals("", ((EditText) shownView(main).findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void changeFormsRefuseEmptyAndBadFields() {
		MainActivity main = myTab("zhangsan");
		SetActivity set = settings(main);
		click(set, R.id.tv_set_changeinfo);
		ChangeInfoActivity info = next(set, ChangeInfoActivity.class);
		// Rows are name, nickname, phone and expected toast; each breaks one check, and the
		// single-space nickname shows blank text counts as empty.
		String[][] infos = { { "", "小张", "13800000001", "真实姓名不能为空" }, { "张三", " ", "13800000001", "用户名不能为空" },
				{ "张三", "小张", "", "电话号码不能为空" }, { "张三", "小张", "12345", "请输入正确的手机号" } };
		for (String[] c : infos) {
			type(info, R.id.name, c[0]);
			type(info, R.id.nickname, c[1]);
			type(info, R.id.phone, c[2]);
			click(info, R.id.btn_change);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No ConfirmDialog appeared for any row, so every case stopped before a save could be
		// sent.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

		click(set, R.id.tv_set_changepwd);
		ChangePwdActivity pwd = next(set, ChangePwdActivity.class);
		// Rows are old, new and repeated password with the expected toast: blank old, empty new,
		// empty repeat, mismatch, six characters against the minimum of 8, letters only, and new
		// equal to old.
		String[][] pwds = { { " ", "abc123456", "abc123456", "原密码不能为空或者空格等" },
				{ "abc12345", "", "abc123456", "请输入新密码" }, { "abc12345", "abc123456", "", "请再次输入新密码" },
				{ "abc12345", "abc123456", "abc123457", "两次新密码不一样" }, { "abc12345", "abc123", "abc123", "新密码至少为8长度" },
				{ "abc12345", "abcdefghi", "abcdefghi", "新密码必须为数字字母组合" },
				{ "abc12345", "abc12345", "abc12345", "新旧密码不能一样" } };
		for (String[] c : pwds) {
			type(pwd, R.id.oldpwd, c[0]);
			type(pwd, R.id.newpwd, c[1]);
			type(pwd, R.id.newpwd2, c[2]);
			click(pwd, R.id.btn_change);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		// None of the invalid attempts changed zhangsan's stored password.
		assertEquals("abc12345", user("zhangsan").getString("password"));
	}
}
