/*
 * Binds each new-game item to a row of item_newgame_list, showing its picture, title,
 * HTML-rendered text, start date, a type label and a sign-up button whose text and background
 * follow the item's isbmjz code. The type label comes from a JSON string cached in shared
 * preferences under game_activity. That string is read once in the constructor and parsed into the
 * dmj lookup on every getView. Tapping the row opens NewGameDetailActviity with the item's fields
 * as extras. Tapping the button either shows a toast or opens NGSignNameActivity, or LoginActivity
 * when GlobalConfig.VALUE_ISLOGIN is false.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.GameActvityBean;
import com.priterex.esports.bean.NGItemBean;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.NGSignNameActivity;
import com.priterex.esports.ui.NewGameDetailActviity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class NGListAdapter extends MyBaseAdapter<NGItemBean.NGItem> {
	private NGViewHolder nHolder;
	private BitmapUtils bitmapUtils;
	/**
	 * Raw JSON copied once at construction, so a value stored later under game_activity is not
	 * seen by this adapter.
	 */
	private String game_activity;
	/**
	 * Lookup from manuallycode to type name, rebuilt from game_activity in each getView.
	 */
	private List<GameActvityBean.GameActvity.DMJ> dList;

	public NGListAdapter(Context context, List<NGItemBean.NGItem> list) {
		super(context, list);
		game_activity = SharedPreferencesUtil.getStringData(context,
				"game_activity", "");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GameActvityBean gBean = GsonUtil.jsonToBean(game_activity,
				GameActvityBean.class);
		dList = new ArrayList<GameActvityBean.GameActvity.DMJ>();
		dList.clear();
		// A null parse result or an empty dmj list leaves the lookup empty, and then no type label
		// is written.
		if (gBean != null && gBean.data.dmj.size() > 0) {
			dList.addAll(gBean.data.dmj);
		}
		bitmapUtils = new BitmapUtils(context);
		// Inflates and caches the child views only for a fresh row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			nHolder = new NGViewHolder();
			convertView = View.inflate(context, R.layout.item_newgame_list,
					null);
			nHolder.iv_in_icon = (ImageView) convertView
					.findViewById(R.id.iv_in_icon);
			nHolder.tv_in_sptype = (TextView) convertView
					.findViewById(R.id.tv_in_sptype);
			nHolder.tv_in_title = (TextView) convertView
					.findViewById(R.id.tv_in_title);
			nHolder.tv_in_time = (TextView) convertView
					.findViewById(R.id.tv_in_time);
			nHolder.tv_in_jj = (TextView) convertView
					.findViewById(R.id.tv_in_jj);
			nHolder.bt_in_signname = (Button) convertView
					.findViewById(R.id.bt_in_signname);
			convertView.setTag(nHolder);
		} else {
			nHolder = (NGViewHolder) convertView.getTag();
		}

		// Listeners are attached on every bind so they capture this call's position, which keeps a
		// recycled row tied to the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到活赛详情
				Intent intent = new Intent(context,
						NewGameDetailActviity.class);
				// Appending an empty string turns a null field into the text "null" rather than a
				// null extra.
				intent.putExtra("ngId", list.get(position).idstr + "");
				intent.putExtra("bmlj", list.get(position).bmlj + "");
				intent.putExtra("title", list.get(position).bt + "");
				intent.putExtra("time", list.get(position).fbsj + "");
				intent.putExtra("nr", list.get(position).nr + "");
				intent.putExtra("isbmjz", list.get(position).isbmjz);
				context.startActivity(intent);
			}
		});

		// The image path in tplj is appended to the server base address.
		bitmapUtils.display(nHolder.iv_in_icon, "http://www.sportsapp.example"
				+ list.get(position).tplj);

		nHolder.tv_in_title.setText(list.get(position).bt);
		nHolder.tv_in_jj.setText(Html.fromHtml(list.get(position).nr));

		// Every dmj entry is checked, so if several share the item's lb code the last one's name
		// is shown.
		for (int i = 0; i < dList.size(); i++) {
			if (list.get(position).lb.equals(dList.get(i).manuallycode)) {
				nHolder.tv_in_sptype.setText(dList.get(i).name + "");
			}
		}
		nHolder.tv_in_time.setText(list.get(position).ksrq);

		// isbmjz is a string code: "0" shows not started, "1" shows sign up, "2" shows closed with
		// the ended background, and any other value is drawn like "0".
		if ("0".equals(list.get(position).isbmjz)) {
			nHolder.bt_in_signname.setText("未开始");
			nHolder.bt_in_signname
					.setBackgroundResource(R.drawable.join_club_bg);
		} else if ("1".equals(list.get(position).isbmjz)) {
			nHolder.bt_in_signname.setText("去报名");
			nHolder.bt_in_signname
					.setBackgroundResource(R.drawable.join_club_bg);
		} else if ("2".equals(list.get(position).isbmjz)) {
			nHolder.bt_in_signname.setText("已截止");
			nHolder.bt_in_signname
					.setBackgroundResource(R.drawable.button_huodongend);
		} else {// 情况异常
			nHolder.bt_in_signname.setText("未开始");
			nHolder.bt_in_signname
					.setBackgroundResource(R.drawable.join_club_bg);
		}
		nHolder.bt_in_signname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isbmjz is read again at tap time; a value outside "0" to "2" does nothing here
				// even though it is drawn like "0".
				if ("0".equals(list.get(position).isbmjz)) {
					Toast.makeText(context, "活动未开始", Toast.LENGTH_SHORT).show();
				} else if ("1".equals(list.get(position).isbmjz)) {
					// Only the open state "1" leads to a screen: sign-up with ngId and bmlj when
					// logged in, otherwise login.
					if (GlobalConfig.VALUE_ISLOGIN) {// 已登录
						// 跳转报名页面
						Intent intent = new Intent(context,
								NGSignNameActivity.class);
						intent.putExtra("ngId", list.get(position).idstr + "");
						intent.putExtra("bmlj", list.get(position).bmlj + "");
						context.startActivity(intent);
					} else {// 未登录
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				} else if ("2".equals(list.get(position).isbmjz)) {
					Toast.makeText(context, "报名已截止", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row so rebinding skips findViewById.
	 */
	public class NGViewHolder {
		private ImageView iv_in_icon;
		private TextView tv_in_sptype;
		private TextView tv_in_title;
		private TextView tv_in_time;
		private TextView tv_in_jj;
		private Button bt_in_signname;

	}
}
