/*
 * Immutable holder for a newer APK on the server: its download address, version, size, name and
 * change log. All are strings set once in the constructor.
 */
package com.study.dian.down;

/** 服务器上的新版本 apk */
public class ApkInfo {

	private String downloadUrl, apkVersion, apkSize, apkName, apkLog;

	public ApkInfo(String downloadUrl, String apkVersion, String apkSize, String apkName, String apkLog) {
		this.downloadUrl = downloadUrl;
		this.apkVersion = apkVersion;
		this.apkSize = apkSize;
		this.apkName = apkName;
		this.apkLog = apkLog;
	}

	public String getDownloadUrl() { return downloadUrl; }
	public String getApkVersion() { return apkVersion; }
	public String getApkSize() { return apkSize; }
	public String getApkName() { return apkName; }
	public String getApkLog() { return apkLog; }
}
