// Stand-in for the Qiniu SDK's UpCompletionHandler (the Qiniu cloud is not reachable here).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

	/** Called on the main thread; info.error is null on success. */
	void complete(String key, ResponseInfo info, JSONObject response);
}
