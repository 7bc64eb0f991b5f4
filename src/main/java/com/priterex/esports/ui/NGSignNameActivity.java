/*
 * Shows an event's sign-up web page inside a WebView, with a title bar and a back button. The page
 * address is built from the bmlj path passed in the intent, the stored ucode as user name and the
 * ngId extra as ssid. Links that leave the app's own site open in an outside app, and pages get an
 * "appios" object whose methods can close this screen or start payment with an order string.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NGSignNameActivity extends Activity implements
		View.OnClickListener {
	@ViewInject(R.id.wv_ngsignname)
	private WebView wv_ngsignname;
    private WebSettings settings;
    @ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;
    @ViewInject(R.id.iv_back)
	private ImageView iv_back;
	/**
	 * ssid and bmlj come from the intent extras named "ngId" and "bmlj", which the event detail
	 * screen supplies.
	 */
	private String ssid;
	private String bmlj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ngsignname);
        MyApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        ssid=getIntent().getStringExtra("ngId");
        bmlj=getIntent().getStringExtra("bmlj");
        tv_main_title.setText("赛事报名");
        // The user code saved in shared preferences, with an empty string returned when none has
        // been stored.
        String ucode=SharedPreferencesUtil.getStringData(getApplicationContext(), "ucode", "");
        settings = wv_ngsignname.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
    	wv_ngsignname.setWebViewClient(new ExampleWebViewClient());
        wv_ngsignname.setWebChromeClient(new WebChromeClient());
        // The path from bmlj is placed directly after the site base, and the user code and event
        // id go in as query parameters.
        wv_ngsignname.loadUrl("https://www.sportsapp.example/etiyu"+bmlj+"?username="+ucode+"&ssid="+ssid);
        MJavascriptInterface mJavascriptInterface = new MJavascriptInterface();
        wv_ngsignname.addJavascriptInterface(mJavascriptInterface, "appios");
    }
	
	@Override
	public void onClick(View v) {
		finish();
	}
	private class ExampleWebViewClient extends WebViewClient {
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
			// When a certificate error happens the load is cancelled, so the page is not shown.
			handler.cancel();
		}
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return false;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 报名页面以外的链接交给浏览器打开，不带appios接口
			if (url.startsWith("https://www.sportsapp.example/")) {
				return false;
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view,url);
			LogUtils.e("----------url-----------" + url);
			// 通过javascript隐藏头尾栏
			String actionurl = url.substring(url.lastIndexOf("/") + 1);
			if ("toHfmlsbmqr".equals(actionurl)) {
					
				  wv_ngsignname.loadUrl("javascript:hiddlehear()");
    			
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
    public  class MJavascriptInterface {
    	@JavascriptInterface
		public void back() {
			LogUtils.e("----------点击返回-----------");
			finish();
		}
    	@JavascriptInterface
		public void payAction(String orderString) {
    		LogUtils.e("----------orderString-----------" + orderString);
			Intent intent=new Intent(getApplicationContext(), PayMoneyActivity.class);
			intent.putExtra("orderString", orderString);
			startActivity(intent);
		}
	}
}
