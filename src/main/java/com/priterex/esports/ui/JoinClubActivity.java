/*
 * Lets the logged-in user apply to join a club. The club id arrives as an intent extra and the
 * reason is typed in. The join button posts both, with the username, through xUtils HttpUtils. A
 * reply with code 1 and the exact success message closes the screen with RESULT_OK for the caller;
 * any other reply only shows its message.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.AddClubBackBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 申请加入俱乐部
 */
public class JoinClubActivity extends Activity {
	/**
	 * Read once in onCreate and sent unchanged with each application; it is null if the caller
	 * passed no extra.
	 */
	private String club_id;
	private EditText et_joinclub_reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_joinclub);
		MyApplication.getInstance().addActivity(this);
		club_id = getIntent().getStringExtra("club_id");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("加入俱乐部");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_joinclub_reason = (EditText) findViewById(R.id.et_joinclub_reason);
		findViewById(R.id.bt_joinclub).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				join();
			}
		});
	}

	/**
	 * Builds a fresh HttpUtils on each call. The reason is sent exactly as typed, so it is empty
	 * if nothing was entered.
	 */
	private void join() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("club_id", club_id);
		params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
		params.addBodyParameter("sqly", et_joinclub_reason.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/club/person/sqjrjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AddClubBackBean bean = GsonUtil.jsonToBean(responseInfo.result, AddClubBackBean.class);
						// The server message is shown whether or not the application succeeded.
						Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						// Both the numeric code and the exact message must match; code 1 with any
						// other message leaves the screen open.
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport errors show a fixed message, and the error details are not
						// displayed.
						Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
