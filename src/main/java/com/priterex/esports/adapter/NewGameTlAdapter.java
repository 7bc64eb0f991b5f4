/*
 * Shows a list of plain strings, one per newgame_pick_item row, putting each into its ng_name text
 * view and logging it at error level on every bind; rows are recycled through a Holder kept in the
 * view's tag.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class NewGameTlAdapter extends MyBaseAdapter<String> {
	private Holder holder;

	public NewGameTlAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.newgame_pick_item,
					null);
			holder.ng_name = (TextView) convertView.findViewById(R.id.ng_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		LogUtils.e("-------"+list.get(position));
		// Concatenating an empty string shows a null entry as the text "null" instead of failing.
		holder.ng_name.setText(list.get(position)+"");
		return convertView;
	}

	class Holder {
		private TextView ng_name;
	}
}
