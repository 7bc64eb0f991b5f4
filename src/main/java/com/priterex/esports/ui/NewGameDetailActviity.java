/*
 * Shows an event's details, all taken from intent extras: title, time, an HTML body and a sign-up
 * state code. The state code sets the sign-up button's label, background and whether it can be
 * clicked. The HTML body is parsed on a worker thread whose image getter downloads each image, and
 * the result goes to MyHandler, which puts it in the content view only if the activity still
 * exists. When signed in, tapping sign-up opens NGSignNameActivity with the event id and sign-up
 * path; otherwise it opens the login screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.utils.GlobalConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class NewGameDetailActviity extends Activity {

	@ViewInject(R.id.tv_ngd_title)
	private TextView tv_ngd_title;
	@ViewInject(R.id.tv_ngd_time)
	private TextView tv_ngd_time;
	@ViewInject(R.id.tv_ngd_content)
	private TextView tv_ngd_content;
	@ViewInject(R.id.tv_ngd_gotosign)
	private TextView tv_ngd_gotosign;
	private String ng_Id;
	/**
	 * Sign-up state code passed as a string: "0" not started, "1" open, "2" closed.
	 */
	private String isbmjz;
    
    private String title;
    private String time;
    private String nr;
    private String bmlj;
    @ViewInject(R.id.rl_ngd_sign)
	private RelativeLayout rl_ngd_sign;
    @ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;
    @ViewInject(R.id.iv_back)
	private ImageView iv_back;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvity_ngdetail);
		MyApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		tv_main_title.setText("赛事介绍");
		iv_back.setVisibility(View.VISIBLE);
		// 获取传递过来的比赛id
		ng_Id = getIntent().getStringExtra("ngId");
		bmlj=getIntent().getStringExtra("bmlj");
		title = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");
		nr = getIntent().getStringExtra("nr");
		isbmjz=getIntent().getStringExtra("isbmjz");
		// Only "1" leaves the button clickable; "2" shows it as closed, and "0", a missing value
		// or any other value shows it as not started.
		if("0".equals(isbmjz)){
			//isbmjz：0未开始 1开始 2结束
			tv_ngd_gotosign.setText("未开始");
			rl_ngd_sign.setBackgroundResource(R.drawable.join_club_bg);
			// This runs after ViewUtils.inject has attached the click listener, and attaching a
			// listener makes a view clickable, so the setClickable calls here must come after the
			// injection to take effect.
			rl_ngd_sign.setClickable(false);
		}else if("1".equals(isbmjz)){
			tv_ngd_gotosign.setText("我要报名");
			rl_ngd_sign.setBackgroundResource(R.drawable.sign_name_bg);
			rl_ngd_sign.setClickable(true);
		}else if("2".equals(isbmjz)){
			tv_ngd_gotosign.setText("已截止");
			rl_ngd_sign.setBackgroundResource(R.drawable.button_huodongend);
			rl_ngd_sign.setClickable(false);
		}else{
			tv_ngd_gotosign.setText("未开始");
			rl_ngd_sign.setBackgroundResource(R.drawable.join_club_bg);
			rl_ngd_sign.setClickable(false);
		}
		tv_ngd_title.setText(title);
		tv_ngd_time.setText(time);

		// Lets a long event body scroll inside its TextView.
		tv_ngd_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		final MyHandler myHandler = new MyHandler(this);

		// Parsing happens off the main thread because the image getter opens network streams for
		// each image in the body.
		Thread t = new Thread(new Runnable() {
			final Message msg = Message.obtain();

			@Override
			public void run() {
				Html.ImageGetter imageGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {

						Drawable drawable = null;
						URL url;
						try {
							// Each image source is fetched as a URL; when the URL is malformed or
							// the read fails, the exception is printed and null is returned for
							// that image.
							url = new URL(source);

							drawable = Drawable.createFromStream(
									url.openStream(), null);
							if (drawable != null) {
								// A Drawable has empty bounds until they are set, so its intrinsic
								// size is used to make it take up space in the text.
								drawable.setBounds(0, 0,
										drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return drawable;
					}
				};

				CharSequence content = Html.fromHtml(nr, imageGetter, null);
				// 0x101 is the only message code MyHandler acts on.
				msg.what = 0x101;
				msg.obj = content;
				myHandler.sendMessage(msg);
			}
		});
		t.start();

	}
	
	@OnClick({R.id.rl_ngd_sign,R.id.iv_back})
	private void Click(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_ngd_sign:
			// Signed-in users go to the sign-up page with the event id and sign-up path; everyone
			// else is sent to login first.
			if(GlobalConfig.VALUE_ISLOGIN){
				Intent intent = new Intent(getApplicationContext(),
						NGSignNameActivity.class);
				intent.putExtra("ngId", ng_Id);
				intent.putExtra("bmlj", bmlj);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 将解析好的赛事内容显示到界面上
	private static class MyHandler extends Handler {
		/**
		 * A weak reference lets a finished activity be freed even while the worker's message is
		 * still pending; handleMessage checks for null before it touches the view.
		 */
		WeakReference<NewGameDetailActviity> mActivity;

		public MyHandler(NewGameDetailActviity activity) {
			mActivity = new WeakReference<NewGameDetailActviity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NewGameDetailActviity theActivity = mActivity.get();
			if (msg.what == 0x101 && theActivity != null) {
				theActivity.tv_ngd_content.setText((CharSequence) msg.obj);
			}
			super.handleMessage(msg);
		}
	}

}
