/*
 * Shows messages in a ConfirmDialog instead of a toast. The Toast* methods first screen out a null
 * context and a null or empty message, then pass to an openDialog* method. Each openDialog* method
 * builds a dialog, shows it and wires both buttons to dismiss it. openDialogOneClose also finishes
 * the host activity on confirm.
 */
package com.priterex.esports.utils;

import android.app.Activity;
import android.content.Context;

import com.priterex.esports.views.ConfirmDialog;

public class UIHelper {

	/**
	 * 弹框
	 * @param context
	 * 弹框上下文
	 * @param msg
	 * 弹框提示消息
	 */
	public static void ToastError(final Context context,
			String msg) {
		// Null context, null message and empty message all return silently, with no dialog.
		if (context == null || msg == null || "".equals(msg)) {
			return;
		}
		// Offline state takes precedence, so the passed message is dropped and a fixed no-network
		// text is shown.
		if (!NetworkUtils.isNetWorkAvalible(context)) {
			// 网络连接
			openDialogOneMsg(context, "无网络连接，请先打开网络连接");
		} else {
			// Matches by substring, so any message text holding these exception names is replaced
			// with a fixed timeout text.
			if (msg.contains("SocketTimeoutException")
					|| msg.contains("ConnectTimeoutException")) {
				// 连接超时
				openDialogOneMsg(context, "连接超时,请检查网络");
			} else {
				openDialogOneMsg(context, msg);
			}
		}
	}
	
	/**
	 * 弹框
	 * @param context
	 * 弹框上下文
	 * @param msg
	 * 弹框提示消息
	 */
	public static void ToastMessage(final Context context,
			String msg) {
		if (context == null || msg == null || "".equals(msg)) {
			return;
		}
		openDialogOneMsg(context, msg);
	}
	
	/**
	 * 弹框
	 * @param context
	 * 弹框上下文
	 * @param msg
	 * 弹框提示消息
	 */
	public static void ToastMessageClose(Context context,
			String msg) {
		if (context == null || msg == null || "".equals(msg)) {
			return;
		}
		openDialogOneClose(context, msg);
	}
	
	public static void openDialogOneMsg(final Context context, String msgStr) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, msgStr);
		confirmDialog.show();
		// Outside touches are blocked, so only the dialog's own buttons close it.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog
				.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						confirmDialog.dismiss();
					}

					@Override
					public void doCancel() {
						confirmDialog.dismiss();
					}

				});
	}

	/**
	 * Confirm casts context to Activity, so callers must pass an Activity or the cast throws.
	 */
	public static void openDialogOneClose(final Context context, String msgStr) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, msgStr);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog
				.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						confirmDialog.dismiss();
						// 关闭activity
						((Activity) context).finish();
					}

					@Override
					public void doCancel() {
						confirmDialog.dismiss();

					}

				});
	}
	
	public static void openDialogTwo(final Context context, String msgStr) {
		// Uses the three-argument constructor with 1, unlike the other two helpers, and wires both
		// buttons only to dismiss.
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, msgStr, 1);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog
				.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						confirmDialog.dismiss();
					}

					@Override
					public void doCancel() {
						confirmDialog.dismiss();

					}
				});
	}



}
