/*
 * Shows the same three event tabs as child fragments rather than plain views. initView inflates
 * the layout, injects the annotated fields, and attaches a FragmentPagerAdapter backed by the
 * child fragment manager. It then binds the tab strip to the pager and styles the strip. The
 * adapter creates each tab's fragment on first request and keeps it in a field of this outer
 * fragment, so later requests for that position return the same instance. initData does nothing.
 */
package com.priterex.esports.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.views.PagerSlidingTabStrip;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivitysFragment extends BaseFragment {

	@ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;

	private NGFragment ngFragment;
	private CAFragment caFragment;
	private FCFragment fcFragment;
	@ViewInject(R.id.indicator)
	private PagerSlidingTabStrip indicator;
	@ViewInject(R.id.pager)
	private ViewPager pager;
	private DisplayMetrics dm;

	public ActivitysFragment(MainActivity mainActivity) {
		super();

	}

	public class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * getCount follows this array's length while getItem has cases only for positions 0 to 2,
		 * so the titles and the cases must change together.
		 */
		private final String[] titles = { "最新赛事", "俱乐部活动", "赛事风采" };

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				if (ngFragment == null) {
					ngFragment = new NGFragment();
				}
				fragment = ngFragment;
				break;
			case 1:
				if (caFragment == null) {
					caFragment = new CAFragment();
				}
				fragment = caFragment;
				break;
			case 2:
				if (fcFragment == null) {
					fcFragment = new FCFragment();
				}
				fragment = fcFragment;
				break;
			}
			return fragment;
		}

	}

	@Override
	public View initView(LayoutInflater inflater) {
		View frag_activity = View.inflate(context, R.layout.frag_activity, null);
		ViewUtils.inject(this, frag_activity);
		tv_main_title.setText("赛事活动");
		// The child fragment manager is used because these pages live inside this fragment rather
		// than directly in the activity.
		pager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
		indicator.setViewPager(pager);
		setTabsValue();
		return frag_activity;
	}

	private void setTabsValue() {
		dm = getResources().getDisplayMetrics();
		indicator.setShouldExpand(true);
		indicator.setDividerColor(Color.TRANSPARENT);
		// applyDimension turns dp and sp into pixels, and the cast truncates the result. At
		// density 2.0 the underline is 2 px and the indicator 8 px, and with a text scale of 2.0
		// the 16 sp text becomes 32 px.
		indicator.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		indicator.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		indicator.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		indicator.setIndicatorColor(Color.parseColor("#17bffe"));
		indicator.setSelectedTextColor(Color.parseColor("#17bffe"));
		indicator.setTabBackground(0);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
