/*
 * Lists the usage lines of an order, each row showing place name, a time span and the fee. setData
 * supplies the list, which starts null, so it must come before the adapter is bound; a Holder tag
 * caches each row's three text views.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.MyOrderDetailBean;

import java.util.ArrayList;

/**
 * 订单详情：场地使用明细
 */
public class OrderDetailAdapter extends MyBaseAdapter<MyOrderDetailBean.MyOrderDetai.OrderDetail> {
	private Holder holder;

	public OrderDetailAdapter(Context context) {
		super(context, null);
	}

	public void setData(ArrayList<MyOrderDetailBean.MyOrderDetai.OrderDetail> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		MyOrderDetailBean.MyOrderDetai.OrderDetail detail = list.get(position);
		holder.name.setText(detail.placename);
		// Joins usedate, a space, begintime, a dash and endtime, so begintime 09:00 and endtime
		// 11:00 end the text in "09:00-11:00".
		holder.time.setText(detail.usedate + " " + detail.begintime + "-" + detail.endtime);
		// The fee is concatenated without formatting or rounding, so thisfee 30 shows as "￥30".
		holder.price.setText("￥" + detail.thisfee);
		return convertView;
	}

	class Holder {
		private TextView name;
		private TextView time;
		private TextView price;
	}
}
