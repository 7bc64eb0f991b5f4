/*
 * Fetches the projects the logged-in coach is registered for and chooses between two paths based
 * on the count. With exactly one project it opens CoachChangeActivity straight away and closes
 * itself. With several it lists them, and tapping a row opens the same screen for that row. The
 * request is sent only when the network check passes, but the listeners are wired either way. The
 * adapter is handed the datas list in initView, and later results are appended to that list.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.ItemAdapter;
import com.priterex.esports.bean.JLItem;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 教练项目列表；只有一个项目时直接进入该项目
 */
public class CoachItemActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private ProgressDialog progressDialog;
	private ListView listItem;
	private ItemAdapter adapter;
	/**
	 * Holds the rows backing the list; item clicks index into it by position.
	 */
	private List<JLItem> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_coachitem);
		initView();
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		listItem = (ListView) findViewById(R.id.listitem);
		// Created before any request so the adapter has a list from the start; results are only
		// ever appended to it.
		datas = new ArrayList<JLItem>();
		adapter = new ItemAdapter(context);
		adapter.setData(datas);
		listItem.setAdapter(adapter);
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		// The request is keyed by the login username held in GlobalConfig.
		params.add("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, "http://www.sample-host.example/etiyu/public/etiyu/zjl/jlzcxx/jlrzxmxx", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog.setMessage("正在加载中……");
						progressDialog.show();
						// The dialog shows while the request runs, cannot be dismissed by touching
						// outside, and is dismissed in both onSuccess and onFailure.
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
							// Success requires both code 1 and the fixed success message text. Any
							// other reply shows its message as a toast.
							if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
								List<JLItem> list = JSON.parseArray(result.getData(), JLItem.class);
								if (list != null) {
									// With one project, the list step is skipped. Finishing
									// afterwards means Back does not return to a one-row list. An
									// empty list shows nothing.
									if (list.size() == 1) {
										Intent intent = new Intent(context, CoachChangeActivity.class);
										intent.putExtra("id", list.get(0).id);
										startActivity(intent);
										finish();
									} else if (list.size() > 1) {
										datas.addAll(list);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								Toast.makeText(context, result.getmsg(), 1000)
										.show();
							}
						} catch (Exception e) {
							Log.e("ch", "error:" + e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, CoachChangeActivity.class);
				// The position maps directly into datas because the list has no header rows and
				// datas is the adapter's data.
				intent.putExtra("id", datas.get(position).id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
