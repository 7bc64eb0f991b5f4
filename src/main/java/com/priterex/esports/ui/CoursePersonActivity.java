/*
 * Lists the people signed up for one course, identified by the "kcid" intent extra, with paging
 * and pull-to-refresh. curPage is shared between the refresh callbacks and initData: a header pull
 * resets it to 1 and a footer pull increments it before the next request. Replies replace the rows
 * on page 1 and append them on later pages. fl_coursepeople is shown when page 1 yields nothing.
 * kcid is read before initData runs because every request includes it.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.CoursePersonAdapter;
import com.priterex.esports.bean.CoursePerson;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.Utils;
import com.priterex.esports.views.PullToRefreshView;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CoursePersonActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView ptl_courseperson;
	private ListView lv_courseperson;
	private String username;
	private FrameLayout fl_coursepeople;
	private CoursePersonAdapter coursePersonAdapter;
	/**
	 * Backs the adapter. It is cleared and refilled on page 1 and grown on later pages.
	 */
	private List<CoursePerson.CPerson> cList = new ArrayList<CoursePerson.CPerson>();
	private int curPage = 1;
	private String kcid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_courseperson);
		// Read before the first request, since the request includes this id.
		kcid = getIntent().getStringExtra("kcid");
		initView();
		initData();
	}

	private void initView() {
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setText("已报名人员");
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		fl_coursepeople = (FrameLayout) findViewById(R.id.fl_coursepeople);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		lv_courseperson = (ListView) findViewById(R.id.lv_courseperson);
		ptl_courseperson = (PullToRefreshView) findViewById(R.id.ptl_courseperson);
		ptl_courseperson.setOnFooterRefreshListener(this);
		ptl_courseperson.setOnHeaderRefreshListener(this);
	}

	private void initData() {
		if (Utils.hasNetWork(getApplicationContext()) == 0) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// Re-read from preferences on each request, with an empty string as the default.
			username = SharedPreferencesUtil.getStringData(getApplicationContext(), "username", "");
			OkHttpUtils.post().url("http://www.sample-host.example/etiyu/public/zjl/kcb/getKcBmRyList").addParams("fwly", "2").addParams("username", username)
					.addParams("kcid", kcid).addParams("curPage", String.valueOf(curPage)).build()
					.execute(new StringCallback() {

				@Override
				public void onResponse(String response, int id) {
					// Both the header and footer indicators are completed on each reply, so either
					// kind of pull ends.
					ptl_courseperson.onHeaderRefreshComplete();
					ptl_courseperson.onFooterRefreshComplete();
					LogUtils.e("-------response---------" + response);
					CoursePerson cPerson = GsonUtil.jsonToBean(response, CoursePerson.class);
					// The code and non-empty checks are combined, so a failed reply on page 1 also
					// shows the empty placeholder.
					if (1 == cPerson.code && cPerson.data.list.size() > 0) {
						fl_coursepeople.setVisibility(View.GONE);
						// A first page replaces the rows and installs a fresh adapter. Later pages
						// only append, relying on the existing adapter being notified below.
						if (1 == curPage) {
							cList.clear();
							cList.addAll(cPerson.data.list);
							coursePersonAdapter = new CoursePersonAdapter(getApplicationContext(),
									cList);
							lv_courseperson.setAdapter(coursePersonAdapter);

						} else {
							cList.addAll(cPerson.data.list);
						}

						// An adapter exists only after a page 1 reply. A non-empty later page
						// arriving first would create it here.
						if (coursePersonAdapter == null) {
							
							coursePersonAdapter = new CoursePersonAdapter(getApplicationContext(),
									cList);
							lv_courseperson.setAdapter(coursePersonAdapter);
						} else {
							coursePersonAdapter.notifyDataSetChanged();
						}
					} else {
						// Empty or failed later pages leave the shown rows as they are.
						if(1==curPage){
							fl_coursepeople.setVisibility(View.VISIBLE);
						}
					}

				}

				@Override
				public void onError(Call call, Exception e, int id) {
					// On error only the indicators stop; curPage keeps any increment already made.
					ptl_courseperson.onHeaderRefreshComplete();
					ptl_courseperson.onFooterRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter grows before the request, so the reply is appended as the next page.
		curPage++;
		initData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		curPage = 1;
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};
}
