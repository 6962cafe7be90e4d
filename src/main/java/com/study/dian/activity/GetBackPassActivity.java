/*
 * Resets a forgotten password in two steps on one screen. getCode sends the phone number to
 * getVerification and keeps the returned request in mCodeRequest. submit sends phone, code and new
 * password to getBackPass. onComplete tells the two replies apart by comparing the request with
 * mCodeRequest. A code reply only shows a toast, while a reset reply returns RESULT_OK and
 * finishes.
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
 * 找回密码：先按手机号获取验证码，再用验证码设新密码
 */
public class GetBackPassActivity extends BaseActivity implements ApiCallback {

	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private EditText mPwdEdit;
	private WaittingDialog mDialog;
	/**
	 * Reference to the last code request; any other completed request is taken to be the password
	 * reset.
	 */
	private AbstractHttpRequestProcess mCodeRequest;

	@Override
	protected int setContentViewResId() {
		return R.layout.get_back_pass_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("找回密码");
		mPhoneEdit = (EditText) findViewById(R.id.mobile);
		mCodeEdit = (EditText) findViewById(R.id.code);
		mPwdEdit = (EditText) findViewById(R.id.password);
	}

	@Override
	protected void initData() {
	}

	public void getCode(View view) {
		String phone = mPhoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号码没有填写", Toast.LENGTH_SHORT).show();
			return;
		}
		showDialog("获取验证码中。。。");
		// The returned request object is stored so onComplete can recognise this reply by
		// reference.
		mCodeRequest = DianDianContext.getInstance().getDemoApi().getVerification(phone, this);
	}

	public void submit(View view) {
		String phone = mPhoneEdit.getText().toString();
		String code = mCodeEdit.getText().toString();
		String pwd = mPwdEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号码没有填写", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码没有填写", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "新密码没有填写", Toast.LENGTH_SHORT).show();
		} else {
			showDialog("提交中。。。");
			DianDianContext.getInstance().getDemoApi().getBackPass(phone, code, pwd, this);
		}
	}

	/**
	 * Each call creates a new dialog and overwrites mDialog, so the callbacks dismiss only the
	 * latest one.
	 */
	private void showDialog(String text) {
		mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, text);
		mDialog.show();
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		// Dismissed without a null check, which relies on getCode and submit both showing a dialog
		// before any request.
		mDialog.dismiss();
		if (request == mCodeRequest) {
			Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "密码已重设", Toast.LENGTH_SHORT).show();
			// RESULT_OK tells the caller that the password was reset.
			setResult(RESULT_OK);
			finish();
		}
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
