// Stand-in for the Qiniu SDK's ResponseInfo (the Qiniu cloud is not reachable here).
package com.qiniu.android.http;

/**
 * The outcome of an upload: the HTTP status (negative when no reply came) and an error text,
 * null on success.
 */
public final class ResponseInfo {

	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{ResponseInfo statusCode:" + statusCode + ", error:" + error + "}";
	}
}
