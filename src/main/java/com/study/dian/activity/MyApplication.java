/*
 * Application object for the whole process. On creation it stores itself as a static instance and
 * initialises DianDianContext with a DianDianApi built on a new HttpHandler. It also keeps the
 * activities passed to addActivity, so destoryAllActivity can finish them all at once.
 */
package com.study.dian.activity;

import android.app.Activity;
import android.app.Application;

import com.study.dian.net.DianDianApi;
import com.study.dian.net.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate; getInstance returns null before that runs.
	 */
	private static MyApplication mInstance;

	// 是否停留在作业界面
	public static boolean isInWorkView = false;

	/**
	 * Keeps strong references to each added activity until destoryAllActivity clears the list.
	 */
	private List<Activity> mActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		DianDianContext.init(this, new DianDianApi(new HttpHandler(), this));
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	/**
	 * 关闭所有记录的界面
	 */
	public void destoryAllActivity() {
		for (Activity activity : mActivityList) {
			activity.finish();
		}
		mActivityList.clear();
	}
}
