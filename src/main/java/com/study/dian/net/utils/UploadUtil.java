/*
 * Sends files and form fields as one multipart/form-data POST, starting a new thread for each
 * call. uploadFile reads the listener once; post then writes each params entry as a text part,
 * each non-null file as a file part with a guessed content type, and a closing boundary, reporting
 * progress as bytes go out. A 2xx reply's body goes to onUploadDone, while a non-2xx status or an
 * IOException goes to onUploadFail.
 */
package com.study.dian.net.utils;

import com.study.dian.net.network.HttpHandler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 上传文件和表单字段，在后台线程执行，回调也在后台线程
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";
	/**
	 * One shared instance, so the listener set last applies to every upload started afterwards.
	 */
	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener l) {
		onUploadProcessListener = l;
	}

	/** files 中为 null 的不上传，keys 为对应的字段名 */
	public void uploadFile(final File[] files, final String[] keys, final String url, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Read once, so a listener set while this upload runs does not affect it.
				OnUploadProcessListener l = onUploadProcessListener;
				try {
					String result = post(files, keys, url, params, l);
					if (result == null) {
						l.onUploadFail();
					} else {
						l.onUploadDone(result);
					}
				} catch (IOException e) {
					l.onUploadFail();
				}
			}
		}).start();
	}

	private String post(File[] files, String[] keys, String url, Map<String, String> params,
			OnUploadProcessListener l) throws IOException {
		// A fresh random UUID for each request serves as the part separator.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// All text parts are written before any file part, with values as UTF-8 bytes.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
					+ LINE_END + LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
		}
		// Sum of the non-null file sizes, given to initUpload before any file byte so progress has
		// a total; files of 1000 and 3000 bytes give 4000.
		int total = 0;
		for (File file : files) {
			if (file != null) {
				total += file.length();
			}
		}
		l.initUpload(total);
		int uploaded = 0;
		byte[] buffer = new byte[8192];
		// keys[i] names files[i], so keys must have an entry at every index where files holds a
		// file; a null file skips its key.
		for (int i = 0; i < files.length; i++) {
			if (files[i] == null) {
				continue;
			}
			// Falls back to application/octet-stream when the file name's extension gives no type.
			String type = URLConnection.guessContentTypeFromName(files[i].getName());
			out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + keys[i]
					+ "\"; filename=\"" + files[i].getName() + "\"" + LINE_END + "Content-Type: "
					+ (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END).getBytes("UTF-8"));
			InputStream in = new FileInputStream(files[i]);
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				uploaded += n;
				// uploaded counts across all files, so 8192 bytes of the first file and then 1000
				// of the second report 9192.
				l.onUploadProcess(uploaded);
			}
			in.close();
			// CRLF ends each file part before the next boundary.
			out.writeBytes(LINE_END);
		}
		// The boundary followed by -- closes the multipart body.
		out.writeBytes("--" + boundary + "--" + LINE_END);
		out.close();
		// Integer division turns 200–299 into 2; any other status returns null, which uploadFile
		// reports as a failure without reading the body.
		if (conn.getResponseCode() / 100 != 2) {
			return null;
		}
		return HttpHandler.read(conn.getInputStream());
	}

	public interface OnUploadProcessListener {
		void initUpload(int fileSize);

		void onUploadProcess(int uploadSize);

		void onUploadDone(String result);

		void onUploadFail();
	}
}
