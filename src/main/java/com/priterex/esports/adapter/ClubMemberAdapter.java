/*
 * Binds club member rows from string arrays into recycled list rows, each showing a male or female
 * icon, the name, the rank in brackets and a role label. Each array is read by index: 1 for name,
 * 2 for sex, 3 for rank and 4 for the role code, so every entry needs at least five elements.
 */
package com.priterex.esports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;

import java.util.List;

public class ClubMemberAdapter extends MyBaseAdapter<String[]> {
	
	public ClubMemberAdapter(Context context, List<String[]> list) {
		super(context, list);
	}
	
	/**
	 * Holder for the row being bound; it is replaced on every getView call, so it only stays valid
	 * within one call.
	 */
	private MemberHolder mHolder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			mHolder = new MemberHolder();
			convertView = View.inflate(context, R.layout.item_club_member, null);
			mHolder.iv_cm_sex = (ImageView) convertView.findViewById(R.id.iv_cm_sex);
			mHolder.tv_cm_name = (TextView) convertView.findViewById(R.id.tv_cm_name);
			mHolder.tv_cm_rank = (TextView) convertView.findViewById(R.id.tv_cm_rank);
			mHolder.tv_cm_clubposition = (TextView) convertView.findViewById(R.id.tv_cm_clubposition);
			
			convertView.setTag(mHolder);
		}
		else{
			mHolder = (MemberHolder) convertView.getTag();
		}
		String[] userinfo = list.get(position);
		//设置性别
		if("男".equals(userinfo[2])){
			mHolder.iv_cm_sex.setBackgroundResource(R.drawable.male);
		}
		else{
			mHolder.iv_cm_sex.setBackgroundResource(R.drawable.female);
		}
		//设置名字
		mHolder.tv_cm_name.setText(""+userinfo[1]);
		//设置等级
		mHolder.tv_cm_rank.setText("【"+userinfo[3]+"】");
		
		// Role code "0" gets the president label in yellow and "1" the administrator label; any
		// other code clears the text so a recycled row does not keep a label from an earlier
		// member.
		if("0".equals(userinfo[4])){
			mHolder.tv_cm_clubposition.setText("(会长)");
			mHolder.tv_cm_clubposition.setTextColor(context.getResources().getColor(R.color.yellow));
		}
		else if("1".equals(userinfo[4])){
			mHolder.tv_cm_clubposition.setText("(管理员)");
		}
		else{
			mHolder.tv_cm_clubposition.setText("");
		}
		
		return convertView;
	}
	
	public class MemberHolder{
		private TextView tv_cm_name;//名字
		private ImageView iv_cm_sex;//性别
		private TextView tv_cm_clubposition;//管理员和会长
		private TextView tv_cm_rank;//等级
	}
}
