package com.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in of the app's API server (test scope), not the real backend: answers are computed from a seed file. */
public class ApiServer {
	private final JsonObject seed;
	private final File imgDir;
	private final Map<String, Integer> online = new HashMap<>();
	private final Map<String, Integer> seen = new HashMap<>();
	private final Map<String, Integer> counts = new HashMap<>();
	private final Map<String, Integer> failing = new HashMap<>();
	private final List<String> greetings = new ArrayList<>();
	private final List<JsonObject> answers = new ArrayList<>();
	private final List<JsonObject> locations = new ArrayList<>();
	private HttpServer http;
	private ExecutorService pool;

	public ApiServer(File seedFile) throws IOException {
		try (Reader r = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		imgDir = new File(seedFile.getAbsoluteFile().getParentFile(), "images");
		for (Map.Entry<String, JsonElement> e : obj(seed, "online").entrySet()) {
			online.put(e.getKey(), e.getValue().getAsInt());
		}
	}

	public static File defaultSeed() {
		try {
			return new File(ApiServer.class.getResource("/seed/seed.json").toURI());
		} catch (Exception e) {
			throw new IllegalStateException("seed/seed.json not on the class path", e);
		}
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = new ApiServer(args.length > 0 ? new File(args[0]) : defaultSeed());
		s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println(s.getHost());
		Thread.currentThread().join();
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (pool != null) {
			pool.shutdownNow();
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getHost() {
		return "http://127.0.0.1:" + getPort();
	}

	public synchronized List<String> getGreetings() {
		return new ArrayList<>(greetings);
	}

	public synchronized List<JsonObject> getAnswers() {
		return copy(answers);
	}

	public synchronized List<JsonObject> getLocations() {
		return copy(locations);
	}

	public synchronized int getRequestCount(String apiName) {
		return counts.getOrDefault(key(apiName), 0);
	}

	/** Makes apiName answer status with {"error":..}; status 0 or 200 clears it. */
	public synchronized void setFailing(String apiName, int status) {
		if (status <= 0 || status == 200) {
			failing.remove(key(apiName));
		} else {
			failing.put(key(apiName), status);
		}
	}

	private void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath();
		int code = 200;
		JsonElement out;
		try {
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Integer fail;
			synchronized (this) {
				counts.merge(p, 1, Integer::sum);
				fail = failing.get(p);
			}
			if (p.startsWith("/images/")) {
				image(x, p.substring(8));
				return;
			}
			if (fail != null) {
				code = fail;
				out = err("failing on purpose: " + p);
			} else {
				JsonObject q = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				synchronized (this) {
					out = route(p, q);
				}
				if (out == null) {
					code = 404;
					out = err("unknown path: " + p);
				}
			}
		} catch (RuntimeException e) {
			code = 400;
			out = err(e.getMessage() == null ? e.toString() : e.getMessage());
		}
		send(x, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonElement route(String p, JsonObject q) {
		switch (p) {
		case "/user/login":
			return seed.get("login");
		case "/setting/getConfigInfo":
			return seed.get("config");
		case "/recommend/getRegisterQA":
			return qa();
		case "/msg/getMsgBoxList":
			return boxList(q);
		case "/msg/getLoopMsg":
			return loop(q);
		case "/tweet/getTweetList":
			return tweets(q);
		case "/user/checkOnline":
			return checkOnline(q);
		case "/recommend/sayHiPopupData":
			return popup();
		case "/msg/sayHello":
			return sayHello(q);
		case "/recommend/sendRegQaAnswer":
			answers.add(q.deepCopy());
			return new JsonObject();
		case "/user/uploadLocation":
			locations.add(q.deepCopy());
			return new JsonObject();
		default:
			return null;
		}
	}

	private JsonObject qa() {
		JsonArray list = new JsonArray();
		for (JsonObject o : list(seed, "qa")) {
			o = o.deepCopy();
			String h = str(o, "headUrl");
			if (!h.isEmpty() && !h.startsWith("http")) {
				o.addProperty("headUrl", getHost() + "/" + h);
			}
			list.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("qaList", list);
		return r;
	}

	private List<JsonObject> boxesNewestFirst() {
		List<JsonObject> b = list(seed, "boxes");
		b.sort((x, y) -> newer(str(y, "time"), str(y, "id"), str(x, "time"), str(x, "id")));
		return b;
	}

	/** > 0 when (t1, id1) is newer than (t2, id2). */
	private static int newer(String t1, String id1, String t2, String id2) {
		int c = t1.compareTo(t2);
		if (c != 0) {
			return c;
		}
		if (id1.matches("\\d{1,18}") && id2.matches("\\d{1,18}")) {
			return Long.compare(Long.parseLong(id1), Long.parseLong(id2));
		}
		return id1.compareTo(id2);
	}

	private JsonObject boxList(JsonObject q) {
		int page = num(q, "pageNum", 1);
		int size = num(q, "pageSize", 20);
		if (page < 1 || size < 1) {
			throw new IllegalArgumentException("pageNum and pageSize must be >= 1");
		}
		List<JsonObject> b = boxesNewestFirst();
		JsonObject r = new JsonObject();
		r.addProperty("lastTime", b.isEmpty() ? "" : str(b.get(0), "time"));
		r.addProperty("lastMsgBoxId", b.isEmpty() ? "" : str(b.get(0), "id"));
		r.addProperty("friendMsgUnreadNum", unread(b));
		long from = (long) (page - 1) * size;
		r.add("listMsgBox", arr(b.subList((int) Math.min(from, b.size()), (int) Math.min(from + size, b.size()))));
		return r;
	}

	private JsonObject loop(JsonObject q) {
		String t = str(q, "time");
		String id = str(q, "msgBoxId");
		List<JsonObject> b = new ArrayList<>();
		for (JsonObject o : boxesNewestFirst()) {
			if (t.isEmpty() || newer(str(o, "time"), str(o, "id"), t, id) > 0) {
				b.add(o);
			}
		}
		int n = b.size();
		JsonObject r = new JsonObject();
		JsonObject top = n > 0 ? b.get(0) : null;
		r.addProperty("lastTime", n > 0 ? str(top, "time") : t);
		r.addProperty("lastMsgBoxId", n > 0 ? str(top, "id") : id);
		r.addProperty("friendMsgUnreadNum", n > 0 ? unread(b) : -1);
		r.addProperty("tweetMsgUnreadNum", 0);
		r.add("listMsgBox", arr(b));
		r.addProperty("type", n == 1 ? 5 : n > 1 ? 1 : 0);
		r.addProperty("title", n > 0 ? "新消息" : "");
		r.addProperty("text", n == 1 ? str(obj(top, "userBase"), "nickName") + ": " + str(top, "msg") : n > 1 ? "您有" + n + "条新消息" : "");
		if (n == 1) {
			r.add("userBase", top.get("userBase"));
		}
		r.addProperty("newReplyMsg", n > 0 ? num(seed, "newReplyCount", 0) : 0);
		r.addProperty("url", "");
		r.addProperty("code", 0);
		r.addProperty("msgType", 0);
		r.addProperty("iconUrl", "");
		return r;
	}

	private JsonObject tweets(JsonObject q) {
		String last = str(q, "lastTweetId");
		long min = last.isEmpty() ? 0 : Long.parseLong(last);
		long max = min;
		List<JsonObject> t = list(seed, "tweets");
		t.removeIf(o -> Long.parseLong(str(o, "id")) <= min);
		t.sort((x, y) -> Long.compare(Long.parseLong(str(x, "id")), Long.parseLong(str(y, "id"))));
		for (JsonObject o : t) {
			max = Math.max(max, Long.parseLong(str(o, "id")));
		}
		JsonObject r = new JsonObject();
		r.addProperty("lastTweetId", t.isEmpty() ? last : String.valueOf(max));
		r.add("tweetList", arr(t));
		return r;
	}

	private JsonObject checkOnline(JsonObject q) {
		if (!q.has("listUid") || !q.get("listUid").isJsonArray()) {
			throw new IllegalArgumentException("listUid must be an array");
		}
		JsonArray state = new JsonArray();
		JsonArray came = new JsonArray();
		for (JsonElement e : q.getAsJsonArray("listUid")) {
			String uid = e.getAsString();
			int s = online.getOrDefault(uid, 0);
			JsonObject o = new JsonObject();
			o.addProperty("uid", uid);
			o.addProperty("state", s);
			state.add(o);
			if (s == 1 && seen.getOrDefault(uid, 0) == 0) {
				came.add(o);
			}
			seen.put(uid, s);
		}
		JsonObject r = new JsonObject();
		r.addProperty("type", 1);
		r.add("listState", state);
		r.add("listOnline", came);
		return r;
	}

	private JsonObject popup() {
		JsonArray a = new JsonArray();
		for (JsonObject u : list(seed, "popupUsers")) {
			if (!greetings.contains(str(u, "id"))) {
				a.add(u);
			}
		}
		JsonObject r = new JsonObject();
		r.add("listUser", a);
		return r;
	}

	private JsonObject sayHello(JsonObject q) {
		String uid = str(q, "uid");
		boolean known = false;
		for (JsonObject u : list(seed, "popupUsers")) {
			known |= uid.equals(str(u, "id"));
		}
		for (JsonObject b : list(seed, "boxes")) {
			known |= uid.equals(str(b, "uid"));
		}
		if (!known) {
			throw new IllegalArgumentException("unknown uid: " + uid);
		}
		greetings.add(uid);
		return new JsonObject();
	}

	private void image(HttpExchange x, String name) throws IOException {
		File f = new File(imgDir, name);
		boolean ok = !name.isEmpty() && f.isFile() && f.getCanonicalFile().getParentFile().equals(imgDir.getCanonicalFile());
		if (ok) {
			send(x, 200, "image/png", Files.readAllBytes(f.toPath()));
		} else {
			send(x, 404, "application/json; charset=utf-8", err("no image: " + name).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	private static String key(String api) {
		return api.startsWith("/") ? api : "/" + api;
	}

	private static JsonObject err(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("error", msg);
		return o;
	}

	private static int unread(List<JsonObject> b) {
		int n = 0;
		for (JsonObject o : b) {
			if (num(o, "isRead", 1) == 0) {
				n++;
			}
		}
		return n;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject o, String k, int def) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? def : e.getAsInt();
	}

	private static JsonObject obj(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		JsonElement e = o.get(k);
		if (e != null && e.isJsonArray()) {
			for (JsonElement i : e.getAsJsonArray()) {
				l.add(i.getAsJsonObject());
			}
		}
		return l;
	}

	private static JsonArray arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	private static List<JsonObject> copy(List<JsonObject> l) {
		List<JsonObject> c = new ArrayList<>();
		for (JsonObject o : l) {
			c.add(o.deepCopy());
		}
		return c;
	}
}
