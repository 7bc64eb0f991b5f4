/*
 * Lists the user's clubs as rows built from String arrays. Each row lets the user view the club,
 * top it up, and, depending on flag, recharge an account or leave the club. Each array holds the
 * name at 0, two prices at 1 and 2, the club id at 3 and an optional extra value at 4. Leaving
 * goes through a confirm dialog, a network check and then tuichu, which posts the club id and the
 * logged-in username and removes the row only when the server reports success. setList must be
 * called before the list is shown.
 */
package com.priterex.esports.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.ui.ChargeOfZhangHuActivity;
import com.priterex.esports.ui.ClubDetailActivity;
import com.priterex.esports.ui.RechargeOfHuiFeiActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class MyClubAdapter extends BaseAdapter {
	private List<String[]> list;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * 1 makes the third button a club account recharge, while 2 and 3 label it as exit. Any value
	 * other than 1 leads to the exit dialog on click.
	 */
	private int flag;
	/**
	 * Created once here and shared by every exit request from this adapter.
	 */
	private ProgressDialog progressDialog ;
	
	public MyClubAdapter(Context context,int flag) {
		this.context = context;
		this.flag=flag;
		mInflater = LayoutInflater.from(context);  
		progressDialog = new ProgressDialog(context);
	}

	public List<String[]> getList() {
		return list;
	}

	public void setList(List<String[]> list) {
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
		TextView club_name;
		TextView club_price1;
		TextView club_price2;
		TextView club_price3;
		TextView btn_watch;
		TextView btn_watch1;
		TextView btn_watch2;
		LinearLayout ll_main,ll_myclub,ll_jlbye;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so hiding ll_jlbye for one row never affects
		// another.
		View view = mInflater.inflate(R.layout.myclub_list, null);
		ViewHolder holder = new ViewHolder();
		holder.club_name = (TextView) view.findViewById(R.id.club_name);
		holder.club_price1 = (TextView) view.findViewById(R.id.club_price1);
		holder.club_price2 = (TextView) view.findViewById(R.id.club_price2);
		holder.club_price3 = (TextView) view.findViewById(R.id.club_price3);
		holder.btn_watch = (TextView) view.findViewById(R.id.btn_watch);
		holder.btn_watch1 = (TextView) view.findViewById(R.id.btn_watch1);
		holder.btn_watch2 = (TextView) view.findViewById(R.id.btn_watch2);
		holder.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
		holder.ll_myclub = (LinearLayout) view.findViewById(R.id.ll_myclub);
		holder.ll_jlbye = (LinearLayout) view.findViewById(R.id.ll_jlbye);

		holder.club_name.setText(list.get(position)[0]);
		holder.club_price1.setText(list.get(position)[1]);
		holder.club_price2.setText(list.get(position)[2]);
		if(flag==1){
			holder.btn_watch2.setText("我的俱乐部账号充值");
		}else if(flag==2){
			holder.btn_watch2.setText("退出");
		}else if(flag==3){
			holder.btn_watch2.setText("退出");
		}
		// Arrays of five or more elements show element 4; shorter arrays hide that whole line.
		if (list.get(position).length > 4) {
			holder.club_price3.setText(list.get(position)[4]);
		} else {
			holder.ll_jlbye.setVisibility(View.GONE);
		}

		// Opens the club details for element 3 with an empty club_type extra.
		holder.btn_watch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClubDetailActivity.class);
				intent.putExtra("club_id", list.get(position)[3]);
				intent.putExtra("club_type", "");
				context.startActivity(intent);
			}
		});

		holder.btn_watch1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RechargeOfHuiFeiActivity.class);
				intent.putExtra("club_id", list.get(position)[3]);
				context.startActivity(intent);
			}
		});
		
		holder.btn_watch2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag==1){
					Intent intent = new Intent(context, ChargeOfZhangHuActivity.class);
					intent.putExtra("club_id", list.get(position)[3]);
					intent.putExtra("name", list.get(position)[0]);
					// Element 2 is passed on under the huifeiyue key.
					intent.putExtra("huifeiyue", list.get(position)[2]);
					context.startActivity(intent);
				}else{
					final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_warn, "确定退出俱乐部？", "确定", "取消",1);
					confirmDialog.show();
					confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
						@Override
						public void doConfirm() {
							confirmDialog.dismiss();
							// The dialog closes first; the request is sent only when a network is
							// available, otherwise a toast appears and the row stays.
							if (NetworkUtils.isNetWorkAvalible(context)) {
								tuichu(list.get(position)[3],position);
							} else {
								Toast.makeText(context, "网络未连接", 1000).show();
							}

						}

						@Override
						public void doCancel() {
							confirmDialog.dismiss();
						}
					});
				}
			}
		});

		return view;
	}

	/**
	 * 退出俱乐部
	 */
	private void tuichu(String club_id, final int position) {
		RequestParams params = new RequestParams();
		params.put("club_id", club_id);
		// Sends whatever username GlobalConfig holds at the moment of the request.
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, "https://www.club-service.example/app/public/club/person/tcjlbjson", params,new TextHttpResponseHandler() {
			// The shared progress dialog is shown when the request starts and cannot be dismissed
			// by touching outside it.
			@Override
			public void onStart() {
				progressDialog.setMessage("退出俱乐部中。。。");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				System.out.println(responseString);
				
				ResultConsel result = new ResultConsel();
				result = JSON.parseObject(responseString, ResultConsel.class);
				// Both code 1 and this exact message text must match; any other reply shows the
				// server's message and keeps the row.
				if (1 == result.getCode() &&"操作成功".equals(result.getmsg())) {
					// 提交成功
					list.remove(position);
					// Removal changes the list passed to setList, and notifyDataSetChanged rebinds
					// every row with new positions.
					notifyDataSetChanged();
					Toast.makeText(context, "退出成功", 1000).show();
				} else {
					// 发生错误
					Toast.makeText(context, result.getmsg(), 1000).show();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A network or HTTP failure only hides the dialog and shows the error text; the
				// list stays unchanged.
				UIHelper.ToastError(context,throwable.toString());
			}
		});
	}

}
