/*
 * Pager adapter over a fixed list of ready-made views. Each page's view is added to the container
 * when it is instantiated, is used as its own page key, and is removed when destroyed. The context
 * argument is not stored.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPaperAdapter extends PagerAdapter {

	private List<View> mViews;

	public MyPaperAdapter(Context context, List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// This works because instantiateItem returns the view itself as the key.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) obj);
	}
}
