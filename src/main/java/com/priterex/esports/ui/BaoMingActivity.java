/*
 * Shows the course held in GlobalConfig.getInfo() and posts an enrolment for the logged-in user.
 * onCreate fills the name, place, time and fee views from that info. The commit button calls
 * baoming, which sends the course id with the user name and closes the screen once the server
 * reports success.
 */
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
import com.priterex.esports.bean.AddClubBackBean;
import com.priterex.esports.bean.JLHome;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 课程报名
 */
public class BaoMingActivity extends Activity {
	/**
	 * Course taken from GlobalConfig when the screen opens. It must already be set there, because
	 * onCreate reads its fields at once and each commit reads its id again.
	 */
	private JLHome.Info info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_baoming);
		MyApplication.getInstance().addActivity(this);
		info = GlobalConfig.getInfo();
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("课程报名");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_bm_name)).setText(info.jxxmmc);
		((TextView) findViewById(R.id.tv_bm_address)).setText("地点：" + info.jxdd);
		((TextView) findViewById(R.id.tv_bm_time)).setText("时间：" + info.kcsjms);
		((TextView) findViewById(R.id.tv_bm_money)).setText("费用：" + info.mrxf + "元/人");
		findViewById(R.id.bt_bm_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baoming();
			}
		});
	}

	private void baoming() {
		OkHttpUtils.post().url("http://www.sample-host.example/etiyu/public/zjl/kcb/kcBm").addParams("fwly", "2")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER).addParams("kcid", info.id).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(getApplicationContext(), "报名失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-----课程报名-----" + response);
						AddClubBackBean bean = GsonUtil.jsonToBean(response, AddClubBackBean.class);
						// The server's message is shown whatever the code, so a refusal explains
						// itself. The screen closes only on code 1 with the message 操作成功; for
						// example, code 1 with any other message leaves the screen open for
						// another try.
						Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							finish();
						}
					}
				});
	}
}
