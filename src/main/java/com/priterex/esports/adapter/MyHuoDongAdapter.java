/*
 * Lists the activities the user has signed up for, showing a type icon, time range, headcount,
 * address and fee per gender, and lets the user withdraw from one. The type string passed to the
 * constructor decides for every row whether the withdraw button is visible, and only "0" shows it.
 * Tapping the button opens a ConfirmDialog. Confirming posts the login user and the activity id
 * through xUtils HttpUtils, and a response code of 1 removes the item from the list and calls
 * notifyDataSetChanged so the row disappears. setList must be called before the adapter is
 * attached, since getCount reads the list directly.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.bean.AddClubBackBean;
import com.priterex.esports.bean.MyHuoDongBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.views.ConfirmDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class MyHuoDongAdapter extends BaseAdapter {

	private ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Compared with "0" through type.equals in getView, so it must not be null.
	 */
	private String type;

	public MyHuoDongAdapter(Context context,String type) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
	}

	public ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong> getList() {
		return list;
	}

	public void setList(ArrayList<MyHuoDongBean.HuoDongDetail.HuoDong> list) {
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
		// Inflate and look up the views only when there is no recycled row. Otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myhuodong_list, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_people1 = (TextView) convertView.findViewById(R.id.txt_people1);
			holder.txt_people2 = (TextView) convertView.findViewById(R.id.txt_people2);
			holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
			holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
			holder.txt_time1 = (TextView) convertView.findViewById(R.id.txt_time1);
			holder.bt_tuichu = (Button) convertView.findViewById(R.id.bt_tuichu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_name.setText(list.get(position).name);
		holder.txt_time.setText(list.get(position).begintime+"-"+ list.get(position).endtime);
		holder.txt_people1.setText(list.get(position).total);
		holder.txt_people2.setText("/"+list.get(position).max+"人");
		holder.txt_add.setText(list.get(position).address);
		// Builds "male fee*count female fee*count". For example, n_money 50, n_num 2, f_money 40
		// and f_num 1 give "男:50*2 女:40*1".
		holder.txt_money.setText("男:"+list.get(position).n_money+"*"+list.get(position).n_num+" "+"女:"+list.get(position).f_money+"*"+list.get(position).f_num);
		holder.txt_type.setText(list.get(position).action_type);
		// getImage returns 0 for an unknown type, and setBackgroundResource(0) clears the
		// background, so such rows show no icon.
		holder.img.setBackgroundResource(getImage(list.get(position).action_type));
		// Visibility is set on every bind because a recycled row may have been shown under the
		// other setting.
		if(type.equals("0")){
			holder.bt_tuichu.setVisibility(View.VISIBLE);
		}else{
			holder.bt_tuichu.setVisibility(View.GONE);
		}
		// A new listener replaces the old one on each bind, so the click always acts on the
		// position this row currently shows.
		holder.bt_tuichu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_warn,
						"是否确定退出？", "确定", "取消",1);
				confirmDialog.show();
				confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						// The dialog is closed before the withdraw request starts. Cancelling only
						// closes it.
						confirmDialog.dismiss();
						tuichu(position);	
					}
					@Override
					public void doCancel() {
						confirmDialog.dismiss();
					}
				});
			}
			private void tuichu(final int position) {
				// The item object is captured before the asynchronous request, so the later
				// removal targets this object even if positions have shifted by the time the
				// response arrives.
				final MyHuoDongBean.HuoDongDetail.HuoDong huoDong = list.get(position);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The request carries the logged-in user from GlobalConfig and the activity's
				// action_id.
				params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
				params.addBodyParameter("id", huoDong.action_id);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsapp.example/app/public/activity/toQxBmjson", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("-----退出报名-----" + responseInfo.result);
						// The response JSON is parsed into AddClubBackBean, and only code 1 counts
						// as a successful withdrawal.
						AddClubBackBean bean = GsonUtil.jsonToBean(responseInfo.result,
								AddClubBackBean.class);
						if (bean.code == 1) {
							Toast.makeText(context, "已成功退出报名", Toast.LENGTH_SHORT).show();
							// remove(Object) deletes the captured item, and notifyDataSetChanged
							// makes the list re-query getCount and rebind the rows.
							list.remove(huoDong);
							notifyDataSetChanged();
						} else {
							Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
						}
					}

					// On a network failure nothing is shown and the list is left unchanged.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView img;
		TextView txt_name;
		TextView txt_time;
		TextView txt_people1;
		TextView txt_people2;
		TextView txt_add;
		TextView txt_money;
		TextView txt_type;
		TextView txt_time1;
		Button bt_tuichu;

	}

	// Icon for an activity type name; 0 when the type is unknown
	public int getImage(String type) {
		int image = 0;
		// A switch on a String throws NullPointerException when type is null, so action_type must
		// be set. Unmatched names fall to default and keep 0. Both "骑行" and "自行车" map to the same
		// zixingche drawable.
		switch (type) {
		case "体操":
			image = R.drawable.ticao;
			break;
		case "其他":
			image = R.drawable.qita;
			break;
		case "健身":
			image = R.drawable.jianshen;
			break;
		case "划船":
			image = R.drawable.huachuan;
			break;
		case "壁球":
			image = R.drawable.biqiu;
			break;
		case "射箭":
			image = R.drawable.shejian;
			break;
		case "帆船":
			image = R.drawable.fanchuan;
			break;
		case "拳击":
			image = R.drawable.quanji;
			break;
		case "手球":
			image = R.drawable.shouqiu;
			break;
		case "排球":
			image = R.drawable.paiqiu;
			break;
		case "攀岩":
			image = R.drawable.panyan;
			break;
		case "桌球":
			image = R.drawable.zhuoqiu;
			break;
		case "棒球":
			image = R.drawable.bangqiu;
			break;
		case "武术":
			image = R.drawable.wushu;
			break;
		case "步行":
			image = R.drawable.buxing;
			break;
		case "溜冰":
			image = R.drawable.liubing;
			break;
		case "游泳":
			image = R.drawable.youyong;
			break;
		case "滑板":
			image = R.drawable.huaban;
			break;
		case "滑雪":
			image = R.drawable.huaxue;
			break;
		case "瑜伽":
			image = R.drawable.yujia;
			break;
		case "篮球":
			image = R.drawable.lanqiu;
			break;
		case "网球":
			image = R.drawable.wangqiu;
			break;
		case "舞蹈":
			image = R.drawable.wudao;
			break;
		case "跑步":
			image = R.drawable.paobu;
			break;
		case "足球":
			image = R.drawable.zuqiu;
			break;
		case "赛车":
			image = R.drawable.saiche;
			break;
		case "跳绳":
			image = R.drawable.tiaosheng;
			break;
		case "钓鱼":
			image = R.drawable.diaoyu;
			break;
		case "马球":
			image = R.drawable.maqiu;
			break;
		case "骑行":
			image = R.drawable.zixingche;
			break;
		case "骑马":
			image = R.drawable.qima;
			break;
		case "乒乓球":
			image = R.drawable.pingbangqiu;
			break;
		case "保龄球":
			image = R.drawable.baolingqiu;
			break;
		case "单排轮":
			image = R.drawable.danpailun;
			break;
		case "有氧操":
			image = R.drawable.youyangcao;
			break;
		case "橄榄球":
			image = R.drawable.ganlanqiu;
			break;
		case "溜宠物":
			image = R.drawable.liuchongwu;
			break;
		case "羽毛球":
			image = R.drawable.yumaoqiu;
			break;
		case "自行车":
			image = R.drawable.zixingche;
			break;
		case "跆拳道":
			image = R.drawable.taiquandao;
			break;
		case "高尔夫":
			image = R.drawable.gaoerfu;
			break;
		case "力量训练":
			image = R.drawable.liliangxunlian;
			break;
		case "综合训练":
			image = R.drawable.zonghexunlian;
			break;
		case "BMX小轮车":
			image = R.drawable.xiaolunche;
			break;
		default:
			break;
		}
		return image;
	}
}
