package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ClubDetailBean;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;

/**
 * 俱乐部基本信息：取俱乐部详情页保存的 "clubdetail"
 */
public class ClubInfoActivity extends Activity {
	private String clubname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_clubinfo);
		MyApplication.getInstance().addActivity(this);
		clubname = getIntent().getStringExtra("clubname");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("基本信息");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_ci_name)).setText("名称：" + clubname);
		String clubdetail = SharedPreferencesUtil.getStringData(getApplicationContext(), "clubdetail", "");
		if (!TextUtils.isEmpty(clubdetail)) {
			ClubDetailBean.ClubDetailItem club = GsonUtil.jsonToBean(clubdetail, ClubDetailBean.class).data.club;
			((TextView) findViewById(R.id.tv_ci_type)).setText("类型：" + club.club_type);
			((TextView) findViewById(R.id.tv_ci_city)).setText("城市：" + club.city);
			((TextView) findViewById(R.id.tv_ci_num)).setText("成员：" + club.num);
			((TextView) findViewById(R.id.tv_ci_money)).setText("会费：" + club.money1);
			((TextView) findViewById(R.id.tv_ci_jj)).setText(club.club_jj);
		}
	}
}
