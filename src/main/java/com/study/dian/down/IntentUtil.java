/*
 * Network check that returns true only when an active network exists and reports itself connected.
 * A missing ConnectivityManager counts as offline.
 */
package com.study.dian.down;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IntentUtil {

	/** 当前是否连着网 */
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
