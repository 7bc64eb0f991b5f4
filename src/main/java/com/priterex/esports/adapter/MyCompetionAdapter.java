/*
 * Renders the user's competition entries as list rows, each showing the name, sign-up and event
 * date ranges, sign-up time and fee, plus a status button whose text and look come from the jfzt
 * field. The caller supplies the data through setList, which must run before the list view asks
 * for rows, because getCount reads list.size() directly. getView builds each row from scratch and
 * fills it straight from the bean at that position.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.bean.MyCompetitionBean;

import java.util.ArrayList;

/**
 * 我的比赛适配器
 */
public class MyCompetionAdapter extends BaseAdapter {

	/**
	 * Backing rows, null until setList is called; setList stores the caller's reference, so the
	 * caller's later edits show up after notifyDataSetChanged.
	 */
	private ArrayList<MyCompetitionBean> list;
	private LayoutInflater mInflater;
	/**
	 * Kept so getView can resolve color resources for the status button.
	 */
	private Context context;
	

	public MyCompetionAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<MyCompetitionBean> getList() {
		return list;
	}

	public void setList(ArrayList<MyCompetitionBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call inflates a new row and ignores convertView, and the holder is never set as a
		// tag, so nothing carries over between calls.
		convertView = mInflater.inflate(R.layout.mycompetion_list, null);
		ViewHolder holder = new ViewHolder();
		holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
		holder.txt_time1 = (TextView) convertView.findViewById(R.id.txt_time1);
		holder.txt_time2 = (TextView) convertView.findViewById(R.id.txt_time2);
		holder.btn_mycompetion = (Button) convertView
				.findViewById(R.id.btn_mycompetion);
		holder.txt_name.setText(list.get(position).ssmc);
		holder.txt_time.setText("报名日期:   " + list.get(position).bmksrq + "---"
				+ list.get(position).bmjsrq);
		holder.txt_time1.setText("比赛日期:   " + list.get(position).hdksrq + "---"
				+ list.get(position).hdjsrq);
		holder.txt_time2.setText("报名时间:   "+list.get(position).bmsj);
		holder.txt_price.setText("￥" + list.get(position).jfje);

		// Status mapping: "0" shows the pay label on the yuanjiao background, "1" shows the paid
		// label on yuanjiao1, and any other value shows the ended label in grey. Calling equals on
		// the literal means a null jfzt lands in the ended branch instead of throwing.
		if ("0".equals(list.get(position).jfzt)) {
			holder.btn_mycompetion.setText("去缴费");
			holder.btn_mycompetion.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.btn_mycompetion
					.setBackgroundResource(R.drawable.yuanjiao);

		} else if("1".equals(list.get(position).jfzt)){
			holder.btn_mycompetion.setText("已缴费");
			holder.btn_mycompetion.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.btn_mycompetion
					.setBackgroundResource(R.drawable.yuanjiao1);

		}else{
			 holder.btn_mycompetion.setText("已结束");
			 holder.btn_mycompetion.setTextColor(context.getResources().getColor(
						R.color.color_4a4a4a));
				holder.btn_mycompetion
						.setBackgroundResource(R.drawable.yuanjiao_d6d6d6);			 
		}

		return convertView;
	}

	static class ViewHolder {
		TextView txt_name;
		TextView txt_time;
		TextView txt_time1;
	    TextView txt_time2;
		TextView txt_price;
		TextView txt_type;
		Button btn_mycompetion;
	}

}
