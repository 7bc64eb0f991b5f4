/*
 * Binds coach entries into recycled rows, each with an avatar, sex icon, teaching years, grade,
 * sport, hourly price and location, plus call and text actions. Avatars load through Universal
 * Image Loader with shared display options, so ImageLoader must already be initialised. The call
 * and text buttons each open a ConfirmDialog: confirming dismisses it and starts a dial or SMS
 * intent for the item's phone, while cancelling only dismisses it.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.bean.ZJL;
import com.priterex.esports.views.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 教练列表---------listView适配器
 */
public class FindAdapter extends BaseAdapter {

	/**
	 * Shared across all instances: the person drawable stands in while loading, for an empty URI
	 * and on failure, and loaded images are cached in memory and on disk.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person)
			.showImageForEmptyUri(R.drawable.person).showImageOnFail(R.drawable.person).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	private LayoutInflater mInflater;
	private Context context;
	private List<ZJL.ZjlBean> list;

	public FindAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public List<ZJL.ZjlBean> getList() {
		return list;
	}

	/**
	 * The list must be set before the adapter is attached, because getCount reads its size without
	 * a null check.
	 */
	public void setList(List<ZJL.ZjlBean> list) {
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
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.find_list, null);
			holder = new ViewHolder();

			holder.find_img = (ImageView) convertView.findViewById(R.id.find_img);
			holder.find_sex = (ImageView) convertView.findViewById(R.id.find_sex);
			holder.find_name = (TextView) convertView.findViewById(R.id.find_name);
			holder.find_time = (TextView) convertView.findViewById(R.id.find_time);
			holder.find_zhiji = (TextView) convertView.findViewById(R.id.find_zhiji);
			holder.find_type = (TextView) convertView.findViewById(R.id.find_type);

			holder.find_price = (TextView) convertView.findViewById(R.id.find_price);

			holder.find_add = (TextView) convertView.findViewById(R.id.find_add); // 地点
			holder.find_call = (LinearLayout) convertView.findViewById(R.id.find_call); // 拨打电话
			holder.find_messages = (LinearLayout) convertView.findViewById(R.id.find_messages); // 短信
			
			holder.find_contact = (LinearLayout) convertView.findViewById(R.id.lllll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 头像
		ImageLoader.getInstance().displayImage("http://www.sportsapp.example" + list.get(position).hand, holder.find_img, options);

		// 姓名
		holder.find_name.setText(list.get(position).name);

		// Any sex value other than "男", null included, shows the female icon.
		String sex = list.get(position).sex;
		if ("男".equals(sex)) {
			holder.find_sex.setBackgroundResource(R.drawable.male);
		} else {
			holder.find_sex.setBackgroundResource(R.drawable.female);
		}
		// 教龄
		holder.find_time.setText("教龄：" + list.get(position).jljl);

		// 执级：教练执级名称
		holder.find_zhiji.setText("执级：" + list.get(position).jlzjmc);
		// 类型：教练主教项目名称
		holder.find_type.setText("类型：" + list.get(position).jlzjxmmc);
		// 价格：教练价格
		holder.find_price.setText("￥" + list.get(position).jxkssfbz + "元/课时");
		// 地点：教练授课地点
		holder.find_add.setText(list.get(position).jxszsqmc);

		// 标签,gkzt为0时显示
		if (0 == list.get(position).gkzt) {
			// Shown only when gkzt is 0; any other value hides it, and visibility is set on every
			// bind so a recycled row never keeps the previous coach's state.
			holder.find_contact.setVisibility(View.VISIBLE);
		} else {
			holder.find_contact.setVisibility(View.GONE);
		}

		// Listeners are reattached on every bind and capture this position, so a recycled row
		// always acts on the coach it now shows.
		holder.find_call.setOnClickListener(new View.OnClickListener() { // 拨打电话

					@Override
					public void onClick(View v) {
						// The dialog is held in a final local so the callbacks below can dismiss
						// this same instance.
						final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_warn, "确定拨打"
								+ list.get(position).phone + "?", "确定", "取消", 1);
						confirmDialog.show();
						confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

							@Override
							public void doConfirm() {
								confirmDialog.dismiss();
								// ACTION_CALL places the call without a further dialer step and
								// needs the CALL_PHONE permission, so the dialog above is the only
								// confirmation.
								Intent gotoPhoneIntent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel: " + list.get(position).phone.trim()));
								context.startActivity(gotoPhoneIntent);

							}

							@Override
							public void doCancel() {
								confirmDialog.dismiss();
							}
						});
					}
				});

		holder.find_messages.setOnClickListener(new View.OnClickListener() { // 发送短信

					@Override
					public void onClick(View v) {
						final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_warn, "确定发送短信到"
								+ list.get(position).phone + "?", "确定", "取消", 1);
						confirmDialog.show();
						confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

							@Override
							public void doConfirm() {
								confirmDialog.dismiss();
								// ACTION_SENDTO with an smsto URI opens a messaging app addressed
								// to the trimmed number, with an empty prefilled body.
								Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto: "
										+ list.get(position).phone.trim()));
								intent.putExtra("sms_body", "");
								context.startActivity(intent);
							}

							@Override
							public void doCancel() {
								confirmDialog.dismiss();
							}
						});
					}
				});

		return convertView;
	}

	static class ViewHolder {
		ImageView find_img, find_sex;
		TextView find_name, find_time, find_zhiji, find_type, find_price, find_add;
		LinearLayout find_call, find_messages,find_contact;
	}
}
