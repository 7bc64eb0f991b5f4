/*
 * Loads a club's editable details and the choices for sport type, city and district, fills the
 * form, and posts the edits back. initData runs once and stores the reply in data; the city
 * listener and save both index into it by spinner position, and the save button does nothing until
 * it is set. Picking a different city calls getXian, which empties the district spinner and
 * refills it with that city's districts, keeping xianCodes in step with the spinner rows. The club
 * id comes from SharedPreferences, while the first name shown comes from the intent until the
 * server's name replaces it.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.AddClubBackBean;
import com.priterex.esports.bean.ClubInfoBean;
import com.priterex.esports.bean.ClubListBean;
import com.priterex.esports.bean.GetXXBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 俱乐部基本信息：会长在此修改并保存
 */
public class ClubInfoActivity extends Activity {
	private String clubname;
	private String club_id;
	private EditText et_ci_name, et_ci_money, et_ci_jj;
	private Spinner sp_ci_type, sp_ci_city, sp_ci_xian;
	/**
	 * Reply data from initData. Its ydlx and citylist lists are in the same order as the type and
	 * city spinner rows, so a row position picks the matching code.
	 */
	private ClubInfoBean.AddClubDetail data;
	/** 区县下拉框所列的区县编号，及其所属城市的编号 */
	private List<String> xianCodes = new ArrayList<String>();
	/**
	 * Code of the city whose districts the district spinner holds or is waiting for. The city
	 * listener and getXian replies compare against it.
	 */
	private String xianCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_clubinfo);
		MyApplication.getInstance().addActivity(this);
		clubname = getIntent().getStringExtra("clubname");
		club_id = SharedPreferencesUtil.getStringData(getApplicationContext(), "club_id", "");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("基本信息");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_ci_name = (EditText) findViewById(R.id.et_ci_name);
		et_ci_money = (EditText) findViewById(R.id.et_ci_money);
		et_ci_jj = (EditText) findViewById(R.id.et_ci_jj);
		sp_ci_type = (Spinner) findViewById(R.id.sp_ci_type);
		sp_ci_city = (Spinner) findViewById(R.id.sp_ci_city);
		sp_ci_xian = (Spinner) findViewById(R.id.sp_ci_xian);
		et_ci_name.setText(clubname);
		sp_ci_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// This also fires for the selection initData sets. When the club's city is in the
				// list, xianCity already holds its code, so the districts from the first load are
				// kept and not fetched again.
				String city = data.citylist.get(position).manuallycode;
				if (!city.equals(xianCity)) {
					getXian(city);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.bt_ci_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data == null) {
					return;
				}
				if (TextUtils.isEmpty(et_ci_name.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入俱乐部名称", Toast.LENGTH_SHORT).show();
					return;
				}
				// Name and dues must be non-empty after trimming; the introduction may be empty.
				if (TextUtils.isEmpty(et_ci_money.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入会费", Toast.LENGTH_SHORT).show();
					return;
				}
				save();
			}
		});
		initData();
	}

	/** 下拉框显示这些名称，选中与 selected 同名的一项 */
	private void setSpinner(Spinner spinner, List<String> names, String selected) {
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
		// A null or unknown name makes no selection, so the spinner stays on its first row, which
		// getXian relies on.
		if (names.contains(selected)) {
			spinner.setSelection(names.indexOf(selected));
		}
	}

	private void initData() {
		OkHttpUtils.post().url("http://www.sports-club.example/etiyu/public/club/toUpdatejlbjson")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER)
				.addParams("club_id", club_id)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-----俱乐部信息-----" + response);
						ClubInfoBean bean = GsonUtil.jsonToBean(response, ClubInfoBean.class);
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							ClubInfoBean.Club club = bean.data.list;
							((TextView) findViewById(R.id.tv_ci_num)).setText("成员：" + club.num + "人");
							et_ci_name.setText(club.name);
							et_ci_money.setText(club.money1 + "");
							et_ci_jj.setText(club.club_jj);
							List<String> names = new ArrayList<String>();
							for (ClubListBean.SPType t : bean.data.ydlx) {
								names.add(t.name);
							}
							setSpinner(sp_ci_type, names, club.club_type);
							names = new ArrayList<String>();
							for (ClubInfoBean.CityType t : bean.data.citylist) {
								names.add(t.name);
								// The club's city is matched by name to learn its code. If no name
								// matches, xianCity keeps its previous value.
								if (t.name.equals(club.city)) {
									xianCity = t.manuallycode;
								}
							}
							// data is set before the city spinner gets its adapter, because the
							// listener reads data.citylist when that selection is delivered.
							data = bean.data;
							setSpinner(sp_ci_city, names, club.city);
							names = new ArrayList<String>();
							xianCodes.clear();
							for (ClubInfoBean.XIAN t : bean.data.xian) {
								names.add(t.name);
								xianCodes.add(t.manuallycode);
							}
							// The district of the club's current city is preselected by the name
							// in city2.
							setSpinner(sp_ci_xian, names, bean.data.city2);
						} else {
							Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 换了城市：列出新城市的区县
	private void getXian(final String city) {
		// xianCity is set and the list emptied before the request. A save in the meantime
		// therefore sends an empty district rather than one from the old city.
		xianCity = city;
		xianCodes.clear();
		setSpinner(sp_ci_xian, new ArrayList<String>(), null);
		OkHttpUtils.post().url("http://www.sportsclub.example/app/public/club/xianjson").addParams("id", city)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						GetXXBean bean = GsonUtil.jsonToBean(response, GetXXBean.class);
						// Replies for a city that is no longer chosen are dropped. If the user
						// picks A and then B, a late reply for A fails city.equals(xianCity) and
						// changes nothing.
						if (1 == bean.code && city.equals(xianCity)) {
							List<String> names = new ArrayList<String>();
							for (GetXXBean.XXType t : bean.data.xian) {
								names.add(t.name);
								xianCodes.add(t.manuallycode);
							}
							setSpinner(sp_ci_xian, names, null);
						}
					}
				});
	}

	private void save() {
		int xian = sp_ci_xian.getSelectedItemPosition();// 无区县时为 -1
		// Each code is looked up by spinner position in the list that filled that spinner. The
		// introduction is sent untrimmed.
		OkHttpUtils.post().url("http://www.sports-club.example/etiyu/public/club/updatejlbjson")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER)
				.addParams("club_id", club_id)
				.addParams("name", et_ci_name.getText().toString().trim())
				.addParams("club_type", data.ydlx.get(sp_ci_type.getSelectedItemPosition()).manuallycode)
				.addParams("city", data.citylist.get(sp_ci_city.getSelectedItemPosition()).manuallycode)
				.addParams("xian", xian < 0 ? "" : xianCodes.get(xian))
				.addParams("money1", et_ci_money.getText().toString().trim())
				.addParams("club_jj", et_ci_jj.getText().toString())
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						AddClubBackBean bean = GsonUtil.jsonToBean(response, AddClubBackBean.class);
						Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						// The server message is always shown; the screen closes only on code 1
						// with 操作成功.
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							finish();
						}
					}
				});
	}
}
