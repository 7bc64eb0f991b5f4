/*
 * Hosts two tab fragments in the fl_miniweb container and a message entry. MiniWebFragment is
 * shown at start, and the ll_miniweb and ll_chaxun tabs swap in a newly created MiniWebFragment or
 * ChaXunFragment. tv_message opens MessagesActivity. Every switch builds a new fragment instance,
 * so a tab's earlier state is not kept, and tapping the active tab reloads it.
 */
package com.priterex.esports.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.fragment.ChaXunFragment;
import com.priterex.esports.fragment.MiniWebFragment;

/**
 * 底部导航栏界面
 */
public class MiniWebActivity extends FragmentActivity implements OnClickListener {
	private FragmentManager supportFragmentManager;
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_miniweb);
		MyApplication.getInstance().addActivity(this);

		supportFragmentManager = getSupportFragmentManager();
		LinearLayout ll_miniweb = (LinearLayout) findViewById(R.id.ll_miniweb);
		LinearLayout ll_chaxun = (LinearLayout) findViewById(R.id.ll_chaxun);
		TextView tv_message = (TextView) findViewById(R.id.tv_message);

		ll_miniweb.setOnClickListener(this);
		ll_chaxun.setOnClickListener(this);
		tv_message.setOnClickListener(this);

		// 默认跳转至第一个
		fragment = new MiniWebFragment();
		// replace removes whatever fragment currently occupies fl_miniweb and adds the new one;
		// the preceding remove targets the new instance, which is not yet added.
		supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_miniweb, fragment).commit();
		// 手机分辨率获取
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_miniweb:
				// The field always points at the most recently created fragment.
				fragment = new MiniWebFragment();
				supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_miniweb, fragment).commit();
				break;
			case R.id.ll_chaxun:
				fragment = new ChaXunFragment();
				supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_miniweb, fragment).commit();
				break;
			case R.id.tv_message:
				// The message list opens as a separate activity on top of this one.
				Intent intent = new Intent(getApplicationContext(), MessagesActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
