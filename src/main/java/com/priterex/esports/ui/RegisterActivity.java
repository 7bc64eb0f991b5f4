/*
 * Registration screen that collects a phone number, an SMS code, a password typed twice, a gender
 * and a user name. The send-code button checks the phone number, locks itself behind a 60-second
 * countdown and posts the number, storing the parsed reply in rBean. The commit button runs its
 * checks in a fixed order and then posts the form, but only once rBean holds data from a code
 * request. A successful reply with the expected code and message closes the screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.bean.RegisterBackBean;
import com.priterex.esports.bean.RegisterCodeBean;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterActivity extends Activity {
	@ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.et_register_tel)
	private EditText et_register_tel;
	@ViewInject(R.id.bt_send_code)
	private Button bt_send_code;
	@ViewInject(R.id.et_getcode)
	private EditText et_getcode;
	@ViewInject(R.id.et_setpw)
	private EditText et_setpw;
	@ViewInject(R.id.et_ensurepw)
	private EditText et_ensurepw;
	@ViewInject(R.id.rg_sex)
	private RadioGroup rg_sex;
	@ViewInject(R.id.et_register_username)
	private EditText et_register_username;

	/**
	 * A new timer is made for each code request, and a request can only start while the button is
	 * clickable.
	 */
	private CountDown countDown;
	private HttpUtils httpUtils;
	/**
	 * Null until a code request succeeds; each later success replaces it. The commit branch reads
	 * both this object and its data.
	 */
	private RegisterCodeBean rBean;
	/**
	 * Stays empty until a radio button is checked, and the commit branch refuses to register while
	 * it is empty.
	 */
	private String sex = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// Adds this screen to the application-wide activity list kept by MyApplication.
		MyApplication.getInstance().addActivity(this);
		// This must come after setContentView so the annotated views exist, and before the views
		// are used on the next lines; it also wires the @OnClick handler.
		ViewUtils.inject(this);
		tv_main_title.setText("注册新账号");
		iv_back.setVisibility(View.VISIBLE);
		rg_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id other than the two buttons leaves sex unchanged.
				switch (checkedId) {
				case R.id.rb_man:
					sex = "男";
					break;
				case R.id.rb_woman:
					sex = "女";
					break;
				}
			}
		});

	}
	/**
	 * xUtils calls this for the back, send-code and commit views; the branch is chosen by the
	 * clicked view's id.
	 */
	@OnClick({R.id.iv_back, R.id.bt_send_code, R.id.bt_chaggepsw_commit})
	private void Click(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.iv_back:
			finish();
			break;
		//验证码获取
		case R.id.bt_send_code:
			if (TextUtils.isEmpty(et_register_tel.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Utils.isPhoneNum(et_register_tel.getText().toString())) {
				// An invalid number is cleared so the user retypes it.
				et_register_tel.setText("");
				Toast.makeText(getApplicationContext(), "请输入合法手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// 60000 ms in total with 1000 ms ticks, so the label counts down one second at a time
			// until onFinish.
			countDown = new CountDown(60000, 1000);
			countDown.start();
			bt_send_code.setBackgroundResource(R.drawable.getcode_graybg);
			// This blocks repeat requests during the countdown; CountDown.onFinish makes the
			// button clickable again.
			bt_send_code.setClickable(false);
			httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", et_register_tel.getText().toString());
			httpUtils.send(HttpMethod.POST, "http://api.sportsreg.example/etiyu/public/hygl/getCheckMsg",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The reply is parsed and kept for the commit step, which later reads
							// the phone number from it.
							rBean = GsonUtil.jsonToBean(responseInfo.result, RegisterCodeBean.class);
						}							
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
			break;
		//注册点击事件
		case R.id.bt_chaggepsw_commit:
			// The first check that fails shows its toast and returns. The length and
			// letter-and-digit rules are applied to the confirmation field, so for example
			// "abc12345" passes both.
			if (TextUtils.isEmpty(et_register_username.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}else if (TextUtils.isEmpty(et_setpw.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			} else if (et_ensurepw.getText().toString().length()<8){
				Toast.makeText(getApplicationContext(), "密码至少为8长度", Toast.LENGTH_SHORT).show();
				return;
			} else if (!isShuZiHeZiMu(et_ensurepw.getText().toString())) {
				Toast.makeText(getApplicationContext(), "密码不符合规范", Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(et_ensurepw.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
				return;
			} else if (!et_setpw.getText().toString().equals(et_ensurepw.getText().toString())) {
				Toast.makeText(getApplicationContext(), "密码不相同", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(sex)) {
				Toast.makeText(getApplicationContext(), "你还没选择性别", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(et_getcode.getText().toString())) {
				Toast.makeText(getApplicationContext(), "你还没输入验证码", Toast.LENGTH_SHORT).show();
				return;
			} else if(rBean == null || rBean.data == null) {
				// 未获取验证码时也视为验证码不正确（验证码由服务器核对）
				Toast.makeText(getApplicationContext(), "你输入的验证码不正确", Toast.LENGTH_SHORT).show();
				// Clears the code field so a fresh code can be typed.
				et_getcode.setText("");
				return;
			} else if(et_ensurepw.getText().toString().equals(et_setpw.getText().toString())) {
				httpUtils = new HttpUtils();
				RequestParams params2 = new RequestParams();
				// The phone number comes from the code reply, not from the text field, so editing
				// the field after requesting a code does not change the number sent here.
				params2.addBodyParameter("phone", rBean.data.phone);
				params2.addBodyParameter("clientname", et_register_username.getText().toString());
				params2.addBodyParameter("passwordstr", et_setpw.getText().toString());
				params2.addBodyParameter("userxb", sex);
				params2.addBodyParameter("usersources", "4"); 
				params2.addBodyParameter("checkcode", et_getcode.getText().toString());
				httpUtils.send(HttpMethod.POST, "https://api.sportsreg.example/etiyu/public/hygl/hyregjson",
						params2, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								RegisterBackBean rBackBean = GsonUtil.jsonToBean(responseInfo.result, RegisterBackBean.class);
								// The screen closes only when code is 1 and msg equals the success
								// text. Any other reply shows the server's msg and keeps the form.
								if (1 == rBackBean.code) {
									if("操作成功".equals(rBackBean.msg)) {
										Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
										finish();
									} else {
										Toast.makeText(getApplicationContext(), rBackBean.msg, Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getApplicationContext(), rBackBean.msg, Toast.LENGTH_SHORT).show();
								}
								
							}							
							@Override
							public void onFailure(HttpException error, String msg) {
								
							}
						});
			} else {
				Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
	}

	/**
	 * 倒计时
	 * 
	 */
	public class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Restores the active background and makes the button usable again for another
			// request.
			bt_send_code.setBackgroundResource(R.drawable.getcode_bg);
			bt_send_code.setClickable(true);
			bt_send_code.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Reasserted on every tick so the button stays locked for the whole countdown.
			bt_send_code.setClickable(false);
			// Integer division drops the remainder: 59500 ms remaining shows as "59秒".
			bt_send_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 匹配数字和字母
	 * 
	 * @param str
	 * @return boolean
	 */
	private boolean isShuZiHeZiMu(String str) {

		// Returns true only if the string has at least one digit and at least one letter. Other
		// characters are ignored, so "abc12345!" passes. An empty string returns false, and
		// Character.isLetter also accepts non-Latin letters, so "密码1" passes.
		boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
		boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				isDigit = true;
			}
			if (Character.isLetter(str.charAt(i))) {
				isLetter = true;
			}
		}
		return isDigit && isLetter;
	}
	
}
