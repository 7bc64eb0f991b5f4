/*
 * Fills a list of order rows: getView binds each order from the list given to setList onto a
 * recycled row whose views are cached in a ViewHolder, and shows the pay and delete buttons
 * according to the order's jyzt status text. The pay button posts the order's ddcode and the
 * logged-in user, and on a success reply stores the parsed OrderSubmitBean in GlobalConfig and
 * starts PayActivity. The delete button either shows a notice or, after a ConfirmDialog, posts a
 * cancel request and on success marks both the row and the list item as cancelled. One
 * ProgressDialog built in the constructor is shared by every request the rows start, and setList
 * has to be called before the adapter is asked for rows, since getCount reads the list directly.
 */
package com.priterex.esports.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.bean.MyOrderBean;
import com.priterex.esports.bean.OrderSubmitBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.ui.PayActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class MyOrderAdapter extends BaseAdapter {
	
	/**
	 * Orders shown one per row, read by position in every bind and in the button callbacks, which
	 * also write a new status back into them.
	 */
	private List<MyOrderBean.Detail.Order> list;
	/**
	 * Shared by both requests: each handler shows it in onStart and dismisses it in onSuccess or
	 * onFailure only if it is still showing.
	 */
	private ProgressDialog progressDialog;
	private Context context;
	private LayoutInflater mInflater;

	/**
	 * The same context builds the inflater and the progress dialog and is later used for toasts,
	 * dialogs, network checks and starting PayActivity.
	 */
	public MyOrderAdapter(Context context) {
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
		this.mInflater = LayoutInflater.from(context);
	}

	public List<MyOrderBean.Detail.Order> getList() {
		return list;
	}

	/**
	 * Replaces the reference without calling notifyDataSetChanged, so a list already on screen
	 * redraws only when that is called elsewhere.
	 */
	public void setList(List<MyOrderBean.Detail.Order> list) {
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
		// The position doubles as the id, so an id follows the slot, not the order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating only when no recycled view is given, and keeping the found views in the tag,
		// avoids a findViewById per bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myorder_list, null);
			holder = new ViewHolder();
			holder.order_name = (TextView) convertView
					.findViewById(R.id.order_name);
			holder.order_tylx = (TextView) convertView
					.findViewById(R.id.order_tylx);
			holder.order_time = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.order_price = (TextView) convertView
					.findViewById(R.id.order_price);
			holder.order_yanzhengma = (TextView) convertView
					.findViewById(R.id.order_yanzhengma);
			holder.order_zhuangtai = (TextView) convertView
					.findViewById(R.id.order_zhuangtai);
			holder.order_xiadanshijian = (TextView) convertView
					.findViewById(R.id.order_xiadanshijian);
			holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			// 将设置好的属性保存到convertView中
			convertView.setTag(holder);
		} else {
			// 如果convertView不为空，则从中取出holder
			holder = (ViewHolder) convertView.getTag();
		}
		holder.order_name.setText(list.get(position).xfdd);
		//交易类型
		switch (list.get(position).jylx) {
		// jylx codes 1 to 4 map to fixed labels; any other code sets nothing, so a recycled row
		// keeps whatever label it last showed.
		case 1:
			holder.order_tylx.setText("预定场地");
			break;
	case 2:
	    holder.order_tylx.setText("使用场地");
	    break;
	case 3:
	    holder.order_tylx.setText("购物");
	    break;
	case 4:
	    holder.order_tylx.setText("旅游");
	    break;
		default:
			
		}
		holder.order_time.setText("预定消费日期:"+list.get(position).jysjstr);
		// The amount is printed as it comes, after the yuan sign, with no formatting.
		holder.order_price.setText("￥"+list.get(position).jyje);
		//判断验证码是否为空
		//为空则设置为不可见
		if(list.get(position).yzcode !=null && !TextUtils.isEmpty(list.get(position).yzcode.trim())&& !"null".equals(list.get(position).yzcode)){
			// Reached only when yzcode is non-null, not blank after trimming and not the literal
			// text "null"; for example "  " or "null" hide the line while "8421" shows it.
			holder.order_yanzhengma.setText("消费验证码:"+list.get(position).yzcode);
			holder.order_yanzhengma.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE so the row closes up the space.
			holder.order_yanzhengma.setVisibility(View.GONE);
		}
		holder.order_zhuangtai.setText(list.get(position).jyzt);
		holder.order_xiadanshijian.setText("下单时间:"+list.get(position).xdsjstr);
		//判断交易状态
		String jyzt = list.get(position).jyzt;

			// 未处理 shows only the delete button labelled 撤销, 预订成功 shows it labelled 退订, 未支付 shows
			// pay plus 撤销, and any other status hides both; every branch sets both visibilities
			// because the row may be recycled.
			if("未处理".equals(jyzt)){
				holder.btn_del.setText("撤销");
				holder.btn_pay.setVisibility(View.GONE);
				holder.btn_del.setVisibility(View.VISIBLE);
			}else if ("预订成功".equals(jyzt)) {
				holder.btn_del.setText("退订");
				holder.btn_pay.setVisibility(View.GONE);
				holder.btn_del.setVisibility(View.VISIBLE);
				}else if("未支付".equals(jyzt)){
					holder.btn_del.setText("撤销");
					holder.btn_pay.setVisibility(View.VISIBLE);
					holder.btn_del.setVisibility(View.VISIBLE);
				}else{
				holder.btn_pay.setVisibility(View.GONE);
				holder.btn_del.setVisibility(View.GONE);
			
			}
			
		
			//订单支付事件
			holder.btn_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checked before the request is built, so nothing is sent while offline.
					if (!NetworkUtils.isNetWorkAvalible(context)) {
						Toast.makeText(context, "网络未连接", 1000).show(); 
						return;
					}
					RequestParams params = new RequestParams();
						// The order's ddcode goes out as jyid here but as ydjlid in the cancel
						// request.
						params.put("jyid", list.get(position).ddcode);//交易id
						params.put("username", GlobalConfig.VALUE_LOGINUSER);//登陆账号
						HttpHelper.post(context,
						        "https://www.sports-booking.example/app/public/cggl/doCgSchedulejson",
								params, new TextHttpResponseHandler() {
									@Override
									public void onStart() {
										// Taps outside the dialog cannot close it, so it stays up
										// until the response handler dismisses it.
										progressDialog.setMessage("准备付款中。。。");
										progressDialog.show();
										progressDialog
												.setCanceledOnTouchOutside(false);
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											String responseString) {
										// The isShowing check skips a dismiss when the dialog is
										// no longer shown.
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										try {
											OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
											// Success needs both code 1 and the exact message
											// 操作成功; any other reply shows the server message as an
											// error.
											orderSubmitBean = JSON.parseObject(
													responseString, OrderSubmitBean.class);
											//操作成功
											if (1 == orderSubmitBean.getCode()
													&& "操作成功".equals(orderSubmitBean.getMsg())) {
													//设置配置数据，跳转到支付
												GlobalConfig.setOrderSubmitBean(orderSubmitBean);
												// The intent carries no extras; the order data is
												// left in GlobalConfig just above.
												Intent intentPay = new Intent();
												intentPay.setClass(context, PayActivity.class);
												context.startActivity(intentPay);
											}else{
												UIHelper.ToastError(context, orderSubmitBean.getMsg().toString());
											}
										} catch (Exception e) {
											// Parse failures, and any null met while reading the
											// reply, are only logged, with the dialog already
											// dismissed.
											Log.e("ch", "error2:"+e.toString());
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											String responseString,
											Throwable throwable) {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										// Network and HTTP failures show the throwable's text as
										// the error.
										UIHelper.ToastError(context, throwable.toString());
									}
								});
					}
					
				
			
			});
			// The final copy lets the click listener and the later cancel callback reach this
			// row's views.
			final ViewHolder delHolder = holder;
			holder.btn_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// The action is chosen by the button's current label, set by the status branch
				// above, not by reading jyzt again.
				String text = delHolder.btn_del.getText().toString();	
					//如果按钮是退订
					if ("退订".equals(text)) {
						Toast.makeText(context, "请联系客服做退订服务", 1000).show();
					}
					//如果按钮是撤销
					if ("撤销".equals(text)) {
						// Shown before its listener is set; outside taps cannot close it, so it
						// ends through doConfirm or doCancel.
						final ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定撤销订单", 1);
						confirmDialog.show();
						confirmDialog.setCanceledOnTouchOutside(false);
	                    confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
							
							@Override
							public void doConfirm() {
								// The confirm dialog closes before the request starts, so only the
								// progress dialog is up while it runs.
								confirmDialog.dismiss();
								RequestParams params = new RequestParams();
								params.put("ydjlid", list.get(position).ddcode);//订单ID
								params.put("username", GlobalConfig.VALUE_LOGINUSER);//登陆账号
								//发送取消订单请求
								HttpHelper.post(context,
								        "https://www.sports-booking.example/app/public/mydd/orderCancel",
										params, new TextHttpResponseHandler() {
											@Override
											public void onStart() {
												progressDialog.setMessage("撤销订单中。。。");
												progressDialog.show();
												progressDialog
														.setCanceledOnTouchOutside(false);
											}

											@Override
											public void onSuccess(int statusCode,
													Header[] headers,
													String responseString) {
												if (progressDialog.isShowing()) {
													progressDialog.dismiss();
												}
												try {
													ResultConsel resultConsel = new ResultConsel();
													resultConsel = JSON.parseObject(
															responseString, ResultConsel.class);
													//操作成功
													if (1 == resultConsel.getCode()
															&& "操作成功".equals(resultConsel.getmsg())) {
														
														// Success again needs code 1 plus 操作成功; the row's
														// views are updated in place instead of through
														// notifyDataSetChanged.
														Toast.makeText(context, "订单取消成功", 1000).show();
														delHolder.btn_pay.setVisibility(View.GONE);
														delHolder.btn_del.setVisibility(View.GONE);
														delHolder.order_zhuangtai.setText("已撤销");
														//并且重置list数据
														list.get(position).jyzt="已撤销";
														
													}else{
														// Any other reply shows the server message
														// unchanged.
														Toast.makeText(context, resultConsel.getmsg(), 1000).show();
													}
												} catch (Exception e) {
													Log.e("ch", "error:"+e.toString());
												}
											}

											@Override
											public void onFailure(int statusCode,
													Header[] headers,
													String responseString,
													Throwable throwable) {
												if (progressDialog.isShowing()) {
													progressDialog.dismiss();
												}
												// The progress dialog is closed before the error
												// toast appears.
												UIHelper.ToastError(context, throwable.toString());
											}
										});
							}
							
							@Override
							public void doCancel() {
								confirmDialog.dismiss();
							}
						});
					}
				
				}
			});
		// The row is returned with its listeners freshly attached on every bind, replacing those
		// of the order it showed before.
		return convertView;
	}

	/**
	 * 存放控件 的ViewHolder
	 */
	static class ViewHolder {

		/**
		 * One field per view in the myorder_list layout, filled once when the row is inflated.
		 */
		TextView order_name;
		TextView order_tylx;
		TextView order_time;
		TextView order_price;
	    TextView order_yanzhengma;
	    TextView order_zhuangtai;
	    TextView order_xiadanshijian;
	    Button btn_pay;
	    Button btn_del;
	}
}
