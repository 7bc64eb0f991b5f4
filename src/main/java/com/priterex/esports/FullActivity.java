/*
 * Splash screen that shows activity_full for two seconds while it sets up the shared OkHttp
 * client, WeChat, JPush and Bugly, starts an AMap 2D map that uses this activity as its location
 * source, and prefetches two server lists into local storage. The map calls activate, which starts
 * a location client on a 10-second interval. The first successful fix is written to the "config"
 * preferences as latitude and longitude strings, and then location and the map are shut down.
 * After the delay, gotoHomeUI copies the saved login state into GlobalConfig and opens
 * MainActivity.
 */
package com.priterex.esports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.priterex.esports.bean.RegisterBackBean;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.ui.MiniWebActivity;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Acts as its own LocationSource, so the map hands it the listener to feed, and as the
 * AMapLocationListener that receives fixes from the client it creates.
 */
public class FullActivity extends Activity implements LocationSource,
		AMapLocationListener {
	private Context context = FullActivity.this;

	// 工具类
	private HttpUtils httpUtils;
	/**
	 * Private "config" preferences opened in onCreate; gotoHomeUI reads the login fields from here
	 * and onLocationChanged writes the coordinates here.
	 */
	private SharedPreferences sharedPreferences;

	private RegisterBackBean rBackBean;

	// 用来存本地和网络信息
	private String username, psw;

	// 地图
	private MapView mapView;
	private AMap aMap;
	/**
	 * Supplied by the map in activate; it is null before that and after deactivate, and
	 * onLocationChanged drops fixes while it is null.
	 */
	private OnLocationChangedListener mListener;
	/**
	 * Created lazily in activate and set back to null in deactivate, so a later activate builds a
	 * fresh client.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加全屏，去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_full);

		sharedPreferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// 初始化OK
		OkHttpClient okClient = new OkHttpClient.Builder()
				.connectTimeout(5000, TimeUnit.MILLISECONDS)
				.readTimeout(5000, TimeUnit.MILLISECONDS).build();
		// Installs one client with 5-second connect and read timeouts as the client OkHttpUtils
		// uses for requests sent through it.
		OkHttpUtils.initClient(okClient);

		// 微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// 极光推送
		boolean isDebug = false;
		// Debug mode is set before init so it is already in effect when the push service starts.
		JPushInterface.setDebugMode(isDebug);
		JPushInterface.init(this);

		// Bugly
		CrashReport.initCrashReport(getApplicationContext());

		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mapView.onCreate(savedInstanceState);

		// init must run after mapView.onCreate because it takes the AMap from the view and wires
		// the location source; the network prefetches it starts run in the background and are not
		// awaited.
		init();

		// Navigation fires 2000 ms later on the main thread whether or not the location fix or the
		// prefetch responses have arrived; a fix that would come after finish is stopped by
		// deactivate in onDestroy.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoHomeUI();
			}
		}, 2000);
	}

	// 判断 是否第一次 是否 登录 进入主界面
	private void gotoHomeUI() {
		// Missing keys fall back to empty strings and false, so a fresh install leaves
		// GlobalConfig with no user and not logged in.
		username = sharedPreferences.getString("username", "");
		psw = sharedPreferences.getString("password", "");
		GlobalConfig.VALUE_ISLOGIN = sharedPreferences.getBoolean("login",
				false);

		// Copies the stored credentials into GlobalConfig's static fields, where other code reads
		// the current login.
		GlobalConfig.VALUE_LOGINUSER = username;
		GlobalConfig.VALUE_LOGINPASS = psw;

		// "first" defaults to true when it was never saved; every branch below opens MainActivity
		// and finishes this screen, so Back does not return to the splash.
		boolean first = sharedPreferences.getBoolean("first", true);
		if (first) {
			Intent intent = new Intent();
			intent.setClass(FullActivity.this, MainActivity.class);
			startActivity(intent);
			FullActivity.this.finish();
		} else {
			if (GlobalConfig.VALUE_ISLOGIN) {
				Intent intent = new Intent();
				intent.setClass(FullActivity.this, MainActivity.class);
				startActivity(intent);
				FullActivity.this.finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(FullActivity.this, MainActivity.class);
				startActivity(intent);
				FullActivity.this.finish();
			}
		}
	}

	// 重新登录
	private void checkLogin() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("loginid", username);
		params.addBodyParameter("loginpass", psw);
		httpUtils.send(HttpMethod.POST,
				"https://www.sports-portal.example/etiyu/public/login/doLoginjson",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						rBackBean = GsonUtil.jsonToBean(responseInfo.result,
								RegisterBackBean.class);
						LogUtils.e("-----登录---------" + rBackBean.msg);
						if (1 == rBackBean.code) {
							if ("操作成功".equals(rBackBean.msg)) {
								SharedPreferencesUtil.saveStringData(
										getApplicationContext(), "username",
										username);
								SharedPreferencesUtil.saveStringData(
										getApplicationContext(), "password",
										psw);
								SharedPreferencesUtil.saveBooleanData(
										getApplicationContext(), "login", true);
								GlobalConfig.VALUE_ISLOGIN = true;
								GlobalConfig.VALUE_LOGINUSER = username;
								GlobalConfig.VALUE_LOGINPASS = psw;
							} else {
								SharedPreferencesUtil.saveBooleanData(
										getApplicationContext(), "login",
										false);
								GlobalConfig.VALUE_ISLOGIN = false;
							}
						} else {
							SharedPreferencesUtil.saveBooleanData(
									getApplicationContext(), "login", false);
							GlobalConfig.VALUE_ISLOGIN = false;
						}
						Intent intent = new Intent();
						intent.setClass(FullActivity.this,
								MiniWebActivity.class);
						startActivity(intent);
						FullActivity.this.finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						SharedPreferencesUtil.saveBooleanData(
								getApplicationContext(), "login", false);
						GlobalConfig.VALUE_ISLOGIN = false;
						Intent intent = new Intent();
						intent.setClass(FullActivity.this,
								MiniWebActivity.class);
						startActivity(intent);
						FullActivity.this.finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reported to JPush here and in onPause so it sees when this screen is in the foreground.
		JPushInterface.onResume(context);
		// 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState
		// (outState)，实现地图生命周期管理
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止定位，销毁地图
		deactivate();
		// deactivate checks for null, so it also works when onLocationChanged has already released
		// the client; the map view is then destroyed together with the activity.
		mapView.onDestroy();
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are ignored unless the map has activated this source; error code 0 means success,
		// and any other code is only logged.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				String Latitude = amapLocation.getLatitude() + "";// 获取纬度
				String Longitude = amapLocation.getLongitude() + "";// 获取经度

				Editor edit = sharedPreferences.edit();
				edit.putString("latitude", Latitude);
				edit.putString("longitude", Longitude);

				Log.e("AmapErr", Latitude);
				Log.e("AmapErr", Longitude);
				// commit writes synchronously, so the coordinates are stored before location is
				// stopped.
				edit.commit();

				// After the first good fix the map is paused, the client is stopped and released,
				// and the map view is destroyed, so later fixes from this client are not saved.
				mapView.onPause();
				deactivate();
				mapView.onDestroy();
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this after setMyLocationEnabled(true) in setUpMap; the null check keeps a
		// repeat call from starting a second client.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			// Options are high accuracy, address lookup, active Wi-Fi scanning, no mock locations
			// and continuous mode with a 10000 ms interval, so a failed attempt is retried every
			// 10 seconds until onLocationChanged gets a fix and calls deactivate.
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			// 设置是否返回地址信息（默认返回地址信息）
			mLocationOption.setNeedAddress(true);
			// 设置是否只定位一次,默认为false
			mLocationOption.setOnceLocation(false);
			// 设置是否强制刷新WIFI，默认为true，强制刷新。
			mLocationOption.setWifiActiveScan(true);
			// 设置是否允许模拟位置,默认为false，不允许模拟位置
			mLocationOption.setMockEnable(false);
			// 设置定位间隔,单位毫秒,默认为2000ms
			mLocationOption.setInterval(10000);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
			// 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
			// 在定位结束后，在合适的生命周期调用onDestroy()方法
			// 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener first makes onLocationChanged ignore any fix that arrives while
		// the client shuts down; the client is set to null so activate can build a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		// 报名活动信息
		httpUtils = new HttpUtils();
		// The raw response text is cached under "game_activity"; a failure is ignored and leaves
		// whatever was cached before.
		RequestParams params = new RequestParams();
		params.addBodyParameter("typeCode", "0025");
		httpUtils.send(HttpMethod.POST,
				"http://www.sports-portal.example/etiyu/private/wgw/wgwApp/dmjListJson",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SharedPreferencesUtil.saveStringData(context,
								"game_activity", responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

		// 预定类型列表
		httpUtils = new HttpUtils();
		RequestParams param = new RequestParams();
		// Sends the username saved in an earlier session, or an empty string if there is none; the
		// raw reply is cached under "ydlx" and a failure is ignored.
		param.addBodyParameter("username", sharedPreferences.getString("username", ""));
		httpUtils.send(HttpMethod.POST,
				"http://www.sports-portal.example/etiyu/public/club/jlblistjson",
				param, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SharedPreferencesUtil.saveStringData(context, "ydlx",
								responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void setUpMap() {
		// 自定义定位蓝点图标
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.start));
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.WHITE);
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(1);
		// 设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		aMap.setMyLocationStyle(myLocationStyle);
		// The location source is set before setMyLocationEnabled(true), which makes the map call
		// activate on this activity.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}
}
