/*
 * Receives the success or failure of one DownloadAsyncTask run.
 */
package com.study.dian.down;

/** DownloadAsyncTask 下载结束后的回调（主线程） */
public interface DownloadCallback {

	void onDownloadSuccess();

	void onDownloadFail();
}
