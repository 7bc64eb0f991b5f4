/*
 * Shows a form where the user enters an ID number and taps a button to post it, with a fixed
 * "fbdw" value, to a remote endpoint. The button's click listener, set in initView, does all the
 * work. The reply is read as a string and only written to the log. initData does nothing.
 */
package com.priterex.esports.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.priterex.esports.R;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class ChaXunFragment extends BaseFragment{

	private ProgressDialog progressDialog;
	private Button bt_checkscore;
	private EditText et_idnumber;
	@Override
	public View initView(LayoutInflater inflater) {
		View frg_chauxn = inflater.inflate(R.layout.frg_chauxn, null);
		progressDialog = new ProgressDialog(context);
		bt_checkscore = (Button) frg_chauxn.findViewById(R.id.bt_checkscore);
		et_idnumber = (EditText) frg_chauxn.findViewById(R.id.et_idnumber);
		bt_checkscore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a zero-length field is blocked, and the user sees a short toast. Text made
				// only of spaces is not empty to TextUtils.isEmpty, so it is still sent.
				if(TextUtils.isEmpty(et_idnumber.getText().toString())){
					Toast.makeText(getActivity(), "请填写身份证号码", Toast.LENGTH_SHORT).show();
				}else{
					// The field text is read as the request is built, so the value sent is the one
					// present at click time. The callbacks run later, once the call finishes.
					OkHttpUtils.post().url("https://www.sports-portal.example/etiyu/public/wgw/hfsqyh/getResultByAjax")
					.addParams("cid", et_idnumber.getText().toString())
					.addParams("fbdw", "000000027")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onBefore(Request request, int id) {
						}
						
						@Override
						public void onResponse(String response, int id) {
							// The reply is only logged at error level; nothing is parsed or shown
							// to the user.
							LogUtils.e("-----response-------"+response);
							
						}
						
						@Override
						public void onError(Call call, Exception e, int id) {
						}
					});	
				}
			}
		});
		
		return frg_chauxn;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

}
