/*
 * Changes the login password. submit checks both fields, shows a dialog and calls changePass with
 * the cached token. On success onComplete saves the new password under LoginActivity.PWD in shared
 * preferences, so the stored value matches the new one, then finishes. On failure it shows the
 * server message and keeps the form.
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
 * 修改密码：原密码和新密码
 */
public class ChangePassActivity extends BaseActivity implements ApiCallback {

	private EditText mOldEdit;
	private EditText mNewEdit;
	private WaittingDialog mDialog;

	@Override
	protected int setContentViewResId() {
		return R.layout.change_pass_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("修改密码");
		mOldEdit = (EditText) findViewById(R.id.old_password);
		mNewEdit = (EditText) findViewById(R.id.password);
	}

	@Override
	protected void initData() {
	}

	public void submit(View view) {
		// Passwords are not trimmed, so leading or trailing spaces are sent as typed.
		String oldPwd = mOldEdit.getText().toString();
		String newPwd = mNewEdit.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			Toast.makeText(this, "原密码没有填写", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(this, "新密码没有填写", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "提交中。。。");
			mDialog.show();
			DianDianContext.getInstance().getDemoApi().changePass(
					DianDianContext.getInstance().getUserFromCache().getToken(), oldPwd, newPwd, this);
		}
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		mDialog.dismiss();
		// The field is read again when the reply arrives; commit writes the preference
		// synchronously before finish runs.
		DianDianContext.getInstance().getSharedPreferences().edit()
				.putString(LoginActivity.PWD, mNewEdit.getText().toString()).commit();
		Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
		mDialog.dismiss();
		Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	}

	public void back(View view) {
		onBackPressed();
	}
}
