/*
 * Supplies day cells for the next seven days, starting today, each showing a weekday name, a
 * month/day date and a caller-supplied label from setData. The dates are computed once in the
 * constructor, while the labels can be replaced later. getView reads both lists at the same
 * position, so the label list should hold at most seven entries.
 */
package com.priterex.esports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priterex.esports.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DaysAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	List<String> tians, days, times;

	public DaysAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		getriqi();
	}

	@SuppressLint("SimpleDateFormat")
	private void getriqi() {

		// Both formats use the default locale, so weekday names follow the device language.
		SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
		SimpleDateFormat monthDayFormat = new SimpleDateFormat("M/d");

		days = new ArrayList<String>();
		times = new ArrayList<String>();

		for (int i = 0; i < 7; i++) {
			// A new Calendar per iteration keeps the offset absolute: i=3 is exactly today plus
			// three days, and add rolls into the next month or year when the day passes the end.
			Calendar rightNow = Calendar.getInstance();
			rightNow.add(Calendar.DATE, i);
			String weekday = weekdayFormat.format(rightNow.getTime());
			String monthDay = monthDayFormat.format(rightNow.getTime());
			days.add(weekday);
			times.add(monthDay);
		}
	}

	/**
	 * 设置数据
	 */
	public void setData(List<String> tians) {
		this.tians = tians;
	}

	@Override
	public int getCount() {
		// Null labels are swapped for an empty list, so an adapter that never received setData
		// shows zero rows.
		if (tians == null) {
			tians = new ArrayList<String>();
		}
		return tians.size();
	}

	@Override
	public Object getItem(int position) {
		return tians.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.venue_days_list, null);
			holder = new ViewHolder();
			holder.txt_days = (TextView) convertView.findViewById(R.id.txt_days);
			holder.txt_times = (TextView) convertView.findViewById(R.id.txt_times);
			holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_days.setText(days.get(position));
		holder.txt_times.setText(times.get(position));
		holder.tianshu.setText(tians.get(position));

		return convertView;
	}

	static class ViewHolder {
		TextView txt_days, txt_times, tianshu;
	}
}
