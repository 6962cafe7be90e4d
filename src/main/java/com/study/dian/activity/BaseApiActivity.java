/*
 * Adapts ApiCallback for subclasses. onComplete and onFailure pass their arguments unchanged to
 * onCallApiSuccess and onCallApiFailure. No thread switch happens here, so the subclass methods
 * run on whatever thread delivered the callback.
 */
package com.study.dian.activity;

import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;

/**
 * 发请求的界面：回调转给 onCallApiSuccess / onCallApiFailure
 */
public abstract class BaseApiActivity extends BaseActivity implements ApiCallback {

	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		onCallApiSuccess(request, obj);
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
		onCallApiFailure(request, e);
	}

	public abstract void onCallApiSuccess(AbstractHttpRequestProcess request, Object obj);

	public abstract void onCallApiFailure(AbstractHttpRequestProcess request, BaseException e);
}
