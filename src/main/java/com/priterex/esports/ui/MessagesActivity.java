/*
 * Paged message list with pull-to-refresh. pageNo is the shared cursor: a header pull resets it to
 * 1, a footer pull increments it, and initData fetches that page. Page 1 replaces the list and
 * later pages are appended. When there is no network, the request fails, a later page comes back
 * empty, or the code is not "1", pageNo above 1 is stepped back, so the next footer pull asks for
 * the same page again. Tapping a row opens MessageDetailActivity by id.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.MessageAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.MessageBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.views.PullToRefreshView;
import com.priterex.esports.views.PullToRefreshView.OnFooterRefreshListener;
import com.priterex.esports.views.PullToRefreshView.OnHeaderRefreshListener;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 消息中心界面
 */
public class MessagesActivity extends Activity implements OnHeaderRefreshListener, OnFooterRefreshListener, OnClickListener {
	private ProgressDialog progressDialog;
	private PullToRefreshView ptl_message;
	private ListView lv_messagelist;
	/**
	 * One-based page sent as curPage; it stays at or above 1 because every decrement is guarded by
	 * pageNo > 1.
	 */
	private int pageNo = 1;
	/**
	 * Fixed page size sent with every request.
	 */
	private int pageSize = 20;
	/**
	 * Accumulated rows across pages, shared by the adapter and the row click handler.
	 */
	private List<MessageBean.DATA> list = new ArrayList<MessageBean.DATA>();
	private FrameLayout fl_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_messages);
		MyApplication.getInstance().addActivity(this);

		initView();
		initData();
	}

	private void initView() {
		progressDialog = new ProgressDialog(getApplicationContext());

		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ptl_message = (PullToRefreshView) findViewById(R.id.ptl_message);

		lv_messagelist = (ListView) findViewById(R.id.lv_messagelist);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		fl_nodata = (FrameLayout) findViewById(R.id.fl_nodata);

		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		ptl_message.setOnHeaderRefreshListener(this);
		ptl_message.setOnFooterRefreshListener(this);

		// 名称
		tv_main_title.setText("消息中心");

		// position indexes list directly, since no header view is added to this ListView.
		lv_messagelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getApplicationContext(), MessageDetailActivity.class);
				// An empty kznr makes the detail screen fetch the message by id.
				intent.putExtra("kznr", "");
				// Concatenating with "" turns the id into a string whatever its field type.
				intent.putExtra("id", list.get(position).id + "");
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// A network type of 0 is handled as offline. For example, a footer pull at page 2 raises
		// pageNo to 3, and this branch returns it to 2.
		if (NetworkUtils.getNetWorkType(getApplicationContext()) == 0) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
			// Both indicators are stopped because the load may have come from either the header or
			// the footer pull.
			ptl_message.onHeaderRefreshComplete();
			ptl_message.onFooterRefreshComplete();
			if (pageNo > 1) {
				pageNo--;
			}
		} else {
			OkHttpUtils.post().url("http://www.sportsapp.example/app/public/znxx/list").addParams("username", GlobalConfig.VALUE_LOGINUSER).addParams("curPage", pageNo + "")
					.addParams("pageSize", pageSize + "").build().execute(new StringCallback() {
						private MessageAdapter adapter;

						@Override
						public void onError(Call call, Exception e, int id) {
							// Same rollback as the offline branch, so a failed page is not
							// skipped.
							ptl_message.onHeaderRefreshComplete();
							ptl_message.onFooterRefreshComplete();
							if (pageNo > 1) {
								pageNo--;
							}
						}

						@Override
						public void onResponse(String response, int id) {
							LogUtils.e("--------消息列表-----------" + response);
							ptl_message.onHeaderRefreshComplete();
							ptl_message.onFooterRefreshComplete();

							MessageBean messageBean = GsonUtil.jsonToBean(response, MessageBean.class);
							// Here code is compared as the string "1"; any other value counts as a
							// failed page.
							if ("1".equals(messageBean.code)) {
								if (messageBean.data.size() > 0) {
									// The no-data overlay is hidden only once data arrives.
									fl_nodata.setVisibility(View.GONE);
									// Clearing only on page 1 makes a header pull replace the rows
									// while footer pulls append, e.g. two full pages give 40 rows.
									if (pageNo == 1) {
										list.clear();
									}
									list.addAll(messageBean.data);
									adapter = new MessageAdapter(getApplicationContext(), list);
									lv_messagelist.setAdapter(adapter);
									if (adapter == null) {
										adapter = new MessageAdapter(getApplicationContext(), list);
										lv_messagelist.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty first page shows the no-data overlay, while an
									// empty later page keeps the current rows and undoes the
									// increment.
									if (pageNo == 1) {
										fl_nodata.setVisibility(View.VISIBLE);
									} else {
										pageNo--;
									}
								}
							} else if (pageNo > 1) {
								pageNo--;
							}
						}
					});
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		LogUtils.e("下拉");
		pageNo++;
		initData();
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		LogUtils.e("上拉");
		pageNo = 1;
		initData();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
