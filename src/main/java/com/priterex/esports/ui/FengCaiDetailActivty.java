/*
 * Shows a title, a time and an HTML body, all passed in as intent extras by the caller. Views are
 * bound through xUtils annotations, and the back icon finishes the screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 风采详情
 */
public class FengCaiDetailActivty extends Activity {
	@ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_fc_title)
	private TextView tv_fc_title;
	@ViewInject(R.id.tv_fc_time)
	private TextView tv_fc_time;
	@ViewInject(R.id.tv_fc_content)
	private TextView tv_fc_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_fengcaidetail);
		MyApplication.getInstance().addActivity(this);
		// Injection must run after setContentView so the annotated fields can find their views;
		// before it they are null and the setText calls below would throw.
		ViewUtils.inject(this);
		tv_main_title.setText("风采展示");
		iv_back.setVisibility(View.VISIBLE);
		tv_fc_title.setText(getIntent().getStringExtra("title"));
		tv_fc_time.setText(getIntent().getStringExtra("time"));
		// Renders the "nr" extra as HTML, so its tags become styling rather than raw text.
		tv_fc_content.setText(Html.fromHtml(getIntent().getStringExtra("nr")));
	}

	/**
	 * xUtils binds this private method to the back icon through the annotation, which is why
	 * nothing in this class calls it.
	 */
	@OnClick({ R.id.iv_back })
	private void Click(View v) {
		finish();
	}
}
