/*
 * Signs a user in. onCreate prefills the account fields from the "config" preferences, and the
 * login button checks the network and the input before checkLogin posts the account and password
 * to the portal's JSON login endpoint. A successful response starts or resumes JPush and tags the
 * device with the username. It then records the logged-in state in shared preferences and
 * GlobalConfig, and leaves according to the "where" extra read at creation. Any other response, or
 * a network failure, marks the user as logged out.
 */
package com.priterex.esports.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.RegisterBackBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.SharedPreferencesUtil;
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

import java.util.HashSet;
import java.util.Set;

/**
 * @function 登录界面
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity {
	@ViewInject(R.id.et_username)// 账号
	private EditText et_username;
	@ViewInject(R.id.et_password)// 密码
	private EditText et_password;
	@ViewInject(R.id.bt_login)// 登录
	private Button bt_login;
	@ViewInject(R.id.tv_forget_password)// 忘记密码
	private TextView tv_forget_password;
	
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_main_title)// 标题
	private TextView tv_main_title;
	private ProgressDialog progressDialog;

	/** 获取控件中的内容 */
	private String username, password, noticetext;

	/** 登录返回数据 */
	private RegisterBackBean rBackBean;
	
	/**
	 * Routing code from the "where" extra, 0 when absent. After login, 1 opens CoachAddActivity, 2
	 * returns the user code as a result, and any other value returns a plain RESULT_OK.
	 */
	int where;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		MyApplication.getInstance().addActivity(this);
		// Fills the @ViewInject fields and binds the @OnClick handler, so it must run after
		// setContentView and before any injected view is used.
		ViewUtils.inject(this);
		where = getIntent().getIntExtra("where", 0);
		/** 进度提升条 */
		progressDialog = new ProgressDialog(this);
		tv_main_title.setText("登录");
		iv_back.setVisibility(View.VISIBLE);
		// Both fields fall back to empty text when the key is missing from the "config" file.
		et_username.setText(this.getSharedPreferences("config", Context.MODE_PRIVATE).getString("username", ""));
		et_password.setText(this.getSharedPreferences("config", Context.MODE_PRIVATE).getString("password", ""));
	}

	/**
	 * 监听点击事件
	 * @param v
	 */
	@OnClick({ R.id.bt_login, R.id.tv_register, R.id.iv_back, R.id.tv_forget_password })
	private void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			// Stored in fields rather than passed as arguments, because checkLogin and its
			// callback read username and password from here.
			username = et_username.getText().toString();
			password = et_password.getText().toString();
			// Input is validated only when a network is available. The empty-field branches break
			// out of the switch, so no request is sent.
			if (NetworkUtils.isNetWorkAvalible(LoginActivity.this)) {
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(getApplicationContext(), "请输入用户名",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(getApplicationContext(), "请输入密码",
							Toast.LENGTH_SHORT).show();
					break;
				}
				noticetext = "正在登录......";
				checkLogin();
				break;
			} else {
				Toast.makeText(LoginActivity.this, "网络未连接", 1000).show();
			}
			break;
		case R.id.tv_register:
			/** 去固定的注册界面 */
			Intent intent = new Intent(getApplicationContext(),
					RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @funtion 网络交互,登录操作 
	 */
	private void checkLogin() {
		/** 进度条 */
		progressDialog = ProgressDialog.show(LoginActivity.this, null,
				noticetext, true, true);
		// The dialog is indeterminate and can be cancelled with back but not by touching outside.
		// Cancelling only closes it; the request keeps running.
		progressDialog.setCanceledOnTouchOutside(false);
		/** 用xUtils方式获取网络数据，post请求 */
		HttpUtils httpUtils = new HttpUtils();
		/** 添加参数 */
		RequestParams params = new RequestParams();
		// The form fields loginid and loginpass carry the typed text unchanged.
		params.addBodyParameter("loginid", username);
		params.addBodyParameter("loginpass", password);
		/** 发送请求回调登录数据 */
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.sports-portal.example/portal/public/login/doLoginjson", params,
				new RequestCallBack<String>() {
			// Holds the result intent built only in the where == 2 branch.
			private Intent intent;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Success needs both code 1 and the exact success message in msg. Any other
				// combination shows msg as a toast and resets the login flag.
				rBackBean = GsonUtil
						.jsonToBean(responseInfo.result,
								RegisterBackBean.class);
				LogUtils.e("-----登录---------" + responseInfo.result);
				if (1 == rBackBean.code) {
					if ("操作成功".equals(rBackBean.msg)) {
						// Resumes push if it was stopped and initialises it otherwise, so push is
						// active before the tags are set.
						if (JPushInterface
								.isPushStopped(getApplicationContext())) {
							JPushInterface
							.resumePush(getApplicationContext());
						} else {
							JPushInterface.init(getApplicationContext());
						}
						Set<String> set = new HashSet<String>();
						set.clear();
						// The tag set holds only the username, so pushes can target this account.
						set.add(username);
						JPushInterface.setTags(getApplicationContext(),
								set, new TagAliasCallback() {
							@Override
							public void gotResult(int responseCode,
									String alias, Set<String> tags) {
								Log.i("JPush", "Jpush status: "
										+ responseCode);
							}
						});
						/** 保存到本地xml文件 */
						SharedPreferencesUtil.saveStringData(getApplicationContext(), "username", username);
						SharedPreferencesUtil.saveStringData(getApplicationContext(), "ucode", rBackBean.data.ucode);
						// The saved password is overwritten with empty text, so the plain password
						// is kept only in GlobalConfig for this process.
						SharedPreferencesUtil.saveStringData(getApplicationContext(), "password", ""); // 密码不存本地
						SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "login", true);
						GlobalConfig.VALUE_ISLOGIN = true;
						GlobalConfig.VALUE_LOGINUSER = username;
						GlobalConfig.VALUE_LOGINPASS = password;
						// For example, where == 2 returns RESULT_OK with "usercode" set to
						// data.ucode, and where == 0 returns RESULT_OK with no data.
						if(where == 1){
							startActivity(new Intent(getApplicationContext(), CoachAddActivity.class));
							finish();
						}else if(where == 2){
							intent = new Intent();
							intent.putExtra("usercode", rBackBean.data.ucode);
							setResult(Activity.RESULT_OK, intent);
							finish();							
						}else{
							setResult(Activity.RESULT_OK);
							finish();
						}
					} else {
						Toast.makeText(LoginActivity.this, rBackBean.msg, Toast.LENGTH_SHORT)
						.show();
						SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "login", false);
						GlobalConfig.VALUE_ISLOGIN = false;
					}
				} else {
					Toast.makeText(LoginActivity.this, rBackBean.msg, Toast.LENGTH_SHORT)
					.show();
					SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "login", false);
					GlobalConfig.VALUE_ISLOGIN = false;
				}
				// Dismissed after every response branch, so the dialog does not stay up once a
				// reply arrives.
				progressDialog.dismiss();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure no message is shown; only the dialog closes and the login state is
				// reset.
				progressDialog.dismiss();
				/** 标记为未登录状态 */
				SharedPreferencesUtil.saveBooleanData(
						getApplicationContext(), "login", false);
				GlobalConfig.VALUE_ISLOGIN = false;
			}
				});
	}
}
