/*
 * Holds the context and list that subclasses read in getView, and answers count and item directly
 * from the list, with each row's id equal to its position.
 */
package com.priterex.esports.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base: subclasses write only getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list throws here, so subclasses that pass null to the constructor need to set a
		// list before the adapter is bound.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
