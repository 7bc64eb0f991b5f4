/*
 * Lists the clubs the logged-in user follows. The list and its adapter are created once in
 * onCreate. Every onResume posts the username through OkHttpUtils. On a success reply, the shared
 * list contents are replaced and the adapter is notified, so returning from another screen reloads
 * the list.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.ClubListAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ClubListBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我关注的俱乐部
 */
public class MyLookActivity extends Activity {
	private ListView lv_mylook;
	/**
	 * Handed to the adapter by reference, so it is cleared and refilled in place rather than
	 * replaced with a new list.
	 */
	private List<ClubListBean.ClubListItem> cList = new ArrayList<ClubListBean.ClubListItem>();
	private ClubListAdapter cAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_mylook);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("我的关注");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_mylook = (ListView) findViewById(R.id.lv_mylook);
		cAdapter = new ClubListAdapter(this, cList);
		lv_mylook.setAdapter(cAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one that follows onCreate.
		getData();
	}

	private void getData() {
		OkHttpUtils.post().url("http://www.club-portal.example/sports/public/club/mygzjlblistjson")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER).build().execute(new StringCallback() {
					// Network errors are ignored, and the list keeps whatever it showed before.
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-------我的关注-----" + response);
						ClubListBean gBean = GsonUtil.jsonToBean(response, ClubListBean.class);
						// Success needs code 1 and the exact success message; otherwise the list
						// stays unchanged and the server message is toasted.
						if (gBean.code == 1 && "操作成功".equals(gBean.msg)) {
							// Clearing first stops a reload from duplicating items that are
							// already shown.
							cList.clear();
							cList.addAll(gBean.data.list);
							cAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(), gBean.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
