/*
 * Shows the matches the user has joined as a paged list that supports pull-down refresh and
 * pull-up load-more. The single datas list is shared with MyCompetionAdapter and mutated in place,
 * and each successful page is appended and then followed by notifyDataSetChanged. curPage drives
 * paging: onFooterRefresh increments it and fetches the next page, while onHeaderRefresh resets it
 * to 1 and empties datas first. Every request reads the member code from the profile stored in
 * GlobalConfig, such as the one MyActivity stores.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.MyCompetionAdapter;
import com.priterex.esports.bean.MyCompetitionBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.PullToRefreshView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我参加的赛事
 *
 */
public class MyCompetitionActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	private Context context=this;
	private ProgressDialog progressDialog;// 进度

	private PullToRefreshView mPullToRefreshView;//上下滑动
	private ListView list_mycompetion;
private MyCompetionAdapter adapter;
private ArrayList<MyCompetitionBean> datas;
/**
 * 1-based page number sent as curPage.
 */
private int curPage=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_competition);
		initView();
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		setListen();
	}
	/**
	 * 找控件
	 */
	private void initView() {
		// datas is created once and given to the adapter, and it is never replaced, so in-place
		// additions and removals show up after notifyDataSetChanged.
		datas=new ArrayList<MyCompetitionBean>();
		progressDialog = new ProgressDialog(context);
		list_mycompetion=(ListView) findViewById(R.id.list_mycompetion);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		adapter=new MyCompetionAdapter(context);
		adapter.setList(datas);
		list_mycompetion.setAdapter(adapter);
	}
	/**
	 * 加载数据
	 */
	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("curPage", curPage);
		// The page size is fixed at 10; for example, after two load-more pulls curPage is 3, which
		// requests the third page of 10.
		params.put("pageSize", 10);
		// This chain requires GlobalConfig.getMyInfo() and its data and list fields to be set
		// before this screen loads.
		params.put("hyid",GlobalConfig.getMyInfo().data.list.code);
		HttpHelper.post(context, "http://www.clubsite.example/app/private/wgw/wgwApp/wgwmyMatch", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog.setMessage("获取赛事中。。。");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Both pull indicators are ended on every reply, whichever gesture started
						// the request.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						try {
							ResultConsel result = JSON.parseObject(responseString,
									ResultConsel.class);
							if (1 == result.getCode()
									&& "操作成功".equals(result.getmsg())) {
								// The data field is parsed a second time as an array, and a null
								// result adds nothing.
								List<MyCompetitionBean> list=JSON.parseArray(result.getData(),MyCompetitionBean.class);
								if (list!=null) {
									datas.addAll(list);
									adapter.notifyDataSetChanged();
								}
								
							} else {
								Toast.makeText(context, result.getmsg(), 1000).show();
							}
						} catch (Exception e) {
							// Errors are only logged, and the list keeps whatever it already
							// showed.
							Log.e("ch", "error:" + e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						UIHelper.ToastError(context, throwable.toString());
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
	}
	/**
	 * 设置监听
	 */
	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetWorkAvalible(context)) {
			// The page number is advanced before the request is sent.
			curPage++;
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetWorkAvalible(context)) {
			curPage=1;
			// removeAll on the list itself empties it before page 1 is fetched again; the adapter
			// is notified only when the reply arrives.
			datas.removeAll(datas);
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
	}
}
