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
 * 场地预订
 */
public class OrderActivity extends Activity {
	private int which;
	private String sitecode;
	private String ydlx;
	private String ydlxname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_order);
		MyApplication.getInstance().addActivity(this);
		which = getIntent().getIntExtra("which", 0);
		sitecode = getIntent().getStringExtra("sitecode");
		ydlx = getIntent().getStringExtra("ydlx");
		ydlxname = getIntent().getStringExtra("ydlxname");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("预订");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_order_day)).setText(ydlxname);
	}
}
