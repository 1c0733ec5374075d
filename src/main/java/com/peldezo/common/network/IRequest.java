package com.peldezo.common.network;

/**
 * An HTTP request whose reply body is read back through getDataString once it has arrived.
 */
public interface IRequest {

	void requestByPostJSON(HttpIntent httpIntent, IRequestCallBack callBack);

	String getDataString();

	/**
	 * Both methods run on the main thread.
	 */
	interface IRequestCallBack {

		void onSuccess(RequestManager request);

		void onFailed(String failReason);
	}
}
