/*
 * Reuses the charge screen with the dues title and endpoint, adding the intent's club_id before
 * the base onCreate shows the title.
 */
package com.priterex.esports.ui;

import android.os.Bundle;

/**
 * 俱乐部会费充值：微信支付成功后记入本人在该俱乐部的会费余额
 */
public class ChargeOfHuiFeiActivity extends ChargeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		title = "会费充值";
		url = "http://www.esports-app.example/etiyu/public/bill/hfczjson";
		params.put("club_id", getIntent().getStringExtra("club_id"));
		super.onCreate(savedInstanceState);
	}
}
