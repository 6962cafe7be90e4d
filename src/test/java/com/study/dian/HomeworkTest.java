/*
 * Runs the homework screens through the App host. It covers paging and refreshing the list, the
 * detail with its image pager and copy, a refresh after the server drops the token, and a teacher
 * publishing with two photos. List sizes are counted from the text dump of app.show(), and
 * messages are read from Robolectric's latest toast.
 */
package com.study.dian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.study.dian.host.App;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeworkTest extends AppTest {

	/**
	 * Writes a blank 40 by 30 RGB image (BufferedImage type 1 is TYPE_INT_RGB) to a temporary PNG
	 * file, which app.pick hands to the camera or gallery that the app opened.
	 */
	static File photo() throws Exception {
		File f = File.createTempFile("photo", ".png");
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, 1);
		javax.imageio.ImageIO.write(img, "png", f);
		return f;
	}

	private String text(int id) {
		return ((TextView) app.top().findViewById(id)).getText().toString();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Homework list pages, refreshes, opens a detail whose images open the pager; copy by long press. */
	@Test
	public void homeworkListAndDetail() {
		login("13800000001");
		app.click("homeworkNotification");
		assertTrue(app.find("right_btn") == null);
		int n = App.server.data.getAsJsonArray("homeworks").size();
		// The first page shows 6 rows, and pulling up loads more. With n homeworks on the server,
		// the expected count is min(n, 10) + 1, so 12 homeworks give 11 rows and 7 give 8. Pulling
		// down goes back to 6.
		assertEquals(6, rows());
		app.pull(false, null);
		assertEquals(Math.min(n, 10) + 1, rows());
		app.pull(true, null);
		assertEquals(6, rows());
		app.pull(false, null);
		// The row index of this homework is read from the dump rather than fixed, because
		// homeworks published by other tests can move it.
		Matcher m = Pattern.compile("\\[(\\d+)\\] 语文 \\| 背诵古诗").matcher(screen());
		assertTrue(m.find());
		app.row(Integer.parseInt(m.group(1)), null);
		assertEquals("语文", text(R.id.subject));
		ViewGroup images = (ViewGroup) app.top().findViewById(R.id.imageContainer);
		assertEquals(2, images.getChildCount());
		// Tapping the second image opens the pager on that image, so its indicator reads 2 of 2.
		images.getChildAt(1).performClick();
		app.settle();
		assertEquals("2/2", text(R.id.indicator));
		app.back();
		app.longClick("背诵古诗《静夜思》。");
		app.click("复制");
		assertEquals("已复制到剪切板", toast());
		ClipboardManager cm = (ClipboardManager) app.top().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("背诵古诗《静夜思》。", cm.getText().toString());
	}

	private int rows() {
		return rows(screen());
	}

	/** rows of the lists on a screen */
	static int rows(String screen) {
		// Each list row in a show() dump starts with a newline, four spaces and "[", so splitting
		// there gives one piece more than there are rows. A dump with no list gives 0, and rows of
		// every list on the screen are counted together.
		return screen.split("\n    \\[").length - 1;
	}

	/** An expired session: the server's error is shown on refresh. */
	@Test
	public void homeworkRefreshFailureShowsServerError() {
		login("13800000003");
		app.click("homeworkNotification");
		// Removing the token from the server's own user object makes the next request fail as an
		// expired session would.
		user("13800000003").remove("token");
		app.pull(true, null);
		assertEquals("请重新登录", toast());
	}

	/**
	 * Returns the live object in the server's users array, so changes to it change what the server
	 * sees; gives null when no user has that mobile.
	 */
	static JsonObject user(String mobile) {
		for (JsonElement u : App.server.data.getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile)) return u.getAsJsonObject();
		}
		return null;
	}

	/** A teacher publishes homework with a gallery and a camera photo; subject and content are required. */
	@Test
	public void teacherPublishesHomework() throws Exception {
		login("13800000002");
		app.click("homeworkNotification");
		app.click("right_btn");
		app.click("发布");
		// Publishing checks the subject first and the content second, each with its own toast.
		assertEquals("请填写科目", toast());
		// The nanoTime suffix makes the subject unique, so the row found below is the one this run
		// published.
		String subject = "科学" + System.nanoTime();
		app.type("subject", subject);
		app.click("发布");
		assertEquals("请填写作业内容", toast());
		app.type("workContent", "观察月亮");
		app.click("添加图片");
		app.click("从相册选择");
		// The gallery and the camera are each answered with a new file, which accounts for the two
		// images in the detail.
		app.pick(photo());
		app.click("添加图片");
		app.click("拍照");
		app.pick(photo());
		app.click("发布");
		assertEquals("发布成功", toast());
		assertTrue(screen().contains("[1] " + subject + " | 观察月亮"));
		app.row(1, null);
		assertEquals(2, ((ViewGroup) app.top().findViewById(R.id.imageContainer)).getChildCount());
	}
}
