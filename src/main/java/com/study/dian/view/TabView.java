/*
 * Builds five equal-width text tabs in code and tracks which one is selected. Every tab click goes
 * through onClickAtIndex, which restyles all tabs and then tells the TabChooser. Calling it
 * directly selects a tab in code and still notifies the chooser.
 */
package com.study.dian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.study.dian.R;

/**
 * 底部五个标签：校园 消息 联系人 发现 我的
 */
public class TabView extends LinearLayout {

	public interface TabChooser {
		void chooseAtIndex(int index);
	}

	private static final String[] TITLES = { "校园", "消息", "联系人", "发现", "我的" };
	private TabChooser mTabChooser;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < TITLES.length; i++) {
			// Copied into a final so each listener keeps its own index.
			final int index = i;
			TextView tab = new TextView(context);
			tab.setText(TITLES[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickAtIndex(index);
				}
			});
			// Width 0 with weight 1 splits the row evenly, giving each tab a fifth.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setTabChooser(TabChooser chooser) {
		mTabChooser = chooser;
	}

	/**
	 * Styling is updated before the chooser is told, so it sees the new state; with no chooser set
	 * only the styling changes. The cast relies on every child being a TextView, as the
	 * constructor adds them.
	 */
	public void onClickAtIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? Color.WHITE : getResources().getColor(R.color.text_gray));
			tab.setBackgroundColor(i == index ? getResources().getColor(R.color.title_bg) : Color.WHITE);
		}
		if (mTabChooser != null) {
			mTabChooser.chooseAtIndex(index);
		}
	}
}
