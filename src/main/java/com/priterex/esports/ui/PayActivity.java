/*
 * Pays a submitted order from an account the user picks. The order comes from GlobalConfig, where
 * the booking screen stored it, and supplies the venue name, the amount text, the user's personal
 * account and a list of club accounts. Tapping the personal row or a club row sets anid. The pay
 * button posts anid with the order id, and success closes the screen with RESULT_OK.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.PayByJLBAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.OrderSubmitBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 订单支付：俱乐部账户余额或个人账户
 */
public class PayActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private ProgressDialog progressDialog;
	private OrderSubmitBean orderSubmitBean;
	/**
	 * Never null after onCreate, because a missing list from the server is replaced by an empty
	 * one that the adapter and click handler can index.
	 */
	private ArrayList<OrderSubmitBean.OrderSubmitDetail.ClubAn> clubAnList;
	private TextView tv_pay_geren;
	/** 选中的账户id */
	private String anid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_pay);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("支付");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		progressDialog = new ProgressDialog(context);
		// Requires an order to have been stored in GlobalConfig before this screen starts.
		orderSubmitBean = GlobalConfig.getOrderSubmitBean();
		final OrderSubmitBean.OrderSubmitDetail data = orderSubmitBean.data;
		if (data.siteobj != null) {
			((TextView) findViewById(R.id.tv_pay_name)).setText(data.siteobj.sitename);
		}
		((TextView) findViewById(R.id.tv_pay_money)).setText(data.siteobjtype);
		tv_pay_geren = (TextView) findViewById(R.id.tv_pay_geren);
		// Without a personal account, this row keeps its layout text and gets no click listener,
		// so only club accounts can be chosen.
		if (data.clientAn != null) {
			tv_pay_geren.setText(data.clientAn.anname + "  " + data.clientAn.fomatSurplusfund);
			tv_pay_geren.setOnClickListener(this);
		}
		clubAnList = data.clubAnList == null ? new ArrayList<OrderSubmitBean.OrderSubmitDetail.ClubAn>() : data.clubAnList;
		ListView lv_pay_jlb = (ListView) findViewById(R.id.lv_pay_jlb);
		PayByJLBAdapter adapter = new PayByJLBAdapter(context);
		adapter.setData(clubAnList);
		lv_pay_jlb.setAdapter(adapter);
		// Single choice mode lets the list mark one club row as checked.
		lv_pay_jlb.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_pay_jlb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a club account replaces any personal choice and clears the personal
				// row's selected look; onClick does the reverse for the personal row.
				anid = clubAnList.get(position).id;
				tv_pay_geren.setSelected(false);
			}
		});
		findViewById(R.id.bt_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_pay_geren:
			anid = orderSubmitBean.data.clientAn.id;
			tv_pay_geren.setSelected(true);
			break;
		case R.id.bt_pay:
			// anid stays null until an account is tapped, which blocks payment with a prompt.
			if (anid == null) {
				Toast.makeText(context, "请选择支付账户", 1000).show();
			} else {
				pay();
			}
			break;
		}
	}

	private void pay() {
		RequestParams params = new RequestParams();
		// yyjlid identifies the submitted order; no amount is sent from here.
		params.put("yyjlid", orderSubmitBean.data.yyjlid);
		params.put("anid", anid);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, "http://www.sports-booking.example/app/public/cggl/doCgPayjson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog.setMessage("付款中。。。");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// The server message is shown for every reply, success or not.
						Toast.makeText(context, result.getmsg(), 1000).show();
						// Only code 1 with the exact success message counts as paid; otherwise the
						// screen stays open so another account can be tried.
						if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}
}
