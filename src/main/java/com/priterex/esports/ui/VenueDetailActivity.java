/*
 * Shows one venue's details, fetched by the "sitecode" extra from the launching intent, and lets
 * the user pick a booking type and a day before opening the order screen. onCreate binds views,
 * posts the detail request, then wires listeners. The response handler fills the image carousel,
 * the booking-type strip, the seven-day grid, the text fields, the service rows and the feature
 * labels. Picking a booking type posts a second request that rebuilds the day grid and stores the
 * chosen type code and name in ydtype and ydlxName. A day tap passes these, with the tapped
 * position, to OrderActivity, or opens LoginActivity when GlobalConfig.VALUE_ISLOGIN is false.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.R;
import com.priterex.esports.adapter.DaysAdapter;
import com.priterex.esports.adapter.VenueYdlxAdapter;
import com.priterex.esports.bean.ImageOfVenue;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.bean.VenueDetail;
import com.priterex.esports.bean.VenueDetailBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.views.ConfirmDialog;
import com.priterex.esports.views.ConfirmDialog.ClickListenerInterface;
import com.priterex.esports.views.MyPagerGalleryView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class VenueDetailActivity extends Activity implements OnClickListener {
	private ProgressDialog progressDialog;

	/**
	 * The activity itself, kept as a field so the anonymous handlers and listeners below can reach
	 * it.
	 */
	private Context context = this;

	private GridView dayslist;
	private DaysAdapter daysAdapter;
	private VenueDetail venueDetail;
	private ArrayList<String> days;

	private TextView txt_call;

	private TextView txt_add;

	private TextView txt_time;
	/**
	 * Holds the six feature labels in layout order, so entry i of the features array is written to
	 * label i.
	 */
	private ArrayList<TextView> txt_teses;

	private TextView txt_price;
	private TextView txt_introduce;
	private LinearLayout ll_service1;
	private LinearLayout ll_service2;
	private LinearLayout ll_service3;
	private LinearLayout ll_service4;
	private LinearLayout ll_service5;
	private LinearLayout ll_service6;
	private TextView txt_tese1;
	private TextView txt_tese2;
	private TextView txt_tese3;
	private TextView txt_tese4;
	private TextView txt_tese5;
	private TextView txt_tese6;
	private String sitecode;
	private MyPagerGalleryView imagesGallery;
	private LinearLayout pointLayout;
	private FrameLayout fl_lunbo;
	private GridView ydlxList;
	private ArrayList<String> ydlxNames;
	private VenueYdlxAdapter ydlxAdapter;
	/**
	 * Last highlighted booking-type cell, used to restore its unselected colors when another cell
	 * is picked; null until the first pick.
	 */
	private View oldView;
	/**
	 * Booking-type rows from the detail response: element 0 is the type code sent as "ydlx",
	 * element 1 is the shown name. Click positions index into it, matching the adapter order built
	 * from ydlxNames.
	 */
	ArrayList<String[]> Ydlist;
	private TextView tishi1;
	private LinearLayout ll_ydlx;
	/**
	 * Code of the current booking type: set to the first row on load and replaced only after a
	 * per-type days request succeeds.
	 */
	private String ydtype;
	private TextView tishi;
	private String ydlxName;
	/**
	 * Local carousel pictures, shown when the response carries no images.
	 */
	private int[] imageId = { R.drawable.lunbo3, R.drawable.lunbo2,
			R.drawable.lunbo1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_venuedetail);
		// initView must run first, since initDate's callbacks and setListen use the bound views
		// and initDate posts the sitecode read there.
		initView();
		initDate();
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		imagesGallery = (MyPagerGalleryView) findViewById(R.id.ui_goods_imagesGallery);
		pointLayout = (LinearLayout) findViewById(R.id.ui_goods_pointLayout);
		fl_lunbo = (FrameLayout) findViewById(R.id.fl_lunbo);
		tishi=(TextView) findViewById(R.id.tishi);
		tishi1 = (TextView) findViewById(R.id.tishi1);
		ll_ydlx = (LinearLayout) findViewById(R.id.ll_ydlx);
		ydlxList = (GridView) findViewById(R.id.typelist);
		ydlxAdapter = new VenueYdlxAdapter(context);
		dayslist = (GridView) findViewById(R.id.list);
		txt_call = (TextView) findViewById(R.id.call_txt);
		txt_add = (TextView) findViewById(R.id.add_txt);
		txt_time = (TextView) findViewById(R.id.time_txt);
		txt_price = (TextView) findViewById(R.id.price_txt);
		txt_introduce = (TextView) findViewById(R.id.txt_introduce);
		ll_service1 = (LinearLayout) findViewById(R.id.ll_service1);
		ll_service2 = (LinearLayout) findViewById(R.id.ll_service2);
		ll_service3 = (LinearLayout) findViewById(R.id.ll_service3);
		ll_service4 = (LinearLayout) findViewById(R.id.ll_service4);
		ll_service5 = (LinearLayout) findViewById(R.id.ll_service5);
		ll_service6 = (LinearLayout) findViewById(R.id.ll_service6);
		txt_tese1 = (TextView) findViewById(R.id.txt_tese1);
		txt_tese2 = (TextView) findViewById(R.id.txt_tese2);
		txt_tese3 = (TextView) findViewById(R.id.txt_tese3);
		txt_tese4 = (TextView) findViewById(R.id.txt_tese4);
		txt_tese5 = (TextView) findViewById(R.id.txt_tese5);
		txt_tese6 = (TextView) findViewById(R.id.txt_tese6);
		txt_teses = new ArrayList<TextView>();
		txt_teses.add(txt_tese1);
		txt_teses.add(txt_tese2);
		txt_teses.add(txt_tese3);
		txt_teses.add(txt_tese4);
		txt_teses.add(txt_tese5);
		txt_teses.add(txt_tese6);
		sitecode = getIntent().getStringExtra("sitecode");

	}

	private void initDate() {

		RequestParams params = new RequestParams();
		params.put("sitecode", sitecode);

		// The request is asynchronous, so venueDetail, Ydlist and ydtype stay null until this
		// handler's onSuccess runs.
		HttpHelper.post(context,
				"http://www.venue-service.example/portal/public/cggl/cgViewjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("正在加载中……");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ResultConsel result;
						try {
							// The response is wrapped twice: ResultConsel carries data as a JSON
							// string, which is parsed again into VenueDetailBean.
							result = JSON.parseObject(responseString,
									ResultConsel.class);
							VenueDetailBean bean = JSON.parseObject(
									result.getData(), VenueDetailBean.class);

							ArrayList<ImageOfVenue> images = bean
									.getCgfjlist();
							// With no images the gallery cycles the imageId drawables every 3000
							// ms; otherwise each filepath is prefixed with the host, so "/a.jpg"
							// becomes host + "/a.jpg".
							if (images == null || images.size() == 0) {
								imagesGallery
										.start(context, null, imageId, 3000,
												pointLayout,
												R.drawable.dot_focus,
												R.drawable.dot_nomal);
							} else {
								String[] imageStrs = new String[images.size()];
								for (int i = 0; i < images.size(); i++) {
									imageStrs[i] = "http://www.venue-service.example"
											+ images.get(i).getFilepath();
								}
								imagesGallery.start(context, imageStrs, null,
										3000, pointLayout,
										R.drawable.dot_focus,
										R.drawable.dot_nomal);
							}

							// Created before the check so the size tests below see 0 when Ydlist
							// is null or empty, and neither branch runs.
							ydlxNames = new ArrayList<String>();
							Ydlist = bean.getYdlist();

							if (Ydlist != null && Ydlist.size() > 0) {
								for (String[] ydlx : Ydlist) {
									
									ydlxNames.add(ydlx[1]);
								}
								// Each type gets an 80 dp cell in one row: 3 types at density 2.0
								// give a width of 3*80*2 = 480 px and 3 columns.
								ydlxAdapter.setData(ydlxNames);
								// 每种类型一格，同预订日期一样横向排开
								ydlxList.setLayoutParams(new LayoutParams((int) (ydlxNames.size() * 80 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
								ydlxList.setNumColumns(ydlxNames.size());
								ydlxList.setAdapter(ydlxAdapter);
								tishi.setVisibility(View.GONE);
								ll_ydlx.setVisibility(View.VISIBLE);
								// The first row is the default selection, so day taps carry a type
								// even before the user picks one.
								ydtype = Ydlist.get(0)[0];
								ydlxName=Ydlist.get(0)[1];
							}

							
							// With more than one type the day grid stays hidden behind tishi1
							// until a type is picked, which loads days through
							// initDataOfvenueDays; with exactly one type, days come from this
							// response.
							if (ydlxNames.size() > 1) {
								tishi1.setVisibility(View.VISIBLE);
								dayslist.setVisibility(View.GONE);
							}
							if (ydlxNames != null && ydlxNames.size() == 1) {
								days = new ArrayList<String>();
								String[] weekdays = bean.getWeekdaysdata();
								for (String s : weekdays) {
									days.add(s);
								}
								// Seven fixed 80 dp columns: at density 1.5 the grid is
								// (int)(7*80*1.5) = 840 px wide with 120 px columns, and
								// NO_STRETCH keeps that width even when it exceeds the screen.
								int size = 7;
								int length = 80;

								DisplayMetrics dm = new DisplayMetrics();
								getWindowManager().getDefaultDisplay()
										.getMetrics(dm);
								float density = dm.density;
								int gridviewWidth = (int) (size * length
										* density);
								int itemWidth = (int) (length * density);

								LayoutParams params = new LayoutParams(
										gridviewWidth, LayoutParams.MATCH_PARENT);
								dayslist.setLayoutParams(params);
								dayslist.setColumnWidth(itemWidth);
								dayslist.setHorizontalSpacing(0);
								dayslist.setStretchMode(GridView.NO_STRETCH);
								dayslist.setNumColumns(size);
								daysAdapter = new DaysAdapter(context);
								daysAdapter.setData(days);
								dayslist.setAdapter(daysAdapter);
							}

							// Stays null when siteobj is missing; the address button checks for
							// that.
							venueDetail = bean.getSiteobj();
							if (venueDetail != null) {
								txt_add.setText(venueDetail.getAddresse());
								txt_call.setText(venueDetail.getPhone());
								txt_time.setText(venueDetail.getOpentime());
								txt_price.setText(venueDetail
										.getChargestandard());
								// The introduction is HTML and is rendered as styled text.
								txt_introduce.setText(Html
										.fromHtml(venueDetail.getIntroduce()));
							}

							// Each label that matches one case exactly makes its service row
							// visible; other labels are ignored, and nothing here hides a row
							// again.
							String[] fw = bean.getHavecgfw();
							for (String s : fw) {

								switch (s) {
								case "停车场":
									ll_service1.setVisibility(View.VISIBLE);
									break;
								case "洗浴":
									ll_service2.setVisibility(View.VISIBLE);
									break;
								case "储物柜":
									ll_service3.setVisibility(View.VISIBLE);
									break;
								case "便利店":
									ll_service4.setVisibility(View.VISIBLE);
									break;
								case "餐饮服务":
									ll_service5.setVisibility(View.VISIBLE);
									break;
								case "免费WIFI":
									ll_service6.setVisibility(View.VISIBLE);
									break;

								default:
									break;
								}
							}

							// 场馆特色
							String[] cgts = bean.getHavecgts();
							if (cgts != null && cgts.length > 0) {
								for (int i = 0; i < cgts.length; i++) {
									txt_teses.get(i).setText(cgts[i]);
									txt_teses.get(i).setVisibility(
											View.VISIBLE);
								}
							}

						}catch (Exception e) {
							// Any parse or view error is only logged, and every step after the
							// failing one is skipped; the progress dialog was already dismissed
							// above.
							Log.e("ch", "error:" + e.toString());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Hides the carousel frame, since no images were started.
						fl_lunbo.setVisibility(View.GONE);
						UIHelper.ToastError(context, throwable.toString());
					}

				});

	}

	private void setListen() {
		ydlxList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Resets the previous cell's text color and background before highlighting the
				// tapped one.
				if (oldView != null) {
					TextView t = (TextView) oldView.findViewById(R.id.txt_ydlx);
					View v = oldView.findViewById(R.id.view_ydlx);
					t.setTextColor(context.getResources().getColor(R.color.black));
					v.setBackgroundResource(R.drawable.juxing_white);
				}
				TextView t = (TextView) view.findViewById(R.id.txt_ydlx);
				View v = view.findViewById(R.id.view_ydlx);
				t.setTextColor(context.getResources().getColor(R.color.banner_txts));
				v.setBackgroundResource(R.drawable.juxing);
				oldView = view;
				
						// Both the code and the name are handed over so they replace ydtype and
						// ydlxName only when the request succeeds.
						initDataOfvenueDays(Ydlist.get(position)[0],Ydlist.get(position)[1]);
			}
		});

		dayslist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped day's position goes out as "which", with the current type code and
				// name.
				if (GlobalConfig.VALUE_ISLOGIN) {
					Intent intent = new Intent();
					intent.putExtra("which", position);
					intent.putExtra("sitecode", sitecode);
					intent.putExtra("ydlx", ydtype);
					intent.putExtra("ydlxname", ydlxName);
					intent.setClass(context, OrderActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.call_btn).setOnClickListener(this);
		findViewById(R.id.add_btn).setOnClickListener(this);
	}

	/**
	 * Posts sitecode and the type code, reads "weekdaysdata" from the data object as a list of
	 * strings, and rebuilds the grid with the same 7 × 80 dp layout as the first load. A failure
	 * leaves the previous type in ydtype.
	 */
	private void initDataOfvenueDays(final String ydlx,final String name) {
		RequestParams params = new RequestParams();
		params.put("sitecode", sitecode);
		params.put("ydlx", ydlx);
		HttpHelper.post(context,
				"http://www.venue-service.example/portal/public/cggl/cgYdxmSynumjson", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("正在加载中……");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ResultConsel result;
						try {
							// The grid is shown before parsing, so after a parse error it stays
							// visible with its previous adapter.
							tishi1.setVisibility(View.GONE);
							dayslist.setVisibility(View.VISIBLE);
							result = JSON.parseObject(responseString,
									ResultConsel.class);
							JSONObject data=JSON.parseObject(result.getData());
							// The raw value is turned back into JSON text with toString, then
							// parsed into a List<String>.
							List<String> weekdays = JSON.parseArray(data.get("weekdaysdata").toString(), String.class);
							
							days = new ArrayList<String>();
							for (String s : weekdays) {
								days.add(s);
							}
							int size = 7;
							int length = 80;

							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							float density = dm.density;
							int gridviewWidth = (int) (size * length * density);
							int itemWidth = (int) (length * density);

							LayoutParams params = new LayoutParams(
									gridviewWidth, LayoutParams.MATCH_PARENT);
							dayslist.setLayoutParams(params);
							dayslist.setColumnWidth(itemWidth);
							dayslist.setHorizontalSpacing(0);
							dayslist.setStretchMode(GridView.NO_STRETCH);
							dayslist.setNumColumns(size);
							daysAdapter = new DaysAdapter(context);
							daysAdapter.setData(days);
							dayslist.setAdapter(daysAdapter);
							// Saved only after the grid is rebuilt, so the type sent with a day
							// tap always matches the days on screen.
							ydtype=ydlx;
							ydlxName=name;

						}catch (Exception e) {
							Log.e("ch", "error:" + e.toString());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						UIHelper.ToastError(context, throwable.toString());
					}

				});
	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_btn:
			// Opens the map with the venue's longnum and lat; does nothing before the details have
			// loaded.
			if (venueDetail != null) {
				Intent intent = new Intent();
				intent.putExtra("longnum", venueDetail.getLongnum());
				intent.putExtra("lat", venueDetail.getLat());
				intent.setClass(context, MapActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.call_btn:

			// Asks for confirmation first; ACTION_CALL dials at once rather than opening the
			// dialer, which on Android needs the CALL_PHONE permission. The number is read from
			// txt_call, so it is empty before the details load.
			final ConfirmDialog confirmDialog = new ConfirmDialog(context,
					R.drawable.ic_warn, "确定拨打电话吗？", "确定", "取消",
					1);
			confirmDialog.show();
			confirmDialog.setClicklistener(new ClickListenerInterface() {

				@Override
				public void doConfirm() {
					confirmDialog.dismiss();
					Intent gotoPhoneIntent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel: "
									+ txt_call.getText().toString().trim()));
					startActivity(gotoPhoneIntent);
				}

				@Override
				public void doCancel() {
					confirmDialog.dismiss();
				}
			});

			break;
		default:
			break;
		}

	}

}
