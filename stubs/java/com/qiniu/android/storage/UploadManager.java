// Stand-in for the Qiniu SDK's UploadManager (the Qiniu cloud is not reachable here): uploads the
// file with the server-issued token to the stub server's /upload at URLContainer.DOMAIN.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.peldezo.model.URLContainer;
import com.qiniu.android.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.json.JSONObject;

public class UploadManager {

	/**
	 * Uploads the file on a background thread, then calls handler.complete(key, info, response)
	 * on the main thread. options is not used.
	 */
	public void put(final File file, final String key, final String token, final UpCompletionHandler handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				String resultKey = key;
				try {
					// The whole file is read into memory and sent as a single POST. The Qiniu SDK
					// instead switches to a block-by-block resumable upload for files above its
					// size threshold; this stub has no such path.
					byte[] data = Files.readAllBytes(file.toPath());
					String url = URLContainer.DOMAIN + "/upload?token=" + URLEncoder.encode(token, "UTF-8")
							+ (key == null ? "" : "&key=" + URLEncoder.encode(key, "UTF-8"));
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					OutputStream out = conn.getOutputStream();
					out.write(data);
					out.close();
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					conn.disconnect();
					response = new JSONObject(bytes.toString("UTF-8"));
					if (status == 200) {
						resultKey = response.getString("key");
						info = new ResponseInfo(status, null);
					} else {
						info = new ResponseInfo(status, response.optString("error", "upload failed"));
					}
				} catch (Exception e) {
					info = new ResponseInfo(-1, e.toString());
				}
				final ResponseInfo finalInfo = info;
				final JSONObject finalResponse = response;
				final String finalKey = resultKey;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.complete(finalKey, finalInfo, finalResponse);
					}
				});
			}
		}, "UploadManager").start();
	}
}
