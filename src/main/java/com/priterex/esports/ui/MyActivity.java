/*
 * Shows the signed-in user's page: the title, an ID line filled from GlobalConfig.VALUE_LOGINUSER,
 * a settings button, a notices entry, a back arrow and a logout button, all routed through
 * onClick. Tapping settings posts the username to the server. Any parsed reply is stored with
 * GlobalConfig.setMyInfo, and SetActivity opens for result with request code 1 only when the reply
 * carries code 1 and the exact success message. When SetActivity returns RESULT_OK, this screen
 * passes RESULT_OK to its own caller, finishes and opens LoginActivity. Logout clears both the
 * saved and the in-memory login flags, stops push and opens LoginActivity.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.bean.MyInfoBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.UIHelper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 我的页面
 */
public class MyActivity extends Activity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	private Context context=this;
	/**
	 * Written only by the getdata callback and then handed to GlobalConfig.setMyInfo, where
	 * MyCompetitionActivity later reads the member code from it.
	 */
	private MyInfoBean result;//信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my);
		initView();
		initdata();
		setListen();
	}

	/**
	 * 找控件
	 */
	private void initView() {
		progressDialog = new ProgressDialog(getApplicationContext());
		TextView tv_main_title=(TextView) findViewById(R.id.tv_main_title);
		TextView tv_search_back=(TextView) findViewById(R.id.tv_search_back);
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_search_back.setOnClickListener(this);
		TextView shenfenzheng=(TextView) findViewById(R.id.shenfenzheng);
		// The ID line shows the same global login value that getdata later sends as "username".
		shenfenzheng.setText("身份证号:"+GlobalConfig.VALUE_LOGINUSER);
		tv_main_title.setText("我的");
		// The header's search-back text view is reused as the settings button: it is relabelled
		// here, made visible, and its click runs getdata instead of going back.
		tv_search_back.setText("设置");
		tv_search_back.setVisibility(View.VISIBLE);
	}

	
	private void initdata() {
	
	}

	/**
	 * 设置监听
	 */
	private void setListen() {
		findViewById(R.id.ll_tongzhi).setOnClickListener(this);
		findViewById(R.id.bt_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search_back:
			// Settings is not opened directly; the profile is fetched first, so GlobalConfig's
			// stored info is refreshed before SetActivity starts.
			getdata();
			break;
		case R.id.ll_tongzhi:
			intent = new Intent(this, MessagesActivity.class);
			startActivity(intent);
			break;
			case R.id.bt_exit:// 退出
				intent = new Intent(getApplicationContext(), LoginActivity.class);
				// Both the persisted "login" flag and GlobalConfig.VALUE_ISLOGIN are cleared
				// before LoginActivity starts, and finish then drops this screen from the back
				// stack.
				SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "login", false);
				GlobalConfig.VALUE_ISLOGIN = false;
				JPushInterface.stopPush(context);
				startActivity(intent);
				finish();
				break;

		}
	}
	//获取数据
		private void getdata() {
				RequestParams params = new RequestParams();
				params.put("username", GlobalConfig.VALUE_LOGINUSER);
				HttpHelper.post(context,
						"http://www.clubsite.example/app/public/club/person/myjson",
						params, new TextHttpResponseHandler() {
							@Override
							public void onStart() {
							}
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String responseString) {
								LogUtils.e("-----登录---------" + responseString);
								try {
									// Any parse exception is turned into null, so one null check
									// covers every unusable body.
									result = JSON.parseObject(responseString,
											MyInfoBean.class);
								} catch (Exception e) {
									result = null;
								}
								if (result == null) {// 空的或不是JSON的回复
									UIHelper.ToastError(context, "获取会员信息失败");
									return;
								}
								// The info is stored before the code is checked, so a reply with
								// an error code still replaces GlobalConfig's stored info.
								GlobalConfig.setMyInfo(result);
								//获取会员信息成功
								if (1 == result.getCode()
										&& "操作成功".equals(result.getMsg())) {
									Intent intent=new Intent(context,
											SetActivity.class);
									startActivityForResult(intent, 1);
								} else {
									Toast.makeText(context, result.getMsg(), 1000)
											.show();
								}
							}
							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								UIHelper.ToastError(context, throwable.toString());
							}
						});
			}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Only the SetActivity launch (request code 1) is handled, and a cancelled result
			// leaves this screen as it is.
			if (requestCode == 1) 
			{
				if (resultCode == RESULT_OK)
				{
					// The result is set before finish so the caller receives RESULT_OK, and the
					// login screen is then started on top.
					setResult(RESULT_OK);
					finish();
					startActivity(new Intent(context, LoginActivity.class));
				}
			}
		}
		
}
