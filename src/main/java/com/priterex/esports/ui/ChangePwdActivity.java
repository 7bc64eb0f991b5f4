/*
 * Lets the user change their password: three fields are read, checked in a fixed order, confirmed
 * through a dialog and then posted with the login username. The first failing check shows a toast
 * and stops, so the user sees one problem at a time. On a reply with code 1 and the expected
 * success message, the saved login flag and password are cleared in shared preferences and in
 * GlobalConfig, RESULT_OK is returned to the caller and the screen closes.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ChangePwdActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private EditText oldpwd;
	private EditText newpwd;
	private EditText newpwd2;
	/**
	 * Inputs captured on each press of the change button; initdata sends old and new1 from these
	 * fields, not from the views.
	 */
	private String old;
	private String new1;
	private String new2;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_changepwd);
		initView();
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		oldpwd = (EditText) findViewById(R.id.oldpwd);
		newpwd = (EditText) findViewById(R.id.newpwd);
		newpwd2 = (EditText) findViewById(R.id.newpwd2);
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_change).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_change:
			old = oldpwd.getText().toString();
			new1 = newpwd.getText().toString();
			new2 = newpwd2.getText().toString();

			// Blank means empty after trimming, but the later checks and the request use the
			// untrimmed strings, so surrounding spaces count toward length and comparison.
			if (TextUtils.isEmpty(old.trim())) {
				Toast.makeText(context, "原密码不能为空或者空格等", 1000)
						.show();
				return;
			}

			if (TextUtils.isEmpty(new1.trim())) {
				Toast.makeText(context, "请输入新密码", 1000).show();
				return;
			}

			if (TextUtils.isEmpty(new2.trim())) {
				Toast.makeText(context, "请再次输入新密码", 1000).show();
				return;
			}

			// Compared before the length and content rules, so a mismatch is reported even when
			// both entries are too short.
			if (!new1.equals(new2)) {
				Toast.makeText(context, "两次新密码不一样", 1000).show();
				return;
			}

			// For example, abc1234 (7 characters) is rejected here, while abc12345 passes this
			// check and the digit-and-letter check.
			if (new1.length() < 8) {
				Toast.makeText(context, "新密码至少为8长度", 1000).show();
				return;
			}

			// Character.isDigit and isLetter recognise Unicode, so non-Latin letters or full-width
			// digits also count; other symbols are allowed but count as neither. An all-letter
			// password such as abcdefgh fails here.
			if (!isShuZiHeZiMu(new1)) {
				Toast.makeText(context, "新密码必须为数字字母组合", 1000).show();
				return;
			}

			// Checked last, once the new password is already known to meet the other rules.
			if (old.equals(new1)) {
				Toast.makeText(context, "新旧密码不能一样", 1000).show();
				return;
			}

			final ConfirmDialog confirmDialog = new ConfirmDialog(context,
					R.drawable.ic_warn, "确定修改密码？", "确定", "取消",
					1);
			confirmDialog.show();
			confirmDialog
					.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							confirmDialog.dismiss();
							if (NetworkUtils.isNetWorkAvalible(context)) {
								initdata();
							} else {
								Toast.makeText(context, "网络未连接",
										1000).show();
							}
						}

						@Override
						public void doCancel() {
							confirmDialog.dismiss();
						}
					});
			break;
		}

	}

	/**
	 * Posts the new and old passwords with the logged-in username; the handler below shows a
	 * progress dialog and acts on the server's reply.
	 */
	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("passwordstr", new1);
		params.put("oldpwd", old);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context,
				"https://www.sportsclub.example/app/public/hygl/passjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("修改密码中。。。");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ResultConsel resultConsel = JSON.parseObject(
								responseString,ResultConsel.class);
						if (1 == resultConsel.getCode().intValue()
								&& "操作成功".equals(resultConsel.getmsg())) {
							// A successful change clears the saved login flag and the saved
							// password, both in preferences and in GlobalConfig, so neither still
							// holds the old password.
							SharedPreferencesUtil.saveBooleanData(
									getApplicationContext(), "login", false);
							SharedPreferencesUtil.saveStringData(
									getApplicationContext(), "password", "");
							GlobalConfig.VALUE_ISLOGIN = false;
							GlobalConfig.VALUE_LOGINPASS = "";
							// RESULT_OK tells the starting activity that the password changed;
							// leaving through the back button finishes without setting it, so the
							// caller gets the default canceled result.
							setResult(Activity.RESULT_OK);
							finish();
							Toast.makeText(context, resultConsel.getmsg(),
									1000).show();
						} else {
							Toast.makeText(context, resultConsel.getmsg(),
									1000).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}

	// True if the string contains at least one digit and at least one letter
	private boolean isShuZiHeZiMu(String str) {
		boolean isDigit = false;
		boolean isLetter = false;
		// Scans the whole string without stopping early; an empty string sets neither flag and
		// returns false.
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				isDigit = true;
			}
			if (Character.isLetter(str.charAt(i))) {
				isLetter = true;
			}
		}
		if (isDigit && isLetter) {
			return true;
		} else {
			return false;
		}

	}
}
