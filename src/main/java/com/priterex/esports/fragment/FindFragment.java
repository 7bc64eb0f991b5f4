/*
 * Shows a paged list of coaches fetched from a server, filtered by four dropdown bars for sport
 * type, region, teaching age and price. initdata loads the filter options into display lists and
 * matching code lists. initZJLdata posts the current page and the four filter codes, then appends
 * the results to datas, which backs findAdapter. Choosing a filter or pulling down resets page to
 * 1, clears datas and refetches, while pulling up asks for the next page. The userCode returned
 * with each response decides whether tapping a coach opens course publishing or the coach's detail
 * screen.
 */
package com.priterex.esports.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.FindAdapter;
import com.priterex.esports.adapter.MyAdapter;
import com.priterex.esports.adapter.SubAdapter;
import com.priterex.esports.bean.ListZJLTypeBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.bean.SearchInfo;
import com.priterex.esports.bean.SportType;
import com.priterex.esports.bean.ZJL;
import com.priterex.esports.ui.CoachActivity;
import com.priterex.esports.ui.CoachAddActivity;
import com.priterex.esports.ui.CoachHomeActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.PublishCourseActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.views.PullToRefreshView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The fragment is its own listener for clicks, popup dismissal and both pull-to-refresh
 * directions; setListen registers it for all of these.
 */
