/*
 * Shows a club's activities as a pull-to-refresh list, loaded in pages of ten by POST. The club id
 * and pageNo are shared by the refresh listener and the loader, and together they pick the page to
 * fetch. Page 1 replaces the list and installs a new adapter, while later pages append to it.
 * Tapping a row opens a detail screen and passes it fields of that item. initView must run before
 * initData, because injection fills the view fields that initData uses.
 */
package com.priterex.esports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.R;
import com.priterex.esports.adapter.ClubActivityAdapter;
import com.priterex.esports.bean.ClubActivityBean;
import com.priterex.esports.ui.ClubActivityDetailActivity;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ClubActivityFragment extends BaseFragment {

	@ViewInject(R.id.ptl_clubactivity)
	private PullToRefreshListView ptl_clubactivity;
	@ViewInject(R.id.fl_nodata)
	private FrameLayout fl_nodata;
	/**
	 * The same list object is handed to the adapter, so filling it and then calling
	 * notifyDataSetChanged updates the visible rows.
	 */
	private List<ClubActivityBean.ClubActivityItem> clubActivitylist = new ArrayList<ClubActivityBean.ClubActivityItem>();
	private ClubActivityAdapter clubActivityAdapter;
	/**
	 * Page numbers start at 1. Pull-down resets it to 1, pull-up adds one, and a failed load takes
	 * that increment back.
	 */
	private int pageNo = 1;
	private String club_id;
	@Override
	public View initView(LayoutInflater inflater) {
		View club_activity = inflater.inflate(R.layout.club_activity, null);
		ViewUtils.inject(this, club_activity);
		return club_activity;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The club id is read only here. A later change in preferences affects requests only after
		// initData runs again.
		club_id = SharedPreferencesUtil.getStringData(getActivity(), "club_id", "");
		pageNo = 1;
		initData();
		// BOTH enables pull-down to reload the first page and pull-up to load the next one.
		ptl_clubactivity.setMode(PullToRefreshBase.Mode.BOTH);
		ptl_clubactivity.setOnRefreshListener(mRefreshListener);
		ptl_clubactivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by the list's header row
				Intent intent = new Intent(getActivity(),ClubActivityDetailActivity.class);
				// For example, tapping the first item gives position 1, which reads index 0.
				intent.putExtra("Id", clubActivitylist.get(position-1).action_id);
				// sfbm and sfcjjlb are joined with "" so they are sent as strings whatever their
				// field types are, while state keeps its own type.
				intent.putExtra("sfbm", clubActivitylist.get(position-1).sfbm+"");
				intent.putExtra("state", clubActivitylist.get(position-1).state);
				intent.putExtra("sfcjjlb", clubActivitylist.get(position-1).sfcjjlb+"");
				startActivity(intent);
			}
		});
	}
	PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("下拉");
				pageNo = 1;
				initData();
				// The spinner is closed after 1.5 s even if the request is still running;
				// onSuccess also closes it when the reply arrives.
				ptl_clubactivity.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptl_clubactivity.onRefreshComplete();	
					}
				},1500);
		}
		
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("上拉");
				// The page number is advanced before loading, so after page 1 the request sends
				// curPage 2.
				pageNo = pageNo + 1;
				initData();
				ptl_clubactivity.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptl_clubactivity.onRefreshComplete();								
					}
				},1500);
		}
	};
	/**
	 * Sends club_id, a fixed page size of 10 and the current pageNo. The callbacks read pageNo
	 * when the reply arrives, not when the request is sent.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("club_id", club_id);
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("curPage", String.valueOf(pageNo));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sports-portal.example/etiyu/public/activity/jlbhdjson", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ptl_clubactivity.onRefreshComplete();
				String result = responseInfo.result;
				LogUtils.e("----俱乐部活动---"+result);
				ClubActivityBean clubActList = GsonUtil.jsonToBean(result, ClubActivityBean.class);
				// Only code 1 counts as success. Any other code leaves the list and the no-data
				// view as they are.
				if(1==clubActList.code){
					if(clubActList.list.size()>0){
						fl_nodata.setVisibility(View.GONE);
						// A first-page load clears the list before refilling it, so a pull-down
						// replaces the old rows instead of appending to them.
						if(1==pageNo){
							clubActivitylist.clear();
							clubActivitylist.addAll(clubActList.list);
							clubActivityAdapter = new ClubActivityAdapter(getActivity(),clubActivitylist);
							ptl_clubactivity.setAdapter(clubActivityAdapter);
						}else{
							clubActivitylist.addAll(clubActList.list);
						}
						// After a first-page load the adapter already exists, so this only
						// notifies it. The null branch covers a later page arriving before any
						// adapter was set.
						if(clubActivityAdapter==null){
							clubActivityAdapter = new ClubActivityAdapter(getActivity(),clubActivitylist);
							ptl_clubactivity.setAdapter(clubActivityAdapter);
						}else{
							clubActivityAdapter.notifyDataSetChanged();
						}
					}else{
						// An empty later page keeps the rows already shown; the no-data view
						// appears only when the first page is empty.
						if(1==pageNo){
							fl_nodata.setVisibility(View.VISIBLE);
							}
						}
					}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// This takes back a failed pull-up's increment, so the next pull-up asks for the
				// same page again; pageNo never drops below 1.
				if(pageNo>1){
					pageNo = pageNo - 1;
				}
				Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});	
	}

}
