/*
 * Collects an amount and asks the IWXAPI from WXAPIFactory to pay it. Only when pay returns true
 * does it post the user name and amount to url so the server books them. title, url and params are
 * protected so subclasses can set them in their own onCreate before calling this one: title names
 * the screen and forms the payment text, and params can carry extra keys such as a club id. The
 * screen closes after the server answers code 1 with 操作成功.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

/**
 * 个人账户充值：微信支付成功后到账（会费、俱乐部账户的充值页继承它）
 */
public class ChargeActivity extends Activity {
	private Context context = this;
	private EditText et_charge_money;
	/** 标题，也是微信支付的说明 */
	protected String title = "充值";
	/** 到账的接口 */
	protected String url = "http://www.esports-app.example/etiyu/public/bill/czjson";
	/** 随充值金额一并提交的参数 */
	protected RequestParams params = new RequestParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_charge);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		et_charge_money = (EditText) findViewById(R.id.et_charge_money);
		tv_main_title.setText(title);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bt_charge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				charge();
			}
		});
	}

	private void charge() {
		// The text is trimmed, so a field of only spaces counts as empty; it is not checked to be
		// a number here.
		String money = et_charge_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(context, "请输入充值金额", 1000).show();
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// The payment text is the title, the amount and 元, so an entry of 50 gives 充值50元. If pay
		// returns false, nothing is sent to the server.
		if (!api.pay(title + money + "元")) {
			Toast.makeText(context, "支付未完成，未充值", 1000).show();
			return;
		}
		// params is a field, so keys a subclass added before onCreate go with every press. These
		// two keys are set again on each press.
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		params.put("money", money);
		HttpHelper.post(context, url, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						if (result.code == 1 && "操作成功".equals(result.msg)) {
							Toast.makeText(context, "充值成功", 1000).show();
							finish();
						} else {
							Toast.makeText(context, result.getmsg(), 1000).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}
}
