/*
 * Shows one message as a header line plus a list of segments split on the full-width semicolon
 * "；". A non-empty "kznr" extra supplies the segments directly, with the "title" extra as header,
 * and no request is made. Otherwise the "id" extra is posted with the logged-in user, and the
 * first returned item supplies the header (nr) and the segment text. MessagesActivity passes an
 * empty kznr, so screens opened from there always take the network path.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.adapter.SSaAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.MessageItemBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 消息详情界面
 */
public class MessageDetailActivity extends Activity {
	private ListView lv_messagedetail;
	private SSaAdapter ssAdapter;
	/**
	 * Segments from the intent path; the network path uses a local array instead.
	 */
	private String[] ss;
	private TextView tv_messagenr;
	// 当前消息对应id
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_messagedetail);
		MyApplication.getInstance().addActivity(this);

		// The views must be found before either branch below writes to them.
		initView();

		String kznr = getIntent().getStringExtra("kznr");
		// TextUtils.isEmpty treats a missing (null) extra the same as an empty one, so both select
		// the fetch-by-id path.
		if (TextUtils.isEmpty(kznr)) {
			id = getIntent().getStringExtra("id");
			initData();
		} else {
			String title = getIntent().getStringExtra("title");
			tv_messagenr.setText(title);
			// For example, "a；b；c" gives three rows. An ASCII semicolon does not split, and
			// trailing empty pieces are dropped by String.split.
			ss = kznr.split("；");
			ssAdapter = new SSaAdapter(getApplicationContext(), ss);
			lv_messagedetail.setAdapter(ssAdapter);

			if (ssAdapter == null) {
				ssAdapter = new SSaAdapter(getApplicationContext(), ss);
				lv_messagedetail.setAdapter(ssAdapter);
			} else {
				ssAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initData() {
		OkHttpUtils.post().url("http://www.sportsapp.example/app/public/znxx/view").addParams("id", id).addParams("username", GlobalConfig.VALUE_LOGINUSER).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-------response----------" + response);
						// An empty response body is ignored, leaving the header and list blank.
						if (!TextUtils.isEmpty(response)) {
							MessageItemBean mBean = GsonUtil.jsonToBean(response, MessageItemBean.class);
							// Code is compared as an int here, while MessagesActivity compares its
							// bean's code as the string "1".
							if (1 == mBean.code) {
								// Only the first data element is read; its nr becomes the header
								// text above the segment list.
								tv_messagenr.setText(mBean.data.get(0).nr);
								String[] sss = mBean.data.get(0).kznr.split("；");

								ssAdapter = new SSaAdapter(getApplicationContext(), sss);
								lv_messagedetail.setAdapter(ssAdapter);

								if (ssAdapter == null) {
									ssAdapter = new SSaAdapter(getApplicationContext(), sss);
									lv_messagedetail.setAdapter(ssAdapter);
								} else {
									ssAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
	}

	private void initView() {
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_messagedetail = (ListView) findViewById(R.id.lv_messagedetail);
		tv_messagenr = (TextView) findViewById(R.id.tv_messagenr);

		tv_main_title.setText("消息详情");
		// The shared title bar's back arrow is made visible here and closes the screen.
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
