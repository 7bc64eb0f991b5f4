/*
 * Shows a paged, pull-to-refresh list of venues for the sport code passed in the launching intent,
 * or for all venues when none is given. onCreate wires the list, adapter and refresh listeners,
 * then loads page 1. A header pull resets to page 1 and clears the list, and a footer pull moves
 * to the next page; both then call initdata. Each response is appended to the shared datas list
 * that the adapter displays, and tapping a row opens the venue detail screen with that row's site
 * code.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.VenueAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ListVenueBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.bean.Venue;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.PullToRefreshView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 场馆搜索：某运动类型（或全部）的场馆
 */
public class SearchActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	private PullToRefreshView mPullToRefreshView;
	private ListView lv_search;
	private ProgressDialog progressDialog;
	/**
	 * Backing list shared with the adapter. It is changed in place, so the adapter, which is
	 * handed this same list once, sees every append and clear.
	 */
	private ArrayList<Venue> datas = new ArrayList<Venue>();
	private VenueAdapter adapter;
	private String ydcode;
	/**
	 * 1-based page number sent as curPage. onHeaderRefresh resets it and onFooterRefresh
	 * increments it before requesting.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_search);
		MyApplication.getInstance().addActivity(this);
		// Null when the caller passes no code; initdata then sends an empty code.
		ydcode = getIntent().getStringExtra("ydcode");
		String ydname = getIntent().getStringExtra("ydname");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		// Falls back to the generic venue title when no sport name arrives.
		tv_main_title.setText(TextUtils.isEmpty(ydname) ? "场馆" : ydname);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressDialog = new ProgressDialog(context);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ptr_search);
		lv_search = (ListView) findViewById(R.id.lv_search);
		adapter = new VenueAdapter(context);
		adapter.setList(datas);
		lv_search.setAdapter(adapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The tapped position indexes datas directly, so the rows and the list entries
				// must stay in the same order.
				intent.putExtra("sitecode", datas.get(position).getSitecode());
				intent.setClass(context, VenueDetailActivity.class);
				startActivity(intent);
			}
		});
		// The first load uses page 1 from the field initializer.
		initdata();
	}

	/**
	 * Posts a request for the current page. Results are appended, not swapped in, so a caller that
	 * wants fresh data must clear datas first, as onHeaderRefresh does.
	 */
	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("ydcode", ydcode == null ? "" : ydcode);
		params.put("curPage", page);
		params.put("pageSize", pageSize);
		HttpHelper.post(context, "http://www.sports-portal.example/app/public/cggl/cglistjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("正在加载中……");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// Only a code of 1 together with the exact success message counts as
						// success. Any other reply shows its message and leaves the list
						// unchanged.
						if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
							ListVenueBean list = JSON.parseObject(result.getData(), ListVenueBean.class);
							// A null list adds nothing, but the adapter is still notified.
							if (list.getList() != null) {
								datas.addAll(list.getList());
							}
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, result.getmsg(), 1000).show();
						}
						// Both refresh indicators are completed on every outcome because the same
						// loader serves header and footer pulls.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the first load page is 1, so one footer pull requests page 2 and appends
		// its rows (up to 10) after the first 10.
		page++;
		initdata();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Cleared before the request so the reloaded page 1 does not duplicate the rows already
		// shown.
		datas.clear();
		initdata();
	}
}
