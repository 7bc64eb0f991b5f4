/*
 * Lists filter options as text rows and colours the row whose position equals selectItem blue and
 * the rest dark. The caller moves the highlight with setSelectItem and then has to refresh the
 * list itself, since that setter does not notify.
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
 * 筛选弹窗左侧列表，选中项文字变色
 */
public class MyAdapter extends MyBaseAdapter<String> {
	private int selectItem;

	public MyAdapter(Context context, List<String> list, String current) {
		super(context, list);
		// indexOf gives -1 when current is not in the list, so no row is highlighted; with
		// duplicates only the first match is.
		selectItem = list.indexOf(current);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.newgame_pick_item, null);
		}
		TextView ng_name = (TextView) convertView.findViewById(R.id.ng_name);
		ng_name.setText(list.get(position));
		ng_name.setTextColor(context.getResources().getColor(
				position == selectItem ? R.color.blue : R.color.threeblack));
		return convertView;
	}
}
