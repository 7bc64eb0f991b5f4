/*
 * Shows the detail of one bill entry. The amount comes from the "money" intent extra and is
 * displayed at once. The rest is fetched by the "reckid" extra and the login user, and filled in
 * when a successful reply arrives. The activity registers itself with the application object when
 * it is created. Without a network only the amount is shown.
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
import com.priterex.esports.bean.DetailClubIOBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DetailClubInOutActivity extends Activity {
	private TextView jiaoyijine;
	private TextView jiaoyidingdan;
	private TextView jiaoyifangshi;
	private TextView jiaoyishijian;
	private TextView name;
	private TextView yuanyou;
	/**
	 * Bill id from the intent, sent as reckid with the detail request.
	 */
	private String reckid;
	/**
	 * Amount passed in by the caller and shown before any request completes.
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_jiaoyidetail);
		MyApplication.getInstance().addActivity(this);
		reckid = getIntent().getStringExtra("reckid");
		money = getIntent().getStringExtra("money");
		TextView jine = (TextView) findViewById(R.id.jine);
		name = (TextView) findViewById(R.id.name);
		yuanyou = (TextView) findViewById(R.id.yuanyou);
		jiaoyijine = (TextView) findViewById(R.id.jiaoyijine);
		jiaoyifangshi = (TextView) findViewById(R.id.jiaoyifangshi);
		jiaoyishijian = (TextView) findViewById(R.id.jiaoyishijian);
		jiaoyidingdan = (TextView) findViewById(R.id.jiaoyidingdan);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A null extra would print "null" before the currency unit, because string concatenation
		// is used.
		jine.setText(money + "元");

		if (Utils.hasNetWork(getApplicationContext()) == 0) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			initData();
		}
	}

	private void initData() {
		// Uses the login username from GlobalConfig, not the one saved in preferences.
		OkHttpUtils.post().url("http://www.sample-host.example/etiyu/public/bill/mycwvjson").addParams("reckid", reckid)
				.addParams("username", GlobalConfig.VALUE_LOGINUSER).build().execute(new StringCallback() {

					// Errors are ignored, so the fields keep their layout text.
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("------俱乐部账单详情--------" + response);
						DetailClubIOBean dBean = GsonUtil.jsonToBean(response, DetailClubIOBean.class);
						// Fields are filled only when the code is 1 and the message equals the
						// fixed success text.
						if (dBean.code == 1 && dBean.msg.equals("操作成功")) {
							name.setText(dBean.data.bill.partyname);
							yuanyou.setText(dBean.data.bill.palymentnote);
							jiaoyijine.setText(dBean.data.bill.deals + "元");
							jiaoyifangshi.setText(dBean.data.bill.palyway);
							// The time is read from data.date, while every other field comes from
							// data.bill.
							jiaoyishijian.setText(dBean.data.date);
							jiaoyidingdan.setText(dBean.data.bill.partycode);

						}

					}
				});
	}

}
