/*
 * Renders message rows with a title and a date, using the context and list held by MyBaseAdapter.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends MyBaseAdapter<MessageBean.DATA> {
	/**
	 * Only a working reference during getView; the holder for each row lives in that row's tag.
	 */
	private Holder holder;

	public MessageAdapter(Context context, List<MessageBean.DATA>  list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_messagelsit, null);
			holder.tv_messagetitle = (TextView) convertView.findViewById(R.id.tv_messagetitle);
			holder.tv_messagedate = (TextView) convertView.findViewById(R.id.tv_messagedate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The bt field fills the title and tjsj fills the date, both shown exactly as stored.
		holder.tv_messagetitle.setText(list.get(position).bt);
		holder.tv_messagedate.setText(list.get(position).tjsj);
		return convertView;
	}

	class Holder {
		TextView tv_messagetitle;
		TextView tv_messagedate;
	}

}
