/*
 * Builds one of three list screens, chosen by the title string passed to the constructor: latest
 * matches, match highlights, or club activities. Each screen pages through results fetched by HTTP
 * POST into a pull-to-refresh list. Dropdown and full-screen popups store filter choices in
 * fields, reset curPage to 1 and reload, while pull-down and pull-up listeners move curPage and
 * call the matching loader. The filter fields and the page counter are shared by all three
 * screens. The constructor only inflates and binds the layout, so initData must be called before
 * anything appears, and getView returns the inflated root.
 */
package com.priterex.esports.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.R;
import com.priterex.esports.adapter.FengCaiAdapter;
import com.priterex.esports.adapter.NGCAAdapter;
import com.priterex.esports.adapter.NGListAdapter;
import com.priterex.esports.adapter.NewGameSpAdapter;
import com.priterex.esports.adapter.NewGameTlAdapter;
import com.priterex.esports.adapter.SPTypeGridViewAdapter;
import com.priterex.esports.bean.ClubListBean;
import com.priterex.esports.bean.FengCaiBean;
import com.priterex.esports.bean.GameActvityBean;
import com.priterex.esports.bean.NGClubActivityBean;
import com.priterex.esports.bean.NGItemBean;
import com.priterex.esports.ui.AddActivitysActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Not an Android Fragment: a plain holder that owns an inflated layout and is also the dismiss
 * listener for the dropdown popups it opens.
 */
public class NewGameFragment implements PopupWindow.OnDismissListener {

	/**
	 * 动态加载新游赛事等的界面
	 */
	@ViewInject(R.id.ptl_newgame)
	private PullToRefreshListView ptl_newgame;// 下拉刷新控件新游赛事
	@ViewInject(R.id.ptl_fengcai)
	private PullToRefreshListView ptl_fengcai;// 下拉刷新赛事风采
	@ViewInject(R.id.ptl_clubactivity)
	private PullToRefreshListView ptl_clubactivity;// 下拉刷新俱乐部活动
	private NewGameTlAdapter nTlAdapter;
	private NewGameSpAdapter newGameSpAdapter;
	public View view;// 通过传入的参数的不同进入不同的界面
	/**
	 * Page counter shared by all three loaders: every filter change or pull-down sets it to 1, a
	 * pull-up increments it before the request, and a failed request steps it back, but never
	 * below 1.
	 */
	public int curPage = 1;
	/**
	 * Sent as pageSize with every list request; it does not change here.
	 */
	public int pageSize = 10;
	private Context context;
	private View newgame;// 最新赛事的界面
	private View fengcai;// 赛事风采的界面
	private View clubactivity;// 俱乐部的界面
	/**
	 * JSON text read from shared preferences in initView and parsed again in showPopupWindow on
	 * each open, for the match type and month lists.
	 */
	private String game_activity;
	/**
	 * Only logged; screenWidth is the value actually used, as the dropdown width.
	 */
	private int screenHeight;// 获取屏幕宽高
	private int screenWidth;
	/**
	 * Match type code and month filter, sent by both the latest-matches and highlights requests,
	 * so a value chosen on one screen also applies to the other.
	 */
	private String sslx = "";// 赛事类型
	private String fbMonth = "";// 时间
	public String title;// 通过title判断进入的界面并加载数据
	/**
	 * Backing lists handed to the adapters: page 1 replaces their contents and later pages append
	 * to them, so the adapters see the same list objects.
	 */
	private List<NGItemBean.NGItem> nList = new ArrayList<NGItemBean.NGItem>();
	private List<NGClubActivityBean.NGClubActivty> ncList = new ArrayList<NGClubActivityBean.NGClubActivty>();
	private List<String> timelist;// 时间列表
	/**
	 * Sport type choices for the club filter grid, rebuilt from preferences each time the filter
	 * popup opens. Null until then.
	 */
	private List<ClubListBean.SPType> stList = null;
	/**
	 * Club filter values sent as lx, hdname and sj. An empty string leaves that filter unset in
	 * the request.
	 */
	private String jlblx = "";
	private String gjz = "";
	private String shuxu = "", sj = "", time = "";
	private List<FengCaiBean.FengCaiItem> fList = new ArrayList<FengCaiBean.FengCaiItem>();
	@ViewInject(R.id.v_view)
	private View v_view;// 空view
	private GridView gv_activity_sp;
	private RadioGroup rg_activity_pick;// 参与的是否
	private RadioGroup rg_activity_time;// 时间
	private RadioGroup rg_activity_paixu;// 排序
	private SPTypeGridViewAdapter spTypeGridViewAdapter;

