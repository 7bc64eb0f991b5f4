/*
 * Shows a paged list of event news items, with pull in both directions and two drop-down filters,
 * one for event type and one for publish month. The filter choices come from JSON stored in shared
 * preferences under "game_activity", which is parsed again each time a popup opens. The fields
 * sslx, fbMonth and curPage are the shared request state for initData. A pull-down or any filter
 * pick resets curPage to 1, and that page replaces the list; a pull-up advances curPage, and that
 * page is appended. Opening a popup turns its arrow up, and onDismiss turns both arrows back down.
 */
package com.priterex.esports.fragment;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.priterex.esports.adapter.FengCaiAdapter;
import com.priterex.esports.adapter.NewGameSpAdapter;
import com.priterex.esports.adapter.NewGameTlAdapter;
import com.priterex.esports.bean.FengCaiBean;
import com.priterex.esports.bean.GameActvityBean;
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

/**
 * 赛事风采
 */
public class FCFragment extends BaseFragment implements PopupWindow.OnDismissListener{
	/**
	 * The adapter keeps this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<FengCaiBean.FengCaiItem> fList = new ArrayList<FengCaiBean.FengCaiItem>();
	/**
	 * Rebuilt on every popup open and read by the month picker's click listener.
	 */
	private List<String> timelist;
	@ViewInject(R.id.rl_fc_sp)
	private RelativeLayout rl_fc_sp;
	@ViewInject(R.id.rl_fc_time)
	private RelativeLayout rl_fc_time;
	@ViewInject(R.id.iv_fc_sp)
	private ImageView iv_fc_sp;
	@ViewInject(R.id.iv_fc_time)
	private ImageView iv_fc_time;
	@ViewInject(R.id.tv_fc_sptype)
	private TextView tv_fc_sptype;
	@ViewInject(R.id.tv_fc_time)
	private TextView tv_fc_time;
	@ViewInject(R.id.ptl_fengcai)
	private PullToRefreshListView ptl_fengcai;
	private FengCaiAdapter fAdapter;
	@ViewInject(R.id.fl_nodata)
	private FrameLayout fl_nodata;
	/**
	 * Only logged; screenWidth sets the popup width.
	 */
	private int screenHeight;// 屏幕的高
	private int screenWidth;// 屏幕的宽
	
	//请求参数
	private String sslx = "";
	/**
	 * An empty value means every month; choosing "无限" maps back to it.
	 */
	private String fbMonth = "";
	/**
	 * 1-based page number; page size is fixed at 10 in the request.
	 */
	private int curPage= 1;
	private NewGameSpAdapter newGameSpAdapter;

	private String game_activity;

	@Override
	public View initView(LayoutInflater inflater) {
		View fengcai = View.inflate(context, R.layout.fengcai, null);
		ViewUtils.inject(this, fengcai);
		return fengcai;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		// Read once at start-up; showPopupWindow parses this string each time it opens a popup.
		game_activity = SharedPreferencesUtil.getStringData(context, "game_activity", "");
		initScreenWidth();
		ptl_fengcai.setMode(PullToRefreshBase.Mode.BOTH);
		ptl_fengcai.setOnRefreshListener(FCRefreshListener);
		initData();
	}
	
