package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;

/**
 * 我的俱乐部账户充值（微信支付待接入）
 */
public class ChargeOfZhangHuActivity extends Activity {
	private String club_id;
	private String name;
	private String huifeiyue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_chargezhanghu);
		MyApplication.getInstance().addActivity(this);
		club_id = getIntent().getStringExtra("club_id");
		name = getIntent().getStringExtra("name");
		huifeiyue = getIntent().getStringExtra("huifeiyue");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("账户充值");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_charge_name)).setText(name);
		((TextView) findViewById(R.id.tv_charge_yue)).setText("余额：" + huifeiyue);
	}
}
