/*
 * Binds one club per row of an Android list, reusing recycled rows through a view holder kept in
 * each row's tag. For each row, getView sets a sport icon from club_type, formats the remaining
 * balance with an enlarged, yellow number, and uses the ishy flag to choose between a join button
 * and a balance panel. It splits the comma-separated admins string into names and gives them to a
 * new GridViewAdapter for the row's grid. Click listeners capture the row position: the join
 * button opens either a join screen or a login screen depending on GlobalConfig.VALUE_ISLOGIN, and
 * tapping the row opens a detail screen with the club id and ishy.
 */
package com.priterex.esports.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.ClubListBean;
import com.priterex.esports.ui.ClubDetailActivity;
import com.priterex.esports.ui.JoinClubActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.utils.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Row type is ClubListBean.ClubListItem; context and list are provided by MyBaseAdapter.
 */
public class ClubListAdapter extends MyBaseAdapter<ClubListBean.ClubListItem> {

	/**
	 * Created once from the constructor's context and reused to inflate every new row.
	 */
	private LayoutInflater mInflater;
	/**
	 * cHolder, adminNames and gAdapter are fields shared by every row. Each getView call overwrites
	 * them, so they only hold state for the row being bound at that moment.
	 */
	private ClubViewHolder cHolder;
	private ArrayList<String> adminNames = new ArrayList<String>();
	private GridViewAdapter gAdapter;

