/*
 * Lazily created singleton with no state; getInstance is synchronized so all threads get the same
 * instance.
 */
package com.study.dian.util;

public class DownLoadUtil {

	private static DownLoadUtil instance;

	private DownLoadUtil() {
	}

	public static synchronized DownLoadUtil getInstance() {
		if (instance == null) {
			instance = new DownLoadUtil();
		}
		return instance;
	}
}
