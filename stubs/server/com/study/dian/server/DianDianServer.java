/*
 * A stand-in for the app's API server (/api/v1/..., its web pages, images and apk) and for the
 * watch-tracking server (/openapiv3.asmx/...), written for this project. One small HTTP server
 * answers both from the data in seed.json, kept in memory while it runs.
 */
package com.study.dian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class DianDianServer {

	private static final String API = "/api/v1/", W = "/openapiv3.asmx/";
	private static final List<String> OPEN = Arrays.asList(API + "sessions.json", API + "users/register.json",
			API + "users/find_password", API + "users/reset_password", API + "settings/android_ver.json");
	private static final Pattern NAME = Pattern.compile("[ ;]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

	/** the seed data, changed in place while the server runs */
	public final JsonObject data;
	private final Map<String, Route> mRoutes = new HashMap<String, Route>();
	private final Map<String, String> mCodes = new HashMap<String, String>();
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private HttpServer mServer;
	private String mHost;

	interface Route {
		Object run(Req r) throws Exception;
	}

	static class Req {
		String path, tail;
		JsonObject user;
		Map<String, String> p = new HashMap<String, String>();
		List<String[]> files = new ArrayList<String[]>(); // {key, url}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public DianDianServer(String seedPath) {
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// the app's API
		on("POST " + API + "sessions.json", this::login);
		on("POST " + API + "users/register.json", this::register);
		on("POST " + API + "users/password", r -> {
			if (!r.get("original").equals(str(r.user, "password"))) throw new Fail(400, "原密码错误");
			return setPass(r.user, r.get("password"));
		});
		on("GET " + API + "users/find_password", r -> {
			// The code is six random digits kept in memory until reset_password uses it, and it is
			// only printed on this server's standard output; no message goes to the phone,
			// although the reply says the code was sent.
			String m = r.get("mobile"), code = String.format("%06d", new Random().nextInt(1000000));
			must(find("users", "mobile", m), 400, "该手机号未注册");
			mCodes.put(m, code);
			System.out.println("verification code for " + m + ": " + code);
			return obj("status", "0", "message", "验证码已发送");
		});
		on("POST " + API + "users/reset_password", r -> {
			String m = r.get("mobile");
			if (r.get("code").isEmpty() || !r.get("code").equals(mCodes.get(m))) throw new Fail(400, "验证码错误");
			mCodes.remove(m);
			return setPass(find("users", "mobile", m), r.get("password"));
		});
		on("GET " + API + "homeworks.json", r -> page("homeworks", r));
		on("POST " + API + "homeworks.json", this::addWork);
		on("GET " + API + "classroom/news.json", r -> page("class_news", r));
		on("GET " + API + "school/news.json", r -> page("school_news", r));
		on("GET " + API + "site_news.json", r -> page("site_news", r));
		on("GET " + API + "timeline.json", r -> page("timeline", r));
		on("GET " + API + "timeline/delete.json", r -> {
			JsonObject p = must(find("timeline", "id", r.get("id")), 404, "动态不存在");
			if (!eq(p, "user_id", str(r.user, "id"))) throw new Fail(403, "只能删除自己的动态");
			arr("timeline").remove(p);
			return p;
		});
		on("GET " + API + "cram_schools.json", r -> select("schools", o -> (r.get("area").isEmpty() || eq(o, "area_id", r.get("area")))
				&& (r.get("type").isEmpty() || eq(o, "type", r.get("type")))
				&& (str(o, "curriculum").contains(r.get("q")) || str(o, "name").contains(r.get("q"))), o -> o));
		on("POST " + API + "cram_schools.json", r -> addSchool(r, "1"));
		on("POST " + API + "users/register_teacher.json", r -> addSchool(r, "0"));
		on("GET " + API + "areas.json", r -> arr("areas"));
		on("GET " + API + "ad.json", r -> select("ads", o -> eq(o, "area_id", r.get("area")), o -> o));
		on("GET " + API + "users.json", r -> select("users",
				o -> str(o, "name").contains(r.get("q")) || str(o, "mobile").contains(r.get("q")), this::friend));
		on("GET " + API + "users/friends.json", r -> friends(r.user));
		on("POST " + API + "users/friends.json", r -> {
			String id = must(find("users", "id", r.get("user_id")), 400, "用户不存在").get("id").getAsString();
			JsonArray f = r.user.getAsJsonArray("friends");
			if (!f.contains(new JsonPrimitive(id))) f.add(id);
			return friends(r.user);
		});
		on("GET " + API + "users/friends/delete", r -> {
			r.user.getAsJsonArray("friends").remove(new JsonPrimitive(r.get("user_id")));
			return friends(r.user);
		});
		on("GET " + API + "watches.json", r -> select("watches", o -> eq(o, "owner", str(r.user, "id")),
				o -> pick(o, "device_id", "device_name", "device_serial", "created_at", "status")));
		on("POST " + API + "watches.json", this::bind);
		on("GET " + API + "watches/locations.json", r -> select("watches", o -> eq(o, "owner", str(r.user, "id")), this::watch));
		on("GET " + API + "settings/android_ver.json", r -> {
			JsonObject v = data.getAsJsonObject("version").deepCopy();
			v.addProperty("url", "{host}/download/dian-" + str(v, "ver") + ".apk");
			return v;
		});
		// pages, images and the apk
		on("/posts/*", r -> {
			JsonObject p = find("class_news", "id", r.tail);
			return article(must(p == null ? find("school_news", "id", r.tail) : p, 404, "通知不存在"));
		});
		on("/site_news/*", r -> article(must(find("site_news", "id", r.tail), 404, "新闻不存在")));
		on("/about", r -> html("关于点点", "点点把家长、老师和孩子连在一起：作业、班级和学校通知、家教与特长班、孩子的定位手表和校园新闻。"));
		on("/policy", r -> html("用户协议", "使用点点即表示您同意：账号信息只用于登录和联系好友；孩子手表的位置只给绑定它的家长看；请勿发布违法或侵权的内容。"));
		on("/more/*", r -> html("更多", must(find("users", "id", r.tail), 404, "用户不存在").get("name").getAsString()
				+ "，欢迎使用点点。<br><a href=\"/about\">关于点点</a> <a href=\"/policy\">用户协议</a>"));
		on("/images/*", r -> png(r.tail));
		on("/uploads/*", r -> must(mUploads.get(r.tail), 404, "文件不存在"));
		// The download is a short text that starts with the four ZIP signature bytes and names the
		// requested file; it is not an installable apk.
		on("/download/*", r -> ("PK\003\004 DianDian stand-in apk " + r.tail).getBytes(UTF_8));
		// the watch server
		on(W + "GetDeviceStatus", r -> pick(device(r), "device_id", "status"));
		on(W + "GetDeviceDetail", r -> watch(device(r)));
		on(W + "GetTracking", r -> watch(device(r)));
		on(W + "GetDevicesHistory", r -> {
			String id = str(device(r), "device_id"), from = r.get("StartTime"), to = r.get("EndTime");
			JsonArray pts = select("routes", o -> eq(o, "device_id", id) && str(o, "pt").compareTo(from) >= 0
					&& str(o, "pt").compareTo(to) <= 0, o -> o);
			JsonObject o = obj("state", pts.size() > 0 ? "0" : "1");
			o.add("devices", pts);
			return o;
		});
		on(W + "GetAddressByLatlng", r -> {
			// The address is not looked up from the coordinates: it is the address of the seeded
			// place nearest by squared difference of degrees, so a point far from every place
			// still gets one, and an empty places list makes nearest give null, which ends in the
			// generic 400 error reply.
			return obj("state", "0", "address", str(nearest(Double.parseDouble(r.get("Lat")), Double.parseDouble(r.get("Lng"))), "address"));
		});
		on(W + "GetWarnList", r -> {
			String id = str(device(r), "device_id");
			JsonArray all = select("warns", o -> eq(o, "device_id", id), o -> o), warns = new JsonArray();
			int no = Math.max(1, toInt(r.get("PageNo"), 1)), n = toInt(r.get("PageCount"), 10);
			for (int i = (no - 1) * n; i < Math.min(all.size(), no * n); i++) warns.add(all.get(i));
			JsonObject o = obj("state", "0", "total", String.valueOf(all.size()));
			o.add("warns", warns);
			return o;
		});
		on(W + "GetGeofence", r -> fences(device(r)));
		on(W + "GetGeofenceDetail", r -> fence(r, device(r)));
		on(W + "SaveGeofence", r -> {
			JsonObject w = device(r), g;
			String gid = r.get("GeofenceID");
			if (gid.isEmpty() || gid.equals("0")) {
				g = obj("device_id", str(w, "device_id"), "geofenceID", nextId("geofences", "geofenceID"), "state", "0");
				arr("geofences").add(g);
			} else {
				g = fence(r, w);
			}
			g.addProperty("geofenceName", r.get("GeofenceName"));
			g.addProperty("lat", r.get("Lat"));
			g.addProperty("lng", r.get("Lng"));
			g.addProperty("radius", r.get("Radius"));
			return g;
		});
		on(W + "DelGeofence", r -> {
			JsonObject w = device(r);
			arr("geofences").remove(fence(r, w));
			return fences(w);
		});
		on(W + "GetDeviceSetInfo", r -> {
			JsonObject o = pick(device(r), "phone", "sos", "interval");
			o.addProperty("state", "0");
			return o;
		});
		on(W + "UpdateDevicePass", r -> {
			JsonObject w = device(r);
			if (!eq(w, "password", r.get("OldPass"))) throw new Fail(400, "原密码错误");
			if (r.get("NewPass").isEmpty()) throw new Fail(400, "新密码不能为空");
			w.addProperty("password", r.get("NewPass"));
			return obj("status", "0");
		});
		on(W + "SendCommandByAPP", r -> {
			JsonObject w = device(r);
			if (!w.has("commands")) w.add("commands", new JsonArray());
			w.getAsJsonArray("commands").add(pick(toJson(r.p), "CommandType", "Paramter"));
			// Commands only go into the watch's record and onto standard output; nothing is
			// delivered to a device.
			System.out.println("command for watch " + str(w, "device_id") + ": " + r.get("CommandType") + " " + r.get("Paramter"));
			return obj("status", "0");
		});
	}

	public void start(int port) {
		try {
			mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		mServer.createContext("/", this::handle);
		mServer.start();
		mHost = "http://127.0.0.1:" + getPort();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) {
		DianDianServer s = new DianDianServer(args.length > 1 ? args[1] : "stubs/server/seed.json");
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("DianDian server at " + s.mHost + " (API " + s.mHost + "/api/v1, watch server " + s.mHost + "/openapiv3.asmx)");
	}

	private void on(String key, Route route) {
		mRoutes.put(key, route);
	}

	private void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.path = ex.getRequestURI().getPath();
		int code = 200;
		Object out;
		try {
			read(ex, r);
			Route route = mRoutes.get(ex.getRequestMethod() + " " + r.path);
			if (route == null) route = mRoutes.get(r.path);
			if (route == null) {
				int i = r.path.lastIndexOf('/') + 1;
				r.tail = r.path.substring(i);
				route = mRoutes.get(r.path.substring(0, i) + "*");
			}
			if (route == null) throw new Fail(404, "没有这个地址");
			if (r.path.startsWith(API) && !OPEN.contains(r.path)) {
				r.user = r.get("token").isEmpty() ? null : find("users", "token", r.get("token"));
				must(r.user, 401, "请重新登录");
			}
			out = route.run(r);
		} catch (Fail f) {
			code = f.code;
			out = obj("error", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			code = 400;
			out = obj("error", "请求参数错误");
		}
		byte[] b;
		String type;
		if (out instanceof byte[]) {
			b = (byte[]) out;
			type = URLConnection.guessContentTypeFromName(r.path);
			if (type == null) type = "application/octet-stream";
		} else if (out instanceof String) {
			b = ((String) out).getBytes(UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			b = out.toString().replace("{host}", mHost).getBytes(UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** query, then the body: form-encoded or multipart (files are kept and served at /uploads/) */
	private void read(HttpExchange ex, Req r) throws IOException {
		form(r, ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart/")) {
			form(r, new String(buf.toByteArray(), UTF_8));
			return;
		}
		String body = new String(buf.toByteArray(), ISO_8859_1);
		for (String part : body.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1")))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = NAME.matcher(part);
			if (h < 0 || !n.find() || n.start() > h) continue;
			String v = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
			Matcher f = FILE.matcher(part.substring(0, h));
			if (!f.find()) {
				r.p.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
			} else if (!v.isEmpty()) {
				String fn = f.group(1), name = (mUploads.size() + 1) + (fn.matches(".*\\.\\w+") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
				mUploads.put(name, v.getBytes(ISO_8859_1));
				r.files.add(new String[] { n.group(1), "{host}/uploads/" + name });
			}
		}
	}

	private static void form(Req r, String s) throws IOException {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private Object login(Req r) {
		JsonObject u = find("users", "mobile", r.get("mobile"));
		if (u == null || r.get("password").isEmpty() || !eq(u, "password", r.get("password"))) throw new Fail(401, "手机号或密码错误");
		if (!u.has("token")) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		JsonObject o = pick(u, "id", "name", "mobile", "avatar", "token", "role", "class_rooms");
		o.addProperty("im_token", "im-" + str(u, "id"));
		o.addProperty("more_link", "{host}/more/" + str(u, "id"));
		o.add("friends", friends(u));
		return o;
	}

	private Object register(Req r) {
		String m = r.get("mobile"), id = nextId("users", "id");
		if (m.isEmpty() || r.get("password").isEmpty()) throw new Fail(400, "手机号和密码不能为空");
		if (find("users", "mobile", m) != null) throw new Fail(400, "该手机号已注册");
		JsonObject u = obj("id", id, "name", m, "mobile", m, "password", r.get("password"), "avatar", "{host}/images/user" + id + ".png", "role", "parent");
		u.add("friends", new JsonArray());
		u.add("class_rooms", new JsonArray());
		arr("users").add(u);
		return obj("status", "0", "message", "注册成功");
	}

	private Object setPass(JsonObject u, String password) {
		if (password.isEmpty()) throw new Fail(400, "新密码不能为空");
		u.addProperty("password", password);
		return obj("status", "0", "message", "密码已修改");
	}

	private Object addWork(Req r) {
		if (!eq(r.user, "role", "teacher")) throw new Fail(403, "只有老师可以布置作业");
		JsonObject w = obj("id", nextId("homeworks", "id"), "subject", r.get("subject"), "content", r.get("content"),
				"created_at", String.valueOf(System.currentTimeMillis() / 1000));
		JsonArray images = new JsonArray();
		for (String[] f : r.files) images.add(f[1]);
		w.add("images", images);
		arr("homeworks").add(w);
		return obj("status", "0", "message", "作业已发布");
	}

	private Object addSchool(Req r, String type) {
		if (r.get("name").isEmpty() || r.get("mobile").isEmpty()) throw new Fail(400, "请填写名称和手机号");
		JsonObject o = toJson(r.p);
		o.remove("token");
		o.addProperty("id", nextId("schools", "id"));
		o.addProperty("type", type);
		for (String[] f : r.files) o.addProperty(f[0], f[1]);
		arr("schools").add(o);
		return obj("status", "0", "message", "提交成功");
	}

	private Object bind(Req r) {
		JsonObject w = find("watches", "device_id", r.get("device_id"));
		if (w == null || !eq(w, "password", r.get("password"))) throw new Fail(400, "设备号或密码错误");
		if (!str(w, "owner").isEmpty()) throw new Fail(400, "该设备已被绑定");
		w.addProperty("owner", str(r.user, "id"));
		if (!r.get("name").isEmpty()) w.addProperty("device_name", r.get("name"));
		w.addProperty("userName", str(r.user, "name"));
		w.addProperty("cellPhone", str(r.user, "mobile"));
		w.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
		w.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return watch(w);
	}

	/** newest first, 5 items with an id below last_id ("0": from the newest), optionally of one user_id */
	private JsonArray page(String list, Req r) {
		String last = r.get("last_id"), uid = r.get("user_id");
		double below = last.isEmpty() || last.equals("0") ? Double.MAX_VALUE : Double.parseDouble(last);
		JsonArray a = select(list, o -> num(o, "id") < below && (uid.isEmpty() || eq(o, "user_id", uid)), o -> o);
		a.asList().sort(Comparator.comparingDouble(e -> -num(e.getAsJsonObject(), "id")));
		while (a.size() > 5) a.remove(5);
		return a;
	}

	private JsonObject device(Req r) {
		String id = r.p.containsKey("DeviceID") ? r.get("DeviceID") : r.get("ID");
		return must(find("watches", "device_id", id), 400, "设备不存在");
	}

	private JsonObject watch(JsonObject w) {
		JsonObject o = pick(w, "createTime", "hireExpireTime", "model", "phone", "userName", "cellPhone", "type", "lat", "lng", "address");
		o.addProperty("state", "0");
		o.addProperty("name", str(w, "device_name"));
		o.addProperty("sn", str(w, "device_serial"));
		return o;
	}

	private JsonObject fences(JsonObject w) {
		JsonObject o = obj("state", "0");
		o.add("geofences", select("geofences", g -> eq(g, "device_id", str(w, "device_id")), g -> g));
		return o;
	}

	private JsonObject fence(Req r, JsonObject w) {
		JsonObject g = find("geofences", "geofenceID", r.get("GeofenceID"));
		return must(g != null && eq(g, "device_id", str(w, "device_id")) ? g : null, 400, "围栏不存在");
	}

	private JsonObject nearest(double lat, double lng) {
		JsonObject best = null;
		double min = Double.MAX_VALUE;
		for (JsonElement e : arr("places")) {
			JsonObject p = e.getAsJsonObject();
			double d = Math.pow(num(p, "lat") - lat, 2) + Math.pow(num(p, "lng") - lng, 2);
			if (d < min) {
				min = d;
				best = p;
			}
		}
		return best;
	}

	private JsonArray friends(JsonObject u) {
		JsonArray out = new JsonArray();
		for (JsonElement id : u.getAsJsonArray("friends")) {
			JsonObject f = find("users", "id", id.getAsString());
			if (f != null) out.add(friend(f));
		}
		return out;
	}

	private JsonObject friend(JsonObject u) {
		return pick(u, "id", "name", "avatar", "mobile");
	}

	private JsonArray arr(String list) {
		return data.getAsJsonArray(list);
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonElement e : arr(list)) if (eq(e.getAsJsonObject(), key, value)) return e.getAsJsonObject();
		return null;
	}

	private JsonArray select(String list, Predicate<JsonObject> keep, Function<JsonObject, JsonElement> map) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(list)) if (keep.test(e.getAsJsonObject())) out.add(map.apply(e.getAsJsonObject()));
		return out;
	}

	private String nextId(String list, String key) {
		double max = 0;
		for (JsonElement e : arr(list)) max = Math.max(max, num(e.getAsJsonObject(), key));
		return String.valueOf((long) max + 1);
	}

	private static <T> T must(T o, int code, String msg) {
		if (o == null) throw new Fail(code, msg);
		return o;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean eq(JsonObject o, String k, String v) {
		return v.equals(str(o, k));
	}

	private static double num(JsonObject o, String k) {
		return Double.parseDouble(str(o, k));
	}

	private static int toInt(String s, int def) {
		return s.isEmpty() ? def : Integer.parseInt(s);
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	private static JsonObject toJson(Map<String, String> m) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : m.entrySet()) o.addProperty(e.getKey(), e.getValue());
		return o;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
		return o;
	}

	private static String article(JsonObject item) {
		return html(str(item, "title"), str(item, "body"));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
				+ "</h2><p>" + body + "</p></body></html>";
	}

	/** a small placeholder: one solid colour from the name's hash */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, name.hashCode() & 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
