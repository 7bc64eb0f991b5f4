/*
 * Shows a paged, pull-to-refresh list of clubs fetched by HTTP POST, and lets the user filter it
 * through a bottom popup. getData sends the shared query fields pageNo, pageSize, gjz, jlblx and
 * shuxu. Its callback either replaces cList (page 1) or appends to it, and rebuilds stList, the
 * sport-type list used by the popup grid. Header and footer pulls reset or advance pageNo before
 * calling getData, while the popup's confirm button runs its own page-1 request from the edited
 * fields. onResume re-fetches the rows already loaded through logined.
 */
package com.priterex.esports.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.ClubListAdapter;
import com.priterex.esports.adapter.SPTypeGridViewAdapter;
import com.priterex.esports.bean.ClubListBean;
import com.priterex.esports.ui.AddClubActivity;
import com.priterex.esports.ui.LoginActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.Utils;
import com.priterex.esports.views.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements both PullToRefreshView listeners so one list view drives paging: the header pull
 * reloads page 1 and the footer pull loads the next page.
 */
public class ClubFragment extends com.priterex.esports.base.BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private View frag_club;
	/**
	 * Used for Toasts, preferences, network checks and starting activities; the login branch in
	 * Click casts it to Activity.
	 */
	private Context context;

	// ----布局----
	@ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;// 主标题
	@ViewInject(R.id.iv_addclub)
	private ImageView iv_addclub;// 添加俱乐部
	@ViewInject(R.id.iv_club_pick)//筛选
	private ImageView iv_club_pick;
	@ViewInject(R.id.view)
	private View viewbottom;
	/**
	 * Sport-type filter options from the last response, with a synthetic first entry. It is null
	 * until a response arrives, and each response resets it to a new empty list before the success
	 * check, so a rejected response leaves the popup with no types.
	 */
	private List<ClubListBean.SPType> stList = null;

	@ViewInject(R.id.ptl_clubs)
	private PullToRefreshView ptl_clubs;
	@ViewInject(R.id.lv_clublist)
	private ListView lv_clublist;
	@ViewInject(R.id.fl_fragclub)
	private FrameLayout fl_fragclub;
	@ViewInject(R.id.tv_palce)
	private TextView tv_palce;

	// ---参数----
	private int pageNo = 1;
	/**
	 * Rows requested per page by getData and the confirm request; logined ignores it and asks for
	 * cList.size() rows instead.
	 */
	private int pageSize = 20;
	private String gjz = "";// 关键字
	/**
	 * Sport-type code sent as jlblx; the empty string is the same value carried by the grid's
	 * synthetic first entry.
	 */
	private String jlblx = "";
	/**
	 * Sort key sent as shuxu, set to either "time" or "num" by the popup radio groups.
	 */
	private String shuxu = "time";
	
	// ---弹出框
	private RadioGroup rg_paixu;
	private RadioGroup rg_club_pick;
	private GridView gv_club_sp;
	private SPTypeGridViewAdapter spTypeGridViewAdapter;

	/**
	 * Keeps the given context for later calls rather than taking it from onAttach.
	 */
	public ClubFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection must follow inflation and come before any injected field is touched, since the
		// title, visibility and listener calls below depend on it.
		frag_club = inflater.inflate(R.layout.frag_club, container, false);
		ViewUtils.inject(this, frag_club);
		tv_main_title.setText("俱乐部");
		iv_addclub.setVisibility(View.VISIBLE);
		tv_palce.setVisibility(View.VISIBLE);
		ptl_clubs.setOnHeaderRefreshListener(this);
		ptl_clubs.setOnFooterRefreshListener(this);
		// Loads page 1 each time the view is created, because pageNo starts at 1.
		getData();
		return frag_club;
	}

	/**
	 * With no network, waits 1.5 s before stopping both refresh spinners and showing a toast;
	 * otherwise fetches only when the list is still empty.
	 */
	public void initData() {
		if (Utils.hasNetWork(context) == 0) {
			ptl_clubs.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptl_clubs.onHeaderRefreshComplete();
					ptl_clubs.onFooterRefreshComplete();
					Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			}, 1500);
		} else {
			if (cList == null || cList.size() == 0) {
				getData();
			}
		}
	}


	/**
	 * Rows shown by the list and shared with cAdapter, so they are cleared and refilled in place
	 * and notifyDataSetChanged picks up the change.
	 */
	private List<ClubListBean.ClubListItem> cList = new ArrayList<ClubListBean.ClubListItem>();
	private ClubListAdapter cAdapter;

	public void getData() {
		OkHttpUtils
			.post()
			.url("http://www.club-portal.example/sports/public/club/jlblistjson")
			.addParams("pageSize", String.valueOf(pageSize)).addParams("curPage", String.valueOf(pageNo))
			.addParams("gjz",gjz)
			.addParams("jlblx", jlblx)
			.addParams("shuxu", shuxu)
			.addParams("username", GlobalConfig.VALUE_ISLOGIN ? GlobalConfig.VALUE_LOGINUSER : "")
			.build()
			.execute(new StringCallback() {
				// A failure only stops the spinners; pageNo keeps any increment made by
				// onFooterRefresh.
				@Override
				public void onError(Call call, Exception e, int id) {
					ptl_clubs.onHeaderRefreshComplete();
					ptl_clubs.onFooterRefreshComplete();
				}

				@Override
				public void onResponse(String response, int id) {
					LogUtils.e("-------俱乐部列表-----" + response);
					ptl_clubs.onHeaderRefreshComplete();
					ptl_clubs.onFooterRefreshComplete();
					ClubListBean gBean = GsonUtil.jsonToBean(response,ClubListBean.class);
					// Caches the raw response text under "club_fragment" before any success check.
					SharedPreferencesUtil.saveStringData(context,"club_fragment", response);
					stList = new ArrayList<ClubListBean.SPType>();
					// Success needs code 1 and this exact message text; any other response leaves
					// cList, the adapter and the empty-state frame unchanged.
					if (gBean != null && gBean.code == 1&& gBean.msg.equals("操作成功")) {
						// 体育类型集合(首项为“无限”)
						if (gBean.data.ydlx.size() > 0) {
							stList.clear();
							// SPType is an inner class, so it needs an enclosing ClubListBean
							// instance. This first entry is preselected and has an empty code, so
							// picking it clears the jlblx filter.
							ClubListBean.SPType sp1 = new ClubListBean().new SPType();
							sp1.isselected = true;
							sp1.name = "无限";
							sp1.manuallycode = "";
							stList.add(sp1);
							stList.addAll(gBean.data.ydlx);
						}
						// 俱乐部列表信息
						if (gBean.data.list.size() > 0) {
							fl_fragclub.setVisibility(View.GONE);
							// Page 1 replaces the rows and attaches a new adapter; later pages
							// append to cList and rely on notifyDataSetChanged below.
							if (pageNo == 1) {
								cList.clear();
								cList.addAll(gBean.data.list);
								cAdapter = new ClubListAdapter(getActivity(),
										cList);
								lv_clublist.setAdapter(cAdapter);
							} else {
								cList.addAll(gBean.data.list);
							}
							if (cAdapter == null) {
								cAdapter = new ClubListAdapter(getActivity(),
										cList);
								lv_clublist.setAdapter(cAdapter);
							}else{
								cAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty later page only means there are no more rows. For example,
							// 20 rows followed by an empty page 2 keeps the 20 rows, and the
							// empty-state frame is shown only for page 1.
							if (pageNo == 1) 
								fl_fragclub.setVisibility(View.VISIBLE);
						}
					}
				}

				
			});
	}

	@SuppressLint("NewApi") @OnClick({ R.id.iv_addclub,R.id.iv_club_pick})
	private void Click(View v) {
		switch (v.getId()) {
			case R.id.iv_addclub:
				// Logged-in users go straight to AddClubActivity; others are sent to LoginActivity
				// with request code 8.
				if (GlobalConfig.VALUE_ISLOGIN) {
					Intent intent = new Intent(getActivity(), AddClubActivity.class);
					context.startActivity(intent);
				} else{
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 8);
				}
				break;
			case R.id.iv_club_pick:
				// The popup layout is inflated anew on every click, so rg_paixu, rg_club_pick and
				// gv_club_sp always refer to the latest popup.
				final View view = LayoutInflater.from(context).inflate(
						R.layout.pick_club_popwindow, null);
				Button bt_club_pick = (Button) view.findViewById(R.id.bt_club_pick);//确定
				rg_paixu = (RadioGroup) view.findViewById(R.id.rg_paixu);//排序
				rg_club_pick = (RadioGroup) view.findViewById(R.id.rg_club_pick);//筛选
				gv_club_sp = (GridView) view.findViewById(R.id.gv_club_sp);
				final EditText et_club_pick = (EditText) view.findViewById(R.id.et_club_pick);// 关键字
				// The focusable popup spans the screen width and is shown at the bottom of the
				// window that holds viewbottom.
				final PopupWindow popupWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
				ColorDrawable dw = new ColorDrawable(0xb0000000);
				popupWindow.setBackgroundDrawable(dw);
				popupWindow.showAtLocation(viewbottom, Gravity.BOTTOM, 0, 0);
				// Consumes every touch on the popup content; releasing a finger below the
				// content's height dismisses the popup.
				view.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							int heigt = view.getHeight();
							if (y > heigt) {
								popupWindow.dismiss();
							}
						}
						return true;
					}
				});
				// B体育类型调用适配器
				if (stList != null && stList.size() > 0) {
					// A fresh adapter is built over the shared stList, so selection flags set in
					// an earlier popup carry over.
					spTypeGridViewAdapter = new SPTypeGridViewAdapter(getActivity().getApplicationContext(),stList);
					gv_club_sp.setAdapter(spTypeGridViewAdapter);
					if (spTypeGridViewAdapter == null) {
						spTypeGridViewAdapter = new SPTypeGridViewAdapter(getActivity(), stList);
						gv_club_sp.setAdapter(spTypeGridViewAdapter);
					} else {
						spTypeGridViewAdapter.notifyDataSetChanged();
					}
					// B体育类型点击事件
					gv_club_sp
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
										// A tap only records that cell's code in jlblx and marks
										// that cell as selected; nothing is fetched until confirm.
										jlblx = String.valueOf(stList.get(position).manuallycode);
										for (int i = 0; i < stList.size(); i++) {
											if (i == position) {
												stList.get(position).isselected = true;
											} else {
												stList.get(i).isselected = false;
											}
										spTypeGridViewAdapter.notifyDataSetChanged();
									}
								}
							});
				}
				// Both radio groups write shuxu with the same mapping (rb_picktime gives "num",
				// rb_pickperson gives "time"), and no request is sent until confirm.
				rg_paixu
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,int checkedId) {
								switch (checkedId) {
									case R.id.rb_picktime:
										shuxu = "num";
										break;
									case R.id.rb_pickperson:
										shuxu = "time";
										break;
									default:
										break;
								}
							}
						});
				rg_club_pick.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,int checkedId) {
						switch (checkedId) {
							case R.id.rb_picktime:
								shuxu = "num";
								break;
							case R.id.rb_pickperson:
								shuxu = "time";
								break;
	
							default:
								break;
						}
					}
				});
				bt_club_pick.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Reads the keyword, closes the popup and reloads page 1 with the current
						// gjz, jlblx and shuxu.
						gjz = et_club_pick.getText().toString();
						popupWindow.dismiss();
						pageNo = 1;
						// Unlike getData, this request sends VALUE_LOGINUSER whatever the login
						// state, and it touches neither stList nor the cache.
						OkHttpUtils
							.post()
							.url("http://www.club-portal.example/sports/public/club/jlblistjson")
						    .addParams("pageSize", String.valueOf(pageSize))
						    .addParams("curPage", String.valueOf(pageNo))
							.addParams("gjz", gjz)
							.addParams("jlblx", jlblx)
							.addParams("shuxu", shuxu)
							.addParams("username",GlobalConfig.VALUE_LOGINUSER).build()
							.execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									ptl_clubs.onHeaderRefreshComplete();
									ptl_clubs.onFooterRefreshComplete();
									Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onResponse(String content, int id) {
									ptl_clubs.onHeaderRefreshComplete();
									ptl_clubs.onFooterRefreshComplete();
									ClubListBean gBean = GsonUtil.jsonToBean(content,ClubListBean.class);
									// Checks only code 1 here, not the message text.
									if (gBean != null && gBean.code == 1) {
											if (gBean.data.list.size() > 0) {
												fl_fragclub.setVisibility(View.GONE);
												cList.clear();
												cList.addAll(gBean.data.list);
												cAdapter = new ClubListAdapter(getActivity(),
														cList);
												lv_clublist.setAdapter(cAdapter);
												if (cAdapter == null) {
													cAdapter = new ClubListAdapter(getActivity(),
															cList);
													lv_clublist.setAdapter(cAdapter);
												} else {
													cAdapter.notifyDataSetChanged();
												}
											} else {
												// An empty result clears the shown rows and reveals
												// the empty-state frame, so rows from an earlier
												// filter do not stay on screen.
												cList.clear();
												if (cAdapter != null) {
													cAdapter.notifyDataSetChanged();
												}
												fl_fragclub.setVisibility(View.VISIBLE);
										}
									}
								}
							});
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Advances the page; for example, after pages 1 and 2 are loaded, a footer pull requests page
	 * 3 and appends its rows.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		LogUtils.e("下拉");
		pageNo++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		LogUtils.e("上拉");
		// Resetting to page 1 makes the response replace cList instead of appending to it.
		pageNo = 1;
		getData();
	}
	
	/**
	 * Re-fetches all shown rows in one page-1 request sized to cList.size(). For example, 40 rows
	 * from two pages come back as one page of 40; with an empty list it sends pageSize 0. Errors
	 * are ignored, and an empty result leaves the list as it is.
	 */
	public void logined() {
		OkHttpUtils
			.post()
			.url("http://www.club-portal.example/sports/public/club/jlblistjson")
		    .addParams("pageSize", cList.size()+"")
		    .addParams("curPage", "1")
			.addParams("gjz", gjz)
			.addParams("jlblx", jlblx)
			.addParams("shuxu", shuxu)
			.addParams("username",GlobalConfig.VALUE_LOGINUSER).build()
		    .execute(new StringCallback() {
			  @Override
			  public void onError(Call call, Exception e, int id) {}

			  @Override
			  public void onResponse(String content, int id) {
				    ClubListBean gBean = GsonUtil.jsonToBean(content,ClubListBean.class);
							if (gBean != null && gBean.code == 1) {
								if (gBean.data.list.size() > 0) {
									cList.clear();
									cList.addAll(gBean.data.list);
									if (cAdapter == null) {
										cAdapter = new ClubListAdapter(getActivity(),cList);
										lv_clublist.setAdapter(cAdapter);
									} else {
										cAdapter.notifyDataSetChanged();
							   }
						    }
					   }
				   }
			  });
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the loaded rows with the current login user each time the fragment resumes.
		logined();
	}

}
