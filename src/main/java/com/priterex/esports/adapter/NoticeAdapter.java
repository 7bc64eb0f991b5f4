/*
 * Shows the bt field of each notice as one line of the text-line layout; a recycled row is reused
 * and only its text is reset.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.NoticeBean;

import java.util.ArrayList;

/**
 * 系统通知列表（标题）；setList须在设置到ListView前调用
 */
public class NoticeAdapter extends MyBaseAdapter<NoticeBean.Detail.Notice> {

	public NoticeAdapter(Context context) {
		super(context, null);
	}

	/**
	 * Only swaps the list reference; if the adapter is already attached, the caller must call
	 * notifyDataSetChanged for the new rows to show.
	 */
	public void setList(ArrayList<NoticeBean.Detail.Notice> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_text_line, null);
		}
		((TextView) convertView.findViewById(R.id.tv_line)).setText(list.get(position).bt);
		return convertView;
	}
}
