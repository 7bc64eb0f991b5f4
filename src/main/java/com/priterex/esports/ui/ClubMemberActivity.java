/*
 * Lists the members of the club whose id is stored in SharedPreferences, and opens
 * ClubMemberMangeActivity for a tapped member. mList is shared with the adapter. Each onResume
 * refetches the list, replaces its contents in place and notifies the adapter, so changes made on
 * the manage screen show on return.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.ClubMemberAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.MembersItemBean;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部成员管理
 */
public class ClubMemberActivity extends Activity {
	private ListView lv_clubmember;
	private String club_id;
	/**
	 * Rows are string arrays from the server. Position 0 is passed on as person_id and position 4
	 * as person_type, so each row needs at least five entries.
	 */
	private List<String[]> mList = new ArrayList<String[]>();
	private ClubMemberAdapter cAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_clubmember);
		MyApplication.getInstance().addActivity(this);
		club_id = SharedPreferencesUtil.getStringData(getApplicationContext(), "club_id", "");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("成员管理");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_clubmember = (ListView) findViewById(R.id.lv_clubmember);
		cAdapter = new ClubMemberAdapter(this, mList);
		lv_clubmember.setAdapter(cAdapter);
		lv_clubmember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position indexes mList directly, which matches the adapter because both
				// use the same list.
				String[] ss = mList.get(position);
				Intent intent = new Intent(ClubMemberActivity.this, ClubMemberMangeActivity.class);
				intent.putExtra("club_id", club_id);
				// Concatenating with "" makes a null entry arrive as the text null.
				intent.putExtra("person_id", "" + ss[0]);
				intent.putExtra("person_type", "" + ss[4]);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		HttpUtils hu = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("club_id", club_id);
		hu.send(HttpRequest.HttpMethod.POST, "http://www.sportsapp.example/app/public/club/person/jlbusergljson", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MembersItemBean mItemBean = GsonUtil.jsonToBean(responseInfo.result, MembersItemBean.class);
						if (1 == mItemBean.code && "操作成功".equals(mItemBean.msg)) {
							// The list is cleared and refilled rather than replaced, because the
							// adapter holds this same list object.
							mList.clear();
							mList.addAll(mItemBean.data.list);
							cAdapter.notifyDataSetChanged();
						} else {
							// On any other reply the old rows stay and the server message is
							// shown.
							Toast.makeText(getApplicationContext(), mItemBean.msg, Toast.LENGTH_SHORT).show();
						}
					}

					// A failed request leaves the list as it was.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
