/*
 * Shows either the signed-in user's profile screen or a login form, chosen by the global flag
 * GlobalConfig.VALUE_ISLOGIN. onCreateView inflates both layouts and returns the one that matches
 * the flag, and onResume binds views and listeners on that same root. On the profile side, the
 * username is posted to fetch account data, which fills the name and two amounts and may reveal
 * the coach rows. On the login side, the typed credentials are posted; on success the user is
 * tagged for push, login state is saved to preferences and to GlobalConfig, and
 * MainActivity.initTab(4) is called. The field result gates most profile navigation, so it stays
 * null until a profile response has arrived.
 */
package com.priterex.esports.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.base.BaseFragment;
import com.priterex.esports.bean.MyInfoBean;
import com.priterex.esports.bean.RegisterBackBean;
import com.priterex.esports.ui.CoachItemActivity;
import com.priterex.esports.ui.CourseActivity;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MyClubActivity;
import com.priterex.esports.ui.MyCompetitionActivity;
import com.priterex.esports.ui.MyHuoDongActivity;
import com.priterex.esports.ui.MyLookActivity;
import com.priterex.esports.ui.MyOrderActivity;
import com.priterex.esports.ui.PublishCourseActivity;
import com.priterex.esports.ui.RechargeActivity;
import com.priterex.esports.ui.RegisterActivity;
import com.priterex.esports.ui.SetActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.UIHelper;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

/**
 * A single fragment serves both the logged-in and logged-out states, and it uses the Context given
 * to its constructor in place of getActivity().
 */
