/*
 * Lets the logged-in user edit their real name, nickname, phone number and sex, starting from the
 * profile held by GlobalConfig. onCreate binds the views, fills them from that profile and routes
 * every click to onClick. The change button copies the fields into the new* members, validates
 * them and opens a confirmation dialog; only a confirm with a network connection calls changedata.
 * A reply with code 1 and the expected success message writes the new values into the profile,
 * stores it through GlobalConfig.setMyInfo and closes the screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.bean.MyInfoBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class ChangeInfoActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private EditText name;
	private EditText nickname;
	private EditText phone;
	private CheckBox check_male;
	private CheckBox check_female;

	/**
	 * Profile read in initdata; changedata's success handler writes the edited values into it
	 * before passing it back to GlobalConfig.
	 */
	private MyInfoBean myinfo;

	/**
	 * Values captured when the change button is pressed, so the request and its success handler
	 * use what was validated rather than rereading the fields.
	 */
	private String newname;
	private String newnickname;
	private String newphone;
	private String newsex;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_changeinfo);
		initView();
		initdata();
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		name = (EditText) findViewById(R.id.name);
		nickname = (EditText) findViewById(R.id.nickname);
		phone = (EditText) findViewById(R.id.phone);
		check_male = (CheckBox) findViewById(R.id.check_male);
		check_female = (CheckBox) findViewById(R.id.check_female);
	}

	private void initdata() {
		myinfo = GlobalConfig.getMyInfo();
		name.setText(myinfo.data.list.clientname);
		nickname.setText(myinfo.data.list.nickname);
		phone.setText(myinfo.data.list.clinetphone);
		// Any value other than 男 or 女, including null, falls to the else branch and shows male, so
		// one box always starts checked.
		String sex = myinfo.data.list.sex;
		if (("男").equals(sex)) {
			check_male.setChecked(true);
			check_female.setChecked(false);
		} else if (("女").equals(sex)) {
			check_male.setChecked(false);
			check_female.setChecked(true);
		} else {
			check_male.setChecked(true);
			check_female.setChecked(false);
		}
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_change).setOnClickListener(this);
		check_male.setOnClickListener(this);
		check_female.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The two boxes act as a radio pair: a click forces the clicked box on and the other off,
		// so clicking an already checked box leaves it checked.
		case R.id.check_male:
			check_male.setChecked(true);
			check_female.setChecked(false);
			break;
		case R.id.check_female:
			check_male.setChecked(false);
			check_female.setChecked(true);
			break;
		case R.id.btn_change:
			final ConfirmDialog confirmDialog = new ConfirmDialog(context,
					R.drawable.ic_warn, "确定修改资料？", "确定", "取消",
					1);
			newname = name.getText().toString();
			newnickname = nickname.getText().toString();
			newphone = phone.getText().toString();

			// Sex is read from the male box alone; because the handlers keep exactly one box
			// checked, an unchecked male box means female.
			if (check_male.isChecked()) {
				newsex = "男";
			} else {
				newsex = "女";
			}

			// Emptiness is tested on the trimmed text, but the untrimmed strings are what get
			// matched and sent.
			if (TextUtils.isEmpty(newname.trim())) {
				Toast.makeText(context, "真实姓名不能为空", 1000).show();
				return;
			}
			if (TextUtils.isEmpty(newnickname.trim())) {
				Toast.makeText(context, "用户名不能为空", 1000).show();
				return;
			}
			if (TextUtils.isEmpty(newphone.trim())) {
				Toast.makeText(context, "电话号码不能为空", 1000).show();
				return;
			}

			// Runs after the empty check, so a blank number gets the empty-field message rather
			// than the format message.
			if (!isMobileNO(newphone)) {
				Toast.makeText(context, "请输入正确的手机号", 1000).show();
				return;
			}

			confirmDialog.show();
			confirmDialog
					.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							confirmDialog.dismiss();
							// Connectivity is checked only after confirming; when offline nothing
							// is sent and the user must press change again.
							if (NetworkUtils.isNetWorkAvalible(context)) {
								changedata();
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

	// Checks whether the string is a valid mobile phone number
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: either 1, then one of 3, 4, 6, 7, 8 or 9, then any digit; or
		// 15 followed by any digit except 4; then eight more digits. For example, 13812345678
		// matches the first branch, while 15412345678 fails both branches.
		Pattern p = Pattern
				.compile("^((1[346789][0-9])|(15[^4,\\D]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	protected void changedata() {
		// Keys mirror the profile field names, including clinetphone; username comes from the
		// global login state, not from the form.
		RequestParams params = new RequestParams();
		params.put("nickname", newnickname);
		params.put("clientname", newname);
		params.put("sex", newsex);
		params.put("clinetphone", newphone);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context,
				"https://www.sportsclub.example/app/public/hygl/myupdatejson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("修改资料中。。。");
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
						// Success needs both code 1 and that exact message; any other reply only
						// shows the server's message and leaves the screen open with the edits.
						if (1 == resultConsel.getCode().intValue()
								&& "操作成功".equals(resultConsel.getmsg())) {
							// The profile changes only after the server accepts, so a rejected or
							// failed request leaves the stored profile as it was.
							myinfo.data.list.clientname = newname;
							myinfo.data.list.nickname = newnickname;
							myinfo.data.list.sex = newsex;
							myinfo.data.list.clinetphone = newphone;
							GlobalConfig.setMyInfo(myinfo);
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
						// HTTP or network errors show the throwable's text, and the profile is
						// left untouched.
						UIHelper.ToastError(context, throwable.toString());
					}
				});

	}
}
