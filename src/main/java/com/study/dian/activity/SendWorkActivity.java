/*
 * Publishes homework made of a subject, content text and any number of images. addImage opens
 * SelectPicActivity. Each returned path is scaled by BecomeTeacherActivity.revitionImageSize,
 * saved to a temp file kept in mFiles, and shown as a thumbnail. The title bar's right button
 * calls send, which checks the two text fields and then posts the token, subject, content and all
 * files under the key "images[]" to DIANDIAN_HOST + DIANDIAN_WORKS through UploadUtil. The
 * listener callbacks close the waiting dialog on the UI thread, and on success the activity
 * finishes with RESULT_OK.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.utils.UploadUtil;
import com.study.dian.send.FileUtils;
import com.study.dian.util.DisplayUtil;
import com.study.dian.util.WaittingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 发布作业：科目、内容和图片，以 multipart 上传
 */
public class SendWorkActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {

	private static final int TO_SELECT_PHOTO = 1;

	private EditText mSubjectEdit;
	private EditText mContentEdit;
	private LinearLayout mImageLayout;
	/**
	 * Files are appended in the order they are chosen and are never removed here, so every image
	 * added on this screen is sent.
	 */
	private ArrayList<File> mFiles = new ArrayList<File>();
	private WaittingDialog mDialog;

	@Override
	protected int setContentViewResId() {
		return R.layout.send_work_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("发布作业");
		mSubjectEdit = (EditText) findViewById(R.id.subject);
		mContentEdit = (EditText) findViewById(R.id.workContent);
		mImageLayout = (LinearLayout) findViewById(R.id.images);
		mRightBtn.setText("发布");
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void initData() {
	}

	public void addImage(View view) {
		startActivityForResult(new Intent(this, SelectPicActivity.class), TO_SELECT_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and results without RESULT_OK, are ignored. SelectPicActivity
		// finishes without RESULT_OK when it found no path.
		if (requestCode != TO_SELECT_PHOTO || resultCode != RESULT_OK) return;
		try {
			Bitmap bm = BecomeTeacherActivity.revitionImageSize(data.getStringExtra("photo_path"));
			// The temp file and the thumbnail come from the same scaled bitmap.
			mFiles.add(FileUtils.saveBitmapToTempFile(bm, "work"));
			ImageView image = new ImageView(this);
			// Thumbnails are a fixed 60dp square with a 5dp gap on the right, both converted to
			// pixels for this screen.
			int size = DisplayUtil.dip2px(60, this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = DisplayUtil.dip2px(5, this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(bm);
			mImageLayout.addView(image, params);
		} catch (IOException e) {
			// If reading or saving throws IOException, a toast is shown and neither a file nor a
			// thumbnail is added.
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void send() {
		String subject = mSubjectEdit.getText().toString();
		String content = mContentEdit.getText().toString();
		if (TextUtils.isEmpty(subject)) {
			Toast.makeText(this, "请填写科目", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请填写作业内容", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The token comes from the cached user.
		params.put("token", DianDianContext.getInstance().getUserFromCache().getToken());
		params.put("subject", subject);
		params.put("content", content);
		// There is one key per file, all "images[]", matched to the files by position. With three
		// images keys is {"images[]","images[]","images[]"}; with none, both arrays are empty.
		String[] keys = new String[mFiles.size()];
		Arrays.fill(keys, "images[]");
		mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "发布中。。。");
		mDialog.show();
		UploadUtil upLoadUtil = UploadUtil.getInstance();
		// The listener is set before uploadFile, so the done and fail callbacks reach this
		// activity.
		upLoadUtil.setOnUploadProcessListener(this);
		upLoadUtil.uploadFile(mFiles.toArray(new File[0]), keys,
				DianDianApi.DIANDIAN_HOST + DianDianApi.DIANDIAN_WORKS, params);
	}

	/**
	 * Progress callbacks are empty; only completion and failure change the screen.
	 */
	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void onUploadDone(String result) {
		// The dialog is dismissed and the activity finished from the UI thread through
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDialog.dismiss();
				Toast.makeText(SendWorkActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onUploadFail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDialog.dismiss();
				Toast.makeText(SendWorkActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void back(View view) {
		onBackPressed();
	}
}
