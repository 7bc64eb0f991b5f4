/*
 * Shows each string of the caller's list as one cell of the pick-item layout, while MyBaseAdapter
 * supplies count, item and id from that same list.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;

import java.util.List;

/**
 * 俱乐部管理员名称网格
 */
public class GridViewAdapter extends MyBaseAdapter<String> {

	public GridViewAdapter(List<String> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled cell is offered; a recycled cell just gets the new
		// position's text.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.newgame_pick_item, null);
		}
		((TextView) convertView.findViewById(R.id.ng_name)).setText(list.get(position));
		return convertView;
	}
}
