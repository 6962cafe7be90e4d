/*
 * Frame holding one full-size ViewPager created in code; initViewPager builds one center-cropped
 * ImageView per ad, starts each image load through the shared ImageLoader, and installs a
 * MyPaperAdapter over those views.
 */
package com.study.dian.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.study.dian.adapter.MyPaperAdapter;
import com.study.dian.model.AdObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告条：每页一张广告图片
 */
public class ViewPagerFrameLayout extends FrameLayout {

	private ViewPager mViewPager;

	public ViewPagerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Each call installs a new adapter built from this list, replacing any previous one.
	 */
	public void initViewPager(Activity activity, List<AdObj> ads) {
		List<View> views = new ArrayList<View>();
		for (AdObj ad : ads) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// ImageLoader loads asynchronously, so a page can stay blank until its image arrives.
			ImageLoader.getInstance().displayImage(ad.getImage(), image);
			views.add(image);
		}
		mViewPager.setAdapter(new MyPaperAdapter(activity, views));
	}
}