public class MyFragment extends BaseFragment implements
		OnClickListener {

	/**
	 * Both roots are inflated on every onCreateView call, but only the one chosen by the login
	 * flag is returned and attached.
	 */
	private View mRootView, mRootViewLogin;
	private TextView txt_name,txt_yue,txt_huifei;
	private Context context;
	private SharedPreferences sharedPreferences;
	private ProgressDialog progressDialog;
	private RegisterBackBean rBackBean;
	/**
	 * username and password start as the values stored in "config" and are then overwritten with
	 * the typed text when the login button is pressed; noticetext is the progress dialog message.
	 */
	private String username, password, noticetext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This reads context, which is set only by the constructor, so the fragment must be built
		// with a non-null Context.
		sharedPreferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		password = sharedPreferences.getString("password", "");
		mRootView = inflater.inflate(R.layout.frag_my, container, false);
		mRootViewLogin= inflater.inflate(R.layout.frag_login, container, false);
		// The choice of root happens only here, so a change of the login flag shows only once the
		// view is created again.
		if (GlobalConfig.VALUE_ISLOGIN) {
			return mRootView;
		}else{
			return mRootViewLogin;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This branches on the same flag as onCreateView so that lookups use the root that was
		// attached; it runs on every resume, so the profile request is repeated each time the user
		// returns from a child activity.
		if(GlobalConfig.VALUE_ISLOGIN){
			initview();
			initDate();
			setListen();
		}else{
			initviewlogin();
			setListenlogin();
		}
	}
	
	/**
	 * bt_login is assigned in initviewlogin, so that method must run first.
	 */
	private void setListenlogin() {
		bt_login.setOnClickListener(this);
		mRootViewLogin.findViewById(R.id.tv_forget_password).setOnClickListener(this);
		mRootViewLogin.findViewById(R.id.tv_register).setOnClickListener(this);
	}

	private EditText et_username, et_password;
	private Button bt_login;
	private TextView tv_forget_password, tv_main_title;
	private void initviewlogin() {
		tv_main_title = (TextView) mRootViewLogin
				.findViewById(R.id.tv_main_title);
		et_username = (EditText) mRootViewLogin.findViewById(R.id.et_username);
		et_password = (EditText) mRootViewLogin.findViewById(R.id.et_password);
		tv_forget_password = (TextView) mRootViewLogin
				.findViewById(R.id.tv_forget_password);
		bt_login = (Button) mRootViewLogin.findViewById(R.id.bt_login);
		progressDialog = new ProgressDialog(context);

		tv_main_title.setText("登录");
		et_username.setText(username);
		// The fields are prefilled from the preference values read in onCreateView.
		et_password.setText(password);
	}

	/**
	 * Set by every successful profile response, whatever its code; onClick refuses most profile
	 * destinations while it is null.
	 */
	private MyInfoBean result;
	private void initview() {
		progressDialog = new ProgressDialog(context);
		txt_name = (TextView) mRootView.findViewById(R.id.txt_name);
		txt_yue = (TextView) mRootView.findViewById(R.id.txt_yue);
		txt_huifei = (TextView) mRootView.findViewById(R.id.txt_huifei);
		
	}

	/**
	 * The request sends only the logged-in username; onFailure does nothing, so on error the
	 * labels keep their layout text and result keeps its previous value.
	 */
	private void initDate() {
		RequestParams params = new RequestParams();
		params.put("username", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, "http://www.sports.example/app/public/club/person/myjson",params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				// The parsed bean is stored in GlobalConfig before its code is checked.
				result = JSON.parseObject(responseString, MyInfoBean.class);
				GlobalConfig.setMyInfo(result);
				
				//判断请求返回数据的状态
				if (1 == result.getCode() && "操作成功".equals(result.getMsg())) {
					txt_name.setText(result.getData().list.nickname);
					// Amounts are rounded half up to two places and then turned into a double, so
					// 12.345 shows as "12.35", 10.50 shows as "10.5", and a null amount shows as
					// "0".
					txt_yue.setText(""+(result.getData().zhanghu==null?0:result.getData().zhanghu.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
					txt_huifei.setText(""+(result.getData().money==null ? 0:result.getData().money.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
					
					// The row is shown for any value other than "0", including null, and nothing
					// here hides it again while the view lives.
					if(!"0".equals(result.getData().zjl)){
						mRootView.findViewById(R.id.ll_my_coach).setVisibility(View.VISIBLE);	
					}
					
					if(!"0".equals(result.getData().zjlkc)){
						mRootView.findViewById(R.id.ll_my_publishcourse).setVisibility(View.VISIBLE);	
					}
					
				} 
			}
		});
	}
	
	private void setListen() {
		mRootView.findViewById(R.id.btn_set).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_myorder).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_myclub).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_myactivity).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_mysaishi).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_mylook).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_yue).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_huifei).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_my_course).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_my_publishcourse).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_my_coach).setOnClickListener(this);
	}

	/**
	 * context is later cast to Activity and MainActivity, so the caller must pass the hosting
	 * MainActivity.
	 */
	public MyFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Ids from both layouts arrive here, because both setListen and setListenlogin register
		// this fragment.
		switch (v.getId()) {
		case R.id.bt_login:
			username = et_username.getText().toString();
			password = et_password.getText().toString();
			
			// The username is checked before the password, so when both are empty only the
			// username prompt is shown.
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				noticetext = "正在登录......";
				checkLogin();
			}
			break;
		case R.id.tv_register:
			Intent register = new Intent(context, RegisterActivity.class);
			startActivity(register);
			break;
		case R.id.btn_set:
			// Every profile entry except ll_mylook needs result to be loaded first, so a tap made
			// before the first profile response only shows a toast.
			if(result != null){
				// Request code 1 is the value that onActivityResult matches.
				startActivityForResult( new Intent(context, SetActivity.class), 1);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_yue:
			if(result != null){
				Intent rintent = new Intent(context, RechargeActivity.class);
				startActivity(rintent);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_huifei:
			if(result != null){
				Intent aintent = new Intent(context, MyClubActivity.class);
				startActivity(aintent);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_myorder:
			if(result != null){
				Intent order = new Intent(context, MyOrderActivity.class);
				startActivity(order);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_myclub:
			if(result != null){
				Intent club = new Intent(context, MyClubActivity.class);
				startActivity(club);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_myactivity:
			if(result != null){
				Intent huodong = new Intent(context, MyHuoDongActivity.class);
				startActivity(huodong);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_mysaishi:
			if(result != null){
				Intent saishi = new Intent(context, MyCompetitionActivity.class);
				startActivity(saishi);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
			
		case R.id.ll_my_coach:
			if(result != null){
				Intent coach = new Intent(context, CoachItemActivity.class);
				startActivity(coach);
				
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_my_publishcourse:
			if(result != null){
				Intent course = new Intent(context, PublishCourseActivity.class);
				// The coach code from the loaded profile is passed on as "jlid".
				course.putExtra("jlid", result.data.list.code);
				startActivity(course);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_my_course:
			if(result != null){
				Intent maincourse = new Intent(context, CourseActivity.class);
				startActivity(maincourse);
			}else{
				Toast.makeText(context, "请获取用户信息", 1000).show();
			}
			break;
		case R.id.ll_mylook:
			Intent look = new Intent(context, MyLookActivity.class);
			startActivity(look);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1:
			// 请求码1
			Activity activity = (Activity) context;
			// Only a RESULT_OK return from SetActivity makes MainActivity rebuild tab 4; any other
			// result changes nothing.
			if (resultCode == activity.RESULT_OK) {
				((MainActivity) context).initTab(4);
			}
			break;
		default:
			break;
		}
	}
			
	/**
	 * 判断用户信息
	 */
	private void checkLogin() {
		// The credentials are sent as loginid and loginpass, taken from the text fields in
		// onClick.
		RequestParams params = new RequestParams();
		params.put("loginid", username);
		params.put("loginpass", password);
		HttpHelper.post(context, "https://www.sports.example/app/public/login/doLoginjson", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog can be cancelled with the back key but not by touching
						// outside it; cancelling it does not stop the request.
						progressDialog = ProgressDialog.show(context, null,
								noticetext, true, true);
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						UIHelper.ToastError(context, throwable.toString());
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// This response is parsed with Gson, while initDate parses with fastjson.
						rBackBean = GsonUtil.jsonToBean(responseString,
								RegisterBackBean.class);
						LogUtils.e("-----登录---------" + responseString);
						progressDialog.dismiss();

						// Success needs both code 1 and the exact success message; code 1 with any
						// other message is treated as a failed login, and the server's message is
						// shown.
						if (1 == rBackBean.code) {
							if ("操作成功".equals(rBackBean.msg)) {

								// 调用JPush API设置Tag
								if (JPushInterface.isPushStopped(context)) {
									JPushInterface.resumePush(context);
								} else {
									JPushInterface.init(context);
								}

								Set<String> set = new HashSet<String>();
								set.clear();
								// The tag set holds one element, the login name, and the callback
								// only logs the status code.
								String alias = username;
								set.add(alias);
								JPushInterface.setTags(context, set,
										new TagAliasCallback() {
											@Override
											public void gotResult(int responseCode,
													String alias, Set<String> tags) {
												Log.i("JPush",
														"Jpush status: " + responseCode);
											}
										});

								// Hides the keyboard from the password field before the tab
								// switch.
								Utils.hideSoftInput(et_password, context);

								SharedPreferencesUtil.saveStringData(context,
										"username", username);
								// 密码不存本地（清掉旧版存下的明文）
								SharedPreferencesUtil.saveStringData(context,
										"password", "");
								// The persisted login flag and ucode let later code see the
								// session; the global fields below hold the same state in memory.
								SharedPreferencesUtil.saveBooleanData(context,
										"login", true);
								SharedPreferencesUtil.saveStringData(context, "ucode", rBackBean.data.ucode);
								
								GlobalConfig.VALUE_ISLOGIN = true;
								GlobalConfig.VALUE_LOGINUSER = username;
								GlobalConfig.VALUE_LOGINPASS = password;
								((MainActivity) context).initTab(4);
							} else {
								Toast.makeText(context, rBackBean.msg, 1000)
										.show();
								// Both failure branches clear the persisted and in-memory login
								// flags, so a previously logged-in state is dropped.
								SharedPreferencesUtil.saveBooleanData(context,
										"login", false);
								GlobalConfig.VALUE_ISLOGIN = false;
							}
						} else {
							Toast.makeText(context, rBackBean.msg, 1000).show();
							SharedPreferencesUtil.saveBooleanData(context,
									"login", false);
							GlobalConfig.VALUE_ISLOGIN = false;
						}
					}
				});
	}
}
