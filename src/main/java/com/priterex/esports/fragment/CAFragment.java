/*
 * Shows a paged list of club activities fetched by HTTP POST, with four day tabs, pull-to-refresh
 * paging, a filter popup and an add button. The day tab writes `time` and the pull gestures write
 * `curPage`; the private initData() then sends both and merges the JSON reply into ncList, the
 * list NGCAAdapter is built over. The same call fetches sport types into stList, and the filter
 * popup later shows them in a grid. The filter fields (sj, jlblx, shuxu, gjz) are sent only by the
 * popup's confirm button. onResume re-requests as many rows as are on screen so the visible list
 * is refreshed in one call.
 */
package com.priterex.esports.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.R;
import com.priterex.esports.adapter.NGCAAdapter;
import com.priterex.esports.adapter.SPTypeGridViewAdapter;
import com.priterex.esports.bean.ClubListBean;
import com.priterex.esports.bean.NGClubActivityBean;
import com.priterex.esports.ui.AddActivitysActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CAFragment extends BaseFragment {

	@ViewInject(R.id.tv_ca_today)
	private TextView tv_ca_today;
	@ViewInject(R.id.tv_ca_tommrow)
	private TextView tv_ca_tommrow;
	@ViewInject(R.id.tv_ca_lastday)
	private TextView tv_ca_lastday;
	@ViewInject(R.id.tv_ca_twodays)
	private TextView tv_ca_twodays;

	/**
	 * Full yyyy-MM-dd strings for today and the next three days, set once in initData(Bundle) and
	 * only used to build the tab labels.
	 */
	private String today;
	private String tommrow;
	private String lastday;
	private String twodays;

	@ViewInject(R.id.tv_ca_line1)
	private TextView tv_ca_line1;
	@ViewInject(R.id.tv_ca_line2)
	private TextView tv_ca_line2;
	@ViewInject(R.id.tv_ca_line3)
	private TextView tv_ca_line3;
	@ViewInject(R.id.tv_ca_line4)
	private TextView tv_ca_line4;

	@ViewInject(R.id.ptl_clubactivity)
	private PullToRefreshListView ptl_clubactivity;

	/**
	 * Rows shown in the list; each NGCAAdapter is built over this list, and every callback clears
	 * or appends to it in place before notifying the adapter.
	 */
	private List<NGClubActivityBean.NGClubActivty> ncList = new ArrayList<NGClubActivityBean.NGClubActivty>();
	/**
	 * Sport-type entries for the filter grid; the type reply replaces it with a new list, and the
	 * grid click handler reads whichever list is current.
	 */
	private List<ClubListBean.SPType> stList = new ArrayList<ClubListBean.SPType>();
	private NGCAAdapter ngActivityAdapter;

	@ViewInject(R.id.v_view)
	private View v_view;

	@ViewInject(R.id.fl_nodata)
	private FrameLayout fl_nodata;

	/**
	 * Filter state: jlblx is sent as lx, gjz as hdname, shuxu as the sort key ("time" or "num"),
	 * sj as the time of day ("1" to "3") and time as the day tab ("1" to "4"); the filter values
	 * persist for the fragment's lifetime.
	 */
	private String jlblx = "";
	private String gjz = "";
	private String shuxu = "";
	private String sj = "1";
	private String time = "1";

	/**
	 * One-based page sent with the plain list request; pull-down and tab switches reset it to 1,
	 * pull-up increments it.
	 */
	private int curPage = 1;
	private SPTypeGridViewAdapter spTypeGridViewAdapter;

	private GridView gv_activity_sp;

	private RadioGroup rg_activity_time;
	private RadioGroup rg_activity_paixu;
	private RadioGroup rg_activity_pick;

	@Override
	public View initView(LayoutInflater inflater) {
		// ViewUtils.inject binds the @ViewInject fields and the @OnClick handler from this
		// inflated view, so it must run before any field here is used.
		View view = View.inflate(context, R.layout.clubactivity, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 日期操作
		Long mseconds = 24 * 60 * 60 * 1000L;
		// Each step adds 86,400,000 ms, giving today and the following three days, formatted in
		// the device's default time zone.
		Long t1 = System.currentTimeMillis();
		Long t2 = t1 + mseconds;
		Long t3 = t2 + mseconds;
		Long t4 = t3 + mseconds;
		today = refFormatNowDate(t1);
		tommrow = refFormatNowDate(t2);
		lastday = refFormatNowDate(t3);
		twodays = refFormatNowDate(t4);
		// A yyyy-MM-dd string is 10 characters; substring(5) drops the year and its dash, leaving
		// the 5-character MM-dd after the tab's prefix.
		tv_ca_today.setText("今天" + today.substring(5, today.length()));
		tv_ca_tommrow.setText("明天" + tommrow.substring(5, tommrow.length()));
		tv_ca_lastday.setText("后天" + lastday.substring(5, lastday.length()));
		tv_ca_twodays.setText("以后" + twodays.substring(5, twodays.length()));

		// BOTH turns on pull-down (reload page 1) and pull-up (next page), handled by
		// CARefreshListener.
		ptl_clubactivity.setMode(Mode.BOTH);// 设置刷新模式
		ptl_clubactivity.setOnRefreshListener(CARefreshListener);// 刷新操作
		// Loads the first page with the default tab "1" and curPage 1.
		initData();
	}

	/**
	 * 初始化网络数据
	 */
	private void initData() {
		// A result of 0 stops here with a toast and sends neither request, so the list and sport
		// types keep their previous contents.
		int isNet = Utils.hasNetWork(context);
		if (isNet == 0) {
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// 获取俱乐部活动
			HttpUtils httpUtils = new HttpUtils();
			// Sends the day tab, user and a fixed page size of 10 for the current page; the reply
			// arrives asynchronously and is only applied when code is 1.
			RequestParams params = new RequestParams();
			params.addBodyParameter("day", time);
			params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
			params.addBodyParameter("pageSize", "10");
			params.addBodyParameter("curPage", String.valueOf(curPage));
			httpUtils.send(HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/listjson", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.e("----俱乐部活动---" + responseInfo.result);
					NGClubActivityBean nBean = GsonUtil.jsonToBean(responseInfo.result, NGClubActivityBean.class);
					if (1 == nBean.code) {
						if (nBean.data.list.size() > 0) {
							fl_nodata.setVisibility(View.GONE);
							// Page 1 replaces the rows and builds a fresh adapter; any later page
							// is appended, so pull-up 3 times gives up to 40 rows.
							if (1 == curPage) {
								ncList.clear();
								ncList.addAll(nBean.data.list);
								ngActivityAdapter = new NGCAAdapter(context, ncList, nBean.data.newdate);
								ptl_clubactivity.setAdapter(ngActivityAdapter);
							} else {
								ncList.addAll(nBean.data.list);
							}
							// On page 1 this finds the adapter just built and only notifies it;
							// for later pages it creates the adapter if none exists yet.
							if (ngActivityAdapter == null) {
								ngActivityAdapter = new NGCAAdapter(context, ncList, nBean.data.newdate);
								ptl_clubactivity.setAdapter(ngActivityAdapter);
							} else {
								ngActivityAdapter.notifyDataSetChanged();
							}
						} else if (1 == curPage) {
							ncList.clear();
							if (ngActivityAdapter == null) {
								ngActivityAdapter = new NGCAAdapter(context, ncList, nBean.data.newdate);
								ptl_clubactivity.setAdapter(ngActivityAdapter);
							} else {
								ngActivityAdapter.notifyDataSetChanged();
							}
							fl_nodata.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again, e.g. failing on page 3 leaves curPage at 2 and the retry requests 3.
					if (curPage > 1) {
						curPage--;
					}
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				}
			});

			// 获取活动筛选中的运动类型
			HttpUtils typeHttpUtils = new HttpUtils();
			// Runs in parallel with the activity request; neither waits for the other.
			RequestParams typeParams = new RequestParams();
			typeParams.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
			typeHttpUtils.send(HttpMethod.POST, "http://www.sportsclub.example/app/public/club/jlblistjson", typeParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.e("--------运动类型---------" + responseInfo.result);
					if (!TextUtils.isEmpty(responseInfo.result)) {
						ClubListBean gBean = GsonUtil.jsonToBean(responseInfo.result, ClubListBean.class);
						// A new list is assigned before the checks, so a reply with code other
						// than 1, another msg, or an empty data.list leaves the filter grid with
						// no entries.
						stList = new ArrayList<ClubListBean.SPType>();
						if (1 == gBean.code) {
							if (gBean.msg.equals("操作成功")) {
								if (gBean.data.list.size() > 0) {
									stList.clear();
									// The rebuilt list starts with a preselected "无限" entry whose
									// empty manuallycode is sent as an empty lx, followed by every
									// data.ydlx entry; with 3 sport types the grid shows 4 cells.
									ClubListBean sBean = new ClubListBean();
									ClubListBean.SPType sp1 = sBean.new SPType();
									sp1.isselected = true;
									sp1.name = "无限";
									sp1.manuallycode = "";
									stList.add(sp1);
									stList.addAll(gBean.data.ydlx);
								}
							}
						}
					}

				}

				// On failure stList keeps whatever the last successful reply put there.
				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}
	}

	/**
	 * 将毫秒时间格式化为yyyy-MM-dd
	 * 
	 * @param mseconds
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String refFormatNowDate(Long mseconds) {
		// A new SimpleDateFormat per call, using the default locale and time zone.
		Date nowTime = new Date(mseconds);
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		return sdFormatter.format(nowTime);

	}

	@OnClick({ R.id.rl_ca_1, R.id.rl_ca_2, R.id.rl_ca_3, R.id.rl_ca_4, R.id.iv_ca_pick, R.id.iv_ca_add })
	public void onClick(View view) {
		// Declared final here so the popup's touch and button listeners can dismiss it.
		final PopupWindow pickpopupWindow;
		switch (view.getId()) {
		// Each tab case highlights its own label and underline in blue, greys the other three,
		// then reloads page 1 for its day.
		case R.id.rl_ca_1:
			tv_ca_today.setTextColor(context.getResources().getColor(R.color.blue));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_lastday.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_twodays.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_line1.setBackgroundResource(R.color.blue);
			tv_ca_line2.setBackgroundResource(R.color.gray_bg);
			tv_ca_line3.setBackgroundResource(R.color.gray_bg);
			tv_ca_line4.setBackgroundResource(R.color.gray_bg);
			// time is sent as "day": "1" to "4" match the four tabs, today through "以后". A tab
			// switch starts again at page 1.
			time = "1";
			curPage = 1;
			initData();
			break;
		// Same pattern as the first tab, selecting day "2".
		case R.id.rl_ca_2:
			tv_ca_today.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(R.color.blue));
			tv_ca_lastday.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_twodays.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_line1.setBackgroundResource(R.color.gray_bg);
			tv_ca_line2.setBackgroundResource(R.color.blue);
			tv_ca_line3.setBackgroundResource(R.color.gray_bg);
			tv_ca_line4.setBackgroundResource(R.color.gray_bg);
			time = "2";
			curPage = 1;
			initData();
			break;
		// Same pattern, selecting day "3".
		case R.id.rl_ca_3:
			tv_ca_today.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_lastday.setTextColor(context.getResources().getColor(R.color.blue));
			tv_ca_twodays.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_line1.setBackgroundResource(R.color.gray_bg);
			tv_ca_line2.setBackgroundResource(R.color.gray_bg);
			tv_ca_line3.setBackgroundResource(R.color.blue);
			tv_ca_line4.setBackgroundResource(R.color.gray_bg);
			time = "3";
			curPage = 1;
			initData();
			break;
		// Same pattern, selecting day "4", the "以后" tab.
		case R.id.rl_ca_4:
			tv_ca_today.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_lastday.setTextColor(context.getResources().getColor(R.color.threeblack));
			tv_ca_twodays.setTextColor(context.getResources().getColor(R.color.blue));
			tv_ca_line1.setBackgroundResource(R.color.gray_bg);
			tv_ca_line2.setBackgroundResource(R.color.gray_bg);
			tv_ca_line3.setBackgroundResource(R.color.gray_bg);
			tv_ca_line4.setBackgroundResource(R.color.blue);
			time = "4";
			curPage = 1;
			initData();
			break;
		// The popup view and its widgets are inflated anew on every open; only the filter fields
		// survive between opens.
		case R.id.iv_ca_pick:
			// 筛选活动popupwindow
			final View pickview = LayoutInflater.from(context).inflate(R.layout.pick_activity_popwindow, null);
			Button bt_activity_pick = (Button) pickview.findViewById(R.id.bt_activity_pick);
			rg_activity_paixu = (RadioGroup) pickview.findViewById(R.id.rg_activity_paixu);
			rg_activity_time = (RadioGroup) pickview.findViewById(R.id.rg_activity_time);
			// 勾选当前要发送的时段（sj）
			rg_activity_time.check("3".equals(sj) ? R.id.rb_activity_night : "2".equals(sj) ? R.id.rb_activity_pm : R.id.rb_activity_am);
			rg_activity_pick = (RadioGroup) pickview.findViewById(R.id.rg_activity_pick);
			gv_activity_sp = (GridView) pickview.findViewById(R.id.gv_activity_sp);
			final EditText et_activity_pick = (EditText) pickview.findViewById(R.id.et_activity_pick);
			// Focusable full-screen popup, so it takes touches and key events while shown; the
			// translucent black background covers the screen behind it.
			pickpopupWindow = new PopupWindow(pickview, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
			pickpopupWindow.setTouchable(true);
			pickpopupWindow.setFocusable(true);
			pickpopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			pickpopupWindow.setBackgroundDrawable(dw);
			// v_view only serves as the anchor whose window the popup attaches to.
			pickpopupWindow.showAtLocation(v_view, Gravity.BOTTOM, 0, 0);
			// Consumes every touch on the popup view; a touch that ends more than 375 px down from
			// its top dismisses it without applying the filter.
			pickview.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int heigt = pickview.getHeight();
						LogUtils.e("--------" + heigt + "1875");
						if (y > 375) {
							pickpopupWindow.dismiss();
						}
					}
					return true;
				}
			});
			// Builds a new grid adapter over stList on each open when types are loaded; with no
			// types the grid is left without an adapter.
			if (stList != null && stList.size() > 0) {
				spTypeGridViewAdapter = new SPTypeGridViewAdapter(context.getApplicationContext(), stList);
				gv_activity_sp.setAdapter(spTypeGridViewAdapter);
				if (spTypeGridViewAdapter == null) {
					spTypeGridViewAdapter = new SPTypeGridViewAdapter(context, stList);
					gv_activity_sp.setAdapter(spTypeGridViewAdapter);
				} else {
					spTypeGridViewAdapter.notifyDataSetChanged();
				}
			}
			// Stores the tapped type's manuallycode as lx and marks only that cell as selected, so
			// choosing "无限" sends an empty lx.
			gv_activity_sp.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					jlblx = String.valueOf(stList.get(position).manuallycode);
					for (int i = 0; i < stList.size(); i++) {
						if (i == position) {
							stList.get(i).isselected = true;
						} else {
							stList.get(i).isselected = false;
						}
						spTypeGridViewAdapter.notifyDataSetChanged();
					}
				}
			});

			// Maps the three time buttons to sj "1", "2" and "3"; any other id leaves sj
			// unchanged.
			rg_activity_time.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rb_activity_am:
						sj = "1";
						break;
					case R.id.rb_activity_pm:
						sj = "2";
						break;
					case R.id.rb_activity_night:
						sj = "3";
						break;
					default:
						break;
					}

				}
			});
			// Maps the sort buttons to "time" or "num"; shuxu stays empty until one is chosen.
			rg_activity_paixu.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rb_activity_picktime:
						shuxu = "time";
						break;
					case R.id.rb_activity_pickperson:
						shuxu = "num";
						break;
					default:
						break;
					}

				}
			});
			// The filter request sends no pageSize or curPage, so it starts again at page 1 and its
			// reply replaces the list. sj, lx and shuxu keep their values across popups.
			bt_activity_pick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The search text is read only when the button is pressed, so typing without
					// confirming changes nothing.
					gjz = et_activity_pick.getText().toString();
					pickpopupWindow.dismiss();
					// Reset before sending so the reply replaces the list, and a later pull-up
					// continues from page 1.
					curPage = 1;
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					params.addBodyParameter("day", time);
					params.addBodyParameter("hdname", gjz);
					params.addBodyParameter("sj", sj);
					params.addBodyParameter("lx", jlblx);
					params.addBodyParameter("shuxu", shuxu);
					params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
					httpUtils.send(HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/listjson", params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.e("----筛选俱乐部活动---" + responseInfo.result);
							NGClubActivityBean nBean = GsonUtil.jsonToBean(responseInfo.result, NGClubActivityBean.class);
							if (1 == nBean.code) {
								// With curPage already 1 a non-empty reply takes the replace
								// branch and builds a fresh adapter.
								if (nBean.data.list.size() > 0) {
									fl_nodata.setVisibility(View.GONE);
									if (1 == curPage) {
										ncList.clear();
										ncList.addAll(nBean.data.list);
										ngActivityAdapter = new NGCAAdapter(context, ncList, nBean.data.newdate);
										ptl_clubactivity.setAdapter(ngActivityAdapter);
									} else {
										ncList.addAll(nBean.data.list);
									}
								} else {
									// An empty reply always clears the rows; the no-data frame is
									// only shown when curPage is still 1.
									ncList.clear();
									if (1 == curPage) {
										fl_nodata.setVisibility(View.VISIBLE);
									}
								}
								// Creates an adapter if none exists yet, otherwise refreshes the
								// current one over the updated ncList.
								if (ngActivityAdapter == null) {
									ngActivityAdapter = new NGCAAdapter(context, ncList, nBean.data.newdate);
									ptl_clubactivity.setAdapter(ngActivityAdapter);
								} else {
									ngActivityAdapter.notifyDataSetChanged();
								}
							}
						}

						// On failure the list keeps its previous rows and no message is shown.
						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
				}
			});
			break;
		case R.id.iv_ca_add:
			// The flag chooses the target: signed-in users go to AddActivitysActivity, others to
			// LoginActivity.
			if (GlobalConfig.VALUE_ISLOGIN) {
				Intent intent = new Intent(context, AddActivitysActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 用当前已显示的条数作为每页条数，重新加载已展示的数据
	@Override
	public void onResume() {
		super.onResume();
		// Same network check as initData(), but nothing here resets curPage or the filter.
		int isNet = Utils.hasNetWork(context);
		if (isNet == 0) {
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// 获取俱乐部活动
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("day", time);
			params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
			// Example: after two pages of 10 the list holds 20, so 20 rows of page 1 are requested
			// and replace the list; curPage stays 2, so the next pull-up asks for page 3 at size
			// 10. An empty list sends pageSize "0".
			params.addBodyParameter("pageSize", ncList.size() + "");
			params.addBodyParameter("curPage", "1");
			httpUtils.send(HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/listjson", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.e("----俱乐部活动---" + responseInfo.result);
					NGClubActivityBean nBean = GsonUtil.jsonToBean(responseInfo.result, NGClubActivityBean.class);
					if (1 == nBean.code) {
						if (nBean.data.list.size() > 0) {
							// A non-empty reply always replaces the rows rather than appending,
							// because it covers everything already on screen.
							ncList.clear();
							ncList.addAll(nBean.data.list);
							if (ngActivityAdapter == null) {
								ngActivityAdapter = new NGCAAdapter(context, ncList, nBean.data.newdate);
								ptl_clubactivity.setAdapter(ngActivityAdapter);
							} else {
								ngActivityAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty reply is only applied when curPage is 1; on a later page
							// the shown rows stay.
							if (1 == curPage) {
								ncList.clear();
								if (ngActivityAdapter == null) {
									ngActivityAdapter = new NGCAAdapter(context, ncList, nBean.data.newdate);
									ptl_clubactivity.setAdapter(ngActivityAdapter);
								} else {
									ngActivityAdapter.notifyDataSetChanged();
								}
								fl_nodata.setVisibility(View.VISIBLE);
							}
						}
					}
				}

				// On failure the list keeps its current rows and no message is shown.
				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}
	}

	// 上拉下拉刷新
	OnRefreshListener2<ListView> CARefreshListener = new OnRefreshListener2<ListView>() {

		// Defined as a field initializer, so it exists before initData(Bundle) attaches it to the
		// list.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("下拉");
			// Pull-down always reloads the first page of the current day tab; the filter values
			// are not sent by this request.
			curPage = 1;
			initData();
			// The spinner is closed after a fixed 1500 ms, whether or not the request has
			// finished.
			ptl_clubactivity.postDelayed(new Runnable() {
				public void run() {
					ptl_clubactivity.onRefreshComplete();
				}
			}, 1500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("上拉");
			// curPage advances before the request; a failed request steps it back, a page that
			// comes back empty does not.
			curPage++;
			initData();
			// Same fixed 1500 ms delay as pull-down, independent of when the next page arrives.
			ptl_clubactivity.postDelayed(new Runnable() {
				public void run() {
					ptl_clubactivity.onRefreshComplete();
				}
			}, 1500);
		}
	};
}
