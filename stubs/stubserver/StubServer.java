// Stand-in for the fleet server (which commands the cars): a plain server computing every answer from the request and its own state (data.json beside it), no canned answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String DL = "/download/phone/Android/comm/";

	private record Reply(int status, String type, byte[] body) {
	}

	private final HttpServer server;
	private final JsonObject data;
	private final long startMillis = System.currentTimeMillis();
	private final List<JsonObject> alarms = new ArrayList<JsonObject>();
	private final Map<String, String> monitor = new HashMap<String, String>();
	private final List<String> crashReports = new ArrayList<String>();
	private final List<String> requests = new ArrayList<String>();
	private int updateVersionCode;

	private StubServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("data.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		updateVersionCode = data.getAsJsonObject("update").get("versionCode").getAsInt();
		long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		for (JsonElement c : data.getAsJsonArray("cars")) {
			JsonObject car = c.getAsJsonObject();
			JsonArray track = car.getAsJsonArray("track");
			for (int i = 0; i < track.size(); i++) {
				track.get(i).getAsJsonArray().add(time(midnight + (startMillis - midnight) * (i + 1) / (track.size() + 1)));
			}
			JsonArray list = car.getAsJsonArray("alarms");
			for (int i = 0; i < list.size(); i++) {
				JsonObject a = new JsonObject();
				a.addProperty("ALARMID", String.valueOf(alarms.size() + 1));
				a.addProperty("CARID", s(car, "CARID"));
				a.addProperty("BEGINTIME", time(midnight + (startMillis - midnight) * (i + 1) / (list.size() + 1)));
				a.addProperty("ALARMTYPE", list.get(i).getAsJsonArray().get(0).getAsString());
				a.addProperty("ALARMMSG", list.get(i).getAsJsonArray().get(1).getAsString());
				alarms.add(a);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			Reply r = answer(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Host"),
					new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", r.type());
			ex.sendResponseHeaders(r.status(), r.body().length);
			ex.getResponseBody().write(r.body());
			ex.close();
		});
	}

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port);
		s.server.start();
		return s;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 7003).getUrl());
	}

	public synchronized List<String> getCrashReports() {
		return new ArrayList<String>(crashReports);
	}

	public synchronized String getPassword(String userName) {
		return field(user("USERNAME", userName), "PASSWORD");
	}

	public synchronized String getBdTokenId(String userName) {
		return field(user("USERNAME", userName), "BDTOKENID");
	}

	public synchronized String getBdChannelId(String userName) {
		return field(user("USERNAME", userName), "BDCHANNELID");
	}

	public synchronized String getMonitorState(String carId) {
		return monitor.get(carId);
	}

	public synchronized String getReceiveStatus(String userId, String alarmType) {
		JsonObject u = user("USERID", userId);
		int t = alarmType(alarmType);
		return u == null || t < 0 ? null : u.getAsJsonArray("RECEIVE").get(t).getAsString();
	}

	public synchronized void setUpdateVersionCode(int code) {
		updateVersionCode = code;
	}

	public synchronized List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	private synchronized Reply answer(String method, String path, String host, String body) {
		requests.add(path);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i >= 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		JsonObject update = data.getAsJsonObject("update");
		String apkName = s(update, "apkName");
		if ("POST".equals(method) && path.startsWith("/phoneAction/") && path.endsWith(".do")) {
			JsonObject req = JsonParser.parseString(form.getOrDefault("JSMSG", "{}")).getAsJsonObject();
			JsonObject res = action(path.substring(13, path.length() - 3), req);
			if (res != null) {
				return new Reply(200, "application/json; charset=UTF-8", res.toString().getBytes(StandardCharsets.UTF_8));
			}
		} else if ("POST".equals(method) && path.equals("/ExceptionInfoCommand")) {
			crashReports.add(form.get(""));
			return text("OK");
		} else if ("GET".equals(method) && path.equals(DL + "upgrade.xml")) {
			return new Reply(200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><apkinfo name=\""
					+ apkName + "\" version=\"" + s(update, "versionName") + "\" path=\"http://"
					+ (host == null ? "127.0.0.1:" + getPort() : host) + DL + apkName + "\" code=\"" + updateVersionCode
					+ "\"/></info>").getBytes(StandardCharsets.UTF_8));
		} else if ("GET".equals(method) && path.equals(DL + "upgradetext.txt")) {
			List<String> lines = new ArrayList<String>();
			update.getAsJsonArray("text").forEach(l -> lines.add(l.getAsString()));
			return text(String.join("\n", lines));
		} else if ("GET".equals(method) && path.equals(DL + apkName)) {
			byte[] apk = new byte[update.get("apkSize").getAsInt()];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) (i * 31 + i / 256);
			}
			return new Reply(200, "application/vnd.android.package-archive", apk);
		}
		return new Reply(404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject action(String name, JsonObject req) {
		JsonObject u = user("USERID", s(req, "USERID"));
		JsonObject car = car(s(req, "CARID"));
		switch (name) {
		case "phoneLogin": {
			u = user("USERNAME", s(req, "USERNAME"));
			if (u == null || !s(u, "PASSWORD").equals(s(req, "PASSWORD"))) {
				return fail("用户名或密码错误");
			}
			for (String key : new String[] { "BDTOKENID", "BDCHANNELID" }) {
				if (!s(req, key).isEmpty()) {
					u.addProperty(key, s(req, key));
				}
			}
			JsonArray set = new JsonArray();
			JsonArray receive = u.getAsJsonArray("RECEIVE");
			for (int i = 0; i < receive.size(); i++) {
				JsonObject t = new JsonObject();
				t.addProperty("ALARMTYPE", String.valueOf(i));
				t.addProperty("RECEIVESTATUS", receive.get(i).getAsString());
				set.add(t);
			}
			JsonObject d = new JsonObject();
			d.addProperty("USERID", s(u, "USERID"));
			d.add("PARAMSET", set);
			return ok(d);
		}
		case "searchCarList": {
			if (u == null) {
				return fail("用户不存在");
			}
			JsonArray depts = new JsonArray();
			for (JsonObject dept : depts(u)) {
				depts.add(dept);
			}
			JsonArray cars = new JsonArray();
			for (JsonObject c : cars(u)) {
				JsonObject copy = c.deepCopy();
				copy.remove("track");
				copy.remove("alarms");
				cars.add(copy);
			}
			JsonObject d = new JsonObject();
			d.add("DEPT", depts);
			d.add("CAR", cars);
			return ok(d);
		}
		case "searchCarLocation": {
			if (car == null) {
				return fail("车辆不存在");
			}
			JsonArray track = car.getAsJsonArray("track");
			int n = track.size();
			boolean online = "0".equals(s(car, "ISONLINE"));
			JsonArray p = track.get(online ? (int) ((n - 1 + (System.currentTimeMillis() - startMillis)
					/ data.get("stepMillis").getAsLong()) % n) : n - 1).getAsJsonArray();
			JsonObject d = new JsonObject();
			d.addProperty("CARID", s(car, "CARID"));
			d.addProperty("LAT", p.get(0).getAsString());
			d.addProperty("LNG", p.get(1).getAsString());
			d.addProperty("DIRECTION", p.get(3).getAsString());
			d.addProperty("STATUS", online ? "0" : "1");
			d.addProperty("SPEED", online ? p.get(2).getAsString() : "0");
			d.addProperty("ADDRESS", p.get(4).getAsString());
			d.addProperty("REPORTTIME", online ? time(System.currentTimeMillis()) : p.get(5).getAsString());
			return ok(d);
		}
		case "searchCarTrack": {
			JsonArray rows = new JsonArray();
			if (car != null) {
				for (JsonElement e : car.getAsJsonArray("track")) {
					JsonArray p = e.getAsJsonArray();
					if (inWindow(p.get(5).getAsString(), req)) {
						JsonObject r = new JsonObject();
						r.addProperty("CARID", s(car, "CARID"));
						r.addProperty("LNG", p.get(1).getAsString());
						r.addProperty("LAT", p.get(0).getAsString());
						r.addProperty("SPEED", p.get(2).getAsString());
						r.addProperty("DIRECTION", p.get(3).getAsString());
						r.addProperty("HIGHT", "0");
						r.addProperty("REPORTTIME", p.get(5).getAsString());
						r.addProperty("ADDRESS", p.get(4).getAsString());
						rows.add(r);
					}
				}
			}
			return ok(page(rows, req));
		}
		case "searchCarAlarmList": {
			JsonArray rows = new JsonArray();
			for (JsonObject a : alarms) {
				if (s(a, "CARID").equals(s(req, "CARID")) && s(a, "ALARMTYPE").equals(s(req, "ALARMTYPE"))
						&& inWindow(s(a, "BEGINTIME"), req)) {
					rows.add(a.deepCopy());
				}
			}
			return ok(page(rows, req));
		}
		case "searchRealTimeAlarmList": {
			if (u == null) {
				return fail("用户不存在");
			}
			List<JsonObject> mine = new ArrayList<JsonObject>();
			List<JsonObject> cars = cars(u);
			for (JsonObject a : alarms) {
				boolean wanted = s(req, "ALARMID").isEmpty()
						? "0".equals(u.getAsJsonArray("RECEIVE").get(alarmType(s(a, "ALARMTYPE"))).getAsString())
						: s(a, "ALARMID").equals(s(req, "ALARMID"));
				if (wanted && cars.contains(car(s(a, "CARID")))) {
					mine.add(a);
				}
			}
			mine.sort(Comparator.comparing((JsonObject a) -> s(a, "BEGINTIME"))
					.thenComparing(a -> Integer.valueOf(s(a, "ALARMID"))).reversed());
			JsonArray rows = new JsonArray();
			for (JsonObject a : mine) {
				JsonObject r = new JsonObject();
				r.addProperty("ALARMTID", s(a, "ALARMID"));
				r.addProperty("ALARMTIME", s(a, "BEGINTIME"));
				r.addProperty("USERID", s(u, "USERID"));
				r.addProperty("ALARMTYPE", s(a, "ALARMTYPE"));
				r.addProperty("ALARMMSG", s(a, "ALARMMSG"));
				rows.add(r);
			}
			return ok(rows);
		}
		case "updatePwd":
			if (u == null) {
				return fail("用户不存在");
			}
			if (!s(u, "PASSWORD").equals(s(req, "OLDPWD"))) {
				return fail("原密码错误");
			}
			u.addProperty("PASSWORD", s(req, "NEWPWD"));
			return ok(null);
		case "userAlarmTypeReceiveSet": {
			int t = alarmType(s(req, "ALARMTYPE"));
			if (u == null || t < 0) {
				return fail(u == null ? "用户不存在" : "报警类型不存在");
			}
			u.getAsJsonArray("RECEIVE").set(t, new JsonPrimitive(s(req, "RECEIVESTATUS")));
			return ok(null);
		}
		case "carMonitorSet": {
			if (car == null) {
				return fail("车辆不存在");
			}
			if (u == null || !cars(u).contains(car)) {
				return fail("无权操作该车辆");
			}
			boolean online = "0".equals(s(car, "ISONLINE"));
			if (online) {
				monitor.put(s(car, "CARID"), s(req, "TYPE"));
			}
			JsonObject d = new JsonObject();
			d.addProperty("CARID", s(car, "CARID"));
			d.addProperty("RESULT", online ? "0" : "1");
			return ok(d);
		}
		default:
			return null;
		}
	}

	private List<JsonObject> depts(JsonObject u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement root : u.getAsJsonArray("DEPTS")) {
			addTree(root.getAsString(), out);
		}
		return out;
	}

	private void addTree(String deptId, List<JsonObject> out) {
		for (JsonElement e : data.getAsJsonArray("depts")) {
			JsonObject d = e.getAsJsonObject();
			if (s(d, "DEPTID").equals(deptId)) {
				out.add(d);
			} else if (s(d, "FATHERID").equals(deptId)) {
				addTree(s(d, "DEPTID"), out);
			}
		}
	}

	private List<JsonObject> cars(JsonObject u) {
		List<String> deptIds = new ArrayList<String>();
		for (JsonObject d : depts(u)) {
			deptIds.add(s(d, "DEPTID"));
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("cars")) {
			if (deptIds.contains(s(e.getAsJsonObject(), "DEPTID"))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private JsonObject user(String key, String value) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (s(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject car(String carId) {
		for (JsonElement e : data.getAsJsonArray("cars")) {
			if (s(e.getAsJsonObject(), "CARID").equals(carId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private int alarmType(String code) {
		for (int i = 0; i < data.getAsJsonArray("alarmTypes").size(); i++) {
			if (String.valueOf(i).equals(code)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean inWindow(String time, JsonObject req) {
		return (s(req, "BEGINTIME").isEmpty() || time.compareTo(s(req, "BEGINTIME")) >= 0)
				&& (s(req, "ENDTIME").isEmpty() || time.compareTo(s(req, "ENDTIME")) <= 0);
	}

	private static JsonArray page(JsonArray rows, JsonObject req) {
		if (s(req, "STARTROW").isEmpty() || s(req, "ENDROW").isEmpty()) {
			return rows;
		}
		JsonArray out = new JsonArray();
		for (int i = Integer.parseInt(s(req, "STARTROW")); i < Math.min(Integer.parseInt(s(req, "ENDROW")), rows.size()); i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	private static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String field(JsonObject o, String key) {
		return o == null || !o.has(key) ? null : o.get(key).getAsString();
	}

	private static String time(long millis) {
		return FMT.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
	}

	private static JsonObject ok(JsonElement d) {
		JsonObject o = new JsonObject();
		o.addProperty("RET", "0");
		o.addProperty("MSG", "成功");
		if (d != null) {
			o.add("DATA", d);
		}
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("RET", "1");
		o.addProperty("MSG", msg);
		return o;
	}

	private static Reply text(String s) {
		return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}
}
