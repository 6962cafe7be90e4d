package com.study.dian.down;

public final class Const {

	// 从服务器获取更新数据URL
	public final static String apkCheckUpdateUrl = "http://203.0.113.10/api/v1/settings/android_ver.json";
	// apk 下载保存的路径
	public final static String apkFile = "/sdcard/download/";
}
