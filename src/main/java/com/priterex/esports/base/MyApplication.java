/*
 * Keeps a static reference to the running Application so other classes reach it through
 * getInstance, sets up the image loader with default settings once at startup, and collects each
 * activity passed to addActivity in call order.
 */
package com.priterex.esports.base;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存打开的 Activity，初始化图片加载
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment runs.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 添加 Activity */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
