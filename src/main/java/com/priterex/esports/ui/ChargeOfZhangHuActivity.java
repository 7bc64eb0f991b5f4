/*
 * Reuses the charge screen for a club account and adds the intent's club_id. After the base
 * onCreate has set the layout, it shows the club name and the dues balance passed in the intent.
 */
package com.priterex.esports.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.priterex.esports.R;

/**
 * 我的俱乐部账户充值：微信支付成功后记入俱乐部账户
 */
public class ChargeOfZhangHuActivity extends ChargeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String name = getIntent().getStringExtra("name");
		title = "账户充值";
		url = "http://www.esports-app.example/etiyu/public/bill/jlbczjson";
		params.put("club_id", getIntent().getStringExtra("club_id"));
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_charge_name)).setText(name);
		((TextView) findViewById(R.id.tv_charge_yue)).setText("会费余额：" + getIntent().getStringExtra("huifeiyue"));
	}
}
