/*
 * Shows a titled tab strip over a ViewPager with three NewGameFragment pages, one per title.
 * initView inflates the layout, injects the annotated fields and sets the heading. initData then
 * builds the titles and pages, attaches an adapter that shows each page's view, and loads data for
 * the first page. Since initData uses pager and indicator, which the injection fills, initView
 * must run first. Selecting a tab later loads data for that page and the one after it.
 */
package com.priterex.esports.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.views.PagerSlidingTabStrip;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment{
	@ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;
	@ViewInject(R.id.pager)
	private ViewPager pager;
	@ViewInject(R.id.indicator)
	private PagerSlidingTabStrip indicator;

	private List<String> titlelist;
	private List<NewGameFragment> newgamelist=new ArrayList<NewGameFragment>();

	public ActivityFragment(MainActivity mainActivity) {
		super();
		
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View frag_activity=View.inflate(context, R.layout.frag_activity, null);
		// Fills the @ViewInject fields from the inflated view; without it the setText below and
		// everything in initData would hit null fields.
		ViewUtils.inject(this, frag_activity);
		tv_main_title.setText("赛事活动");
		return frag_activity;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		titlelist=new ArrayList<String>();
		titlelist.add("最新赛事");
		titlelist.add("俱乐部活动");
		titlelist.add("赛事风采");
		NewGameFragment newGamePage=new NewGameFragment(getActivity(),titlelist.get(0));
		NewGameFragment clubActivityPage=new NewGameFragment(getActivity(),titlelist.get(1));
		NewGameFragment fengCaiPage=new NewGameFragment(getActivity(),titlelist.get(2));
		newgamelist.add(newGamePage);
		newgamelist.add(clubActivityPage);
		newgamelist.add(fengCaiPage);
		
		pager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}
			@Override
			public int getCount() {
				// Fixed at 3 to match the three pages added above, so adding a page needs both a
				// list entry and a change here.
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titlelist.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page's view itself is both added and returned as the key, which is why
				// isViewFromObject compares by identity.
				container.addView(newgamelist.get(position).getView());
				return newgamelist.get(position).getView();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
		newgamelist.get(0).initData();
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Loads the chosen page and, if there is one, the next. Selecting 0 loads pages 0
				// and 1, while selecting 2 loads only page 2 because 2 < 2 fails. Reselecting a
				// page calls initData again.
				newgamelist.get(position).initData();
				if(position<newgamelist.size()-1){
					newgamelist.get(position+1).initData();
				}
				indicator.setViewPager(pager);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		indicator.setIndicatorColorResource(R.color.blue);
		indicator.setSelectedTextColor(getResources().getColor(R.color.blue));
		indicator.setViewPager(pager);
		indicator.setBackgroundResource(R.color.white);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
