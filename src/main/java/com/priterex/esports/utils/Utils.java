/*
 * Small helpers: the network type through NetworkUtils, a mobile number format check, and hiding
 * the soft keyboard for an edit field.
 */
package com.priterex.esports.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {

	/** 网络类型，0 为无网络 */
	public static int hasNetWork(Context context) {
		return NetworkUtils.getNetWorkType(context);
	}

	/** 手机号校验 */
	public static boolean isPhoneNum(String phone) {
		// Null returns false. The number must be exactly 11 digits: "13812345678" matches through
		// the first group, while "15412345678" fails because 154 is excluded.
		return phone != null
				&& Pattern.compile("^((1[346789][0-9])|(15[^4,\\D]))\\d{8}$")
						.matcher(phone).matches();
	}

	/** 隐藏软键盘 */
	public static void hideSoftInput(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the field's window token; flag 0 requests no extra options.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
