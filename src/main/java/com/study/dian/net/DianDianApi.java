/*
 * Builds and sends every HTTP call the app makes to two back ends: the main REST service under
 * DIANDIAN_HOST, where most calls carry a token pair, and the watch service under WATCH_HOST,
 * where every call carries a Key pair instead. Each public method follows the same order: collect
 * name/value pairs, wrap them with the verb, target URI and the caller's callback in a
 * DefaultApiReqeust, obtain a request that holds a Gson parser for the expected reply type, pass
 * it to the inherited handler's executeRequest, and return it (delDianDianQuan returns nothing).
 * Single objects are parsed with GsonParser and a class literal, lists with GsonArrayParser and a
 * TypeToken. The only shared state is the handler from BaseApi, the static URL constants fixed at
 * class load, and the static isLoging flag.
 */
package com.study.dian.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.study.dian.model.AdObj;
import com.study.dian.model.AreaObj;
import com.study.dian.model.ClassNotificationObj;
import com.study.dian.model.DeviceObj;
import com.study.dian.model.DianDianQuanObj;
import com.study.dian.model.ElecPalingObj;
import com.study.dian.model.ElecPalingObj.PalingObj;
import com.study.dian.model.FriendObj;
import com.study.dian.model.HostoryRouteObj;
import com.study.dian.model.SchoolNotificationObj;
import com.study.dian.model.SitNewsObj;
import com.study.dian.model.StatusObj;
import com.study.dian.model.TeacherObj;
import com.study.dian.model.UserObj;
import com.study.dian.model.VersionObj;
import com.study.dian.model.WarnPageObj;
import com.study.dian.model.WatchSetingObj;
import com.study.dian.model.WorkObj;
import com.study.dian.model.watchDeviceObj;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.net.network.ApiReqeust;
import com.study.dian.net.network.BaseApi;
import com.study.dian.net.network.HttpHandler;
import com.study.dian.parser.GsonArrayParser;
import com.study.dian.parser.GsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Declares no instance fields of its own; every request is passed to the handler field from
 * BaseApi, so one instance can issue any number of calls one after another.
 */
public class DianDianApi extends BaseApi {

	/**
	 * Passes both arguments to BaseApi; the handler field that every method below uses to run its
	 * request is not assigned anywhere in this class.
	 */
	public DianDianApi(HttpHandler handler, Context context) {
		super(handler, context);
	}

	/**
	 * Read once, when the class loads, from the JVM system property diandian.host, with a built-in
	 * default as fallback; setting the property later has no effect, because every URL constant
	 * below is concatenated at that same moment. The value must hold scheme and host with no
	 * trailing slash, since every path appended to it starts with one.
	 */
	public static final String DIANDIAN_MAIN_HOST = System.getProperty("diandian.host", "https://203.0.113.10");
	/**
	 * Base of the main REST API. Some path constants below are relative and get joined to this at
	 * the call site, for example DIANDIAN_HOST + DIANDIAN_LOGIN gives <host>/api/v1/sessions.json,
	 * while others such as DIANDIAN_AD already contain it, so check which form a constant uses
	 * before combining it with anything.
	 */
	public static final String DIANDIAN_HOST = DIANDIAN_MAIN_HOST + "/api/v1";
	public static final String DIANDIAN_MORE = DIANDIAN_MAIN_HOST + "/api/v1/site_ad.html";

	/**
	 * Absolute URL shared by addDevice, which posts to it, and getDevice, which reads it with GET;
	 * only the verb and the parameters differ between the two calls.
	 */
	private static final String DIANDIAN_DEVICE = DIANDIAN_HOST + "/watches.json";
	/**
	 * Absolute; getUserDeviceList reads it and expects a list of watchDeviceObj rather than the
	 * DeviceObj list that DIANDIAN_DEVICE returns.
	 */
	private static final String DIANDIAN_USER_DEVICE = DIANDIAN_HOST + "/watches/locations.json";
	private static final String DIANDIAN_AD = DIANDIAN_HOST + "/ad.json";
	/**
	 * Relative, so it is joined to DIANDIAN_HOST at each call site; getFriends reads it with GET
	 * and addFriend posts to it with a user_id.
	 */
	private static final String DIANDIAN_FRIENDS = "/users/friends.json";
	/**
	 * Relative; getDianDianQuan joins it to DIANDIAN_HOST.
	 */
	private static final String DIANDIAN_FRIEND_QUAN = "/timeline.json";
	private static final String DIANDIAN_FRIEND_QUAN_PER = "/timeline.json";
	/**
	 * Relative and, unlike its neighbours, without a .json suffix; delFriend joins it to
	 * DIANDIAN_HOST and calls it with GET.
	 */
	private static final String DIANDIAN_DEL_FRIENDS = "/users/friends/delete";
	/**
	 * Already absolute, so delDianDianQuan passes it straight to URI.create.
	 */
	private static final String DIANDIAN_DEL_QUAN = DIANDIAN_HOST + "/timeline/delete.json";

