/*
 * Untitled dialog with a message, an OK button, an optional cancel button and an optional icon.
 * Button clicks are forwarded to the listener set through setClicklistener. With no listener,
 * clicks do nothing, and the dialog never dismisses itself, so the listener must do that if
 * needed.
 */
package com.priterex.esports.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterex.esports.R;

/**
 * 提示框：消息加确定按钮，type 为 1 时另有取消按钮
 */
public class ConfirmDialog extends Dialog {

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	public ConfirmDialog(Context context, String msg) {
		// Type 0 hides the cancel button; only type 1 shows it.
		this(context, 0, msg, "确定", "取消", 0);
	}

	public ConfirmDialog(Context context, String msg, int type) {
		this(context, 0, msg, "确定", "取消", type);
	}

	public ConfirmDialog(Context context, int icon, String msg, String ok,
			String cancel, int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_confirm_dialog);
		ImageView iv_icon = (ImageView) findViewById(R.id.confirm_dialog_icon);
		TextView tv_msg = (TextView) findViewById(R.id.confirm_dialog_msg);
		Button bt_ok = (Button) findViewById(R.id.confirm_dialog_ok);
		Button bt_cancel = (Button) findViewById(R.id.confirm_dialog_cancel);
		// Icon 0 means no icon; the icon view then keeps the visibility its layout gives it.
		if (icon != 0) {
			iv_icon.setImageResource(icon);
			iv_icon.setVisibility(View.VISIBLE);
		}
		tv_msg.setText(msg);
		bt_ok.setText(ok);
		bt_cancel.setText(cancel);
		bt_cancel.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doConfirm();
				}
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doCancel();
				}
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
