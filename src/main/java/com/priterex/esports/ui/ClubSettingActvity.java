/*
 * Shows a club's settings screen: the name and type passed in the launching intent set the title
 * and the logo, and a network request fills in the member's balance. The club id comes from shared
 * preferences rather than the intent, and initdata sends it with the logged-in user name and
 * person_id. initdata runs from onCreate and again from every onResume, so the balance is
 * refreshed each time the screen returns to the foreground, including on first start. The top-up
 * button first reloads the user's profile through a second HTTP client and opens the charge screen
 * only if that call succeeds.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ClubMemberBean;
import com.priterex.esports.bean.MyInfoBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * 俱乐部
 */
public class ClubSettingActvity extends Activity {

	/**
	 * Shared by the navigation clicks; it holds only the intent built most recently.
	 */
	private Intent intent;
	private String person_id;
	private String club_type;
	private String clubname;
	@ViewInject(R.id.iv_cs_logo)
	private ImageView iv_cs_logo;
	@ViewInject(R.id.tv_cs_clubname)
	private TextView tv_cs_clubname;
	@ViewInject(R.id.tv_cs_hfye)
	private TextView tv_cs_hfye;
	/**
	 * Read from shared preferences in onCreate, defaulting to an empty string; it is sent with the
	 * balance request and passed on to the charge screen.
	 */
	private String club_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clubsetting);
		MyApplication.getInstance().addActivity(this);
		// Injection must follow setContentView so the annotated views and the OnClick handler can
		// be found in the inflated layout.
		ViewUtils.inject(this);// Viewutils初始化
		person_id = getIntent().getStringExtra("person_id");
		club_type = getIntent().getStringExtra("club_type");
		clubname = getIntent().getStringExtra("clubname");
		club_id = SharedPreferencesUtil.getStringData(this.getApplicationContext(), "club_id", "");
		// initdata only starts an asynchronous request, so the name and logo below are set before
		// any balance arrives.
		initdata();		
		tv_cs_clubname.setText(clubname);
		// Maps each Chinese sport-type name to its logo drawable; equals is called on the literal,
		// so a null club_type matches nothing, and an unknown type leaves the logo background
		// unchanged.
		if ("足球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.zuqiu);
		} else if ("篮球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.lanqiu);
		} else if ("羽毛球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.yumaoqiu);
		} else if ("乒乓球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.pingbangqiu);
		} else if ("网球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.wangqiu);
		} else if ("跆拳道".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.taiquandao);
		} else if ("武术".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.wushu);
		} else if ("游泳".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.youyong);
		} else if ("保龄球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.baolingqiu);
		} else if ("拳击".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.quanji);
		} else if ("桌球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.zhuoqiu);
		} else if ("瑜伽".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.yujia);
		} else if ("舞蹈".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.wudao);
		} else if ("骑行".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.zixingche);
		} else if ("其他".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.qita);
		} else if ("力量训练".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.liliangxunlian);
		} else if ("溜冰".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.liubing);
		} else if ("骑马".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.qima);
		} else if ("赛车".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.saiche);
		} else if ("手球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.shouqiu);
		} else if ("射箭".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.shejian);
		} else if ("高尔夫".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.gaoerfu);
		} else if ("综合训练".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.zonghexunlian);
		} else if ("橄榄球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.ganlanqiu);
		} else if ("单排轮".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.danpailun);
		} else if ("钓鱼".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.diaoyu);
		} else if ("滑板".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.huaban);
		} else if ("划船".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.huachuan);
		} else if ("滑雪".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.huaxue);
		} else if ("攀岩".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.panyan);
		} else if ("跑步".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.paobu);
		} else if ("遛宠物".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.liuchongwu);
		} else if ("马球".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.maqiu);
		} else if ("跳绳".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.tiaosheng);
		} else if ("体操".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.ticao);
		} else if ("有氧操".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.youyangcao);
		} else if ("小轮车".equals(club_type)) {
			iv_cs_logo.setBackgroundResource(R.drawable.xiaolunche);
		}
	}

	// 网络请求
	private void initdata() {
		// 无网络时，网络不可用
		if (Utils.hasNetWork(this.getApplicationContext()) == 0) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		// Posts username, club_id and person_id; the callback runs after the response arrives, and
		// an error leaves the balance text unchanged because onError does nothing.
		OkHttpUtils.post().url("http://www.sports-club.example/etiyu/public/club/person/jlbusersetjson")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER).addParams("club_id", club_id)
				.addParams("person_id", person_id).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("---------" + response);
						ClubMemberBean cMemberBean = GsonUtil.jsonToBean(response, ClubMemberBean.class);
						// The balance is written only when code is 1 and msg equals the exact
						// success text; any other response leaves the view as it was.
						if (1 == cMemberBean.code) {
							if (cMemberBean.msg.equals("操作成功")) {

								// A null balance is shown directly as "0.0元".
								if (cMemberBean.data.obj.persnmoney == null) {
									tv_cs_hfye.setText("0.0" + "元");
								} else {
									// Built from the string form, then rounded half-up to two
									// decimals; for example 12.345 becomes 12.35, while 12.5
									// becomes 12.50 but doubleValue prints it as 12.5, so trailing
									// zeros are not kept.
									BigDecimal bd = new BigDecimal(cMemberBean.data.obj.persnmoney.toString());
									bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
									tv_cs_hfye.setText(bd.doubleValue() + "元");
								}
							}
						}
					}
				});
	}

	/**
	 * Clicks on the logo and the club name are routed here too but match no case, so they do
	 * nothing.
	 */
	@OnClick({ R.id.iv_cs_back, R.id.bt_cs_addmongey, R.id.rl_cs_baseinfo, R.id.rl_cs_membermaneger,
			R.id.rl_cs_clubmonrymark, R.id.iv_cs_logo, R.id.tv_cs_clubname })
	private void Click(View view) {
		switch (view.getId()) {
		case R.id.iv_cs_back:
			finish();
			break;
		case R.id.bt_cs_addmongey:
			chongzhi();
			break;
		case R.id.rl_cs_baseinfo:
			// Only the club name is put in this intent; the member and money-record screens below
			// get no extras.
			intent = new Intent(getApplicationContext(), ClubInfoActivity.class);
			intent.putExtra("clubname", clubname);
			startActivity(intent);
			break;
		case R.id.rl_cs_membermaneger:
			intent = new Intent(getApplicationContext(), ClubMemberActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_cs_clubmonrymark:
			intent = new Intent(getApplicationContext(), MoneyRecordActivity.class);
			startActivity(intent);
			break;		
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-requests the balance on every resume; on first start this follows the call already
		// made in onCreate, so two requests are sent.
		initdata();
	}
	// 充值
		private void chongzhi() {

			// Asks the profile endpoint, with only the username, before opening the charge screen.
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("username",GlobalConfig.VALUE_LOGINUSER);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sports-club.example/etiyu/public/club/person/myjson", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyInfoBean result = GsonUtil.jsonToBean(responseInfo.result, MyInfoBean.class);
						// The parsed profile is stored globally before the result is checked, so
						// even an unsuccessful reply replaces the stored profile.
						GlobalConfig.setMyInfo(result);
						// Only code 1 with the exact success message opens the charge screen,
						// carrying the club id; otherwise the server's message is toasted.
						if(1 == result.getCode().intValue() && "操作成功".equals(result.getMsg())){
							Intent intent = new Intent(ClubSettingActvity.this, ChargeOfHuiFeiActivity.class);
							intent.putExtra("club_id", club_id);
							ClubSettingActvity.this.startActivity(intent);
						} else {
							Toast.makeText(ClubSettingActvity.this, result.getMsg(), 1000).show();
						}

					}

				});

		}
}