public class FindFragment extends com.priterex.esports.base.BaseFragment implements View.OnClickListener,PopupWindow.OnDismissListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private RelativeLayout rl_find1;
	private RelativeLayout rl_find2;
	private RelativeLayout rl_find3;
	private RelativeLayout rl_find4;
	private View mRootView;
	private ProgressDialog progressDialog;
	private ArrayList<SportType> ydlist;//运动类型列表
	private ArrayList<SearchInfo> Xzqylist;
	private ArrayList<SportType> jllist;//教龄列表
	private ArrayList<SportType> jglist;//价格列表
	private TextView txt_find1;
	private TextView txt_find2;
	private TextView txt_find3;
	private TextView txt_find4;
	/**
	 * Despite the name, this holds 300dp converted to pixels and is used only as the popup height.
	 */
	private int screenHeight;//屏幕宽高
	/**
	 * This is the full display width in pixels and is used as the popup width.
	 */
	private int screenWidth;//屏幕宽高
    private ListView lv1; 
    private ListView lv2;
    private LinearLayout lv1_layout;
    private ListView findlist;
    private FindAdapter findAdapter;
    /**
     * This is the same list instance handed to findAdapter, so it is changed in place and then the
     * adapter is notified.
     */
    public ArrayList<ZJL.ZjlBean> datas;
    private MyAdapter adapter;
    private SubAdapter subAdapter;
    /**
     * Each display list starts with "不限" at index 0, so list position p maps to entry p-1 of the
     * matching code list.
     */
    private List<String> types,quyus,jls,jgs;//列表显示
    /**
     * Row i holds the sub-areas of region Xzqylist.get(i-1). Row 0, which matches "不限", is null,
     * and so is the row of any region without sub-areas. Other rows start with "全区" followed by
     * the sub-area names.
     */
    private String[][] shangquans;//列表显示
    /**
     * This is the index into Xzqylist of the region whose sub-areas lv2 is showing; the lv2 click
     * listener reads it.
     */
    private int locat;
    /**
     * The click handler sets this before showPopupWindow, and the popup's item listener reads it,
     * so it must match the flag passed in.
     */
    private int idx;//判断显示的内容1运动类型  2区域 3教龄 4课程价格
    /**
     * Each filter code is set to "" when "不限" is picked and stays null until any choice is made.
     */
    private String ydcode;//运动类型编码
    private String sqtype;//区域编码
    private String jl;//教龄编码
    private String jg;//价格编码
    private LinearLayout nodata;
    /**
     * This comes from each list response and from CoachActivity's result, and it is compared with
     * an item's hyid on tap.
     */
    private String userCode;
    /**
     * Pages are 1-based; any filter change or pull-down resets this to 1.
     */
    private int page = 1;//当前页
	private PullToRefreshView mPullToRefreshView;
	private Context context;
	/**
	 * The stored context is used for dialogs, adapters, requests and intents throughout.
	 */
	public FindFragment(Context context){
		this.context = context;
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// initScreenWidth runs before any popup needs its size. initView runs before setListen
		// because the listeners attach to views it finds. No data is requested here; loading
		// starts in onresume.
		mRootView =  inflater.inflate(R.layout.frag_find, container, false);
        initScreenWidth();
		initView();
		setListen();
		return mRootView;
	}
	
	private void initScreenWidth(){
	    DisplayMetrics dm = new DisplayMetrics();
	    dm = getResources().getDisplayMetrics();
	    // For example, at density 2.0 this gives 300*2+0.5 = 600.5, truncated to 600 pixels.
	    screenHeight = dip2px(context,300);
	    screenWidth = dm.widthPixels;
	    Log.v("屏幕宽高", "宽度"+screenWidth+"高度"+screenHeight);
	}

	private void initView(){
		mPullToRefreshView = (PullToRefreshView) mRootView.findViewById(R.id.main_pull_refresh_view);
		rl_find1 = (RelativeLayout) mRootView.findViewById(R.id.rl_find1);
		rl_find2 = (RelativeLayout) mRootView.findViewById(R.id.rl_find2);
		rl_find3 = (RelativeLayout) mRootView.findViewById(R.id.rl_find3);
		rl_find4 = (RelativeLayout) mRootView.findViewById(R.id.rl_find4);
		txt_find1 = (TextView) mRootView.findViewById(R.id.txt_find1);
		txt_find2 = (TextView) mRootView.findViewById(R.id.txt_find2);
		txt_find3 = (TextView) mRootView.findViewById(R.id.txt_find3);
		txt_find4 = (TextView) mRootView.findViewById(R.id.txt_find4);
		findlist = (ListView) mRootView.findViewById(R.id.findlist);
		nodata = (LinearLayout) mRootView.findViewById(R.id.nodata);
		// The empty-state view stays shown until a response brings at least one coach.
		nodata.setVisibility(View.VISIBLE);
		findAdapter = new FindAdapter(context);
		datas = new ArrayList<ZJL.ZjlBean>();
		// Because the adapter holds datas itself, later addAll or removeAll calls plus
		// notifyDataSetChanged refresh the list.
		findAdapter.setList(datas);
		findlist.setAdapter(findAdapter);		
	}
    
	/**
	 * This also creates progressDialog, which initZJLdata's onStart uses, so it must run before
	 * any coach request.
	 */
	private void initdata(){// 加载筛选条件
		progressDialog = new ProgressDialog(context); 
        RequestParams params = new RequestParams();
         String url  = "http://www.coachhub.example/sportsapp/public/sportsapp/zjl/jlzcxx/searchlistjson";
        HttpHelper.post(context, url, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    	 ResultConsel result = new ResultConsel();
					 try {
						 result = JSON.parseObject(responseString,ResultConsel.class);
						 // The response's data field is itself a JSON string, so it is parsed a
						 // second time into the filter bean.
						 ListZJLTypeBean list = JSON.parseObject(result.getData(),ListZJLTypeBean.class);
						 ydlist = (ArrayList<SportType>) list.getYdlxlist();
						 types = new ArrayList<String>();
						 types.add("不限");
						 for(SportType type:ydlist){
							 types.add(type.getName());
						 }
						 Xzqylist  = (ArrayList<SearchInfo>) list.getXzqydata();
						 quyus = new ArrayList<String>();
						 quyus.add("不限");
						 // The extra row keeps indices aligned with quyus. With 3 regions, quyus
						 // has 4 entries and shangquans has 4 rows, and row 2 belongs to
						 // Xzqylist.get(1).
						 shangquans = new String[Xzqylist.size()+1][];
						 shangquans[0] = null;
						 for(int i = 1;i<=Xzqylist.size();i++){
							 SearchInfo info = Xzqylist.get(i-1);
							 quyus.add(info.getName());
							 if(info.getSqlist()!=null && info.getSqlist().size()>0){
								 // A region with 2 sub-areas gets a 3-slot row: "全区", then the two
								 // names.
								 shangquans[i] = new String[info.getSqlist().size()+1];
								 shangquans[i][0] = "全区";
								 ArrayList<SportType> sqlist = (ArrayList<SportType>) info.getSqlist();
								 for(int j = 0;j<sqlist.size();j++){
									 shangquans[i][j+1] = sqlist.get(j).getName();
								 }
							 }else{
								 shangquans[i] = null;
							 }
						 }
						 jllist = (ArrayList<SportType>) list.getJllxlist();
						 jls = new ArrayList<String>();
						 jls.add("不限");
						 for(SportType type:jllist){
							 jls.add(type.getName());
						 }
						 jglist = (ArrayList<SportType>) list.getJglxlist();
						 jgs = new ArrayList<String>();
						 jgs.add("不限");
						 for(SportType type:jglist){
							 jgs.add(type.getName());
						 }
					 } catch (Exception e) {
						 Log.e("ch", "error:"+e.toString());
					 }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                         
                    }
                });
	}
	
	/**
	 * Requests one page of 10 coaches with the current filter codes. Results are appended, so
	 * callers that want a fresh query clear datas and set page to 1 first.
	 */
	private void initZJLdata(){
		RequestParams params = new RequestParams();
		params.put("curPage", page);
		params.put("pageSize", 10); 
		params.put("ydlx", ydcode);  
		params.put("city", sqtype); 
		params.put("age", jl); 
		params.put("jg", jg);
		// The username comes from the global login state and is sent as "" when logged out.
		if(GlobalConfig.VALUE_ISLOGIN){
			params.put("username", GlobalConfig.VALUE_LOGINUSER);
		}else{
			params.put("username","");
		}
		String url = "http://www.coachhub.example/sportsapp/public/sportsapp/zjl/jlzcxx/jlzclist";
		HttpHelper.post(context, url, params,
		        new TextHttpResponseHandler() {
			@Override
	        public void onStart() {
	        	 // This relies on progressDialog having been created by initdata.
	        	 progressDialog.setMessage("获取教练中。。。");
	       	  	 progressDialog.show();
	       	  	 progressDialog.setCanceledOnTouchOutside(false);
	        }

	        @Override
	        public void onSuccess(int statusCode, Header[] headers, String responseString) {
	       	 if(progressDialog.isShowing()){
	       		 progressDialog.dismiss();
	       	 }
	       	 // Both refresh indicators are ended, whichever gesture started the request.
	       	 mPullToRefreshView.onHeaderRefreshComplete();
	       	 mPullToRefreshView.onFooterRefreshComplete();
				try {
					ResultConsel result = new ResultConsel();
					result = JSON.parseObject(responseString,ResultConsel.class);
					// Success requires code 1 and the exact message "操作成功"; anything else shows
					// the server's message in a toast.
					if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
						ZJL bean = JSON.parseObject(result.getData(),ZJL.class);
						userCode = bean.usercode;
						// An empty page keeps the items already loaded. nodata is shown only when
						// nothing has loaded at all, so pulling up past the last page leaves the
						// list as it is.
						if (bean.list!=null && bean.list.size()>0) {
							nodata.setVisibility(View.GONE);
							datas.addAll(bean.list);//添加集合
							findAdapter.notifyDataSetChanged();
						}else if(datas.size()==0){
							nodata.setVisibility(View.VISIBLE);
						}
						
					}else{
						Toast.makeText(context, result.getmsg(), 1000).show();
					}
				} catch (Exception e) {
					Log.e("ch", "error:"+e.toString());
				}
	        }

	        @Override
	        public void onFailure(int statusCode, Header[] headers,
	                              String responseString, Throwable throwable) {
	        	if(progressDialog.isShowing()){
			   		progressDialog.dismiss();
			   	}
	        	mPullToRefreshView.onHeaderRefreshComplete();
   				mPullToRefreshView.onFooterRefreshComplete();
	        }
	    });	
	}
	
	private void setListen(){
		mRootView.findViewById(R.id.head).setOnClickListener(this);
		mRootView.findViewById(R.id.add).setOnClickListener(this);
		rl_find1.setOnClickListener(this);
		rl_find2.setOnClickListener(this);
		rl_find3.setOnClickListener(this);
		rl_find4.setOnClickListener(this);
		//下拉刷新监听
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		//ListView点击监听
		findlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String code = datas.get(position).hyid;
				// An item whose hyid equals userCode is the user's own entry and opens
				// PublishCourseActivity. Any other item opens CoachActivity with request code 1,
				// whose result updates userCode in onActivityResult.
				if(code.equals(userCode)){
					Intent intent = new Intent();
					intent.setClass(context, PublishCourseActivity.class);
					intent.putExtra("jlid", code);
					startActivity(intent);
				}else{
					Intent intent = new Intent();	
					intent.setClass(context, CoachActivity.class);
					intent.putExtra("id", datas.get(position).id);
					intent.putExtra("code", code);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head:
			Intent intent = new Intent();
			intent.setClass(context, CoachHomeActivity.class);
			startActivity(intent);
			break;
		case R.id.add:// 添加教练信息
			if(GlobalConfig.VALUE_ISLOGIN){
				Intent intent2 = new Intent();
				intent2.setClass(context, CoachAddActivity.class);
				startActivity(intent2);
			}else{
				Intent intent2 = new Intent();
				intent2.setClass(context, LoginActivity.class);
				intent2.putExtra("where", 1);
				startActivity(intent2);
			}
			break;
		case R.id.rl_find1:
			// idx is set before the popup opens so its item listener knows which filter is being
			// chosen.
			idx = 1;
			showPopupWindow(mRootView.findViewById(R.id.ll_layout),1);
			break;
		case R.id.rl_find2:
			idx = 2;
			showPopupWindow(mRootView.findViewById(R.id.ll_layout),2);
			break;
		case R.id.rl_find3:
			idx = 3;
			showPopupWindow(mRootView.findViewById(R.id.ll_layout),3);
			break;
		case R.id.rl_find4:	
			idx = 4;
			showPopupWindow(mRootView.findViewById(R.id.ll_layout),4);
			break;
		}
	}
	
	/**
	 * 显示popupWindow的方法
	 */
	public void showPopupWindow(View anchor,int flag) {
		// A new popup is built on each call, and the fields lv1, lv2, lv1_layout and adapter are
		// overwritten, so the listeners act on the latest popup. MyAdapter is given the bar's
		// current header text along with the option list.
		final PopupWindow popupWindow = new PopupWindow(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.windows_popupwindow, null);
        lv1 = (ListView) contentView.findViewById(R.id.lv1);
        lv2 = (ListView) contentView.findViewById(R.id.lv2);
        lv1_layout = (LinearLayout) contentView.findViewById(R.id.lv_layout);
		// If flag is outside 1–4, adapter keeps whatever the previous popup set.
		switch (flag) {
		case 1:
			adapter = new MyAdapter(context, types,txt_find1.getText().toString());
			break;
		case 2:
			adapter = new MyAdapter(context, quyus,txt_find2.getText().toString());
			break;
		case 3:
			adapter = new MyAdapter(context, jls,txt_find3.getText().toString());
			break;
		case 4:
			adapter = new MyAdapter(context, jgs,txt_find4.getText().toString());
			break;
		}
		lv1.setAdapter(adapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			if (parent.getAdapter() instanceof MyAdapter) {
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
                lv2.setVisibility(View.INVISIBLE);
                if(lv2.getVisibility()==View.INVISIBLE){
                	lv2.setVisibility(View.VISIBLE);
                switch (idx) {
					case 1:
						// Position 0 is "不限" and clears the filter with "". Otherwise position-1
						// indexes ydlist, so position 3 reads ydlist.get(2).
						if(position!=0){
							 ydcode = ydlist.get(position-1).getManuallycode();
						}else{
							ydcode = "";
						}
						page = 1;
						datas.removeAll(datas);
						findAdapter.notifyDataSetChanged();
						initZJLdata();
						break;
					case 2:
						lv1_layout.getLayoutParams().width = 0;
						// A region with sub-areas does not filter yet: it fills lv2 and stores
						// locat = position-1 for the sub-area listener. "不限", or a region without
						// sub-areas, sets sqtype and refetches at once.
						if(shangquans[position]!=null){
							subAdapter = new SubAdapter(context, shangquans[position]);
							locat = position-1;
						}else{
							if(position!=0){
								sqtype = Xzqylist.get(position-1).getManuallycode();
							}else{
								sqtype = "";
							}
							subAdapter = null;
							page = 1;
							datas.removeAll(datas);
							findAdapter.notifyDataSetChanged();
							initZJLdata();
						}
						break;
					case 3:
						if(position!=0){
							jl = jllist.get(position-1).getManuallycode();
						}else{
							jl = "";
						}
						page = 1;
						datas.removeAll(datas);
						findAdapter.notifyDataSetChanged();
						initZJLdata();
						break;
					case 4:
						if(position!=0){
							jg = jglist.get(position-1).getManuallycode();
						}else{
							jg = "";
						}
						page = 1;
						datas.removeAll(datas);
						findAdapter.notifyDataSetChanged();
						initZJLdata();
						break;
				}
                // subAdapter is non-null only when a region with sub-areas was just picked,
                // because it is cleared after a sub-area choice, on the other region branch and on
                // dismiss.
                if(subAdapter!=null){
                	lv2.setAdapter(subAdapter);
                	subAdapter.notifyDataSetChanged();
	    			   lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
				                  String tmp = (String) parent.getAdapter().getItem(position);
				                  // Sub-position 0 is "全区": it filters by the whole region's code
				                  // and puts the region's name in the header. Other positions
				                  // index the region's sub-list at position-1, so position 2 reads
				                  // getSqlist().get(1).
				                  if(position!=0){
				                	  sqtype = Xzqylist.get(locat).getSqlist().get(position-1).getManuallycode();//////////////////区域编码
				                  }else{
				                	  sqtype = Xzqylist.get(locat).getManuallycode();//////////////////区域编码
				                	  tmp = Xzqylist.get(locat).getName();
				                  }
				                  setHeadText(idx,tmp);
				                  page = 1;
				                  datas.removeAll(datas);
				                  findAdapter.notifyDataSetChanged();
				                  initZJLdata();
				                  popupWindow.dismiss();
				                  // This is cleared so the next selection does not reuse this
				                  // region's sub-area list.
				                  subAdapter = null;
							}
	    			    });
            	}else{//如果为空
            		// For a plain choice, the request has already started in the switch above, so
            		// only the header text and dismissal remain.
            		String tmp = (String) parent.getAdapter().getItem(position);
        			setHeadText(idx, tmp);
        			popupWindow.dismiss();
            	}
            }
           }
		  }
		});
		popupWindow.setOnDismissListener(this);
		// The popup spans the full width, is 300dp tall and drops below ll_layout.
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(screenHeight);
		popupWindow.setContentView(contentView);
		// Together with the background drawable set below, focusable and outside-touchable let a
		// touch outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAsDropDown(anchor);
		}
	
   /**
    * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
    */
   public int dip2px(Context context, float dpValue) {
	      final float scale = context.getResources().getDisplayMetrics().density;
	      return (int) (dpValue * scale + 0.5f);
	 }
	/**
	 * Clearing subAdapter keeps a sub-area list from carrying over into the next popup.
	 */
	public void onDismiss() {
		subAdapter = null;
	}
	
	/**
	 * Picking "不限" restores the bar's placeholder label instead of showing "不限" in the header.
	 */
	private void setHeadText(int idx,String name){
		switch (idx) {
		case 1:
			if("不限".equals(name))
				name = "类型";
			txt_find1.setText(name);
			break;
		case 2:
			if("不限".equals(name))
				name = "地区";
			txt_find2.setText(name);
			break;
		case 3:
			if("不限".equals(name))
				name = "教龄";
			txt_find3.setText(name);
			break;
		case 4:
			if("不限".equals(name))
				name = "价格";
			txt_find4.setText(name);
			break;
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is appended to the existing items.
		++page;
		initZJLdata();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down restarts from page 1 with the current filters.
		page = 1;
		datas.removeAll(datas);
		findAdapter.notifyDataSetChanged();
		initZJLdata();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the CoachActivity launch. On RESULT_OK, the returned usercode
		// replaces userCode for the own-entry check.
		if(1 == requestCode){
			if (getActivity().RESULT_OK == resultCode) {
				userCode = data.getStringExtra("usercode");
			}
		}
    }
    
    /**
     * Shows a toast when there is no network. With coaches already listed, it refreshes them in
     * place; otherwise it performs the first load.
     */
    public void onresume(){
    	if(!NetworkUtils.isNetWorkAvalible(context)){
    		Toast.makeText(this.context, "网络未连接", 1000).show();
    	}else{
    		// With items already listed, a single request for page 1 with pageSize equal to
    		// datas.size() reloads everything shown, and page is left unchanged. For example, 25
    		// items loaded over 3 pages give one request of 25, and the next pull-up still asks
    		// for page 4 of 10.
    		if(datas!=null && datas.size()!=0){
	   			RequestParams params = new RequestParams();
	   			params.put("curPage", 1);
	   			params.put("pageSize", datas.size()); 
	   			params.put("ydlx", ydcode);  
	   			params.put("city", sqtype); 
	   			params.put("age", jl); 
	   			params.put("jg", jg);
	   			if(GlobalConfig.VALUE_ISLOGIN){
	   				params.put("username", GlobalConfig.VALUE_LOGINUSER);
	   			}else{
	   				params.put("username","");
	   			}
	   			String url = "http://www.coachhub.example/sportsapp/public/sportsapp/zjl/jlzcxx/jlzclist";
	   			HttpHelper.post(this.context, url, params,new TextHttpResponseHandler() {
	   					@Override
	   			        public void onStart() {
	   			        	 progressDialog.setMessage("获取教练中。。。");
	   			       	  	 progressDialog.show();
	   			       	  	 progressDialog.setCanceledOnTouchOutside(false);
	   			        }
	   					
	   					@Override
	   			        public void onSuccess(int statusCode, Header[] headers, String responseString) {
	   			       	 if(progressDialog.isShowing()){
	   			       		 progressDialog.dismiss();
	   			       	 }
	   						try {
	   							ResultConsel result = new ResultConsel();
	   							result = JSON.parseObject(responseString,ResultConsel.class);
	   							if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
	   								ZJL bean = JSON.parseObject(result.getData(),ZJL.class);
	   								userCode = bean.usercode;
	   								mPullToRefreshView.onHeaderRefreshComplete();
	   								mPullToRefreshView.onFooterRefreshComplete();
	   								if (bean.list!=null && bean.list.size()>0) {
	   									// The list is replaced only when the response has items,
	   									// so an empty response keeps the old entries.
	   									datas.clear();
	   									nodata.setVisibility(View.GONE);
	   									datas.addAll(bean.list);
	   									findAdapter.notifyDataSetChanged();
	   								}
	   							}else{
	   								Toast.makeText(context, result.getmsg(), 1000).show();
	   							}
	   						} catch (Exception e) {
	   							Log.e("ch", "error:"+e.toString());
	   						}
	   			        }

	   			        @Override
	   			        public void onFailure(int statusCode, Header[] headers,
	   			                              String responseString, Throwable throwable) {
	   			        		if(progressDialog.isShowing()){
	   					   			progressDialog.dismiss();
	   					   		}
	   			        	mPullToRefreshView.onHeaderRefreshComplete();
	   		   				mPullToRefreshView.onFooterRefreshComplete();
	   			        }
	   			    });	
    		}else{
    			// initdata runs first because it creates progressDialog, which initZJLdata's
    			// onStart uses.
    			initdata();
    			initZJLdata();
    		}
    	}
    }
}