	// 占位控件
	@ViewInject(R.id.fl_nodata)
	private FrameLayout fl_nodata;
	@ViewInject(R.id.fl_ng_nodata)
	private FrameLayout fl_ng_nodata;

	@ViewInject(R.id.tv_ng_sptype)
	private TextView tv_ng_sptype;
	@ViewInject(R.id.tv_ng_time)
	private TextView tv_ng_time;
	@ViewInject(R.id.rl_ng_sp)
	private RelativeLayout rl_ng_sp;// 新游模块 赛事点击
	@ViewInject(R.id.rl_ng_time)
	private RelativeLayout rl_ng_time;// 新游模块 时间点击
	@ViewInject(R.id.iv_ng_sp)
	private ImageView iv_ng_sp;
	@ViewInject(R.id.iv_ng_time)
	private ImageView iv_ng_time;
	// 赛事风采
	@ViewInject(R.id.rl_fc_sp)
	private RelativeLayout rl_fc_sp;// 风采模块 赛事点击
	@ViewInject(R.id.rl_fc_time)
	private RelativeLayout rl_fc_time;// 风采模块 时间点击
	@ViewInject(R.id.iv_fc_sp)
	private ImageView iv_fc_sp;
	@ViewInject(R.id.iv_fc_time)
	private ImageView iv_fc_time;
	@ViewInject(R.id.tv_fc_sptype)
	private TextView tv_fc_sptype;
	@ViewInject(R.id.tv_fc_time)
	private TextView tv_fc_time;

	/**
	 * yyyy-MM-dd strings for today and the next three days, filled only when the club activities
	 * screen is built. They are computed once, so they do not roll over if the screen stays open
	 * past midnight.
	 */
	private String today;// 当前时间转换后的今天
	private String tommrow;// 明天
	private String lastday;// 后天
	private String twodays;// 大后天
	// 俱乐部活动标志
	@ViewInject(R.id.tv_ca_line1)
	private TextView tv_ca_line1;// 下划线个线条
	@ViewInject(R.id.tv_ca_line2)
	private TextView tv_ca_line2;
	@ViewInject(R.id.tv_ca_line3)
	private TextView tv_ca_line3;
	@ViewInject(R.id.tv_ca_line4)
	private TextView tv_ca_line4;
	@ViewInject(R.id.tv_ca_today)
	private TextView tv_ca_today;// 四天时间文本
	@ViewInject(R.id.tv_ca_tommrow)
	private TextView tv_ca_tommrow;
	@ViewInject(R.id.tv_ca_lastday)
	private TextView tv_ca_lastday;
	@ViewInject(R.id.tv_ca_twodays)
	private TextView tv_ca_twodays;

	/**
	 * Inflates and binds the layout at once. No request is sent until initData is called.
	 */
	public NewGameFragment(FragmentActivity activity, String title) {
		context = activity;
		this.title = title;
		view = initView();

	}

