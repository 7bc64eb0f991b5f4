/*
 * Lists account transactions with payment type, time and a signed, coloured amount. A row counts
 * as income only when its incomecode equals myzhid, so setMyzhid and setList both need to run
 * before the adapter is bound; with myzhid unset, every row shows as expense.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.ListOfZhangHu;

import java.util.ArrayList;

/**
 * 账户交易记录：收款账户为本人账户(myzhid)记收入，否则记支出
 */
public class ZhangHuAdapter extends MyBaseAdapter<ListOfZhangHu.ListOfZHBean> {
	private Holder holder;
	/**
	 * Account id compared with each row's incomecode to choose between income and expense.
	 */
	private String myzhid;

	public ZhangHuAdapter(Context context) {
		super(context, null);
	}

	public void setList(ArrayList<ListOfZhangHu.ListOfZHBean> list) {
		this.list = list;
	}

	public void setMyzhid(String myzhid) {
		this.myzhid = myzhid;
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
		ListOfZhangHu.ListOfZHBean bean = list.get(position);
		holder.name.setText(bean.palytype);
		holder.time.setText(bean.playtime);
		// The null check keeps equals from being called on a null incomecode; e.g. myzhid "A1",
		// incomecode "A1", deals "20" gives a red "+20元", while any other incomecode gives a green
		// "-20元".
		if (bean.incomecode != null && bean.incomecode.equals(myzhid)) {
			holder.price.setText("+" + bean.deals + "元");
			holder.price.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.price.setText("-" + bean.deals + "元");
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
