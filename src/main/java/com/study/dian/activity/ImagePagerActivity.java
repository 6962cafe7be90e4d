/*
 * Pages through images whose URLs come in the "image_urls" extra, opening at "image_index". Each
 * page is a new ImageView filled by Universal Image Loader and removed from the pager when it is
 * destroyed. The indicator shows the one-based position over the total and updates on every page
 * change.
 */
package com.study.dian.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.study.dian.R;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动，下方显示 当前/总数
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager mPager;
	private TextView mIndicator;
	private ArrayList<String> mUrls;

	@Override
	protected int setContentViewResId() {
		return R.layout.image_pager_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("图片");
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TextView) findViewById(R.id.indicator);
		// Initialises the global loader with default settings only when nothing earlier has done
		// so.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	@Override
	protected void initData() {
		mUrls = getIntent().getStringArrayListExtra("image_urls");
		if (mUrls == null) mUrls = new ArrayList<String>();
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// Each page object is the ImageView itself, so an identity check is enough.
				return view == obj;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(mUrls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object obj) {
				container.removeView((View) obj);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// For index 0 the pager is already on that page and fires no onPageSelected, so showIndex
		// is also called directly.
		int index = getIntent().getIntExtra("image_index", 0);
		mPager.setCurrentItem(index);
		showIndex(index);
	}

	private void showIndex(int index) {
		// One-based: index 2 of five URLs shows "3/5".
		mIndicator.setText((index + 1) + "/" + mUrls.size());
	}

	public void back(View view) {
		onBackPressed();
	}
}
