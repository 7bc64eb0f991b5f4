/*
 * Shows a coach's home page: it reads the coach id and code from the intent, posts the id to the
 * coach-homepage endpoint and fills the header views and the list from the JLHome result. All
 * setup happens in onResume, so each return to the screen rebuilds the views, the adapter and an
 * empty list before reloading, with a new progress dialog each time. The loaded bean is also
 * stored in GlobalConfig, and the next-page link works only once it has loaded. A result with
 * request code 1 and a matching user code leads on to the publish-course screen.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.adapter.CoachAdapter;
import com.priterex.esports.bean.JLHome;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 教练主页
 */
public class CoachActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	private ImageView coach_img, coach_img_big;
	private TextView coach_name, coach_time, coach_introduce, coach_add, coach_add1;
	private String id, code;
	private JLHome bean;
	private ProgressDialog progressDialog;
	/**
	 * Static, so the image options are built once when the class is loaded and shared by all
	 * instances.
	 */
	private static DisplayImageOptions options;
	private ListView coachList;
	private ArrayList<JLHome.Info> datas;
	private CoachAdapter adapter;
	private LinearLayout nodata;

	static {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.person) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.person) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_coach);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the list is recreated here each time, the addAll in the response cannot pile up
		// entries from earlier resumes.
		initView();
		if (NetworkUtils.isNetWorkAvalible(context)) {
			initdata();
		} else {
			Toast.makeText(context, "网络未连接", 1000).show();
		}
		// Listeners are attached again on every resume; setting a listener replaces the previous
		// one, so handlers do not stack.
		setListen();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		code = getIntent().getStringExtra("code");
		progressDialog = new ProgressDialog(context);
		coach_img = (ImageView) findViewById(R.id.coach_img);
		coach_img_big = (ImageView) findViewById(R.id.coach_img_big);
		coach_name = (TextView) findViewById(R.id.coach_name);
		coach_time = (TextView) findViewById(R.id.coach_time);
		coach_introduce = (TextView) findViewById(R.id.coach_introduce);
		coach_add = (TextView) findViewById(R.id.coach_add);
		coach_add1 = (TextView) findViewById(R.id.coach_add1);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		adapter = new CoachAdapter(context);
		coachList = (ListView) findViewById(R.id.coachlist);
		datas = new ArrayList<JLHome.Info>();
		adapter.setList(datas);
		coachList.setAdapter(adapter);
		// The empty-state view starts visible and is hidden only when the response carries at
		// least one info entry.
		nodata.setVisibility(View.VISIBLE);
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		// fwly is always sent as 2, and username is added only when a user is logged in.
		params.put("fwly", 2);
		if (GlobalConfig.VALUE_ISLOGIN) {
			params.put("username", GlobalConfig.VALUE_LOGINUSER);
		}
		HttpHelper.post(context, "http://www.sports-club.example/etiyu/public/etiyu/zjl/jlzcxx/getjlhomexx", params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				progressDialog.setMessage("获取教练主页中。。。");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The dialog is dismissed before parsing, so a parse failure caught below still
				// leaves it closed.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				try {
					ResultConsel result = JSON.parseObject(responseString, ResultConsel.class);
					if (1 == result.getCode() && "操作成功".equals(result.getmsg())) {
						// The data field of the wrapper is parsed a second time into JLHome and
						// stored globally; once bean is set, the next-page link becomes active.
						bean = JSON.parseObject(result.getData(), JLHome.class);
						GlobalConfig.setjLHome(bean);
						// Both the small and the full-size image load the same head path appended
						// to the site host; the shared options show a placeholder while loading,
						// on an empty URI and on failure.
						ImageLoader.getInstance().displayImage("http://www.sports-club.example" + bean.list.head, coach_img, options);
						ImageLoader.getInstance().displayImage("http://www.sports-club.example" + bean.list.head, coach_img_big, options);
						coach_name.setText(bean.list.name);
						coach_time.setText(bean.list.zjzj + bean.list.zjxm + "教练，" + bean.list.jljl + "年");
						coach_introduce.setText(bean.list.jxtd);
						// sq is replaced by an empty string when null so the text does not end in
						// "null"; qu is used as it is.
						coach_add.setText(bean.list.qu + (bean.list.sq == null ? "" : bean.list.sq));
						coach_add1.setText(bean.list.jxszcs);
						if (null != bean.info && bean.info.size() > 0) {
							nodata.setVisibility(View.GONE);
							datas.addAll(bean.info);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(context, result.getmsg(), 1000).show();
					}
				} catch (Exception e) {
					Log.e("ch", "error:" + e.toString());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				UIHelper.ToastError(context, throwable.toString());
			}
		});
	}

	private void setListen() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ll_next).setOnClickListener(this);
		coach_img.setOnClickListener(this);
		coach_img_big.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.coach_img_big:
			coach_img_big.setVisibility(View.GONE);
			break;
		// Tapping the small image shows the big one, and tapping the big one hides it again.
		case R.id.coach_img:
			coach_img_big.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_next:
			if(null != bean){
				startActivity(new Intent(context, CoachInfoActivity.class));
			}			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; the returned user code must equal this
		// coach's code to open the publish-course screen with it as jlid, after which this screen
		// returns the same user code and closes.
		if (1 == requestCode && resultCode == Activity.RESULT_OK) {
			String usercode = data.getStringExtra("usercode");
			if(code.equals(usercode)){
				Intent intent = new Intent();
				intent.setClass(context, PublishCourseActivity.class);
				intent.putExtra("jlid",code);
				startActivity(intent);
				setResult(RESULT_OK,new Intent().putExtra("usercode", usercode));
				finish();
			}
		}
	}
}
