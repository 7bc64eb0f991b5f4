// Replacement of xUtils 2's HttpRequest for this project: only its HttpMethod enum (POST) is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