	public ClubListAdapter(Context context, List<ClubListBean.ClubListItem> list) {
		super(context, list);
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No recycled view, so one is inflated and its eleven child views are looked up once and
		// stored in the holder via setTag.
		if (convertView == null) {
			cHolder = new ClubViewHolder();

			convertView = mInflater.inflate(R.layout.item_club_list, null);
			cHolder.ll_clubitem = ((LinearLayout) convertView
					.findViewById(R.id.ll_clubitem));
			cHolder.iv_logo = ((ImageView) convertView
					.findViewById(R.id.iv_logo));
			cHolder.tv_resthf = ((TextView) convertView
					.findViewById(R.id.tv_resthf));
			cHolder.bt_join_club = ((Button) convertView
					.findViewById(R.id.bt_join_club));
			cHolder.ll_club_restmoney = ((LinearLayout) convertView
					.findViewById(R.id.ll_club_restmoney));
			cHolder.tv_title = ((TextView) convertView
					.findViewById(R.id.tv_title));
			cHolder.tv_loactename = ((TextView) convertView
					.findViewById(R.id.tv_loactename));
			cHolder.tv_personnum = ((TextView) convertView
					.findViewById(R.id.tv_personnum));
			cHolder.tv_money1 = ((TextView) convertView
					.findViewById(R.id.tv_money1));
			cHolder.ib_myjoin = ((ImageButton) convertView
					.findViewById(R.id.ib_myjoin));
			cHolder.gv_person = ((GridView) convertView
					.findViewById(R.id.gv_person));

			convertView.setTag(cHolder);
		} else {
			cHolder = (ClubViewHolder) convertView.getTag();
		}

		// Exact match on club_type picks the icon; an unmatched or null value leaves the recycled
		// row's earlier background in place.
		if ("足球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.zuqiu);
		} else if ("篮球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.lanqiu);
		} else if ("羽毛球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.yumaoqiu);
		} else if ("乒乓球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.pingbangqiu);
		} else if ("网球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.wangqiu);
		} else if ("跆拳道".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.taiquandao);
		} else if ("武术".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.wushu);
		} else if ("游泳".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.youyong);
		} else if ("保龄球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.baolingqiu);
		} else if ("拳击".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.quanji);
		} else if ("桌球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.zhuoqiu);
		} else if ("瑜伽".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.yujia);
		} else if ("舞蹈".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.wudao);
		} else if ("骑行".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.zixingche);
		} else if ("其他".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.qita);
		} else if ("力量训练".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.liliangxunlian);
		} else if ("溜冰".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.liubing);
		} else if ("骑马".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.qima);
		} else if ("赛车".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.saiche);
		} else if ("手球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.shouqiu);
		} else if ("射箭".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.shejian);
		} else if ("高尔夫".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.gaoerfu);
		} else if ("综合训练".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.zonghexunlian);
		} else if ("橄榄球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.ganlanqiu);
		} else if ("单排轮".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.danpailun);
		} else if ("钓鱼".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.diaoyu);
		} else if ("滑板".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.huaban);
		} else if ("划船".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.huachuan);
		} else if ("滑雪".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.huaxue);
		} else if ("攀岩".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.panyan);
		} else if ("跑步".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.paobu);
		} else if ("遛宠物".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.liuchongwu);
		} else if ("马球".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.maqiu);
		} else if ("跳绳".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.tiaosheng);
		} else if ("体操".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.ticao);
		} else if ("有氧操".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.youyangcao);
		} else if ("小轮车".equals(list.get(position).club_type)) {
			cHolder.iv_logo.setBackgroundResource(R.drawable.xiaolunche);
		}

		// For hfye 120 the text is "120元"; both spans cover indexes 0 to 3, so only the digits are
		// doubled in size and coloured yellow and the trailing unit character keeps the normal
		// style.
		SpannableString sp = new SpannableString(list.get(position).hfye + "元");
		sp.setSpan(
				new RelativeSizeSpan(2f),
				0,
				(list.get(position).hfye + "").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.yellow)),
				0,
				(list.get(position).hfye + "").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cHolder.tv_resthf.setText(sp);

		// ishy 0 shows the join button and hides the balance panel and the joined icon; 1 does the
		// reverse; any other value leaves the visibilities the recycled row already had.
		if (list.get(position).ishy == 0) {
			cHolder.ib_myjoin.setVisibility(View.GONE);
			cHolder.bt_join_club.setVisibility(View.VISIBLE);
			cHolder.ll_club_restmoney.setVisibility(View.GONE);
		} else if (list.get(position).ishy == 1) {
			cHolder.ib_myjoin.setVisibility(View.VISIBLE);
			cHolder.bt_join_club.setVisibility(View.GONE);
			cHolder.ll_club_restmoney.setVisibility(View.VISIBLE);
		}

		cHolder.tv_title.setText(list.get(position).clubname);
		cHolder.tv_loactename.setText(list.get(position).city);
		// Count is formatted with String.valueOf and a trailing unit character, for example 25
		// becomes "25人".
		cHolder.tv_personnum.setText(String.valueOf(list.get(position).num)
				+ "人");
		cHolder.tv_money1.setText(list.get(position).money1 + "元");

		// A new list for this row's admins: the row's grid adapter keeps it, so rows bound later
		// do not change it.
		adminNames = new ArrayList<String>();
		// The block runs whenever admins is non-null; an empty string still passes and yields one
		// empty name.
		if (!TextUtils.isEmpty(list.get(position).admins)
				|| list.get(position).admins != null) {
			// For admins "Tom,Ann" the split gives two entries and the grid gets two cells;
			// consecutive commas give empty names, trailing ones are dropped by split.
			String[] admin = list.get(position).admins.split(",");
			for (int i = 0; i < admin.length; i++) {
				adminNames.add(admin[i]);
			}
			// A new grid adapter is built on every bind, so gAdapter is never null at the check
			// below and the else branch runs, calling notifyDataSetChanged on the adapter just
			// attached.
			gAdapter = new GridViewAdapter(adminNames, context);
			cHolder.gv_person.setAdapter(gAdapter);

			if (gAdapter == null) {
				gAdapter = new GridViewAdapter(adminNames, context);
				cHolder.gv_person.setAdapter(gAdapter);
			} else {
				gAdapter.notifyDataSetChanged();
			}
		}

		// A new listener is set on every bind so the click always uses this call's position, not
		// one left over from an earlier item shown in the recycled view.
		cHolder.bt_join_club.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login flag is read at click time, so a login finished after the row was
				// drawn still takes effect.
				if (GlobalConfig.VALUE_ISLOGIN) {
					Intent intent = new Intent(context, JoinClubActivity.class);
					intent.putExtra("club_id", list.get(position).club_id);
					context.startActivity(intent);
				} else {
					// The cast needs context to be an Activity; the login screen is started for a
					// result with request code 8, which the hosting Activity receives in
					// onActivityResult.
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 8);
				}

			}
		});

		// The whole row opens the detail screen; the join button has its own listener.
		cHolder.ll_clubitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClubDetailActivity.class);
				intent.putExtra("club_id", list.get(position).club_id);
				// ishy is passed as a string by appending "", for example 1 becomes "1".
				intent.putExtra("ishy", list.get(position).ishy+"");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * One instance per inflated row, stored in the row's tag and fetched back when the view is
	 * recycled.
	 */
	class ClubViewHolder {
		private LinearLayout ll_clubitem;
		private ImageView iv_logo;
		private TextView tv_resthf;
		private Button bt_join_club;
		private LinearLayout ll_club_restmoney;
		private TextView tv_title;
		private TextView tv_loactename;
		private TextView tv_personnum;
		private TextView tv_money1;
		private ImageButton ib_myjoin;
		private GridView gv_person;
	}

}
