/*
 * ViewPager subclass with no added behaviour, offering both the code and XML constructors.
 */
package com.study.dian.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPaper extends ViewPager {

	public MyViewPaper(Context context) {
		super(context);
	}

	public MyViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
