// Replacement of okhttputils' PostFormBuilder for this project: collects the url and form params (in order).
package com.zhy.http.okhttp.builder;

import okhttp3.FormBody;

import com.zhy.http.okhttp.request.RequestCall;

public class PostFormBuilder {

	private String url;
	private final FormBody.Builder form = new FormBody.Builder();

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	// FormBody.Builder.add throws on a null value, as the real library does.
	public PostFormBuilder addParams(String key, String val) {
		form.add(key, val);
		return this;
	}

	public RequestCall build() {
		return new RequestCall(url, form.build());
	}
}
