/*
 * Sign-up screen for a club activity. onCreate reads the activity and club ids from the intent and
 * calls initData. initData fetches the sign-up details into signBean and fills in price, balance
 * and remaining places; on a failed reply it shows the message and closes. The sign button does
 * nothing until signBean is set. After that, sign() posts the entered male and female counts with
 * the acjb_id taken from signBean, and closes the screen on success.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.SignBean;
import com.priterex.esports.bean.SignNameBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

/**
 * 活动报名
 */
public class SignActivity extends Activity {
	private String action_id;
	private String activityname;
	private String club_id;
	private String sfcjjlb;
	/**
	 * Null until initData succeeds. It guards the sign button and supplies acjb_id to sign().
	 */
	private SignBean signBean;
	/**
	 * Entry boxes for the male and female headcounts, sent as n_num and f_num.
	 */
	private EditText et_sign_nnum, et_sign_fnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_sign);
		MyApplication.getInstance().addActivity(this);
		action_id = getIntent().getStringExtra("action_id");
		activityname = getIntent().getStringExtra("activityname");
		club_id = getIntent().getStringExtra("club_id");
		// Passed through unchanged as the sfcjjlb field of the sign-up request.
		sfcjjlb = getIntent().getStringExtra("sfcjjlb");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("活动报名");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_sign_name)).setText(activityname);
		et_sign_nnum = (EditText) findViewById(R.id.et_sign_nnum);
		et_sign_fnum = (EditText) findViewById(R.id.et_sign_fnum);
		findViewById(R.id.bt_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks signing before the details arrive and after a failed details load.
				if (signBean != null) {
					sign();
				}
			}
		});
		initData();
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action_id", action_id);
		params.addBodyParameter("club_id", club_id);
		// The user name comes from GlobalConfig, which holds an empty string after logout.
		params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/toBmjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("-----报名信息-----" + responseInfo.result);
						signBean = GsonUtil.jsonToBean(responseInfo.result, SignBean.class);
						// Success needs code 1 plus the exact success message, the same test the
						// other screens use.
						if (1 == signBean.code && "操作成功".equals(signBean.msg)) {
							SignBean.Sign data = signBean.data;
							// 会员用俱乐部账户按男女价格付，非会员用个人账户按非会员价格付
							if ("1".equals(data.jlbcy)) {
								((TextView) findViewById(R.id.tv_sign_money)).setText("男:" + data.n_money + " 女:" + data.f_money);
								((TextView) findViewById(R.id.tv_sign_yue)).setText("俱乐部账户余额:" + data.persnmoney + "元");
							} else {
								((TextView) findViewById(R.id.tv_sign_money)).setText("非俱乐部会员价格:" + data.kj_money + "元");
								((TextView) findViewById(R.id.tv_sign_yue)).setText("账户余额:" + data.surplusfund + "元");
							}
							((TextView) findViewById(R.id.tv_sign_num)).setText("剩余名额:" + data.max_num);
						} else {
							Toast.makeText(getApplicationContext(), signBean.msg, Toast.LENGTH_SHORT).show();
							// Cleared so a late tap on the sign button cannot submit against a
							// failed details reply.
							signBean = null;
							finish();
						}
					}

					// A network failure leaves signBean null and the screen open, so the sign
					// button stays inactive.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void sign() {
		String nnum = et_sign_nnum.getText().toString();
		String fnum = et_sign_fnum.getText().toString();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action_id", action_id);
		params.addBodyParameter("acjb_id", signBean.data.acjb_id);
		params.addBodyParameter("club_id", club_id);
		params.addBodyParameter("sfcjjlb", sfcjjlb);
		// Empty boxes are sent as 0. Example: male box "2" and female box empty gives n_num 2 and
		// f_num 0.
		params.addBodyParameter("n_num", TextUtils.isEmpty(nnum) ? "0" : nnum);
		params.addBodyParameter("f_num", TextUtils.isEmpty(fnum) ? "0" : fnum);
		params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/doBmjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("-----报名-----" + responseInfo.result);
						SignNameBean bean = GsonUtil.jsonToBean(responseInfo.result, SignNameBean.class);
						// The server message is shown for every parsed reply, success or not; the
						// screen closes only on success.
						Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "报名失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
