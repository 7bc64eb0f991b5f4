package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ClubInfoBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 俱乐部基本信息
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
		initData();
	}

	private void initData() {
		OkHttpUtils.post().url("http://www.sports-club.example/etiyu/public/club/toUpdatejlbjson")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER)
				.addParams("club_id", SharedPreferencesUtil.getStringData(getApplicationContext(), "club_id", ""))
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-----俱乐部信息-----" + response);
						ClubInfoBean bean = GsonUtil.jsonToBean(response, ClubInfoBean.class);
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							ClubInfoBean.Club club = bean.data.list;
							((TextView) findViewById(R.id.tv_ci_type)).setText("类型：" + club.club_type);
							((TextView) findViewById(R.id.tv_ci_city)).setText("城市：" + bean.data.city1 + bean.data.city2);
							((TextView) findViewById(R.id.tv_ci_num)).setText("成员：" + club.num + "人");
							((TextView) findViewById(R.id.tv_ci_money)).setText("会费：" + club.money1 + "元");
							((TextView) findViewById(R.id.tv_ci_jj)).setText(club.club_jj);
						} else {
							Toast.makeText(getApplicationContext(), bean.msg, 0).show();
						}
					}
				});
	}
}
