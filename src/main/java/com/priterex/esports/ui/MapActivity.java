/*
 * Shows a single point on an AMap 2D map, centred at zoom 15 with a marker, from latitude and
 * longitude passed as double extras. The MapView is forwarded each lifecycle event the activity
 * receives, which it needs to create, resume, pause, save and release its state.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.priterex.esports.R;
import com.priterex.esports.base.MyApplication;

/**
 * 场馆地图
 */
public class MapActivity extends Activity {
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_map);
		MyApplication.getInstance().addActivity(this);
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_main_title.setText("地图");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Missing extras default to 0, so without them the map centres on latitude 0, longitude 0.
		double longnum = getIntent().getDoubleExtra("longnum", 0);
		double lat = getIntent().getDoubleExtra("lat", 0);
		mapView = (MapView) findViewById(R.id.mapview);
		// Must run before getMap is used, and the lifecycle overrides below rely on this call
		// having been made.
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		// LatLng takes latitude first, so lat is passed before longnum.
		LatLng latLng = new LatLng(lat, longnum);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		aMap.addMarker(new MarkerOptions().position(latLng));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
