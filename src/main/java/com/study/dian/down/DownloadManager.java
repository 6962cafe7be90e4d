/*
 * Checks a server for a newer app version and offers to download it. checkDownload shows a
 * progress dialog, then either posts a network-failure message or starts CheckVersionTask on a new
 * thread. The task fetches JSON into a VersionObj, builds apkinfo and compares versions. It
 * reports back only through handler messages, so every dialog and Toast is shown on the handler's
 * thread. On CHECK_SUCCESS a custom dialog offers the download. Otherwise an "updata.apk.notneed"
 * broadcast is sent on a no-upgrade result, a failed check or a cancel, but not on a network
 * failure.
 */
package com.study.dian.down;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.study.dian.R;
import com.study.dian.model.VersionObj;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

public class DownloadManager {
    // 版本检测完成，有新版本需要更新
    final static int CHECK_SUCCESS = 1;
    // 检测完成，已经是最新版，不需要更新
    final static int CHECK_NOUPGRADE = 2;
    // 检测失败
    final static int CHECK_FAIL = 0;
    // 网络连接不正常。
    final static int CHECK_NETFAIL = 3;
    // apk更新设置的Key
    public interface UpdateShared{
        String SETTING_UPDATE_APK_INFO="cbt_upgrade_setting";
        String CHECK_DATE = "checkdate";
        String UPDATE_DATE = "updatedate";
        String APK_VERSION = "apkversion";
        String APK_VERCODE = "apkvercode";
    }
    
    /**
     * Written by the background task before it posts CHECK_SUCCESS. It is read later by the dialog
     * on the handler thread.
     */
    private ApkInfo apkinfo;
    // 检查更新时显示的进度对话框
    private ProgressDialog progressDialog = null;
    // 更新版本提示对话框
    private AlertDialog noticeDialog=null;
    // 日期处理对象
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private Context mContext;

    public DownloadManager(Context context) {
        mContext = context;
    }

    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent intent=new Intent();
            intent.setAction("updata.apk.notneed");
            // 隐藏提示对话框
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
            case CHECK_SUCCESS:
                // 显示版本更新提示对话框
                showNoticeDialog();
                break;
            case CHECK_NOUPGRADE:
                 mContext.sendBroadcast(intent);
                break;
            case CHECK_FAIL:

                Toast.makeText(mContext, "从服务器获取更新数据失败。", Toast.LENGTH_SHORT).show();
                 mContext.sendBroadcast(intent);
                break;
            case CHECK_NETFAIL:

