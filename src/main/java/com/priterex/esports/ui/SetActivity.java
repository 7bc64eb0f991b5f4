/*
 * Settings screen that opens profile editing or password change, or logs the user out. Logout
 * clears the saved login flag, password and user code in preferences, resets the in-memory login
 * values in GlobalConfig, stops push delivery and returns RESULT_OK to the caller. A password
 * change that comes back with RESULT_OK is handled the same way: RESULT_OK is passed on and this
 * screen closes.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.SharedPreferencesUtil;

/**
 * 设置界面
 */
public class SetActivity extends Activity implements View.OnClickListener {
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_set);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("设置");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		findViewById(R.id.tv_set_changeinfo).setOnClickListener(this);
		findViewById(R.id.tv_set_changepwd).setOnClickListener(this);
		findViewById(R.id.bt_set_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_set_changeinfo:
			startActivity(new Intent(context, ChangeInfoActivity.class));
			break;
		case R.id.tv_set_changepwd:
			// Request code 1 is the one matched in onActivityResult.
			startActivityForResult(new Intent(context, ChangePwdActivity.class), 1);
			break;
		case R.id.bt_set_exit:// 退出
			logout();
			break;
		}
	}

	private void logout() {
		// Stored and in-memory login state are cleared together, so neither still reports a
		// logged-in user.
		SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "login", false);
		SharedPreferencesUtil.saveStringData(getApplicationContext(), "password", "");
		SharedPreferencesUtil.saveStringData(getApplicationContext(), "ucode", "");
		GlobalConfig.VALUE_ISLOGIN = false;
		GlobalConfig.VALUE_LOGINUSER = "";
		GlobalConfig.VALUE_LOGINPASS = "";
		JPushInterface.stopPush(context);
		// RESULT_OK is what the launching screen receives after a logout, whether it came from
		// here or from a password change.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改密码成功后已退出登录
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
