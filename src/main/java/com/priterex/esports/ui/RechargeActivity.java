/*
 * Shows the logged-in user's paged account transaction list with the current balance, and opens a
 * detail screen for a tapped entry. onCreate builds the views, fetches page 1 and then wires the
 * listeners. Each fetch posts curPage, a page size of 10 and the login user name, and on success
 * appends the returned entries to the list the adapter displays. Pull-down resets curPage to 1 and
 * clears the list before fetching, while pull-up increments curPage and fetches the next page, so
 * curPage and datas are the state both gestures share.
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
import com.priterex.esports.adapter.ZhangHuAdapter;
import com.priterex.esports.bean.ListOfZhangHu;
import com.priterex.esports.bean.MyInfoBean;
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

/**
 * 交易记录（账户列表）
 */
public class RechargeActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	/**
	 * Page number sent with the next request; starts at 1, is reset by pull-down and is advanced
	 * by pull-up.
	 */
	private int curPage = 1;
	private ListView listView;
	private ZhangHuAdapter adapter;
	private TextView txt_yue;
	/**
	 * Rows shown in the list; new pages are appended, so it only shrinks when a pull-down clears
	 * it.
	 */
	private ArrayList<ListOfZhangHu.ListOfZHBean> datas;
	private ProgressDialog progressDialog;
	private MyInfoBean myinfo;
	private PullToRefreshView mPullToRefreshView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_recharge);
		initView();
		// initView must run first, since the response handler writes to the views and the list it
		// creates.
		initdata();
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		txt_yue = (TextView) findViewById(R.id.txt_yue);
		listView = (ListView) findViewById(R.id.list);
		myinfo = GlobalConfig.getMyInfo();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		adapter = new ZhangHuAdapter(context);
		datas = new ArrayList<ListOfZhangHu.ListOfZHBean>();
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	/**
	 * Requests page curPage and, on success, updates the balance and appends that page's rows; it
	 * never clears the list itself.
	 */
	private void initdata() {

		RequestParams params = new RequestParams();
		params.put("curPage", curPage);
		params.put("pageSize", 10);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, "http://www.esports-app.example/etiyu/public/bill/hyzhjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The refresh indicators are closed before parsing, so they stop even if
						// parsing throws.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						try {
							ResultConsel result = JSON.parseObject(responseString,
									ResultConsel.class);
							// Success needs both code 1 and that exact message text; any other
							// reply shows the server's message instead.
							if (result.code == 1
									&& "操作成功".equals(result.msg)) {
								ListOfZhangHu bean = JSON.parseObject(
										result.getData(), ListOfZhangHu.class);
								// The balance is rounded half-up to two places and shown through
								// its double form, e.g. 12.345 shows as 12.35 but 12.50 shows as
								// 12.5.
								txt_yue.setText(bean.money
										.setScale(2, BigDecimal.ROUND_HALF_UP)
										.doubleValue()
										+ "");
								// A missing or empty page leaves the list unchanged, which is how
								// the end of the data appears.
								if (bean.list != null && bean.list.size() > 0) {
									// myzhid arrives with each non-empty page and is handed to the
									// adapter before the rows are added.
									adapter.setMyzhid(bean.myzhid);
									datas.addAll(bean.list);
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(context,
										result.getmsg(),
										1000).show();
							}
							mPullToRefreshView.onHeaderRefreshComplete();
							mPullToRefreshView.onFooterRefreshComplete();
						} catch (Exception e) {
							Log.e("ch", "error:" + e.toString());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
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
				// The amount comes from the tapped row's rendered text, not from the bean.
				String jine = ((TextView) view.findViewById(R.id.price))
						.getText().toString();
				String fangshi = "";
				String palyway = datas.get(position).palyway;
				// Maps the payment-way codes "1" to "10" to display labels; any other code gets
				// the unknown label.
				switch (palyway) {
				case "1":
					fangshi = "个人虚拟账户";
					break;
				case "2":
					fangshi = "俱乐部虚拟账户";
					break;
				case "3":
					fangshi = "俱乐部管理费虚拟账户";
					break;
				case "4":
					fangshi = "场馆虚拟账户";
					break;
				case "5":
					fangshi = "本公司总账户";
					break;
				case "6":
					fangshi = "场馆消费卡";
					break;
				case "7":
					fangshi = "微信钱包";
					break;
				case "8":
					fangshi = "网银";
					break;
				case "9":
					fangshi = "其他";
					break;
				case "10":
					fangshi = "支付宝";
					break;
				default:
					fangshi = "未知";
				}
				intent.putExtra("jine", jine);
				// The name is the first of jlb, cg and cd that is not "0", else empty; e.g. jlb
				// "0" and cg "A" gives "A".
				intent.putExtra(
						"name",
						datas.get(position).jlb.equals("0") ? (datas.get(position).cg
								.equals("0") ? (datas.get(position).cd.equals("0") ? ""
										: datas.get(position).cd)
								: datas.get(position).cg)
								: datas.get(position).jlb);
				intent.putExtra("yuanyou", datas.get(position).palytype);
				intent.putExtra("jiaoyijine", "￥" + datas.get(position).deals);
				intent.putExtra("jiaoyifangshi", fangshi);
				intent.putExtra("jiaoyishijian", datas.get(position).playtime);
				intent.putExtra("jiaoyidingdan", datas.get(position).billid);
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
			Intent intent = new Intent(context, ChargeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Without a network the page number stays put and only a toast shows.
		if (NetworkUtils.isNetWorkAvalible(this.context)) {
			curPage++;
			initdata();
		}else{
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
			// Clears the rows before refetching page 1, so the first page is not appended after
			// the old data.
			datas.removeAll(datas);
			initdata();
		}else{
			Toast.makeText(
					context,
					"网络未连接",
					1000).show();
		}
	}

}
