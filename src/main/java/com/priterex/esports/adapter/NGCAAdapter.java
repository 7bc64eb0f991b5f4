/*
 * Renders each club activity row of a list: it picks a sport icon, works out a registration status
 * by comparing a reference time string against the item's time fields, and fills in title, price,
 * head count and nickname. A tap on the status button routes by login state and time window to
 * withdrawal, the sign-up screen or a toast. Withdrawal is a POST whose success handler edits the
 * item in place and calls notifyDataSetChanged, which redraws rows through getView. Each time
 * comparison parses the reference time and the item's times with one shared SimpleDateFormat.
 */
package com.priterex.esports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.AddClubBackBean;
import com.priterex.esports.bean.NGClubActivityBean;
import com.priterex.esports.ui.ClubActivityDetailActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.ui.SignActivity;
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

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Row adapter over NGClubActivty items. Rows are recycled through a view holder stored in the
 * row's tag.
 */
public class NGCAAdapter extends MyBaseAdapter<NGClubActivityBean.NGClubActivty> {

	/**
	 * Holder of the row currently being bound. It is overwritten on every getView call, so click
	 * listeners read item data by captured position rather than through this field.
	 */
	private NGCAHolder nHolder;
	/**
	 * Reference time that every row's times are compared with. It is fixed when the adapter is
	 * built and parsed with df, so it must carry seconds, for example "... 10:30:00".
	 */
	private String newdate;
	/**
	 * Shared by display and click code; item times are stored without seconds and get ":00"
	 * appended before parsing with this pattern.
	 */
	private DateFormat df;

