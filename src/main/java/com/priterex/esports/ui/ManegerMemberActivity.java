/*
 * Shows the member management screen: it hides the window title, inflates activity_mm, injects the
 * views and then sets the header text.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.priterex.esports.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ManegerMemberActivity extends Activity {

	@ViewInject(R.id.tv_main_title)
	private TextView tv_main_title;//修改标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mm);
		ViewUtils.inject(this);
		tv_main_title.setText("成员管理");
		
	}
}
