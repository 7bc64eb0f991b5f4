/*
 * Shows one club's detail screen: a header filled from a POST request, plus intro, activity and
 * member tabs that swap fragments in the fl_club container. onCreate reads club_id and ishy from
 * the intent, stores club_id in shared preferences, requests the club data when a network is
 * present, and opens the intro tab. The reply callback stores the parsed bean, caches the raw
 * JSON, sets ishy from the user's role and picks which buttons show. Click handles the injected
 * views; tab switches use flag and ishy to decide whether the apply bar shows. onResume stores
 * club_id again and requests again, so the header is refreshed each time the screen returns.
 */
package com.priterex.esports.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.ClubDetailBean;
import com.priterex.esports.fragment.ClubActivityFragment;
import com.priterex.esports.fragment.ClubIntroFragment;
import com.priterex.esports.fragment.ClubMemberFragment;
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

public class ClubDetailActivity extends FragmentActivity{
	@ViewInject(R.id.ic_club_detail)
	private View ic_club_detail;
	@ViewInject(R.id.ll_club_detail)
	private LinearLayout ll_club_detail;
	@ViewInject(R.id.tv_club_name)
	private TextView tv_club_name;
	@ViewInject(R.id.tv_clubphone)
	private TextView tv_clubphone;
	@ViewInject(R.id.tv_clubman)
	private TextView tv_clubman;
	@ViewInject(R.id.rl_apply)
	private RelativeLayout rl_apply;
	@ViewInject(R.id.bt_club_concern)
	private Button bt_club_concern;
	@ViewInject(R.id.bt_club_setting)
	private Button bt_club_setting;
	@ViewInject(R.id.iv_clubintro)
	private ImageView iv_clubintro;
	@ViewInject(R.id.tv_clubintro)
	private TextView tv_clubintro;
	@ViewInject(R.id.iv_clubactivity)
	private ImageView iv_clubactivity;
	@ViewInject(R.id.tv_clubactivity)
	private TextView tv_clubactivity;
	@ViewInject(R.id.iv_clubmember)
	private ImageView iv_clubmember;
	@ViewInject(R.id.tv_clubmember)
	private TextView tv_clubmember;
	@ViewInject(R.id.iv_club_logo)
	private ImageView iv_club_logo;
	@ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;
	@ViewInject(R.id.v_1)
	private View v_1;
	@ViewInject(R.id.v_2)
	private View v_2;
	@ViewInject(R.id.v_3)
	private View v_3;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	/**
	 * Fragment currently placed in fl_club; each tab switch reassigns it before the transaction.
	 */
	private Fragment fragment;
	private FragmentManager supportFragmentManager;
	/**
	 * Selected tab: 1 intro, 2 activity, 3 member. The reply callback reads it so a non-member
	 * sees the apply bar only while the intro tab is open.
	 */
	private int flag = 1;
	/**
	 * "1" for a member and "0" for a non-member once a reply is parsed; until then it holds the
	 * intent extra. The intro tab shows the apply bar only when this is "0".
	 */
	private String ishy;
	private String club_id;
	/**
	 * Null until the first reply is parsed, then replaced by each later reply, including replies
	 * whose code marks failure.
	 */
	private ClubDetailBean clubDetailBean;
	/**
	 * The activity and member fragments are created on first use and then reused, so their state
	 * survives tab switches; the intro fragment is created anew each time.
	 */
	private ClubActivityFragment clubActivityFragment;
	private ClubMemberFragment clubMemberFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature must be requested before setContentView, or Android throws when the window
		// already has content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_club_detail);
		MyApplication.getInstance().addActivity(this);
		// Fills the @ViewInject fields and binds the @OnClick handler; it must follow
		// setContentView because the views are found in that layout.
		ViewUtils.inject(this);
		
