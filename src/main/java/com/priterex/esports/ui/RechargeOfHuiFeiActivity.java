/*
 * Shows the user's membership-fee transactions for one club, taken from the "club_id" intent
 * extra, together with that club's balance and title, and opens a detail screen for a tapped row.
 * Views, listeners and page 1 are all set up in onResume, so each return to the screen rebuilds
 * the adapter with an empty list and reloads from the first page. Fetches send club_id, curPage, a
 * page size of 10 and the login user. Pull-down restarts at page 1 with a cleared list, pull-up
 * asks for the next page, and a failed request steps curPage back.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.HuiFeiOfMyClubAdapter;
import com.priterex.esports.bean.ListOfHF;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.views.PullToRefreshView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;

/*
 * 交易记录（俱乐部会费）
 */
public class RechargeOfHuiFeiActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	private int curPage = 1;
	private ListView listView;
	private HuiFeiOfMyClubAdapter adapter;
	private TextView txt_yue;
	private ArrayList<ListOfHF.ListOfHFBean> datas;
	private ProgressDialog progressDialog;
	private PullToRefreshView mPullToRefreshView;
	private TextView title;
	/**
	 * The club whose fees are listed; it is read from the intent and passed on to the charge
	 * screen.
	 */
	private String club_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_rechargehuifei);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each call creates a new empty list and adapter, so rows loaded before the pause are
		// dropped.
		initView();
		curPage = 1;// 列表重建，从第一页加载
		initdata();
		setListen();
	}

	private void initView() {
		club_id = getIntent().getStringExtra("club_id");
		progressDialog = new ProgressDialog(context);
		title = (TextView) findViewById(R.id.title);
		txt_yue = (TextView) findViewById(R.id.txt_yue);
		listView = (ListView) findViewById(R.id.list);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		adapter = new HuiFeiOfMyClubAdapter(context);
		datas = new ArrayList<ListOfHF.ListOfHFBean>();
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	/**
	 * Requests page curPage for club_id; on success it sets the title and balance and appends
	 * rows, never clearing the list.
	 */
	private void initdata() {

		RequestParams params = new RequestParams();
		params.put("club_id", club_id);
		params.put("curPage", curPage);
		params.put("pageSize", 10);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(
				context,
				"http://www.esports-app.example/etiyu/public/club/hyfei/hyfeilistjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						try {
							ResultConsel result = JSON.parseObject(responseString,
									ResultConsel.class);
							// Only code 1 with that exact message counts as success; other replies
							// toast the server's message.
							if (result.code == 1
									&& "操作成功".equals(result.msg)) {
								ListOfHF bean = JSON.parseObject(
										result.getData(), ListOfHF.class);
								// The title is built from the club name in the reply, so it
								// changes only after a successful load.
								title.setText("我的" + bean.name + "会费");
								// Rounded half-up to two places, then shown as a double, e.g.
								// 7.005 becomes 7.01 and 7.10 shows as 7.1.
								txt_yue.setText(bean.money
										.setScale(2, BigDecimal.ROUND_HALF_UP)
										.doubleValue()
										+ "");
								// An empty page adds nothing and leaves earlier pages in place.
								if (bean.list != null && bean.list.size() > 0) {
									datas.addAll(bean.list);
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(context,
										result.getmsg(), 1000).show();
							}
						} catch (Exception e) {
							Log.e("ch", "error:" + e.toString());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						// Page 1 is kept as it is, so curPage never drops below 1.
						if (curPage > 1) {
							curPage--;// 未取到的页下次上拉重新请求
						}
					}
				});
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.recharge).setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,
						JiaoYiDetailActivity.class);
				// The amount text is read from the tapped row's view; the other extras come
				// straight from the row's bean.
				String jine = ((TextView) view.findViewById(R.id.price))
						.getText().toString();
				intent.putExtra("jine", jine);
				intent.putExtra("name", datas.get(position).name);
				intent.putExtra("yuanyou", datas.get(position).type);
				intent.putExtra("jiaoyijine",
						"￥" + datas.get(position).xf_money);
				// The payment way is passed on as the server sent it, with no code-to-label
				// mapping.
				intent.putExtra("jiaoyifangshi", datas.get(position).way);
				intent.putExtra("jiaoyishijian", datas.get(position).time);
				intent.putExtra("jiaoyidingdan", datas.get(position).id);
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
		case R.id.recharge:
			// Passes the same club_id, so the charge screen works on this club.
			Intent intent = new Intent(context, ChargeOfHuiFeiActivity.class);
			intent.putExtra("club_id", club_id);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Without a network the page number is not advanced and only a toast shows.
		if (NetworkUtils.isNetWorkAvalible(this.context)) {
			curPage++;
			initdata();
		}else {
			Toast.makeText(
					context,
					"网络未连接",
					1000).show();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetWorkAvalible(this.context)) {
			curPage = 1;// 重新从第一页刷新
			// Empties the rows first, so the reloaded page 1 replaces the old ones rather than
			// following them.
			datas.removeAll(datas);
			initdata();
		}else {
			Toast.makeText(
					context,
					"网络未连接",
					1000).show();
		}
	}

}
