/*
 * Fetches one club's details by POST and fills the intro text views from the reply. initView
 * inflates and injects the views, then initData reads the club id from shared preferences and
 * calls getData. The reply is parsed into clubDetailBean and, when its code is 1, cached under
 * "clubdetail" and written to the views.
 */
package com.priterex.esports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.bean.ClubDetailBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ClubIntroFragment extends BaseFragment {

	//----布局----
	@ViewInject(R.id.tv_intro_sptype) //运动类型
	private TextView tv_intro_sptype;
	@ViewInject(R.id.tv_instro_locate) //地址
	private TextView tv_instro_locate;
	@ViewInject(R.id.tv_instro_members) //人数
	private TextView tv_instro_members;
	@ViewInject(R.id.tv_instro_money) //费用
	private TextView tv_instro_money;
	@ViewInject(R.id.bt_cit_join) //参加
	private Button bt_cit_join;
	@ViewInject(R.id.tv_instro_jj) //简介
	private TextView tv_instro_jj;
	
	//---JAVABEAN----
	private ClubDetailBean clubDetailBean;

	//---参数----
	private String club_id;
	
    /**
     * Injection must follow inflation so the text views are bound before getData's callback writes
     * to them.
     */
    @Override
	public View initView(LayoutInflater inflater) {
		View club_intro = inflater.inflate(R.layout.club_intro, null);
		ViewUtils.inject(this, club_intro);
		return club_intro;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Reads the id saved under "club_id", defaulting to an empty string, and fetches straight
		// away.
		club_id = SharedPreferencesUtil.getStringData(getActivity(), "club_id", "");
		getData();
	}

	private void getData() {
		// Without network only a toast is shown, and no retry is scheduled.
		if (Utils.hasNetWork(context) == 0) {
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("club_id", club_id);
			// Sends the stored login user name as it stands, with no check of the login flag.
			params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
			httpUtils.send(HttpRequest.HttpMethod.POST,"http://www.club-portal.example/sports/public/club/homejson",params,new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.e("-------"+responseInfo.result);
							clubDetailBean = GsonUtil.jsonToBean(responseInfo.result,ClubDetailBean.class);
							// Only code 1 updates the views; any other code keeps the text already
							// shown.
							if (1 == clubDetailBean.code) {
								// 取数据
								SharedPreferencesUtil.saveStringData(context, "clubdetail",responseInfo.result);
								tv_intro_sptype.setText(clubDetailBean.data.club.club_type + "");
							    tv_instro_locate.setText(clubDetailBean.data.club.city + "");
								// Appends a unit to each value; for example, num 12 shows as "12人"
								// and money1 30 as "30元/人".
								tv_instro_members.setText(clubDetailBean.data.num+ "人");
								tv_instro_money.setText(clubDetailBean.data.club.money1 + "元/人");
								tv_instro_jj.setText(clubDetailBean.data.club.club_jj+ "");
						  }
					}

			// Failures are ignored, so the views keep their previous text.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	  }
	}
}
