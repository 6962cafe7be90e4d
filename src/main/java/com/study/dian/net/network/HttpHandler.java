/*
 * Runs requests off the main thread and delivers their outcome on it. executeRequest hands a
 * process to a three-thread pool, where execute builds and sends the HTTP call and parse converts
 * the body; the result, or a BaseException, is then posted to the main Looper so callbacks can
 * touch views. encode and read serve the nested GET/POST process, and UploadUtil also uses read.
 */
package com.study.dian.net.network;

import android.os.Handler;
import android.os.Looper;

import com.study.dian.net.exception.BaseException;
import com.study.dian.parser.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * 在后台线程执行请求，在主线程回调结果
 */
public class HttpHandler {

	/**
	 * At most three requests run at once; any more wait in the pool's queue in the order they were
	 * submitted.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns at once; the callback always fires later from a posted message, never inside this
	 * call.
	 */
	public <T> void executeRequest(final AbstractHttpRequestProcess<T> process) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				BaseException error = null;
				try {
					result = process.parse(process.execute());
				} catch (BaseException e) {
					// A BaseException from execute already carries the server or HTTP message, so
					// it passes through unwrapped.
					error = e;
				} catch (Exception e) {
					// Any other exception, whether a timeout, I/O error or parser failure, gets
					// the connection-problem prefix before its own message and is kept as the
					// cause.
					error = new BaseException("网络连接不正常：" + e.getMessage(), e);
				}
				// Copied into finals so the posted Runnable can capture them.
				final T obj = result;
				final BaseException e = error;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null error means success even if the parser returned null.
						if (e == null) {
							process.callback.onComplete(process, obj);
						} else {
							process.callback.onFailure(process, e);
						}
					}
				});
			}
		});
	}

	/**
	 * Joins name=value pairs with &, URL-encoding both in UTF-8 and sending a null value as empty;
	 * for example [(q,"a b"),(id,null)] gives "q=a+b&id=". An empty list gives "", which execute
	 * treats as no query.
	 */
	static String encode(List<NameValuePair> params) throws Exception {
		StringBuilder builder = new StringBuilder();
		for (NameValuePair pair : params) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return builder.toString();
	}

	/** 读完整个响应正文（UTF-8） */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// The stream is closed after reading, so callers must not reuse it.
		in.close();
		// Decoding happens only after all bytes are in, so a multi-byte character split across two
		// 4096-byte reads stays intact.
		return out.toString("UTF-8");
	}

	static class HttpRequestProcess<T> extends AbstractHttpRequestProcess<T> {

		HttpRequestProcess(int method, URI uri, List<NameValuePair> params, JsonParser<T> parser,
				ApiCallback<T> callback) {
			super(method, uri, params, parser, callback);
		}

		@Override
		protected String execute() throws Exception {
			String query = encode(params);
			String address = uri.toString();
			// GET appends the query after ? or, if the address already has one, after &;
			// "/ads?x=1" plus "area=3" becomes "/ads?x=1&area=3".
			if (method == GET && query.length() > 0) {
				address += (address.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			// 10 s to connect and 20 s per read; exceeding either throws, and executeRequest wraps
			// it as a connection failure.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// POST sends the same encoded string as its body; for GET no method is set, so
			// HttpURLConnection's GET default applies.
			if (method == POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Sends the request and waits for the status code.
			int code = conn.getResponseCode();
			// Only 2xx counts as success; other codes read the error stream, which may be null,
			// and throw with errorText's message.
			if (code >= 200 && code < 300) {
				return read(conn.getInputStream());
			}
			InputStream err = conn.getErrorStream();
			String body = err == null ? "" : read(err);
			throw new BaseException(errorText(code, body));
		}
	}

	/** 服务器的错误信息（JSON 的 error 字段），没有时用 HTTP 状态 */
	static String errorText(int code, String body) {
		// Uses the JSON's error string when it is present and non-empty; any other body (not JSON,
		// no error key, not a string) ends in the catch and falls back to the status text, so a
		// 404 with an HTML body gives the HTTP 404 message.
		try {
			String error = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("error").getAsString();
			if (error != null && error.length() > 0) {
				return error;
			}
		} catch (Exception ignored) {
		}
		return "请求失败（HTTP " + code + "）";
	}
}
