/*
 * Shows venue categories as a list of names, each with an icon chosen by matching the name against
 * a fixed table in getImage. setData supplies the names, and getCount replaces a missing list with
 * an empty one, so an adapter without data shows no rows.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;

import java.util.ArrayList;
import java.util.List;

public class VenueTypeAdapter extends BaseAdapter {
	
	
	private LayoutInflater mInflater;
	private Context context;
	public VenueTypeAdapter(Context context) {
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}
	
	List<String> names;
	public void setData(List<String> list){
		names=list;
	}

	@Override
	public int getCount() {
		// Replacing null here means getItem and getView, which the list calls only for positions
		// below this count, never see a null list.
		if(names==null){
			names=new ArrayList<String>();
		}
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and reused through the tag.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.venue_type_list, null);
			holder=new ViewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.img=(ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.name.setText(names.get(position));
		// An unknown name yields 0, and setBackgroundResource(0) removes the background, so such a
		// row shows no icon.
		holder.img.setBackgroundResource(getImage(names.get(position)));
		return convertView;
	}
	
	/**
	 * Matching is exact on the whole string. "骑行" and "自行车" map to the same drawable. A null name
	 * makes the switch throw NullPointerException.
	 */
	public int getImage(String name){
		switch (name) {
		case "体操":
			return R.drawable.ticao;

		case "其他":
			return R.drawable.qita;

		case "健身":
			return R.drawable.jianshen;

		case "划船":
			return R.drawable.huachuan;

		case "壁球":
			return R.drawable.biqiu;

		case "射箭":
			return R.drawable.shejian;

		case "帆船":
			return R.drawable.fanchuan;

		case "拳击":
			return R.drawable.quanji;

		case "手球":
			return R.drawable.shouqiu;

		case "排球":
			return R.drawable.paiqiu;

		case "攀岩":
			return R.drawable.panyan;

		case "桌球":
			return R.drawable.zhuoqiu;

		case "棒球":
			return R.drawable.bangqiu;

		case "武术":
			return R.drawable.wushu;

		case "步行":
			return R.drawable.buxing;

		case "溜冰":
			return R.drawable.liubing;

		case "游泳":
			return R.drawable.youyong;

		case "滑板":
			return R.drawable.huaban;

		case "滑雪":
			return R.drawable.huaxue;

		case "瑜伽":
			return R.drawable.yujia;

		case "篮球":
			return R.drawable.lanqiu;

		case "网球":
			return R.drawable.wangqiu;

		case "舞蹈":
			return R.drawable.wudao;

		case "跑步":
			return R.drawable.paobu;

		case "足球":
			return R.drawable.zuqiu;

		case "赛车":
			return R.drawable.saiche;

		case "跳绳":
			return R.drawable.tiaosheng;

		case "钓鱼":
			return R.drawable.diaoyu;

		case "马球":
			return R.drawable.maqiu;

		case "骑行":
			return R.drawable.zixingche;

		case "骑马":
			return R.drawable.qima;

		case "乒乓球":
			return R.drawable.pingbangqiu;

		case "保龄球":
			return R.drawable.baolingqiu;

		case "单排轮":
			return R.drawable.danpailun;

		case "有氧操":
			return R.drawable.youyangcao;

		case "橄榄球":
			return R.drawable.ganlanqiu;

		case "溜宠物":
			return R.drawable.liuchongwu;

		case "羽毛球":
			return R.drawable.yumaoqiu;

		case "自行车":
			return R.drawable.zixingche;

		case "跆拳道":
			return R.drawable.taiquandao;

		case "高尔夫":
			return R.drawable.gaoerfu;

		case "力量训练":
			return R.drawable.liliangxunlian;

		case "综合训练":
			return R.drawable.zonghexunlian;

		case "BMX小轮车":
			return R.drawable.xiaolunche;
		}
		// Fallback for any name not listed above. 0 is never a valid resource ID, so callers get
		// no image.
		return 0;
	}

	static class ViewHolder {
		TextView name;
		ImageView img;		
	}

}
