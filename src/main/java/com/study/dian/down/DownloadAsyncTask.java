/*
 * Downloads params[0] to the file path params[1] on a background thread and reports to a
 * DownloadCallback on the main thread. onDownloadSuccess is called after the whole body is
 * written, and onDownloadFail in every other case.
 */
package com.study.dian.down;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 参数：下载地址、保存路径 */
public class DownloadAsyncTask extends AsyncTask<String, Void, Boolean> {

	private DownloadCallback mCallback;

	public DownloadAsyncTask(DownloadCallback callback) {
		mCallback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			// Any status outside 200–299 fails; for example, 404 / 100 is 4.
			if (conn.getResponseCode() / 100 != 2) {
				return false;
			}
			File file = new File(params[1]);
			// Creates any missing parent directories; mkdirs just returns false when they already
			// exist.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			mCallback.onDownloadSuccess();
		} else {
			mCallback.onDownloadFail();
		}
	}
}
