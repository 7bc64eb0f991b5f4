/*
 * Shows each entry's name field as a text row of the pick-item layout, caching the single text
 * view in a Holder tag so recycled rows skip findViewById.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.GameActvityBean;

import java.util.List;

/**
 * 赛事类型筛选列表
 */
public class NewGameSpAdapter extends MyBaseAdapter<GameActvityBean.GameActvity.DMJ> {
	/**
	 * Holds only the holder of the row being bound; getView reassigns it on every call, so it
	 * carries nothing between rows.
	 */
	private Holder holder;

	public NewGameSpAdapter(Context context, List<GameActvityBean.GameActvity.DMJ> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.newgame_pick_item, null);
			holder.ng_name = (TextView) convertView.findViewById(R.id.ng_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The list is the one passed to the constructor, kept by reference in MyBaseAdapter.
		holder.ng_name.setText(list.get(position).name);
		return convertView;
	}

	class Holder {
		private TextView ng_name;
	}
}
