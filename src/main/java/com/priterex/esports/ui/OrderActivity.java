/*
 * Shows a venue's booking grid for one day and submits the cells the user picks. onCreate computes
 * the date from a day offset. initdata fetches the time slots, the court names and one status cell
 * per court and slot into the shared cells list that the grid adapter draws. Taps flip a cell
 * between available and held by this user. The commit button gathers the held cells as JSON and
 * commit posts them. On success the returned order is stored in GlobalConfig for PayActivity and
 * this screen closes; if the order is rejected, the grid reloads.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.HVScrollViewAdapter;
import com.priterex.esports.adapter.TimeAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.OrderBean;
import com.priterex.esports.bean.OrderSubmitBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.Header;

/**
 * 场地预订：当天各场地各时段，选中后提交订单并去支付
 */
public class OrderActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private ProgressDialog progressDialog;
	/**
	 * Number of days after today: 0 means today and 1 means tomorrow.
	 */
	private int which;
	private String sitecode;
	private String ydlx;
	private String ydlxname;
	/** 预订日期 */
	private String ydrq;
	private ListView lv_order_time;
	private GridView gv_order;
	/** 各场地名，与下面的格子同列 */
	private GridView gv_order_place;
	/** 每格：场地名、状态、价格、时段 */
	private ArrayList<String[]> cells = new ArrayList<String[]>();
	/**
	 * Created once and bound to cells; later refreshes only change the list contents and notify
	 * the adapter.
	 */
	private HVScrollViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_order);
		MyApplication.getInstance().addActivity(this);
		which = getIntent().getIntExtra("which", 0);
		sitecode = getIntent().getStringExtra("sitecode");
		ydlx = getIntent().getStringExtra("ydlx");
		ydlxname = getIntent().getStringExtra("ydlxname");
		Calendar day = Calendar.getInstance();
		// For example, which = 2 on the 30th of a 31-day month gives the 1st of the next month,
		// because Calendar.add rolls over the month and year.
		day.add(Calendar.DATE, which);
		// Formatted as yyyy-MM-dd in the default locale and time zone; this same string is sent in
		// both the load and commit requests.
		ydrq = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("预订");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_order_day)).setText(ydrq + "  " + ydlxname);
		progressDialog = new ProgressDialog(context);
		gv_order_place = (GridView) findViewById(R.id.gv_order_place);
		lv_order_time = (ListView) findViewById(R.id.lv_order_time);
		gv_order = (GridView) findViewById(R.id.gv_order);
		adapter = new HVScrollViewAdapter(context);
		adapter.setData(cells);
		gv_order.setAdapter(adapter);
		// 已被预订的格子可点击（吞掉点击），不会到这里
		gv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the position as the index into cells, the list handed to the adapter.
				String[] cell = cells.get(position);
				// Only these two states toggle. A cell in any other state keeps it, though the
				// grid still redraws.
				if ("可预订".equals(cell[1])) {
					// The array is changed in place, so the adapter sees the new state through the
					// shared list.
					cell[1] = "我已占位";
				} else if ("我已占位".equals(cell[1])) {
					cell[1] = "可预订";
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.bt_order_commit).setOnClickListener(this);
		// The grid starts empty and fills when this request returns.
		initdata();
	}

	/**
	 * Runs at start and again after a rejected order. Each run replaces the time list adapter and
	 * the court header and refills cells.
	 */
	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("sitecode", sitecode);
		params.put("ydlx", ydlx);
		params.put("ydrq", ydrq);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, "http://www.venue-service.example/portal/public/cggl/cgYdcdjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("正在加载中……");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
							OrderBean bean = JSON.parseObject(result.getData(), OrderBean.class);
							TimeAdapter timeAdapter = new TimeAdapter(context);
							timeAdapter.setData(bean.getNowtimeseting());
							lv_order_time.setAdapter(timeAdapter);
							// Both grids use the court count as their column count, so the header
							// names line up over the cell columns.
							gv_order_place.setNumColumns(bean.getPlacelist().length);
							gv_order_place.setAdapter(new ArrayAdapter<String>(context, R.layout.hvscrollview_list, R.id.name, bean.getPlacelist()));
							gv_order.setNumColumns(bean.getPlacelist().length);
							// Cleared and refilled in place so the adapter keeps its reference.
							// Any holds the user had made are dropped by the reload.
							cells.clear();
							cells.addAll(Arrays.asList(bean.getTimePlaceMap()));
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, result.getmsg(), 1000).show();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_order_commit:
			// Each pick is a two-element array of court name and time slot, taken from cell
			// indexes 0 and 3. JSON.toJSONString turns the list into an array of arrays such as
			// [["A","08:00-09:00"]].
			ArrayList<String[]> picks = new ArrayList<String[]>();
			for (String[] cell : cells) {
				if ("我已占位".equals(cell[1])) {
					picks.add(new String[] { cell[0], cell[3] });
				}
			}
			// With nothing held, no request is sent and a prompt is shown instead.
			if (picks.size() == 0) {
				Toast.makeText(context, "请选择场地", 1000).show();
			} else {
				commit(JSON.toJSONString(picks));
			}
			break;
		}
	}

	/** 提交订单（未支付），成功后去支付 */
	private void commit(String ydxx) {
		// Sends the same venue, type, date and user as the load request, plus the picks in ydxx.
		RequestParams params = new RequestParams();
		params.put("sitecode", sitecode);
		params.put("ydlx", ydlx);
		params.put("ydrq", ydrq);
		params.put("ydxx", ydxx);
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, "https://www.sports-booking.example/app/public/cggl/doCgSchedulejson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog.setMessage("提交订单中。。。");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						OrderSubmitBean orderSubmitBean = JSON.parseObject(responseString, OrderSubmitBean.class);
						if (1 == orderSubmitBean.getCode() && "操作成功".equals(orderSubmitBean.getMsg())) {
							// PayActivity reads the order from GlobalConfig rather than from
							// intent extras, so it must be stored before that screen starts.
							GlobalConfig.setOrderSubmitBean(orderSubmitBean);
							startActivity(new Intent(context, PayActivity.class));
							// Finishing removes this screen, so going back from payment skips the
							// booking grid.
							finish();
						} else {
							Toast.makeText(context, orderSubmitBean.getMsg(), 1000).show();
							// Reloads after a rejected order so the cells reflect the server's
							// current state; the user's holds are cleared by this.
							initdata();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// A network failure keeps the holds in place, so the user can submit
						// again.
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}
}
