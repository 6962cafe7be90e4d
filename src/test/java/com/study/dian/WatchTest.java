/*
 * Drives the watch screens that open from the home screen's where-child entry. It covers the live
 * position, the history route, geofences, alarms, the device list, settings, nearby search and
 * binding. Maps are read through app.show(), which prints markers, lines and the info window as
 * text. Extra watches are added straight into the server's watches array before the login that
 * should see them.
 */
package com.study.dian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.study.dian.activity.HostoryRouteActivity;
import com.study.dian.activity.WatchActivity;
import com.study.dian.model.HostoryRouteObj;
import com.study.dian.host.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WatchTest extends AppTest {

	/**
	 * entry is the row of the watch menu grid to open; -1 stays on the watch home.
	 */
	private void watch(String mobile, int entry) {
		login(mobile);
		app.click("whereChild");
		if (entry >= 0) {
			app.row(entry, "calssifygridview");
		}
	}

	/** Adds a fresh watch to the server, bound to owner ("" for none). */
	private static void addWatch(String id, String owner, String status) {
		// The copy of the second seeded watch is deep, so overriding its id, owner, name and
		// status leaves the seed unchanged. A status of "1-battery 90%" shows as moving at 90%
		// battery, "3-battery 10%" as offline at 10%, and a bare "3" as offline with no battery
		// shown.
		JsonObject w = App.server.data.getAsJsonArray("watches").get(1).getAsJsonObject().deepCopy();
		w.addProperty("device_id", id);
		w.addProperty("owner", owner);
		w.addProperty("device_name", "表" + id);
		w.addProperty("status", status);
		App.server.data.getAsJsonArray("watches").add(w);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void homeShowsBoundWatchStatus() {
		watch("13800000001", -1);
		assertTrue(screen().contains("deviceid: 小宝的手表 运动 电量 80%"));
	}

	@Test
	public void realTimePositionWithAddress() {
		watch("13800000001", 0);
		String s = screen();
		assertTrue(s, s.contains("marker 0: 31.8206,117.2272"));
		assertTrue(s, s.contains("info window at 31.8206,117.2272: 小宝的手表 安徽省合肥市蜀山区长江西路"));
		assertTrue(s, s.contains("address_text: 当前位置：安徽省合肥市蜀山区长江西路"));
	}

	@Test
	public void historyRouteDrawnOrPhonePosition() {
		watch("13800000001", 1);
		app.type("start_time", "2026-12-01 08:10");
		app.type("end_time", "2026-12-01 09:00");
		app.click("查询");
		String s = screen();
		// Four route points give markers 0 to 3 and a line of 4 points, and the first point's info
		// window is open.
		assertTrue(s, s.contains("marker 3: 31.8206,117.2272") && !s.contains("marker 4"));
		assertTrue(s, s.contains("line: 4 points"));
		assertTrue(s, s.contains("info window at 31.817,117.2225: 小宝的手表 2026-12-01 08:15 速度：4"));
		// Tapping marker 2 opens its own info window, which adds the stay time.
		app.marker(2);
		assertTrue(screen().contains("info window at 31.8196,117.2258: 小宝的手表 2026-12-01 08:45 速度：3 停留时间：5分钟"));
		// Back returns to the query form. For a span with no points, the map centres on the
		// phone's GPS fix set by app.gps and draws no markers.
		app.back();
		app.type("start_time", "2020-01-01 00:00");
		app.type("end_time", "2020-01-02 00:00");
		app.gps(31.7, 117.1);
		app.click("查询");
		s = screen();
		assertEquals("该时段没有历史轨迹", toast());
		assertTrue(s, s.contains("map: centre 31.7,117.1") && !s.contains("marker"));
		// The toast is reset so the assertion below proves that onComplete itself toasts for an
		// answer whose devices list is empty.
		ShadowToast.reset();
		((HostoryRouteActivity) app.top()).onComplete(null, new Gson().fromJson("{state:'0',devices:[]}", HostoryRouteObj.class));
		assertEquals("该时段没有历史轨迹", toast());
	}

	@Test
	public void geofencesListed() {
		watch("13800000001", 2);
		String s = screen();
		assertTrue(s, s.contains("学校 | 半径 200 米 / 31.8206,117.2272") && s.contains("家 | 半径 300 米"));
	}

	@Test
	public void alarmsPageByPage() {
		watch("13800000001", 3);
		// The first page ends at row 10. A pull adds rows through 12, and a second pull reports no
		// more while keeping row 12. Pulling down goes back to the first page without row 11.
		assertTrue(screen().contains("[10] 手表摘下报警") && !screen().contains("[11]"));
		app.pull(false, null);
		assertTrue(screen().contains("[12] 进入电子围栏：学校 | 2026-11-28 08:03"));
		app.pull(false, null);
		assertEquals("没有更多数据了", toast());
		assertTrue(screen().contains("[12]"));
		app.pull(true, null);
		assertFalse(screen().contains("[11]"));
	}

	@Test
	public void deviceListChoiceShowsItsStatus() {
		// Two watches are given to the user with id "4" before the login; the home screen shows
		// the first watch's status.
		addWatch("2401", "4", "1-battery 90%");
		addWatch("2402", "4", "3-battery 10%");
		watch("13800000004", -1);
		assertTrue(screen().contains("deviceid: 表2401 运动 电量 90%"));
		// Row 4 of the grid is the device list. Choosing a device there returns to the watch home
		// with that device's status.
		app.row(4, "calssifygridview");
		assertTrue(screen().contains("[2] 设备名称：表2402"));
		app.row(2, null);
		assertEquals(WatchActivity.class, app.top().getClass());
		assertTrue(screen().contains("deviceid: 表2402 离线 电量 10%"));
		app.row(4, "calssifygridview");
		// A third watch added after the list opened appears only after the pull to refresh. Its
		// bare status shows offline with no battery.
		addWatch("2403", "4", "3");
		app.pull(true, null);
		assertTrue(screen().contains("[3] 设备名称：表2403") && !screen().contains("[4]"));
		app.row(3, null);
		assertTrue(screen().contains("deviceid: 表2403 离线\n"));
	}

	@Test
	public void settingsAndDeviceDetail() {
		watch("13800000001", 5);
		String s = screen();
		assertTrue(s, s.contains("setting_text: 手表号码：13900001001\nSOS号码：13800000001\n定位间隔：60"));
		app.click("设备详情");
		s = screen();
		assertTrue(s, s.contains("设备别称：小宝的手表\n设备编号：860000000001001"));
		assertTrue(s, s.contains("联系人 ：张妈妈"));
	}

	@Test
	public void nearbySearchOpensMapApp() {
		watch("13800000001", 6);
		assertTrue(screen().contains("location_text: 手表位置：31.8206,117.2272"));
		app.click("搜索");
		assertEquals("请输入要搜索的内容", toast());
		app.type("keyword", "餐厅");
		app.click("搜索");
		// The keyword is percent-encoded into a geo: query at the watch position, and the map
		// intent is kept in App.outside.
		assertEquals("geo:31.8206,117.2272?q=%E9%A4%90%E5%8E%85", app.outside.get(0).getDataString());
	}

	@Test
	public void bindWatchChecksFieldsAndPassword() {
		// An unbound watch, with an empty owner, to bind. Binding checks the name first, then
		// refuses a device that is already bound, then a wrong password, and finally succeeds.
		addWatch("2701", "", "1-battery 50%");
		watch("13800000003", 7);
		app.click("绑定");
		assertEquals("请输入手表名称", toast());
		app.type("device_name", "三宝");
		app.type("device_id", "1001");
		app.type("device_pass", "123456");
		app.click("绑定");
		assertEquals("该设备已被绑定", toast());
		app.type("device_id", "2701");
		app.type("device_pass", "000000");
		app.click("绑定");
		assertEquals("设备号或密码错误", toast());
		app.type("device_pass", "123456");
		app.click("绑定");
		assertEquals("绑定成功", toast());
		app.row(4, "calssifygridview");
		assertTrue(screen().contains("设备名称：三宝"));
	}
}
