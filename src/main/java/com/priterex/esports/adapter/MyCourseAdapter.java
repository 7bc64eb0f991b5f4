/*
 * Shows the user's course enrollments, each row listing the course name, sign-up time, hours,
 * place, content, headcount and price, with a status button chosen from bmjfzt. The context and
 * list used here come from MyBaseAdapter through the constructor. Rows are recycled: the first
 * inflate stores a PCHolder as the view's tag, and later calls read it back and only rebind the
 * text and background.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.MyCourseBean;

import java.util.List;

public class MyCourseAdapter extends MyBaseAdapter<MyCourseBean.CourseList>  {
	/**
	 * Reassigned on every getView call, so it only points at the holder of the row currently being
	 * bound.
	 */
	private PCHolder pholder;

	public MyCourseAdapter(Context context,List<MyCourseBean.CourseList> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its views are looked up once. A reused row goes to the else branch and takes its holder
		// from the tag.
		if(convertView == null){
			pholder = new PCHolder();
			convertView = View.inflate(context, R.layout.mycourse_list, null);
			pholder.tv_pcourse_name =(TextView) convertView.findViewById(R.id.tv_pcourse_name);
			pholder.tv_pcourse_signtime =(TextView) convertView.findViewById(R.id.tv_pcourse_signtime);
			pholder.tv_pcourse_courseorder =(TextView) convertView.findViewById(R.id.tv_pcourse_courseorder);
			pholder.tv_pcourse_place =(TextView) convertView.findViewById(R.id.tv_pcourse_place);
			pholder.tv_pcourse_content =(TextView) convertView.findViewById(R.id.tv_pcourse_content);
			pholder.tv_pcourse_price =(TextView) convertView.findViewById(R.id.tv_pcourse_price);
			pholder.tv_pcourse_personnumber =(TextView) convertView.findViewById(R.id.tv_pcourse_personnumber);
			pholder.bt_change =(Button) convertView.findViewById(R.id.bt_change);
			convertView.setTag(pholder);
		}else{
			pholder = (PCHolder) convertView.getTag();
		}
		pholder.tv_pcourse_name.setText(list.get(position).kcname);
		pholder.tv_pcourse_signtime.setText("报名时间："+list.get(position).bmsj);
		pholder.tv_pcourse_courseorder.setText("课时安排："+list.get(position).kss+"课时");
		pholder.tv_pcourse_place.setText("上课地点："+list.get(position).skdz);
		pholder.tv_pcourse_content.setText("课程内容："+list.get(position).kcnron);
		pholder.tv_pcourse_personnumber.setText("报名人数："+list.get(position).bmrs+"人");
		pholder.tv_pcourse_price.setText("￥"+list.get(position).kcprice+"元");
		// Codes 0, 1 and 2 give unpaid, paying and paid on the same background, and any other
		// value gives cancelled on button_huodongend. For example, bmjfzt 3 shows "已取消". Each
		// branch sets both the text and the background, so a recycled row never keeps the previous
		// row's state.
		if(list.get(position).bmjfzt == 0){
			pholder.bt_change.setText("未缴费");
			pholder.bt_change.setBackgroundResource(R.drawable.change_coursebg);
		}else if(list.get(position).bmjfzt == 1){
			pholder.bt_change.setText("缴费中");
			pholder.bt_change.setBackgroundResource(R.drawable.change_coursebg);
		}else if (list.get(position).bmjfzt == 2){
			pholder.bt_change.setText("已缴费");
			pholder.bt_change.setBackgroundResource(R.drawable.change_coursebg);
		}else{
			pholder.bt_change.setText("已取消");
			pholder.bt_change.setBackgroundResource(R.drawable.button_huodongend);
		}
		return convertView;
	}
	
	class PCHolder{
		TextView tv_pcourse_name;
		TextView tv_pcourse_signtime;
		TextView tv_pcourse_time;
		TextView tv_pcourse_courseorder;
		TextView tv_pcourse_place;
		TextView tv_pcourse_content;
		TextView tv_pcourse_price;
		TextView tv_pcourse_personnumber;
		Button bt_change;
		Button bt_closed;
	}
}