	private View initView() {
		initScreenWidth();
		game_activity = SharedPreferencesUtil.getStringData(context,
				"game_activity", "");
		if ("最新赛事".equals(title)) {
			newgame = View.inflate(context, R.layout.newgame, null);
			ViewUtils.inject(this, newgame);
			return newgame;
		} else if ("俱乐部活动".equals(title)) {
			// 获取各时间的格式
			Long mseconds = 1000 * 60 * 60 * 24L;
			Long t1 = System.currentTimeMillis();
			Long t2 = t1 + mseconds;
			Long t3 = t2 + mseconds;
			Long t4 = t3 + mseconds;
			today = refFormatNowDate(t1);
			tommrow = refFormatNowDate(t2);
			lastday = refFormatNowDate(t3);
			twodays = refFormatNowDate(t4);
			clubactivity = View.inflate(context, R.layout.clubactivity, null);
			ViewUtils.inject(this, clubactivity);
			tv_ca_today.setText(today);
			tv_ca_tommrow.setText(tommrow);
			tv_ca_lastday.setText(lastday);
			tv_ca_twodays.setText(twodays);
			return clubactivity;
		} else {
			fengcai = View.inflate(context, R.layout.fengcai, null);
			ViewUtils.inject(this, fengcai);
			return fengcai;
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Requests the first load for the current screen. Any title other than the three known
		// ones goes to the latest-matches request.
		if ("最新赛事".equals(title)) {
			getNewGameData();
		} else if ("俱乐部活动".equals(title)) {
			getClubActivityData();
		} else if ("赛事风采".equals(title)) {
			getFengcaiData();
		} else {
			getNewGameData();
		}

	}

	public View getView() {
		return view;
	}

	/**
	 * 逻辑部分
	 */
	@OnClick({ R.id.rl_ca_1, R.id.rl_ca_2, R.id.rl_ca_3, R.id.rl_ca_4,
			R.id.rl_ng_sp, R.id.rl_ng_time, R.id.rl_fc_sp, R.id.rl_fc_time,
			R.id.iv_ca_add, R.id.iv_ca_pick })
	private void Click(View v) {
		// The four rl_ca cases select a day tab. Each one colours only its own date text and
		// underline blue, stores that date in time (sent as day), resets to page 1 and reloads the
		// club list.
		switch (v.getId()) {
		case R.id.rl_ca_1:
			tv_ca_today.setTextColor(context.getResources().getColor(
					R.color.blue));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_lastday.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_twodays.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_line1.setBackgroundResource(R.color.blue);
			tv_ca_line2.setBackgroundResource(R.color.gray_bg);
			tv_ca_line3.setBackgroundResource(R.color.gray_bg);
			tv_ca_line4.setBackgroundResource(R.color.gray_bg);
			time = today;
			curPage = 1;
			getClubActivityData();
			break;
		case R.id.rl_ca_2:
			tv_ca_today.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(
					R.color.blue));
			tv_ca_lastday.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_twodays.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_line1.setBackgroundResource(R.color.gray_bg);
			tv_ca_line2.setBackgroundResource(R.color.blue);
			tv_ca_line3.setBackgroundResource(R.color.gray_bg);
			tv_ca_line4.setBackgroundResource(R.color.gray_bg);
			time = tommrow;
			curPage = 1;
			getClubActivityData();
			break;
		case R.id.rl_ca_3:
			tv_ca_today.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_lastday.setTextColor(context.getResources().getColor(
					R.color.blue));
			tv_ca_twodays.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_line1.setBackgroundResource(R.color.gray_bg);
			tv_ca_line2.setBackgroundResource(R.color.gray_bg);
			tv_ca_line3.setBackgroundResource(R.color.blue);
			tv_ca_line4.setBackgroundResource(R.color.gray_bg);
			time = lastday;
			curPage = 1;
			getClubActivityData();
			break;
		case R.id.rl_ca_4:
			tv_ca_today.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_tommrow.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_lastday.setTextColor(context.getResources().getColor(
					R.color.threeblack));
			tv_ca_twodays.setTextColor(context.getResources().getColor(
					R.color.blue));
			tv_ca_line1.setBackgroundResource(R.color.gray_bg);
			tv_ca_line2.setBackgroundResource(R.color.gray_bg);
			tv_ca_line3.setBackgroundResource(R.color.gray_bg);
			tv_ca_line4.setBackgroundResource(R.color.blue);
			time = twodays;
			curPage = 1;
			getClubActivityData();
			break;
		// Full-screen filter popup for club activities. The radio groups and grid write their
		// choices into fields straight away, but the list reloads only when the confirm button is
		// pressed.
		case R.id.iv_ca_pick:
			// 筛选按钮
			final View view = LayoutInflater.from(context).inflate(
					R.layout.pick_activity_popwindow, null);
			Button bt_activity_pick;
			bt_activity_pick = (Button) view
					.findViewById(R.id.bt_activity_pick);
			rg_activity_pick = (RadioGroup) view
					.findViewById(R.id.rg_activity_pick);
			rg_activity_time = (RadioGroup) view
					.findViewById(R.id.rg_activity_time);
			rg_activity_paixu = (RadioGroup) view
					.findViewById(R.id.rg_activity_paixu);
			gv_activity_sp = (GridView) view.findViewById(R.id.gv_activity_sp);
			final EditText et_activity_pick = (EditText) view
					.findViewById(R.id.et_activity_pick);
			// 下拉列表PopwWindow
			final PopupWindow pickpopupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			pickpopupWindow.setTouchable(true);
			pickpopupWindow.setFocusable(true);
			pickpopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			pickpopupWindow.setBackgroundDrawable(dw);
			pickpopupWindow.showAtLocation(v_view, Gravity.BOTTOM, 0, 0);

			// On a finger release, any y coordinate in the content view beyond a fixed pixel
			// threshold closes the popup. Returning true consumes every touch on the popup's root
			// view.
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int heigt = view.getHeight();
						LogUtils.e("--------" + heigt + "1875");
						if (y > 375) {// 点击位置超出范围时关闭弹窗
							pickpopupWindow.dismiss();
						}
					}
					return true;
				}
			});
			// The sport type list comes from JSON cached in preferences under ydlx. If nothing is
			// cached, the grid gets no adapter and stList stays as it was.
			String ydlx = SharedPreferencesUtil.getStringData(context, "ydlx",
					"");
			if (!TextUtils.isEmpty(ydlx)) {
				ClubListBean gBean = GsonUtil.jsonToBean(ydlx, ClubListBean.class);
				stList = new ArrayList<ClubListBean.SPType>();
				if (1 == gBean.code) {
					if (gBean.data.list.size() > 0) {
						stList.clear();
						// A leading entry with an empty code is added and marked selected, so
						// choosing it sends an empty lx, which means no type filter. With three
						// cached types the grid shows four cells.
						ClubListBean.SPType sp1 = (new ClubListBean()).new SPType();
						sp1.isselected = true;
						sp1.name = "无限";
						sp1.manuallycode = "";
						stList.add(sp1);
						stList.addAll(gBean.data.ydlx);
					}
				}
				if (stList != null && stList.size() > 0) {
					spTypeGridViewAdapter = new SPTypeGridViewAdapter(context
							.getApplicationContext(), stList);
					gv_activity_sp.setAdapter(spTypeGridViewAdapter);
					if (spTypeGridViewAdapter == null) {
						spTypeGridViewAdapter = new SPTypeGridViewAdapter(
								context, stList);
						gv_activity_sp.setAdapter(spTypeGridViewAdapter);
					} else {
						spTypeGridViewAdapter.notifyDataSetChanged();
					}
				}
			}

			gv_activity_sp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Stores the tapped type's code, then marks only the tapped cell selected so
					// that one cell at a time is highlighted.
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
			// 是否参与
			rg_activity_pick
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Writes "1" or "2" into sj, the same field the time-of-day group
							// below writes to, so whichever group changed last decides what is
							// sent.
							switch (checkedId) {
							case R.id.rb_activity_pickall:
								sj = "1";
								break;
							case R.id.rb_activity_pickme:
								sj = "2";
								break;
							}
						}
					});
			// 赛事时间
			rg_activity_time
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Maps morning, afternoon and night to "1", "2" and "3" in sj, which
							// is sent as the time-of-day parameter.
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
							}
						}
					});
			// 排序类型
			rg_activity_paixu
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Sort choice: "time" or "num" is stored in shuxu.
							switch (checkedId) {
							case R.id.rb_activity_picktime:
								shuxu = "time";
								break;
							case R.id.rb_activity_pickperson:
								shuxu = "num";
								break;

							}
						}
					});
			// 关键词
			bt_activity_pick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The keyword is read only here, so text typed in the box takes effect only
					// when this button is pressed. The request starts again from page 1.
					gjz = et_activity_pick.getText().toString();
					pickpopupWindow.dismiss();
					curPage = 1;
					getClubActivityData();
				}
			});
			break;
		case R.id.iv_ca_add:
			// Adding an activity needs a logged-in user. Otherwise the login screen is opened
			// instead.
			if (GlobalConfig.VALUE_ISLOGIN) {
				Intent jlb_intent = new Intent(context, AddActivitysActivity.class);
				context.startActivity(jlb_intent);
			} else {
				Intent i = new Intent(context, LoginActivity.class);
				context.startActivity(i);
			}
			break;
		// Each dropdown flips its arrow to the up image before opening. Flags 1 and 2 filter
		// latest matches and flags 3 and 4 filter highlights, and onDismiss puts the arrows back.
		case R.id.rl_ng_sp:
			iv_ng_sp.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_ng_sp, 1);
			break;
		case R.id.rl_ng_time:
			iv_ng_time.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_ng_time, 2);
			break;
		case R.id.rl_fc_sp:
			iv_fc_sp.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_fc_sp, 3);
			break;
		case R.id.rl_fc_time:
			iv_fc_time.setBackgroundResource(R.drawable.up);
			showPopupWindow(rl_fc_time, 4);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a dropdown list under anchor. The flag chooses both the data shown (match types for 1
	 * and 3, months for 2 and 4) and which screen reloads when an item is picked.
	 */
	private void showPopupWindow(View anchor, int flag) {
		// 下拉的布局弹窗
		final GameActvityBean gBean = GsonUtil.jsonToBean(game_activity,
				GameActvityBean.class);
		final List<GameActvityBean.GameActvity.DMJ> dList = new ArrayList<GameActvityBean.GameActvity.DMJ>();
		dList.clear();
		// The type list gets a leading entry with an empty code ahead of the parsed types, but
		// only when at least one type was parsed. Otherwise dList stays empty.
		if (gBean!=null) {
			if (gBean.data.dmj.size() > 0) {
				GameActvityBean.GameActvity.DMJ dmj1 = (new GameActvityBean()).new GameActvity().new DMJ();
				dmj1.name = "无限";
				dmj1.manuallycode = "";
				dList.add(dmj1);
				dList.addAll(gBean.data.dmj);
			}
		}
		// The month list always starts with the same leading label, and the parsed rqlist entries
		// follow at positions 1 onward. For example, rqlist ["a","b"] gives [label, "a", "b"].
		timelist = new ArrayList<String>();
		timelist.clear();
		timelist.add("无限");
		if (gBean != null) {
			for (int i = 0; i < gBean.data.rqlist.length; i++) {
				timelist.add(i + 1, gBean.data.rqlist[i]);
			}
		}
		final PopupWindow popupWindow = new PopupWindow(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.game_activity_popupwindow, null);
		ListView lv1 = (ListView) contentView.findViewById(R.id.lv1);
		switch (flag) {
		case 1:// 赛事类型
			newGameSpAdapter = new NewGameSpAdapter(context, dList);
			lv1.setAdapter(newGameSpAdapter);
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking an item stores its code as the shared match type filter, shows its
					// name in the header, resets to page 1 and reloads.
					sslx = dList.get(position).manuallycode;
					tv_ng_sptype.setText(dList.get(position).name);
					curPage = 1;
					getNewGameData();
					popupWindow.dismiss();
				}
			});
			break;
		case 2:// 时间
			nTlAdapter = new NewGameTlAdapter(context, timelist);
			lv1.setAdapter(nTlAdapter);
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the leading entry and clears the month filter to "". Any other
					// position sends the month text itself, while the header shows the label in
					// both cases.
					fbMonth = position == 0 ? "" : timelist.get(position);
					tv_ng_time.setText(timelist.get(position));
					curPage = 1;
					getNewGameData();
					popupWindow.dismiss();
				}
			});
			break;
		case 3:// 赛事风采的赛事类型
			newGameSpAdapter = new NewGameSpAdapter(context, dList);
			lv1.setAdapter(newGameSpAdapter);
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sslx = dList.get(position).manuallycode;
					tv_fc_sptype.setText(dList.get(position).name);
					curPage = 1;
					getFengcaiData();
					popupWindow.dismiss();
				}
			});
			break;
		case 4:// 赛事风采的时间
			nTlAdapter = new NewGameTlAdapter(context, timelist);
			lv1.setAdapter(nTlAdapter);
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					fbMonth = position == 0 ? "" : timelist.get(position);
					tv_fc_time.setText(timelist.get(position));
					curPage = 1;
					getFengcaiData();
					popupWindow.dismiss();
				}
			});
			break;
		}
		// This object restores the arrow images when any dropdown closes, whether by picking an
		// item or by touching outside.
		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(contentView);
		// 设置PopupWindow可获得焦点
		popupWindow.setFocusable(true);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow的背景,去background时用PaintDrawable
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// 在锚点下方显示PopupWindow
		popupWindow.showAsDropDown(anchor);

	}

	/**
	 * 最新赛事公开接口
	 */
	private void getNewGameData() {
		// Both pull directions are enabled and the listener is attached on every call, which is
		// harmless because the same listener object is set each time.
		ptl_newgame.setMode(PullToRefreshBase.Mode.BOTH);
		ptl_newgame.setOnRefreshListener(mRefreshListener);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sslx", sslx);
		params.addBodyParameter("fbMonth", fbMonth);
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("curPage", String.valueOf(curPage));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.sportsportal.example/portal/private/wgw/wgwApp/indexMatch", params,
				new RequestCallBack<String>() {
					// Belongs to this one callback instance, not to the class. On pages after the
					// first it is still null at the check below, so a new adapter over the whole
					// nList is installed.
					private NGListAdapter nAdapter;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("--赛事列表--" + responseInfo.result);
						NGItemBean nItemBean = GsonUtil.jsonToBean(
								responseInfo.result, NGItemBean.class);
						// code is compared as an int here, while the highlights response compares
						// it as the string "1".
						if (1 == nItemBean.code) {
							if (nItemBean.data.size() > 0) {
								fl_ng_nodata.setVisibility(View.GONE);
								// Page 1 replaces the list and gets a fresh adapter, and later
								// pages append. Example: with pageSize 10, loading page 2 brings
								// nList to 20 items.
								if (1 == curPage) {
									nList.clear();
									nList.addAll(nItemBean.data);
									nAdapter = new NGListAdapter(context, nList);
									ptl_newgame.setAdapter(nAdapter);
								} else {
									nList.addAll(nItemBean.data);
								}

								if (nAdapter == null) {
									nAdapter = new NGListAdapter(context, nList);
									ptl_newgame.setAdapter(nAdapter);
								} else {
									nAdapter.notifyDataSetChanged();
								}

							} else if (1 == curPage) {// 没有数据的时候显示暂无相关数据
								fl_ng_nodata.setVisibility(View.VISIBLE);
							}
						} else {

							if (1 == curPage) {// 没有数据的时候显示暂无相关数据
								fl_ng_nodata.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again. For example, a failed page 3 leaves curPage at 2.
						if (curPage > 1) {
							curPage--;
						}
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 刷新监听器
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> CARefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("下拉");
			curPage = 1;
			getClubActivityData();
			ptl_clubactivity.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_clubactivity.onRefreshComplete();
				}
			}, 1500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("上拉");
			curPage++;
			getClubActivityData();
			ptl_clubactivity.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_clubactivity.onRefreshComplete();
				}
			}, 1500);
		}
	};

	/**
	 * 俱乐部活动获取接口
	 */
	private void getClubActivityData() {
		// Attaches the club refresh listener, then posts the current day, keyword, time-of-day and
		// type filters with the page.
		ptl_clubactivity.setMode(PullToRefreshBase.Mode.BOTH);
		ptl_clubactivity.setOnRefreshListener(CARefreshListener);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("day", time);// 天
		params.addBodyParameter("hdname", gjz);// 名称或关键字
		params.addBodyParameter("sj", sj);// 上下午或晚间
		params.addBodyParameter("lx", jlblx);// 活动类型
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("curPage", String.valueOf(curPage));
		// username is added only when a logged-in user is recorded, so the same request also runs
		// logged out.
		if (GlobalConfig.VALUE_LOGINUSER != null) {
			params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);// 用户名
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.sportsportal.example/portal/public/activity/listjson",
				params, new RequestCallBack<String>() {
					private NGCAAdapter ngActivityAdapter;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("----俱乐部活动---" + responseInfo.result);
						NGClubActivityBean nBean = GsonUtil.jsonToBean(
								responseInfo.result,
								NGClubActivityBean.class);
						// A code other than 1 neither changes the list nor shows the placeholder.
						// Only an empty first page shows fl_nodata.
						if (1 == nBean.code) {
							if (nBean.data.list.size() > 0) {
								fl_nodata.setVisibility(View.GONE);
								if (1 == curPage) {
									ncList.clear();
									ncList.addAll(nBean.data.list);
									// The adapter also receives newdate from the response.
									ngActivityAdapter = new NGCAAdapter(
											context, ncList, nBean.data.newdate);
									ptl_clubactivity
											.setAdapter(ngActivityAdapter);

								} else {
									ncList.addAll(nBean.data.list);
								}

								if (ngActivityAdapter == null) {
									ngActivityAdapter = new NGCAAdapter(
											context, ncList, nBean.data.newdate);
									ptl_clubactivity
											.setAdapter(ngActivityAdapter);
								} else {
									ngActivityAdapter.notifyDataSetChanged();
								}

							} else {
								if (1 == curPage) {// 没有数据的时候显示暂无相关数据
									fl_nodata.setVisibility(View.VISIBLE);
								}

							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Same rollback as in the other loaders: the page number goes back so a
						// failed pull-up can be retried.
						if (curPage > 1) {
							curPage--;
						}
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 风采刷新监听器
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> FCmRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("下拉");
			curPage = 1;
			initData();
			ptl_fengcai.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_fengcai.onRefreshComplete();
				}
			}, 1500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("上拉");
			curPage++;
			initData();
			ptl_fengcai.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_fengcai.onRefreshComplete();
				}
			}, 1500);
		}

	};

	/**
	 * 刷新监听器
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("下拉");
			curPage = 1;
			initData();
			ptl_newgame.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_newgame.onRefreshComplete();
				}
			}, 1500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.d("上拉");
			curPage++;
			initData();
			ptl_newgame.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_newgame.onRefreshComplete();
				}
			}, 1500);
		}

	};

	/**
	 * 赛事风采公开接口
	 */
	private void getFengcaiData() {
		// Same paging flow as getNewGameData, but posted to the highlights endpoint and drawn with
		// FengCaiAdapter. It shares the sslx and fbMonth filters.
		ptl_fengcai.setMode(PullToRefreshBase.Mode.BOTH);
		ptl_fengcai.setOnRefreshListener(FCmRefreshListener);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sslx", sslx);
		params.addBodyParameter("fbMonth", fbMonth);
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("curPage", String.valueOf(curPage));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.sportsportal.example/portal/private/wgw/wgwApp/indexNews", params,
				new RequestCallBack<String>() {
					private FengCaiAdapter fAdapter;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("--赛事风采--" + responseInfo.result);
						FengCaiBean fBean = GsonUtil.jsonToBean(
								responseInfo.result, FengCaiBean.class);
						// Here code is compared as the string "1". Any other code, like an empty
						// first page, shows the fl_nodata placeholder only when curPage is 1.
						if ("1".equals(fBean.code)) {
							if (fBean.data.size() > 0) {
								fl_nodata.setVisibility(View.GONE);
								if (1 == curPage) {
									fList.clear();
									fList.addAll(fBean.data);
									fAdapter = new FengCaiAdapter(context,
											fList);
									ptl_fengcai.setAdapter(fAdapter);

								} else {
									fList.addAll(fBean.data);
								}

								if (fAdapter == null) {
									fAdapter = new FengCaiAdapter(context,
											fList);
									ptl_fengcai.setAdapter(fAdapter);
								} else {
									fAdapter.notifyDataSetChanged();
								}

							} else if (1 == curPage) {// 没有数据的时候显示暂无相关数据
								fl_nodata.setVisibility(View.VISIBLE);
							}
						} else {
							if (1 == curPage) {// 没有数据的时候显示暂无相关数据
								fl_nodata.setVisibility(View.VISIBLE);
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (curPage > 1) {
							curPage--;
						}
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Runs for every dropdown opened by showPopupWindow. It only resets arrows on the two screens
	 * that have them, since the club screen's layout does not bind these views.
	 */
	@Override
	public void onDismiss() {
		// 回恢復下三角
		if ("最新赛事".equals(title)) {
			iv_ng_sp.setBackgroundResource(R.drawable.down);
			iv_ng_time.setBackgroundResource(R.drawable.down);
		} else if ("赛事风采".equals(title)) {
			iv_fc_sp.setBackgroundResource(R.drawable.down);
			iv_fc_time.setBackgroundResource(R.drawable.down);
		}
	}

	/**
	 * 获取屏幕宽高
	 */
	private void initScreenWidth() {
		// The new DisplayMetrics is replaced right away by the resources' own metrics, so the
		// values match the current display configuration.
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		Log.v("屏幕宽高", "宽度" + screenWidth + "高度" + screenHeight);
	}

	/** 格式化时间 */
	public String refFormatNowDate(Long mseconds) {
		Date nowTime = new Date(mseconds);
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		return sdFormatter.format(nowTime);
	}
}
