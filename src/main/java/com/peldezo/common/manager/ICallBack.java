package com.peldezo.common.manager;

/**
 * Answer of a manager call, delivered on the main thread. onSuccess gets a ResultVo first and,
 * for queries, the parsed payload second; onFailed gets a fixed failure text.
 */
public interface ICallBack {

	void onSuccess(Object... param);

	void onFailed(Object... param);
}
