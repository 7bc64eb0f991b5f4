/*
 * Feeds a list widget with rows for a list of sport-type names. setData stores the names, and
 * getCount and getItem read them. getView inflates or reuses a row, sets its text, and asks
 * getImage for a drawable that matches the name. A ViewHolder kept in each row view's tag caches
 * its three child views. Every call reads the shared names list, so setData should come before the
 * widget asks for rows.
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

public class VenueYdlxAdapter extends BaseAdapter {

	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	/**
	 * Kept so getView can reach resources when it colors the single-item row.
	 */
	private Context context;

	public VenueYdlxAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Package-visible and unset until setData runs; the list is held by reference, not copied.
	 */
	List<String> names;

	public void setData(List<String> names) {
		this.names = names;
	}

	@Override
	public int getCount() {
		// Before setData the list is null, so it is swapped for an empty one and the widget sees 0
		// rows.
		if (names == null) {
			names = new ArrayList<String>();
			
		}
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so the row at position 3 has id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its children; a recycled row gets its
		// cached holder back from the tag set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.venue_ydlx_list, null);
		holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_ydlx);
			holder.name = (TextView) convertView.findViewById(R.id.txt_ydlx);
			holder.line = convertView.findViewById(R.id.view_ydlx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(names.get(position));
		// A name that getImage does not list gives 0, which clears the background instead of
		// showing an icon.
		holder.img.setBackgroundResource(getImage(names.get(position)));
		// Only when there is exactly one name do the text color and the juxing line drawable
		// change; with two or more names this branch is skipped.
		if (names.size() == 1) {
			holder.name.setTextColor(context.getResources().getColor(R.color.banner_txts));
			holder.line.setBackgroundResource(R.drawable.juxing);
		}
		return convertView;
	}
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		/**图标**/
		ImageView img;
		/**运动名称**/
		TextView name;
		/**线**/
		View line;
	}
	
	/**
	 * Returns the drawable id for a sport name by exact string match. A name not listed, including
	 * another spelling, falls to the default and yields 0. A null name throws
	 * NullPointerException, as a Java switch on a String does. 骑行 and 自行车 both map to the
	 * zixingche drawable.
	 */
	public int getImage(String ydlx) {
		int image = 0;
		switch (ydlx) {
		case "足球":
			image = R.drawable.zuqiu;
			break;
		case "攀岩":
			image = R.drawable.panyan;
			break;
		case "保龄球":
			image = R.drawable.baolingqiu;
			break;
		case "单排轮":
			image = R.drawable.danpailun;
			break;
		case "BMX小轮车":
			image = R.drawable.xiaolunche;
			break;
		case "跑步":
			image = R.drawable.paobu;
			break;
		case "划船":
			image = R.drawable.huachuan;
			break;
		case "网球":
			image = R.drawable.wangqiu;
			break;
		case "排球":
			image = R.drawable.paiqiu;
			break;
		case "乒乓球":
			image = R.drawable.pingbangqiu;
			break;
		case "篮球":
			image = R.drawable.lanqiu;
			break;
		case "舞蹈":
			image = R.drawable.wudao;
			break;
		case "有氧操":
			image = R.drawable.youyangcao;
			break;
		case "跳绳":
			image = R.drawable.tiaosheng;
			break;
		case "体操":
			image = R.drawable.ticao;
			break;
		case "高尔夫":
			image = R.drawable.gaoerfu;
			break;
		case "力量训练":
			image = R.drawable.liliangxunlian;
			break;
		case "骑马":
			image = R.drawable.qima;
			break;
		case "赛车":
			image = R.drawable.saiche;
			break;
		case "游泳":
			image = R.drawable.youyong;
			break;
		case "羽毛球":
			image = R.drawable.yumaoqiu;
			break;
		case "其他":
			image = R.drawable.qita;
			break;
		case "健身":
			image = R.drawable.jianshen;
			break;
		case "滑雪":
			image = R.drawable.huaxue;
			break;
		case "步行":
			image = R.drawable.buxing;
			break;
		case "帆船":
			image = R.drawable.fanchuan;
			break;
		case "骑行":
			image = R.drawable.zixingche;
			break;
		case "综合训练":
			image = R.drawable.zonghexunlian;
			break;
		case "钓鱼":
			image = R.drawable.diaoyu;
			break;
		case "拳击":
			image = R.drawable.quanji;
			break;
		case "武术":
			image = R.drawable.wushu;
			break;
		case "滑板":
			image = R.drawable.huaban;
			break;
		case "溜冰":
			image = R.drawable.liubing;
			break;
		case "瑜伽":
			image = R.drawable.yujia;
			break;
		case "自行车":
			image = R.drawable.zixingche;
			break;
		case "壁球":
			image = R.drawable.biqiu;
			break;
		case "马球":
			image = R.drawable.maqiu;
			break;
		case "桌球":
			image = R.drawable.zhuoqiu;
			break;
		case "棒球":
			image = R.drawable.bangqiu;
			break;
		case "橄榄球":
			image = R.drawable.ganlanqiu;
			break;
		case "跆拳道":
			image = R.drawable.taiquandao;
			break;
		case "溜宠物":
			image = R.drawable.liuchongwu;
			break;
		case "手球":
			image = R.drawable.shouqiu;
			break;
		case "射箭":
			image = R.drawable.shejian;
			break;


		default:
			break;
		}
		return image;
	}
	
	

}
