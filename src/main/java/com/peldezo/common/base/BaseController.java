package com.peldezo.common.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.peldezo.common.view.dialog.LoadingDialog;

/**
 * Logic of one screen or fragment. It is built after the layout is set, looks up its views in
 * initView, wires listeners in initEventListener, and gets the host's clicks, lifecycle calls and
 * activity results. Messages sent to mainHandler arrive in processMainHandleMessage.
 */
public abstract class BaseController {

	public BaseActivity currAct;
	public BaseFragmentActivity currFragAct;
	public BaseFragment currFrag;
	public View currFragView;
	public LoadingDialog loadingDialog;
	public Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processMainHandleMessage(msg);
		}
	};

	public BaseController(BaseActivity act) {
		currAct = act;
		loadingDialog = act.loadingDialog;
		init();
	}

	public BaseController(BaseFragmentActivity act) {
		currFragAct = act;
		loadingDialog = act.loadingDialog;
		init();
	}

	public BaseController(BaseFragmentActivity act, BaseFragment frag, View currFragView) {
		currFragAct = act;
		currFrag = frag;
		this.currFragView = currFragView;
		loadingDialog = act.loadingDialog;
		init();
	}

	private void init() {
		initView();
		initEventListener();
	}

	protected abstract void initView();

	protected abstract void initEventListener();

	public void onViewClick(View v) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void processMainHandleMessage(Message msg) {
	}
}
