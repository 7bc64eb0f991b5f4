/*
 * Shows a paged list of one club's income entries, fetched from the bill endpoint with type "2"
 * and 20 entries per page. The club id travels through the fragment arguments, so it survives the
 * system recreating the fragment. Pulling down resets curPage to 1 and replaces the list; pulling
 * up advances curPage and appends, and the network callback picks replace or append from curPage
 * as it stands when the response arrives. moneyIns is changed in place and the adapter is notified
 * afterwards. Tapping a row opens DetailClubInOutActivity with the entry's reckid and its amount
 * prefixed "+".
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
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MoneyInFragment extends BaseFragment {

    /**
     * Pull-to-refresh list of entries; fl_nodata is the empty-state overlay, made visible when
     * page 1 comes back empty.
     */
    private PullToRefreshListView ptl_in;
    private FrameLayout fl_nodata;
    /**
     * Club whose bills are requested; sent as club_id on every call.
     */
    private String club_id;

    // 系统重建时用，俱乐部id从参数取回
    public MoneyInFragment() {
    }

    /**
     * Puts the id in both the field and the arguments bundle; only the bundle copy survives
     * recreation, where onCreate reads it back.
     */
    public MoneyInFragment(String id) {
        club_id = id;
        Bundle args = new Bundle();
        args.putString("club_id", id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rereads the id from the arguments, so an instance rebuilt through the empty constructor
        // still knows its club.
        club_id = getArguments().getString("club_id");
    }

    /**
     * 1-based page index sent as curPage; 1 means replace the rows, anything above 1 means append.
     */
    private int curPage = 1;

    /**
     * Rows shown by the adapter, which is built over this list and told to refresh after each
     * change.
     */
    private List<MoneyInBean.MoneyIn> moneyIns = new ArrayList<>();
    private MoneyInAdapter adapter;
    private MoneyInBean moneyInBean;

    @Override
    public View initView(LayoutInflater inflater) {
        View frag_in = View.inflate(context, R.layout.frag_in, null);
        ptl_in = (PullToRefreshListView) frag_in.findViewById(R.id.ptl_in);
        fl_nodata = (FrameLayout) frag_in.findViewById(R.id.fl_nodata);

        // BOTH turns on pull-down refresh and pull-up load-more, each routed to MIRefresh.
        ptl_in.setMode(PullToRefreshBase.Mode.BOTH);
        ptl_in.setOnRefreshListener(MIRefresh);

        ptl_in.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailClubInOutActivity.class);
                // Position counts one header row ahead of the data, so position 1 is moneyIns
                // index 0; for example, tapping the third entry gives position 3 and reads
                // moneyIns.get(2).
                intent.putExtra("reckid", moneyIns.get(position-1).reckid);
                // Income amounts get a leading "+" before the deals value.
                intent.putExtra("money", "+"+moneyIns.get(position-1).deals);
                startActivity(intent);
            }
        });
        return frag_in;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // First load asks for page 1 straight away, with no network check.
        getData();
    }

    PullToRefreshBase.OnRefreshListener2<ListView> MIRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            LogUtils.d("下拉");
            curPage = 1;
            getData();
            // The spinner closes on a fixed 1500 ms timer rather than when the request ends, so it
            // can close before or after the data arrives.
            ptl_in.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ptl_in.onRefreshComplete();
                }
            }, 1500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            LogUtils.d("上拉");
            curPage++;
            getData();
            ptl_in.postDelayed(new Runnable() {

                @Override
                public void run() {

                    ptl_in.onRefreshComplete();
                }
            }, 1500);
        }
    };

    private void getData() {
        OkHttpUtils
                .post()
                .url("http://www.esports-club.example/etiyu/public/bill/glbzhjson")
                .addParams("type", "2")
                .addParams("club_id", club_id)
                .addParams("username", GlobalConfig.VALUE_LOGINUSER)
                .addParams("curPage", curPage + "")
                .addParams("pageSize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                        // Example: a pull-up from page 3 sets curPage to 4; if that fails it drops
                        // back to 3, so the next pull-up asks for 4 again. Page 1 is never lowered
                        // to 0.
                        if (curPage > 1) {
                            curPage--;// 未取到的页下次上拉重新请求
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {



                        LogUtils.e("-----收入-----"+response);

                        // The whole reply is parsed into MoneyInBean; a code other than 1 leaves
                        // the rows and the empty state as they are.
                        moneyInBean = GsonUtil.jsonToBean(response,
                                MoneyInBean.class);

                        if (moneyInBean.code == 1) {
                            if (moneyInBean.data.list.size() > 0) {
                                fl_nodata.setVisibility(View.GONE);
                                // Page 1 clears the rows and installs a fresh adapter, so a
                                // pull-down result never stacks on old rows.
                                if (curPage == 1) {
                                    moneyIns.clear();
                                    moneyIns.addAll(moneyInBean.data.list);
                                    adapter = new MoneyInAdapter(context, moneyIns, "2");
                                    ptl_in.setAdapter(adapter);
                                } else {
                                    moneyIns.addAll(moneyInBean.data.list);
                                }
                                // After the page-1 branch the adapter is already set, so that path
                                // only notifies; the null case arises when a later page lands
                                // before any adapter exists.
                                if (adapter == null) {
                                    adapter = new MoneyInAdapter(context,
                                            moneyIns,"2");
                                    ptl_in.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // An empty page 1 clears the rows and shows fl_nodata; an empty
                                // later page changes nothing, so rows already loaded stay.
                                if (1 == curPage) {
                                    moneyIns.clear();
                                    if (adapter == null) {
                                        adapter = new MoneyInAdapter(context,
                                                moneyIns,"2");
                                        ptl_in.setAdapter(adapter);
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
