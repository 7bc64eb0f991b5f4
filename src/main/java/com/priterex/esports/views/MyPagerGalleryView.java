/*
 * Auto-advancing image pager with dot indicators. start builds one ImageView per URL or resource
 * id, installs an adapter over them, fills the dot layout and schedules nextRunnable. nextRunnable
 * moves one page forward every interval milliseconds and wraps back to the first page. It reposts
 * itself only while there are at least two images, and detaching from the window cancels it.
 */
package com.priterex.esports.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片，下方圆点指示当前页
 */
public class MyPagerGalleryView extends ViewPager {

	/**
	 * Main-thread handler that runs the advance timer.
	 */
	private Handler handler = new Handler();
	private int interval;
	private List<ImageView> images = new ArrayList<ImageView>();

	private Runnable nextRunnable = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				// Example: with 3 images on page 2, (2 + 1) % 3 goes back to page 0.
				setCurrentItem((getCurrentItem() + 1) % images.size());
				handler.postDelayed(this, interval);
			}
		}
	};

	public MyPagerGalleryView(Context context) {
		super(context);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param urls 网络图片地址，为 null 时用 resIds
	 * @param resIds 本地图片
	 * @param interval 切换间隔（毫秒）
	 * @param pointLayout 圆点容器
	 */
	public void start(Context context, String[] urls, int[] resIds, int interval,
			LinearLayout pointLayout, final int focusedId, final int normalId) {
		// Removes any pending advance from an earlier start so two timers never run at once.
		handler.removeCallbacks(nextRunnable);
		this.interval = interval;
		images = new ArrayList<ImageView>();
		// URLs win when both arrays are given; resIds must be non-null when urls is null.
		int count = urls != null ? urls.length : resIds.length;
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (urls != null) {
				ImageLoader.getInstance().displayImage(urls[i], iv);
			} else {
				iv.setImageResource(resIds[i]);
			}
			images.add(iv);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The stored ImageView is added as is, so the same view is reused whenever the
				// pager recreates that position.
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// 圆点
		pointLayout.removeAllViews();
		final List<ImageView> dots = new ArrayList<ImageView>();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			// The first dot starts focused; onPageSelected then repaints every dot on each page
			// change.
			dot.setImageResource(i == 0 ? focusedId : normalId);
			dot.setPadding(5, 0, 5, 0);
			pointLayout.addView(dot);
			dots.add(dot);
		}
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setImageResource(i == position ? focusedId : normalId);
				}
			}
		});
		handler.postDelayed(nextRunnable, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextRunnable);
		super.onDetachedFromWindow();
	}
}
