/*
 * Checked exception for request failures; the two-argument form also keeps the cause, as
 * HttpHandler does for I/O errors.
 */
package com.study.dian.net.exception;

/**
 * 网络请求失败：消息说明原因（HTTP 状态、服务器的错误信息或 I/O 错误）
 */
public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
