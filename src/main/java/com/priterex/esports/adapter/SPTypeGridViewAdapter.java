/*
 * Renders each sport type of a club list as a grid cell and highlights the entries flagged as
 * selected; the base adapter supplies the context and the list.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.ClubListBean;

import java.util.List;

public class SPTypeGridViewAdapter extends MyBaseAdapter<ClubListBean.SPType>{

	public SPTypeGridViewAdapter(Context context,
			List<ClubListBean.SPType> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is not reused. No state from an
			// earlier cell can carry over, so the unselected branch needs no text colour reset.
			convertView = View.inflate(context, R.layout.sp_type_button, null);
			TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			tv_type.setText(list.get(position).name);
			
			if(list.get(position).isselected)
			{
				tv_type.setBackgroundResource(R.drawable.check2);
				tv_type.setTextColor(Color.WHITE);
			}
			else
			{
				tv_type.setBackgroundResource(R.color.f2);
			}
			return convertView;
	}

}
