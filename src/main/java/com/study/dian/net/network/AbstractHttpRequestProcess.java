/*
 * Holds one request's fixed settings plus the two steps HttpHandler runs on a worker thread:
 * execute fetches the body text, then parse turns it into T with the given parser. The callback
 * lives here so HttpHandler can route the result or error back after both steps end.
 */
package com.study.dian.net.network;

import com.study.dian.parser.JsonParser;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 一次请求：方法（1 GET，2 POST）、地址、参数、解析器和回调
 */
public abstract class AbstractHttpRequestProcess<T> {

	/**
	 * GET sends params in the query string; POST sends them as a form-encoded body, as
	 * HttpHandler.HttpRequestProcess does.
	 */
	public static final int GET = 1;
	public static final int POST = 2;

	protected final int method;
	protected final URI uri;
	protected final List<NameValuePair> params;
	protected final JsonParser<T> parser;
	protected final ApiCallback<T> callback;
	/**
	 * The only field that can change after construction; it starts null and holds whatever the
	 * caller last set.
	 */
	private String requestType;

	protected AbstractHttpRequestProcess(int method, URI uri, List<NameValuePair> params,
			JsonParser<T> parser, ApiCallback<T> callback) {
		this.method = method;
		this.uri = uri;
		this.params = params;
		this.parser = parser;
		this.callback = callback;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/** 在后台线程里发出请求，返回响应正文 */
	protected abstract String execute() throws Exception;

	/** 把响应正文解析成对象 */
	protected T parse(String body) {
		return parser.parse(body);
	}
}
