/*
 * Edits an existing coach entry whose id comes from the intent. initData loads the coach's details
 * and fills the form, and only then calls initAreas, so jl is ready when the district and area
 * spinners look for the coach's current choices. Filling the district spinner fires its listener,
 * which rebuilds the area spinner with 全区 first; save relies on that offset when it turns the area
 * position into a code. The commit button does nothing until xzqylist has loaded.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.JLofChange;
import com.priterex.esports.bean.ListZJLTypeBean;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.bean.SearchInfo;
import com.priterex.esports.bean.SportType;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 修改教练信息
 */
public class CoachChangeActivity extends Activity {
	private String id;
	private TextView tv_cc_xm;
	private EditText et_cc_phone, et_cc_jj, et_cc_jl, et_cc_price, et_cc_cs, et_cc_td;
	private Spinner sp_cc_qu, sp_cc_sq;
	/**
	 * Coach details from initData. jl.jlxx holds the current values, including the district and
	 * area codes used to preselect the spinners.
	 */
	private JLofChange jl;
	/** 教学区县（与教练筛选同一列表），各区县的商圈 */
	private List<SearchInfo> xzqylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_coachchange);
		MyApplication.getInstance().addActivity(this);
		id = getIntent().getStringExtra("id");
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("修改教练信息");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_cc_xm = (TextView) findViewById(R.id.tv_cc_xm);
		et_cc_phone = (EditText) findViewById(R.id.et_cc_phone);
		et_cc_jj = (EditText) findViewById(R.id.et_cc_jj);
		et_cc_jl = (EditText) findViewById(R.id.et_cc_jl);
		et_cc_price = (EditText) findViewById(R.id.et_cc_price);
		et_cc_cs = (EditText) findViewById(R.id.et_cc_cs);
		et_cc_td = (EditText) findViewById(R.id.et_cc_td);
		sp_cc_qu = (Spinner) findViewById(R.id.sp_cc_qu);
		sp_cc_sq = (Spinner) findViewById(R.id.sp_cc_sq);
		sp_cc_qu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Runs for each district selection, including the one initAreas sets, and replaces the
			// area spinner's adapter each time.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 商圈：全区，及所选区县的商圈（没有商圈的区县只有全区）
				List<String> names = new ArrayList<String>();
				names.add("全区");
				int selected = 0;
				if (xzqylist.get(position).getSqlist() != null) {
					for (SportType sq : xzqylist.get(position).getSqlist()) {
						names.add(sq.getName());
						// The coach's saved area is preselected when the chosen district contains
						// it; otherwise 全区 at row 0 is. For example, a saved code matching the
						// second entry of sqlist selects row 2.
						if (sq.getManuallycode().equals(jl.jlxx.jxszsq)) {
							selected = names.size() - 1;
						}
					}
				}
				sp_cc_sq.setAdapter(new ArrayAdapter<String>(CoachChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
				sp_cc_sq.setSelection(selected);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.bt_cc_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// xzqylist is set only after both loads succeed, so a non-null xzqylist also means
				// jl is set.
				if (xzqylist != null) {
					save();
				}
			}
		});
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		params.put("id", id);
		HttpHelper.post(this, "http://www.sample-host.example/etiyu/public/etiyu/zjl/jlzcxx/toUpdatejljson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// The form is filled and initAreas called only on code 1 with 操作成功.
						// Otherwise the area lists never load and commits stay ignored.
						if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
							jl = JSON.parseObject(result.getData(), JLofChange.class);
							tv_cc_xm.setText("项目：" + jl.jlzjxm);
							et_cc_phone.setText(jl.jlxx.jldh);
							et_cc_jj.setText(jl.jlxx.jljj);
							et_cc_jl.setText(jl.jlxx.jljl);
							et_cc_price.setText(jl.jlxx.jxkssfbz);
							et_cc_cs.setText(jl.jlxx.jxszcs);
							et_cc_td.setText(jl.jlxx.jxtd);
							// Called here rather than in onCreate because the area lists are
							// matched against jl.jlxx, which exists only at this point.
							initAreas();
						} else {
							Toast.makeText(getApplicationContext(), result.getmsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
	}

	// 教学区县、商圈的选项，选中教练现在的
	private void initAreas() {
		HttpHelper.post(this, "http://www.coachhub.example/sportsapp/public/sportsapp/zjl/jlzcxx/searchlistjson", new RequestParams(),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// xzqylist keeps the same order as the district spinner rows, so save can
						// index it by position.
						xzqylist = JSON.parseObject(result.getData(), ListZJLTypeBean.class).getXzqydata();
						List<String> names = new ArrayList<String>();
						// Row 0 is selected when no district matches the coach's jxszxq.
						int selected = 0;
						for (SearchInfo qu : xzqylist) {
							names.add(qu.getName());
							if (qu.getManuallycode().equals(jl.jlxx.jxszxq)) {
								selected = names.size() - 1;
							}
						}
						sp_cc_qu.setAdapter(new ArrayAdapter<String>(CoachChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
						sp_cc_qu.setSelection(selected);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
	}

	private void save() {
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		params.put("id", id);
		params.put("jldh", et_cc_phone.getText().toString().trim());
		params.put("jljj", et_cc_jj.getText().toString().trim());
		params.put("jljl", et_cc_jl.getText().toString().trim());
		params.put("jxkssfbz", et_cc_price.getText().toString().trim());
		// The district is taken by spinner position, which works because the rows were built in
		// xzqylist order.
		SearchInfo qu = xzqylist.get(sp_cc_qu.getSelectedItemPosition());
		int sq = sp_cc_sq.getSelectedItemPosition();// 0 为全区
		params.put("jxszxq", qu.getManuallycode());
		// Area row 0 is 全区 and sends an empty code; row n maps to sqlist entry n-1, so row 2 sends
		// the code of the second area. A positive row exists only when the district has an area
		// list, so getSqlist() is not null there.
		params.put("jxszsq", sq > 0 ? qu.getSqlist().get(sq - 1).getManuallycode() : "");
		params.put("jxszcs", et_cc_cs.getText().toString().trim());
		params.put("jxtd", et_cc_td.getText().toString().trim());
		HttpHelper.post(this, "http://www.sample-host.example/etiyu/public/etiyu/zjl/jlzcxx/updatejljson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// Every reply's message is shown; only code 1 with 操作成功 closes the screen.
						Toast.makeText(getApplicationContext(), result.getmsg(), Toast.LENGTH_SHORT).show();
						if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Transport failures show the fixed message 保存失败.
						Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
