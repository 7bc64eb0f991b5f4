/*
 * Shows a paged list of matches that can be filtered by sport type (sslx) and publish month
 * (fbMonth), loading 20 rows per POST. initData() registers the pull-to-refresh listener and sends
 * two requests: one for the current page of matches, and one for the filter categories, which is
 * cached in shared preferences under "game_activity". Tapping a filter header builds a popup from
 * that cache; picking an entry sets the filter, resets curPage to 1 and reloads. The shared
 * curPage decides whether a response replaces the list (page 1) or appends to it, and the pull
 * handlers move it.
 */
package com.priterex.esports.fragment;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.R;
import com.priterex.esports.adapter.NGListAdapter;
import com.priterex.esports.adapter.NewGameSpAdapter;
import com.priterex.esports.adapter.NewGameTlAdapter;
import com.priterex.esports.bean.Common;
import com.priterex.esports.bean.GameActvityBean;
import com.priterex.esports.bean.NGItemBean;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class NGFragment extends BaseFragment implements
		PopupWindow.OnDismissListener {

	@ViewInject(R.id.rl_ng_sp)
	private RelativeLayout rl_ng_sp;
	@ViewInject(R.id.rl_ng_time)
	private RelativeLayout rl_ng_time;
	@ViewInject(R.id.tv_ng_sptype)
	private TextView tv_ng_sptype;
	@ViewInject(R.id.iv_ng_sp)
	private ImageView iv_ng_sp;// 右边小箭头
	@ViewInject(R.id.tv_ng_time)
	private TextView tv_ng_time;
	@ViewInject(R.id.iv_ng_time)
	private ImageView iv_ng_time;// 右边小箭头
	@ViewInject(R.id.ptl_newgame)
	private PullToRefreshListView ptl_newgame;// 赛事列表
	@ViewInject(R.id.fl_ng_nodata)
	private FrameLayout fl_ng_nodata;// 无筛选数据提示帧布局
	
	private NGListAdapter nAdapter;// 赛事列表适配器
	
	/**
	 * Empty means no sport-type filter; otherwise it holds the manuallycode of the chosen popup
	 * entry.
	 */
	private String sslx = "";// 赛事类型
	/**
	 * Empty means no month filter; picking the "无限" entry sets it back to empty.
	 */
	private String fbMonth = "";// 发布日期
	
	/**
	 * Rebuilt from the cached category JSON every time a popup opens.
	 */
	private GameActvityBean gBean;
	private List<String> timelist;
	
	private String game_activity;// 存储竞技活动动态类的本地字符串
	
	private HttpUtils httpUtils;
	private RequestParams params;
	
	/**
	 * The same list object is handed to the adapter, so it is filled in place and never replaced.
	 */
	private List<NGItemBean.NGItem> nList = new ArrayList<NGItemBean.NGItem>();
	
	// 设置popupwindow弹出界面的宽度
	private int screenHeight;
	/**
	 * Used as the popup width, so the drop-down spans the full screen.
	 */
	private int screenWidth;

	/**
	 * Starts at 1, which both loads and clears the list; values above 1 append.
	 */
	private int curPage = 1; // 设置当前页码
	
	@Override
	public View initView(LayoutInflater inflater) {
		View newgame = View.inflate(context, R.layout.newgame, null);
		ViewUtils.inject(this, newgame);// 注册控件
		return newgame;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		initScreenWidth();// 获取屏幕高宽
		// With no network, only a toast is shown: no request is sent and the refresh listener is
		// not registered by this call.
		if (Utils.hasNetWork(context) == 0) {
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			initData();
		}
	}
	
	/**
	 * Called again on every filter change and every pull, so the listener is set again and both
	 * requests are resent each time.
	 */
	private void initData() {
		ptl_newgame.setMode(PullToRefreshBase.Mode.BOTH);   //上拉下拉模式
		ptl_newgame.setOnRefreshListener(mRefreshListener);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sslx", sslx);// 所属类型
		params.addBodyParameter("fbMonth", fbMonth);// 发布时间
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("curPage", String.valueOf(curPage));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.sports-portal.example/etiyu/private/wgw/wgwApp/indexMatch", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Failed pages roll the counter back, for example 3 to 2, so the next
						// pull-up asks for page 3 again; page 1 is never lowered.
						if (curPage > 1) {
							curPage--;// 未取到的页下次上拉重新请求
						}
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						LogUtils.e("--赛事列表--"+responseInfo.result);
						NGItemBean nItemBean = GsonUtil.jsonToBean(
								responseInfo.result, NGItemBean.class);
						// Both the code and the exact message text must match; any other response
						// only shows its message in a toast.
						if (1 == nItemBean.code
								&& nItemBean.msg.equals("操作成功")) {
							if(nItemBean.data.size()>0){
								fl_ng_nodata.setVisibility(View.GONE);
								// Page 1 clears the old rows and binds a new adapter so a filter
								// change fully replaces the list.
								if(1 == curPage)
								{
									nList.clear();
									nList.addAll(nItemBean.data);
									nAdapter = new NGListAdapter(context, nList);// 初始化适配器
									ptl_newgame.setAdapter(nAdapter);// 设置适配器
								}else {
									nList.addAll(nItemBean.data);
								}
								// This covers a page above 1 arriving before any adapter exists;
								// otherwise the appended rows are shown by notifying the adapter.
								if(nAdapter == null)
								{
									nAdapter = new NGListAdapter(context, nList);// 初始化适配器
									ptl_newgame.setAdapter(nAdapter);// 设置适配器
								}else{
									nAdapter.notifyDataSetChanged();
								}
							} else if (1 == curPage) {
								fl_ng_nodata.setVisibility(View.VISIBLE);
							} 
						} else {
							Toast.makeText(context, nItemBean.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		HttpUtils typeHttpUtils = new HttpUtils();// 网络请求二：赛事列表运动类型
		RequestParams typeParams = new RequestParams();
		typeParams.addBodyParameter("typeCode", "0025");// 分类代码
		typeHttpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.sports-portal.example/etiyu/private/wgw/wgwApp/dmjListJson", typeParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(responseInfo.result != null)
						{
							LogUtils.e("-------赛事列表运动类型-----"+responseInfo.result);
							Common common = GsonUtil.jsonToBean(responseInfo.result,
									Common.class);
							// The categories are cached only on success, so a popup opened before
							// that uses whatever was stored earlier.
							if (common.code == 1
									&& common.msg.equals("操作成功")) {
								// 赛事列表运动类型
								SharedPreferencesUtil.saveStringData(
										context, "game_activity", responseInfo.result);// 存储赛事列表运动类型
							}	
						}
					}
				});
	}
	
	// 创建popupwindow弹框
	private void showPopupWindow(View anchor, int flag) {
		
		String game_activity = SharedPreferencesUtil.getStringData(
				context, "game_activity", "");
		gBean = GsonUtil.jsonToBean(game_activity,
				GameActvityBean.class);
		
		List<GameActvityBean.GameActvity.DMJ> dList = new ArrayList<GameActvityBean.GameActvity.DMJ>();// 赛事列表道具类集合
		dList.clear();
		// The "无限" entry is added at index 0 only when categories exist; its empty code clears the
		// type filter.
		if(gBean != null && gBean.data.dmj.size()>0)
		{
			// 新建一个默认的无限项在集合首位
			GameActvityBean.GameActvity.DMJ dmj1 = new GameActvityBean().new GameActvity().new DMJ();
			dmj1.name = "无限";
			dmj1.manuallycode = "";
			dList.add(dmj1);
			dList.addAll(gBean.data.dmj);
		}

		timelist = new ArrayList<String>();// 用于listview的数据
		timelist.clear();
		timelist.add("无限");// 添加默认的无限项在集合首位
		// 在无限项之后依次添加各发布月份
		if (gBean != null) {
			// Months go in after the "无限" entry, so two cached months give a three-item list with
			// the entry still at index 0.
			for (int t = 0; t < gBean.data.rqlist.length; t++) {
				timelist.add(t+1, gBean.data.rqlist[t]);
			}
		}

		// 填充popupWindow
		PopupWindow popupWindow = new PopupWindow(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.game_activity_popupwindow, null);
		ListView lv1 = (ListView) contentView.findViewById(R.id.lv1);
		// Flag 1 shows the sport-type list and flag 2 the month list; both use the same popup
		// layout.
		switch (flag) {
		case 1:
			NewGameSpAdapter newGameSpAdapter = new NewGameSpAdapter(context, dList);
			lv1.setAdapter(newGameSpAdapter);
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes dList directly because the adapter was built from the
					// same list.
					sslx = dList.get(position).manuallycode;
					tv_ng_sptype.setText(dList.get(position).name);
					// A new filter starts again from page 1, so its rows replace the list.
					curPage = 1;
					initData();
					popupWindow.dismiss();
				}
			});
			break;
		case 2:
			NewGameTlAdapter nTlAdapter = new NewGameTlAdapter(context, timelist);// 发布时间listview适配器
			lv1.setAdapter(nTlAdapter);
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					fbMonth = timelist.get(position);
					if ("无限".equals(fbMonth)) {
						fbMonth = "";
					}
					tv_ng_time.setText(timelist.get(position));
					curPage = 1;
					initData();
					popupWindow.dismiss();
				}
			});
			break;
		}
		// One dismiss listener serves both popups, so closing either one resets both arrows.
		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		// A focusable, outside-touchable popup with a background set closes when the user taps
		// outside it, which fires onDismiss.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Each header turns its arrow up before opening its popup; onDismiss turns it down again.
	 */
	@OnClick({ R.id.rl_ng_sp, R.id.rl_ng_time })
	private void Click(View v) {
		switch (v.getId()) {
		case R.id.rl_ng_sp:
			iv_ng_sp.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_ng_sp, 1);
			break;
		case R.id.rl_ng_time:
			iv_ng_time.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_ng_time, 2);
			break;
		default:
			break;
		}
	}

	// 初始化手机屏幕参数
	private void initScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		// The metrics object created above is replaced by the resources' own metrics.
		dm = context.getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		Log.v("屏幕宽高", "宽度" + screenWidth + "高度" + screenHeight);
	}

	// popupwindow弹出界面关闭时触发
	@Override
	public void onDismiss() {
		iv_ng_sp.setBackgroundResource(R.drawable.down);
		iv_ng_time.setBackgroundResource(R.drawable.down);
	}
	
	// 刷新监听
	PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("下拉");
			curPage = 1;
			initData();
			// The refresh indicator is closed after a fixed 1.5 seconds, whether or not the
			// request has finished.
			ptl_newgame.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_newgame.onRefreshComplete();
				}
			}, 1500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("上拉");
			// curPage is raised before the request; it is lowered again if the request fails, but
			// not if the page turns out empty.
			curPage++;
			initData();
			ptl_newgame.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_newgame.onRefreshComplete();
				}
			}, 1500);
		}
	};
}
