/*
 * Loads one notice by the id passed as an intent extra and shows its title, publish time and HTML
 * body. The request goes through HttpHelper with an async text handler. onStart shows a progress
 * dialog, and both onSuccess and onFailure dismiss it before they update the views or report the
 * error.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends Activity {
	/**
	 * Holds the activity itself as the Context for the dialog, the toasts and the request.
	 */
	private Context context = this;
	private TextView tv_notice_title, tv_notice_time, tv_notice_content;
	private ProgressDialog progressDialog;
	/**
	 * Read from the extras before initdata runs, because the request parameter is taken from this
	 * field.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_noticedetail);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
		tv_notice_time = (TextView) findViewById(R.id.tv_notice_time);
		tv_notice_content = (TextView) findViewById(R.id.tv_notice_content);
		progressDialog = new ProgressDialog(context);
		tv_main_title.setText("通知详情");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id = getIntent().getStringExtra("id");
		// Requested only once, from onCreate; the screen does not refresh on resume.
		initdata();
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpHelper.post(context,
				"http://www.sports-portal.example/etiyu/public/wgw/hfsqyh/getXwByIdAjax",
				params, new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog.setMessage("获取通知中。。。");
						progressDialog.show();
						// Only outside touches are blocked; the dialog stays cancelable by the
						// back key.
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Checked because the dialog may already be gone, for example after the
						// back key cancelled it.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						JSONObject result = JSON.parseObject(responseString);
						// Code 1 and the exact success message are both required; otherwise the
						// server message is toasted and the views keep their layout text.
						if (1 == result.getIntValue("code") && "操作成功".equals(result.getString("msg"))) {
							JSONObject data = result.getJSONObject("data");
							tv_notice_title.setText(data.getString("bt"));
							tv_notice_time.setText(data.getString("fbsj"));
							String nr = data.getString("nr");
							// A missing nr field shows empty text instead of being passed to
							// Html.fromHtml.
							tv_notice_content.setText(nr == null ? "" : Html.fromHtml(nr));
						} else {
							Toast.makeText(context, result.getString("msg"), 1000).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Shows the throwable's toString, which carries the exception class and
						// its message.
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}
}