	@SuppressLint("SimpleDateFormat")
	public NGCAAdapter(Context context, List<NGClubActivityBean.NGClubActivty> list,String date) {
		super(context, list);
		this.newdate = date;
		// SimpleDateFormat is not thread-safe; here it is only used from getView and click
		// callbacks.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches every child view in a holder, so later rebinds
		// skip findViewById.
		if (convertView == null) {
			nHolder = new NGCAHolder();
			convertView = View.inflate(context, R.layout.item_ngca_list, null);
			nHolder.ll_ngca_clubitem = (LinearLayout) convertView
					.findViewById(R.id.ll_ngca_clubitem);
			nHolder.iv_ngca_logo = (ImageView) convertView
					.findViewById(R.id.iv_ngca_logo);
			nHolder.bt_ngca_joinclub = (Button) convertView
					.findViewById(R.id.bt_ngca_joinclub);
			nHolder.tv_ngca_title = (TextView) convertView
					.findViewById(R.id.tv_ngca_title);
			nHolder.tv_ngca_sptype = (TextView) convertView
					.findViewById(R.id.tv_ngca_sptype);
			nHolder.tv_ngca_money = (TextView) convertView
					.findViewById(R.id.tv_ngca_money);
			nHolder.tv_linda_money = (TextView) convertView.findViewById(R.id.tv_linda_money);
			nHolder.tv_ngca_address = (TextView) convertView
					.findViewById(R.id.tv_ngca_address);
			nHolder.tv_ngca_name = (TextView) convertView
					.findViewById(R.id.tv_ngca_name);
			nHolder.tv_ngca_person = (TextView) convertView
					.findViewById(R.id.tv_ngca_person);
			nHolder.tv_ngca_time = (TextView) convertView
					.findViewById(R.id.tv_ngca_time);
			nHolder.ib_ngca_myjoin = (ImageButton) convertView
					.findViewById(R.id.ib_ngca_myjoin);
			// Storing the holder in the tag is what the else branch relies on to rebind a recycled
			// row.
			convertView.setTag(nHolder);
		} else {
			// Recycled rows still show the previous item's content until every setter below
			// overwrites it.
			nHolder = (NGCAHolder) convertView.getTag();
		}
		//初始化logo
		if ("足球".equals(list.get(position).action_type)) {
			// Each branch matches one exact action_type string to its drawable. A type outside
			// these strings sets nothing, so the row keeps whatever background its recycled view
			// already had.
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.zuqiu);
		} else if ("篮球".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.lanqiu);
		} else if ("羽毛球".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.yumaoqiu);
		} else if ("乒乓球".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.pingbangqiu);
		} else if ("网球".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.wangqiu);
		} else if ("跆拳道".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.taiquandao);
		} else if ("武术".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.wushu);
		} else if ("游泳".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.youyong);
		} else if ("保龄球".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.baolingqiu);
		} else if ("拳击".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.quanji);
		} else if ("桌球".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.zhuoqiu);
		} else if ("瑜伽".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.yujia);
		} else if ("舞蹈".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.wudao);
		} else if ("骑行".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.zixingche);
		}else if ("其他".equals(list.get(position).action_type)) {
			nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.qita);
		}
		 else if ("力量训练".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.liliangxunlian);
			} else if ("溜冰".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.liubing);
			} else if ("骑马".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.qima);
			} else if ("赛车".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.saiche);
			} else if ("手球".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.shouqiu);
			} else if ("射箭".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.shejian);
			} else if ("高尔夫".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.gaoerfu);
			} else if ("综合训练".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.zonghexunlian);
			} else if ("橄榄球".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.ganlanqiu);
			} else if ("单排轮".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.danpailun);
			} else if ("钓鱼".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.diaoyu);
			} else if ("滑板".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.huaban);
			} else if ("划船".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.huachuan);
			} else if ("滑雪".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.huaxue);
			} else if ("攀岩".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.panyan);
			} else if ("跑步".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.paobu);
			} else if ("遛宠物".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.liuchongwu);
			} else if ("马球".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.maqiu);
			} else if ("跳绳".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.tiaosheng);
			} else if ("体操".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.ticao);
			} else if ("有氧操".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.youyangcao);
			} else if ("小轮车".equals(list.get(position).action_type)) {
				nHolder.iv_ngca_logo.setBackgroundResource(R.drawable.xiaolunche);
			}
		
		// 设置立即报名的状态
		try {
			// Status chain, checked in order. Before bmks_time the button reads "not started" and
			// is greyed. The first matching window wins, so later windows only see times the
			// earlier ones did not cover.
			if (df.parse(newdate).before(df.parse(list.get(position).bmks_time+":00"))) {
				nHolder.bt_ngca_joinclub.setText("报名未开始");
				nHolder.ib_ngca_myjoin.setVisibility(View.GONE);
				nHolder.bt_ngca_joinclub.setBackgroundResource(R.drawable.button_huodongend);
			} else if (df.parse(newdate).after(df.parse(list.get(position).bmks_time+":00"))&& df.parse(newdate).before(df.parse(list.get(position).bmjz_time+":00"))) {
				// Between bmks_time and bmjz_time, sfbm equal to 1 offers withdrawal and shows the
				// ib_ngca_myjoin marker. Otherwise it offers sign-up.
				if (1 == list.get(position).sfbm) {
					nHolder.bt_ngca_joinclub.setText("退出报名");
					nHolder.ib_ngca_myjoin.setVisibility(View.VISIBLE);
					nHolder.bt_ngca_joinclub.setBackgroundResource(R.drawable.join_club_bg);
				} else {
					nHolder.bt_ngca_joinclub.setText("我要报名");
					nHolder.ib_ngca_myjoin.setVisibility(View.GONE);
					nHolder.bt_ngca_joinclub.setBackgroundResource(R.drawable.join_club_bg);
				}
			} else if (df.parse(newdate).after(df.parse(list.get(position).bmks_time+":00"))&& df.parse(newdate).before(df.parse(list.get(position).begintime+":00"))) {
				// This branch is only reached once bmjz_time has passed but begintime has not,
				// because earlier times matched the previous branch. A row with sfbm 1 can still
				// withdraw here, while others see "registration closed".
				if (1 == list.get(position).sfbm) {
					nHolder.bt_ngca_joinclub.setText("退出报名");
					nHolder.ib_ngca_myjoin.setVisibility(View.VISIBLE);
					nHolder.bt_ngca_joinclub.setBackgroundResource(R.drawable.join_club_bg);
				} else {
					nHolder.bt_ngca_joinclub.setText("报名已截止");
					nHolder.ib_ngca_myjoin.setVisibility(View.GONE);
					nHolder.bt_ngca_joinclub.setBackgroundResource(R.drawable.button_huodongend);
				}
			} else if (df.parse(newdate).after(df.parse(list.get(position).begintime+":00")) && df.parse(newdate).before(df.parse(list.get(position).endtime+":00"))) {
				// 活动进行中
				nHolder.bt_ngca_joinclub.setText("活动进行中");
				nHolder.ib_ngca_myjoin.setVisibility(View.GONE);
				nHolder.bt_ngca_joinclub.setBackgroundResource(R.drawable.button_huodongend);
			} else if (df.parse(newdate).after(df.parse(list.get(position).endtime+":00"))) {
				// After endtime the activity is shown as finished. Between begintime and endtime
				// the previous branch shows it as in progress, both greyed.
				nHolder.bt_ngca_joinclub.setText("活动结束");
				nHolder.ib_ngca_myjoin.setVisibility(View.GONE);
				nHolder.bt_ngca_joinclub.setBackgroundResource(R.drawable.button_huodongend);
			}
		} catch (ParseException e) {
			// A time string that does not fit the pattern stops the chain, leaving the button text
			// from the recycled row.
			e.printStackTrace();
		}
		// The listener is reassigned on each bind so a recycled button acts on the current
		// position, not the one it was first built for.
		nHolder.bt_ngca_joinclub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 报名点击
				if (GlobalConfig.VALUE_ISLOGIN) {
					// The click repeats the display's time checks against the same reference time,
					// so the action matches the label the row shows. States outside the two
					// registration windows do nothing on tap.
					try {
						// Inside the sign-up window the order is: withdraw if sfbm is 1, then
						// sign-up if sfcjjlb is 1, then sign-up if is_kj is "1".
						if (df.parse(newdate).after(df.parse(list.get(position).bmks_time+":00"))&& df.parse(newdate).before(df.parse(list.get(position).bmjz_time+":00"))) {
							if (1 == list.get(position).sfbm) {
								// Withdrawal asks for confirmation first. Only doConfirm calls
								// tuichu, and both buttons dismiss the dialog.
								final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_warn, "是否确定退出？", "确定", "取消", 1);
								confirmDialog.show();
								confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
									
									@Override
									public void doConfirm() {
										confirmDialog.dismiss();
										tuichu(position);
									}
									
									@Override
									public void doCancel() {
										confirmDialog.dismiss();
									}
								});
							}else if(list.get(position).sfcjjlb==1){
								// SignActivity gets the action id, name, club id and sfcjjlb, with
								// sfcjjlb converted to a string.
								Intent intent = new Intent(context,
										SignActivity.class);
								intent.putExtra("action_id",
										list.get(position).action_id);
								intent.putExtra("activityname",
										list.get(position).name);
								intent.putExtra("club_id",
										list.get(position).club_id);
								intent.putExtra("sfcjjlb",list.get(position).sfcjjlb+"");
								context.startActivity(intent);
							} else if (list.get(position).is_kj.equals("1")) {
								// Same extras as the sfcjjlb branch; this path is taken when is_kj
								// is "1" and sfcjjlb is not 1.
								Intent intent = new Intent(context,
										SignActivity.class);
								intent.putExtra("action_id",
										list.get(position).action_id);
								intent.putExtra("activityname",
										list.get(position).name);
								intent.putExtra("club_id",
										list.get(position).club_id);
								intent.putExtra("sfcjjlb",list.get(position).sfcjjlb+"");
								context.startActivity(intent);
							}else if (list.get(position).is_kj.equals("0")) {
								// When is_kj is "0" the user is told they have not joined the
								// club, and no screen opens.
								Toast.makeText(context, "你还未加入该俱乐部", Toast.LENGTH_SHORT).show();
							}
						}else if (df.parse(newdate).after(df.parse(list.get(position).bmks_time+":00"))&& df.parse(newdate).before(df.parse(list.get(position).begintime+":00"))) {
							// After bmjz_time and before begintime only withdrawal is possible;
							// sign-up is not offered here.
							if (1 == list.get(position).sfbm) {
								final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_warn, "是否确定退出？", "确定", "取消", 1);
								confirmDialog.show();
								confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
									
									@Override
									public void doConfirm() {
										confirmDialog.dismiss();
										tuichu(position);
									}
									
									@Override
									public void doCancel() {
										confirmDialog.dismiss();
									}
								});
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					// When not logged in, any tap on the button opens the login screen instead,
					// whatever the row's status.
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}

			/**
			 * 退出报名
			 */
			private void tuichu(final int position) {
				// Posts the logged-in username and the item's action_id to withdraw this user from
				// the activity.
				LogUtils.e("-----id-----"+list.get(position).action_id);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
				params.addBodyParameter("id", list.get(position).action_id);
				// The request runs asynchronously. Its callback updates the item by the captured
				// position, which assumes the list has not been reordered in the meantime.
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/api/public/activity/toQxBmjson", params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("-----退出报名-----"+responseInfo.result);
						AddClubBackBean bean = GsonUtil.jsonToBean(responseInfo.result,
								AddClubBackBean.class);
						// Success requires both code 1 and the exact message text; any other
						// response shows a failure toast.
						if (bean.code==1&&bean.msg.equals("操作成功")) {
							Toast.makeText(context, "已成功退出报名",
									Toast.LENGTH_SHORT).show();
							// The item is updated locally instead of being refetched. Clearing
							// sfbm flips the button back to sign-up, and the head count drops by
							// one, e.g. "12/20" becomes "11/20".
							list.get(position).sfbm=0;
							list.get(position).bmrs = list.get(position).bmrs-1;
							// Redraws every visible row through getView so the new sfbm and count
							// appear.
							notifyDataSetChanged(); //刷新列表显示
						}else Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
					}

					// A network failure produces no feedback and leaves the item unchanged.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			}
		});
		
		nHolder.tv_ngca_title.setText(list.get(position).name);
		nHolder.tv_ngca_address.setText(list.get(position).address);
		nHolder.tv_ngca_sptype.setText(list.get(position).action_type);
		// Shows registered count over maximum, e.g. bmrs 12 and max 20 give "12/20".
		nHolder.tv_ngca_person.setText(list.get(position).bmrs+"/"+list.get(position).max);
		nHolder.tv_ngca_time.setText(list.get(position).begintime + "至"
				+ list.get(position).endtime);
		// 活动价格
		nHolder.tv_ngca_money.setText("俱乐部会员价格"
				+list.get(position).f_money.add(list.get(position).n_money).divide(new BigDecimal(2)).toString()+"元");
		// The club-member price just above is the mean of f_money and n_money, e.g. 30.5 and 50
		// give 80.5 / 2 = "40.25". When is_kj is "1", a second line also shows kj_money as the
		// non-member price.
		if (list.get(position).is_kj.equals("1")) {
			nHolder.tv_linda_money.setVisibility(View.VISIBLE);
			nHolder.tv_linda_money.setText("非俱乐部会员价格"+list.get(position).kj_money+"元");
		}else{
			nHolder.tv_linda_money.setVisibility(View.GONE);
		}
		// An empty or null nickname hides the field; the else branch must re-show it because a
		// recycled row may have hidden it.
		if(TextUtils.isEmpty(list.get(position).nickname)){
			nHolder.tv_ngca_name.setVisibility(View.GONE);
		}else{
			nHolder.tv_ngca_name.setVisibility(View.VISIBLE);
			nHolder.tv_ngca_name.setText(list.get(position).nickname);
		}
		// Tapping the row body opens the activity detail screen with its id and is_kj, independent
		// of login state.
		nHolder.ll_ngca_clubitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ClubActivityDetailActivity.class);
				intent.putExtra("Id", list.get(position).action_id);
				intent.putExtra("is_kj", list.get(position).is_kj);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views. The outer adapter reads its private fields directly.
	 */
	class NGCAHolder {
		private LinearLayout ll_ngca_clubitem;
		private ImageView iv_ngca_logo;
		private Button bt_ngca_joinclub;
		private TextView tv_ngca_title, tv_ngca_sptype,tv_ngca_money,tv_linda_money,tv_ngca_address,tv_ngca_name,
				tv_ngca_person, tv_ngca_time;
		private ImageButton ib_ngca_myjoin;
	}
}
