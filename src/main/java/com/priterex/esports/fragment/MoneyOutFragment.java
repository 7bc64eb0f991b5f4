/*
 * Shows a paged list of one club's expense entries, mirroring the income screen but requesting
 * type "1" and prefixing amounts with "-" when a row opens DetailClubInOutActivity. The club id is
 * kept in the fragment arguments and restored in onCreate. Pull-down resets curPage to 1 and
 * replaces the rows; pull-up advances it and appends, with the callback choosing between the two
 * from curPage when the reply lands. Only the first load checks for a network connection before
 * requesting.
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
import com.priterex.esports.adapter.MoneyInAdapter;
import com.priterex.esports.bean.MoneyInBean;
import com.priterex.esports.ui.DetailClubInOutActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MoneyOutFragment extends BaseFragment {

	/**
	 * Pull-to-refresh list; fl_nodata is the overlay shown when page 1 is empty.
	 */
	private PullToRefreshListView ptl_out;
	private FrameLayout fl_nodata;
	private String club_id;

	// 系统重建时用，俱乐部id从参数取回
	public MoneyOutFragment() {
	}

	/**
	 * Id goes into the arguments bundle as well as the field, so onCreate can restore it after
	 * recreation.
	 */
	public MoneyOutFragment(String id) {
		club_id = id;
		Bundle args = new Bundle();
		args.putString("club_id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		club_id = getArguments().getString("club_id");
	}

	/**
	 * Page index starting at 1; 1 replaces the rows, higher values append.
	 */
	private int curPage = 1;

	/**
	 * Backing rows for the adapter, which is notified after each change.
	 */
	private List<MoneyInBean.MoneyIn> moneyIns = new ArrayList<>();
	private MoneyInAdapter adapter;
	private MoneyInBean moneyInBean;

	@Override
	public View initView(LayoutInflater inflater) {
		View frag_out = View.inflate(context, R.layout.frag_out, null);
		ptl_out = (PullToRefreshListView) frag_out.findViewById(R.id.ptl_out);
		fl_nodata = (FrameLayout) frag_out.findViewById(R.id.fl_nodata);

		// Enables both pull directions, both handled by MIRefresh.
		ptl_out.setMode(PullToRefreshBase.Mode.BOTH);
		ptl_out.setOnRefreshListener(MIRefresh);

		ptl_out.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(context,
						DetailClubInOutActivity.class);
				// One header row sits before the data, so position 2 reads moneyIns.get(1).
				intent.putExtra("reckid",
						moneyIns.get(position - 1).reckid);
				// Expense amounts get a leading "-" before the deals value.
				intent.putExtra("money",
						"-" + moneyIns.get(position - 1).deals);
				startActivity(intent);
			}
		});
		return frag_out;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// A hasNetWork result of 0 counts as no connection: a toast shows and nothing is
		// requested. Pull gestures call getData without this check.
		if(Utils.hasNetWork(context) == 0){
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}else{
			getData();
		}
	}

	PullToRefreshBase.OnRefreshListener2<ListView> MIRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("下拉");
			curPage = 1;
			getData();
			// The spinner closes after a fixed 1500 ms, whether or not the reply has arrived.
			ptl_out.postDelayed(new Runnable() {

				@Override
				public void run() {
					ptl_out.onRefreshComplete();
				}
			}, 1500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("上拉");
			curPage++;
			getData();
			ptl_out.postDelayed(new Runnable() {

				@Override
				public void run() {

					ptl_out.onRefreshComplete();
				}
			}, 1500);
		}
	};

	private void getData() {
		OkHttpUtils
				.post()
				.url("http://www.esports-club.example/etiyu/public/bill/glbzhjson")
				.addParams("type", "1")
				.addParams("club_id", club_id)
				.addParams("username", GlobalConfig.VALUE_LOGINUSER)
				.addParams("curPage", curPage + "")
				.addParams("pageSize", "20")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
						// A failed page above 1 rolls curPage back, e.g. 5 becomes 4, so the next
						// pull-up retries page 5.
						if (curPage > 1) {
							curPage--;// 未取到的页下次上拉重新请求
						}
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-----支出------" + response);
						moneyInBean = GsonUtil.jsonToBean(response,
								MoneyInBean.class);

						// Only code 1 updates the screen; any other code leaves it unchanged.
						if (moneyInBean.code == 1) {
							if (moneyInBean.data.list.size() > 0) {
								fl_nodata.setVisibility(View.GONE);
								// Page 1 replaces the rows and installs a new adapter, so
								// refreshed data never stacks on stale rows.
								if (curPage == 1) {
									moneyIns.clear();
									moneyIns.addAll(moneyInBean.data.list);
									adapter = new MoneyInAdapter(context,
											moneyIns,"1");
									ptl_out.setAdapter(adapter);
								} else {
									moneyIns.addAll(moneyInBean.data.list);
								}
								if (adapter == null) {
									adapter = new MoneyInAdapter(context, moneyIns,"1");
									ptl_out.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}

							} else {
								// Only an empty page 1 clears the rows and shows fl_nodata; an
								// empty later page leaves the loaded rows in place.
								if (1 == curPage) {
									moneyIns.clear();
									if (adapter == null) {
										adapter = new MoneyInAdapter(context,
												moneyIns,"1");
										ptl_out.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									fl_nodata.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
	}
}
