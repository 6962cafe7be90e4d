/*
 * Result hook for a request; with HttpHandler exactly one of the two methods runs, on the main
 * thread.
 */
package com.study.dian.net.network;

import com.study.dian.net.exception.BaseException;

public interface ApiCallback<T> {

	void onComplete(AbstractHttpRequestProcess<T> request, T obj);

	void onFailure(AbstractHttpRequestProcess<T> request, BaseException e);
}
