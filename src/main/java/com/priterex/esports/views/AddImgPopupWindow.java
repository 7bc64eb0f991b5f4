/*
 * Popup offering three choices: photo album, camera and cancel. All three go to the one click
 * listener supplied by the caller, which tells them apart by view id. The window spans the full
 * width and wraps its content height.
 */
package com.priterex.esports.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.priterex.esports.R;

/**
 * 添加图片弹窗：相册 / 拍照 / 取消
 */
public class AddImgPopupWindow extends PopupWindow {

	public AddImgPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_addimg, null);
		view.findViewById(R.id.tv_pop_picture_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_pop_picture_camera).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_pop_picture_cancel).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus plus a non-null (transparent) background lets the window take the back key and
		// close on outside touches.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
