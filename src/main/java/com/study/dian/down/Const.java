/*
 * Holds the update-check URL, built from the API host, and the external-storage folder where
 * downloaded APKs are saved.
 */
package com.study.dian.down;

import android.os.Environment;

import com.study.dian.net.DianDianApi;

public final class Const {

	// 从服务器获取更新数据URL
	public final static String apkCheckUpdateUrl = DianDianApi.DIANDIAN_HOST + "/settings/android_ver.json";
	// apk 下载保存的路径
	public final static String apkFile = Environment.getExternalStorageDirectory() + "/download/";
}
