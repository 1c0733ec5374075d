package com.peldezo.common.network;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * What to send: the address, the JSON body and the headers.
 */
public class HttpIntent {

	public String url;
	public JSONObject params;
	public HashMap<String, String> headers = new HashMap<String, String>();

	public HttpIntent(String url, JSONObject params) {
		this.url = url;
		this.params = params;
	}
}
