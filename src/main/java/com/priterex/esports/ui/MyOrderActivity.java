/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh, filtered by three
 * criteria that are picked from drop-down popups. Each onResume rebuilds the views and state,
 * loads page 1 and attaches the listeners. initdata posts the current filter codes and page
 * number, then appends the returned orders to datas, which the adapter displays. A header pull
 * clears the list and reloads page 1, a footer pull fetches the next page, and a popup choice
 * stores a new filter code and reloads. Tapping an order stores it in GlobalConfig and opens the
 * detail screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.MyAdapter;
import com.priterex.esports.adapter.MyOrderAdapter;
import com.priterex.esports.bean.MyOrderBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.PullToRefreshView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyOrderActivity extends Activity implements View.OnClickListener,
		PopupWindow.OnDismissListener, PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private Context context = this;
	private RelativeLayout rl_myorder1;
	private RelativeLayout rl_myorder2;
	private RelativeLayout rl_myorder3;
	private TextView txt_myorder1;
	private TextView txt_myorder2;
	private TextView txt_myorder3;
	private ListView lv1;
	private ListView lv2;
	private int screenWidth;
	private int screenHeight;
	private ListView myorderlist;
	private MyOrderAdapter orderAdapter;
	private ArrayList<MyOrderBean.Detail.Order> datas;
	/**
	 * The three filter codes sent with every request; each holds the position of the row chosen in
	 * its popup, so 0 stands for the first option listed there.
	 */
	private int ddstate=0;//订单状态
	private int jytype=0;//交易类色
	private int sjfw=0;//时间范围
	private ProgressDialog progressDialog;
	private LinearLayout nodata;
	/**
	 * Page number of the next request, starting at 1; every request asks for pageSize rows.
	 */
	int page=1;
	int pageSize=10;
	private PullToRefreshView mPullToRefreshView;
	private MyAdapter adapter;
	/**
	 * Which header filter (1 to 3) opened the current popup; the popup's item listener reads it to
	 * decide which filter code to set.
	 */
	private int idx;
	private LinearLayout lv1_layout;
	/**
	 * List position to scroll to once a response has been shown: 0 after a header refresh, and the
	 * old row count before a footer load, so with 20 rows loaded the list lands on row 20, the
	 * first row of page 3.
	 */
	int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_myorder);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initScreenWidth();
		initView();
		if(NetworkUtils.isNetWorkAvalible(context)){
			initdata();
		}else{
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		setListen();
	}

	private void initScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Popup height is a fixed 300dp turned into pixels, while its width is the full screen
		// width.
		screenHeight = dip2px(context, 300);
		screenWidth = dm.widthPixels;//获取屏幕宽度
		Log.v("屏幕宽高", "宽度" + screenWidth + "高度"+ screenHeight);
	}

	private void initView() {
		// A fresh list and page 1 on each resume, which drops any results from before.
		datas=new ArrayList<MyOrderBean.Detail.Order>();
		page=1;
		orderAdapter=new MyOrderAdapter(context);
		progressDialog=new ProgressDialog(context);
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		rl_myorder1 = (RelativeLayout) findViewById(R.id.rl_myorder1);
		rl_myorder2 = (RelativeLayout) findViewById(R.id.rl_myorder2);
		rl_myorder3 = (RelativeLayout) findViewById(R.id.rl_myorder3);

		txt_myorder1 = (TextView) findViewById(R.id.txt_myorder1);
		txt_myorder2 = (TextView) findViewById(R.id.txt_myorder2);
		txt_myorder3 = (TextView) findViewById(R.id.txt_myorder3);
		
		myorderlist=(ListView)findViewById(R.id.myorderlist);
		nodata=(LinearLayout) findViewById(R.id.nodata);
		// The empty-state view stays visible until a successful response brings at least one
		// order.
		nodata.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the request from the three filter fields, the page, the page size and the stored
	 * login user name; the same handler serves the first load, header and footer refreshes, and
	 * popup filter changes.
	 */
	private void initdata() {
		RequestParams params=new RequestParams();
		params.put("ddstate", ddstate);
		params.put("jytype", jytype);
		params.put("sjfw", sjfw);
		params.put("curPage", page);
		params.put("pageSize", pageSize);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context,"http://www.sportsapp.example/etiyu/public/mydd/getDdListjson", params, new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				progressDialog.setMessage("获取订单中。。。");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				try{
					MyOrderBean bean = JSON.parseObject(responseString, MyOrderBean.class);
					// Rows are only accepted when the code is 1 and the message equals the exact
					// success text; otherwise the server's message is shown as a toast.
					if(1==bean.getCode()&&"操作成功".equals(bean.getMsg())){
						ArrayList<MyOrderBean.Detail.Order> list=bean.data.list;
						if(list!=null&&list.size()>0){
							nodata.setVisibility(View.GONE);
							// New rows are appended, not swapped in, so footer loads build up the
							// list; callers that start over clear datas before calling.
							datas.addAll(list);
						}
						orderAdapter.setList(datas);
						// The adapter is set again after each response, which resets the scroll
						// position, so setSelection(flag) moves the list back to the first newly
						// loaded row.
						myorderlist.setAdapter(orderAdapter);
						myorderlist.setSelection(flag);
					}else{
						Toast.makeText(context, bean.getMsg(), 1000).show();
					}
					// Both refresh indicators are ended here because this handler cannot tell
					// whether a header or a footer pull started the request.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}catch(Exception e){
					Log.e("ch", "error:"+e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
					UIHelper.ToastError(context, throwable.toString());
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
			}
		});
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);

		rl_myorder1.setOnClickListener(this);
		rl_myorder2.setOnClickListener(this);
		rl_myorder3.setOnClickListener(this);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		myorderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes datas directly, which works because the adapter was given this
				// same list.
				GlobalConfig.setOrder(datas.get(position));
				startActivity(new Intent(context, OrderDetailActivity.class));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_myorder1:
			idx = 1;
			// All three popups drop down beneath the same ll_layout anchor.
			showPopupWindow(findViewById(R.id.ll_layout), 1);
			break;
		case R.id.rl_myorder2:
			idx = 2;
			showPopupWindow(findViewById(R.id.ll_layout), 2);
			break;
		case R.id.rl_myorder3:
			idx = 3;
			showPopupWindow(findViewById(R.id.ll_layout), 3);
			break;
		}
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param view
	 */
	public void showPopupWindow(View view, int menuType) {
		// 创建popupWindow
		final PopupWindow popupWindow = new PopupWindow(context);
		// A new popup and content view are built on every header tap, so no list or selection
		// state carries over from the previous popup.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.windows_popupwindow, null);

		lv1 = (ListView) contentView.findViewById(R.id.lv1);
		lv2 = (ListView) contentView.findViewById(R.id.lv2);

		// 左侧第一个 单独占一条item
		lv1_layout = (LinearLayout) contentView.findViewById(R.id.lv_layout);

		List<String> zhuangtai = null;
		List<String> fenlei = null;
		List<String> time = null;

		switch (menuType) {
		case 1:
			zhuangtai = new ArrayList<String>();
			zhuangtai.add("全部状态");
			zhuangtai.add("未支付");
			zhuangtai.add("预定成功");
			zhuangtai.add("已使用");
			zhuangtai.add("已退订");
			zhuangtai.add("撤销订单");
			// Each option list gets the current header text along with it, and that text reflects
			// the last choice made for that filter.
			adapter = new MyAdapter(context, zhuangtai,txt_myorder1.getText().toString());
			break;
		case 2:
			fenlei = new ArrayList<String>();
			fenlei.add("所有交易");
			fenlei.add("预定场地");
			fenlei.add("使用场地");
			fenlei.add("购物");
			fenlei.add("旅游");
			adapter = new MyAdapter(context, fenlei,txt_myorder2.getText().toString());
			break;
		case 3:
			time = new ArrayList<String>();
			time.add("一个月内");
			time.add("一个月前");
			adapter = new MyAdapter(context, time,txt_myorder3.getText().toString());
			break;
		}

		lv1.setAdapter(adapter);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only clicks from the option list's MyAdapter go on to change a filter.
				if (parent.getAdapter() instanceof MyAdapter) {

					adapter.setSelectItem(position);
					adapter.notifyDataSetChanged();
					lv2.setVisibility(View.INVISIBLE);
					if (lv2.getVisibility() == View.INVISIBLE) {
						lv2.setVisibility(View.VISIBLE);
						// Starting from page 1 with an empty list makes the new filter's results
						// replace the old rows instead of adding to them.
						page=1;
						datas.removeAll(datas);
						switch (idx) {
						case 1:
							if(NetworkUtils.isNetWorkAvalible(context)){
								// The row position becomes the filter code, so picking the fourth
								// status row sends ddstate=3; when there is no network the old
								// code is kept and nothing is requested.
								ddstate=position;
								initdata();
							}else{
							Toast.makeText(context, "网络未连接", 1000).show();
							}
							break;
						case 2:
							if(NetworkUtils.isNetWorkAvalible(context)){
								jytype=position;
								initdata();
							}else{
								Toast.makeText(context, "网络未连接", 1000).show();
								}
							break;
						case 3:
							if(NetworkUtils.isNetWorkAvalible(context)){
								sjfw=position;
								initdata();
							}else{
								Toast.makeText(context, "网络未连接", 1000).show();
								}
							break;
						}
						// The chosen option's text replaces the header label for that filter
						// before the popup closes.
						String name = (String) parent.getAdapter().getItem(
								position);
						setHeadText(idx, name);
						popupWindow.dismiss();
					}
				}
			}
		});

		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(screenHeight);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Setting a background together with outside-touchable and focusable lets a touch outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAsDropDown(view);
	}

	// 处理选中条目的点击后的头部文字表现
	private void setHeadText(int idx, String text) {
		switch (idx) {
		case 1:
			txt_myorder1.setText(text);
			break;
		case 2:
			txt_myorder2.setText(text);
			break;
		case 3:
			txt_myorder3.setText(text);
			break;
		}
	}


	@Override
	public void onDismiss() {
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 300dp at density 2.0 gives 600.5,
	 * which the int cast truncates to 600.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(NetworkUtils.isNetWorkAvalible(context)){
			// The next page is requested, and flag keeps the current row count so the list scrolls
			// to where the new rows start.
			page++;
			flag = datas.size();
			initdata();
		}else{
			Toast.makeText(context, "网络未连接", 1000).show();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(NetworkUtils.isNetWorkAvalible(context)){
			// Page 1 and scroll position 0 are restored, and the list is emptied so the reload
			// replaces every row.
			page=1;
			flag = 0;
			datas.removeAll(datas);
			initdata();
		}else{
			Toast.makeText(context, "网络未连接", 1000).show();
		}
	}
}
