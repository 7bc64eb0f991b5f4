/*
 * Supplies an always-empty list: getCount reports zero rows, so a ListView or GridView bound to it
 * draws nothing and never needs a real item or view from the other methods.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 教练团队主页列表：调用方不传数据，列表为空
 */
public class CoachHomeAdapter extends BaseAdapter {
	private Context context;

	public CoachHomeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
