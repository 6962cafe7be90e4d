/*
 * Fetches and shows one watch device's details. initData reads the device id and a serialized
 * DeviceObj from the Intent, shows a waiting dialog and requests the detail through the app's API,
 * with this activity as the callback. onComplete and onFailure then move to the UI thread and
 * dismiss the dialog. They either render the returned watchDeviceObj or show a failure toast.
 */
package com.study.dian.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.model.DeviceObj;
import com.study.dian.model.watchDeviceObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

public class DeviceDetailActivity extends WatchBaseActivity implements
		ApiCallback {

	public void back(View view) {
		this.finish();
	}

	private int mDeviceId;
	private DeviceObj mDeviceObj;
	private WaittingDialog mDialog;
	private TextView mDetailtext;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_device_detail;
	}

	@Override
	protected void initView() {
		mTitleView.setText("设备详情");
		mRightBtn.setVisibility(View.GONE);
		mDetailtext = (TextView) findViewById(R.id.detailtext);
	}

	@Override
	protected void initData() {
		mDeviceObj = (DeviceObj) getIntent().getSerializableExtra("mDeviceObj");
		// An id of 0, which is also the default when the extra is absent, means no watch is bound:
		// only a toast is shown and no request is made.
		mDeviceId = getIntent().getIntExtra("mDeviceId", 0);
		if (mDeviceId == 0) {
			Toast.makeText(this, "您还没有绑定手表", Toast.LENGTH_LONG).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle,
					"获取数据中。。。");
			if (mDialog != null) {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
			DianDianContext.getInstance().getDemoApi()
					.getDeviceDetail(String.valueOf(mDeviceId), this);
		}
	}

	/**
	 * Builds one label-value line per field. The alias comes from the DeviceObj passed in the
	 * Intent and the rest from the server response, so mDeviceObj must be non-null here.
	 */
	public void showDetail(watchDeviceObj watchDeviceObj) {
		StringBuilder detaitText = new StringBuilder();
		detaitText.append("设备名称 ：" + watchDeviceObj.getName()).append("\n");
		detaitText.append("设备别称：" + mDeviceObj.getDevice_name()).append("\n");
		detaitText.append("设备编号：" + watchDeviceObj.getSn()).append("\n");
		detaitText.append("绑定时间：" + watchDeviceObj.getCreateTime())
				.append("\n");
		detaitText.append("到期时间：" + watchDeviceObj.getHireExpireTime()).append(
				"\n");
		detaitText.append("设备型号：" + watchDeviceObj.getModel()).append("\n");
		detaitText.append("设备手机：" + watchDeviceObj.getPhone()).append("\n");
		detaitText.append("联系人 ：" + watchDeviceObj.getUserName()).append("\n");
		detaitText.append("联系人电话 ：" + watchDeviceObj.getCellPhone())
				.append("\n");
		detaitText.append("设备类型：" + watchDeviceObj.getType()).append("\n");
		mDetailtext.setText(detaitText.toString());
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, final Object data) {
		// Posted to the UI thread because the dialog and views are touched here; the dialog is
		// nulled so a later dismiss is skipped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				// A null result gets the same toast as a failure; any non-null data is cast to
				// watchDeviceObj.
				if (data != null) {
					watchDeviceObj obj = (watchDeviceObj) data;
					showDetail(obj);
				} else {
					Toast.makeText(DeviceDetailActivity.this, "获取失败",
							1000).show();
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
				Toast.makeText(DeviceDetailActivity.this, "获取失败", 1000).show();
			}
		});
	}
}
