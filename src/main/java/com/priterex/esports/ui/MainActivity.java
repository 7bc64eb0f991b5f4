/*
 * Hosts five tab fragments in one container and switches between them from a bottom bar. onCreate
 * registers a JPush tag, builds the views and fragments, opens the first tab and starts a version
 * check. Each tab click first checks the network, then makes sure its fragment exists. It then
 * calls setTabBackground, which swaps the visible fragment through replaceFragment and marks the
 * matching icon and label as selected. The field hide links these calls: it holds the fragment
 * currently shown, so the next switch can hide it. Back must be pressed twice within two seconds
 * to exit.
 */
package com.priterex.esports.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.priterex.esports.R;
import com.priterex.esports.base.BaseFragmentActivity;
import com.priterex.esports.fragment.ActivitysFragment;
import com.priterex.esports.fragment.ClubFragment;
import com.priterex.esports.fragment.FindFragment;
import com.priterex.esports.fragment.MyFragment;
import com.priterex.esports.fragment.VenueFragment;
import com.priterex.esports.utils.NetworkUtils;
import com.priterex.esports.utils.UpdateManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 主界面，底部导航栏切换五个界面
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 底部图标容器 */
	private LinearLayout ic_tabVenue, ic_tabClub, ic_tabActivity, ic_tabForum, ic_tabMy;
	/** 底部图标的按钮 */
	private TextView tv_main1,tv_main2,tv_main3,tv_main4,tv_main5;
	/** 底部图标按钮 */
	private ImageView iv_main1,iv_main2,iv_main3,iv_main4,iv_main5;
	
	/**
	 * One cached instance per tab. initView creates four of them, initTab creates myFragment, and
	 * a tab click recreates its fragment if it is null.
	 */
	private ClubFragment clubFragment;
	private ActivitysFragment activityFragment;
	private FindFragment findFragment;
	private MyFragment myFragment;
	private VenueFragment venueFragment;
	/** 当前活动的fragmnet */
	private Fragment hide;
	private boolean isUpdate;
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main);
		// Registers one fixed tag with JPush on every creation; the callback only logs the result
		// code.
		Set<String> set = new HashSet<String>();
		set.add("13000000000");
		JPushInterface.setTags(getApplicationContext(), set,new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				 Log.i("JPush", "Jpush status: " + responseCode);
			}
		});
		/** 界面导入 */
		initView();
		// Must follow initView, because setTabBackground uses the views and fragments created
		// there. Index 0 opens the venue tab.
		initTab(0);
		/** 自动升级动能 */
		//	检测软件版本
		isUpdate();
	}
	/**
	 * Every resource lookup resets the configuration to defaults, for example fontScale back to 1,
	 * so system settings such as font size do not alter this screen's layout.
	 */
	@Override
	public Resources getResources() {
	    Resources res = super.getResources();    
	    Configuration config=new Configuration();      
	    config.setToDefaults();    
	    res.updateConfiguration(config,res.getDisplayMetrics() );    
	    return res;
	}
	/** 底部导航栏界面初始化 */
	private void initView() {
		ic_tabVenue = (LinearLayout)findViewById(R.id.mainUI_bottomLayout_layout01);
		ic_tabClub = (LinearLayout) findViewById(R.id.mainUI_bottomLayout_layout02);
		ic_tabActivity = (LinearLayout) findViewById(R.id.mainUI_bottomLayout_layout03);
		ic_tabForum = (LinearLayout) findViewById(R.id.mainUI_bottomLayout_layout04);
		ic_tabMy = (LinearLayout) findViewById(R.id.mainUI_bottomLayout_layout05);
		tv_main1 = (TextView)findViewById(R.id.tv_main1);
		iv_main1 = (ImageView)findViewById(R.id.iv_main1);
		tv_main2 = (TextView)findViewById(R.id.tv_main2);
		iv_main2 = (ImageView)findViewById(R.id.iv_main2);
		tv_main3 = (TextView)findViewById(R.id.tv_main3);
		iv_main3 = (ImageView)findViewById(R.id.iv_main3);
		tv_main4 = (TextView)findViewById(R.id.tv_main4);
		iv_main4 = (ImageView)findViewById(R.id.iv_main4);
		tv_main5 = (TextView)findViewById(R.id.tv_main5);
		iv_main5 = (ImageView)findViewById(R.id.iv_main5);
		activityFragment = new ActivitysFragment(this);
		venueFragment = new VenueFragment(this);
		clubFragment = new ClubFragment(this);
		findFragment = new FindFragment(this);
		ic_tabVenue.setOnClickListener(this);
		ic_tabClub.setOnClickListener(this);
		ic_tabActivity.setOnClickListener(this);
		ic_tabForum.setOnClickListener(this);
		ic_tabMy.setOnClickListener(this);
	}
	/** 对底部导航选项进行初始化 */
	public void initTab(int i) {
		// Removing the old MyFragment before making a new one keeps a stale copy from staying in
		// the container. Each call therefore shows a freshly built "my" page.
		if (myFragment != null) {// 换掉旧的我的页面，不留在界面里
			getSupportFragmentManager().beginTransaction().remove(myFragment).commit();
		}
		myFragment = new MyFragment(this);
		
		setTabBackground(i);
	}
	/** onClick事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainUI_bottomLayout_layout01:
			if (NetworkUtils.isNetWorkAvalible(MainActivity.this)) {
				if(venueFragment == null){
					venueFragment = new VenueFragment(MainActivity.this);					
				}
				// Refreshes the venue data before the tab is shown.
				venueFragment.onresume();
				setTabBackground(0);
			} else {
				Toast.makeText(MainActivity.this, "网络未连接", 1000).show();
			}
			break;
		case R.id.mainUI_bottomLayout_layout02:
			if (NetworkUtils.isNetWorkAvalible(MainActivity.this)) {
				/** 判断是否有此实例 */
				if (findFragment == null) {
					findFragment = new FindFragment(this);
				}
				// 先加上页面，教练列表的回复才有列表可填
				setTabBackground(1);
				findFragment.onresume();
			} else {
				Toast.makeText(MainActivity.this, "网络未连接", 1000).show();
			}
			break;
		case R.id.mainUI_bottomLayout_layout03:
			if (NetworkUtils.isNetWorkAvalible(MainActivity.this)) {
				
				if(clubFragment == null){
					clubFragment = new ClubFragment(this);
					// getData runs only for a newly created instance; a cached one keeps its
					// loaded data.
					clubFragment.getData();
				}
				setTabBackground(2);
			} else {
				Toast.makeText(MainActivity.this, "网络未连接", 1000).show();
			}
			break;
		case R.id.mainUI_bottomLayout_layout04:
			if (NetworkUtils.isNetWorkAvalible(MainActivity.this)) {
				if(activityFragment == null){
					activityFragment = new ActivitysFragment(this);					
				}
				setTabBackground(3);
			} else {
				Toast.makeText(MainActivity.this, "网络未连接", 1000).show();
			}
			break;
		case R.id.mainUI_bottomLayout_layout05:
			if (NetworkUtils.isNetWorkAvalible(MainActivity.this)) {
				// The "my" tab is rebuilt on every click, so it always reflects the current login
				// state.
				if (myFragment != null) {// 换掉旧的我的页面，不留在界面里
					getSupportFragmentManager().beginTransaction().remove(myFragment).commit();
				}
				myFragment = new MyFragment(this);
				setTabBackground(4);

			} else {
				Toast.makeText(MainActivity.this, "网络未连接", 1000).show();
			}
			break;
		default:
			break;
		}
	}

	/** 底部按钮对应的fragmnet */
	
	private void setTabBackground(int item) {
		// Maps index 0 to 4 onto venue, find, club, activity and my, selects only that tab's label
		// and icon, and records the fragment in hide. Any other index changes nothing.
		switch (item) {
		case 0:
			replaceFragment(venueFragment, R.id.mainUI_middleLayout);
			tv_main1.setSelected(true);
			iv_main1.setSelected(true);
			tv_main2.setSelected(false);
			iv_main2.setSelected(false);
			tv_main3.setSelected(false);
			iv_main3.setSelected(false);
			tv_main4.setSelected(false);
			iv_main4.setSelected(false);
			tv_main5.setSelected(false);
			iv_main5.setSelected(false);
			hide = venueFragment;
			break;
		case 1:
			replaceFragment(findFragment, R.id.mainUI_middleLayout);
			tv_main1.setSelected(false);
			iv_main1.setSelected(false);
			tv_main2.setSelected(true);
			iv_main2.setSelected(true);
			tv_main3.setSelected(false);
			iv_main3.setSelected(false);
			tv_main4.setSelected(false);
			iv_main4.setSelected(false);
			tv_main5.setSelected(false);
			iv_main5.setSelected(false);
			hide = findFragment;
			break;
		case 2:
			replaceFragment(clubFragment, R.id.mainUI_middleLayout);
			tv_main1.setSelected(false);
			iv_main1.setSelected(false);
			tv_main2.setSelected(false);
			iv_main2.setSelected(false);
			tv_main3.setSelected(true);
			iv_main3.setSelected(true);
			tv_main4.setSelected(false);
			iv_main4.setSelected(false);
			tv_main5.setSelected(false);
			iv_main5.setSelected(false);
			hide = clubFragment;

			break;
		case 3:
			replaceFragment(activityFragment, R.id.mainUI_middleLayout);
			tv_main1.setSelected(false);
			iv_main1.setSelected(false);
			tv_main2.setSelected(false);
			iv_main2.setSelected(false);
			tv_main3.setSelected(false);
			iv_main3.setSelected(false);
			tv_main4.setSelected(true);
			iv_main4.setSelected(true);
			tv_main5.setSelected(false);
			iv_main5.setSelected(false);
			hide = activityFragment;
			break;
		case 4:
			replaceFragment(myFragment, R.id.mainUI_middleLayout);
			tv_main1.setSelected(false);
			iv_main1.setSelected(false);
			tv_main2.setSelected(false);
			iv_main2.setSelected(false);
			tv_main3.setSelected(false);
			iv_main3.setSelected(false);
			tv_main4.setSelected(false);
			iv_main4.setSelected(false);
			tv_main5.setSelected(true);
			iv_main5.setSelected(true);
			hide = myFragment;

			break;
		}
	}

	/** 动态加载多个Fragment */
	private void replaceFragment(Fragment targetFragment, int resViewId) {
		// All changes go into one transaction, so showing the target and hiding the previous
		// fragment happen together.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// A fragment is added to the container only the first time; after that it is just shown,
		// which keeps its views and state between switches.
		if (targetFragment.isAdded()) {
			ft.show(targetFragment);
		} else {
			ft.add(resViewId, targetFragment);
		}
		// Hides the previous fragment only when it is still attached and differs from the target.
		// Example: going from tab 0 to tab 4 adds the new MyFragment and hides venueFragment.
		if (null != hide && hide.isAdded()
				&& targetFragment != hide) {
			ft.hide(hide);
		}
		// Skips the commit while the activity is finishing.
		if (!isFinishing()) {
			ft.commit();
		}
	}


	/** 不保存实例状态 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	}

	/**
	 * Time of the last back press that showed the hint. Starting at 0 means the first press always
	 * shows the hint.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			// Example: presses at 0 ms and 1500 ms exit the process. Presses at 0 ms and 2500 ms
			// show the hint again and restart the two-second window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				/** 双击退出应用程序 */
				Toast.makeText(getApplicationContext(), '\u518d'+"按一次退出程序", Toast.LENGTH_SHORT).show();		
				exitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}}
		// super is never called, and false is returned for every key.
		return false;
	}
	
	//软件更新
	private void isUpdate(){
		 //获取packagemanager的实例  
        PackageManager packageManager = context.getPackageManager();  
 
		try {  
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context  
                    .getPackageName(), 0);  
            // The installed versionName and the app name are handed to UpdateManager, which
            // compares them when checking for an update.
            String version = packInfo.versionName; 
            String appName =getResources().getString(R.string.app_name);
            UpdateManager manager=new UpdateManager(context);
            manager.checkUpdateInfo(appName,version);

        } catch (Exception e) {  
            // Any failure, including a missing package entry, is only logged, so startup continues
            // without an update check.
            Log.e("ch", "error1"+e.toString());  
        }  

	}
	
}
