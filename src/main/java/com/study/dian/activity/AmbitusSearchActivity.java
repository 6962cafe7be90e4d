/*
 * Searches around the watch's last known position. initData reads the device id from the intent
 * and requests its location, and onComplete stores latitude and longitude and shows them. search
 * then hands the keyword and that position to whichever app handles a geo: URI. Until a location
 * arrives mLat is null and search refuses to run.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.model.watchDeviceObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

/**
 * 周边导航：取手表的位置，在其周边按关键字搜索（交给手机的地图应用）
 */
public class AmbitusSearchActivity extends WatchBaseActivity implements ApiCallback {

	private TextView mLocationText;
	private EditText mKeywordEdit;
	private WaittingDialog mDialog;
	/**
	 * Zero means the intent carried no deviceId, and then no location request is sent.
	 */
	private int mDeviceId;
	/**
	 * Both stay null until a successful location reply; search checks mLat as the ready flag.
	 */
	private String mLat, mLng; // 手表的位置

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_ambitus_search;
	}

	@Override
	protected void initView() {
		mTitleView.setText("周边导航");
		mRightBtn.setVisibility(View.GONE);
		mLocationText = (TextView) findViewById(R.id.location_text);
		mKeywordEdit = (EditText) findViewById(R.id.keyword);
	}

	@Override
	protected void initData() {
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		if (mDeviceId == 0) {
			Toast.makeText(this, "您还没有绑定手表", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取数据中。。。");
			mDialog.show();
			DianDianContext.getInstance().getDemoApi()
					.getWatchLocation(String.valueOf(mDeviceId), "", this, "location");
		}
	}

	/**
	 * Builds a URI such as geo:30.5,114.3?q=school from the stored strings. Uri.encode escapes the
	 * keyword so spaces or Chinese text survive in the query.
	 */
	public void search(View view) {
		String keyword = mKeywordEdit.getText().toString().trim();
		if (mLat == null) {
			Toast.makeText(this, "还没有手表的位置", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("geo:" + mLat + "," + mLng + "?q=" + Uri.encode(keyword))));
		}
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, final Object data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				watchDeviceObj obj = (watchDeviceObj) data;
				// A reply without a latitude counts as a failure and leaves mLat null, so search
				// stays blocked.
				if (obj == null || obj.getLat() == null) {
					Toast.makeText(AmbitusSearchActivity.this, "获取位置失败", Toast.LENGTH_SHORT).show();
				} else {
					mLat = obj.getLat();
					mLng = obj.getLng();
					mLocationText.setText("手表位置：" + mLat + "," + mLng);
				}
			}
		});
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				Toast.makeText(AmbitusSearchActivity.this, "获取位置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
