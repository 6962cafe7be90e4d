/*
 * Shows one homework notice built from intent extras: formatted time, subject, content, and a row
 * of images loaded with Universal Image Loader. The loader and display options set up in initView
 * are used by initData for each image URL. Tapping an image opens the pager screen at that image's
 * index with the full URL list. Long-pressing the content offers a dialog that copies it to the
 * clipboard.
 */
package com.study.dian.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.study.dian.R;
import com.study.dian.util.TimeFormater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WorkDetailActivity extends BaseActivity {

	private LinearLayout mLineLayout;
	private ImageLoader mImageLoader;
	DisplayImageOptions options;
	private TextView mTime;
	private TextView mContent;
	private TextView mSubject;

	@Override
	protected int setContentViewResId() {
		return R.layout.work_detail_layout;
	}

	@Override
	protected void initView() {
		MyApplication.getInstance().addActivity(this);
		mTitleView.setText("作业通知详情");
		mTime = (TextView)findViewById(R.id.time);
		mContent = (TextView) findViewById(R.id.content);
		mSubject = (TextView) findViewById(R.id.subject);
		mLineLayout = (LinearLayout) findViewById(R.id.imageContainer);
		// Initializes the shared loader singleton with the default configuration whenever this
		// screen builds its view.
		mImageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		mImageLoader.init(config);

		// IN_SAMPLE_INT downsamples by whole-number factors. RGB_565 stores 2 bytes per pixel
		// instead of 4, e.g. a 1000×1000 image takes about 2 MB instead of 4 MB. Downloaded files
		// are cached on disc.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc(true)
				.build();
		mContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showCopyDialong(mContent);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		String time = intent.getStringExtra("time");
		String content = intent.getStringExtra("content");
		String subject = intent.getStringExtra("subject");
		final ArrayList<String> images = intent.getStringArrayListExtra("images");
		mTime.setText(TimeFormater.formatLongStrToTimeStr(time));
		mContent.setText(content);
		mSubject.setText(subject);
		// With no images, only the text fields are filled.
		if(images==null || images.size()<=0){
			return;
		}
		for(int i=0;i<images.size();i++){
			// The loop index is copied to a final local so each listener opens its own image.
			final int index=i;
			// Each image is inflated without a parent and appended to the container in URL order.
			ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.image_layout, null);
			Log.i("ImageUrl", "ImageUrl"+images.get(i));
			mImageLoader.displayImage(images.get(i),imageView,options);
			mLineLayout.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imageBrower(index, images);
				}
			});
		}
	}

	// 首次显示的图片淡入
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Process-wide list of URIs already shown, synchronized because loader callbacks can
		 * arrive from several loads. A URI fades in over 200 ms only on its first completed load.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 200);//设置图片显示的方式
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Passes the whole URL list and the tapped position so the pager opens at that image.
	 */
	protected void  imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(WorkDetailActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	public void showCopyDialong(final TextView copyView){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("点点操作");
		// The dialog's only button copies the view's current text when tapped.
		builder.setNegativeButton("复制",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 得到剪贴板管理器
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(copyView.getText().toString());
				Toast.makeText(WorkDetailActivity.this, "已复制到剪切板", Toast.LENGTH_LONG).show();
			}
		});
		builder.show();
	}

	public void back(View v) {
		onBackPressed();
	}
}
