/*
 * Converts JSON text to a bean with one shared Gson instance. It returns null for null or empty
 * text, so callers must check before use.
 */
package com.priterex.esports.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * json 转 bean
 */
public class GsonUtil {

	private static Gson gson = new Gson();

	/** 空文本返回 null */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return gson.fromJson(json, cls);
	}
}
