/*
 * Dialog that sets its waiting layout and message text at construction; the theme goes straight to
 * Dialog, and calling show() is left to the caller.
 */
package com.study.dian.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.study.dian.R;

/**
 * 等待提示框：转圈加一行文字
 */
public class WaittingDialog extends Dialog {

	public WaittingDialog(Context context, int theme, String text) {
		super(context, theme);
		setContentView(R.layout.waitting_dialog);
		((TextView) findViewById(R.id.waitting_text)).setText(text);
	}
}
