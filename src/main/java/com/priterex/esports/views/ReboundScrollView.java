/*
 * A ScrollView subclass that only forwards its two constructors and adds no behaviour of its own.
 */
package com.priterex.esports.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动视图
 */
public class ReboundScrollView extends ScrollView {

	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
