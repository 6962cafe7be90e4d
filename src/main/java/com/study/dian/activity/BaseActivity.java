/*
 * Template for every screen. onCreate inflates the layout from setContentViewResId and looks up
 * the shared title text and right button. It then calls initView before initData, so subclasses
 * build their views before loading data into them.
 */
package com.study.dian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.study.dian.R;

/**
 * 所有界面的基类：设置布局，找到标题栏，然后 initView、initData
 */
public abstract class BaseActivity extends FragmentActivity {

	protected TextView mTitleView;
	protected Button mRightBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setContentViewResId());
		// findViewById returns null when the layout lacks these ids, so subclasses that touch them
		// need a layout that has the title bar.
		mTitleView = (TextView) findViewById(R.id.title_text);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		initView();
		initData();
	}

	protected abstract int setContentViewResId();

	protected abstract void initView();

	protected abstract void initData();
}
