/*
 * Shows one club activity and its sign-up list, and its sign button opens SignActivity or
 * LoginActivity. The intent gives the activity id and the starting flags. onResume reloads the
 * details each time the screen comes back, so a sign-up made in SignActivity shows on return. The
 * sign button is hidden at start for flag 1 or sfbm 1, and after a load when the user's ucode is
 * in the list or sign-up has closed. Once hidden, nothing shows it again.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.BMpersonAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ACDetailBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

/**
 * 俱乐部活动详情和报名人员
 */
public class ClubActivityDetailActivity extends Activity {
	private String Id;
	private String is_kj;
	private int flag;
	/**
	 * Whether the user has signed up, where 1 means yes. It starts from the intent, and a load
	 * that finds the user in the list sets it to 1.
	 */
	private String sfbm;
	private String state;
	private String sfcjjlb;
	/**
	 * The last parsed reply. It stays null until the first load returns, so the sign button does
	 * nothing before then.
	 */
	private ACDetailBean acDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_cadetail);
		MyApplication.getInstance().addActivity(this);
		Id = getIntent().getStringExtra("Id");
		is_kj = getIntent().getStringExtra("is_kj");
		flag = getIntent().getIntExtra("flag", 0);
		sfbm = getIntent().getStringExtra("sfbm");
		state = getIntent().getStringExtra("state");
		sfcjjlb = getIntent().getStringExtra("sfcjjlb");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("活动详情");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 自己发布的活动或已报名的不再显示报名
		if (flag == 1 || "1".equals(sfbm)) {
			findViewById(R.id.bt_cad_sign).setVisibility(View.GONE);
		}
		findViewById(R.id.bt_cad_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in goes to LoginActivity instead. Coming back triggers
				// onResume and a fresh load.
				if (!GlobalConfig.VALUE_ISLOGIN) {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				} else if (acDetailBean != null) {
					Intent intent = new Intent(getApplicationContext(), SignActivity.class);
					intent.putExtra("action_id", Id);
					intent.putExtra("activityname", acDetailBean.data.action.get(0).name);
					intent.putExtra("club_id", acDetailBean.data.club.get(0).club_id);
					// Adding "" turns jlbcy into its text form for the extra.
					intent.putExtra("sfcjjlb", acDetailBean.data.jlbcy + "");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", Id);
		params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/hdViewjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("-----活动详情-----" + responseInfo.result);
						acDetailBean = GsonUtil.jsonToBean(responseInfo.result, ACDetailBean.class);
						// Views change only on code 1 with 操作成功. Any other reply shows the server
						// message and leaves the previous content.
						if (1 == acDetailBean.code && "操作成功".equals(acDetailBean.msg)) {
							ACDetailBean.ACDetail data = acDetailBean.data;
							ACDetailBean.ACDetail.Action action = data.action.get(0);
							((TextView) findViewById(R.id.tv_cad_name)).setText(action.name);
							((TextView) findViewById(R.id.tv_cad_address)).setText("地点：" + action.address);
							((TextView) findViewById(R.id.tv_cad_num)).setText("已报名：" + data.num + "/" + action.max);
							if (action.introduce != null) {
								((TextView) findViewById(R.id.tv_cad_introduce)).setText(Html.fromHtml(action.introduce));
							}
							// Time and fees come from the first acjl entry only. They stay blank
							// when that list is missing or empty.
							if (data.acjl != null && data.acjl.size() > 0) {
								ACDetailBean.ACDetail.ACJL acjl = data.acjl.get(0);
								((TextView) findViewById(R.id.tv_cad_time)).setText(acjl.begintime + " - " + acjl.endtime);
								((TextView) findViewById(R.id.tv_cad_money)).setText("男:" + acjl.n_money + " 女:" + acjl.f_money);
							}
							if (data.bm != null) {
								((ListView) findViewById(R.id.lv_cad_person))
										.setAdapter(new BMpersonAdapter(ClubActivityDetailActivity.this, data.bm));
								// 已在报名名单中或报名已截止的不再显示报名
								String ucode = SharedPreferencesUtil.getStringData(getApplicationContext(), "ucode", "");
								for (ACDetailBean.ACDetail.BM bm : data.bm) {
									if (GlobalConfig.VALUE_ISLOGIN && ucode.equals(bm.CODE)) {
										sfbm = "1";
									}
								}
							}
							// isjz is checked for null first because 1 == isjz unboxes it; a value
							// of 1 means sign-up has closed.
							if ("1".equals(sfbm) || (data.isjz != null && 1 == data.isjz)) {
								findViewById(R.id.bt_cad_sign).setVisibility(View.GONE);
							}
						} else {
							Toast.makeText(getApplicationContext(), acDetailBean.msg, Toast.LENGTH_SHORT).show();
						}
					}

					// A failed request changes nothing on screen.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
