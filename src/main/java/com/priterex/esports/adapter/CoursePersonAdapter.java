/*
 * Binds the people signed up for a course into recycled rows, each showing an avatar, name, phone,
 * head count and sex icon. The avatar is loaded through xUtils BitmapUtils from the site host plus
 * the item's photo path, or replaced by a default person image when the path is empty.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.CoursePerson;
import com.priterex.esports.views.CircularImage;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 报名人列表适配器
 */
public class CoursePersonAdapter extends MyBaseAdapter<CoursePerson.CPerson> {

	public CoursePersonAdapter(Context context, List<CoursePerson.CPerson> list) {
		super(context, list);
	}

	/**
	 * Shared holder, reassigned on every getView call to point at the row currently being bound.
	 */
	private CpHolder cholder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new BitmapUtils is built for each row bound; it only serves the display call below.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		if (convertView == null) {
			cholder = new CpHolder();
			convertView = View.inflate(context, R.layout.coachpeople_list, null);
			cholder.ci_cp_head = (CircularImage) convertView.findViewById(R.id.ci_cp_head);
			cholder.tv_cp_name = (TextView) convertView.findViewById(R.id.tv_cp_name);
			cholder.tv_cp_phone = (TextView) convertView.findViewById(R.id.tv_cp_phone);
			cholder.tv_cp_bmrs = (TextView) convertView.findViewById(R.id.tv_cp_bmrs);
			cholder.iv_cp_sex = (ImageView) convertView.findViewById(R.id.iv_cp_sex);
			convertView.setTag(cholder);
		} else {
			cholder = (CpHolder) convertView.getTag();
		}
		// 报名人图像
		if (!TextUtils.isEmpty(list.get(position).photo)) {
			bitmapUtils.display(cholder.ci_cp_head, "http://www.sportsapp.example" + list.get(position).photo);
		} else {
			// Clearing the drawable first matters on recycled rows, where an earlier person's
			// loaded avatar would otherwise cover the default background.
			cholder.ci_cp_head.setImageDrawable(null);
			cholder.ci_cp_head.setBackgroundResource(R.drawable.person);
		}

		// 报名人姓名
		cholder.tv_cp_name.setText(list.get(position).bmzxm);
		cholder.tv_cp_phone.setText(list.get(position).bmzdh);
		cholder.tv_cp_bmrs.setText(String.valueOf(list.get(position).bmrs) + "人");
		// 性别
		String sex = list.get(position).bmrxb;
		if ("男".equals(sex)) {
			cholder.iv_cp_sex.setBackgroundResource(R.drawable.male);
		} else {
			// Any value other than "男", including null, shows the female icon.
			cholder.iv_cp_sex.setBackgroundResource(R.drawable.female);
		}
		return convertView;
	}

	class CpHolder {
		CircularImage ci_cp_head;
		TextView tv_cp_name, tv_cp_phone, tv_cp_bmrs;
		ImageView iv_cp_sex;

	}
}