	PullToRefreshBase.OnRefreshListener2<ListView> FCRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉
			LogUtils.d("下拉");
			// Going back to page 1 makes the success handler clear the list instead of appending
			// to it.
			curPage=1;
			initData();
			// Closes the indicator after 1.5 seconds, whether or not the request has finished.
			ptl_fengcai.postDelayed(new Runnable() {			
				@Override
				public void run() {
					ptl_fengcai.onRefreshComplete();
				}
			}, 1500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉
			LogUtils.d("上拉");
			// curPage is advanced before the request and rolled back if it cannot be sent or
			// fails; a page that returns nothing keeps it, so a later pull-up asks for the next one.
			curPage++;
			initData();
			ptl_fengcai.postDelayed(new Runnable() {			
				@Override
				public void run() {
					ptl_fengcai.onRefreshComplete();
				}
			}, 1500);
		}
	};

	private void initData() {
		if(Utils.hasNetWork(context)==0){
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
			if(curPage>1){
				curPage--;
			}
		}else{
			LogUtils.e("==========fbMonth=========="+fbMonth);
			HttpUtils hu = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("sslx", sslx);
			params.addBodyParameter("fbMonth", fbMonth);
			params.addBodyParameter("pageSize", "10");
			params.addBodyParameter("curPage", String.valueOf(curPage));
			hu.send(HttpRequest.HttpMethod.POST, "http://www.sportsapp.example/app/private/wgw/wgwApp/indexNews", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.e("--赛事风采--"+responseInfo.result);
					FengCaiBean fBean = GsonUtil.jsonToBean(responseInfo.result, FengCaiBean.class);
					// The code is compared as the string "1", and any other value leaves the list
					// untouched.
					if("1".equals(fBean.code)){
						if(fBean.data.size()>0){
							fl_nodata.setVisibility(View.GONE);
							// Page 1 gets a new adapter over the refilled shared list.
							if(1==curPage){
								fList.clear();//每次请求，下拉都先把之前数据清除
								fList.addAll(fBean.data);//请求数据，添加到list
								fAdapter = new FengCaiAdapter(context, fList);//适配器
								ptl_fengcai.setAdapter(fAdapter);//设置适配器
							}else{
								fList.addAll(fBean.data);//上拉刷新，增加之后的数据
							}
							if(fAdapter==null){
								fAdapter = new FengCaiAdapter(context, fList);
								ptl_fengcai.setAdapter(fAdapter);
							}else{
								fAdapter.notifyDataSetChanged();
							}
						}else{
							// The no-data view appears only for an empty first page; an empty
							// later page leaves the rows already loaded.
							if(1==curPage){
								fl_nodata.setVisibility(View.VISIBLE);								
							}
						}
						
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					if(curPage>1){
						curPage--;//未取到的页下次上拉重新请求
					}
				}
			});
		}
		
	}

	@OnClick({R.id.rl_fc_sp,R.id.rl_fc_time})
	private void Click(View v){
		// Each anchor maps to a popup flag: 3 for event type and 4 for publish month.
		switch (v.getId()) {
		case R.id.rl_fc_sp:
			//赛事类型筛选
			iv_fc_sp.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_fc_sp,3);
			break;
		case R.id.rl_fc_time:
			//发布月份筛选
			iv_fc_time.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_fc_time,4);
		default:
			break;
		}
	}

	
	private void showPopupWindow(View anchor,final int flag) {
		// A null result is guarded below: the type list then stays empty and the month list holds
		// only "无限".
		GameActvityBean gBean = GsonUtil.jsonToBean(game_activity, GameActvityBean.class);
		final List<GameActvityBean.GameActvity.DMJ> dList = new ArrayList<GameActvityBean.GameActvity.DMJ>();
		dList.clear();
		if(null!=gBean){
			if(gBean.data.dmj.size()>0){
				// The leading "无限" entry with an empty code clears the type filter; it is added
				// only when the server supplied at least one type. The nested new calls are needed
				// because DMJ is an inner class of an inner class.
				GameActvityBean.GameActvity.DMJ dmj = new GameActvityBean().new GameActvity().new DMJ();
				dmj.name = "无限";
				dmj.manuallycode = "";
				dList.add(dmj);
				dList.addAll(gBean.data.dmj);
			}
		}
		timelist = new ArrayList<String>();
		timelist.clear();
		timelist.add("无限");
		if(null!=gBean){
			for (int j = 0; j < gBean.data.rqlist.length; j++) {
				// Inserting at j+1 appends after "无限"; for rqlist {"A","B"} the list becomes
				// ["无限","A","B"].
				timelist.add(j+1, gBean.data.rqlist[j]);
			}
		}
		final PopupWindow popupWindow = new PopupWindow(context);
		
		View view = LayoutInflater.from(context).inflate(R.layout.game_activity_popupwindow, null);
		final ListView lv1 = (ListView) view.findViewById(R.id.lv1);
		switch (flag) {
		case 3:
			//赛事类型筛选
			newGameSpAdapter = new NewGameSpAdapter(context, dList);
			lv1.setAdapter(newGameSpAdapter);		
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions index dList directly, because the popup list has no header row.
					sslx = dList.get(position).manuallycode;
					tv_fc_sptype.setText(dList.get(position).name);
					curPage = 1;
					initData();
					popupWindow.dismiss();
				}
			});
			break;
		case 4:
			//发布月份筛选
			NewGameTlAdapter nTlAdapter = new NewGameTlAdapter(context,timelist);
			lv1.setAdapter(nTlAdapter);		
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					fbMonth = timelist.get(position);
					if("无限".equals(fbMonth)){
						fbMonth = "";
					}
					tv_fc_time.setText(timelist.get(position));
					curPage = 1;
					initData();
					popupWindow.dismiss();
				}
			});
		default:
			break;
		}

		// The fragment itself is the dismiss listener, so it can reset the arrow icons.
		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);

		// Focusable, outside-touchable and a non-null background together let a tap outside the
		// popup or the Back key close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAsDropDown(anchor);
	}

	private void initScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		Log.v("屏幕宽高", "宽度"+screenWidth+"高度"+screenHeight);
	}

	@Override
	public void onDismiss() {
		// Both arrows are reset because this one listener serves whichever popup is closing.
		iv_fc_sp.setBackgroundResource(R.drawable.down);
		iv_fc_time.setBackgroundResource(R.drawable.down);
	}

}
