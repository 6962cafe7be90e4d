/*
 * Tests call settle() after every action. It idles the main looper in 50 ms steps and draws a
 * frame, and it stops once four rounds in a row start or finish no activity and find no request
 * thread running, or after 20 seconds. Each started activity is stacked with its parent and
 * request code, so finishing it hands the result back and restarts and resumes the one below it.
 * Camera and gallery requests wait for pick(), and show() renders the screen as text and empties
 * outside each time it runs.
 */
package com.study.dian.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.studycirclelistviewlibrary.listview.PullToRefreshBase;
import com.study.dian.server.DianDianServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, standing in for the phone (its screen, finger, camera and GPS) while the app
 * runs under Robolectric: it starts the launcher activity from the manifest, starts the activities
 * the app asks for, hands results back, and reads the screen. Not part of the app.
 */
public class App {

	public static DianDianServer server;

	/** Starts the two servers in stubs/server once per JVM and points the app's host settings at them. */
	public static void startServer() throws Exception {
		if (server != null) {
			return;
		}
		server = new DianDianServer("stubs/server/seed.json");
		server.start(0);
		String host = "http://127.0.0.1:" + server.getPort();
		System.setProperty("diandian.host", host);
		System.setProperty("diandian.watch.host", host + "/openapiv3.asmx");
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<Activity, Activity> parents = new HashMap<Activity, Activity>();
	private final Map<Activity, Integer> codes = new HashMap<Activity, Integer>();
	/** Intents the app sent outside itself (dialler, installer, map app, home screen...). */
	public final List<Intent> outside = new ArrayList<Intent>();
	private Intent picker;
	private Activity pickerOwner;
	private int pickerCode;
	private int toastsSeen;
	public File screenDir;
	private int shots;
	private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

	public Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		push(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), null, -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private void push(Intent intent, Activity parent, int code) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).stop();
			}
			stack.add(controller);
			parents.put(controller.get(), parent);
			codes.put(controller.get(), code);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main thread and waits until the app's requests have answered and no screen changes. */
	public void settle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 4 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (top() != null) {
				// a frame: lets pagers and lists finish scrolling as the screen would
				top().getWindow().getDecorView().draw(frame);
			}
			if (route() || busy()) {
				quiet = 0;
			} else {
				quiet++;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			if (t != Thread.currentThread() && t.getState() == Thread.State.RUNNABLE
					&& (name.contains("pool") || name.startsWith("Thread-") || name.startsWith("AsyncTask"))) {
				return true;
			}
		}
		return false;
	}

	/** Starts what the app asked for and closes what it finished; true when anything changed. */
	private boolean route() {
		boolean changed = false;
		Activity top = top();
		ShadowActivity.IntentForResult next;
		while (top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null) {
			changed = true;
			Intent intent = next.intent;
			String action = intent.getAction();
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(top.getPackageName())) {
				push(intent, top, next.requestCode);
				top = top();
			} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_PICK.equals(action)
					|| Intent.ACTION_GET_CONTENT.equals(action)) {
				picker = intent;
				pickerOwner = top;
				pickerCode = next.requestCode;
			} else {
				outside.add(intent);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			Activity activity = controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			changed = true;
			boolean wasTop = i == stack.size() - 1;
			if (wasTop) {
				controller.pause().stop();
			}
			controller.destroy();
			stack.remove(i);
			Activity parent = parents.remove(activity);
			int code = codes.remove(activity);
			if (wasTop && !stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().start();
			}
			if (code >= 0 && parent != null && stack.contains(controllerOf(parent))) {
				shadowOf(parent).callOnActivityResult(code, shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			}
			if (wasTop && !stack.isEmpty()) {
				stack.get(stack.size() - 1).resume();
			}
			i = stack.size();
		}
		return changed;
	}

	private ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (ActivityController<? extends Activity> controller : stack) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		return null;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Context owner = dialogs.get(i).getContext();
			while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
				owner = ((android.content.ContextWrapper) owner).getBaseContext();
			}
			if (dialogs.get(i).isShowing() && owner == top()) {
				roots.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	/** A shown view by its id name or, failing that, by its text; on-screen views first. */
	public View find(String key) {
		View fallback = null;
		for (View root : roots()) {
			List<View> all = new ArrayList<View>();
			collect(root, all, false);
			for (View v : all) {
				boolean named = v.getId() > 0 && key.equals(idName(v));
				boolean texted = v instanceof TextView && key.equals(((TextView) v).getText().toString());
				if ((named || texted) && v.isShown()) {
					if (v.getGlobalVisibleRect(new Rect())) {
						return v;
					}
					if (fallback == null) {
						fallback = v;
					}
				}
			}
		}
		return fallback;
	}

	private static void collect(View v, List<View> out, boolean skipLists) {
		out.add(v);
		if (v instanceof ViewGroup && !(skipLists && v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, skipLists);
			}
		}
	}

	private static String idName(View v) {
		try {
			return "android".equals(v.getResources().getResourcePackageName(v.getId())) ? ""
					: v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "";
		}
	}

	private View need(String key) {
		View v = find(key);
		if (v == null) {
			throw new IllegalArgumentException("no such view: " + key);
		}
		return v;
	}

	public void type(String id, String text) {
		((TextView) need(id)).setText(text);
		settle();
	}

	public void click(String key) {
		need(key).performClick();
		settle();
	}

	public void longClick(String key) {
		need(key).performLongClick();
		settle();
	}

	/** Taps (or long-presses) row n, as the list counts it, of the named list or the first on the screen. */
	public void row(int n, String listId, boolean longPress) {
		AdapterView<?> list = firstList(listId == null ? null : need(listId));
		View item = list.getChildAt(n - list.getFirstVisiblePosition());
		if (item == null) {
			item = list.getAdapter().getView(n, null, list);
		}
		if (!longPress) {
			list.performItemClick(item, n, list.getAdapter().getItemId(n));
		} else if (list.getOnItemLongClickListener() != null) {
			list.getOnItemLongClickListener().onItemLongClick(list, item, n, list.getAdapter().getItemId(n));
		}
		settle();
	}

	public void row(int n, String listId) {
		row(n, listId, false);
	}

	private AdapterView<?> firstList(View under) {
		List<View> all = new ArrayList<View>();
		if (under != null) {
			collect(under, all, false);
		} else {
			for (View root : roots()) {
				collect(root, all, false);
			}
		}
		for (View v : all) {
			if (v instanceof AdapterView && v.isShown() && v.getGlobalVisibleRect(new Rect())
					&& ((AdapterView<?>) v).getAdapter() != null) {
				return (AdapterView<?>) v;
			}
		}
		throw new IllegalArgumentException("no list on the screen");
	}

	/** The back key, to the dialog in front if one shows, else to the screen. */
	public void back() {
		android.view.Window.Callback target = top();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && roots().contains(dialog.getWindow().getDecorView())) {
				target = dialog;
			}
		}
		target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** A finger dragging the pull-to-refresh list down (refresh) or up (more). */
	public void pull(boolean down, String listId) {
		View view = namedOrFirst(listId, PullToRefreshBase.class);
		AdapterView<?> list = firstList(view);
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
		settle();
		float x = view.getWidth() / 2f;
		float from = down ? 10 : Math.max(view.getHeight() - 10, 400);
		drag(view, x, from, x, down ? from + 400 : from - 400);
	}

	/** A finger dragging the screen's pager (or the view with that id) one page to the left or right. */
	public void swipe(boolean left, String id) {
		View view = namedOrFirst(id, ViewPager.class);
		// low on the pager, below a banner that pages by itself
		float y = view.getHeight() * 3 / 4f;
		drag(view, view.getWidth() * (left ? 0.9f : 0.1f), y, view.getWidth() * (left ? 0.1f : 0.9f), y);
	}

	/** The view with that id name or, with none given, the first shown view of that kind on the screen. */
	private View namedOrFirst(String id, Class<?> kind) {
		if (id != null) {
			return need(id);
		}
		List<View> all = new ArrayList<View>();
		collect(top().getWindow().getDecorView(), all, false);
		for (View v : all) {
			if (kind.isInstance(v) && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	private void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 8, fromY + (toY - fromY) * i / 8, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		settle();
	}

	/** Answers the camera or gallery the app opened with a photo file. */
	public void pick(File photo) throws Exception {
		if (picker == null) {
			throw new IllegalStateException("no camera or gallery is open");
		}
		Intent data = new Intent();
		Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(picker.getAction()) && output != null) {
			Files.copy(photo.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			data.setData(Uri.fromFile(photo));
		}
		Activity owner = pickerOwner;
		picker = null;
		shadowOf(owner).callOnActivityResult(pickerCode, Activity.RESULT_OK, data);
		settle();
	}

	/** Sets the phone's position, as its GPS would report it. */
	public void gps(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		settle();
	}

	/** The current screen as text: its name, title, the shown texts by id, lists, dialog, toast. */
	public String show() {
		StringBuilder out = new StringBuilder();
		Activity activity = top();
		out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getSimpleName()).append('\n');
		List<View> roots = roots();
		for (int r = roots.size() - 1; r >= 0; r--) {
			if (r < roots.size() - 1 || activity == null) {
				out.append("dialog:\n");
			}
			List<View> all = new ArrayList<View>();
			collect(roots.get(r), all, true);
			for (View v : all) {
				if (!v.isShown() || !(v.getGlobalVisibleRect(new Rect()) || v instanceof WebView)) {
					continue;
				}
				String id = v.getId() > 0 ? idName(v) : "";
				if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
					out.append("  ").append(id.isEmpty() ? "" : id + ": ").append(((TextView) v).getText()).append('\n');
				} else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
					AdapterView<?> list = (AdapterView<?>) v;
					out.append("  list ").append(id).append(":\n");
					for (int i = 0; i < list.getAdapter().getCount(); i++) {
						List<View> cells = new ArrayList<View>();
						collect(list.getAdapter().getView(i, null, list), cells, false);
						StringBuilder row = new StringBuilder();
						for (View c : cells) {
							if (c instanceof TextView && ((TextView) c).getText().length() > 0) {
								row.append(row.length() == 0 ? "" : " | ").append(((TextView) c).getText());
							}
						}
						out.append("    [").append(i).append("] ").append(row).append('\n');
					}
				} else if (v instanceof MapView) {
					out.append(describe(((MapView) v).getMap()));
				} else if (v instanceof WebView) {
					out.append("  web ").append(id).append(": ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
				} else if (!id.isEmpty() && v.isClickable() && !(v instanceof TextView)) {
					out.append("  ").append(id).append(" (").append(v.getClass().getSimpleName()).append(")\n");
				}
			}
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (Intent intent : outside) {
			out.append("outside the app: ").append(intent.getAction()).append(' ')
					.append(intent.getDataString() == null ? intent.getCategories() : intent.getDataString()).append('\n');
		}
		outside.clear();
		if (picker != null) {
			out.append("open: ").append(picker.getAction()).append(" (answer with pick FILE)\n");
		}
		if (screenDir != null && activity != null) {
			out.append("picture: ").append(screenshot(activity)).append('\n');
		}
		return out.toString();
	}

	private static String describe(BaiduMap map) {
		StringBuilder out = new StringBuilder("  map: centre ");
		out.append(map.getMapStatus() == null ? "-" : text(map.getMapStatus().target)).append('\n');
		int n = 0;
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				out.append("    marker ").append(n++).append(": ").append(text(((Marker) overlay).getPosition())).append('\n');
			} else if (overlay instanceof Polyline) {
				out.append("    line: ").append(((Polyline) overlay).getPoints().size()).append(" points\n");
			}
		}
		InfoWindow window = map.getInfoWindow();
		if (window != null && window.getView() instanceof TextView) {
			out.append("    info window at ").append(text(window.getPosition())).append(": ")
					.append(((TextView) window.getView()).getText().toString().replace('\n', ' ')).append('\n');
		}
		return out.toString();
	}

	private static String text(LatLng point) {
		return point == null ? "-" : point.latitude + "," + point.longitude;
	}

	/** A finger tapping marker n of the map on the screen, as show numbers them. */
	public void marker(int n) {
		List<View> all = new ArrayList<View>();
		collect(top().getWindow().getDecorView(), all, false);
		for (View v : all) {
			if (v instanceof MapView) {
				BaiduMap map = ((MapView) v).getMap();
				List<Marker> markers = new ArrayList<Marker>();
				for (Overlay overlay : map.getOverlays()) {
					if (overlay instanceof Marker) {
						markers.add((Marker) overlay);
					}
				}
				map.clickMarker(markers.get(n));
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no map on the screen");
	}

	private String screenshot(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0) {
			return "(not drawn)";
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		screenDir.mkdirs();
		File file = new File(screenDir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			return "(not saved: " + e + ")";
		}
		return file.getPath();
	}
}
