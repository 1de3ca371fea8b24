/*
 * Each public call registers a Task, posts onResponeStart through the main Handler, and then runs
 * a blocking HttpURLConnection POST on a cached thread pool; with no request object the body is
 * "{}". A status of 200 has its body parsed by Gson into the caller's class and is delivered as
 * onSuccess; any other status and any exception become onFailure. Every delivery passes through
 * deliver, which skips the callback if the task was cancelled in the meantime, so the cancel
 * methods silence callbacks without stopping work already on the network. The tasks list is shared
 * by callers' threads, workers and the main thread, and it is guarded by its own monitor.
 */
package com.app.api;

import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.model.request.CheckOnlineRequest;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendRegQaAnswerRequest;
import com.app.model.request.UploadLocationRequest;
import com.google.gson.Gson;
import com.yy.util.net.NewHttpResponeCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's API calls: each POSTs its request as JSON to the interface host plus the API name on
 * a background thread and hands the parsed answer to its callback on the main thread.
 */
public class RequestApiData {
	private static RequestApiData instance;
	private final YYApplication application;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Gson gson = new Gson();
	/**
	 * Pending tasks; an entry leaves the list when it is cancelled or when its final delivery
	 * runs.
	 */
	private final List<Task> tasks = new ArrayList<Task>();

	private static class Task {
		final String apiName;
		final NewHttpResponeCallBack callBack;
		/**
		 * Volatile because cancel may set it on any thread while deliver reads it on the main
		 * thread.
		 */
		volatile boolean cancelled;

		Task(String apiName, NewHttpResponeCallBack callBack) {
			this.apiName = apiName;
			this.callBack = callBack;
		}
	}

	private RequestApiData(YYApplication application) {
		this.application = application;
	}

	/**
	 * One instance per application; the calls of an earlier one are dropped.
	 */
	public static synchronized RequestApiData getInstance() {
		if (instance == null || instance.application != YYApplication.getInstance()) {
			if (instance != null) {
				// Marking the old instance's tasks cancelled makes their queued deliveries
				// silently do nothing.
				instance.cancelAllTask();
			}
			instance = new RequestApiData(YYApplication.getInstance());
		}
		return instance;
	}

	public void login(Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/user/login", null, cls, callBack);
	}

	public void getConfigInfo(Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/setting/getConfigInfo", null, cls, callBack);
	}

	public void getRegisterQA(Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/recommend/getRegisterQA", null, cls, callBack);
	}

	public void getLoopMsg(GetLoopMsgRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/msg/getLoopMsg", request, cls, callBack);
	}

	public void getTweetList(GetTweetListRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/tweet/getTweetList", request, cls, callBack);
	}

	public void checkOnline(CheckOnlineRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/user/checkOnline", request, cls, callBack);
	}

	public void getMsgBoxList(GetMsgBoxListRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/msg/getMsgBoxList", request, cls, callBack);
	}

	public void sayHiPopupData(Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/recommend/sayHiPopupData", null, cls, callBack);
	}

	public void sayHello(SayHelloRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/msg/sayHello", request, cls, callBack);
	}

	public void sendRegQaAnswer(SendRegQaAnswerRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		request("/recommend/sendRegQaAnswer", request, cls, callBack);
	}

	public void uploadLocation(UploadLocationRequest request, Class<?> cls) {
		// Passes no callback: the request still runs and is tracked, but deliver skips every
		// callback because callBack is null.
		request("/user/uploadLocation", request, cls, null);
	}

	/**
	 * Drops the pending calls of that callback to that API: they never call back.
	 */
	public void removeAsyncTask(NewHttpResponeCallBack callBack, String apiName) {
		cancel(callBack, apiName);
	}

	public void cancelAllTask() {
		cancel(null, null);
	}

	public void cancelAllTask(NewHttpResponeCallBack callBack) {
		cancel(callBack, null);
	}

	private void cancel(NewHttpResponeCallBack callBack, String apiName) {
		synchronized (tasks) {
			// Iterates a copy so matching tasks can be removed from the live list inside the loop.
			for (Task task : new ArrayList<Task>(tasks)) {
				// A null argument is a wildcard: (null, null) matches everything, (cb, null)
				// matches all of cb's tasks, and (cb, name) matches only both. Callbacks are
				// compared by identity and names with equals.
				if ((callBack == null || task.callBack == callBack) && (apiName == null || apiName.equals(task.apiName))) {
					task.cancelled = true;
					tasks.remove(task);
				}
			}
		}
	}

	private void deliver(final Task task, final Runnable call, final boolean last) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only the final delivery removes the task, so during the start callback the task
				// can still be found and cancelled.
				if (last) {
					synchronized (tasks) {
						tasks.remove(task);
					}
				}
				// The cancel flag is read when the Runnable runs, not when it was posted, so a
				// cancel made in between still suppresses the callback.
				if (!task.cancelled && task.callBack != null) {
					call.run();
				}
			}
		});
	}

	private void request(final String apiName, final Object body, final Class<?> cls, final NewHttpResponeCallBack callBack) {
		final Task task = new Task(apiName, callBack);
		synchronized (tasks) {
			tasks.add(task);
		}
		// The host is read when the call is made, so a host stored later affects only later calls.
		final String url = application.getInterfaceUrlHost() + apiName;
		// Posted before the worker starts, and the result is posted later through the same
		// main-thread Handler, so onResponeStart always comes before onSuccess or onFailure.
		deliver(task, new Runnable() {
			@Override
			public void run() {
				callBack.onResponeStart(apiName);
			}
		}, false);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Ten seconds apply to connecting and to each read; a timeout throws and is
					// reported through the catch below.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write((body == null ? "{}" : gson.toJson(body)).getBytes("UTF-8"));
					out.close();
					final int status = conn.getResponseCode();
					// Statuses of 400 and above are read from the error stream, which can be null;
					// the loop guard then leaves the text empty.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// read returns -1 at the end of the stream, and the condition n > 0 also stops
					// the loop on that value.
					for (int n; in != null && (n = in.read(buffer)) > 0; ) {
						bytes.write(buffer, 0, n);
					}
					conn.disconnect();
					final String text = bytes.toString("UTF-8");
					// Every status other than 200, including other 2xx codes, is reported as a
					// failure that carries the status and the raw body text.
					if (status != HttpURLConnection.HTTP_OK) {
						deliver(task, new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(apiName, null, status, text);
							}
						}, true);
						return;
					}
					// A body that cannot be parsed throws here and ends up in the catch, reported
					// with status -1.
					final Object result = gson.fromJson(text, cls);
					deliver(task, new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(apiName, result);
						}
					}, true);
				} catch (final Exception e) {
					// Network, stream and parse errors all come here; String.valueOf turns a null
					// message into the text "null".
					deliver(task, new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(apiName, e, -1, String.valueOf(e.getMessage()));
						}
					}, true);
				}
			}
		});
	}
}
