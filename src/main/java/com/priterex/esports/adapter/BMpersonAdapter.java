/*
 * Binds each sign-up entry to an item_bmperson row that shows its photo and nickname, and reuses
 * recycled rows through a BMHolder stored in the view's tag.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.ACDetailBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BMpersonAdapter extends MyBaseAdapter<ACDetailBean.ACDetail.BM> {

	private BitmapUtils bitmapUtils;

	public BMpersonAdapter(Context context, List<ACDetailBean.ACDetail.BM> list) {
		super(context, list);

		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * A single holder field is reassigned on every getView call, so it is valid only for the row
	 * currently being bound.
	 */
	private BMHolder bHolder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			bHolder = new BMHolder();
			convertView = View.inflate(context, R.layout.item_bmperson, null);
			bHolder.iv_personphoto = (ImageView) convertView
					.findViewById(R.id.iv_personphoto);
			bHolder.tv_personname = (TextView) convertView
					.findViewById(R.id.tv_personname);
			convertView.setTag(bHolder);
		} else {
			bHolder = (BMHolder) convertView.getTag();
		}

		// PHOTO is appended to the site host, so a path like "/img/a.jpg" becomes a full image
		// address; BitmapUtils loads it asynchronously into the row's image view.
		bitmapUtils.display(bHolder.iv_personphoto, "http://www.sports-portal.example"
				+ list.get(position).PHOTO);
		bHolder.tv_personname.setText(list.get(position).NICKNAME);

		return convertView;
	}

	class BMHolder {
		ImageView iv_personphoto;
		TextView tv_personname;
	}
}
