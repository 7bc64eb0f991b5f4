/*
 * Lists clubs from an order submission, each row showing the club's name and its remaining fund
 * rounded to two decimals. The list comes in through setData rather than the constructor, and each
 * row's views are cached in a ViewHolder tag.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.bean.OrderSubmitBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayByJLBAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	ArrayList<OrderSubmitBean.OrderSubmitDetail.ClubAn> list;

	private Context context;

	public PayByJLBAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Must be called before the adapter is attached, since getCount reads list.size() with no null
	 * check; the list is kept by reference.
	 */
	public void setData(ArrayList<OrderSubmitBean.OrderSubmitDetail.ClubAn> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pay_jlb_list, null);
			holder = new ViewHolder();
			holder.txt_jlbname = (TextView) convertView.findViewById(R.id.txt_jlbname);
			holder.txt_yue2 = (TextView) convertView.findViewById(R.id.txt_yue2);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_jlbname.setText(list.get(position).anname);
		// Rounds half up to two places and then goes through double, so trailing zeros drop: a
		// balance of 2.5 shows as 2.5, not 2.50.
		holder.txt_yue2.setText(new BigDecimal(list.get(position).surplusfund)
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"");

		return convertView;
	}



	static class ViewHolder {
		TextView txt_jlbname;
		TextView txt_yue2;
	}

}