                Toast.makeText(mContext, "网络连接不正常。", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
        }
    };
    

    public void checkDownload(){
        progressDialog=ProgressDialog.show(mContext, "", "请稍后，正在检查更新...");
        progressDialog.show();

        // When IntentUtil.isConnect returns false, no request is made. The handler dismisses the
        // progress dialog and shows a Toast.
        if (IntentUtil.isConnect(mContext) == false) {
        	handler.sendEmptyMessage(CHECK_NETFAIL);
        }else{
        	CheckVersionTask cv = new CheckVersionTask();
        	new Thread(cv).start();
        }
    }
    
    
    
	/**
	 * Runs off the UI thread. Every path ends by posting exactly one result code to the handler,
	 * and a thrown exception becomes CHECK_FAIL.
	 */
	public class CheckVersionTask implements Runnable {
		// 服务器返回的更新数据
		InputStream is;
		VersionObj version;

		@Override
		public void run() {
			try {
				// 连接服务器
				URL url = new URL(Const.apkCheckUpdateUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				int resp = conn.getResponseCode();
				// Only 200 and 201 responses are parsed. Any other status leaves version null,
				// which leads to CHECK_FAIL.
				if (resp == HttpURLConnection.HTTP_OK
						|| resp == HttpURLConnection.HTTP_CREATED) {
					is = conn.getInputStream();
					try {
						// 获取服务器返回的数据
						Gson gson=new Gson();
						JsonReader jReader=new JsonReader(new InputStreamReader(is));
						version=gson.fromJson(jReader, VersionObj.class);
					} finally {
						is.close();
					}
				}
				conn.disconnect();
				// A null result covers a non-OK status and a JSON body that parses to null.
				if (version == null) {
					// 检测失败
					handler.sendEmptyMessage(CHECK_FAIL);
				} else {
					// 获取版本号
					String apkVersion = version.getVer();
					// 获取内容下载地址
					String downloadUrl = version.getUrl();
					// File.getName takes the text after the last slash of the download URL. That
					// text becomes the local APK file name.
					File file = new File(downloadUrl);
					String apkName = file.getName();

					String apkLog= version.getChangelog();

					Log.i("apkName", "apkName == " + apkName);
					Log.i("apkName", "apkVersion == " + apkVersion);
					Log.i("apkName", "downloadUrl == " + downloadUrl);

					// The size string is a fixed value, not one read from the server.
					apkinfo = new ApkInfo(downloadUrl, apkVersion,"12.8M",
							apkName,apkLog);
					if (apkinfo != null && checkApkVercode()) {
						handler.sendEmptyMessage(CHECK_SUCCESS);
					} else {
						handler.sendEmptyMessage(CHECK_NOUPGRADE);
					}
				}
			} catch (Exception e) {
				// Exceptions reach this point from the network, the JSON parsing and the version
				// comparison. This includes a NumberFormatException from a non-numeric version
				// part.
				Log.e("gwy", e.toString());
				handler.sendEmptyMessage(CHECK_FAIL);
			}
		}
	}

    /***
     * 显示更新提示对话框
     */
    private void showNoticeDialog() {
         AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
         noticeDialog = builder.create();
         noticeDialog.show();
         // The custom layout is set after show(), replacing the dialog window's content. The
         // version, size and changelog fields are then looked up in that window.
         noticeDialog.getWindow().setContentView(R.layout.my_alrt_dialog);
         TextView ver = (TextView)noticeDialog.getWindow().findViewById(R.id.verEdt);
         ver.setText(apkinfo.getApkVersion());
         TextView size = (TextView)noticeDialog.getWindow().findViewById(R.id.apkSizeEdt);
         size.setText(apkinfo.getApkSize());
         TextView log = (TextView)noticeDialog.getWindow().findViewById(R.id.logEdt);
         log.setText(apkinfo.getApkLog());
         // OK saves the APK under Const.apkFile with the name taken from the URL. It starts
         // DownloadAsyncTask with the URL and the path, giving it a DownloadInstall callback, and
         // then closes the dialog.
         noticeDialog.getWindow().findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {
                 String apkPath=Const.apkFile + apkinfo.getApkName();
                 DownloadCallback downCallback = new DownloadInstall(mContext,
                         apkPath,apkinfo.getApkVersion());
                 DownloadAsyncTask request = new DownloadAsyncTask(downCallback);
                Log.i("apkinfo.getDownloadUrl()",
					"apkinfo.getDownloadUrl() == " + apkinfo.getDownloadUrl());
                 request.execute(apkinfo.getDownloadUrl(),
                         apkPath);
                 noticeDialog.dismiss();
             }

        });
         noticeDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View arg0) {
        		 // Cancel sends the same broadcast as the no-upgrade case.
        		 noticeDialog.dismiss();
                 Intent intent=new Intent();
                 intent.setAction("updata.apk.notneed");
                 mContext.sendBroadcast(intent);
        	}
		});
        // Outside touches are ignored and the back key is consumed. The dialog therefore closes
        // only through OK or Cancel.
        noticeDialog.setCanceledOnTouchOutside(false);
           noticeDialog.setOnKeyListener(
                   new DialogInterface.OnKeyListener() {
                       @Override
                       public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                           if(keyCode==KeyEvent.KEYCODE_BACK){
                               return true;
                           }
                           return false;
                       }
                   }
            );
    }

    /***
     * 判断服务器上的版本是否比当前安装的版本新
     *
     * @return 有新版本时返回 true
     */
    private boolean checkApkVercode(){
    	// Returns true only when compareVersion ranks the installed versionName below the server
    	// version (-1). An equal or older server version means no upgrade.
    	Log.e("gwy", "apkinfo.getApkVersion()="+apkinfo.getApkVersion());
    	Log.e("gwy", getVersionInfo()[1]);
    	Log.e("gwy", compareVersion(getVersionInfo()[1], apkinfo.getApkVersion())+"");
        if(compareVersion(getVersionInfo()[1],apkinfo.getApkVersion())==-1){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Compares dot-separated numeric versions and returns -1, 0 or 1. Example: "1.2" vs "1.2.1"
     * match on 1 and 2, leaving index 2. The remaining part 1 of version2 is positive, so the
     * result is -1. Another: "1.10" vs "1.9" differ at the second part by 1, so the result is 1. A
     * non-numeric part throws NumberFormatException, and a null version1 throws
     * NullPointerException.
     */
    public static int compareVersion(String version1, String version2) {
		if (version1.equals(version2)) {
			return 0;
		}
		String[] version1Array = version1.split("\\.");
		String[] version2Array = version2.split("\\.");
		int index = 0;
		// Compare each value.
		int minLen = Math.min(version1Array.length, version2Array.length);
		long diff = 0;

		while (index < minLen
				&& (diff = Integer.parseInt(version1Array[index])
						- Integer.parseInt(version2Array[index])) == 0) {
			index++;
		}
		// When the common prefix is equal, only a nonzero extra part decides the result. So
		// "1.2.0" and "1.2" compare as 0.
		if (diff == 0) {
			// If there is no subversion
			for (int i = index; i < version1Array.length; i++) {
				if (Integer.parseInt(version1Array[i]) > 0) {
					return 1;
				}
			}
			for (int i = index; i < version2Array.length; i++) {
				if (Integer.parseInt(version2Array[i]) > 0) {
					return -1;
				}
			}
			return 0;
		} else {
			return diff > 0 ? 1 : -1;
		}
	}

    // 获取版本信息
    private String[] getVersionInfo() {
        // Index 0 holds versionCode and index 1 holds versionName. If the package lookup fails,
        // both stay null.
        String[] version = new String[2];
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version[0] = String.valueOf(packageInfo.versionCode);
            version[1] = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return version;
    }
}
