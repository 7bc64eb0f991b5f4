/*
 * Displays one transaction record built entirely from intent string extras, one extra per
 * TextView, and makes no network call; the back view finishes the screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;

/**
 * 交易详情：与 DetailClubInOutActivity 同一界面，数据来自调用方
 */
public class JiaoYiDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_jiaoyidetail);
		MyApplication.getInstance().addActivity(this);
		// Each extra key below matches the id name of its view, and a missing extra yields null,
		// which leaves that field empty.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.jine)).setText(intent.getStringExtra("jine"));
		((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("name"));
		((TextView) findViewById(R.id.yuanyou)).setText(intent.getStringExtra("yuanyou"));
		((TextView) findViewById(R.id.jiaoyijine)).setText(intent.getStringExtra("jiaoyijine"));
		((TextView) findViewById(R.id.jiaoyifangshi)).setText(intent.getStringExtra("jiaoyifangshi"));
		((TextView) findViewById(R.id.jiaoyishijian)).setText(intent.getStringExtra("jiaoyishijian"));
		((TextView) findViewById(R.id.jiaoyidingdan)).setText(intent.getStringExtra("jiaoyidingdan"));
		// The listener goes on a view with id back, not on the shared iv_back header icon that the
		// other screens use.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
