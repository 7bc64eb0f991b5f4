/*
 * Collects and publishes a new club activity. On create it fetches the logged-in user's clubs and
 * sport types and fills the two spinners; the reply is kept in toAddBean, which also gates the
 * submit button and supplies the server time used in validation. Submitting checks the fields in a
 * fixed order, maps spinner positions back to ids, attaches each picked image as Base64 and posts
 * the form. Images arrive through onActivityResult and are inserted before the trailing
 * placeholder of imgs, the list shared with the grid adapter.
 */
package com.priterex.esports.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.adapter.GridAdapter;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.Common;
import com.priterex.esports.bean.ToAddActivityBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布俱乐部活动
 */
public class AddActivitysActivity extends Activity {
	private EditText et_aa_name, et_aa_address, et_aa_begin, et_aa_end, et_aa_max, et_aa_nmoney, et_aa_fmoney,
			et_aa_kjmoney, et_aa_introduce;
	private Spinner sp_aa_club, sp_aa_ydlx;
	private ToAddActivityBean toAddBean;
	private GridAdapter gridAdapter;
	private List<String> imgs = new ArrayList<String>(); // 图片路径，末项为添加按钮
	/**
	 * External cache directory given to the grid adapter; a camera image's path is this plus the
	 * adapter's temp image name.
	 */
	private String tempPath;
	private DateFormat df;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_addactivitys);
		MyApplication.getInstance().addActivity(this);
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Non-lenient parsing makes out-of-range fields such as month 13 or minute 75 fail instead
		// of rolling over, so parse returns null for them.
		df.setLenient(false);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("发布活动");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_aa_name = (EditText) findViewById(R.id.et_aa_name);
		et_aa_address = (EditText) findViewById(R.id.et_aa_address);
		et_aa_begin = (EditText) findViewById(R.id.et_aa_begin);
		et_aa_end = (EditText) findViewById(R.id.et_aa_end);
		et_aa_max = (EditText) findViewById(R.id.et_aa_max);
		et_aa_nmoney = (EditText) findViewById(R.id.et_aa_nmoney);
		et_aa_fmoney = (EditText) findViewById(R.id.et_aa_fmoney);
		et_aa_kjmoney = (EditText) findViewById(R.id.et_aa_kjmoney);
		et_aa_introduce = (EditText) findViewById(R.id.et_aa_introduce);
		sp_aa_club = (Spinner) findViewById(R.id.sp_aa_club);
		sp_aa_ydlx = (Spinner) findViewById(R.id.sp_aa_ydlx);
		tempPath = getExternalCacheDir().getPath();
		// Seeds imgs with one empty placeholder that always stays last; real paths go in before
		// it, so imgs.size() - 1 is the number of picked images.
		imgs.add("");
		gridAdapter = new GridAdapter(this, tempPath);
		gridAdapter.setList(imgs);
		((GridView) findViewById(R.id.gv_aa_img)).setAdapter(gridAdapter);
		findViewById(R.id.bt_aa_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps until initData has stored a successful reply, because addActivity
				// reads the club and type lists and the server time from toAddBean.
				if (toAddBean != null) {
					addActivity();
				}
			}
		});
		initData();
	}

	/**
	 * Posts the username and, when the reply has code 1 and the fixed success message, keeps it
	 * and fills both spinners in list order, so a spinner position indexes the same entry in
	 * jlblist or ydlist. Any other reply shows its msg and closes the screen; a network failure
	 * leaves toAddBean null, so submit does nothing.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/toAddhdjson", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("-----发布活动信息-----" + responseInfo.result);
						ToAddActivityBean bean = GsonUtil.jsonToBean(responseInfo.result, ToAddActivityBean.class);
						if (1 == bean.code && "操作成功".equals(bean.msg)) {
							toAddBean = bean;
							List<String> clubs = new ArrayList<String>();
							for (ToAddActivityBean.Club club : bean.data.jlblist) {
								clubs.add(club.name);
							}
							List<String> types = new ArrayList<String>();
							for (ToAddActivityBean.YDLX ydlx : bean.data.ydlist) {
								types.add(ydlx.name);
							}
							sp_aa_club.setAdapter(new ArrayAdapter<String>(AddActivitysActivity.this,
									android.R.layout.simple_spinner_dropdown_item, clubs));
							sp_aa_ydlx.setAdapter(new ArrayAdapter<String>(AddActivitysActivity.this,
									android.R.layout.simple_spinner_dropdown_item, types));
						} else {
							Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Checks the fields in order (name, address, begin time, begin after server time, end time,
	 * end after begin, maximum, both fees) and shows a message for the first that fails; only when
	 * all pass is the request built. kj_money and introduce may be empty.
	 */
	private void addActivity() {
		String begin = et_aa_begin.getText().toString();
		String end = et_aa_end.getText().toString();
		// Both times are parsed up front; null means empty or not in the yyyy-MM-dd HH:mm form.
		Date beginDate = parse(begin);
		Date endDate = parse(end);
		if (TextUtils.isEmpty(et_aa_name.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请填写活动名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_aa_address.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请填写活动地点", Toast.LENGTH_SHORT).show();
		} else if (beginDate == null) {
			Toast.makeText(getApplicationContext(), "请填写开始时间", Toast.LENGTH_SHORT).show();
		} else if (!beginDate.after(parse(toAddBean.data.date))) {
			Toast.makeText(getApplicationContext(), "不能选择过去时间", Toast.LENGTH_SHORT).show();
		} else if (endDate == null) {
			Toast.makeText(getApplicationContext(), "请填写结束时间", Toast.LENGTH_SHORT).show();
		} else if (!endDate.after(beginDate)) {
			Toast.makeText(getApplicationContext(), "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_aa_max.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请填写人数上限", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_aa_nmoney.getText().toString()) || TextUtils.isEmpty(et_aa_fmoney.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请填写活动费用", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
			// Position maps back to club_id because the spinner was filled in jlblist order; the
			// same holds for the type spinner and ydlist.
			params.addBodyParameter("club_id", toAddBean.data.jlblist.get(sp_aa_club.getSelectedItemPosition()).club_id);
			params.addBodyParameter("action_type", toAddBean.data.ydlist.get(sp_aa_ydlx.getSelectedItemPosition()).manuallycode);
			params.addBodyParameter("name", et_aa_name.getText().toString());
			params.addBodyParameter("address", et_aa_address.getText().toString());
			// Sends the typed text rather than the parsed Date, so the server gets exactly the
			// string that passed validation.
			params.addBodyParameter("begintime", begin);
			params.addBodyParameter("endtime", end);
			params.addBodyParameter("max", et_aa_max.getText().toString());
			params.addBodyParameter("n_money", et_aa_nmoney.getText().toString());
			params.addBodyParameter("f_money", et_aa_fmoney.getText().toString());
			params.addBodyParameter("kj_money", et_aa_kjmoney.getText().toString());
			params.addBodyParameter("introduce", et_aa_introduce.getText().toString());
			// 图片以base64上传
			for (int i = 0; i < imgs.size() - 1; i++) {
				try {
					FileInputStream in = new FileInputStream(imgs.get(i));
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Reads the whole file into memory in 4096-byte chunks before encoding.
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					// NO_WRAP keeps the Base64 text on a single line with no line breaks.
					params.addBodyParameter("img" + (i + 1), Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/activity/addhdjson", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.e("-----发布活动-----" + responseInfo.result);
							Common bean = GsonUtil.jsonToBean(responseInfo.result, Common.class);
							// Only code 1 is checked here, not the message text as in initData;
							// any other code shows the server's msg and keeps the form open.
							if (1 == bean.code) {
								Toast.makeText(getApplicationContext(), "发布活动成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "发布活动失败", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Returns null instead of throwing for text that does not match the format, which addActivity
	 * treats as a missing time.
	 */
	private Date parse(String time) {
		try {
			return df.parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery pick returns here without touching imgs.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == 3) {
			// 拍照
			path = tempPath + gridAdapter.getTempImgName();
		} else if (requestCode == 2 && data != null) {
			// 相册
			Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		// Only existing files are added, inserted at size - 1 so the placeholder stays last; e.g.
		// imgs [a, ""] becomes [a, b, ""].
		if (path != null && new File(path).exists()) {
			imgs.add(imgs.size() - 1, path);
			gridAdapter.notifyDataSetChanged();
		}
	}
}