	/**
	 * Absolute; searchUser queries it with token and q.
	 */
	private static final String DIANDIAN_USER_SEARCH = DIANDIAN_HOST + "/users.json";
	/**
	 * Relative; register prepends DIANDIAN_HOST.
	 */
	private static final String DIANDIAN_REG = "/users/register.json";
	/**
	 * Relative; login prepends DIANDIAN_HOST.
	 */
	private static final String DIANDIAN_LOGIN = "/sessions.json";
	/**
	 * Absolute; changePass posts to it as is.
	 */
	private static final String DIANDIAN_CHANGEPASS = DIANDIAN_HOST + "/users/password";// 密码修改
	/**
	 * Absolute and public; getVerification reads it with GET, sending only the mobile number.
	 */
	public static final String DIANDIAN_FINDPASS = DIANDIAN_HOST + "/users/find_password";// 找回密码，获取验证码
	/**
	 * Absolute and public; getBackPass posts to it.
	 */
	public static final String DIANDIAN_RESETPASS = DIANDIAN_HOST + "/users/reset_password";// 重设密码
	private static final String DIANDIAN_UPDATE_ACCOUNT = "/users/update.json";

	/**
	 * Public but relative, so any class that uses it must prepend DIANDIAN_HOST itself, as
	 * getWorks does.
	 */
	public static final String DIANDIAN_WORKS = "/homeworks.json";
	/**
	 * Relative; getClassNotifications joins it to DIANDIAN_HOST.
	 */
	private static final String DIANDIAN_CLASS_NOFIFICATION = "/classroom/news.json";

	/**
	 * Base of the watch service, overridable through the diandian.watch.host system property and,
	 * like DIANDIAN_MAIN_HOST, read only once at class load. Each constant built from it ends in
	 * an operation name, and every request to these operations sends a Key pair rather than a
	 * token.
	 */
	public static final String WATCH_HOST = System.getProperty("diandian.watch.host", "http://203.0.113.20:8080/openapiv3.asmx");
	
	/**
	 * Public; getDeviceSeting is the only watch-service call in this class that uses POST.
	 */
	public static final String DIANDIAN_GETDEVICESETINFO = WATCH_HOST + "/GetDeviceSetInfo";
	
	/**
	 * Relative; shared by getTeacherList, searchTeacherList and getSpecityClass, which differ only
	 * in how they fill q, type and area.
	 */
	private static final String DIANDIAN_CLASS_LIST = "/cram_schools.json";
	/**
	 * Relative; getSchoolNotifications joins it to DIANDIAN_HOST.
	 */
	private static final String DIANDIAN_SCHOOL_NOTIFICATION = "/school/news.json";
	/** 地区列表 **/
	private static final String DIANDIAN_AREA_LIST = DIANDIAN_HOST + "/areas.json";
	/** 最新消息 **/
	private static final String DIANDIAN_SITE_NEWS = DIANDIAN_HOST + "/site_news.json";
	/**
	 * Relative; upateApk requests it with an empty parameter list, so no token is needed for this
	 * call.
	 */
	private static final String DIANDIAN_APK_VERSION = "/settings/android_ver.json";

	/**
	 * Every watch-service operation from here to DIANDIAN_HOSTORY_ROUTE is called with GET by the
	 * methods below.
	 */
	private static final String DIANDIAN_GETDEVICESTATUS = WATCH_HOST + "/GetDeviceStatus";
	private static final String DIANDIAN_GETDEVICEDETAIL = WATCH_HOST + "/GetDeviceDetail";
	private static final String DIANDIAN_GETTRACKING = WATCH_HOST + "/GetTracking";
	private static final String DIANDIAN_UPDATEDEVICEPASS = WATCH_HOST + "/UpdateDevicePass";
	private static final String DIANDIAN_SENDCOMMANDBYAPP = WATCH_HOST + "/SendCommandByAPP";
	private static final String DIANDIAN_GETADDRESSBYLATLNG = WATCH_HOST + "/GetAddressByLatlng";
	private static final String DIANDIAN_GETWARNLIST = WATCH_HOST + "/GetWarnList";
	/**
	 * The four geofence operations are used by getPalings, addOrUpdatePaling, delPaling and
	 * getPalingDetail respectively, and each of those methods starts from the defaults in
	 * getRequestWatch.
	 */
	private static final String DIANDIAN_PALINGS = WATCH_HOST + "/GetGeofence";
	private static final String DIANDIAN_SAVEPALING = WATCH_HOST + "/SaveGeofence";
	private static final String DIANDIAN_DELGEOFENCE = WATCH_HOST + "/DelGeofence";
	private static final String DIANDIAN_PALING_DETAIL = WATCH_HOST + "/GetGeofenceDetail";
	/**
	 * getHostoryRoutes is the only caller and adds DeviceID, StartTime and EndTime to the shared
	 * defaults.
	 */
	private static final String DIANDIAN_HOSTORY_ROUTE = WATCH_HOST + "/GetDevicesHistory";

