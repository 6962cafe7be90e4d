/*
 * Robolectric tests of the account flows, driven through the app helper from AppTest against
 * App.server, whose data JSON the tests edit directly. They cover login checks and auto-login, the
 * update prompt and APK hand-off, version comparison, registration, password reset by code, the
 * agreement and about pages, and choosing a city. Tests that change shared server data restore it
 * in finally or use numbers from fresh().
 */
package com.study.dian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.study.dian.host.App;

import java.io.File;
import java.util.Map;

import org.junit.Test;

public class AccountTest extends AppTest {

	/**
	 * Simple class name of the topmost activity, such as "MainActivity".
	 */
	private String top() {
		return app.top().getClass().getSimpleName();
	}

	/**
	 * find takes an id name as text, and that view must be a TextView.
	 */
	private String text(String id) {
		return ((TextView) app.find(id)).getText().toString();
	}

	/**
	 * Checks validation in order, each step by the latest toast: empty mobile, then empty
	 * password, then a wrong password. With the auto-login box ticked, the right password leads
	 * through the area list to MainActivity, and a relaunch lands there directly, showing the city
	 * picked at row 0.
	 */
	@Test
	public void loginChecksRemembersAndAutoLogsIn() {
		app.launch();
		app.click("login");
		assertEquals("手机号码没有填写", getTextOfLatestToast());
		app.type("login_mobile_number", "13800000001");
		app.click("login");
		assertEquals("密码没有填写", getTextOfLatestToast());
		app.type("login_password", "654321");
		app.click("login");
		assertEquals("登录名或密码错误或网络连接不正常", getTextOfLatestToast());
		app.type("login_password", "123456");
		app.click("autochecklayout");
		app.click("login");
		assertEquals("AreaListActivity", top());
		app.row(0, null);
		assertEquals("MainActivity", top());
		// Relaunching must skip the login screen because auto-login was ticked before logging in.
		app.launch();
		assertEquals("MainActivity", top());
		assertEquals("合肥", text("locationName"));
	}

	@Test
	public void newerVersionOffersTheApk() throws Exception {
		// Raising the server's version to 1.2 makes launch see a newer one; finally restores 1.0
		// so other tests get no prompt.
		JsonObject version = App.server.data.getAsJsonObject("version");
		version.addProperty("ver", "1.2");
		try {
			app.launch();
			assertEquals("1.2", text("verEdt"));
			app.click("ok");
		} finally {
			version.addProperty("ver", "1.0");
		}
		// The first intent sent outside the app must be an install request for a non-empty
		// downloaded dian-1.2.apk.
		Intent install = app.outside.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).getName().equals("dian-1.2.apk")
				&& new File(install.getData().getPath()).length() > 0);
	}

	/** Both version comparisons: numeric parts, missing parts count as zero. */
	@Test
	public void versionOrder() {
		// Each row is {a, b, expected sign}: in row two 2 is below 10, giving -1, and in row three
		// the extra 1 beats the absent part, giving 1.
		for (String[] c : new String[][] { { "1.0", "1.0.0", "0" }, { "1.2", "1.10", "-1" }, { "2.0.1", "2.0", "1" } }) {
			// The login screen's and the download manager's compareVersion must agree on every
			// row.
			assertEquals(Integer.parseInt(c[2]), com.study.dian.activity.LoginActivity.compareVersion(c[0], c[1]));
			assertEquals(Integer.parseInt(c[2]), com.study.dian.down.DownloadManager.compareVersion(c[0], c[1]));
		}
	}

	/**
	 * Register checks in order: empty mobile, mismatched passwords, an already registered number.
	 * A new number then registers and lands on the login screen with both fields filled in.
	 */
	@Test
	public void registerFillsLogin() {
		app.launch();
		app.click("reg");
		app.click("register");
		assertEquals("手机号码没有填写", getTextOfLatestToast());
		app.type("mobile", "13800000001");
		app.type("password", "abc123");
		app.type("password_again", "abc124");
		app.click("register");
		assertEquals("两次输入的密码不一致", getTextOfLatestToast());
		app.type("password_again", "abc123");
		app.click("register");
		assertEquals("该手机号已注册", getTextOfLatestToast());
		// A number from fresh() is used where the already-registered case must not trigger.
		String mobile = fresh();
		app.type("mobile", mobile);
		app.click("register");
		assertEquals(mobile, text("login_mobile_number"));
		assertEquals("abc123", text("login_password"));
		app.click("login");
		assertEquals("AreaListActivity", top());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void recoverPasswordByCode() throws Exception {
		String mobile = fresh();
		// The user is added straight to the server data with a known password so the reset can be
		// checked on this same object afterwards.
		JsonObject user = new JsonObject();
		user.addProperty("id", mobile);
		user.addProperty("mobile", mobile);
		user.addProperty("password", "123456");
		App.server.data.getAsJsonArray("users").add(user);
		app.launch();
		app.click("忘记密码");
		app.click("获取验证码");
		assertEquals("手机号码没有填写", getTextOfLatestToast());
		app.type("mobile", "13700000000");
		app.click("获取验证码");
		assertEquals("该手机号未注册", getTextOfLatestToast());
		app.type("mobile", mobile);
		app.click("获取验证码");
		app.type("code", "x");
		app.type("password", "888888");
		app.click("提交");
		assertEquals("验证码错误", getTextOfLatestToast());
		// The sent code is not shown in the UI, so it is read by reflection from the server's
		// private mCodes map, keyed by mobile, after the wrong code x fails; renaming that field
		// breaks this test.
		java.lang.reflect.Field codes = App.server.getClass().getDeclaredField("mCodes");
		codes.setAccessible(true);
		app.type("code", ((Map<String, String>) codes.get(App.server)).get(mobile));
		app.click("提交");
		assertEquals("LoginActivity", top());
		// user is the same JsonObject held in the server's list, so the server's password change
		// shows here.
		assertEquals("888888", user.get("password").getAsString());
	}

	@Test
	public void agreementAndAboutPages() {
		app.launch();
		app.click("用户协议");
		assertEquals("用户协议", text("title_text"));
		// Only the URL's ending is checked, so the base address can vary.
		assertTrue(shadowOf((WebView) app.find("webview")).getLastLoadedUrl().endsWith("/policy"));
		app.back();
		login("13800000002");
		app.click("我的");
		app.click("my_setting");
		app.click("关于");
		assertEquals("关于校信点点", text("title_text"));
		assertTrue(shadowOf((WebView) app.find("webview")).getLastLoadedUrl().endsWith("/about"));
	}

	@Test
	public void cityFromHomeLabel() {
		// A temporary ad for area 3 is added so the banner has exactly one page after row 2 is
		// chosen; finally removes it whatever the outcome.
		JsonObject ad = new JsonObject();
		ad.addProperty("id", "9001");
		ad.addProperty("area_id", "3");
		App.server.data.getAsJsonArray("ads").add(ad);
		try {
			login("13800000003");
			app.click("locationName");
			app.row(2, null);
		} finally {
			App.server.data.getAsJsonArray("ads").remove(ad);
		}
		assertEquals("上海", text("locationName"));
		// Child 0 of the banner frame is the ViewPager it creates in its constructor.
		assertEquals(1, ((ViewPager) ((android.view.ViewGroup) app.find("viewPagerFrameLayout")).getChildAt(0))
				.getAdapter().getCount());
	}
}
