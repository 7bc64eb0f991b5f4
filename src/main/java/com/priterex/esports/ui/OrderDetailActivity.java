/*
 * Shows one booking order's details. On create it binds the text views and takes the order held in
 * GlobalConfig, and only when the network check passes does it post that order's type, its code
 * and the logged-in user name to the server. The response handler parses the JSON reply, fills the
 * order and venue fields, sums the line fees into a total and gives the lines to an adapter on the
 * list view. A progress dialog covers the request, and the back view closes the screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.OrderDetailAdapter;
import com.priterex.esports.bean.MyOrderBean;
import com.priterex.esports.bean.MyOrderDetailBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.AllListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {

	private TextView txt_yudingchangguan;
	/**
	 * The activity itself, used for the dialog, the toasts, the network check and the HTTP call.
	 */
	private Context context = this;
	/**
	 * Set in initView from GlobalConfig; initdata reads jylx and ddcode from it, so initView must
	 * run before initdata.
	 */
	private MyOrderBean.Detail.Order order;
	private TextView txt_dingdanhao;
	private TextView txt_xiadanshijian;
	private TextView txt_dingdanzhuangtai;
	private TextView txt_leixing;
	private TextView txt_address;
	private TextView txt_totalprice;
	private AllListView listorder;
	private OrderDetailAdapter adapter;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_orderdetail);
		// Must come first, because the request handler uses progressDialog and order, which are
		// set here.
		initView();
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		// Registered whether or not the request was sent, so the back view still works offline.
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		order = GlobalConfig.getOrder();
		txt_dingdanhao = (TextView) findViewById(R.id.txt_dingdanhao);
		txt_xiadanshijian = (TextView) findViewById(R.id.txt_xiadanshijian);
		txt_dingdanzhuangtai = (TextView) findViewById(R.id.txt_dingdanzhuangtai);
		txt_yudingchangguan = (TextView) findViewById(R.id.txt_yudingchangguan);
		txt_leixing = (TextView) findViewById(R.id.txt_leixing);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_totalprice = (TextView) findViewById(R.id.txt_totalprice);
		listorder = (AllListView) findViewById(R.id.list_order);
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("ddtype", order.jylx);
		params.put("ddcode", order.ddcode);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context,
				"http://www.venue-booking.example/app/public/mydd/viewddjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("获取订单中。。。");
						progressDialog.show();
						// The dialog stays up until onSuccess or onFailure dismisses it.
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						MyOrderDetailBean detailBean = JSON.parseObject(responseString,
								MyOrderDetailBean.class);
						// Success needs both code 1 and this exact message; any other reply only
						// toasts the server's message.
						if (1 == detailBean.getCode()
								&& "操作成功".equals(detailBean.getMsg())) {
							MyOrderDetailBean.MyOrderDetai.VenueInfo venue = detailBean.data.siteobj;
							MyOrderDetailBean.MyOrderDetai.OrderInfo orderinfo = detailBean.data.ddobj;
							txt_dingdanhao.setText(orderinfo.id);
							txt_xiadanshijian.setText(orderinfo.addtime);
							txt_dingdanzhuangtai.setText(orderinfo.recstate);
							txt_yudingchangguan.setText(venue.sitename);
							txt_leixing.setText(venue.ydlxname);
							txt_address.setText(venue.addresse);
							ArrayList<MyOrderDetailBean.MyOrderDetai.OrderDetail> list = detailBean.data.usinglist;
							// With no lines, the total and list keep whatever the layout shows.
							if (list != null && list.size() > 0) {
								BigDecimal totalprice = new BigDecimal(0);
								for (MyOrderDetailBean.MyOrderDetai.OrderDetail detail : list) {
									// BigDecimal keeps the sum exact: fees 30.50 and 45.00 give
									// 75.50, shown as "￥:75.50元".
									totalprice = totalprice.add(detail.thisfee);
								}
								txt_totalprice.setText("￥:" + totalprice + "元");
								// A new adapter is built on each successful reply.
								adapter = new OrderDetailAdapter(context);
								adapter.setData(list);
								listorder.setAdapter(adapter);
							}
						} else {
							Toast.makeText(context, detailBean.getMsg(), 1000)
									.show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// The failure shows the throwable's text, not the response body.
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
