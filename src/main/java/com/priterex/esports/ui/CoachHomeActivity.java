/*
 * Shows the coach team home page as a list whose rows come entirely from CoachHomeAdapter, since
 * no request is made here; the back button closes the screen and the ll_ziliaoweihu row opens
 * ZiLiaoWeiHuActivity.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.priterex.esports.R;
import com.priterex.esports.adapter.CoachHomeAdapter;

/**
 * 教练团队-主页
 */
public class CoachHomeActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	private ListView coachList;
	private ProgressDialog progressDialog;
	private CoachHomeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_coachhome);
		initView();
		initdata();
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		coachList = (ListView) findViewById(R.id.coachlist);
	}

	/**
	 * The adapter is built from the context alone and set directly, so whatever rows it shows come
	 * from the adapter itself.
	 */
	private void initdata() {
		adapter = new CoachHomeAdapter(context);
		coachList.setAdapter(adapter);
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ll_ziliaoweihu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_ziliaoweihu:
			Intent intent = new Intent();
			intent.setClass(context, ZiLiaoWeiHuActivity.class);
			startActivity(intent);
			break;
		}
	}
}
