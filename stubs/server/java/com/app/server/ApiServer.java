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
	private final File imageDir;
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
		try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		}
		imageDir = new File(seedFile.getAbsoluteFile().getParentFile(), "images");
		for (Map.Entry<String, JsonElement> entry : obj(seed, "online").entrySet()) {
			online.put(entry.getKey(), entry.getValue().getAsInt());
		}
	}

	public static File defaultSeed() {
		try {
			return new File(ApiServer.class.getResource("/seed/seed.json").toURI());
		} catch (Exception exception) {
			throw new IllegalStateException("seed/seed.json not on the class path", exception);
		}
	}

	/** Serves [seedFile] on [port], 8080 by default: the port of ConfigConstants.URL_HOST. */
	public static void main(String[] args) throws Exception {
		ApiServer server = new ApiServer(args.length > 0 ? new File(args[0]) : defaultSeed());
		server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println(server.getHost());
		Thread.currentThread().join();
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "api-server");
			thread.setDaemon(true);
			return thread;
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

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int code = 200;
		JsonElement out;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Integer fail;
			synchronized (this) {
				counts.merge(path, 1, Integer::sum);
				fail = failing.get(path);
			}
			// Images are counted but never made to fail by setFailing, since the failure check
			// comes after this return.
			if (path.startsWith("/images/")) {
				image(exchange, path.substring(8));
				return;
			}
			if (fail != null) {
				code = fail;
				out = err("failing on purpose: " + path);
			} else {
				JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				synchronized (this) {
					out = route(path, request);
				}
				if (out == null) {
					code = 404;
					out = err("unknown path: " + path);
				}
			}
		} catch (RuntimeException exception) {
			code = 400;
			out = err(exception.getMessage() == null ? exception.toString() : exception.getMessage());
		}
		send(exchange, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonElement route(String path, JsonObject request) {
		switch (path) {
			case "/user/login":
				return seed.get("login");
			case "/setting/getConfigInfo":
				return seed.get("config");
			case "/recommend/getRegisterQA":
				return qa();
			case "/msg/getMsgBoxList":
				return boxList(request);
			case "/msg/getLoopMsg":
				return loop(request);
			case "/tweet/getTweetList":
				return tweets(request);
			case "/user/checkOnline":
				return checkOnline(request);
			case "/recommend/sayHiPopupData":
				return popup();
			case "/msg/sayHello":
				return sayHello(request);
			case "/recommend/sendRegQaAnswer":
				answers.add(request.deepCopy());
				return new JsonObject();
			case "/user/uploadLocation":
				locations.add(request.deepCopy());
				return new JsonObject();
			default:
				return null;
		}
	}

	private JsonObject qa() {
		JsonArray list = new JsonArray();
		for (JsonObject question : list(seed, "qa")) {
			question = question.deepCopy();
			String headUrl = str(question, "headUrl");
			if (!headUrl.isEmpty() && !headUrl.startsWith("http")) {
				question.addProperty("headUrl", getHost() + "/" + headUrl);
			}
			list.add(question);
		}
		JsonObject response = new JsonObject();
		response.add("qaList", list);
		return response;
	}

	private List<JsonObject> boxesNewestFirst() {
		List<JsonObject> boxes = list(seed, "boxes");
		boxes.sort((first, second) -> newer(str(second, "time"), str(second, "id"), str(first, "time"), str(first, "id")));
		return boxes;
	}

	/** > 0 when (time1, id1) is newer than (time2, id2). */
	private static int newer(String time1, String id1, String time2, String id2) {
		// Times compare as text; on a tie, ids of up to 18 digits compare as numbers, so 10 is
		// newer than 9, else as text.
		int byTime = time1.compareTo(time2);
		if (byTime != 0) {
			return byTime;
		}
		if (id1.matches("\\d{1,18}") && id2.matches("\\d{1,18}")) {
			return Long.compare(Long.parseLong(id1), Long.parseLong(id2));
		}
		return id1.compareTo(id2);
	}

	private JsonObject boxList(JsonObject request) {
		int page = num(request, "pageNum", 1);
		int size = num(request, "pageSize", 20);
		if (page < 1 || size < 1) {
			throw new IllegalArgumentException("pageNum and pageSize must be >= 1");
		}
		List<JsonObject> boxes = boxesNewestFirst();
		JsonObject response = new JsonObject();
		response.addProperty("lastTime", boxes.isEmpty() ? "" : str(boxes.get(0), "time"));
		response.addProperty("lastMsgBoxId", boxes.isEmpty() ? "" : str(boxes.get(0), "id"));
		response.addProperty("friendMsgUnreadNum", unread(boxes));
		// Page 2 of size 20 takes boxes 20 to 39; a page past the end gives an empty list, while
		// lastTime and the unread count cover all boxes.
		long from = (long) (page - 1) * size;
		response.add("listMsgBox", arr(boxes.subList((int) Math.min(from, boxes.size()), (int) Math.min(from + size, boxes.size()))));
		return response;
	}

	private JsonObject loop(JsonObject request) {
		String time = str(request, "time");
		String boxId = str(request, "msgBoxId");
		List<JsonObject> boxes = new ArrayList<>();
		for (JsonObject box : boxesNewestFirst()) {
			// Only boxes newer than the client's (time, msgBoxId) are returned; an empty time
			// returns all of them.
			if (time.isEmpty() || newer(str(box, "time"), str(box, "id"), time, boxId) > 0) {
				boxes.add(box);
			}
		}
		int count = boxes.size();
		JsonObject response = new JsonObject();
		JsonObject newest = count > 0 ? boxes.get(0) : null;
		response.addProperty("lastTime", count > 0 ? str(newest, "time") : time);
		response.addProperty("lastMsgBoxId", count > 0 ? str(newest, "id") : boxId);
		response.addProperty("friendMsgUnreadNum", count > 0 ? unread(boxes) : -1);
		response.addProperty("tweetMsgUnreadNum", 0);
		response.add("listMsgBox", arr(boxes));
		// type is 5 for one new box, 1 for more, 0 for none; with none, the client's time and id
		// come back and unread is -1.
		response.addProperty("type", count == 1 ? 5 : count > 1 ? 1 : 0);
		response.addProperty("title", count > 0 ? "新消息" : "");
		response.addProperty("text", count == 1 ? str(obj(newest, "userBase"), "nickName") + ": " + str(newest, "msg") : count > 1 ? "您有" + count + "条新消息" : "");
		if (count == 1) {
			response.add("userBase", newest.get("userBase"));
		}
		response.addProperty("newReplyMsg", count > 0 ? num(seed, "newReplyCount", 0) : 0);
		response.addProperty("url", "");
		response.addProperty("code", 0);
		response.addProperty("msgType", 0);
		response.addProperty("iconUrl", "");
		return response;
	}

	private JsonObject tweets(JsonObject request) {
		String last = str(request, "lastTweetId");
		long min = last.isEmpty() ? 0 : Long.parseLong(last);
		long max = min;
		List<JsonObject> tweets = list(seed, "tweets");
		// Tweets with id at or below lastTweetId are dropped, so an empty one keeps ids above 0;
		// lastTweetId moves to the highest id left, or stays as sent.
		tweets.removeIf(tweet -> Long.parseLong(str(tweet, "id")) <= min);
		tweets.sort((first, second) -> Long.compare(Long.parseLong(str(first, "id")), Long.parseLong(str(second, "id"))));
		for (JsonObject tweet : tweets) {
			max = Math.max(max, Long.parseLong(str(tweet, "id")));
		}
		JsonObject response = new JsonObject();
		response.addProperty("lastTweetId", tweets.isEmpty() ? last : String.valueOf(max));
		response.add("tweetList", arr(tweets));
		return response;
	}

	private JsonObject checkOnline(JsonObject request) {
		if (!request.has("listUid") || !request.get("listUid").isJsonArray()) {
			throw new IllegalArgumentException("listUid must be an array");
		}
		JsonArray states = new JsonArray();
		JsonArray cameOnline = new JsonArray();
		for (JsonElement element : request.getAsJsonArray("listUid")) {
			String uid = element.getAsString();
			int state = online.getOrDefault(uid, 0);
			JsonObject uidState = new JsonObject();
			uidState.addProperty("uid", uid);
			uidState.addProperty("state", state);
			states.add(uidState);
			// A uid goes in listOnline only when its state is 1 now and was 0 or unchecked before,
			// so repeat checks leave it out.
			if (state == 1 && seen.getOrDefault(uid, 0) == 0) {
				cameOnline.add(uidState);
			}
			seen.put(uid, state);
		}
		JsonObject response = new JsonObject();
		response.addProperty("type", 1);
		response.add("listState", states);
		response.add("listOnline", cameOnline);
		return response;
	}

	private JsonObject popup() {
		JsonArray users = new JsonArray();
		for (JsonObject user : list(seed, "popupUsers")) {
			if (!greetings.contains(str(user, "id"))) {
				users.add(user);
			}
		}
		JsonObject response = new JsonObject();
		response.add("listUser", users);
		return response;
	}

	private JsonObject sayHello(JsonObject request) {
		String uid = str(request, "uid");
		boolean known = false;
		for (JsonObject user : list(seed, "popupUsers")) {
			known |= uid.equals(str(user, "id"));
		}
		for (JsonObject box : list(seed, "boxes")) {
			known |= uid.equals(str(box, "uid"));
		}
		if (!known) {
			throw new IllegalArgumentException("unknown uid: " + uid);
		}
		greetings.add(uid);
		return new JsonObject();
	}

	private void image(HttpExchange exchange, String name) throws IOException {
		File file = new File(imageDir, name);
		boolean found = !name.isEmpty() && file.isFile() && file.getCanonicalFile().getParentFile().equals(imageDir.getCanonicalFile());
		if (found) {
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "application/json; charset=utf-8", err("no image: " + name).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String key(String apiName) {
		return apiName.startsWith("/") ? apiName : "/" + apiName;
	}

	private static JsonObject err(String message) {
		JsonObject error = new JsonObject();
		error.addProperty("error", message);
		return error;
	}

	private static int unread(List<JsonObject> boxes) {
		int count = 0;
		for (JsonObject box : boxes) {
			if (num(box, "isRead", 1) == 0) {
				count++;
			}
		}
		return count;
	}

	private static String str(JsonObject object, String key) {
		JsonElement element = object == null ? null : object.get(key);
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}

	private static int num(JsonObject object, String key, int def) {
		JsonElement element = object.get(key);
		return element == null || element.isJsonNull() ? def : element.getAsInt();
	}

	private static JsonObject obj(JsonObject object, String key) {
		JsonElement element = object.get(key);
		return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
	}

	private static List<JsonObject> list(JsonObject object, String key) {
		List<JsonObject> list = new ArrayList<>();
		JsonElement element = object.get(key);
		if (element != null && element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(item.getAsJsonObject());
			}
		}
		return list;
	}

	private static JsonArray arr(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		for (JsonObject object : list) {
			array.add(object);
		}
		return array;
	}

	private static List<JsonObject> copy(List<JsonObject> list) {
		List<JsonObject> copies = new ArrayList<>();
		for (JsonObject object : list) {
			copies.add(object.deepCopy());
		}
		return copies;
	}
}
