/*
 * Shows two paged lists of activities for the logged-in user in a single screen: type 0 under the
 * txt_myjoin tab and type 1 under txt_mypush, each in its own PullToRefreshView, with only one
 * view visible at a time. onCreate loads page 1 of type 0, and the first tap on the second tab
 * loads page 1 of type 1. Pulling down resets that list's page to 1, clears it and calls initdata,
 * which builds a fresh adapter; pulling up increments the page and calls initdata1, which appends
 * to the existing adapter. Both methods post the same parameters to the same endpoint, share one
 * progress dialog, and end the refresh animation on both pull views.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.MyHuoDongAdapter;
import com.priterex.esports.bean.MyHuoDongBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.views.PullToRefreshView;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyHuoDongActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	private ProgressDialog progressDialog;
	private TextView txt_myjoin, txt_mypush;
	private ListView list_myjoin, list_mypush;
	private MyHuoDongAdapter adapterjoin, adapterpush;
	/**
	 * Backing lists that the adapters are given; item clicks index into them by position, so they
	 * must stay in the same order as the rows shown.
	 */
	private ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong> myjoins, mypushs;
	/**
	 * True until the type-1 list has had its first load requested from the tab click.
	 */
	private boolean first = true;
	private PullToRefreshView mPullToRefreshView;
	private PullToRefreshView mPullToRefreshView1;
	/**
	 * Page counters are 1-based and kept separately per list, so paging one tab does not move the
	 * other.
	 */
	private int pagejoin = 1;
	private int pagepush = 1;
	private int pageSize = 10;
	/**
	 * Selected tab, 0 or 1, sent to the server as the "change" parameter and used to pick which
	 * list a response fills.
	 */
	private int change = 0;
	private LinearLayout nodata1, nodata2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_huodong);
		initView();
		// The request is sent only when a network is reported; otherwise the join list stays empty
		// until a pull-down retries.
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initdata(pagejoin, change);
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		txt_myjoin = (TextView) findViewById(R.id.txt_myjoin);
		txt_mypush = (TextView) findViewById(R.id.txt_mypush);
		txt_myjoin.setSelected(true);
		txt_mypush.setSelected(false);
		list_myjoin = (ListView) findViewById(R.id.list_myjoin);
		list_mypush = (ListView) findViewById(R.id.list_mypush);
		nodata1 = (LinearLayout) findViewById(R.id.nodata1);
		nodata2 = (LinearLayout) findViewById(R.id.nodata2);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView1 = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view1);
		mPullToRefreshView.setVisibility(View.VISIBLE);
		mPullToRefreshView1.setVisibility(View.GONE);
		myjoins = new ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong>();
		mypushs = new ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong>();
	}

	/**
	 * Fetches one page of the given type and, on success, appends it to that type's list and
	 * attaches a new adapter holding the whole list. Example: a pull-down on the join view calls
	 * initdata(1, 0), which sends curPage=1, pageSize=10 and change=0.
	 */
	private void initdata(final int page, final int type) {
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		params.put("change", type);
		params.put("curPage", page);
		params.put("pageSize", pageSize);
		HttpHelper.post(context,
				"http://api.sports.example/app/public/activity/showhdlistjson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog.setMessage("获取活动中。。。");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Both pull views are completed whichever one started the request, so
						// neither is left spinning.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView1.onHeaderRefreshComplete();
						mPullToRefreshView1.onFooterRefreshComplete();
						LogUtils.e("=---------我发布的---------------"
								+ responseString);
						MyHuoDongBean result = null;
						try {
							result = JSON.parseObject(responseString,
									MyHuoDongBean.class);
							// A response counts as success only with code 1 and the exact trimmed
							// message; any other response shows its own message instead.
							if (1 == result.getCode()
									&& "操作成功".equals(result.getMsg().trim())) {
								ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong> list = result.data.result;
								if (list != null && list.size() > 0) {
									switch (type) {
									case 0:
										// A new adapter is built and attached on every successful
										// load. Because pull-down clears the list first, after a
										// reset the list holds only page 1.
										myjoins.addAll(list);
										adapterjoin = new MyHuoDongAdapter(
												context, "0");
										adapterjoin.setList(myjoins);
										list_myjoin.setAdapter(adapterjoin);
										nodata1.setVisibility(View.GONE);
										break;
									case 1:
										mypushs.addAll(list);
										adapterpush = new MyHuoDongAdapter(
												context, "1");
										adapterpush.setList(mypushs);
										list_mypush.setAdapter(adapterpush);
										nodata2.setVisibility(View.GONE);
										break;
									}

								} else {
									// An empty page leaves the list and its nodata panel unchanged
									// and only shows a toast.
									Toast.makeText(context, "您还没有活动", 1000)
											.show();
								}
							} else {
								Toast.makeText(context, result.getMsg(), 1000)
										.show();
							}
						} catch (Exception e) {
							Log.e("ch", "error:" + e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The pull views are completed here only while the dialog is still
						// showing.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
							mPullToRefreshView.onHeaderRefreshComplete();
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView1.onHeaderRefreshComplete();
							mPullToRefreshView1.onFooterRefreshComplete();
						}
					}
				});
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		txt_myjoin.setOnClickListener(this);
		txt_mypush.setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView1.setOnHeaderRefreshListener(this);
		mPullToRefreshView1.setOnFooterRefreshListener(this);
		list_myjoin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,
						ClubActivityDetailActivity.class);
				// The join list passes is_kj with the id, while the pushed list passes flag 1
				// instead, so the detail screen can tell the two sources apart.
				intent.putExtra("Id", myjoins.get(position).action_id);
				intent.putExtra("is_kj", myjoins.get(position).is_kj);
				startActivity(intent);
			}
		});
		list_mypush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,
						ClubActivityDetailActivity.class);
				intent.putExtra("Id", mypushs.get(position).action_id);
				intent.putExtra("flag", 1);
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
		case R.id.txt_myjoin:
			// Switching back to the join tab only toggles visibility, because its first page was
			// already requested in onCreate.
			change = 0;
			txt_myjoin.setSelected(true);
			txt_mypush.setSelected(false);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			mPullToRefreshView1.setVisibility(View.GONE);
			break;
		case R.id.txt_mypush:
			change = 1;
			txt_myjoin.setSelected(false);
			txt_mypush.setSelected(true);
			mPullToRefreshView.setVisibility(View.GONE);
			mPullToRefreshView1.setVisibility(View.VISIBLE);
			// first is cleared only after a request is actually sent, so a tap while offline lets
			// the next tap try again.
			if (first) {
				if (NetworkUtils.isNetWorkAvalible(context)) {
					initdata(pagepush, change);
					first = false;
				} else {
					Toast.makeText(context, "网络未连接", 1000).show();
				}
			}
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The view id tells the lists apart; change is passed as the type, and onClick keeps it
		// matching the view it made visible.
		switch (view.getId()) {
		case R.id.main_pull_refresh_view:
			if (NetworkUtils.isNetWorkAvalible(context)) {
				// The page is raised before the request, so two pulls take pagejoin from 1 to 3. A
				// failed or empty load does not lower it again.
				pagejoin++;
				initdata1(pagejoin, change);
			} else {
				Toast.makeText(context, "网络未连接", 1000).show();
			}
			break;
		case R.id.main_pull_refresh_view1:
			if (NetworkUtils.isNetWorkAvalible(context)) {
				pagepush++;
				initdata1(pagepush, change);
			} else {
				Toast.makeText(context, "网络未连接", 1000).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.main_pull_refresh_view:
			if (NetworkUtils.isNetWorkAvalible(context)) {
				// The list is cleared and the adapter notified before the request, so old rows
				// disappear while page 1 loads.
				pagejoin = 1;
				myjoins.clear();
				if (adapterjoin != null) {
					adapterjoin.notifyDataSetChanged();
				}
				initdata(pagejoin, change);
			} else {
				Toast.makeText(context, "网络未连接", 1000).show();
			}
			break;
		case R.id.main_pull_refresh_view1:
			if (NetworkUtils.isNetWorkAvalible(context)) {
				pagepush = 1;
				mypushs.clear();
				if (adapterpush != null) {
					adapterpush.notifyDataSetChanged();
				}
				initdata(pagepush, change);
			} else {
				Toast.makeText(context, "网络未连接", 1000).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Same request as initdata, but the result is appended to the list the existing adapter
	 * already holds, and that adapter is only notified. The adapter must have been set by an
	 * earlier initdata load for this type.
	 */
	private void initdata1(final int page, final int type) {
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		params.put("change", type);
		params.put("curPage", page);
		params.put("pageSize", pageSize);
		HttpHelper.post(context,
				"http://api.sports.example/app/public/activity/showhdlistjson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog.setMessage("获取活动中。。。");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView1.onHeaderRefreshComplete();
						mPullToRefreshView1.onFooterRefreshComplete();
						MyHuoDongBean result = null;
						try {
							result = JSON.parseObject(responseString,
									MyHuoDongBean.class);
							if (1 == result.getCode()
									&& "操作成功".equals(result.getMsg().trim())) {
								ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong> list = result.data.result;
								// An empty page here shows nothing, so reaching the last page is
								// silent.
								if (list != null && list.size() > 0) {
									switch (type) {
									case 0:
										myjoins.addAll(list);
										adapterjoin.notifyDataSetChanged();
										break;
									case 1:
										mypushs.addAll(list);
										adapterpush.notifyDataSetChanged();
										break;
									}

								}
							} else {
								// A non-success response still shows the server message, as in
								// initdata.
								Toast.makeText(context, result.getMsg(), 1000)
										.show();
							}
						} catch (Exception e) {
							Log.e("ch", "error:" + e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
							mPullToRefreshView.onHeaderRefreshComplete();
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView1.onHeaderRefreshComplete();
							mPullToRefreshView1.onFooterRefreshComplete();
						}
					}
				});
	}
}
