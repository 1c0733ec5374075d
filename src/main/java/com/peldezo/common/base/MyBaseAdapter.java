package com.peldezo.common.base;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * List adapter that keeps the context it inflates rows with and the handler of its screen.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;
	protected Handler handler;

	public MyBaseAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
