/*
 * Shows each String[] as an item_cabm row, where index 1 is the name and index 2 picks the male
 * icon when it equals "男" and the female icon otherwise.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;

import java.util.List;

public class CAPersonAdapter extends MyBaseAdapter<String[]> {

	private LayoutInflater mInflater;

	public CAPersonAdapter(Context context, List<String[]> list) {
		super(context, list);
		this.mInflater = LayoutInflater.from(context);
	}

	private CpHolder cholder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			cholder = new CpHolder();
			// Inflating with a null root ignores the layout's root parameters; the holder is
			// tagged on the view so recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.item_cabm, null, true);
			cholder.tv_cabm_name = (TextView) convertView
					.findViewById(R.id.tv_cabm_name);
			cholder.iv_cabm_sex = (ImageView) convertView
					.findViewById(R.id.iv_cabm_sex);

			convertView.setTag(cholder);
		} else {
			cholder = (CpHolder) convertView.getTag();
		}

		// Each array needs at least three elements; index 0 is not read here.
		cholder.tv_cabm_name.setText(list.get(position)[1]);
		if ("男".equals(list.get(position)[2])) {
			cholder.iv_cabm_sex.setBackgroundResource(R.drawable.male);
		} else {
			cholder.iv_cabm_sex.setBackgroundResource(R.drawable.female);
		}
		return convertView;
	}

	class CpHolder {
		TextView tv_cabm_name;
		ImageView iv_cabm_sex;
	}
}