		club_id = getIntent().getStringExtra("club_id");
		ishy = getIntent().getStringExtra("ishy");
		// Saved under the key "club_id" so code that reads shared preferences works on this club.
		SharedPreferencesUtil.saveStringData(getApplicationContext(), "club_id",club_id);
		// With no network only a toast is shown and no request is sent, but the intro tab below is
		// still built.
		if (Utils.hasNetWork(this) == 0) {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			initData();
		}
		// Opens the intro tab with the same steps as the rl_club_intro click, except that rl_apply
		// is left as the layout sets it until a reply decides.
		supportFragmentManager = getSupportFragmentManager();
		iv_back.setVisibility(View.VISIBLE);
				ic_club_detail.setVisibility(View.GONE);
				ll_club_detail.setVisibility(View.VISIBLE);
				iv_clubintro.setBackgroundResource(R.drawable.club_intro_check);
				tv_clubintro.setTextColor(getResources().getColor(R.color.blue));
				iv_clubactivity.setBackgroundResource(R.drawable.activity);
				tv_clubactivity.setTextColor(getResources().getColor(R.color.black));
				iv_clubmember.setBackgroundResource(R.drawable.member);
				tv_clubmember.setTextColor(getResources().getColor(R.color.black));
				v_1.setBackgroundResource(R.color.blue);
				v_2.setBackgroundResource(R.color.dblack);
				v_3.setBackgroundResource(R.color.dblack);
				fragment = new ClubIntroFragment();
				// replace swaps out whatever fragment is already in fl_club for the new intro
				// fragment.
				supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_club,fragment).commit();
	}
	/**
	 * Posts club_id and the login name from GlobalConfig; all screen updates happen in the
	 * callback, after this method has returned.
	 */
	private void initData() {
        HttpUtils mHttpUtils = new HttpUtils();
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("club_id", club_id);
        mParams.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sportsclub.example/app/public/club/homejson", mParams, new RequestCallBack<String>() {
        	// A failed request changes nothing, so the header keeps its previous or layout values.
        	@Override
        	public void onFailure(HttpException error, String msg) {
        	}

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            LogUtils.e("---俱乐部详情----" + responseInfo.result);
            // A reply counts as successful only when code is 1 and msg matches the exact success
            // string; otherwise the server's msg is shown as a toast.
            clubDetailBean = GsonUtil.jsonToBean(responseInfo.result,ClubDetailBean.class);
			if( 1 == clubDetailBean.code && clubDetailBean.msg.equals("操作成功")){
				
				// The raw reply is cached under "clubdetail" so code that reads shared preferences
				// can use it without a new request.
				SharedPreferencesUtil.saveStringData(getApplicationContext(), "clubdetail", responseInfo.result);
				
				
				// Role codes: "0" and "1" show the settings button and hide the follow button; "2"
				// only hides the apply bar and leaves both buttons as they were. Any other value,
				// null included, marks a non-member: ishy "0", both buttons hidden. Example:
				// shenfen null with flag 2 (activity tab) hides rl_apply.
				if("0".equals(clubDetailBean.data.shenfen)){
					ishy = "1";
					rl_apply.setVisibility(View.GONE);
					bt_club_setting.setVisibility(View.VISIBLE);
					bt_club_concern.setVisibility(View.GONE);
				}else if("1".equals(clubDetailBean.data.shenfen)){
					bt_club_setting.setVisibility(View.VISIBLE);
					bt_club_concern.setVisibility(View.GONE);
					rl_apply.setVisibility(View.GONE);
					ishy = "1";
				}else if("2".equals(clubDetailBean.data.shenfen)){
					rl_apply.setVisibility(View.GONE);
					ishy = "1";
				}else{
					ishy = "0";
					if(1 == flag){
						rl_apply.setVisibility(View.VISIBLE);
					}else{
						rl_apply.setVisibility(View.GONE);
					}
					
					bt_club_setting.setVisibility(View.GONE);
					bt_club_concern.setVisibility(View.GONE);
				}
				
				
				// Picks the logo drawable by matching club_type against fixed names; a type that
				// matches none, or null, leaves the logo unchanged.
				if("足球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.zuqiu);
				}else if("篮球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.lanqiu);
				}else if("羽毛球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.yumaoqiu);
				}else if("乒乓球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.pingbangqiu);
				}else if("网球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.wangqiu);
				}else if("跆拳道".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.taiquandao);
				}else if("武术".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.wushu);
				}else if("游泳".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.youyong);
				}else if("保龄球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.baolingqiu);
				}else if("拳击".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.quanji);
				}else if("桌球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.zhuoqiu);
				}else if("瑜伽".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.yujia);
				}else if("舞蹈".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.wudao);
				}else if("骑行".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.zixingche);
				}else if("其他".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.qita);
				}else if("力量训练".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.liliangxunlian);
				}else if("溜冰".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.liubing);
				}else if("骑马".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.qima);
				}else if("赛车".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.saiche);
				}else if("手球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.shouqiu);
				}else if("射箭".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.shejian);
				}else if("高尔夫".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.gaoerfu);
				}else if("综合训练".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.zonghexunlian);
				}else if("橄榄球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.ganlanqiu);
				}else if("单排轮".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.danpailun);
				}else if("钓鱼".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.diaoyu);
				}else if("滑板".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.huaban);
				}else if("划船".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.huachuan);
				}else if("滑雪".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.huaxue);
				}else if("攀岩".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.panyan);
				}else if("跑步".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.paobu);
				}else if("遛宠物".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.liuchongwu);
				}else if("马球".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.maqiu);
				}else if("跳绳".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.tiaosheng);
				}else if("体操".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.ticao);
				}else if("有氧操".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.youyangcao);
				}else if("小轮车".equals(clubDetailBean.data.club.club_type)){
					iv_club_logo.setBackgroundResource(R.drawable.xiaolunche);
				}
				
				// Only "1" gives the unfollow label; "0", any other value and null all give the
				// follow label.
				if("0".equals(clubDetailBean.data.gz)){
					bt_club_concern.setText("+关注");
				}else if("1".equals(clubDetailBean.data.gz)){
					bt_club_concern.setText("取消关注");
				}else{
					bt_club_concern.setText("+关注");
				}
				
				// The club name is set both in the header and in the title bar.
				tv_club_name.setText(clubDetailBean.data.club.name);
				tv_main_title.setText(clubDetailBean.data.club.name);
				tv_clubphone.setText(clubDetailBean.data.info.clinetphone);
				tv_clubman.setText("会长："+clubDetailBean.data.info.creater);
			}else{
				Toast.makeText(getApplicationContext(), clubDetailBean.msg, Toast.LENGTH_SHORT).show();
			}
    		}
        	});
    }
	/**
	 * ViewUtils.inject binds clicks on each listed id to this method; an id missing here never
	 * reaches the switch.
	 */
	@OnClick({R.id.iv_clubback, R.id.iv_playtalk,
			R.id.bt_club_setting, R.id.bt_clubcall,
			R.id.rl_club_intro,
			R.id.rl_club_activity, R.id.rl_club_member, R.id.bt_cit_join,R.id.iv_back})
	private void Click(View v) {
		switch (v.getId()) {
		case R.id.iv_clubback:// 返回
			finish();
			break;
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.bt_club_setting:// 俱乐部设置
				// Opens settings only when the last parsed reply succeeded, passing the club's
				// type, name and person_id from it.
				if( 1 == clubDetailBean.code && clubDetailBean.msg.equals("操作成功")){
				Intent intent = new Intent(getApplicationContext(),
						ClubSettingActvity.class);
				intent.putExtra("club_type", clubDetailBean.data.club.club_type);
				intent.putExtra("clubname", clubDetailBean.data.club.name);
				intent.putExtra("person_id", clubDetailBean.data.club.person_id);
				startActivity(intent);
				}
			break;
		case R.id.bt_clubcall:// 一键呼叫
			// No loaded reply, or an empty or null phone number, only shows a toast. Otherwise the
			// number is confirmed in a dialog first.
			if(clubDetailBean == null || clubDetailBean.data == null || TextUtils.isEmpty(clubDetailBean.data.info.clinetphone)){
				Toast.makeText(getApplicationContext(), "号码为空", Toast.LENGTH_SHORT).show();
			}else{
			new AlertDialog.Builder(this).setTitle("拨打电话提示").setMessage(clubDetailBean.data.info.clinetphone)
					.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:"+ clubDetailBean.data.info.clinetphone));
							startActivity(intent);
						}
					}).setNegativeButton("手误", null).show();
			}
			break;
		// Re-derives the apply bar from ishy rather than the reply, so switching back to intro
		// restores it for a non-member.
		case R.id.rl_club_intro:
			flag = 1;
			if("0".equals(ishy)){
				rl_apply.setVisibility(View.VISIBLE);
			}else {
				rl_apply.setVisibility(View.GONE);
			}

			// The intro tab shows ll_club_detail and hides ic_club_detail; the other two tabs do
			// the opposite.
			ic_club_detail.setVisibility(View.GONE);
			ll_club_detail.setVisibility(View.VISIBLE);
			iv_clubintro.setBackgroundResource(R.drawable.club_intro_check);
			tv_clubintro.setTextColor(getResources().getColor(R.color.blue));
			iv_clubactivity.setBackgroundResource(R.drawable.activity);
			tv_clubactivity.setTextColor(getResources().getColor(R.color.black));
			iv_clubmember.setBackgroundResource(R.drawable.member);
			tv_clubmember.setTextColor(getResources().getColor(R.color.black));
			v_1.setBackgroundResource(R.color.blue);
			v_2.setBackgroundResource(R.color.dblack);
			v_3.setBackgroundResource(R.color.dblack);
			fragment = new ClubIntroFragment();
			// A new ClubIntroFragment replaces the current one, so the intro content is rebuilt on
			// every switch to this tab.
			supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_club,fragment).commit();
			break;
		// The activity and member tabs always hide the apply bar, whatever ishy holds; flag
		// records the tab so the next reply keeps the bar hidden.
		case R.id.rl_club_activity:// 俱乐部活动
	
			 flag = 2;
			rl_apply.setVisibility(View.GONE);
			ic_club_detail.setVisibility(View.VISIBLE);
			ll_club_detail.setVisibility(View.GONE);
			iv_clubintro.setBackgroundResource(R.drawable.club_intro);
			tv_clubintro.setTextColor(getResources().getColor(R.color.black));
			iv_clubactivity.setBackgroundResource(R.drawable.activity_cheack);
			tv_clubactivity.setTextColor(getResources().getColor(R.color.blue));
			iv_clubmember.setBackgroundResource(R.drawable.member);
			tv_clubmember.setTextColor(getResources().getColor(R.color.black));
			v_1.setBackgroundResource(R.color.dblack);
			v_2.setBackgroundResource(R.color.blue);
			v_3.setBackgroundResource(R.color.dblack);
			// Created only on the first visit; later visits put the same instance back into
			// fl_club.
			if(clubActivityFragment == null){
			clubActivityFragment = new ClubActivityFragment();
			}
			fragment = clubActivityFragment;
			supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_club,fragment).commit();
			break;
		case R.id.rl_club_member:// 俱乐部成员
	
			flag = 3;
			rl_apply.setVisibility(View.GONE);
			ic_club_detail.setVisibility(View.VISIBLE);
			ll_club_detail.setVisibility(View.GONE);
			iv_clubintro.setBackgroundResource(R.drawable.club_intro);
			tv_clubintro.setTextColor(getResources().getColor(R.color.black));
			iv_clubactivity.setBackgroundResource(R.drawable.activity);
			tv_clubactivity.setTextColor(getResources().getColor(R.color.black));
			iv_clubmember.setBackgroundResource(R.drawable.member_check);
			tv_clubmember.setTextColor(getResources().getColor(R.color.blue));
			v_1.setBackgroundResource(R.color.dblack);
			v_2.setBackgroundResource(R.color.dblack);
			v_3.setBackgroundResource(R.color.blue);
			// Same reuse as the activity fragment: one instance for the activity's lifetime.
			if(clubMemberFragment == null){
				clubMemberFragment = new ClubMemberFragment();
				}
			fragment = clubMemberFragment;
			supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_club,fragment).commit();
			break;
		// A logged-in user goes to the join form with this club_id; otherwise the login screen
		// opens, with no club passed along.
		case R.id.bt_cit_join:// 申请加入
			if (GlobalConfig.VALUE_ISLOGIN) {
				Intent intent = new Intent(getApplicationContext(),
						JoinClubActivity.class);
				intent.putExtra("club_id", club_id);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * onResume also runs right after onCreate, so on a first start with network two requests go
	 * out. Unlike onCreate, there is no network check here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Another screen (a member's club list) may have stored its club: the settings act on this one.
		SharedPreferencesUtil.saveStringData(getApplicationContext(), "club_id", club_id);
		// Refetching on every resume refreshes role, follow state and header after returning from
		// settings, join or login.
		initData();
	}
}
