// Replacement of okhttputils' RequestCall for this project: enqueues the POST on okhttp3, answers on the main thread.
package com.zhy.http.okhttp.request;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

/**
 * Runs one form POST on the shared okhttp3 client and answers the callback on the main thread.
 */
public class RequestCall {

	private final Request request;

	public RequestCall(String url, FormBody body) {
		request = new Request.Builder().url(url).post(body).build();
	}

	public <T> void execute(final Callback<T> callback) {
		// Always 0 here; okhttputils takes the builder's id().
		final int id = 0;
		final Handler main = new Handler(Looper.getMainLooper());
		callback.onBefore(request, id);
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(call, e, id);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code() + " " + response.message());
					}
					final T result = callback.parseNetworkResponse(response, id);
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result, id);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(call, e, id);
						}
					});
				} finally {
					response.close();
				}
			}
		});
	}
}
