/*
 * Shows one club member's profile and the clubs they have joined. onCreate binds the views and
 * reads the member id from the intent, then initData posts that id with the logged-in user. The
 * success callback fills the name, sex icon, count, years and address. It also hands the club list
 * to JoinedClubAdapter. Tapping a club row stores its id in shared preferences and opens
 * ClubDetailActivity for that club.
 */
package com.priterex.esports.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.MemberDetailBean;
import com.priterex.esports.bean.MemberDetailBean.CLUB;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener only for the back image, which is the one view registered in
 * onCreate.
 */
public class MemberDetailActivity extends Activity implements OnClickListener {

    @ViewInject(R.id.iv_amdetail_sex)
    private ImageView iv_amdetail_sex;
    @ViewInject(R.id.tv_amdetail_name)
    private TextView tv_amdetail_name;
    @ViewInject(R.id.tv_amdetail_year)
    private TextView tv_amdetail_year;
    @ViewInject(R.id.tv_amdetail_loacte)
    private TextView tv_amdetail_loacte;
    @ViewInject(R.id.tv_amdetail_f)
    private TextView tv_amdetail_f;
    @ViewInject(R.id.lv_amdetail_clubs)
    private ListView lv_amdetail_clubs;
    @ViewInject(R.id.bt_amdetail_concern)
    private Button bt_amdetail_concern;
    @ViewInject(R.id.iv_clubback)
    private ImageView iv_clubback;
    
    /**
     * Member id from the "person_id" intent extra, sent as the request body; it is null when the
     * extra is absent, since getStringExtra returns null for missing keys.
     */
    private String person_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // at runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_memberdetail);
        MyApplication.getInstance().addActivity(this);
        // Fills every @ViewInject field from the inflated layout, so it must follow setContentView
        // and precede the listener call below, which would otherwise hit a null field.
        ViewUtils.inject(this);
        iv_clubback.setOnClickListener(this);
        
        person_id = getIntent().getStringExtra("person_id");
        
        // Runs after person_id is assigned because the request body reads it.
        initData();
    }

    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("person_id", person_id);
        params.addBodyParameter("username", GlobalConfig.VALUE_LOGINUSER);
        httpUtils.send(HttpMethod.POST, "http://www.sportsapp.example/app/public/club/person/userinfojson", params, new RequestCallBack<String>() {

            // The callback creates its own adapter on each successful response.
            private JoinedClubAdapter jAdapter;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("----俱乐部成员详情---" + responseInfo.result);
                MemberDetailBean memberDetailBean = GsonUtil.jsonToBean(responseInfo.result, MemberDetailBean.class);

                // Views are filled only when code equals 1; any other code leaves the layout as
                // inflated.
                if (1 == memberDetailBean.code) {
                    // The count is shown only when non-empty, with a suffix character appended,
                    // e.g. "3" becomes "3" plus that suffix.
                    if (!TextUtils.isEmpty(memberDetailBean.data.cjdhcishu)) {
                        tv_amdetail_f.setText(memberDetailBean.data.cjdhcishu + "次");
                    }
                    // Only the first person entry supplies the name and sex, and an empty or null
                    // list leaves both untouched.
                    if (memberDetailBean.data.person != null && memberDetailBean.data.person.size() > 0) {
                        tv_amdetail_name.setText(memberDetailBean.data.person.get(0).NICKNAME);
                        // Calling equals on the literal means a null SEX takes the else branch
                        // without throwing; any value other than the literal shows the female
                        // drawable.
                        if ("男".equals(memberDetailBean.data.person.get(0).SEX)) {
                            iv_amdetail_sex.setBackgroundResource(R.drawable.male);
                        } else {
                            iv_amdetail_sex.setBackgroundResource(R.drawable.female);
                        }
                    }
                    // Unlike the neighbouring fields, num is written with its suffix without any
                    // emptiness check.
                    tv_amdetail_year.setText(memberDetailBean.data.num + "年");
                    // Only the first address entry is displayed.
                    if (memberDetailBean.data.zjcgdz != null && memberDetailBean.data.zjcgdz.size() > 0) {
                        tv_amdetail_loacte.setText(memberDetailBean.data.zjcgdz.get(0).address);
                    }

                    if (memberDetailBean.data.club != null && memberDetailBean.data.club.size() > 0) {
                        // The clubs are copied into a new list so the adapter holds its own list
                        // object rather than the bean's.
                        List<CLUB> mList = new ArrayList<MemberDetailBean.CLUB>();
                        mList.addAll(memberDetailBean.data.club);
                        jAdapter = new JoinedClubAdapter(getApplicationContext(), mList);
                        lv_amdetail_clubs.setAdapter(jAdapter);

                        if (jAdapter == null) {
                            jAdapter = new JoinedClubAdapter(getApplicationContext(), mList);
                            lv_amdetail_clubs.setAdapter(jAdapter);
                        } else {
                            jAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clubback:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Inner, non-static class, so getView can reach the outer ListView and start activities from
     * MemberDetailActivity; context and list come from MyBaseAdapter.
     */
    public class JoinedClubAdapter extends MyBaseAdapter<CLUB> {

        public JoinedClubAdapter(Context context, List<CLUB> list) {
            super(context, list);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused; the
            // SuppressLint annotation silences lint's ViewHolder warning for this.
            View view = View.inflate(context, R.layout.joinedclubitem, null);
            TextView tv_jc_clubname = (TextView) view.findViewById(R.id.tv_jc_clubname);
            tv_jc_clubname.setText(list.get(position).club_name);

            // Every getView call replaces the ListView's single item-click listener.
            // clickedPosition indexes this adapter's list, which holds the rows being shown.
            lv_amdetail_clubs.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int clickedPosition, long id) {
                    
                    // The id is saved before navigating, so screens that later read "club_id" from
                    // preferences, such as MoneyRecordActivity, see this club.
                    SharedPreferencesUtil.saveStringData(context, "club_id", list.get(clickedPosition).club_id);//存储clubid
            		// The intent is built with the application context but started from the
            		// activity, so no new-task flag is needed.
            		Intent intent = new Intent(getApplicationContext(), ClubDetailActivity.class);
            		intent.putExtra("club_id", list.get(clickedPosition).club_id);
                    MemberDetailActivity.this.startActivity(intent);
                }
            });
            return view;
        }

    }

}
