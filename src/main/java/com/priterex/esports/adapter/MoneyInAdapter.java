/*
 * Lists money records with a name, a time and an amount whose sign and colour depend on the type
 * given at construction.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.MoneyInBean;

import java.util.List;

public class MoneyInAdapter extends MyBaseAdapter<MoneyInBean.MoneyIn> {
	private MoneyInViewHolder holder;
	/**
	 * "2" shows amounts as income, in red with a plus sign; any other value shows them as
	 * spending, in green with a minus sign. The constructor always replaces this default, and a
	 * null type would fail at equals.
	 */
	private String type = "2";

	public MoneyInAdapter(Context context, List<MoneyInBean.MoneyIn> list, String type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new MoneyInViewHolder();
			convertView = View.inflate(context, R.layout.item_moneyin, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (MoneyInViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).palytype);
		holder.time.setText(list.get(position).playtime);
		if (type.equals("2")) {
			// Example: deals 50 with type "2" gives +50元 in red.
			holder.price.setText("+" + list.get(position).deals + "元");
			holder.price.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.price.setText("-" + list.get(position).deals + "元");
			holder.price.setTextColor(context.getResources().getColor(R.color.green_30cb97));
		}

		return convertView;
	}

	class MoneyInViewHolder {
		private TextView name;
		private TextView time;
		private TextView price;
	}

}
