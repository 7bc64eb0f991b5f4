/*
 * Builds a venue home screen: a rotating image gallery, a paged grid of sport types with indicator
 * dots, and a list of popular venues. After the layout is inflated and views are bound, one POST
 * request fills all three from a single JSON response. If the response has no images, the gallery
 * falls back to bundled drawables. Each successful load replaces sportTypes, bestVenues, viewList
 * and dots, and the click listeners read those fields when tapped. A venue tap opens a detail
 * screen with its sitecode; a sport-type cell or the title bar opens the search screen.
 */
package com.priterex.esports.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.VenueBestAdapter;
import com.priterex.esports.adapter.VenueTypeAdapter;
import com.priterex.esports.base.BaseFragment;
import com.priterex.esports.bean.BestVenue;
import com.priterex.esports.bean.ImageNew;
import com.priterex.esports.bean.ListBestVenueBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.bean.SportType;
import com.priterex.esports.ui.SearchActivity;
import com.priterex.esports.ui.VenueDetailActivity;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.views.AllListView;
import com.priterex.esports.views.MyPagerGalleryView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class VenueFragment extends BaseFragment implements OnClickListener {
	private View mRootView;
	private AllListView allList;
	private MyPagerGalleryView imagesGallery; // 首页滚动图片
	private LinearLayout pointLayout; // 滚动图标点点
	private LinearLayout title;
	private int[] imageId = new int[] { R.drawable.lunbo3, R.drawable.lunbo2, R.drawable.lunbo1 };
	private FrameLayout fl_lunbo;
	private ViewPager mViewPager;
	private ArrayList<View> dots;// 运动分类分页的点
	/**
	 * Index of the currently highlighted dot, so onPageSelected can reset that dot before focusing
	 * the new one.
	 */
	private int oldPosition = 0;// 记录上一次点的位置
	private List<View> viewList;
	private ViewPagerAdapter adapter;
	private ArrayList<SportType> sportTypes;
	private ArrayList<BestVenue> bestVenues;
	private VenueBestAdapter venueBestAdapter;
	private ProgressDialog progressDialog;
	private Context context;
	private ArrayList<String> names;

	/**
	 * The stored Context is used for every dialog, toast, inflater and Intent in this class
	 * instead of the fragment's own host lookup.
	 */
	public VenueFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.frag_venue, container, false);
		// A fresh dialog is made per view creation; the request's onStart shows it and both result
		// callbacks dismiss it.
		progressDialog = new ProgressDialog(context);
		initView();
		// Data loads only when the network check passes, but listeners are attached either way, so
		// the screen stays tappable even when empty.
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		// Must follow initView, because it dereferences title, mViewPager and allList.
		setListen();

		return mRootView;
	}

	private void setListen() {
		title.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only fires once a pager adapter is set, which happens in the same branch that
				// builds dots, so dots is populated by then.
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		allList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The list position indexes bestVenues directly, so bestVenues must match the data in the
				// adapter currently set on allList.
				intent.putExtra("sitecode", bestVenues.get(position).getSitecode());
				intent.setClass(context, VenueDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * This runs after every successful load, even when sportTypes was empty. In that case viewList can
	 * still be null or hold the pages from an earlier load.
	 */
	protected void setSportTypeListen() {
		for (int i = 0; i < viewList.size(); i++) {
			final int page = i;
			GridView view = (GridView) viewList.get(i).findViewById(R.id.list);
			view.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// Page index times six plus the grid position maps back into sportTypes. This
					// relies on the same six-per-page slicing used when the grids were built, so
					// both places must change together.
					intent.putExtra("ydcode", sportTypes.get(page * 6 + position).getManuallycode());
					intent.putExtra("ydname", sportTypes.get(page * 6 + position).getName());
					intent.setClass(context, SearchActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	private void initdata() {

		RequestParams params = new RequestParams();
		// The request is asynchronous: onStart runs first, then exactly one of onSuccess or
		// onFailure runs.
		HttpHelper.post(context, "http://www.sports-portal.example/app/public/cggl/indexcglistjson", params,
				new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				progressDialog.setMessage("正在加载中……");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The response is parsed twice: first into an envelope, then its data string into
				// the venue bean. Any exception here is caught below and logged, which skips every
				// UI step after the failing point.
				ResultConsel result = new ResultConsel();
				try {
					result = JSON.parseObject(responseString, ResultConsel.class);
					ListBestVenueBean list = JSON.parseObject(result.getData(), ListBestVenueBean.class);
					ArrayList<ImageNew> imageNews = (ArrayList<ImageNew>) list.getImagenews();

					// 场馆图片
					if (imageNews != null && imageNews.size() != 0) {
						String[] imageStrs = new String[imageNews.size()];
						for (int i = 0; i < imageNews.size(); i++) {
							imageStrs[i] = imageNews.get(i).getFilepath();
						}
						// Passing URLs with null drawable ids versus null URLs with drawable ids
						// selects which source the gallery shows.
						imagesGallery.start(context, imageStrs, null, 3000, pointLayout, R.drawable.dot_focus,
								R.drawable.dot_nomal);
					} else {
						imagesGallery.start(context, null, imageId, 3000, pointLayout, R.drawable.dot_focus,
								R.drawable.dot_nomal);
					}
					// 运动分类

					sportTypes = (ArrayList<SportType>) list.getYdlist();
					if (sportTypes != null && sportTypes.size() != 0) {
						// Pages hold six types each. For example, 14 types gives 14/6 = 2 plus one
						// for the remainder of 2, so 3 pages. 12 types gives exactly 2 pages, and
						// 4 types gives 0, which is raised to 1.
						int pageCount = sportTypes.size() / 6;
						/**
						 * 运动分类
						 */

						if (pageCount == 0) {
							pageCount = 1;
						} else {
							pageCount += sportTypes.size() % 6 == 0 ? 0 : 1;
						}
						names = new ArrayList<String>();
						for (int i = 0; i < sportTypes.size(); i++) {
							names.add(sportTypes.get(i).getName());
						}
						// Eight indicator views are fixed in the layout; only the first pageCount
						// are made visible and reset to the normal background.
						dots = new ArrayList<View>();
						dots.add(mRootView.findViewById(R.id.dot_1));
						dots.add(mRootView.findViewById(R.id.dot_2));
						dots.add(mRootView.findViewById(R.id.dot_3));
						dots.add(mRootView.findViewById(R.id.dot_4));
						dots.add(mRootView.findViewById(R.id.dot_5));
						dots.add(mRootView.findViewById(R.id.dot_6));
						dots.add(mRootView.findViewById(R.id.dot_7));
						dots.add(mRootView.findViewById(R.id.dot_8));
						LayoutInflater lf = LayoutInflater.from(context);
						viewList = new ArrayList<View>();
						for (int i = 0; i < pageCount; i++) {
							dots.get(i).setVisibility(View.VISIBLE);
							dots.get(i).setBackgroundResource(R.drawable.dot_normal);
							// Each page is inflated ahead of time and kept in viewList, which the
							// pager adapter serves directly.
							View view = lf.inflate(R.layout.viewpager_item, null);
							viewList.add(view);
							GridView gridView = (GridView) view.findViewById(R.id.list);
							VenueTypeAdapter adapter = new VenueTypeAdapter(context);
							// Full pages take six names. The last page takes the rest: with 14
							// names, page 2 gets subList(12, 14).
							if (i != pageCount - 1) {
								adapter.setData(names.subList(i * 6 + 0, i * 6 + 6));
							} else {
								adapter.setData(names.subList(i * 6 + 0, names.size()));
							}

							gridView.setAdapter(adapter);
						}
						// The loop's local adapter shadows the field, so outside the loop this
						// assignment targets the ViewPagerAdapter field.
						adapter = new ViewPagerAdapter();
						mViewPager.setAdapter(adapter);
						// The pager starts on page 0, so its dot starts focused.
						dots.get(0).setBackgroundResource(R.drawable.dot_focused);
					}
					// 最受欢迎的场馆

					bestVenues = (ArrayList<BestVenue>) list.getCginfolist();
					if (bestVenues != null && bestVenues.size() != 0) {
						venueBestAdapter = new VenueBestAdapter(context);
						venueBestAdapter.setList(bestVenues);
						allList.setAdapter(venueBestAdapter);
					} else {
						// Clearing the adapter keeps a list from an earlier load from lingering
						// when the new response has no venues.
						allList.setAdapter(null);
					}
					// Runs last, so the listeners attach to the freshly inflated grids in
					// viewList.
					setSportTypeListen();
				} catch (Exception e) {
					Log.e("ch", "error:" + e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// On a failed request the whole gallery frame is hidden instead of showing
				// fallback images.
				fl_lunbo.setVisibility(View.GONE);
			}

		});

	}

	private void initView() {
		imagesGallery = (MyPagerGalleryView) mRootView.findViewById(R.id.ui_goods_imagesGallery);
		pointLayout = (LinearLayout) mRootView.findViewById(R.id.ui_goods_pointLayout);
		fl_lunbo = (FrameLayout) mRootView.findViewById(R.id.fl_lunbo);
		allList = (AllListView) mRootView.findViewById(R.id.venue_list);
		allList.setFocusable(false);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.vp);
		title = (LinearLayout) mRootView.findViewById(R.id.mainUI_titleLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainUI_titleLayout:
			Intent intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Pages come from viewList. instantiateItem returns the page view itself as its key, which is
	 * why isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		public ViewPagerAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Reads viewList at call time, so the count follows whichever page list the last load
			// built.
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	/**
	 * The lowercase name means this does not override the Fragment lifecycle method. It runs only
	 * when called explicitly, and each call repeats the full load, replacing every list and
	 * adapter.
	 */
	public void onresume() {
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
	}
}
