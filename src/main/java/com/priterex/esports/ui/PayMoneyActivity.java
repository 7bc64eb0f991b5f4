/*
 * Starts payment of an order string passed as an intent extra, then reports it to the server. pay
 * runs from onCreate. If the IWXAPI pay call returns false, it shows an unfinished state and
 * stops. Otherwise it posts the username and the same string to record the fee, and the status
 * text shows the outcome.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

/**
 * 报名费支付：报名单交微信支付，支付成功后标记该报名已缴费
 */
public class PayMoneyActivity extends Activity {
	private Context context = this;
	/**
	 * Shown on screen and reused both as the payment request and as the sfxxid parameter.
	 */
	private String orderString;
	private TextView tv_paymoney_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_paymoney);
		MyApplication.getInstance().addActivity(this);
		orderString = getIntent().getStringExtra("orderString");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_paymoney_state = (TextView) findViewById(R.id.tv_paymoney_state);
		tv_main_title.setText("支付");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_paymoney_order)).setText(orderString);
		// Runs on each creation of the activity, so a recreated instance starts the payment again.
		pay();
	}

	private void pay() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// A false result returns here, and the server is told nothing.
		if (!api.pay(orderString)) {
			tv_paymoney_state.setText("支付未完成");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		params.put("sfxxid", orderString);
		HttpHelper.post(context, "http://www.sportsapp.example/etiyu/public/wgw/hfsqyh/bmjfjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// Success needs code 1 and the exact success message; any other reply
						// shows the server message as the status.
						if (result.code == 1 && "操作成功".equals(result.msg)) {
							tv_paymoney_state.setText("支付成功");
						} else {
							tv_paymoney_state.setText(result.getmsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// A network failure only changes the status text, and nothing is retried.
						tv_paymoney_state.setText("网络错误，请稍后再试");
					}
				});
	}
}
