/*
 * Shows a club's money records in two tabs, out (MoneyOutFragment) and in (MoneyInFragment), with
 * the out tab selected at start. The club id is read once from shared preferences under "club_id",
 * where MemberDetailActivity stores it when a club row is tapped, and it is passed to each
 * fragment's constructor. Each tab tap moves the selected state to that tab and swaps a new
 * fragment into fl_mr.
 */
package com.priterex.esports.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;
import com.priterex.esports.fragment.MoneyInFragment;
import com.priterex.esports.fragment.MoneyOutFragment;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 俱乐部优米记录界面
 */
public class MoneyRecordActivity extends FragmentActivity {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_mr_myout)
    private TextView tv_mr_myout;
    @ViewInject(R.id.tv_mr_myin)
    private TextView tv_mr_myin;
    @ViewInject(R.id.fl_mr)
    private FrameLayout fl_mrl;

    private FragmentManager supportFragmentManager;
    private Fragment fragment;
    private String club_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_moneyrecord);
        MyApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        
        // An empty string is used when no club id has been stored. Because it is read only here, a
        // later change takes effect only when the activity is created again.
        club_id = SharedPreferencesUtil.getStringData(getApplicationContext(), "club_id", "");
        supportFragmentManager = getSupportFragmentManager();
        iv_back.setVisibility(View.VISIBLE);
        // Exactly one tab carries the selected state at a time, which each branch of Click keeps.
        tv_mr_myout.setSelected(true);
        tv_mr_myin.setSelected(false);
        fragment = new MoneyOutFragment(club_id);
        supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_mr, fragment).commit();
    }

    /**
     * xUtils binds these three ids to Click during ViewUtils.inject and calls the method
     * reflectively, which is why it can be private.
     */
    @OnClick({
            R.id.iv_back, R.id.tv_mr_myout, R.id.tv_mr_myin
    })
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_mr_myout:
                tv_mr_myout.setSelected(true);
                tv_mr_myin.setSelected(false);
                // Each tap builds a new fragment with the same club_id, so the previous tab's
                // state is not kept.
                fragment = new MoneyOutFragment(club_id);
                supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_mr, fragment).commit();
                break;
            case R.id.tv_mr_myin:
                tv_mr_myout.setSelected(false);
                tv_mr_myin.setSelected(true);
                fragment = new MoneyInFragment(club_id);
                supportFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_mr, fragment).commit();
                break;

            default:
                break;
        }
    }

}
