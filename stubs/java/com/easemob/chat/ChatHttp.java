// Part of the easemob chat SDK stand-in: posts JSON to the stub server's /chat/ endpoints.
package com.easemob.chat;

import com.peldezo.model.URLContainer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

class ChatHttp {

	/**
	 * Posts body to URLContainer.DOMAIN + path and returns the reply. A reply with success false
	 * throws IOException carrying the server's error text.
	 */
	static JSONObject post(String path, JSONObject body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(URLContainer.DOMAIN + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
			if (!reply.optBoolean("success")) {
				throw new IOException(reply.optString("error", "HTTP " + status));
			}
			return reply;
		} catch (JSONException e) {
			throw new IOException("bad reply from " + path, e);
		} finally {
			conn.disconnect();
		}
	}
}
