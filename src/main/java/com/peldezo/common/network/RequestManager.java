/*
 * Sends JSON POST requests on one shared background thread and reports each outcome on the main
 * thread. The executor is single-threaded and static, so requests from every instance run one at a
 * time in the order they were queued. On success the body is stored in this instance and the
 * callback gets the instance to read it with getDataString; on any exception, including a non-200
 * status, the callback gets the exception's text instead.
 */
package com.peldezo.common.network;

import android.os.Handler;
import android.os.Looper;

import com.peldezo.common.util.CommLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a JSON body off the main thread, one request after another in the order they were made,
 * and hands the reply back on the main thread.
 */
public class RequestManager implements IRequest {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private String dataString;

	@Override
	public void requestByPostJSON(final HttpIntent httpIntent, final IRequestCallBack callBack) {
		// The network work leaves the calling thread here; Android forbids network access on the
		// main thread.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String failReason = null;
				try {
					dataString = post(httpIntent);
				} catch (Exception e) {
					// toString gives the exception class and message, e.g.
					// "java.lang.IllegalStateException: HTTP 404" for a non-200 reply.
					failReason = e.toString();
					CommLogger.d("request failed " + httpIntent.url + " " + failReason);
				}
				// Copied into a final local so the main-thread Runnable can read it.
				final String reason = failReason;
				// The callback is posted to the main looper, so callers may touch views from
				// onSuccess and onFailed.
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (reason == null) {
							callBack.onSuccess(RequestManager.this);
						} else {
							callBack.onFailed(reason);
						}
					}
				});
			}
		});
	}

	private String post(HttpIntent httpIntent) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(httpIntent.url).openConnection();
		try {
			// 10 s to connect and 15 s per read; either expiring throws and becomes a failure.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			for (Map.Entry<String, String> header : httpIntent.headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = conn.getOutputStream();
			// String.valueOf writes the text "null" when no params were given.
			out.write(String.valueOf(httpIntent.params).getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success; any other status, including other 2xx codes, throws.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			conn.disconnect();
		}
	}

	@Override
	public String getDataString() {
		return dataString;
	}
}
