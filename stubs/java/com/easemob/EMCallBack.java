// Stand-in for the easemob chat SDK's EMCallBack (the SDK is not available here).
package com.easemob;

/**
 * Result of an asynchronous chat call; called on the call's background thread.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
