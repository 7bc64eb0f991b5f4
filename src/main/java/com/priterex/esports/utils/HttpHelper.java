/*
 * Sends POST requests through one shared AsyncHttpClient, so every caller uses the same client.
 * Responses are delivered to the text handler the caller passes in.
 */
package com.priterex.esports.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 网络请求（loopj）
 */
public class HttpHelper {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, RequestParams params,
			TextHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}
}
