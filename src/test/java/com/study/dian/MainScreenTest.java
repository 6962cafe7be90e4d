/*
 * Checks the main screen after a login. It covers switching and swiping tabs, the unread badge,
 * leaving with two back presses, the city banner, the IM reconnect after a failure, the My tab's
 * classes and settings, and the contact, finder and message lists. Incoming IM messages are fed in
 * through RongIMClient.receiveMessage and picked up after app.settle(). Selected tabs are read
 * from the children of tabView.
 */
package com.study.dian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.study.dian.activity.DianDianContext;
import com.study.dian.fragment.SchoolTouchFragment;
import com.study.dian.host.App;
import com.study.dian.model.UserObj;
import com.study.dian.net.exception.BaseException;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;


import org.junit.Test;

public class MainScreenTest extends AppTest {

	private String tab(String name) {
		app.click(name);
		return screen();
	}

	/**
	 * Whether child i of the tab bar is selected; the tests expect 4 for the My tab, 2 for
	 * contacts and 3 for the finder.
	 */
	private boolean selected(int i) {
		return ((ViewGroup) app.find("tabView")).getChildAt(i).isSelected();
	}

	/**
	 * Delivers times messages from sender id from, with texts numbered from 0, then settles so
	 * that the badge and the lists catch up.
	 */
	private void msg(String from, int times) {
		for (int i = 0; i < times; i++) {
			RongIMClient.receiveMessage(from, "你好" + i);
		}
		app.settle();
	}

	@Test
	public void tabsBadgeAndBackTwice() {
		login("13800000001");
		assertTrue(tab("我的").contains("my_name: 张妈妈") && selected(4));
		assertTrue(tab("联系人").contains("list_title: 联系人") && selected(2));
		View pager = app.find("tabpager");
		long t = SystemClock.uptimeMillis();
		// A hand-made leftward drag: down at x 300, five moves of 50 pixels to x 50, then up at x
		// 50. This turns the pager from the contacts tab (index 2) to the next tab (index 3).
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 50, 200, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 200, 0));
		assertTrue(screen().contains("list_title: 发现") && selected(3));
		msg("2", 1);
		msg("3", 1);
		// One message from each of two senders gives 2, so the badge counts messages. After 98
		// more, the total is 100, which is shown as 99+.
		assertEquals("2", ((TextView) app.find("mmsNum")).getText().toString());
		msg("3", 98);
		assertEquals("99+", ((TextView) app.find("mmsNum")).getText().toString());
		// The first back press only shows a toast. The second sends a home-category intent, which
		// App keeps in outside instead of starting anything.
		app.back();
		assertEquals("再按一次退出程序...", getTextOfLatestToast());
		app.back();
		assertTrue(app.outside.get(0).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void homeBannerForTheCity() {
		login("13800000001");
		ViewPager banner = (ViewPager) ((ViewGroup) app.find("viewPagerFrameLayout")).getChildAt(0);
		assertEquals(2, banner.getAdapter().getCount());
		// Page 0 of the pager is found by the tag FragmentPagerAdapter gives its fragments:
		// "android:switcher:", the pager id, ":" and the position.
		SchoolTouchFragment home = (SchoolTouchFragment) ((FragmentActivity) app.top()).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tabpager + ":0");
		// The fragment's callbacks run after its activity is finished and destroyed, one with an
		// empty list and one with a failure. The test passes as long as neither of them throws.
		app.top().finish();
		app.settle();
		home.onComplete(null, new ArrayList<Object>());
		home.onFailure(null, new BaseException("网络连接不正常"));
	}

	/** The IM connection fails once (no token), then a later return to the main screen connects. */
	@Test
	public void imConnectTriedAgainAfterAFailure() {
		login("13800000001");
		UserObj user = DianDianContext.getInstance().getCurrentUser();
		// With the IM reset and an empty user that has no token, the next return to the main
		// screen fails to connect and shows a toast. Opening another screen and pressing back is
		// what makes the main screen try to connect again.
		RongIM.reset();
		DianDianContext.getInstance().setCurrentUser(new UserObj());
		app.click("becomeFamilyTeacher");
		app.back();
		assertEquals("IM服务连接失败,请稍后连接", getTextOfLatestToast());
		DianDianContext.getInstance().setCurrentUser(user);
		app.click("becomeFamilyTeacher");
		app.back();
		assertTrue(RongIM.getInstance() != null);
	}

	@Test
	public void myTabClassesAndSettings() {
		// A new teacher account is added straight into the server's users, with a fresh mobile
		// number and the class rooms of the second seeded user. The password change below then
		// leaves the seeded accounts alone.
		JsonObject user = new JsonObject();
		String mobile = fresh();
		user.addProperty("id", mobile);
		user.addProperty("name", "新家长");
		user.addProperty("mobile", mobile);
		user.addProperty("password", "123456");
		user.addProperty("role", "teacher");
		user.add("friends", new com.google.gson.JsonArray());
		user.add("class_rooms", App.server.data.getAsJsonArray("users").get(1).getAsJsonObject().get("class_rooms"));
		App.server.data.getAsJsonArray("users").add(user);
		login(mobile);
		assertTrue(tab("我的").contains("my_name: 新家长\n  my_mobile: " + mobile + "\n  my_role: 老师"));
		app.click("my_class");
		assertTrue(screen().contains("[0] 一年级二班\n    [1] 一年级三班"));
		app.back();
		app.click("my_setting");
		app.click("联系客服");
		assertEquals(Intent.ACTION_CALL, app.outside.get(0).getAction());
		app.click("修改密码");
		app.click("确定");
		assertEquals("原密码没有填写", getTextOfLatestToast());
		app.type("old_password", "000000");
		app.type("password", "246810");
		app.click("确定");
		assertEquals("原密码错误", getTextOfLatestToast());
		app.type("old_password", "123456");
		app.click("确定");
		// The server changed the added user object in place, so the new password is read from it.
		assertEquals("246810", user.get("password").getAsString());
		// autoflag is set to 1 before logging out so the check below proves the logout cleared it
		// to 0. The default of 1 in getInt makes a removed key fail as well.
		app.top().getSharedPreferences("auto", 0).edit().putInt("autoflag", 1).commit();
		app.click("退出登录");
		assertEquals("LoginActivity", app.top().getClass().getSimpleName());
		assertEquals(0, app.top().getSharedPreferences("auto", 0).getInt("autoflag", 1));
		assertEquals("246810", ((TextView) app.find("login_password")).getText().toString());
		app.back();
		// Back on the login screen closes the last activity, which leaves the host with no top
		// activity.
		assertEquals(null, app.top());
	}

	@Test
	public void contactsFinderAndMessages() {
		login("13800000001");
		assertTrue(tab("联系人").contains("[0] 李老师 | 13800000002\n    [1] 王爸爸 | 13800000003"));
		String finder = tab("发现");
		assertTrue(finder.contains("[0] 张妈妈 | ") && finder.contains("| 今天的手工课，孩子们做得真棒！"));
		msg("2", 2);
		msg("3", 1);
		// Each row shows a sender, that sender's unread count and last text. Here the sender who
		// wrote last is row 0, and the sender with two messages shows the second text.
		assertTrue(tab("消息").contains("[0] 王爸爸 | 1条未读 | 你好0\n    [1] 李老师 | 2条未读 | 你好1"));
		// Logging in as a different user shows no unread counts from the messages above.
		login("13800000004");
		assertTrue(!tab("消息").contains("条未读"));
	}
}
