// Replacement of okhttputils' OkHttpUtils for this project: holds the okhttp3 client and starts form POST builders.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

	private static OkHttpUtils instance;
	private final OkHttpClient client;

	private OkHttpUtils(OkHttpClient client) {
		this.client = client;
	}

	public static synchronized OkHttpUtils initClient(OkHttpClient client) {
		// Replaces any earlier client, unlike the library.
		instance = new OkHttpUtils(client);
		return instance;
	}

	public static synchronized OkHttpUtils getInstance() {
		if (instance == null) {
			instance = new OkHttpUtils(new OkHttpClient());
		}
		return instance;
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
