/*
 * Shows each string of the given array as one text line; Arrays.asList wraps the array instead of
 * copying it, so the list has the array's fixed size and later writes to the array appear in it.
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
 * 消息详情的各行内容
 */
public class SSaAdapter extends MyBaseAdapter<String> {

	public SSaAdapter(Context context, String[] items) {
		super(context, Arrays.asList(items));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_text_line, null);
		}
		((TextView) convertView.findViewById(R.id.tv_line)).setText(list.get(position));
		return convertView;
	}
}
