/*
 * Shows a list of JLItem entries as rows, each with the item's name and an icon picked from that
 * name. getImage maps each known name string to a drawable resource, and getView sets the name
 * text and uses that resource as the icon background. setData must be called before the list asks
 * for its count.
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
import com.priterex.esports.bean.JLItem;

import java.util.List;

/**
 * 选项的adapter
 */
public class ItemAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Set only through setData; getCount reads its size, so it must not be null when the list is
	 * shown.
	 */
	private List<JLItem> list;
	private LayoutInflater mInflater;
	
	public ItemAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);  
	}
	public void setData(List<JLItem> list) {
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
	
	static class ViewHolder {
		ImageView img;
		TextView name;
    }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their view lookups are cached in the tag; after that, only
		// the text and icon are rebound.
		if (convertView == null) {  
	            convertView = mInflater.inflate(R.layout.item_list, null);  
	            holder = new ViewHolder();  
	            holder.name = (TextView)convertView.findViewById(R.id.name);
	            holder.img = (ImageView)convertView.findViewById(R.id.img);
	            convertView.setTag(holder);  
	        } else {  
	        	holder = (ViewHolder)convertView.getTag();  
	        }
		holder.name.setText(list.get(position).name);
		// When the name has no match, getImage returns 0, which clears the background instead of
		// leaving the previous row's icon.
		holder.img.setBackgroundResource(getImage(list.get(position).name));
		return convertView;  
	}
	
	/**
	 * Matches the exact activity name string, so a name with extra spaces or another spelling
	 * falls to default. For example, 篮球 yields R.drawable.lanqiu. A null name throws
	 * NullPointerException, as any switch on a null String does.
	 */
	public int getImage(String name) {
		int res=0;
		switch (name) {
		case "体操":
			res=R.drawable.ticao;
			break;
		case "其他":
			res=R.drawable.qita;
			break;
		case "健身":
			res=R.drawable.jianshen;
			break;
		case "划船":
			res=R.drawable.huachuan;
			break;
		case "壁球":
			res=R.drawable.biqiu;
			break;
		case "射箭":
			res=R.drawable.shejian;
			break;
		case "帆船":
			res=R.drawable.fanchuan;
			break;
		case "拳击":
			res=R.drawable.quanji;
			break;
		case "手球":
			res=R.drawable.shouqiu;
			break;
		case "排球":
			res=R.drawable.paiqiu;
			break;
		case "攀岩":
			res=R.drawable.panyan;
			break;
		case "桌球":
			res=R.drawable.zhuoqiu;
			break;
		case "棒球":
			res=R.drawable.bangqiu;
			break;
		case "武术":
			res=R.drawable.wushu;
			break;
		case "步行":
			res=R.drawable.buxing;
			break;
		case "溜冰":
			res=R.drawable.liubing;
			break;
		case "游泳":
			res=R.drawable.youyong;
			break;
		case "滑板":
			res=R.drawable.huaban;
			break;
		case "滑雪":
			res=R.drawable.huaxue;
			break;
		case "瑜伽":
			res=R.drawable.yujia;
			break;
		case "篮球":
			res=R.drawable.lanqiu;
			break;
		case "网球":
			res=R.drawable.wangqiu;
			break;
		case "舞蹈":
			res=R.drawable.wudao;
			break;
		case "跑步":
			res=R.drawable.paobu;
			break;
		case "足球":
			res=R.drawable.zuqiu;
			break;
		case "赛车":
			res=R.drawable.saiche;
			break;
		case "跳绳":
			res=R.drawable.tiaosheng;
			break;
		case "钓鱼":
			res=R.drawable.diaoyu;
			break;
		case "马球":
			res=R.drawable.maqiu;
			break;
		// Shares the zixingche drawable with the 自行车 case below, so both names show the same icon.
		case "骑行":
			res=R.drawable.zixingche;
			break;
		case "骑马":
			res=R.drawable.qima;
			break;
		case "乒乓球":
			res=R.drawable.pingbangqiu;
			break;
		case "保龄球":
			res=R.drawable.baolingqiu;
			break;
		case "单排轮":
			res=R.drawable.danpailun;
			break;
		case "有氧操":
			res=R.drawable.youyangcao;
			break;
		case "橄榄球":
			res=R.drawable.ganlanqiu;
			break;
		case "溜宠物":
			res=R.drawable.liuchongwu;
			break;
		case "羽毛球":
			res=R.drawable.yumaoqiu;
			break;
		case "自行车":
			res=R.drawable.zixingche;
			break;
		case "跆拳道":
			res=R.drawable.taiquandao;
			break;
		case "高尔夫":
			res=R.drawable.gaoerfu;
			break;
		case "力量训练":
			res=R.drawable.liliangxunlian;
			break;
		case "综合训练":
			res=R.drawable.zonghexunlian;
			break;
		case "BMX小轮车":
			res=R.drawable.xiaolunche;
			break;

		// Unknown names leave res at 0, meaning no drawable.
		default:
			break;
		}
		return res;
	}

}
