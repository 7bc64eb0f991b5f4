/*
 * Shows one club member's details and lets the viewer change that member's title and admin flag.
 * onCreate reads club_id, person_id and person_type from the Intent, then initView sets the admin
 * switch from person_type and initdata posts a request whose reply fills the labels. Tapping the
 * title row opens ClubRankSettingActivity for a result, and onActivityResult writes the chosen
 * title back into both cMemberBean and the label. Toggling the switch calls setManager.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.bean.AddClubBackBean;
import com.priterex.esports.bean.ClubMemberBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 俱乐部成员设置
 */
public class ClubMemberMangeActivity extends Activity implements View.OnClickListener {

	private TextView name, jointime, yue, touxian;
	private ImageView sex;
	private CheckBox cb_set;
	private RelativeLayout rl_setadmin;//设置管理员

	/**
	 * gly holds the value the next admin request sends. It is "0" while the switch shows on and
	 * "1" while it shows off, so it is always the opposite of the shown state.
	 */
	private String club_id, person_id, person_type, gly;

	private ClubMemberBean cMemberBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_jlbuserset);
		club_id = getIntent().getStringExtra("club_id");
		person_id = getIntent().getStringExtra("person_id");
		person_type = getIntent().getStringExtra("person_type");

		initView();

		initdata();
	}

	private void initView() {

		findViewById(R.id.back).setOnClickListener(this);

		name = (TextView) findViewById(R.id.name);
		jointime = (TextView) findViewById(R.id.jointime);
		yue = (TextView) findViewById(R.id.yue);
		touxian = (TextView) findViewById(R.id.touxian);
		sex = (ImageView) findViewById(R.id.sex);

		RelativeLayout rl_touxian = (RelativeLayout) findViewById(R.id.rl_touxian);
		rl_setadmin = (RelativeLayout) findViewById(R.id.rl_setadmin);

		rl_touxian.setOnClickListener(this);

		cb_set = (CheckBox) findViewById(R.id.cb_set);

		// Type "0" or "1" starts with the switch image on and gly "0". Any other type starts off
		// with gly "1". For example, person_type "2" shows an off switch, and the first toggle
		// sends gly "1".
		if ("0".equals(person_type) || "1".equals(person_type)) {
			cb_set.setBackgroundResource(R.drawable.ios7_switch_on);//开
			gly = "0";
		} else {
			cb_set.setBackgroundResource(R.drawable.ios7_switch_off);//关
			gly = "1";
		}
		if (person_type.equals("0")) {
			rl_setadmin.setVisibility(View.GONE);
		}
		// The CheckBox's own checked value is ignored. The switch's look comes from background
		// drawables and the request uses gly, so each tap just sends the current gly.
		cb_set.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setManager();
			}
		});
	}

	private void initdata() {
		if (Utils.hasNetWork(getApplicationContext()) == 0) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();

		} else {
			OkHttpUtils.post().url("http://www.club-app.example/api/public/club/person/jlbusersetjson")
					.addParams("username", GlobalConfig.VALUE_LOGINUSER)
					.addParams("club_id", club_id).addParams("person_id", person_id).build()
					.execute(new StringCallback() {

						@Override
						public void onResponse(String response, int id) {
							LogUtils.e("---------" + response);
							cMemberBean = GsonUtil.jsonToBean(response, ClubMemberBean.class);
							// Fields are filled only when code is 1 and msg equals the success
							// text. Any other reply still sets cMemberBean but leaves the labels
							// as laid out.
							if (1 == cMemberBean.code && cMemberBean.msg.equals("操作成功")) {
								name.setText(cMemberBean.data.obj.name);
								if ("男".equals(cMemberBean.data.obj.sex)) {
									sex.setBackgroundResource(R.drawable.male);
								} else {
									sex.setBackgroundResource(R.drawable.female);
								}
								jointime.setText(cMemberBean.data.obj.jtime);
								yue.setText(cMemberBean.data.obj.persnmoney + "元");
								touxian.setText(cMemberBean.data.obj.txname);
							}

						}

						@Override
						public void onError(Call call, Exception e, int id) {
							Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_touxian:
			// Ignores taps until a reply has been parsed, since the current title is passed on to
			// the next screen.
			if (cMemberBean == null || cMemberBean.data == null) {// 成员信息未加载
				break;
			}
			Intent intent = new Intent(ClubMemberMangeActivity.this, ClubRankSettingActivity.class);
			intent.putExtra("club_id", club_id);
			intent.putExtra("person_id", person_id);
			intent.putExtra("touxian", cMemberBean.data.obj.txname);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// The + "" turns a missing extra into the text "null" rather than a null reference, so
			// setText always gets a string.
			cMemberBean.data.obj.txname = data.getExtras().getString("txname") + "";
			touxian.setText(data.getExtras().getString("txname") + "");
			break;
		default:
			break;
		}
	}

	private void setManager() {
		OkHttpUtils.post().url("http://www.club-app.example/api/public/club/person/szglyjson")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER).addParams("club_id", club_id)
				.addParams("person_id", person_id).addParams("gly", gly).build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(getApplicationContext(), "操作异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("-------设置管理员------" + response);
						AddClubBackBean aBean = GsonUtil.jsonToBean(response, AddClubBackBean.class);
						// On success gly flips and the switch image follows. For example, gly "1"
						// (off) becomes "0" with the on image. On failure gly and the image stay,
						// so the next toggle resends the same value.
						if (1 == aBean.code) {
							LogUtils.e("-------gly------" + gly);
							if (gly.equals("1")) {
								gly = "0";
								cb_set.setBackgroundResource(R.drawable.ios7_switch_on);

							} else {
								gly = "1";
								cb_set.setBackgroundResource(R.drawable.ios7_switch_off);

							}

							Toast.makeText(getApplicationContext(), aBean.msg, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), aBean.msg, Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

}
