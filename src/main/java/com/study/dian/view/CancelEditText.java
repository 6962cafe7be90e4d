/*
 * EditText subclass adding no behaviour, with only the constructor used when inflating from XML.
 */
package com.study.dian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CancelEditText extends EditText {

	public CancelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
