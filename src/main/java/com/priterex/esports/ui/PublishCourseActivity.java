/*
 * Lists the courses a coach has published for the logged-in user, with an add action that opens
 * AddCourseActivity. The list is fetched through OkHttpUtils on every onResume. A new
 * PublishCourseAdapter is built from each successful reply, so a course added on the next screen
 * appears on return.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.PublishCourseAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.PublishCourseBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 教练发布的课程
 */
public class PublishCourseActivity extends Activity implements View.OnClickListener {
	/**
	 * May be null when the caller passes no extra; in that case it is sent as an empty string.
	 */
	private String jlid;
	private ListView lv_publishcourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_publishcourse);
		MyApplication.getInstance().addActivity(this);
		jlid = getIntent().getStringExtra("jlid");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		TextView tv_search_back = (TextView) findViewById(R.id.tv_search_back);
		tv_main_title.setText("我发布的课程");
		// The header view used elsewhere for search-back serves here as the add button.
		tv_search_back.setText("添加");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_search_back.setOnClickListener(this);
		lv_publishcourse = (ListView) findViewById(R.id.lv_publishcourse);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list each time the screen comes back
		// to the front.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search_back:
			startActivity(new Intent(this, AddCourseActivity.class));
			break;
		}
	}

	private void initData() {
		// Posts a fixed fwly value along with the user and the coach id.
		OkHttpUtils.post().url("http://www.sportsapp.example/etiyu/public/zjl/kcb/getFbkcList")
				.addParams("fwly", "2").addParams("username", GlobalConfig.VALUE_LOGINUSER)
				.addParams("jlid", jlid == null ? "" : jlid).build().execute(new StringCallback() {
					// Errors are ignored, so the list keeps its previous contents.
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-------发布的课程-----" + response);
						PublishCourseBean bean = GsonUtil.jsonToBean(response, PublishCourseBean.class);
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							// A new adapter for each reply replaces the whole list, so nothing
							// from an earlier load is kept; the reply's curtime is passed to it
							// together with the items.
							lv_publishcourse.setAdapter(new PublishCourseAdapter(PublishCourseActivity.this,
									bean.data.list, bean.data.curtime));
						} else {
							// On failure the previous adapter stays in place and the server
							// message is shown.
							Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
