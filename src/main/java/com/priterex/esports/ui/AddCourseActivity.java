/*
 * A form screen for creating a course. On start it fetches the user's teaching projects and a list
 * of counties. The user picks a project, then a county, then a business area that is fetched for
 * that county, plus sign-up start and end times from a date-time dialog. The picked ids are kept
 * in fields that addcourse reads. addcourse checks every field in a fixed order and posts the
 * course. A county must be chosen before business areas can be loaded, and changing the county
 * clears the business area already chosen.
 */
package com.priterex.esports.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.bean.CancleBean;
import com.priterex.esports.bean.GetXXBean;
import com.priterex.esports.bean.InitAddCourse;
import com.priterex.esports.bean.ShangQuan;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the click listener for every tappable field, so each view's id chooses the action in
 * onClick.
 */
public class AddCourseActivity extends Activity implements View.OnClickListener {
	private EditText et_ac_coursetime;
	private EditText et_ac_coursename;
	private EditText et_ac_classnumber;
	private TextView tv_ac_signbegain;
	private TextView tv_ac_signover;
	private EditText et_ac_coursepalce;
	private EditText et_ac_personnumber;
	private EditText et_ac_coursemoney;
	private EditText et_ac_content;
	private TextView tv_ac_spname;
	private TextView tv_ac_area;
	private TextView tv_ac_shangquan;
	/**
	 * Submits the form through addcourse.
	 */
	private Button bt_addcourse;		//添加课程
	private String username;
	/**
	 * Parsed reply of the first startup request; onClick reads it for the project list and
	 * addcourse reads its mindate. It stays null until that reply arrives.
	 */
	private InitAddCourse iAddCourse;
	/**
	 * Parallel to spids: index i names the project whose id is spids[i]. Both are filled only when
	 * the server returns more than one project.
	 */
	private String[] spnames;
	private String[] spids;
	/**
	 * Id of the selected teaching project. addcourse needs it non-empty before it will submit.
	 */
	private String jlzjxmid;
	/**
	 * County code (manuallycode) of the chosen county, sent to getsq and submitted with the
	 * course.
	 */
	private String jxdzxq;
	/**
	 * Business-area code. It is reset to null whenever a new county is picked.
	 */
	private String jxdzsq;
	private String[] sqstrings;			//商圈
	private String[] sqidstrings;		//商圈ID
	/**
	 * Pattern with seconds, while the pickers write only up to minutes, so callers append ":00"
	 * before parsing.
	 */
	private DateFormat df;
	private GetXXBean getXXBean;
	/**
	 * Parallel to xxidStrings by index. Filled only when more than one county is returned.
	 */
	private String[] xxStrings;		//所有县
	private String[] xxidStrings;	//所有县ID
	/**
	 * Shared by the project, county and business-area dialogs, and replaced each time one is
	 * opened.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Sent as kczt: "0" while the checkbox is checked and "1" otherwise. It keeps "0" until the
	 * checkbox first changes.
	 */
	private String opentype = "0";		//开课状态
	private CheckBox cb_ac_opencourse;
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addcourse);
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Views must be bound first, because the network callbacks in initData write into them.
		initView();
		initData();
	}

	private void initData() {
		// Falls back to "" when no username is stored. Both startup requests and the final submit
		// send it.
		username = SharedPreferencesUtil.getStringData(getApplicationContext(), "username", "");
		// A result of 0 means no network: only a toast is shown, and every list stays null until
		// the screen is reopened.
		if (0 == Utils.hasNetWork(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// First request: the teaching projects available to this user.
			OkHttpUtils.post().url("http://www.coursehub.example/etiyu/public/zjl/kcb/getFbkcData")
							  .addParams("fwly", "2")
							  .addParams("username", username)
							  .build()
							  .execute(new StringCallback() {
								
								@Override
								public void onResponse(String response, int id) {
									LogUtils.e("---" + response);
									iAddCourse = GsonUtil.jsonToBean(response, InitAddCourse.class);
									// A code of 1 marks success here and in every other reply
									// handled in this class.
									if (1 == iAddCourse.code) {
										if (1 <= iAddCourse.data.allzjxm.size()) {
											// A single project is selected at once. With several,
											// only the dialog arrays are filled, and nothing is
											// chosen until the user taps.
											if (1 == iAddCourse.data.allzjxm.size()) {
												tv_ac_spname.setText(iAddCourse.data.allzjxm.get(0).xmmc);
												jlzjxmid = iAddCourse.data.allzjxm.get(0).zjxmid;
											} else {
												spnames = new String[iAddCourse.data.allzjxm.size()];
												spids = new  String[iAddCourse.data.allzjxm.size()];
												for (int i = 0; i < spnames.length; i++) {
													spnames[i] = iAddCourse.data.allzjxm.get(i).xmmc;
													spids[i] = iAddCourse.data.allzjxm.get(i).zjxmid;				
												}
											}
										}
									}
								}
								
								@Override
								public void onError(Call call, Exception e, int id) {
									
								}
							  });
			// Second request: the counties under the fixed parent id "3401".
			OkHttpUtils.post().url("http://www.coursehub.example/etiyu/public/club/xianjson")
			  				  .addParams("id", "3401")
			  				  .build()
			  				  .execute(new StringCallback() {
								
								@Override
								public void onResponse(String response, int id) {
									LogUtils.e("---" + response);
									getXXBean = GsonUtil.jsonToBean(response, GetXXBean.class);
									if (1 == getXXBean.code) {
										// Guards against a missing or empty county list. In that
										// case no county can be chosen, so addcourse will refuse
										// to submit.
										if (null != getXXBean.data.xian && 0 < getXXBean.data.xian.size()) {
											if (1 == getXXBean.data.xian.size()) {
												tv_ac_area.setText(getXXBean.data.xian.get(0).name);
												jxdzxq = getXXBean.data.xian.get(0).manuallycode;
											}else {
												xxStrings = new String[getXXBean.data.xian.size()];
												xxidStrings = new String[getXXBean.data.xian.size()];
												for (int i = 0; i < getXXBean.data.xian.size(); i++) {
													xxStrings[i] = getXXBean.data.xian.get(i).name;
													xxidStrings[i] = getXXBean.data.xian.get(i).manuallycode;
												}
											}
										}
									}
								}
								
								@Override
								public void onError(Call call, Exception e, int id) {
									
								}
							});
		}
	}

	/**
	 * Binds every view and registers this activity as the click listener for the tappable fields.
	 */
	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_main_title);
		tv_title.setText("添加课程");
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		et_ac_coursetime = (EditText) findViewById(R.id.et_ac_coursetime);
		tv_ac_spname = (TextView) findViewById(R.id.tv_ac_spname);
		tv_ac_area = (TextView) findViewById(R.id.tv_ac_area);
		tv_ac_shangquan = (TextView) findViewById(R.id.tv_ac_shangquan);
		// The course-time field is registered too, but onClick has no case for its id, so a tap
		// falls to default and the field is typed into normally.
		et_ac_coursetime.setOnClickListener(this);
		bt_addcourse = (Button) findViewById(R.id.bt_addcourse);
		bt_addcourse.setOnClickListener(this);
		et_ac_coursename = (EditText) findViewById(R.id.et_ac_coursename);
		et_ac_classnumber = (EditText) findViewById(R.id.et_ac_classnumber);
		tv_ac_signbegain = (TextView) findViewById(R.id.tv_ac_signbegain);
		tv_ac_signover = (TextView) findViewById(R.id.tv_ac_signover);
		tv_ac_signbegain.setOnClickListener(this);
		tv_ac_signover.setOnClickListener(this);
		et_ac_coursepalce = (EditText) findViewById(R.id.et_ac_coursepalce);
		et_ac_personnumber = (EditText) findViewById(R.id.et_ac_personnumber);
		et_ac_coursemoney = (EditText) findViewById(R.id.et_ac_coursemoney);
		et_ac_content = (EditText) findViewById(R.id.et_ac_content);
		cb_ac_opencourse = (CheckBox) findViewById(R.id.cb_ac_opencourse);
		tv_ac_spname.setOnClickListener(this);
		tv_ac_area.setOnClickListener(this);
		tv_ac_shangquan.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Maps the checkbox state to opentype.
		cb_ac_opencourse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cb_ac_opencourse.isChecked()) {
					cb_ac_opencourse.setChecked(true);
					opentype = "0";
				} else {
					cb_ac_opencourse.setChecked(false);
					opentype = "1";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ac_spname:
			// A tap before the project reply has arrived does nothing.
			if (null == iAddCourse || null == iAddCourse.data) {
				break;
			}
			// With one project it is reselected. Otherwise a dialog lists spnames, and a tap at
			// index 2, for example, stores spids[2].
			if (1 == iAddCourse.data.allzjxm.size()) {
				tv_ac_spname.setText(iAddCourse.data.allzjxm.get(0).xmmc);
				jlzjxmid = iAddCourse.data.allzjxm.get(0).zjxmid;
			} else {
				builder = new AlertDialog.Builder(this);
				builder.setItems(spnames, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_ac_spname.setText(spnames[which]);
						jlzjxmid = spids[which];
					}
				});
				builder.show();
			}
			break;
		case R.id.tv_ac_signbegain:
			timepick(tv_ac_signbegain);
			break;
		case R.id.tv_ac_signover:
			timepick(tv_ac_signover);
			break;
		case R.id.tv_ac_area:
			builder = new AlertDialog.Builder(this);
			builder.setItems(xxStrings, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_ac_area.setText(xxStrings[which]);
					jxdzxq = xxidStrings[which];
					// Changing the county clears the business area so one from the old county
					// cannot be submitted. addcourse then requires a new pick.
					tv_ac_shangquan.setText("");
					jxdzsq = null;
				}
			});
			builder.show();
			break;
		case R.id.tv_ac_shangquan:
			// Decides by the visible county text, not by jxdzxq. A county set in initData or the
			// dialog fills both together.
			if (!TextUtils.isEmpty(tv_ac_area.getText().toString())) {
				LogUtils.e("-----jxdzxq-------" + jxdzxq);
				getsq(jxdzxq);
			} else {
				Toast.makeText(getApplicationContext(), "你还未选择区域", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_addcourse:
			addcourse();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the business areas of the given county code, rebuilds both parallel arrays and shows
	 * a picker. Each tap fetches the list again.
	 */
	private void getsq(String sq) {
		OkHttpUtils.post().url("http://www.coursehub.example/etiyu/public/etiyu/zjl/jlzcxx/getdq")
						  .addParams("id", sq)
						  .build()
						  .execute(new StringCallback() {
							
							@Override
							public void onResponse(String response, int id) {
								LogUtils.e("-----商圈-------" + response);
								ShangQuan sQuan = GsonUtil.jsonToBean(response, ShangQuan.class);
								// On failure the server's message is shown and no dialog opens.
								if (1 != sQuan.code) {
									Toast.makeText(getApplicationContext(), sQuan.msg, Toast.LENGTH_SHORT).show();
									return;
								}
								sqstrings = new String[sQuan.data.dmj.size()];		//商圈
								sqidstrings = new String[sQuan.data.dmj.size()];    //商圈ID
								for (int i = 0; i < sqstrings.length; i++) {
									sqstrings[i] = sQuan.data.dmj.get(i).name;
									sqidstrings[i] = sQuan.data.dmj.get(i).manuallycode;
								}
								builder = new AlertDialog.Builder(AddCourseActivity.this);
								builder.setItems(sqstrings, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										tv_ac_shangquan.setText(sqstrings[which]);
										jxdzsq = sqidstrings[which];
									}
								});
								builder.show();
							}
							
							@Override
							public void onError(Call call, Exception e, int id) {
								
							}
						});
	}

	/**
	 * Checks the form in order and shows only the first problem found; submitting needs every
	 * check to pass. Both time comparisons parse "yyyy-MM-dd HH:mm" text plus ":00" with df.
	 */
	private void addcourse() {

		try {
			if (TextUtils.isEmpty(et_ac_coursename.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写课程名称", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_ac_coursetime.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写上课时间描述", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_ac_classnumber.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写课时数目", Toast.LENGTH_SHORT).show();
			}  else if (TextUtils.isEmpty(tv_ac_signbegain.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写报名开始时间", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(jlzjxmid)) {
				Toast.makeText(getApplicationContext(), "请选择教学项目", Toast.LENGTH_SHORT).show();
			} else if (df.parse(iAddCourse.data.mindate + ":00").after(df.parse(tv_ac_signbegain.getText().toString() + ":00"))) {
				Toast.makeText(getApplicationContext(), "不能选择过去时间", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_ac_signover.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写报名截止时间", Toast.LENGTH_SHORT).show();
			} else if (df.parse(tv_ac_signbegain.getText().toString() + ":00").after(df.parse(tv_ac_signover.getText().toString() + ":00"))) {
				Toast.makeText(getApplicationContext(), "不能早于报名开始时间", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_ac_coursepalce.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写上课地址", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_ac_personnumber.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写招收人数", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_ac_coursemoney.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写学费", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_ac_content.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写课程介绍", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(jxdzxq) || TextUtils.isEmpty(jxdzsq)) {
				Toast.makeText(getApplicationContext(), "请选择区县和商圈", Toast.LENGTH_SHORT).show();
			} else {
				// Sends the form values as text exactly as entered, together with the selected ids
				// and opentype.
				OkHttpUtils.post().url("https://www.coursehub.example/etiyu/public/zjl/kcb/addkc")
								  .addParams("username", username)
								  .addParams("fwly", "2")
								  .addParams("jlzjxmid", jlzjxmid)
								  .addParams("jxxmmc", et_ac_coursename.getText().toString())
								  .addParams("kcsjms", et_ac_coursetime.getText().toString())
								  .addParams("kckss", et_ac_classnumber.getText().toString())
								  .addParams("bmkssj", tv_ac_signbegain.getText().toString())
								  .addParams("bmjzsj", tv_ac_signover.getText().toString())
								  .addParams("jxdzxq", jxdzxq)
								  .addParams("jxdzsq", jxdzsq)
								  .addParams("jxdd", et_ac_coursepalce.getText().toString())
								  .addParams("jhzsrs", et_ac_personnumber.getText().toString())
								  .addParams("mrxf", et_ac_coursemoney.getText().toString())
								  .addParams("kcnrms", et_ac_content.getText().toString())
								  .addParams("kczt", opentype)
								  .build()
								  .execute(new StringCallback() {
									
									@Override
									public void onResponse(String response, int id) {
										LogUtils.e("-----添加课程------" + response);
										CancleBean bean = GsonUtil.jsonToBean(response, CancleBean.class);
										// On success the screen closes. Any other code, or a
										// transport error, only shows a failure toast.
										if (1 == bean.code) {
											Toast.makeText(getApplicationContext(), "添加课程成功", Toast.LENGTH_SHORT).show();
											finish();
										} else {
											Toast.makeText(getApplicationContext(), "添加课程失败", Toast.LENGTH_SHORT).show();
										}
									}
									
									@Override
									public void onError(Call call, Exception e, int id) {
										Toast.makeText(getApplicationContext(), "添加课程失败", Toast.LENGTH_SHORT).show();
									}
								});
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens a dialog holding a date picker and a 24-hour time picker. On confirm it writes
	 * "yyyy-MM-dd HH:mm" into the given view, which is the form the parses in addcourse expect.
	 */
	private void timepick(final TextView v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.datetimepicker, null);
		final TimePicker timePicker = (TimePicker)view.findViewById(R.id.time_picker);
		final DatePicker datePicker = (DatePicker)view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		timePicker.setIs24HourView(true);
		resizePikcer(datePicker);    //调整大小
		resizePikcer(timePicker);
		builder.setView(view);
		builder.setTitle("设置时间信息");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int mHour = timePicker.getCurrentHour();
				int mMinute = timePicker.getCurrentMinute();
				int year = datePicker.getYear();
				// DatePicker months count from 0, so 1 is added.
				int month = datePicker.getMonth()+1;
				int dayOfMonth = datePicker.getDayOfMonth();
				// Pads each part to two digits: hour 9 and minute 5 become "09:05".
				v.setText(year+"-"+(month<10?("0"+month):month)+"-"+(dayOfMonth<10?("0"+dayOfMonth):dayOfMonth)+" "+(mHour<10?("0"+mHour):mHour)+":"+(mMinute<10?("0"+mMinute):mMinute));
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Narrows each NumberPicker found inside the picker so the date and time pickers fit side by
	 * side in the dialog.
	 */
	private void resizePikcer(FrameLayout tp){  		
		List<NumberPicker> npList = findNumberPicker(tp);  		
		for(NumberPicker np:npList){  			
			resizeNumberPicker(np);  		
			}  	
		}

	/**
	 * Scans the direct children. It collects any NumberPicker and descends into LinearLayout
	 * children; the first nested call that finds pickers is returned at once, in place of the list
	 * built so far.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){  		
		List<NumberPicker> npList = new ArrayList<NumberPicker>();  		
		View child = null;  		
		if(null != viewGroup){  			
			for(int i = 0; i < viewGroup.getChildCount(); i++){  				
				child = viewGroup.getChildAt(i);  				
				if(child instanceof NumberPicker){  					
					npList.add((NumberPicker)child);  				
					} else if(child instanceof LinearLayout){  					
						List<NumberPicker> result = findNumberPicker((ViewGroup)child);  					
						if(result.size() > 0){  						
							return result;  					
							}  				
						}  			
					}  		
			}  		
		return npList;  	
		}
	
	private void resizeNumberPicker(NumberPicker np){  		
		// The width is 100 raw pixels with wrap-content height, and the margins are 5 pixels on
		// the left and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);  		
		params.setMargins(5, 0, 5, 0);  		
		np.setLayoutParams(params);  	
		}
}
