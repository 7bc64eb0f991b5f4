/*
 * Wraps a list (AdapterView) or ScrollView child in a vertical LinearLayout with a hidden tip
 * TextView above and below it, and turns a vertical drag into a refresh callback.
 * onInterceptTouchEvent records where the finger went down and, through checkPull, takes over the
 * gesture once it passes the touch slop toward an edge the content already touches. onTouchEvent
 * then calls the header or footer listener on release if the drag went far enough. mRefreshing
 * blocks all touch handling from that call until onHeaderRefreshComplete or
 * onFooterRefreshComplete hides the tip and clears it.
 */
package com.priterex.esports.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载：包住一个 AdapterView 或 ScrollView，
 * 内容在顶部时下拉、在底部时上拉超过一定距离即回调监听
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private View mContentView;
	private int mTouchSlop;
	/**
	 * Release distance in pixels a pull must exceed to fire a listener; unlike the touch slop, it
	 * only matters on ACTION_UP.
	 */
	private int mThreshold;
	/**
	 * Y of the last ACTION_DOWN; every dy is measured from it, so it must be set before any move
	 * is judged.
	 */
	private float mDownY;
	/** 1 下拉，-1 上拉，0 无 */
	private int mPullState;
	/**
	 * Set when a listener is called; while true, both touch methods return false, so the gesture
	 * falls to the children.
	 */
	private boolean mRefreshing;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 120 at density 2.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = newTipView("正在刷新...");
		// Index 0 puts the header above children inflated later; the footer waits for
		// onFinishInflate so it lands after them.
		addView(mHeaderView, 0);
		mFooterView = newTipView("正在加载...");
	}

	private TextView newTipView(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		// 10 dp above and below the text, e.g. 20 px at density 2.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setVisibility(GONE);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first AdapterView or ScrollView child becomes the content; with none, both edge
		// checks return true, so any drag past the slop counts.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				mContentView = child;
				break;
			}
		}
		addView(mFooterView);
	}

	private boolean isAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) mContentView;
			View first = av.getChildAt(0);
			// An empty list counts as scrolled to the top.
			return first == null
					|| (av.getFirstVisiblePosition() == 0 && first.getTop() >= av.getPaddingTop());
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) mContentView;
			View last = av.getChildAt(av.getChildCount() - 1);
			// An empty list also counts as at the bottom, so with both listeners set, a drag in
			// either direction can start a pull.
			return last == null
					|| (av.getLastVisiblePosition() == av.getCount() - 1
							&& last.getBottom() <= av.getHeight() - av.getPaddingBottom());
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			// Bottom means the visible window reaches the end of the scroll view's only child.
			return child == null
					|| mContentView.getScrollY() + mContentView.getHeight() >= child.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (mRefreshing) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
			mPullState = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			checkPull(e.getY() - mDownY);
		}
		// Returning true once a pull is detected steals the gesture from the child, so later moves
		// and the release reach onTouchEvent.
		return mPullState != 0;
	}

	/** 判断是否开始下拉或上拉 */
	private void checkPull(float dy) {
		// Each direction needs its listener, so no pull starts toward an edge nobody listens to,
		// and onTouchEvent can call it without a null check.
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isAtTop()) {
			mPullState = 1;
		} else if (dy < -mTouchSlop && mOnFooterRefreshListener != null && isAtBottom()) {
			mPullState = -1;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mRefreshing) {
			return false;
		}
		// Computed before the switch; on ACTION_DOWN it uses the old mDownY but is not read.
		float dy = e.getY() - mDownY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == 0) {
				checkPull(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The pull must have been detected and dy must be past the threshold at release, e.g.
			// 130 px against a threshold of 120 px fires the header.
			if (mPullState == 1 && dy > mThreshold) {
				mRefreshing = true;
				mHeaderView.setVisibility(VISIBLE);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPullState == -1 && -dy > mThreshold) {
				mRefreshing = true;
				mFooterView.setVisibility(VISIBLE);
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
			mPullState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPullState = 0;
			break;
		}
		// Always consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Either complete method clears mRefreshing, whichever edge started the refresh.
	 */
	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setVisibility(GONE);
	}
}
