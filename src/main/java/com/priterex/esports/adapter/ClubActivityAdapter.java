/*
 * Binds one club-activity item per row of an Android list, reusing recycled row views through a
 * view holder stored in each row's tag. Each time a row is bound, getView sets the sport icon by
 * matching the item's action_type against a fixed set of labels, fills in the title, time range,
 * sign-up count, address and sport type, and computes a displayed price as the average of two
 * BigDecimal fields. A second price line is shown only when the item's is_kj flag is "1". The
 * holder field is shared across calls and only refers to the row being bound at that moment.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.ClubActivityBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Row type is ClubActivityBean.ClubActivityItem; the context and list fields used in getView come
 * from MyBaseAdapter through the constructor.
 */
public class ClubActivityAdapter extends MyBaseAdapter<ClubActivityBean.ClubActivityItem> {
	
	/**
	 * Overwritten on every getView call, so it holds no state between rows.
	 */
	private ClubActivityHolder holder;

	public ClubActivityAdapter(Context context,
			List<ClubActivityBean.ClubActivityItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means the list has no recycled row to offer, so a new row is inflated
		// and its child views are looked up once and cached in a new holder.
		if (convertView == null) {
			holder = new ClubActivityHolder();
			convertView = View.inflate(context, R.layout.clubactivity_item, null);

			holder.iv_clubactivity_logo = ((ImageView) convertView
					.findViewById(R.id.iv_clubactivity_logo));

			holder.tv_clubactivity_title = ((TextView) convertView
					.findViewById(R.id.tv_clubactivity_title));

			holder.tv_clubactivity_time = ((TextView) convertView
					.findViewById(R.id.tv_clubactivity_time));

			holder.tv_clubactivity_locate = ((TextView) convertView
					.findViewById(R.id.tv_clubactivity_locate));

			holder.tv_clubactivity_money = ((TextView) convertView
					.findViewById(R.id.tv_clubactivity_money));

			holder.tv_clubactivity_linda_money = ((TextView) convertView
					.findViewById(R.id.tv_clubactivity_linda_money));

			holder.tv_clubactivity_num = ((TextView) convertView
					.findViewById(R.id.tv_clubactivity_num));

			holder.tv_clubactivity_sptype = ((TextView) convertView
					.findViewById(R.id.tv_clubactivity_sptype));

			// Storing the holder as the row's tag lets later calls that receive this view reuse
			// its lookups instead of calling findViewById again.
			convertView.setTag(holder);
		} else {
			// Recycled rows still show the previous item's data, so every field below must be set
			// on each call.
			holder = (ClubActivityHolder) convertView.getTag();
		}

		// Exact string match on action_type chooses the icon; a value matching none of the labels,
		// or a null, sets nothing, so a recycled row keeps the background it had before.
		if ("足球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.zuqiu);
		} else if ("篮球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.lanqiu);
		} else if ("羽毛球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.yumaoqiu);
		} else if ("乒乓球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.pingbangqiu);
		} else if ("网球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.wangqiu);
		} else if ("跆拳道".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.taiquandao);
		} else if ("武术".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.wushu);
		} else if ("游泳".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.youyong);
		} else if ("保龄球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.baolingqiu);
		} else if ("拳击".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.quanji);
		} else if ("桌球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.zhuoqiu);
		} else if ("瑜伽".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.yujia);
		} else if ("舞蹈".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.wudao);
		} else if ("骑行".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.zixingche);
		} else if ("其他".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.qita);
		} else if ("力量训练".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.liliangxunlian);
		} else if ("溜冰".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.liubing);
		} else if ("骑马".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.qima);
		} else if ("赛车".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.saiche);
		} else if ("手球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.shouqiu);
		} else if ("射箭".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.shejian);
		} else if ("高尔夫".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.gaoerfu);
		} else if ("综合训练".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.zonghexunlian);
		} else if ("橄榄球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.ganlanqiu);
		} else if ("单排轮".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.danpailun);
		} else if ("钓鱼".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.diaoyu);
		} else if ("滑板".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.huaban);
		} else if ("划船".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.huachuan);
		} else if ("滑雪".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.huaxue);
		} else if ("攀岩".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.panyan);
		} else if ("跑步".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.paobu);
		} else if ("遛宠物".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.liuchongwu);
		} else if ("马球".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.maqiu);
		} else if ("跳绳".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.tiaosheng);
		} else if ("体操".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.ticao);
		} else if ("有氧操".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.youyangcao);
		} else if ("小轮车".equals(list.get(position).action_type)) {
			holder.iv_clubactivity_logo.setBackgroundResource(R.drawable.xiaolunche);
		}

		holder.tv_clubactivity_title.setText(list.get(position).name);

		// Start and end are joined with a fixed separator character, for example begintime "09:00"
		// and endtime "11:00" give "09:00至11:00".
		holder.tv_clubactivity_time.setText(list.get(position).begintime + "至"
				+ list.get(position).endtime);
		// Shown as signed-up count over capacity, for example bmrs 12 and max 20 give "12/20".
		holder.tv_clubactivity_num.setText(list.get(position).bmrs + "/"
				+ list.get(position).max);
		holder.tv_clubactivity_locate.setText(list.get(position).address);
		// The shown price is (f_money + n_money) / 2, for example 30 and 51 give 40.5; the divisor
		// is 2, so the division always has an exact decimal result and does not throw for lack of
		// a rounding mode.
		holder.tv_clubactivity_money.setText("俱乐部会员价格"
				+ list.get(position).f_money.add(list.get(position).n_money).divide(new BigDecimal(2)).toString() + "元");

		// Only the exact string "1" shows the second price line; any other value hides it.
		if (list.get(position).is_kj.equals("1")) {
			holder.tv_clubactivity_linda_money.setVisibility(View.VISIBLE);
			// kj_money is the price for those who are not members of the club.
			holder.tv_clubactivity_linda_money.setText("非俱乐部会员价格" + list.get(position).kj_money + "元");
		} else {

			// GONE rather than INVISIBLE, so the hidden line takes no space and a recycled row
			// never keeps an earlier item's second price.
			holder.tv_clubactivity_linda_money.setVisibility(View.GONE);
		}

		holder.tv_clubactivity_sptype.setText(list.get(position).action_type);

		return convertView;
	}

	/**
	 * Caches the row's child views; one instance is created per inflated row and kept in that
	 * row's tag.
	 */
	class ClubActivityHolder {
		private ImageView iv_clubactivity_logo;
		private TextView tv_clubactivity_title;
		private TextView tv_clubactivity_time;
		private TextView tv_clubactivity_locate;
		private TextView tv_clubactivity_money;
		private TextView tv_clubactivity_linda_money;
		private TextView tv_clubactivity_num;
		private TextView tv_clubactivity_sptype;
	}

}
