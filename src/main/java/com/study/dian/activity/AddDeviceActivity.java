/*
 * Binds a watch to the user. bind checks the three trimmed fields in order, shows a waiting dialog
 * and sends addDevice with the current user's token, with this activity as the callback. Both
 * callbacks post their work to the UI thread and dismiss and clear the dialog. On success the
 * screen toasts and finishes; on failure it shows the error message and stays open.
 */
package com.study.dian.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

/**
 * 绑定手表：名称、设备号、密码
 */
public class AddDeviceActivity extends WatchBaseActivity implements ApiCallback {

	/**
	 * Inputs for name, device number and password; initView finds them, so it must run before bind
	 * reads them.
	 */
	private EditText mNameEdit, mDeviceIdEdit, mPassEdit;
	/**
	 * Set only while a bind request is in flight; the callbacks null it after dismissing, and the
	 * null check lets a callback run when no dialog is open.
	 */
	private WaittingDialog mDialog;

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_add_device;
	}

	@Override
	protected void initView() {
		mTitleView.setText("绑定手表");
		mRightBtn.setVisibility(View.GONE);
		mNameEdit = (EditText) findViewById(R.id.device_name);
		mDeviceIdEdit = (EditText) findViewById(R.id.device_id);
		mPassEdit = (EditText) findViewById(R.id.device_pass);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Click handler. Only the first empty field is reported: with name and password both blank the
	 * user sees only the name prompt. Values are trimmed, so a field of spaces counts as empty.
	 */
	public void bind(View view) {
		String name = mNameEdit.getText().toString().trim();
		String deviceId = mDeviceIdEdit.getText().toString().trim();
		String password = mPassEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入手表名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(deviceId)) {
			Toast.makeText(this, "请输入设备号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "正在绑定。。。");
			mDialog.show();
			// The token comes from the in-memory user set through setCurrentUser, not from the
			// cached login user that other screens read.
			DianDianContext.getInstance().getDemoApi().addDevice(
					DianDianContext.getInstance().getCurrentUser().getToken(), this, name, deviceId, password);
		}
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				Toast.makeText(AddDeviceActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
				// The screen finishes only on success; on failure the form keeps its values so the
				// user can retry.
				finish();
			}
		});
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, final BaseException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				Toast.makeText(AddDeviceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
