/*
 * Base for API classes, keeping the HttpHandler that runs requests and a Context.
 * DefaultApiReqeust stores method, address, params and callback up front, so a caller can later
 * pair them with any parser and get an HttpHandler.HttpRequestProcess ready for executeRequest.
 */
package com.study.dian.net.network;

import android.content.Context;

import com.study.dian.parser.JsonParser;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;

public class BaseApi {

	protected HttpHandler handler;
	protected Context context;

	public BaseApi(HttpHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	public static class DefaultApiReqeust<T> implements ApiReqeust<T> {

		private final int method;
		private final URI uri;
		private final List<NameValuePair> params;
		private final ApiCallback<T> callback;

		public DefaultApiReqeust(int method, URI uri, List<NameValuePair> params,
				ApiCallback<T> callback) {
			this.method = method;
			this.uri = uri;
			this.params = params;
			this.callback = callback;
		}

		/**
		 * Only the parser varies between calls, and each call builds a new process object from the
		 * stored settings.
		 */
		@Override
		public AbstractHttpRequestProcess<T> obtainRequest(JsonParser<T> parser, Object x, Object y) {
			return new HttpHandler.HttpRequestProcess<T>(method, uri, params, parser, callback);
		}
	}
}
