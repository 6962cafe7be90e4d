/*
 * Two-line dialog on a fixed layout: setText fills the title, setDialogEdit fills the message, and
 * the two listener setters wire the cancel and ok buttons.
 */
package com.study.dian.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.study.dian.R;

public class CustomDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;

	public CustomDialog(Context context, int style, int flag) {
		super(context, style);
		setContentView(R.layout.custom_dialog);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
	}

	public void setText(String text) {
		mTitle.setText(text);
	}

	public void setDialogEdit(String text) {
		mMessage.setText(text);
	}

	/**
	 * These are plain view clicks, so the dialog stays open unless the given listener calls
	 * dismiss.
	 */
	public void setDismissListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_cancel).setOnClickListener(listener);
	}

	public void setSubmitListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_ok).setOnClickListener(listener);
	}
}
