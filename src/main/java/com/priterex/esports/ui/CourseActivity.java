/*
 * Shows the logged-in user's courses as a paged list with pull-to-refresh. The curPage field is
 * the shared state: a header pull resets it to 1 and a footer pull increments it, then both call
 * initData, which posts that page number. The response handler replaces the rows when curPage is 1
 * and appends them otherwise. The fl_frag view appears only when the first page comes back empty.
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
import com.priterex.esports.adapter.MyCourseAdapter;
import com.priterex.esports.bean.MyCourseBean;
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

public class CourseActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView ptl_course;
	private ListView lv_courselist;
	private FrameLayout fl_frag;
	/**
	 * Page number sent with the next request. It starts at 1 and is reset to 1 by a header pull.
	 */
	private int curPage = 1;
	private List<MyCourseBean.CourseList> cList = new ArrayList<>();
	private MyCourseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activty_course);
		initView();
		initData();
	}

	private void initData() {
		// Without a network nothing is requested, and the refresh indicators are not completed.
		if (Utils.hasNetWork(getApplicationContext()) == 0) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// An empty string is used when no username has been saved.
			String username = SharedPreferencesUtil.getStringData(getApplicationContext(), "username", "");
			OkHttpUtils.post().url("http://www.sample-host.example/etiyu/public/zjl/kcb/getMyKcList").addParams("fwly", "2").addParams("username", username)
					.addParams("curPage", String.valueOf(curPage)).build().execute(new StringCallback() {

				@Override
				public void onResponse(String response, int id) {
					// Both indicators are completed on every reply, whichever pull started it.
					ptl_course.onHeaderRefreshComplete();
					ptl_course.onFooterRefreshComplete();
					LogUtils.e("-----------" + response);
					MyCourseBean mBean = GsonUtil.jsonToBean(response, MyCourseBean.class);
					// Any code other than 1 leaves the list and the placeholder unchanged.
					if (mBean.code == 1) {
						if (mBean.data.list.size() > 0) {
							fl_frag.setVisibility(View.GONE);
							// On page 1 the rows are replaced. On later pages they are appended.
							// For example, 10 rows on page 1 followed by 8 on page 2 leaves 18
							// rows.
							if (curPage == 1) {
								cList.clear();
								cList.addAll(mBean.data.list);
								mAdapter = new MyCourseAdapter(getApplicationContext(), cList);
								lv_courselist.setAdapter(mAdapter);
							} else {
								cList.addAll(mBean.data.list);
							}

							if (mAdapter == null) {
								mAdapter = new MyCourseAdapter(getApplicationContext(), cList);
								lv_courselist.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty later page changes nothing, so existing rows stay visible.
							// Only an empty first page shows the placeholder.
							if (1 == curPage) {
								fl_frag.setVisibility(View.VISIBLE);
							}
						}
					}
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					ptl_course.onHeaderRefreshComplete();
					ptl_course.onFooterRefreshComplete();
				}
			});

		}
	}

	private void initView() {
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setText("我参加的课程");
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		lv_courselist = (ListView) findViewById(R.id.lv_courselist);
		ptl_course = (PullToRefreshView) findViewById(R.id.ptl_course);
		ptl_course.setOnHeaderRefreshListener(this);
		ptl_course.setOnFooterRefreshListener(this);
		fl_frag = (FrameLayout) findViewById(R.id.fl_frag);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances before the request, so the reply is treated as an appended page.
		curPage++;
		initData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		curPage = 1;
		initData();
	}

}
