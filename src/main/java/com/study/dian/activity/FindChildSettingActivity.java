/*
 * Shows a watch's settings. initData requests them for the device id from the intent, and
 * onComplete writes the phone number, SOS number and location interval into one text view.
 * toDetail passes the same id and the mDeviceObj extra on to DeviceDetailActivity. Failures and
 * null replies show the same toast.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.model.WatchSetingObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

/**
 * 设置：手表的号码、SOS号码、定位间隔，及设备详情入口
 */
public class FindChildSettingActivity extends WatchBaseActivity implements ApiCallback {

	private TextView mSettingText;
	private WaittingDialog mDialog;
	/**
	 * Zero means no deviceId extra. Then no request is sent, but toDetail still forwards 0.
	 */
	private int mDeviceId;

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_find_child_setting;
	}

	@Override
	protected void initView() {
		mTitleView.setText("设置");
		mRightBtn.setVisibility(View.GONE);
		mSettingText = (TextView) findViewById(R.id.setting_text);
	}

	@Override
	protected void initData() {
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		if (mDeviceId == 0) {
			Toast.makeText(this, "您还没有绑定手表", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取数据中。。。");
			mDialog.show();
			DianDianContext.getInstance().getDemoApi().getDeviceSeting(String.valueOf(mDeviceId), this);
		}
	}

	/**
	 * 设备详情
	 */
	public void toDetail(View view) {
		Intent intent = new Intent(this, DeviceDetailActivity.class);
		// This extra uses the key "mDeviceId", not the "deviceId" key this screen reads.
		intent.putExtra("mDeviceId", mDeviceId);
		// Passed on from this screen's own intent; it is null if the caller did not supply it.
		intent.putExtra("mDeviceObj", getIntent().getSerializableExtra("mDeviceObj"));
		startActivity(intent);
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
				if (data != null) {
					WatchSetingObj obj = (WatchSetingObj) data;
					// Fields are joined as returned, so a null field prints as "null".
					mSettingText.setText("手表号码：" + obj.getPhone() + "\nSOS号码：" + obj.getSos() + "\n定位间隔："
							+ obj.getInterval());
				} else {
					Toast.makeText(FindChildSettingActivity.this, "获取设置失败", Toast.LENGTH_SHORT).show();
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
				Toast.makeText(FindChildSettingActivity.this, "获取设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
