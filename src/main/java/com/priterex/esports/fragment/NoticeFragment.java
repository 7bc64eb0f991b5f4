/*
 * Shows a notice list loaded 10 items at a time by POST. initView() builds the views, sends the
 * first request and registers the listeners. A header pull clears the list and reloads from page
 * 1, and a footer pull appends the next page. Tapping a row opens NoticeDetailActivity with that
 * notice's id.
 */
package com.priterex.esports.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.NoticeAdapter;
import com.priterex.esports.bean.NoticeBean;
import com.priterex.esports.ui.NoticeDetailActivity;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.views.PullToRefreshView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class NoticeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private View frg_notice;

	private ListView lv_noticelist;
	private PullToRefreshView mPullToRefreshView;

	private ProgressDialog progressDialog;
	private ArrayList<NoticeBean.Detail.Notice> datas;
	private NoticeAdapter adapter;
	
	/**
	 * Page number sent as curPage; a header refresh resets it to 1 and a footer refresh raises it
	 * by one.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	public View initView(LayoutInflater inflater) {
		frg_notice = inflater.inflate(R.layout.frg_notice, null);

		// initView() must run first, because the request callbacks use the dialog, list, adapter
		// and refresh view it creates.
		initView();
		initdata();
		setListen();

		return frg_notice;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mPullToRefreshView = (PullToRefreshView) frg_notice
				.findViewById(R.id.ptl_notice);

		lv_noticelist = (ListView) frg_notice.findViewById(R.id.lv_noticelist);

		progressDialog = new ProgressDialog(context);

		datas = new ArrayList<NoticeBean.Detail.Notice>();
		adapter = new NoticeAdapter(context);
		// The adapter is given datas itself, so rows added to datas appear after
		// notifyDataSetChanged.
		adapter.setList(datas);

		lv_noticelist.setAdapter(adapter);

	}
	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("bt", "");
		params.put("fbdw", "000000022");
		params.put("lm", "0001");
		// Only the page number changes between requests; the other parameters are fixed.
		params.put("curPage", page);
		params.put("pageSize", pageSize);

		HttpHelper.post(context,
				"http://www.sports-portal.example/etiyu/public/wgw/hfsqyh/getXwListByAjax",
				params, new TextHttpResponseHandler() {

					// The dialog is shown when each request starts and closed in both outcome
					// callbacks.
					@Override
					public void onStart() {
						progressDialog.setMessage("获取订单中。。。");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						try {
							NoticeBean data = new NoticeBean();
							data = JSON.parseObject(responseString,
									NoticeBean.class);

							if (1 == data.getCode() && "操作成功".equals(data.getMsg())) {
								ArrayList<NoticeBean.Detail.Notice> newList = data.data.list;
			
								// New rows are always appended; a null or empty page leaves the
								// list as it was.
								if (newList != null&&newList.size()>0) {
									datas.addAll(newList);
								}

								// Both refresh indicators are closed on every outcome, since
								// either kind of pull may have started the request.
								adapter.notifyDataSetChanged();
								mPullToRefreshView.onHeaderRefreshComplete();
								mPullToRefreshView.onFooterRefreshComplete();
							} else {
								Toast.makeText(context, data.getMsg(),
										1000).show();
								mPullToRefreshView.onHeaderRefreshComplete();
								mPullToRefreshView.onFooterRefreshComplete();
							}

						} catch (Exception e) {
							// Parse errors are only logged and the list is unchanged; the
							// refresh indicators are closed.
							Log.e("ch", "error:" + e.toString());
							mPullToRefreshView.onHeaderRefreshComplete();
							mPullToRefreshView.onFooterRefreshComplete();
						}

					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
	}
	private void setListen() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv_noticelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position maps straight into datas, which backs the adapter.
				intent.putExtra("id", datas.get(position).xwid);
				intent.setClass(context, NoticeDetailActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * All loading starts from initView, so this hook does nothing.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is appended after the current rows.
		page++;
		initdata();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page=1;
		// The list is emptied and redrawn before the request, so page 1 is not added on top of the
		// old rows.
		datas.removeAll(datas);
		adapter.notifyDataSetChanged();
		initdata();
	}

}
