/*
 * Lets the logged-in user apply to become a coach. initData fetches three option lists into jl and
 * fills the three spinners from them in order. The commit button does nothing until jl is set; it
 * then requires an introduction and calls addCoach, which sends the manuallycode of each selected
 * option with the introduction. The screen closes once the server replies code 1 with 操作成功.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.JL;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.bean.SportType;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 申请成为教练
 */
public class CoachAddActivity extends Activity {
	private Spinner sp_ca_ydlx, sp_ca_zjlx, sp_ca_xjlx;
	private EditText et_ca_jj;
	/**
	 * Option lists from the server. It stays null until initData succeeds, which is how the commit
	 * button knows the spinners are filled.
	 */
	private JL jl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_coachadd);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("申请教练");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp_ca_ydlx = (Spinner) findViewById(R.id.sp_ca_ydlx);
		sp_ca_zjlx = (Spinner) findViewById(R.id.sp_ca_zjlx);
		sp_ca_xjlx = (Spinner) findViewById(R.id.sp_ca_xjlx);
		et_ca_jj = (EditText) findViewById(R.id.et_ca_jj);
		findViewById(R.id.bt_ca_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jl == null) {
					return;
				}
				// The text is trimmed, so an introduction of only spaces is refused; the spinner
				// choices are not checked.
				if (TextUtils.isEmpty(et_ca_jj.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请填写教练简介", Toast.LENGTH_SHORT).show();
					return;
				}
				addCoach();
			}
		});
		initData();
	}

	/**
	 * Rows are the type names in list order, so a spinner position is also an index into the list
	 * it came from.
	 */
	private void setSpinner(Spinner spinner, List<SportType> types) {
		List<String> names = new ArrayList<String>();
		for (SportType t : types) {
			names.add(t.name);
		}
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(this, "http://www.sample-host.example/etiyu/public/etiyu/zjl/jlzcxx/toAddjljson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// Lists are shown only on code 1 with 操作成功. Any other reply shows its
						// message and jl stays null, so commits stay ignored.
						if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
							// result.getData() holds the data part of the reply, which is parsed
							// again into JL.
							jl = JSON.parseObject(result.getData(), JL.class);
							setSpinner(sp_ca_ydlx, jl.ydlxlist);
							setSpinner(sp_ca_zjlx, jl.zjlxlist);
							setSpinner(sp_ca_xjlx, jl.xjlxlist);
						} else {
							Toast.makeText(getApplicationContext(), result.getmsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
	}

	private void addCoach() {
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		// Each code comes from the list behind its spinner, at the selected position.
		params.put("ydlx", jl.ydlxlist.get(sp_ca_ydlx.getSelectedItemPosition()).manuallycode);
		params.put("zjlx", jl.zjlxlist.get(sp_ca_zjlx.getSelectedItemPosition()).manuallycode);
		params.put("xjlx", jl.xjlxlist.get(sp_ca_xjlx.getSelectedItemPosition()).manuallycode);
		params.put("jljj", et_ca_jj.getText().toString().trim());
		HttpHelper.post(this, "http://www.sample-host.example/etiyu/public/etiyu/zjl/jlzcxx/addjljson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
						// The server message is shown for every reply. Only code 1 with 操作成功
						// closes the screen; other replies leave the form for another try.
						Toast.makeText(getApplicationContext(), result.getmsg(), Toast.LENGTH_SHORT).show();
						if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Transport failures get the fixed message 申请失败.
						Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
