/*
 * Binds a list of String arrays to booking cells, where element 1 is a status text and element 2
 * is a price. Each cell shows the price after a yuan sign and takes its background colour and
 * clickability from the status. setData supplies the arrays, and getCount copes with it not having
 * been called yet.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterex.esports.R;

import java.util.ArrayList;

public class HVScrollViewAdapter extends BaseAdapter {
	private Context context;
	ArrayList<String[]> names;
	private LayoutInflater mInflater;
	public HVScrollViewAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);  
	}
	public void setData(ArrayList<String[]> names) {
		this.names = names;
	}
	@Override
	public int getCount() {
		// Null data is replaced by an empty list, so the count is zero instead of a crash.
		if(names==null){
			names = new ArrayList<String[]>();
		}
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override 
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		TextView name;
		LinearLayout ll_hvscrollview;
    }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once and their holder is kept in the tag, so recycled cells skip the
		// lookups.
		if (convertView == null) {  
	            convertView = mInflater.inflate(R.layout.hvscrollview_list, null);  
	            holder = new ViewHolder();  
	            holder.name = (TextView)convertView.findViewById(R.id.name);
	            holder.ll_hvscrollview = (LinearLayout)convertView.findViewById(R.id.ll_hvscrollview);
	            convertView.setTag(holder);  
	        } else {  
	        	holder = (ViewHolder)convertView.getTag();  
	        }
		
		// 按预订状态设置价格和背景色
		if("可预订".equals(names.get(position)[1])){
			holder.name.setText("￥"+names.get(position)[2]);
			holder.ll_hvscrollview.setBackgroundColor(context.getResources().getColor(R.color.color_yuding1));
			holder.ll_hvscrollview.setClickable(false);
		}else if("我的预定".equals(names.get(position)[1])){
			holder.name.setText("￥"+names.get(position)[2]);
			holder.ll_hvscrollview.setBackgroundColor(context.getResources().getColor(R.color.color_yuding3));
			holder.ll_hvscrollview.setClickable(false);
		}else if("我已占位".equals(names.get(position)[1])){
			holder.name.setText("￥"+names.get(position)[2]);
			holder.ll_hvscrollview.setBackgroundColor(context.getResources().getColor(R.color.color_yuding3));
			holder.ll_hvscrollview.setClickable(false);
		}else{
			holder.name.setText("￥"+names.get(position)[2]);
			holder.ll_hvscrollview.setBackgroundColor(context.getResources().getColor(R.color.color_yuding2));
			holder.ll_hvscrollview.setClickable(true);
		}
		return convertView;
	}

}
