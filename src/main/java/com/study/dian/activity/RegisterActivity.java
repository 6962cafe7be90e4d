/*
 * Registers an account with a phone number and a password. register checks the fields in order
 * (phone, password, matching repeat), shows a waiting dialog and calls the API's register with
 * this activity as the callback. On success the phone and password go back to the caller as
 * "telnumber" and "password" extras with RESULT_OK. On failure the exception's message is toasted.
 */
package com.study.dian.activity;

import android.content.Intent;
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
 * 注册：手机号和密码，成功后把两者带回登录界面
 */
public class RegisterActivity extends BaseActivity implements ApiCallback {

	private EditText mPhoneEdit;
	private EditText mPwdEdit;
	private EditText mPwdAgainEdit;
	private WaittingDialog mDialog;

	@Override
	protected int setContentViewResId() {
		return R.layout.register_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("注册");
		mPhoneEdit = (EditText) findViewById(R.id.mobile);
		mPwdEdit = (EditText) findViewById(R.id.password);
		mPwdAgainEdit = (EditText) findViewById(R.id.password_again);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Checks stop at the first failure, so an empty phone is reported even if the passwords also
	 * differ. Only the first password box is tested for emptiness; an empty repeat fails the
	 * equality check instead.
	 */
	public void register(View view) {
		String phone = mPhoneEdit.getText().toString();
		String pwd = mPwdEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号码没有填写", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码没有填写", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(mPwdAgainEdit.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "注册中。。。");
			mDialog.show();
			DianDianContext.getInstance().getDemoApi().register(phone, pwd, this);
		}
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		// mDialog is created in register before the request is sent, so it is set by the time this
		// callback runs.
		mDialog.dismiss();
		Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// The returned values are read from the edit boxes when the request completes.
		intent.putExtra("telnumber", mPhoneEdit.getText().toString());
		intent.putExtra("password", mPwdEdit.getText().toString());
		setResult(RESULT_OK, intent);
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
