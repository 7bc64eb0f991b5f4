/*
 * Collects the details of a new club and posts them. initData fetches sport types, cities and
 * title options into addClubBean; each city selection calls getXian, which fetches that city's
 * districts into getXXBean and the district spinner. Submit needs addClubBean and a non-blank
 * name, then addClub maps each spinner position back to its manuallycode and posts the form,
 * returning RESULT_OK and closing on success.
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
import com.priterex.esports.bean.AddClubBean;
import com.priterex.esports.bean.ClubListBean;
import com.priterex.esports.bean.GetXXBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建俱乐部，创建人为会长
 */
public class AddClubActivity extends Activity {
	private EditText et_addclub_name, et_addclub_jj;
	private Spinner sp_addclub_type, sp_addclub_city, sp_addclub_xian, sp_addclub_tx;
	/**
	 * Reply of initData; null until it succeeds, and the source of the type, city and title codes.
	 */
	private AddClubBean addClubBean;
	/**
	 * Reply of the latest district fetch; reset to null when a new fetch starts.
	 */
	private GetXXBean getXXBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_addclub);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("创建俱乐部");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_addclub_name = (EditText) findViewById(R.id.et_addclub_name);
		et_addclub_jj = (EditText) findViewById(R.id.et_addclub_jj);
		sp_addclub_type = (Spinner) findViewById(R.id.sp_addclub_type);
		sp_addclub_city = (Spinner) findViewById(R.id.sp_addclub_city);
		sp_addclub_xian = (Spinner) findViewById(R.id.sp_addclub_xian);
		sp_addclub_tx = (Spinner) findViewById(R.id.sp_addclub_tx);
		// Fires for the first selection after the city adapter is set as well as later picks;
		// addClubBean is already set then, because it is assigned before the city spinner gets its
		// adapter.
		sp_addclub_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getXian(addClubBean.data.chlist.get(position).manuallycode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.bt_addclub).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps until the option lists have loaded.
				if (addClubBean == null) {
					return;
				}
				// Only the name is required, and a name of just spaces counts as empty.
				if (TextUtils.isEmpty(et_addclub_name.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入俱乐部名称", Toast.LENGTH_SHORT).show();
					return;
				}
				addClub();
			}
		});
		initData();
	}

	/**
	 * Replacing the adapter resets the selection, to the first item or to none for an empty list.
	 */
	private void setSpinner(Spinner spinner, List<String> names) {
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/club/toAddjlbjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("-----创建俱乐部-----" + responseInfo.result);
						AddClubBean bean = GsonUtil.jsonToBean(responseInfo.result, AddClubBean.class);
						// Success needs code 1 and the fixed success message; each spinner is
						// filled in its list's order, so positions map back to entries in addClub.
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							addClubBean = bean;
							List<String> names = new ArrayList<String>();
							for (ClubListBean.SPType t : bean.data.ydlx) {
								names.add(t.name);
							}
							setSpinner(sp_addclub_type, names);
							names = new ArrayList<String>();
							for (AddClubBean.CityType t : bean.data.chlist) {
								names.add(t.name);
							}
							setSpinner(sp_addclub_city, names);
							names = new ArrayList<String>();
							for (AddClubBean.TitleType t : bean.data.txlb) {
								names.add(t.name);
							}
							setSpinner(sp_addclub_tx, names);
						} else {
							// Shows the server's msg but keeps the screen open with empty
							// spinners, so submit stays blocked.
							Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 所选城市的区县
	private void getXian(String city) {
		// Clears the previous district state first, so a submit made before this reply arrives
		// sends an empty district rather than one from the previous city.
		getXXBean = null;
		setSpinner(sp_addclub_xian, new ArrayList<String>());
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", city);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/club/xianjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GetXXBean bean = GsonUtil.jsonToBean(responseInfo.result, GetXXBean.class);
						// Only code 1 fills the spinner; otherwise it stays empty and getXXBean
						// stays null.
						if (1 == bean.code) {
							getXXBean = bean;
							List<String> names = new ArrayList<String>();
							for (GetXXBean.XXType t : bean.data.xian) {
								names.add(t.name);
							}
							setSpinner(sp_addclub_xian, names);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void addClub() {
		AddClubBean.AddClubDetail data = addClubBean.data;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
		// Trimmed the same way as in the submit check, while the introduction goes out as typed.
		params.addBodyParameter("name", et_addclub_name.getText().toString().trim());
		params.addBodyParameter("club_jj", et_addclub_jj.getText().toString());
		params.addBodyParameter("club_type", data.ydlx.get(sp_addclub_type.getSelectedItemPosition()).manuallycode);
		params.addBodyParameter("city", data.chlist.get(sp_addclub_city.getSelectedItemPosition()).manuallycode);
		int xian = sp_addclub_xian.getSelectedItemPosition();// 无区县时为 -1
		// An empty district spinner gives -1 and sends an empty string; otherwise the code comes
		// from the latest district reply.
		params.addBodyParameter("xian", xian < 0 ? "" : getXXBean.data.xian.get(xian).manuallycode);
		params.addBodyParameter("tx", data.txlb.get(sp_addclub_tx.getSelectedItemPosition()).manuallycode);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/club/addjlbjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AddClubBackBean bean = GsonUtil.jsonToBean(responseInfo.result, AddClubBackBean.class);
						// The server's msg is shown for every reply, success or not.
						Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							// RESULT_OK tells the starting activity that a club was created.
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
