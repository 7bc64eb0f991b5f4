/*
 * Binds news items into recycled rows, each with a title, summary, type and a header image fetched
 * from the site host plus the item's bttlj path. Each bound row gets a click listener that opens
 * FengCaiDetailActivty with the item's id, title, time and content as string extras.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.FengCaiBean;
import com.priterex.esports.ui.FengCaiDetailActivty;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class FengCaiAdapter extends MyBaseAdapter<FengCaiBean.FengCaiItem> {
	private FCHolder fHolder;
	private BitmapUtils bitmapUtils;

	public FengCaiAdapter(Context context, List<FengCaiBean.FengCaiItem> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The BitmapUtils field is rebuilt on each getView call, so it always belongs to the most
		// recent bind.
		bitmapUtils = new BitmapUtils(context);
		if (convertView == null) {
			fHolder = new FCHolder();
			convertView = View.inflate(context, R.layout.item_fc_list, null);
			fHolder.tv_fc_title = (TextView) convertView.findViewById(R.id.tv_fc_title);
			fHolder.tv_fc_sslx = (TextView) convertView.findViewById(R.id.tv_fc_sslx);
			fHolder.tv_fc_dbt = (TextView) convertView.findViewById(R.id.tv_fc_dbt);
			fHolder.iv_fc_icon = (ImageView) convertView.findViewById(R.id.iv_fc_icon);

			convertView.setTag(fHolder);
		} else {
			fHolder = (FCHolder) convertView.getTag();
		}
		// Logs the full image URL at error level before loading it.
		LogUtils.e("-------" + "http://www.sportsapp.example" + list.get(position).bttlj);
		bitmapUtils.display(fHolder.iv_fc_icon, "http://www.sportsapp.example" + list.get(position).bttlj);
		fHolder.tv_fc_title.setText(list.get(position).bt);
		fHolder.tv_fc_dbt.setText(list.get(position).zy);
		fHolder.tv_fc_sslx.setText(list.get(position).sslx);

		// The listener is set on every bind, so a recycled row opens the item now at this position
		// rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FengCaiDetailActivty.class);
				// Prefixing with an empty string turns each field into a String, so a null field
				// arrives as the text "null".
				intent.putExtra("id", "" + list.get(position).idstr);
				intent.putExtra("title", "" + list.get(position).bt);
				intent.putExtra("time", "" + list.get(position).fbsj);
				intent.putExtra("nr", "" + list.get(position).nr);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class FCHolder {
		private TextView tv_fc_title,tv_fc_dbt;// 标题，摘要
		private TextView tv_fc_sslx;// 类型
		private ImageView iv_fc_icon;// 标题图标
	}
}