	/**
	 * Static and public, so a single flag is shared by all instances and any class can change it.
	 */
	public static boolean isLoging = false;

	/**
	 * Posts mobile and password to the sessions path and parses the reply into one UserObj; no
	 * token is sent, since this call is what a caller makes before it has one.
	 */
	public AbstractHttpRequestProcess<UserObj> login(String mobile,
			String password, ApiCallback<UserObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("password", password));

		// URI.create throws IllegalArgumentException when the concatenated string is not a valid
		// URI, for example if a configured host contains a space, so a bad diandian.host value
		// surfaces here on the first call rather than at class load.
		ApiReqeust<UserObj> apiReqeust = new DefaultApiReqeust<UserObj>(
				AbstractHttpRequestProcess.POST, URI.create(DIANDIAN_HOST + DIANDIAN_LOGIN),
				nameValuePairs, callback);
		// GsonParser with a class literal handles a reply that is a single JSON object; the list
		// endpoints further down use GsonArrayParser instead.
		AbstractHttpRequestProcess<UserObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<UserObj>(UserObj.class), null,
						null);
		// The request is handed to the handler before it is returned, so by the time the caller
		// holds the returned object its execution has already been requested.
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Same parameters and verb as login, but against the register path, with the reply parsed as a
	 * StatusObj rather than a user.
	 */
	public AbstractHttpRequestProcess<StatusObj> register(String mobile,
			String password, ApiCallback<StatusObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("password", password));

		ApiReqeust<StatusObj> apiReqeust = new DefaultApiReqeust<StatusObj>(
				AbstractHttpRequestProcess.POST, URI.create(DIANDIAN_HOST + DIANDIAN_REG),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<StatusObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<StatusObj>(StatusObj.class),
						null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Sends only the token with GET and expects a JSON array of friends.
	 */
	public AbstractHttpRequestProcess<ArrayList<FriendObj>> getFriends(
			String token, ApiCallback<ArrayList<FriendObj>> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		ApiReqeust<ArrayList<FriendObj>> apiReqeust = new DefaultApiReqeust<ArrayList<FriendObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_FRIENDS), nameValuePairs, callback);
		// The anonymous TypeToken subclass keeps the full generic type ArrayList<FriendObj> at
		// runtime; a plain class literal would erase it to ArrayList, and Gson would then build
		// generic maps instead of FriendObj elements.
		AbstractHttpRequestProcess<ArrayList<FriendObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<FriendObj>>(
								new TypeToken<ArrayList<FriendObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * The current password is sent under the key original and the new one under password, together
	 * with the token, posted to an absolute URL.
	 */
	public AbstractHttpRequestProcess<StatusObj> changePass(String token,
			String oldPass, String newPass, ApiCallback<StatusObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("original", oldPass));
		nameValuePairs.add(new BasicNameValuePair("password", newPass));
		ApiReqeust<StatusObj> apiReqeust = new DefaultApiReqeust<StatusObj>(
				AbstractHttpRequestProcess.POST, URI.create(DIANDIAN_CHANGEPASS),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<StatusObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<StatusObj>(StatusObj.class),
						null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Uses GET with the mobile number only; getBackPass takes the same mobile plus a code
	 * argument, so the two are expected to be used as a pair.
	 */
	public AbstractHttpRequestProcess<StatusObj> getVerification(String mobile,
			ApiCallback<StatusObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		ApiReqeust<StatusObj> apiReqeust = new DefaultApiReqeust<StatusObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_FINDPASS),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<StatusObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<StatusObj>(StatusObj.class),
						null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Posts mobile, code and the new password to the reset endpoint without a token.
	 */
	public AbstractHttpRequestProcess<StatusObj> getBackPass(String mobile,
			String code, String password, ApiCallback<StatusObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("code", code));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		ApiReqeust<StatusObj> apiReqeust = new DefaultApiReqeust<StatusObj>(
				AbstractHttpRequestProcess.POST, URI.create(DIANDIAN_RESETPASS),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<StatusObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<StatusObj>(StatusObj.class),
						null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Sends token and last_id with GET and expects a JSON array of WorkObj.
	 */
	public AbstractHttpRequestProcess<ArrayList<WorkObj>> getWorks(
			String token, String last_id,
			ApiCallback<ArrayList<WorkObj>> callback) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		// Because last_id is already a String, String.valueOf selects the Object overload, which
		// turns a null last_id into the four-letter text null; the sibling methods below pass
		// last_id through unchanged.
		nameValuePairs.add(new BasicNameValuePair("last_id", String
				.valueOf(last_id)));
		ApiReqeust<ArrayList<WorkObj>> apiReqeust = new DefaultApiReqeust<ArrayList<WorkObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST + DIANDIAN_WORKS),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<WorkObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<WorkObj>>(
								new TypeToken<ArrayList<WorkObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Same token and last_id pair as getWorks, but last_id goes into the pair as given, null
	 * included.
	 */
	public AbstractHttpRequestProcess<ArrayList<ClassNotificationObj>> getClassNotifications(
			String token, String last_id,
			ApiCallback<ArrayList<ClassNotificationObj>> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("last_id", last_id));
		ApiReqeust<ArrayList<ClassNotificationObj>> apiReqeust = new DefaultApiReqeust<ArrayList<ClassNotificationObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_CLASS_NOFIFICATION), nameValuePairs,
				callback);
		AbstractHttpRequestProcess<ArrayList<ClassNotificationObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<ClassNotificationObj>>(
								new TypeToken<ArrayList<ClassNotificationObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Identical in shape to getClassNotifications, differing only in the relative path and the
	 * element type of the reply.
	 */
	public AbstractHttpRequestProcess<ArrayList<SchoolNotificationObj>> getSchoolNotifications(
			String token, String last_id,
			ApiCallback<ArrayList<SchoolNotificationObj>> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("last_id", last_id));
		ApiReqeust<ArrayList<SchoolNotificationObj>> apiReqeust = new DefaultApiReqeust<ArrayList<SchoolNotificationObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_SCHOOL_NOTIFICATION), nameValuePairs,
				callback);
		AbstractHttpRequestProcess<ArrayList<SchoolNotificationObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<SchoolNotificationObj>>(
								new TypeToken<ArrayList<SchoolNotificationObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Fixed query for the class list: q is an empty string and type and area are both fixed to 1,
	 * so the caller supplies only the token.
	 */
	public AbstractHttpRequestProcess<ArrayList<TeacherObj>> getTeacherList(
			String token, ApiCallback<ArrayList<TeacherObj>> callback) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("q", ""));
		nameValuePairs.add(new BasicNameValuePair("type","1"));
		nameValuePairs.add(new BasicNameValuePair("area","1"));
		ApiReqeust<ArrayList<TeacherObj>> apiReqeust = new DefaultApiReqeust<ArrayList<TeacherObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_CLASS_LIST), nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<TeacherObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<TeacherObj>>(
								new TypeToken<ArrayList<TeacherObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;

	}

	/**
	 * Same endpoint and the same fixed type and area as getTeacherList, but the caller's key goes
	 * in as q; note that the callback comes before key in the parameter list.
	 */
	public AbstractHttpRequestProcess<ArrayList<TeacherObj>> searchTeacherList(
			String token, ApiCallback<ArrayList<TeacherObj>> callback,
			String key) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("q", key));
		nameValuePairs.add(new BasicNameValuePair("area","1"));
		nameValuePairs.add(new BasicNameValuePair("type","1"));

		ApiReqeust<ArrayList<TeacherObj>> apiReqeust = new DefaultApiReqeust<ArrayList<TeacherObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_CLASS_LIST), nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<TeacherObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<TeacherObj>>(
								new TypeToken<ArrayList<TeacherObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;

	}

	/**
	 * Reads timeline entries with token and last_id; user_id is optional and is the last
	 * parameter.
	 */
	public AbstractHttpRequestProcess<ArrayList<DianDianQuanObj>> getDianDianQuan(
			String token, String last_id,
			ApiCallback<ArrayList<DianDianQuanObj>> callback, String user_id) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("last_id", last_id));
		// TextUtils.isEmpty is true for both null and an empty string, so in either case the
		// user_id pair is left out entirely and only token and last_id are sent.
		if (!TextUtils.isEmpty(user_id)) {
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		}

		ApiReqeust<ArrayList<DianDianQuanObj>> apiReqeust = new DefaultApiReqeust<ArrayList<DianDianQuanObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_FRIEND_QUAN), nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<DianDianQuanObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<DianDianQuanObj>>(
								new TypeToken<ArrayList<DianDianQuanObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Returns void, so unlike every other method the caller gets no handle to the request; the
	 * callback it passed is the only link to the result.
	 */
	public void delDianDianQuan(String token, String id,
			ApiCallback<DianDianQuanObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		// Deletion is sent with GET to an absolute path, and the reply is parsed as a single
		// DianDianQuanObj rather than a list.
		ApiReqeust<DianDianQuanObj> apiReqeust = new DefaultApiReqeust<DianDianQuanObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_DEL_QUAN),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<DianDianQuanObj> httpRequest = apiReqeust
				.obtainRequest(
						new GsonParser<DianDianQuanObj>(DianDianQuanObj.class),
						null, null);
		handler.executeRequest(httpRequest);

	}

	/**
	 * Posts to the same URL that getFriends reads, adding user_id, and parses the reply as a list
	 * of FriendObj rather than a single status.
	 */
	public AbstractHttpRequestProcess<ArrayList<FriendObj>> addFriend(
			String token, ApiCallback<ArrayList<FriendObj>> callback,
			String user_id) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		ApiReqeust<ArrayList<FriendObj>> apiReqeust = new DefaultApiReqeust<ArrayList<FriendObj>>(
				AbstractHttpRequestProcess.POST, URI.create(DIANDIAN_HOST
						+ DIANDIAN_FRIENDS), nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<FriendObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<FriendObj>>(
								new TypeToken<ArrayList<FriendObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Sends only the token to the absolute areas URL and parses a JSON array of AreaObj.
	 */
	public AbstractHttpRequestProcess<ArrayList<AreaObj>> areas(String token,
			ApiCallback<ArrayList<AreaObj>> callback) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		ApiReqeust<ArrayList<AreaObj>> apiReqeust = new DefaultApiReqeust<ArrayList<AreaObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_AREA_LIST),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<AreaObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<AreaObj>>(
								new TypeToken<ArrayList<AreaObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Posts token, name, device_id and password to the absolute DIANDIAN_DEVICE URL; the reply is
	 * one watchDeviceObj.
	 */
	public AbstractHttpRequestProcess<watchDeviceObj> addDevice(String token,
			ApiCallback<watchDeviceObj> callback, String name,
			String device_id, String password) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		// Writes the device_id to the Android log at info level under the tag addDevice before the
		// request is built.
		Log.i("addDevice", "device_id == " + device_id);
		ApiReqeust<watchDeviceObj> apiReqeust = new DefaultApiReqeust<watchDeviceObj>(
				AbstractHttpRequestProcess.POST, URI.create(DIANDIAN_DEVICE), nameValuePairs, callback);
		AbstractHttpRequestProcess<watchDeviceObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<watchDeviceObj>(
						watchDeviceObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Builds its own two-pair list instead of using getRequestWatch, so only DeviceID and Key are
	 * sent, and it posts rather than using GET like the other watch-service calls.
	 */
	public AbstractHttpRequestProcess<WatchSetingObj> getDeviceSeting(String id,
			ApiCallback<WatchSetingObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", id));
		nameValuePairs.add(new BasicNameValuePair("Key", "YOUR_WATCH_API_KEY"));
		ApiReqeust<WatchSetingObj> apiReqeust = new DefaultApiReqeust<WatchSetingObj>(
				AbstractHttpRequestProcess.POST, URI.create(DIANDIAN_GETDEVICESETINFO),nameValuePairs, callback);
		AbstractHttpRequestProcess<WatchSetingObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<WatchSetingObj>(
						WatchSetingObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * GET on the same URL addDevice posts to, with only the token; the reply is a list of
	 * DeviceObj, whereas getDeviceStatus returns a single DeviceObj from the watch service.
	 */
	public AbstractHttpRequestProcess<ArrayList<DeviceObj>> getDevice(
			String token, ApiCallback<ArrayList<DeviceObj>> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		ApiReqeust<ArrayList<DeviceObj>> apiReqeust = new DefaultApiReqeust<ArrayList<DeviceObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_DEVICE),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<DeviceObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<DeviceObj>>(
								new TypeToken<ArrayList<DeviceObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Sends the caller's area next to the token; the value is passed through unchecked.
	 */
	public AbstractHttpRequestProcess<ArrayList<AdObj>> getAd(String token,
			ApiCallback<ArrayList<AdObj>> callback, String area) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("area", area));

		ApiReqeust<ArrayList<AdObj>> apiReqeust = new DefaultApiReqeust<ArrayList<AdObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_AD), nameValuePairs,
				callback);
		AbstractHttpRequestProcess<ArrayList<AdObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<AdObj>>(
								new TypeToken<ArrayList<AdObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Unlike getTeacherList and searchTeacherList, every filter (area, type and q) comes from the
	 * caller and is sent as given.
	 */
	public AbstractHttpRequestProcess<ArrayList<TeacherObj>> getSpecityClass(
			String token, ApiCallback<ArrayList<TeacherObj>> callback,
			String area, String type, String q) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("area", area));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("q", q));

		ApiReqeust<ArrayList<TeacherObj>> apiReqeust = new DefaultApiReqeust<ArrayList<TeacherObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_CLASS_LIST), nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<TeacherObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<TeacherObj>>(
								new TypeToken<ArrayList<TeacherObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Reads the locations URL with the token only and parses a list of watchDeviceObj.
	 */
	public AbstractHttpRequestProcess<ArrayList<watchDeviceObj>> getUserDeviceList(
			String token, ApiCallback<ArrayList<watchDeviceObj>> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		ApiReqeust<ArrayList<watchDeviceObj>> apiReqeust = new DefaultApiReqeust<ArrayList<watchDeviceObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_USER_DEVICE),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<watchDeviceObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<watchDeviceObj>>(
								new TypeToken<ArrayList<watchDeviceObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;

	}
	
	/**
	 * Returns a new mutable list on every call holding eight pairs that seven watch-service
	 * methods share: TimeZones, UserID, ShowLBS, MapType, SelectCount, Key, Language and TypeID.
	 * Callers append their own pairs to it, and because the list is fresh each time, those
	 * additions never carry over into another request. getDeviceSeting, sendCommandByAPP,
	 * updateDevicePass, getDeviceDetail, getAddressByLatlng and getWatchWarnList build their own
	 * lists instead, so a change here does not reach them.
	 */
	private List<NameValuePair> getRequestWatch(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("TimeZones", "China Standard Time"));
		nameValuePairs.add(new BasicNameValuePair("UserID", "0"));
		nameValuePairs.add(new BasicNameValuePair("ShowLBS", "1"));
		nameValuePairs.add(new BasicNameValuePair("MapType","BaiDu"));
		nameValuePairs.add(new BasicNameValuePair("SelectCount","200"));
		nameValuePairs.add(new BasicNameValuePair("Key","YOUR_WATCH_API_KEY"));
		nameValuePairs.add(new BasicNameValuePair("Language","ZH-CN"));
		nameValuePairs.add(new BasicNameValuePair("TypeID", "1"));
		return nameValuePairs;
	}
	
	/**
	 * Starts from the shared watch defaults and adds DeviceID plus StartTime and EndTime exactly
	 * as the caller formatted them; no parsing or range check of the times happens here.
	 */
	public AbstractHttpRequestProcess<HostoryRouteObj> getHostoryRoutes(String deviceID,String startTime,String endTime,
			ApiCallback<HostoryRouteObj> callback) {
		List<NameValuePair> nameValuePairs = getRequestWatch();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("StartTime", startTime));
		nameValuePairs.add(new BasicNameValuePair("EndTime", endTime));
		ApiReqeust<HostoryRouteObj> apiReqeust = new DefaultApiReqeust<HostoryRouteObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOSTORY_ROUTE),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<HostoryRouteObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<HostoryRouteObj>(
						HostoryRouteObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Shared watch defaults plus DeviceID and an empty FilterWarn value, read with GET; the reply
	 * is one DeviceObj.
	 */
	public AbstractHttpRequestProcess<DeviceObj> getDeviceStatus(
			String deviceID, ApiCallback<DeviceObj> callback) {
		List<NameValuePair> nameValuePairs = getRequestWatch();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("FilterWarn", ""));
		ApiReqeust<DeviceObj> apiReqeust = new DefaultApiReqeust<DeviceObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_GETDEVICESTATUS),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<DeviceObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<DeviceObj>(
						DeviceObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Builds a separate six-pair list, so none of the getRequestWatch defaults such as TimeZones
	 * or Language are sent with a command; all five caller strings are passed through as given.
	 */
	public AbstractHttpRequestProcess<DeviceObj> sendCommandByAPP(String SN, String deviceID,
			String commandtype, String model, String paramter,ApiCallback<DeviceObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("SN", SN));
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("CommandType", commandtype));
		nameValuePairs.add(new BasicNameValuePair("Model", model));
		nameValuePairs.add(new BasicNameValuePair("Paramter", paramter));
		nameValuePairs.add(new BasicNameValuePair("Key", "YOUR_WATCH_API_KEY"));
		ApiReqeust<DeviceObj> apiReqeust = new DefaultApiReqeust<DeviceObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_SENDCOMMANDBYAPP),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<DeviceObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<DeviceObj>(
						DeviceObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Sends the old and new device passwords as OldPass and NewPass with GET, together with
	 * DeviceID and Key.
	 */
	public AbstractHttpRequestProcess<DeviceObj> updateDevicePass(String deviceID,
			String OldPass, String NewPass,ApiCallback<DeviceObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("OldPass", OldPass));
		nameValuePairs.add(new BasicNameValuePair("NewPass", NewPass));
		nameValuePairs.add(new BasicNameValuePair("Key", "YOUR_WATCH_API_KEY"));
		ApiReqeust<DeviceObj> apiReqeust = new DefaultApiReqeust<DeviceObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_UPDATEDEVICEPASS),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<DeviceObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<DeviceObj>(
						DeviceObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	
	/**
	 * Shared watch defaults plus DeviceID and Model; the requestType argument is not sent as a
	 * parameter but is attached to the request object itself.
	 */
	public AbstractHttpRequestProcess<watchDeviceObj> getWatchLocation(String deviceID,String model, ApiCallback<watchDeviceObj> callback,String requestType) {
		List<NameValuePair> nameValuePairs = getRequestWatch();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("Model", model));
		ApiReqeust<watchDeviceObj> apiReqeust = new DefaultApiReqeust<watchDeviceObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_GETTRACKING),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<watchDeviceObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<watchDeviceObj>(
						watchDeviceObj.class), null, null);
		// Set before executeRequest, so the tag is already on the request object the handler
		// receives and on the one returned to the caller.
		httpRequest.setRequestType(requestType);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Own three-pair list: TimeZones and Key are set here directly rather than through
	 * getRequestWatch.
	 */
	public AbstractHttpRequestProcess<watchDeviceObj> getDeviceDetail(String deviceID, ApiCallback<watchDeviceObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("TimeZones", "China Standard Time"));
		nameValuePairs.add(new BasicNameValuePair("Key", "YOUR_WATCH_API_KEY"));
		ApiReqeust<watchDeviceObj> apiReqeust = new DefaultApiReqeust<watchDeviceObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_GETDEVICEDETAIL),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<watchDeviceObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<watchDeviceObj>(
						watchDeviceObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * MapType and Language match the getRequestWatch defaults but are set here separately, so
	 * changing one place does not change the other; lat and lng are sent as the caller's strings.
	 */
	public AbstractHttpRequestProcess<watchDeviceObj> getAddressByLatlng(
			String lat, String lng, ApiCallback<watchDeviceObj> callback,String requestType) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Lat", lat));
		nameValuePairs.add(new BasicNameValuePair("Lng", lng));
		nameValuePairs.add(new BasicNameValuePair("MapType","BaiDu"));
		nameValuePairs.add(new BasicNameValuePair("Language","ZH-CN"));
		nameValuePairs.add(new BasicNameValuePair("Key","YOUR_WATCH_API_KEY"));
		ApiReqeust<watchDeviceObj> apiReqeust = new DefaultApiReqeust<watchDeviceObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_GETADDRESSBYLATLNG),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<watchDeviceObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<watchDeviceObj>(
						watchDeviceObj.class), null, null);
		// As in getWatchLocation, the tag is attached before the request is handed to the handler.
		httpRequest.setRequestType(requestType);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Lists geofences for one device, starting from the shared watch defaults; the reply is one
	 * ElecPalingObj wrapping them.
	 */
	public AbstractHttpRequestProcess<ElecPalingObj> getPalings(String deviceID, ApiCallback<ElecPalingObj> callback) {
		List<NameValuePair> nameValuePairs = getRequestWatch();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		ApiReqeust<ElecPalingObj> apiReqeust = new DefaultApiReqeust<ElecPalingObj>(AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_PALINGS), nameValuePairs, callback);
		AbstractHttpRequestProcess<ElecPalingObj> httpRequest = apiReqeust.obtainRequest(new GsonParser<ElecPalingObj>(ElecPalingObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Removes one geofence identified by DeviceID and GeofenceID, and parses the reply into the
	 * same ElecPalingObj type that getPalings returns.
	 */
	public AbstractHttpRequestProcess<ElecPalingObj> delPaling(String deviceID, String geofenceID,
			ApiCallback<ElecPalingObj> callback) {
		List<NameValuePair> nameValuePairs = getRequestWatch();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("GeofenceID", geofenceID));
		ApiReqeust<ElecPalingObj> apiReqeust = new DefaultApiReqeust<ElecPalingObj>(AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_DELGEOFENCE), nameValuePairs, callback);
		AbstractHttpRequestProcess<ElecPalingObj> httpRequest = apiReqeust.obtainRequest(new GsonParser<ElecPalingObj>(ElecPalingObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Identifies the device with the key ID, not DeviceID as the other watch calls do; PageNo and
	 * PageCount are strings passed unchecked, and the fixed TypeID, Language and TimeZones repeat
	 * the getRequestWatch values in a list of their own.
	 */
	public AbstractHttpRequestProcess<WarnPageObj> getWatchWarnList(String deviceID, String PageNo,
			String PageCount, ApiCallback<WarnPageObj> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("PageNo", PageNo));
		nameValuePairs.add(new BasicNameValuePair("PageCount", PageCount));
		nameValuePairs.add(new BasicNameValuePair("TypeID", "1"));
		nameValuePairs.add(new BasicNameValuePair("Language", "ZH-CN"));
		nameValuePairs.add(new BasicNameValuePair("TimeZones", "China Standard Time"));
		nameValuePairs.add(new BasicNameValuePair("Key", "YOUR_WATCH_API_KEY"));
		ApiReqeust<WarnPageObj> apiReqeust = new DefaultApiReqeust<WarnPageObj>(AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_GETWARNLIST), nameValuePairs, callback);
		AbstractHttpRequestProcess<WarnPageObj> httpRequest = apiReqeust.obtainRequest(new GsonParser<WarnPageObj>(WarnPageObj.class), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Reads one geofence, and the reply is parsed directly into the nested PalingObj rather than
	 * the outer ElecPalingObj.
	 */
	public AbstractHttpRequestProcess<PalingObj> getPalingDetail(
			String deviceID, String geofenceid, ApiCallback<PalingObj> callback) {
		List<NameValuePair> nameValuePairs = getRequestWatch();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceID));
		nameValuePairs.add(new BasicNameValuePair("GeofenceID", geofenceid));
		ApiReqeust<PalingObj> apiReqeust = new DefaultApiReqeust<PalingObj>(AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_PALING_DETAIL),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<PalingObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<PalingObj>(PalingObj.class), null,
						null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}
	
	/**
	 * Both adding and updating go to the same save operation; from the caller's side the only
	 * difference is the geofenceid value passed. Note the parameter order: the name comes first
	 * and deviceid last, just before the callback.
	 */
	public AbstractHttpRequestProcess<PalingObj> addOrUpdatePaling(String geofencename, String lat, String lng, String radius, String geofenceid,
			String deviceid,  ApiCallback<PalingObj> callback) {
		List<NameValuePair> nameValuePairs = getRequestWatch();
		nameValuePairs.add(new BasicNameValuePair("DeviceID", deviceid));
		nameValuePairs.add(new BasicNameValuePair("Lat", lat));
		nameValuePairs.add(new BasicNameValuePair("Lng", lng));
		nameValuePairs.add(new BasicNameValuePair("Radius", radius));
		nameValuePairs.add(new BasicNameValuePair("GeofenceID", geofenceid));
		nameValuePairs.add(new BasicNameValuePair("GeofenceName", geofencename));
		// Remark is always sent, as an empty value.
		nameValuePairs.add(new BasicNameValuePair("Remark", ""));
		ApiReqeust<PalingObj> apiReqeust = new DefaultApiReqeust<PalingObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_SAVEPALING),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<PalingObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<PalingObj>(PalingObj.class), null,
						null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Searches users with token and q against the absolute users URL and parses a list of
	 * FriendObj, the same element type the friend calls use.
	 */
	public AbstractHttpRequestProcess<ArrayList<FriendObj>> searchUser(
			String token, ApiCallback<ArrayList<FriendObj>> callback, String q) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("q", q));
		ApiReqeust<ArrayList<FriendObj>> apiReqeust = new DefaultApiReqeust<ArrayList<FriendObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_USER_SEARCH), nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<FriendObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<FriendObj>>(
								new TypeToken<ArrayList<FriendObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Token and last_id go to the absolute site-news URL, with last_id passed unchanged; the reply
	 * is a list of SitNewsObj.
	 */
	public AbstractHttpRequestProcess<ArrayList<SitNewsObj>> getSiteNews(
			String token, String last_id,
			ApiCallback<ArrayList<SitNewsObj>> callback) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("last_id", last_id));
		ApiReqeust<ArrayList<SitNewsObj>> apiReqeust = new DefaultApiReqeust<ArrayList<SitNewsObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_SITE_NEWS),
				nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<SitNewsObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<SitNewsObj>>(
								new TypeToken<ArrayList<SitNewsObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Deletion uses GET on the relative delete path, and the reply is parsed as a list of
	 * FriendObj, the same type that getFriends and addFriend return.
	 */
	public AbstractHttpRequestProcess<ArrayList<FriendObj>> delFriend(
			String token, ApiCallback<ArrayList<FriendObj>> callback,
			String user_id) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		ApiReqeust<ArrayList<FriendObj>> apiReqeust = new DefaultApiReqeust<ArrayList<FriendObj>>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_DEL_FRIENDS), nameValuePairs, callback);
		AbstractHttpRequestProcess<ArrayList<FriendObj>> httpRequest = apiReqeust
				.obtainRequest(
						new GsonArrayParser<ArrayList<FriendObj>>(
								new TypeToken<ArrayList<FriendObj>>() {
								}), null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

	/**
	 * Needs no arguments besides the callback; the reply is one VersionObj.
	 */
	public AbstractHttpRequestProcess<VersionObj> upateApk(
			ApiCallback<VersionObj> callback) {
		// An empty list, not null, is handed to the request, so the request is built with no query
		// parameters at all.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		ApiReqeust<VersionObj> apiReqeust = new DefaultApiReqeust<VersionObj>(
				AbstractHttpRequestProcess.GET, URI.create(DIANDIAN_HOST
						+ DIANDIAN_APK_VERSION), nameValuePairs, callback);
		AbstractHttpRequestProcess<VersionObj> httpRequest = apiReqeust
				.obtainRequest(new GsonParser<VersionObj>(VersionObj.class),
						null, null);
		handler.executeRequest(httpRequest);
		return httpRequest;
	}

}
