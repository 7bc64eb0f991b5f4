/*
 * Base for pages that build their root view once, in the constructor, and can load data over HTTP
 * through xUtils; subclasses supply initView and initData.
 */
package com.priterex.esports.base;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 基类
 */
public abstract class BasePager {
	/**
	 * Static, so every page shares one context and each new page replaces it.
	 */
	public static Context context;
	public View view;

	public BasePager(Context context) {
		super();
		BasePager.context = context;
		// initView runs inside this constructor, before a subclass's own field initializers have
		// run.
		this.view = initView();
	}

	/**
	 * 返回当前页面的布局视图
	 * @return
	 */
	public View getRootView() {
		return view;
	}

	public abstract View initView();

	public abstract void initData();
	
	/**
	 * 加载数据	
	 * @param method
	 * @param url
	 */
	public void loadData(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils http = new HttpUtils();
		http.send(method, url, params, callBack);
	}
}
