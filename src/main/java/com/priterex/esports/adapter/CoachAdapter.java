/*
 * Builds a course list row for each JLHome.Info: price, signup window, class time, location,
 * description, signup count and a signup button whose text, colors and enabled state come from
 * three fields on the item. Data arrives through setList, and the list is read on every count,
 * item and view call. Tapping an enabled button stores the item in GlobalConfig, then opens the
 * signup screen when logged in, or otherwise the login screen for a result.
 */
package com.priterex.esports.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.bean.JLHome;
import com.priterex.esports.ui.BaoMingActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.utils.GlobalConfig;

import java.util.List;

/**
 * 课程列表------listView适配器
 */
public class CoachAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<JLHome.Info> list;

	public CoachAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public List<JLHome.Info> getList() {
		return list;
	}

	/**
	 * Must be called with a non-null list before the adapter is attached, because getCount calls
	 * list.size() directly.
	 */
	public void setList(List<JLHome.Info> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so the button always
		// starts from the layout's defaults before the branches below style it.
		View view = mInflater.inflate(R.layout.coach_list, null);
		ViewHolder holder = new ViewHolder();

		holder.coach_dengji = (TextView) view.findViewById(R.id.coach_dengji);
		holder.coach_price = (TextView) view.findViewById(R.id.coach_price); // 价格
		holder.coach_starttime = (TextView) view
				.findViewById(R.id.coach_starttime); // 开始时间
		holder.coach_endtime = (TextView) view.findViewById(R.id.coach_endtime); // 结束时间
		holder.coach_time = (TextView) view.findViewById(R.id.coach_time);
		holder.coach_anpai = (TextView) view.findViewById(R.id.coach_anpai);
		holder.coach_add = (TextView) view.findViewById(R.id.coach_add);
		holder.coach_introduce = (TextView) view
				.findViewById(R.id.coach_introduce); // 课程介绍
		holder.coach_people1 = (TextView) view.findViewById(R.id.coach_people1); // 已报名人数
		holder.coach_people2 = (TextView) view.findViewById(R.id.coach_people2); // 最大人数
		holder.coach_bao = (Button) view.findViewById(R.id.coach_bao);

		holder.coach_dengji.setText(list.get(position).jxxmmc);
		holder.coach_price.setText("￥"+list.get(position).mrxf);
		holder.coach_starttime.setText("报名开始时间：" + list.get(position).bmkssj);
		holder.coach_endtime.setText("报名结束时间：" + list.get(position).bmjzsj);
		holder.coach_time.setText("上课时间："+list.get(position).kcsjms);
		holder.coach_anpai.setText("课时安排："+list.get(position).kckss);
		
		// Location joins qu, sq and jxdd with no separator; a null sq contributes nothing instead
		// of the text "null".
		holder.coach_add.setText("上课地点："
				+ list.get(position).qu
				+ (list.get(position).sq==null?"":list.get(position).sq)
				+ list.get(position).jxdd);
		holder.coach_introduce.setText("课程描述：" + list.get(position).kcnrms);
		holder.coach_people1.setText(""+list.get(position).bmrs);
		holder.coach_people2.setText("/"+list.get(position).jhzsrs+"人");
		
		// Three levels decide the button: sfkbm 1 means signup is open, then ismbm 0 means the
		// user has not signed up, then remaining seats decide. For example, jhzsrs 20 and bmrs 20
		// leaves 0, so the row shows the full label and disables the button, while bmrs 19 leaves
		// 1 and shows the signup label.
		if(list.get(position).sfkbm==1){//是否可报名是
			if(list.get(position).ismbm==0){//是否已报名否
				if((list.get(position).jhzsrs-list.get(position).bmrs)>0){//计划总数人数-报名总人数》0，可以报名
					holder.coach_bao.setText("我要报名");
					holder.coach_bao.setTextColor(context.getResources().getColor(R.color.white));
					holder.coach_bao.setBackgroundResource(R.drawable.yuanjiao_seletor);
				}else{//不可以报名
					holder.coach_bao.setText("已报满");
					holder.coach_bao.setEnabled(false);
					holder.coach_bao.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
					holder.coach_bao.setBackgroundResource(R.drawable.yuanjiao_d6d6d6);
				}
			}else{//是否已报名是
				holder.coach_bao.setText("已报名");
				holder.coach_bao.setEnabled(false);
				holder.coach_bao.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
				holder.coach_bao.setBackgroundResource(R.drawable.yuanjiao_d6d6d6);
			}
		}else{//是否可报名否
			holder.coach_bao.setText("待报名");
			holder.coach_bao.setTextColor(context.getResources().getColor(R.color.white));
			holder.coach_bao.setEnabled(false);
			holder.coach_bao.setBackgroundResource(R.drawable.yuanjiao1); 
		}

		// 我要报名
		holder.coach_bao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The chosen course goes into GlobalConfig before either screen starts; neither
				// intent carries it.
				GlobalConfig.setInfo(list.get(position)); // JLHome
				if (GlobalConfig.VALUE_ISLOGIN) {
					Intent i = new Intent();
					i.setClass(context, BaoMingActivity.class);
					context.startActivity(i);
				} else {
					Intent i = new Intent();
					i.setClass(context, LoginActivity.class);
					// The cast requires the adapter's context to be an Activity; the login screen
					// receives where 2, and its result returns with request code 1.
					i.putExtra("where", 2);
					((Activity) context).startActivityForResult(i, 1);
				}
			}
		});

		return view;
	}

	static class ViewHolder {
		TextView coach_dengji, coach_price, coach_starttime, coach_endtime,coach_time,
				coach_anpai, coach_add, coach_introduce, coach_people1,
				coach_people2;
		Button coach_bao;
	}
}
