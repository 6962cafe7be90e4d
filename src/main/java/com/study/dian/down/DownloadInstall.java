/*
 * DownloadCallback that opens the system package installer on the downloaded APK file, or shows a
 * toast saying the given version failed to download.
 */
package com.study.dian.down;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/** 下载完成后打开安装界面 */
public class DownloadInstall implements DownloadCallback {

	private Context mContext;
	private String mApkPath;
	private String mVersion;

	public DownloadInstall(Context context, String apkPath, String version) {
		mContext = context;
		mApkPath = apkPath;
		mVersion = version;
	}

	@Override
	public void onDownloadSuccess() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mApkPath)), "application/vnd.android.package-archive");
		// NEW_TASK allows starting the installer from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void onDownloadFail() {
		Toast.makeText(mContext, "新版本 " + mVersion + " 下载失败", Toast.LENGTH_SHORT).show();
	}
}
