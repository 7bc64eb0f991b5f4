/*
 * Renders club fee transactions as rows of type, time and a signed, coloured amount. The list
 * starts null, so setList must run before the adapter is bound, because MyBaseAdapter's getCount
 * reads its size. Each row keeps its three text views in a Holder stored as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.ListOfHF;

import java.util.ArrayList;

/**
 * 俱乐部会费交易记录；churu为"1"记收入，否则记支出
 */
public class HuiFeiOfMyClubAdapter extends MyBaseAdapter<ListOfHF.ListOfHFBean> {
	private Holder holder;

	public HuiFeiOfMyClubAdapter(Context context) {
		super(context, null);
	}

	public void setList(ArrayList<ListOfHF.ListOfHFBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row does its findViewById calls once and stores the holder as the tag; a recycled
		// row reads the holder back.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_moneyin, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ListOfHF.ListOfHFBean bean = list.get(position);
		holder.name.setText(bean.type);
		holder.time.setText(bean.time);
		// The "1".equals form also covers a null churu, which falls into the expense branch; e.g.
		// churu "1" with xf_money "50" shows a red "+50元", and any other value shows a green
		// "-50元".
		if ("1".equals(bean.churu)) {
			holder.price.setText("+" + bean.xf_money + "元");
			holder.price.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.price.setText("-" + bean.xf_money + "元");
			holder.price.setTextColor(context.getResources().getColor(R.color.green_30cb97));
		}
		return convertView;
	}

	class Holder {
		private TextView name;
		private TextView time;
		private TextView price;
	}
}
