/*
 * Calls DianDianApi directly after a login through the screens, and checks each answer's JSON or
 * error message against the test server's seeded data. Every request gets a fresh Got callback
 * from call(), which then settles the app so the callback has run before the assertions read it.
 * Some tests write into App.server.data in place. They then check that data afterwards, and
 * restore it where later tests depend on it.
 */
package com.study.dian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.study.dian.activity.DianDianContext;
import com.study.dian.host.App;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;

import java.util.function.Consumer;

import org.junit.Test;

/** The DianDianApi calls no screen makes, against the server, after a login. */
@SuppressWarnings("unchecked")
public class ApiTest extends AppTest {

	/**
	 * Set by login(), so each test calls login() before using it; null until then.
	 */
	private DianDianApi api;
	private String token;

	/**
	 * Records the outcome of one request. json holds the answer written back out by Gson, and
	 * error holds the failure's message. Whichever callback did not run leaves its field null, so
	 * a test reads json on success and error on a refused request.
	 */
	@SuppressWarnings("rawtypes")
	static class Got implements ApiCallback {
		String json, error;

		public void onComplete(AbstractHttpRequestProcess request, Object obj) {
			json = new Gson().toJson(obj);
		}

		public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
			error = e.getMessage();
		}
	}

	/**
	 * The answer reaches the callback only after the main looper and any request threads have run,
	 * which settle() waits for. Without that step, both fields of the returned Got could still be
	 * null.
	 */
	private Got call(Consumer<Got> request) {
		Got got = new Got();
		request.accept(got);
		app.settle();
		return got;
	}

	/**
	 * Uses a seeded parent account and then takes the API object and session token from the
	 * context singleton that the login filled in.
	 */
	private void login() {
		login("13800000001");
		api = DianDianContext.getInstance().getDemoApi();
		token = DianDianContext.getInstance().getCurrentUser().getToken();
	}

	@Test
	public void friendsSearchAndTimelineDelete() {
		login();
		assertTrue(call(g -> api.getFriends(token, g)).json.contains("\"name\":\"王爸爸\""));
		// The answers to add and delete hold the resulting friend list, so the name is present
		// after the add and gone after the delete. Doing both with the same id also leaves the
		// seeded list as it was.
		assertTrue(call(g -> api.addFriend(token, g, "4")).json.contains("陈爸爸"));
		assertFalse(call(g -> api.delFriend(token, g, "4")).json.contains("陈爸爸"));
		assertEquals("用户不存在", call(g -> api.addFriend(token, g, "999")).error);
		String found = call(g -> api.searchUser(token, g, "爸爸")).json;
		assertTrue(found.contains("王爸爸") && found.contains("陈爸爸") && !found.contains("张妈妈"));
		JsonObject post = new JsonObject();
		// The id is "9" followed by nanoTime mod 100000, with any leading zeros dropped; for
		// example, 100001234 gives "91234".
		post.addProperty("id", "9" + System.nanoTime() % 100000);
		post.addProperty("user_id", "1");
		// The post goes straight into the server's live timeline array, so the delete below acts
		// on it, and the array can be checked for its removal.
		JsonArray timeline = App.server.data.getAsJsonArray("timeline");
		timeline.add(post);
		assertTrue(call(g -> api.delDianDianQuan(token, post.get("id").getAsString(), g)).json.contains(post.get("id").getAsString()));
		assertFalse(timeline.contains(post));
		// Post "1" belongs to someone else, so the server refuses to delete it.
		assertEquals("只能删除自己的动态", call(g -> api.delDianDianQuan(token, "1", g)).error);
	}

	@Test
	public void tutorsAndVersion() {
		login();
		String all = call(g -> api.getTeacherList(token, g)).json;
		assertTrue(all.contains("合肥启航教育") && all.contains("合肥乐学英语") && !all.contains("南京"));
		String found = call(g -> api.searchTeacherList(token, g, "英语")).json;
		assertTrue(found.contains("合肥乐学英语") && !found.contains("合肥启航教育"));
		// The download URL holds the server's port, which changes from run to run, so a regex
		// checks the version and the apk path instead of the whole text.
		assertTrue(call(g -> api.upateApk(g)).json.matches(".*\"ver\":\"1.0\",\"url\":\"http[^\"]*/download/dian-1.0.apk\".*"));
	}

	@Test
	public void watchLocationsPasswordAndCommand() {
		login();
		assertTrue(call(g -> api.getUserDeviceList(token, g)).json.contains("\"name\":\"小宝的手表\",\"sn\":\"860000000001001\""));
		// A wrong old password is refused, and the seeded password stays as it was.
		assertEquals("原密码错误", call(g -> api.updateDevicePass("1001", "000000", "654321", g)).error);
		JsonObject watch = App.server.data.getAsJsonArray("watches").get(0).getAsJsonObject();
		// The finally block puts the seeded password back even when an assertion fails, so later
		// tests that use this watch's password still work.
		try {
			assertEquals("{\"status\":\"0\"}", call(g -> api.updateDevicePass("1001", "123456", "654321", g)).json);
			assertEquals("654321", watch.get("password").getAsString());
		} finally {
			watch.addProperty("password", "123456");
		}
		assertEquals("{\"status\":\"0\"}", call(g -> api.sendCommandByAPP("860000000001001", "1001", "CR", "W100", "1", g)).json);
		// The server stores each sent command on the watch, with its type and its last argument,
		// which is why the watch object itself is inspected.
		assertTrue(watch.get("commands").toString().contains("{\"CommandType\":\"CR\",\"Paramter\":\"1\"}"));
		assertEquals("设备不存在", call(g -> api.sendCommandByAPP("", "9999", "CR", "W100", "1", g)).error);
	}

	@Test
	public void geofenceDetailSaveAndDelete() {
		login();
		assertTrue(call(g -> api.getPalingDetail("1001", "1", g)).json.contains("\"geofenceName\":\"学校\""));
		assertEquals("围栏不存在", call(g -> api.getPalingDetail("1002", "1", g)).error);
		// An id of "0" makes a new fence; the answer carries the new geofenceID that the update
		// and the delete below use.
		String saved = call(g -> api.addOrUpdatePaling("公园", "31.83", "117.23", "150", "0", "1001", g)).json;
		String id = new Gson().fromJson(saved, JsonObject.class).get("geofenceID").getAsString();
		assertTrue(call(g -> api.getPalingDetail("1001", id, g)).json.contains("\"geofenceName\":\"公园\",\"lat\":\"31.83\""));
		call(g -> api.addOrUpdatePaling("公园东门", "31.83", "117.23", "150", id, "1001", g));
		assertTrue(call(g -> api.getPalingDetail("1001", id, g)).json.contains("公园东门"));
		// The delete answers with the fences left for the watch, so the seeded fence remains and
		// the new one is gone; this also returns the data to its seed.
		String left = call(g -> api.delPaling("1001", id, g)).json;
		assertTrue(left.contains("学校") && !left.contains("公园"));
	}
}
