/*
 * Lets the user take a photo or pick one from the gallery, and returns its file path in the
 * "photo_path" extra. takePhoto writes the camera output to a .jpg named by timestamp in the
 * external cache, or in the internal cache when there is none; pickPhoto asks the gallery instead.
 * onActivityResult turns either result into a path, sets RESULT_OK only when a path was found, and
 * finishes.
 */
package com.study.dian.activity;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.study.dian.R;

import java.io.File;

/**
 * 选图片：拍照或从相册选，返回 "photo_path" 图片文件路径
 */
public class SelectPicActivity extends BaseActivity {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	/**
	 * Only set by takePhoto, and read back when the TAKE_PHOTO result returns.
	 */
	private File mPhotoFile;

	@Override
	protected int setContentViewResId() {
		return R.layout.select_pic_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("选择图片");
	}

	@Override
	protected void initData() {
	}

	public void takePhoto(View view) {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// The name is the current time in milliseconds, so each shot gets a new file unless two
		// land in the same millisecond.
		mPhotoFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
		// 自带 ClipData，系统就不再把 file 地址转成媒体库地址
		intent.setClipData(ClipData.newRawUri("", Uri.fromFile(mPhotoFile)));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	public void pickPhoto(View view) {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
	}

	public void cancel(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result returns early and leaves this screen open.
		if (resultCode != RESULT_OK) return;
		String path = null;
		if (requestCode == TAKE_PHOTO) {
			path = mPhotoFile.getPath();
		} else if (data != null && data.getData() != null) {
			Uri uri = data.getData();
			// A file: URI carries the path directly. Any other scheme is looked up in MediaStore's
			// DATA column, using the first row.
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			} else {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) path = cursor.getString(0);
					cursor.close();
				}
			}
		}
		// With no path, finish runs without setResult, so the caller gets the default
		// RESULT_CANCELED.
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
		}
		finish();
	}

	public void back(View view) {
		onBackPressed();
	}
}
