/*
 * Shows each string of the given array as one row of the pick-item layout, wrapping it with
 * Arrays.asList so the list keeps the array's fixed length and MyBaseAdapter answers count, item
 * and id.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;

import java.util.Arrays;

/**
 * 商圈子列表
 */
public class SubAdapter extends MyBaseAdapter<String> {

	public SubAdapter(Context context, String[] items) {
		super(context, Arrays.asList(items));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.newgame_pick_item, null);
		}
		((TextView) convertView.findViewById(R.id.ng_name)).setText(list.get(position));
		return convertView;
	}
}
