/*
 * Shows an editable course form prefilled from a JSON string passed in the launching Intent, then
 * posts the edited values to an update endpoint. onCreate binds the views and calls initData,
 * which parses the JSON into iChangeCourse and fills the fields. initData then starts two
 * asynchronous requests: one fills the tv_cc_area choices and jxdzxq, the other fills the
 * tv_cc_shangquan choices and jxdzsq for the stored jxdzxq. Taps on the selector text views open
 * item dialogs built from those arrays, or a date-time dialog that writes "yyyy-MM-dd HH:mm" text.
 * The submit button checks the fields in a fixed order, stops at the first failure with a toast,
 * and otherwise sends the update.
 */
package com.priterex.esports.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.priterex.esports.bean.InitChangeCourse;
import com.priterex.esports.bean.ShangQuan;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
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
 * 课程修改
 */
public class ChangeCourseActivity extends Activity implements OnClickListener {

	private EditText et_cc_coursetime;
	private EditText et_cc_classnumber;
	private EditText et_cc_coursepalce;
	private EditText et_cc_personnumber;
	private EditText et_cc_coursemoney;
	private EditText et_cc_content;
	private Button bt_cc_addcourse;
	private TextView tv_cc_signover;
	private TextView tv_cc_signbegain;
	private TextView tv_cc_shangquan;
	private TextView tv_cc_area;
	/**
	 * Shared by the list dialogs; each tap that opens one assigns a new Builder here.
	 */
	private Builder builder;
	/**
	 * Names for the area dialog, index-aligned with xxidStrings; only built when the area response
	 * has more than one entry.
	 */
	private String[] xxStrings;
	/**
	 * Area code sent as jxdzxq; set by the area response or the area dialog, and passed to getsq.
	 */
	private String jxdzxq;
	private String[] xxidStrings;
	/**
	 * Shangquan names and codes, index-aligned; rebuilt by every successful initSq or getsq
	 * response.
	 */
	private String[] sqstrings;
	private String[] sqidstrings;
	/**
	 * Shangquan code sent as jxdzsq; set to null whenever a new area is picked, so submit is
	 * blocked until a shangquan is chosen again.
	 */
	private String jxdzsq;
	private TextView tv_cc_spname;
	/**
	 * Project id sent as jlzjxmid; set from allzjxm either at load or by the project dialog.
	 */
	private String jlzjxmid;
	/**
	 * spnames and spids stay null when allzjxm has exactly one entry, because that case never
	 * opens a dialog.
	 */
	private String[] spnames;
	private String[] spids;
	private EditText et_cc_coursename;
	private String changecourse;
	private InitChangeCourse iChangeCourse;
	/**
	 * Sent as kczt; the checkbox listener sets "0" when checked and "1" when unchecked, and it
	 * stays "0" until the box changes.
	 */
	private String opentype="0";
	/**
	 * Needs seconds, so the minute-precision picker text has ":00" appended before each parse.
	 */
	private DateFormat df;
	/**
	 * initView must run before initData, because initData writes into the views that initView
	 * looks up.
	 */
	@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changecourse);
		changecourse=getIntent().getStringExtra("changecourse");
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initView();
		initData();
	}

	private void initData() {
		// getXQ and initSq below run whatever code this returns, and their callbacks read
		// iChangeCourse.data.obj.
		iChangeCourse=GsonUtil.jsonToBean(changecourse, InitChangeCourse.class);
		if(1==iChangeCourse.code){
			// Concatenating with "" turns each value into text; a null value shows as "null".
			et_cc_coursename.setText(iChangeCourse.data.obj.jxxmmc+"");
			et_cc_coursetime.setText(iChangeCourse.data.obj.kcsjms+"");
			et_cc_classnumber.setText(iChangeCourse.data.obj.kckss+"");
			et_cc_coursepalce.setText(iChangeCourse.data.obj.jxdd+"");
			et_cc_personnumber.setText(iChangeCourse.data.obj.jhzsrs+"");
			et_cc_coursemoney.setText(iChangeCourse.data.obj.mrxf+"");
			et_cc_content.setText(iChangeCourse.data.obj.kcnrms+"");
			tv_cc_signbegain.setText(iChangeCourse.data.obj.bmkssj);
			tv_cc_signover.setText(iChangeCourse.data.obj.bmjzsj);
			//教练专长项目名称-多个
			if(1==iChangeCourse.data.allzjxm.size()){
				// With a single project it is selected without comparing it to obj.jlzjxmid.
				tv_cc_spname.setText(iChangeCourse.data.allzjxm.get(0).xmmc);
				jlzjxmid=iChangeCourse.data.allzjxm.get(0).zjxmid;
				
			}else {
				// For zero or several projects, builds the dialog arrays and preselects the entry
				// whose zjxmid equals obj.jlzjxmid; if none matches, the label stays empty and
				// jlzjxmid stays null. Example: three entries, the second's zjxmid matches, so its
				// xmmc is shown and its id kept.
				spnames=new String[iChangeCourse.data.allzjxm.size()];
				spids=new String[iChangeCourse.data.allzjxm.size()];
				for (int i=0;i<spnames.length;i++) {
					spnames[i]=iChangeCourse.data.allzjxm.get(i).xmmc;
					spids[i]=iChangeCourse.data.allzjxm.get(i).zjxmid;
					if(iChangeCourse.data.obj.jlzjxmid.equals(iChangeCourse.data.allzjxm.get(i).zjxmid)){
						tv_cc_spname.setText(iChangeCourse.data.allzjxm.get(i).xmmc);
						jlzjxmid=iChangeCourse.data.allzjxm.get(i).zjxmid;
					}	
				}	
			}		
		}
		//请求县区信息
		getXQ();
        //请求商圈信息并初始化商圈信息
		initSq(iChangeCourse.data.obj.jxdzxq);
	}

	//请求商圈信息并初始化显示
	private void initSq(String sq) {
		LogUtils.e("-----商圈id-------"+sq);
		// Asks for the shangquan list of the stored area code passed in as sq.
		OkHttpUtils.post().url("http://www.sportsapp.example/etiyu/public/etiyu/zjl/jlzcxx/getdq")
		.addParams("id", sq)
		.build().execute(new StringCallback() {
			private ShangQuan sQuan;
			@Override
			public void onResponse(String response, int id) {
				LogUtils.e("-----商圈-------"+response);
				sQuan =GsonUtil.jsonToBean(response, ShangQuan.class);
				// A response code other than 1 shows the server message and leaves the arrays and
				// jxdzsq unchanged.
				if(1!=sQuan.code){
					Toast.makeText(getApplicationContext(), sQuan.msg, Toast.LENGTH_SHORT).show();
					return;
				}
				sqstrings=new String[sQuan.data.dmj.size()];
				sqidstrings=new String[sQuan.data.dmj.size()];
				for (int i=0;i<sqstrings.length;i++) {
					sqstrings[i]=sQuan.data.dmj.get(i).name;
					sqidstrings[i]=sQuan.data.dmj.get(i).manuallycode;
				}
				// One entry is taken as is. With several, the one whose code equals obj.jxdzsq is
				// shown. If there are none, or none match, jxdzsq keeps its earlier value.
				if(sQuan.data.dmj.size()==1){
					tv_cc_shangquan.setText(sQuan.data.dmj.get(0).name);
					jxdzsq = sQuan.data.dmj.get(0).manuallycode;
				}else if(sQuan.data.dmj.size()>1){
					for(int j=0;j<sQuan.data.dmj.size();j++){
						if(iChangeCourse.data.obj.jxdzsq.equals(sQuan.data.dmj.get(j).manuallycode)){
							tv_cc_shangquan.setText(sQuan.data.dmj.get(j).name);
							jxdzsq = sQuan.data.dmj.get(j).manuallycode;
						}
					}
					
				}
				
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				
			}
		});
	}
	//获取县区
	private void getXQ() {
		// Fetches the area list; the response is handled only when code is 1 and the list is
		// non-empty.
		OkHttpUtils.post().url("http://www.sportsapp.example/etiyu/public/club/xianjson")
		.addParams("id", "3401")
		.build()
		.execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				LogUtils.e("-获取县市--"+response);
				GetXXBean getXXBean = GsonUtil.jsonToBean(response, GetXXBean.class);
				if(1==getXXBean.code){
					if(getXXBean.data.xian!=null&&getXXBean.data.xian.size()>0){
						// A single area is selected directly, and xxStrings stays null.
						if(1==getXXBean.data.xian.size()){
							tv_cc_area.setText(getXXBean.data.xian.get(0).name);
							jxdzxq = getXXBean.data.xian.get(0).manuallycode;
						}else if(getXXBean.data.xian.size()>1){
							// For several areas, builds the dialog arrays and, in the same pass,
							// preselects the area whose code equals the stored obj.jxdzxq.
							xxStrings = new String[getXXBean.data.xian.size()];//初始化县市
							xxidStrings=new String[getXXBean.data.xian.size()];
							for(int i = 0;i < getXXBean.data.xian.size();i++){
								//查找已经存储的数据
								if(iChangeCourse.data.obj.jxdzxq.equals(getXXBean.data.xian.get(i).manuallycode)){
									tv_cc_area.setText(getXXBean.data.xian.get(i).name);
									jxdzxq = getXXBean.data.xian.get(i).manuallycode;
								}
								xxStrings[i] = getXXBean.data.xian.get(i).name;
								xxidStrings[i]=getXXBean.data.xian.get(i).manuallycode;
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

	private void initView() {
		((TextView)findViewById(R.id.tv_main_title)).setText("课程修改");//标题修改
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);//返回
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		et_cc_coursename = (EditText) findViewById(R.id.et_cc_coursename);//课程名称
		tv_cc_spname = (TextView) findViewById(R.id.tv_cc_spname);//项目名称
		et_cc_coursetime = (EditText) findViewById(R.id.et_cc_coursetime);
		tv_cc_signbegain = (TextView) findViewById(R.id.tv_cc_signbegain);
		tv_cc_signover = (TextView) findViewById(R.id.tv_cc_signover);
		tv_cc_area = (TextView) findViewById(R.id.tv_cc_area);//县市
		tv_cc_shangquan = (TextView) findViewById(R.id.tv_cc_shangquan);//商圈
		et_cc_classnumber = (EditText) findViewById(R.id.et_cc_classnumber);
		et_cc_coursepalce = (EditText) findViewById(R.id.et_cc_coursepalce);
		et_cc_personnumber = (EditText) findViewById(R.id.et_cc_personnumber);
		et_cc_coursemoney = (EditText) findViewById(R.id.et_cc_coursemoney);
		et_cc_content = (EditText) findViewById(R.id.et_cc_content);
		// Declared final so the anonymous listener below can read its state.
		final CheckBox cb_cc_opencourse=(CheckBox) findViewById(R.id.cb_cc_opencourse);
		bt_cc_addcourse = (Button) findViewById(R.id.bt_cc_addcourse);
		bt_cc_addcourse.setOnClickListener(this);
		//勾选为"0"，未勾选为"1"
		cb_cc_opencourse.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(cb_cc_opencourse.isChecked()){
					cb_cc_opencourse.setChecked(true);
					opentype="0";
				}else {
					cb_cc_opencourse.setChecked(false);
					opentype="1";
				}
			}
		});
		// These selectors all route to onClick, which dispatches on the view id.
		tv_cc_spname.setOnClickListener(this);
		tv_cc_signbegain.setOnClickListener(this);
		tv_cc_signover.setOnClickListener(this);
		tv_cc_area.setOnClickListener(this);
		tv_cc_shangquan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case handles one tapped view; a break inside a case leaves the whole switch, which
		// the submit checks use to stop early.
		switch (v.getId()) {
		case R.id.tv_cc_spname://项目名称
			// With one project the tap only reapplies it; otherwise the dialog's which indexes
			// spnames and spids together.
			if(1==iChangeCourse.data.allzjxm.size()){
				tv_cc_spname.setText(iChangeCourse.data.allzjxm.get(0).xmmc);
				jlzjxmid=iChangeCourse.data.allzjxm.get(0).zjxmid;
			}else {
				builder = new Builder(ChangeCourseActivity.this);
				builder.setItems(spnames, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_cc_spname.setText(spnames[which]);
						jlzjxmid=spids[which];
					}
				});
				builder.show();
			}
			
			break;
		case R.id.tv_cc_signbegain://报名开始时间
			timepick(tv_cc_signbegain);
			break;

		case R.id.tv_cc_signover://报名截至时间
			timepick(tv_cc_signover);
			break;
		case R.id.tv_cc_area://县市
			// Choosing an area clears the shangquan text and code, because a shangquan from the
			// old area would not belong to the new one.
			builder = new Builder(ChangeCourseActivity.this);
			builder.setItems(xxStrings, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_cc_area.setText(xxStrings[which]);
					jxdzxq=xxidStrings[which];
					tv_cc_shangquan.setText("");
					jxdzsq=null;
				}
			});
			builder.show();
			break;
		case R.id.tv_cc_shangquan://商圈
			// Only the tv_cc_area text is checked here; getsq then loads that area's shangquan
			// list and opens the dialog when the response arrives.
			if(!TextUtils.isEmpty(tv_cc_area.getText().toString())){
				LogUtils.e("-----jxdzxq-------"+jxdzxq);
				getsq(jxdzxq);
			}else {
				Toast.makeText(getApplicationContext(), "你还未选择区域", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.bt_cc_addcourse://提交修改
			// df.parse can throw ParseException; any parse failure jumps to the catch, so no
			// request is sent.
			try {
				  //1.课程名称
				if(TextUtils.isEmpty(et_cc_coursename.getText().toString())){
					Toast.makeText(getApplicationContext(), "请填写课程名称", Toast.LENGTH_SHORT).show();
					break;
				}
			 //2.上课时间描述
				if(TextUtils.isEmpty(et_cc_coursetime.getText().toString())){
					Toast.makeText(getApplicationContext(), "请填写上课时间描述", Toast.LENGTH_SHORT).show();
					break;
				}
			//3.课时数目
			    if(TextUtils.isEmpty(et_cc_classnumber.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写课时数目", Toast.LENGTH_SHORT).show();
				break;
             }
			//4.报名开始时间
			    if(TextUtils.isEmpty(tv_cc_signbegain.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写报名开始时间", Toast.LENGTH_SHORT).show();
				break;
             }
			    // The past-time check only runs when the start text differs from the stored
			    // bmkssj, so an unchanged start time passes. mindate must be in "yyyy-MM-dd HH:mm"
			    // form to parse once ":00" is added.
			    if(!tv_cc_signbegain.getText().toString().equals(iChangeCourse.data.obj.bmkssj)){
			    	if(df.parse(iChangeCourse.data.mindate+":00").after(df.parse(tv_cc_signbegain.getText().toString()+":00"))){
				    	Toast.makeText(getApplicationContext(), "不能选择过去时间", Toast.LENGTH_SHORT).show();
						break;
				    }
			    }
			//5.报名结束时间
			    if(TextUtils.isEmpty(tv_cc_signover.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写报名截止时间", Toast.LENGTH_SHORT).show();
				break;
             }
			    // Uses after, which is strict, so an end time equal to the start time is accepted.
			    if(df.parse(tv_cc_signbegain.getText().toString()+":00").after(df.parse(tv_cc_signover.getText().toString()+":00"))){
			    	Toast.makeText(getApplicationContext(), "报名截止时间不能早于报名开始时间", Toast.LENGTH_SHORT).show();
					break;
			    }
			//6.上课地点
			    if(TextUtils.isEmpty(et_cc_coursepalce.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写上课地址", Toast.LENGTH_SHORT).show();
				break;
             }
			//7.计划招收人数
			    if(TextUtils.isEmpty(et_cc_personnumber.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写招收人数", Toast.LENGTH_SHORT).show();
				break;
			}
			//8.每日学费
			    if(TextUtils.isEmpty(et_cc_coursemoney.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写学费", Toast.LENGTH_SHORT).show();
				break;
			}
			//9.课程内容描述
			    if(TextUtils.isEmpty(et_cc_content.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写课程介绍", Toast.LENGTH_SHORT).show();
				break;
			}
			//10.区县和商圈
			    if(TextUtils.isEmpty(jxdzxq)||TextUtils.isEmpty(jxdzsq)){
				Toast.makeText(getApplicationContext(), "请选择区县和商圈", Toast.LENGTH_SHORT).show();
				break;
			}
			    LogUtils.e("------开始时间-------"+tv_cc_signbegain.getText().toString()+":00");
			    LogUtils.e("------结束时间-------"+tv_cc_signover.getText().toString()+":00");
			    
				// Text fields are sent as typed. The times go without the ":00" added for parsing,
				// and fwly is always "2".
				OkHttpUtils.post().url("https://www.sportsapp.example/etiyu/public/zjl/kcb/updatekc")
				.addParams("username",GlobalConfig.VALUE_LOGINUSER)
				.addParams("fwly", "2")
				.addParams("id", iChangeCourse.data.obj.id)
				.addParams("jlzjxmid", jlzjxmid)
				.addParams("jxxmmc",et_cc_coursename.getText().toString())
				.addParams("kcsjms", et_cc_coursetime.getText().toString())
				.addParams("kckss",et_cc_classnumber.getText().toString())
				.addParams("bmkssj", tv_cc_signbegain.getText().toString())
				.addParams("bmjzsj", tv_cc_signover.getText().toString())
				.addParams("jxdzxq",jxdzxq)
				.addParams("jxdzsq",jxdzsq)
				.addParams("jxdd",et_cc_coursepalce.getText().toString())
				.addParams("jhzsrs", et_cc_personnumber.getText().toString())
				.addParams("mrxf", et_cc_coursemoney.getText().toString())
				.addParams("kcnrms", et_cc_content.getText().toString())
				.addParams("kczt",opentype)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-----修改课程------"+response);
						CancleBean bean=GsonUtil.jsonToBean(response, CancleBean.class);
						// Code 1 shows a pending-review toast and closes the screen; any other
						// code keeps the form open with a failure toast.
						if(1==bean.code){
							Toast.makeText(getApplicationContext(), "修改课程成功,请耐心等待审核", Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(getApplicationContext(), "修改课程失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onError(Call call, Exception e, int id) {
						
					}
				});
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_back://返回
			finish();
			break;

		default:
			break;
		}
	}

	

	/**
	 * Makes the same request as initSq, but instead of preselecting it overwrites sqstrings and
	 * sqidstrings and opens a picker; jxdzsq changes only when the user taps an item.
	 */
	private void getsq(String sq) {
		OkHttpUtils.post().url("http://www.sportsapp.example/etiyu/public/etiyu/zjl/jlzcxx/getdq")
		.addParams("id", sq)
		.build().execute(new StringCallback() {
			private ShangQuan sQuan;
			@Override
			public void onResponse(String response, int id) {
				LogUtils.e("-----商圈-------"+response);
				sQuan =GsonUtil.jsonToBean(response, ShangQuan.class);
				if(1!=sQuan.code){
					Toast.makeText(getApplicationContext(), sQuan.msg, Toast.LENGTH_SHORT).show();
					return;
				}
				sqstrings=new String[sQuan.data.dmj.size()];
				sqidstrings=new String[sQuan.data.dmj.size()];
				for (int i=0;i<sqstrings.length;i++) {
					sqstrings[i]=sQuan.data.dmj.get(i).name;
					sqidstrings[i]=sQuan.data.dmj.get(i).manuallycode;
				}
				builder = new Builder(ChangeCourseActivity.this);
				builder.setItems(sqstrings, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_cc_shangquan.setText(sqstrings[which]);
						jxdzsq=sqidstrings[which];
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
	 * Builds a dialog around the datetimepicker layout, hides the calendar view, uses the 24-hour
	 * clock and narrows the number wheels; confirming writes the result into v.
	 */
	@SuppressLint("NewApi")
	private void timepick(final TextView v){
		Builder builder = new Builder(this);
		View view = getLayoutInflater().inflate(R.layout.datetimepicker, null);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		
		timePicker.setIs24HourView(true);		
		resizePikcer(datePicker);
		resizePikcer(timePicker);
		
		
		builder.setView(view);
		builder.setTitle("设置时间信息");//设置标题
		builder.setPositiveButton("确  定",new DialogInterface.OnClickListener() 
        {  
  
            @SuppressLint("NewApi")
			@Override  
            public void onClick(DialogInterface dialog, int which) 
            {  
                // getCurrentHour and getCurrentMinute are the older TimePicker accessors, which
                // still work on newer API levels.
                int mHour = timePicker.getCurrentHour();
                int mMinute = timePicker.getCurrentMinute();
                int year = datePicker.getYear();
                // DatePicker months are zero-based, hence the +1.
                int month = datePicker.getMonth()+1;
                int dayOfMonth = datePicker.getDayOfMonth();
                // Pads each part below 10 with a leading zero; month 3, day 7, hour 9 and minute 5
                // give "<year>-03-07 09:05", the form the submit checks parse after appending
                // ":00".
                v.setText(""+year+"-"+((month<10)?("0"+month):month)+"-"+((dayOfMonth<10)?"0"+dayOfMonth:dayOfMonth)+" "+((mHour<10)?("0"+mHour):mHour)+":"+((mMinute<10)?("0"+mMinute):mMinute));
                dialog.cancel();  
            }  
        });  
  
        // Cancelling leaves the text view's current value unchanged.
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() 
        {  
              
            @Override  
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();  
            }  
        }); 
        builder.create().show();
	}
	
	/**
	 * Narrows every NumberPicker that findNumberPicker finds inside the given picker.
	 */
	private void resizePikcer(FrameLayout tp){
		List<NumberPicker> npList = findNumberPicker(tp);
		for(NumberPicker np:npList){
			resizeNumberPicker(np);
		}
	}

	/**
	 *      得到viewGroup里面的numberpicker组件
	 * @param viewGroup
	 * @return List<NumberPicker>
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
		// Collects NumberPickers that are direct children and recurses only into LinearLayout
		// children. The first non-empty nested result is returned at once, dropping any pickers
		// already collected at this level. A null group yields an empty list.
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		if(null != viewGroup){
			for(int i = 0;i<viewGroup.getChildCount();i++){
				child = viewGroup.getChildAt(i);
				if(child instanceof NumberPicker){
					npList.add((NumberPicker)child);
				}
				else if(child instanceof LinearLayout){
					List<NumberPicker> result = findNumberPicker((ViewGroup)child); 
					if(result.size()>0){
						return result;
					}
				}
			}
		}
		return npList;
	}

	private void resizeNumberPicker(NumberPicker np){
		// Replaces the picker's layout params with a width of 100 pixels, a content-based height
		// and 5-pixel side margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 5, 0);
		np.setLayoutParams(params);
	}

}
