/*
 * Drives the school-side screens. It covers class and school notices with web details, applying as
 * a tutor or an agency with photo uploads and form checks, finding and searching tutors, specialty
 * classes, site news, the more page, and a city with no data plus an expired session. A web detail
 * is checked through the URL its WebView loaded and the page the test server serves for it. Dial
 * intents are taken from App.outside, and new tutors and agencies are read back from the server's
 * schools array.
 */
package com.study.dian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.study.dian.activity.BecomeTeacherActivity;
import com.study.dian.activity.MainActivity;
import com.study.dian.host.App;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SchoolTest extends AppTest {

	private String text(int id) {
		return ((TextView) app.top().findViewById(id)).getText().toString();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String title() {
		return text(R.id.title_text);
	}

	/** the url the web detail loaded, then the page the server gives for it */
	private String web() throws Exception {
		// Joins the loaded URL and the fetched page with a space, so one regex can check both. The
		// \A delimiter makes the Scanner return the whole stream as one token.
		String url = shadowOf((WebView) app.top().findViewById(R.id.webview)).getLastLoadedUrl();
		return url + " " + new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private String dialled() {
		// Removes the newest outside intent so that a later dial is read on its own; the intent
		// must be a dial, and its tel: URI is returned.
		Intent i = app.outside.remove(app.outside.size() - 1);
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		return i.getData().toString();
	}

	private JsonObject school(String name) {
		// Gives the live entry whose name matches, or null; the tests use nanoTime-suffixed names
		// so that the match is unique.
		for (JsonElement e : App.server.data.getAsJsonArray("schools")) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
		}
		return null;
	}

	@Test
	public void classNotifications() throws Exception {
		login("13800000001");
		app.click("classNotification");
		assertEquals("班级通知", title());
		assertTrue(screen().contains("[1] 期中成绩已发布"));
		app.row(2, null);
		assertEquals("班级通知详情", title());
		assertTrue(web().matches(".*/posts/105 .*<h2>图书角捐书</h2>.*"));
	}

	@Test
	public void schoolNotifications() throws Exception {
		login("13800000001");
		app.click("schoolNotification");
		// The first page shows 6 rows and one pull adds up to row 6. A second pull reports that
		// there is no more data. Pulling down goes back to the first 6 rows.
		assertEquals(6, HomeworkTest.rows(screen()));
		app.pull(false, null);
		assertTrue(screen().contains("[6] 学校运动会"));
		app.pull(false, null);
		assertEquals("没有更多数据了", toast());
		app.pull(true, null);
		assertEquals(6, HomeworkTest.rows(screen()));
		app.row(3, null);
		assertEquals("校园通知详情", title());
		assertTrue(web().matches(".*/posts/204 .*<h2>食堂菜单更新</h2>.*"));
	}

	@Test
	public void becomeTutorWithPhotos() throws Exception {
		login("13800000001");
		app.click("becomeFamilyTeacher");
		// A unique name, so school() finds this application among those from earlier runs.
		String name = "孙" + System.nanoTime();
		app.type("name", name);
		app.type("mobile", "13911112222");
		app.type("IDCard", "34010419900101123X");
		app.click("nv");
		app.type("classType", "书法");
		app.click("head_layout");
		app.click("从相册选择");
		app.pick(HomeworkTest.photo());
		app.click("certificate_layout");
		app.click("拍照");
		app.pick(HomeworkTest.photo());
		app.click("commit");
		assertEquals("提交成功", toast());
		assertEquals(MainActivity.class, app.top().getClass());
		JsonObject t = school(name);
		// One string checks four stored fields at once: a single tutor is stored with type 0 (the
		// agency below gets 1), the nv option with gender 1, and the user's area with 1.
		assertEquals("0 1 1 书法", t.get("type").getAsString() + " " + t.get("gender").getAsString() + " "
				+ t.get("area_id").getAsString() + " " + t.get("curriculum").getAsString());
		// Both photos were uploaded, since their stored URLs point under /uploads/.
		assertTrue(t.get("avatar").getAsString().contains("/uploads/") && t.get("certificate").getAsString().contains("/uploads/"));
		app.click("findFamilyTeacher");
		app.click("yiduiyi");
		assertTrue(screen().contains(name + " | 书法"));
	}

	/** The form's checks, the agency form, and an upload the server refuses. */
	@Test
	public void tutorFormChecksAgencyAndFailure() throws Exception {
		login("13800000004");
		app.click("becomeFamilyTeacher");
		// Each commit stops at the first failing check, in the order name, mobile, ID card. A
		// 7-digit mobile and a 10-character ID card are both rejected.
		app.click("commit");
		assertEquals("请输入名字", toast());
		app.type("name", "钱老师");
		app.type("mobile", "1391111");
		app.click("commit");
		assertEquals("请填写正确的手机号码", toast());
		app.type("mobile", "13911113333");
		app.type("IDCard", "3401041990");
		app.click("commit");
		assertEquals("请填写正确的身份证号码", toast());
		// The agency form has its own checks: the name comes first, then a phone number, and a
		// 4-digit number is rejected.
		app.click("organization");
		app.click("orgCommit");
		assertEquals("请填写机构名称", toast());
		String org = "围棋社" + System.nanoTime();
		app.type("orgName", org);
		app.type("orgMobile", "0551");
		app.click("orgCommit");
		assertEquals("请填写正确的电话号码", toast());
		app.type("orgMobile", "13911114444");
		app.click("org_head_layout");
		app.click("从相册选择");
		app.pick(HomeworkTest.photo());
		app.click("orgCommit");
		assertEquals("提交成功", toast());
		assertEquals("1", school(org).get("type").getAsString());
		assertTrue(school(org).get("avatar").getAsString().contains("/uploads/"));
		app.click("becomeFamilyTeacher");
		app.type("name", "钱老师");
		app.type("mobile", "13911113333");
		app.type("IDCard", "340104199001011234");
		// With the token gone the submission fails, so the failure toast shows and the form stays
		// open.
		HomeworkTest.user("13800000004").remove("token");
		app.click("commit");
		assertEquals("提交失败", toast());
		assertEquals(BecomeTeacherActivity.class, app.top().getClass());
	}

	@Test
	public void findTutor() {
		login("13800000001");
		app.click("findFamilyTeacher");
		app.row(1, "list");
		assertEquals("家教机构详情 合肥乐学英语", title() + " " + text(R.id.name));
		app.click("phone");
		assertEquals("tel:0551-62000002", dialled());
		app.click("avatar");
		assertEquals("1/1", text(R.id.indicator));
		// The image pager received the agency's avatar URL as its only image.
		assertTrue(app.top().getIntent().getStringArrayListExtra("image_urls").get(0).endsWith("/images/s2.png"));
		app.back();
		app.back();
		// The drag goes right to left, low on the pager, which turns it one page toward the list
		// of single tutors.
		app.swipe(true, "viewPager");
		assertTrue(screen().contains("[1] 赵老师"));
		app.click("yiduiyi");
		app.row(1, "list");
		assertEquals("教师资料 赵老师 女", title() + " " + text(R.id.name) + " " + text(R.id.perSexTxt));
		app.click("perPhoneTxt");
		assertEquals("tel:13900000105", dialled());
	}

	@Test
	public void searchTutors() {
		login("13800000001");
		app.click("findFamilyTeacher");
		app.click("right_btn");
		assertEquals("查询家教机构", title());
		// The second press is the search button of the search screen, and it needs a query first.
		app.click("right_btn");
		assertEquals("请输入查询类型", toast());
		app.type("searchEdit", "英语");
		app.click("right_btn");
		assertTrue(screen().contains("[0] 合肥乐学英语") && !screen().contains("合肥启航教育"));
		// Tapping a type in the grid puts that type into the search box and searches for it.
		app.row(0, "serarchgridview");
		assertEquals("数学", text(R.id.searchEdit));
		assertTrue(screen().contains("[0] 合肥启航教育"));
		app.row(0, "list");
		assertEquals("合肥启航教育", text(R.id.name));
		app.back();
		app.type("searchEdit", "物理");
		app.click("right_btn");
		assertEquals("没有查到您搜索的结果", toast());
		app.back();
		app.click("yiduiyi");
		app.click("right_btn");
		assertEquals("查询家教", title());
		// The tutor search has the same grid of types; row 2 finds the one tutor listed.
		app.row(2, "serarchgridview");
		assertTrue(screen().contains("[0] 赵老师"));
	}

	@Test
	public void specialtyClasses() {
		login("13800000001");
		app.click("findSpecialityClass");
		assertTrue(screen().contains("[0] 少儿美术班") && screen().contains("[1] 奥数提高班"));
		app.row(1, null);
		assertEquals("特长班详情 奥数提高班 1200元/学期", title() + " " + text(R.id.name) + " " + text(R.id.charge));
		app.click("phone");
		assertEquals("tel:0551-62000008", dialled());
	}

	@Test
	public void siteNews() throws Exception {
		login("13800000001");
		app.click("dianDianCompanion");
		assertEquals("点点陪伴", title());
		// This screen pages the same way as the school notices: 6 rows first, more on a pull up,
		// and 6 again after a refresh.
		assertEquals(6, HomeworkTest.rows(screen()));
		app.pull(false, null);
		assertTrue(screen().contains("[6] 暑期夏令营开始报名"));
		app.pull(true, null);
		assertEquals(6, HomeworkTest.rows(screen()));
		app.row(2, null);
		assertEquals("点点陪伴详情", title());
		assertTrue(web().matches(".*/site_news/5 .*<h2>儿童手表使用小贴士</h2>.*"));
		app.back();
		// A long press on the same row opens a text detail instead of the web page, and its
		// content can be copied by a long press.
		app.row(2, null, true);
		assertEquals("儿童手表使用小贴士", text(R.id.contenttitle));
		app.longClick("content");
		app.click("复制");
		assertEquals("已复制到剪切板", toast());
	}

	@Test
	public void morePage() throws Exception {
		login("13800000001");
		app.click("more");
		assertEquals("更多", title());
		// The page served for the more screen greets the logged-in user by name.
		assertTrue(web().matches(".*/more/1 .*张妈妈，欢迎使用点点.*"));
	}

	/** A city with nothing in it, and a session the server no longer knows. */
	@Test
	public void emptyCityAndExpiredSession() {
		login("13800000003");
		app.click("locationName");
		// Row 2 of the city list is a city that has no classes or agencies, so each search ends in
		// a toast.
		app.row(2, null);
		assertEquals("上海", text(R.id.locationName));
		app.click("findSpecialityClass");
		assertEquals("特长班没有数据", toast());
		app.click("findFamilyTeacher");
		assertEquals("当前没有家教机构", toast());
		app.back();
		// After the token is removed, the next request shows the server's message to log in again.
		HomeworkTest.user("13800000003").remove("token");
		app.click("schoolNotification");
		assertEquals("请重新登录", toast());
	}
}
