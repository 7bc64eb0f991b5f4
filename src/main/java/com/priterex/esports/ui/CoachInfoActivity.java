/*
 * Shows a coach's profile, read entirely from the JLHome object held in GlobalConfig rather than
 * from a network request or an intent extra. onCreate runs three steps in order: initView finds
 * the widgets and takes the bean, initdata fills them from bean.list, and setListen wires the
 * clicks. The order matters because initdata writes into the views and reads the bean that
 * initView sets. The small avatar and a large copy load the same image, and taps toggle only
 * whether the large copy is visible.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.bean.JLHome;
import com.priterex.esports.utils.GlobalConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/***
 * 教练简历
 * 
 */
public class CoachInfoActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private ProgressDialog progressDialog;
	private ImageView coach_img;
	private ImageView coach_img_big;
	private ImageView find_sex;
	private TextView coach_name;
	private TextView coach_time;
	private TextView coach_add;
	private TextView coach1;
	private TextView coach2;
	private TextView coach3;
	private TextView coach4;
	private TextView coach5;
	private TextView coach6;
	private TextView coach7;
	private TextView coach8;
	private TextView coach9;
	private JLHome bean;

	/**
	 * Shared by every instance and built once. The person drawable is shown while loading, for an
	 * empty URI and on failure, and images are cached in memory and on disk.
	 */
	private static DisplayImageOptions options;
	static {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person)
				.showImageForEmptyUri(R.drawable.person).showImageOnFail(R.drawable.person).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_coachinfo);
		initView();
		initdata();
		setListen();
	}

	private void initView() {
		progressDialog = new ProgressDialog(context);
		// The bean comes from global state, so it must be set there before this activity starts,
		// and initdata reads it.
		bean = GlobalConfig.getjLHome();
		coach_img = (ImageView) findViewById(R.id.coach_img);
		coach_img_big = (ImageView) findViewById(R.id.coach_img_big);
		find_sex = (ImageView) findViewById(R.id.find_sex);
		coach_name = (TextView) findViewById(R.id.coach_name);
		coach_time = (TextView) findViewById(R.id.coach_time);
		coach_add = (TextView) findViewById(R.id.coach_add);
		coach1 = (TextView) findViewById(R.id.coach1);
		coach2 = (TextView) findViewById(R.id.coach2);
		coach3 = (TextView) findViewById(R.id.coach3);
		coach4 = (TextView) findViewById(R.id.coach4);
		coach5 = (TextView) findViewById(R.id.coach5);
		coach6 = (TextView) findViewById(R.id.coach6);
		coach7 = (TextView) findViewById(R.id.coach7);
		coach8 = (TextView) findViewById(R.id.coach8);
		coach9 = (TextView) findViewById(R.id.coach9);
	}

	private void initdata() {
		// The relative head path is appended to a fixed host, and the same URL feeds both the
		// small and the large image view.
		ImageLoader.getInstance().displayImage("http://www.sample-host.example" + bean.list.head, coach_img, options);
		ImageLoader.getInstance().displayImage("http://www.sample-host.example" + bean.list.head, coach_img_big, options);
		coach_name.setText(bean.list.name);
		coach1.setText(bean.list.name);
		coach2.setText(bean.list.sex);
		coach3.setText(bean.list.zjxm);
		coach4.setText(bean.list.zjzj);
		coach5.setText(bean.list.jljl + "年");
		// A null sq becomes an empty string because string concatenation would otherwise print
		// "null". For example, qu "A" with sq null gives "A", and with sq "B" gives "AB".
		coach6.setText(bean.list.qu + (bean.list.sq == null ? "" : bean.list.sq));
		coach7.setText(bean.list.jxszcs);
		coach8.setText(bean.list.jxtd);
		coach9.setText(bean.list.jljj);
		// Only an exact match on the male text chooses the male icon. Any other value, including
		// null, falls to the female icon.
		if ("男".equals(bean.list.sex)) {
			find_sex.setBackgroundResource(R.drawable.male);
		} else {
			find_sex.setBackgroundResource(R.drawable.female);
		}
		// The summary is built as zjzj, zjxm, a coach suffix and jljl followed by the years unit,
		// reusing the fields also shown in coach3 to coach5.
		coach_time.setText(bean.list.zjzj + bean.list.zjxm + "教练，" + bean.list.jljl + "年");
		coach_add.setText(bean.list.qu + (bean.list.sq == null ? "" : bean.list.sq) + bean.list.jxszcs);
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		coach_img.setOnClickListener(this);
		coach_img_big.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The small avatar reveals the large image, and tapping the large image hides it again.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.coach_img_big:
			coach_img_big.setVisibility(View.GONE);
			break;
		case R.id.coach_img:
			coach_img_big.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

}
