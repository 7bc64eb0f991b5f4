/*
 * Shows time slots as rows with a start label and an end label, each row built from one string of
 * the array given to setData. setData must run before the list queries the adapter, because
 * getCount reads the array's length directly.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priterex.esports.R;

public class TimeAdapter extends BaseAdapter {
	


	private LayoutInflater mInflater;
	private Context context;
	
	public TimeAdapter(Context context) {
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}
		
	String[] nowtimeseting;
	public void setData(String[] data){
		nowtimeseting=data;
	}

	@Override
	public int getCount() {
		return nowtimeseting.length;
	}

	@Override
	public Object getItem(int position) {
		return nowtimeseting[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, and the holder is never stored as a tag, so no lookups are
		// reused between rows.
		convertView=mInflater.inflate(R.layout.time_list, null);
		ViewHolder holder=new ViewHolder();
		holder.time_start=(TextView) convertView.findViewById(R.id.time_start);
		holder.time_end=(TextView) convertView.findViewById(R.id.time_end);
		System.out.println(position);
		System.out.println(nowtimeseting[position]);
		// The first five characters become the start label and the rest becomes the end label, so
		// "08:0009:00" gives "08:00" and "09:00". A string shorter than five characters makes
		// substring throw.
		holder.time_start.setText(nowtimeseting[position].substring(0,5));
		holder.time_end.setText(nowtimeseting[position].substring(5));
		return convertView;
	}

	static class ViewHolder {
		TextView time_start;
		TextView time_end;
	}

}
