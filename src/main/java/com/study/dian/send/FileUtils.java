/*
 * Saves a Bitmap as a JPEG at quality 90 in a new temporary file and returns it; the stream is
 * closed even if compress throws.
 */
package com.study.dian.send;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把图片存成临时 JPEG 文件 */
	public static File saveBitmapToTempFile(Bitmap bm, String name) throws IOException {
		// createTempFile needs a prefix of three or more characters and adds random digits, so
		// repeated names don't collide.
		File file = File.createTempFile(name, ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
	}
}
