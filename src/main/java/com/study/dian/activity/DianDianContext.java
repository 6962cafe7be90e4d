/*
 * Holds process-wide state: the API object, the "diandian" preferences file, the in-memory current
 * user, the chosen city and the friend list. init must run first, because until then getInstance
 * returns null. The chosen city and the cached login user are stored in preferences as Gson JSON,
 * while the current user and the friends exist only in memory.
 */
package com.study.dian.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.study.dian.model.AreaObj;
import com.study.dian.model.FriendObj;
import com.study.dian.model.UserObj;
import com.study.dian.net.DianDianApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：接口、配置文件、当前用户、所在城市、好友
 */
public class DianDianContext {

	private static final String CURRENT_AREA = "CURRENT_AREA";

	private static DianDianContext mInstance;

	private DianDianApi mDemoApi;
	private SharedPreferences mPreferences;
	private UserObj mCurrentUser;
	private List<FriendObj> mFriends = new ArrayList<FriendObj>();
	private Gson mGson = new Gson();

	/** 由 MyApplication.onCreate 调用 */
	public static void init(Context context, DianDianApi api) {
		// Each call replaces the singleton, which drops the in-memory user and friends.
		mInstance = new DianDianContext();
		mInstance.mDemoApi = api;
		mInstance.mPreferences = context.getSharedPreferences("diandian", Context.MODE_PRIVATE);
	}

	public static DianDianContext getInstance() {
		return mInstance;
	}

	public DianDianApi getDemoApi() {
		return mDemoApi;
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}

	public UserObj getCurrentUser() {
		return mCurrentUser;
	}

	public void setCurrentUser(UserObj user) {
		mCurrentUser = user;
	}

	/** 登录时存下的用户（LONGIN_USER） */
	public UserObj getUserFromCache() {
		// When nothing is saved the string is null, and Gson's fromJson then returns null instead
		// of a user.
		return mGson.fromJson(mPreferences.getString("LONGIN_USER", null), UserObj.class);
	}

	/** 所在城市，未选时 id、name 为空 */
	public AreaObj getCurrentArea() {
		return mGson.fromJson(mPreferences.getString(CURRENT_AREA, "{\"id\":\"\",\"name\":\"\"}"),
				AreaObj.class);
	}

	public void setCurrentArea(AreaObj area) {
		mPreferences.edit().putString(CURRENT_AREA, mGson.toJson(area)).commit();
	}

	public void dealUsers(List<FriendObj> friends) {
		// A null argument becomes an empty list, so getFriendName can always iterate. A non-null
		// list is kept by reference, not copied.
		mFriends = friends == null ? new ArrayList<FriendObj>() : friends;
	}

	public List<FriendObj> getFriends() {
		return mFriends;
	}

	/** 好友名字，不是好友时返回 id */
	public String getFriendName(String id) {
		// Linear scan where the first match wins. With one friend of id "5" named "A", "5" gives
		// "A" and "9" gives "9". id must not be null, because equals is called on it.
		for (FriendObj friend : mFriends) {
			if (id.equals(friend.getId())) {
				return friend.getName();
			}
		}
		return id;
	}
}
