/*
 * Lists the user's clubs in three swipeable tabs (created, managed, joined), each a ViewPager page
 * holding a ListView and an empty-state view. On every onResume with network, initView and
 * initdata rebuild the tab strip and pager adapter, restore the page index and post the username.
 * A successful reply fills hzlist, glylist and hylist, and saveData binds each non-empty list to
 * its page. setListen runs after initdata in the same onResume, so its row-click handlers attach
 * to the freshly inflated pages. Without network only the back button is wired.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.MyClubAdapter;
import com.priterex.esports.bean.MyClubBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.PagerSlidingTabStrip;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的俱乐部
 */
public class MyClubActivity extends Activity implements View.OnClickListener {
	private Context context = this;// 上下文对象
	private ProgressDialog progressDialog;// 加载框
	private PagerSlidingTabStrip tabs;// pagertab
	private ViewPager viewPager;// Viewpager
	private int currentColor = 0xff17bffe;
	private MyPagerAdapter adapter;// Viewpager适配器
	/**
	 * The length of this array sets the page count, and saveData relies on its order: page 0
	 * created, page 1 managed, page 2 joined.
	 */
	private String[] titles = { "我创建的", "我管理的", "我参加的" };
	private ArrayList<String[]> hzlist;//我创建的俱乐部list
	private ArrayList<String[]> glylist;//管理员list
	private ArrayList<String[]> hylist;//会员list
	/**
	 * Read in initView before initdata installs a new adapter, so returning to the screen reopens
	 * the tab the user was on.
	 */
	private int currentItem;//viewpager当前Item
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_myclub);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// All view and data setup sits inside this check, so a resume without network leaves the
		// previous pages, if any, untouched.
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initView();
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		setListen();
	}

	/**
	 * 找控件
	 */
	private void initView() {
		progressDialog = new ProgressDialog(context);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		tabs.setSelectedTextColor(getResources().getColor(R.color.blue));
		tabs.setBackgroundResource(R.color.white);
		currentItem=viewPager.getCurrentItem();
	}

	/**
	 * 设置数据
	 */
	private void initdata() {
		// Each resume builds a new adapter that inflates three new pages, which is why setListen
		// must run again afterwards to reach their ListViews.
		adapter = new MyPagerAdapter(context, titles);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(currentItem);
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context,
				"http://www.clubsite.example/app/public/club/myclubjson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog.setMessage("获取俱乐部中。。。");
						progressDialog.show();
						// The spinner stays up until the reply or failure callback dismisses it,
						// and touches outside it do not close it.
						progressDialog.setCanceledOnTouchOutside(false);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Any exception from parsing or from a missing data field is only logged,
						// and every page keeps its empty-state view.
						try {
							MyClubBean result = JSON.parseObject(responseString,MyClubBean.class);
							if (1 == result.getCode()&& "操作成功".equals(result.getMsg())) {
								hzlist = result.data.hzlist;
								glylist = result.data.glylist;
								hylist = result.data.hylist;
								saveData();
							} else {
								Toast.makeText(context, result.getMsg(), 1000).show();
							}
						} catch (Exception e) {
							Log.e("ch", "error:" + e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}

	private void saveData() {
		List<View> views = adapter.views;
		
		// A null or empty list skips its page, leaving that page's nodata view showing; otherwise
		// the MyClubAdapter mode is the page index plus one (1, 2, 3).
		if (hzlist != null&&hzlist.size()>0) {
			ListView list=(ListView) views.get(0).findViewById(R.id.list);
			// This local adapter shadows the pager adapter field, and only the ListView keeps a
			// reference to it.
			MyClubAdapter adapter=new MyClubAdapter(context,1);
			adapter.setList(hzlist);
			list.setAdapter(adapter);
			views.get(0).findViewById(R.id.nodata).setVisibility(View.GONE);
		}
		if (glylist != null&&glylist.size()>0) {
			ListView list=(ListView) views.get(1).findViewById(R.id.list);
			MyClubAdapter adapter=new MyClubAdapter(context,2);
			adapter.setList(glylist);
			list.setAdapter(adapter);
			views.get(1).findViewById(R.id.nodata).setVisibility(View.GONE);
		}
		if (hylist != null&&hylist.size()>0) {
			ListView list=(ListView) views.get(2).findViewById(R.id.list);
			MyClubAdapter adapter=new MyClubAdapter(context,3);
			adapter.setList(hylist);
			list.setAdapter(adapter);
			views.get(2).findViewById(R.id.nodata).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置监听
	 */
	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		// 无网络时页面尚未创建
		if (adapter == null) {
			return;
		}
		List<View> views = adapter.views;
		for (View view : views) {
			// Listeners can be attached before any data arrives, because saveData only calls
			// setAdapter on these same ListViews and does not replace them.
			ListView listView = (ListView) view.findViewById(R.id.list);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
						long id) {
						// A tap toggles the tapped row's ll_myclub section between GONE and
						// VISIBLE.
						LinearLayout ll_myclub =(LinearLayout) itemView.findViewById(R.id.ll_myclub);
						if (View.GONE==ll_myclub.getVisibility()) {
							ll_myclub.setVisibility(View.VISIBLE);
						}else {
							ll_myclub.setVisibility(View.GONE);
						}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Holds a fixed list of page views created up front. instantiateItem attaches the stored view
	 * for a position and returns it as the page key, which is why isViewFromObject can compare by
	 * identity.
	 */
	public class MyPagerAdapter extends PagerAdapter  {
		public LayoutInflater inflater;
		public final String[] TITLES;
		public List<View> views;

		public MyPagerAdapter(Context context, String[] titles) {
			TITLES = titles;
			views = new ArrayList<View>();
			inflater = LayoutInflater.from(context);
			for (int i = 0; i < titles.length; i++) {
				View view = inflater.inflate(R.layout.ui_myclub_viewpage, null);
				views.add(view);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is looked up by position rather than by the object argument; this is the
			// same view that instantiateItem returned.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

	}
	

}
