/*
 * Android screen base that forwards layout clicks, resume, pause, destroy and activity results to
 * the BaseController held in baseController, and gives subclasses toast and navigation helpers. A
 * subclass calls super.onCreate, sets its layout and then assigns the controller; until that
 * assignment every forwarded call is dropped by a null check.
 */
package com.peldezo.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.peldezo.common.view.dialog.LoadingDialog;

/**
 * Activity that hands its clicks (layouts use android:onClick="onViewClick"), lifecycle calls and
 * results to its controller. It is a FragmentActivity so that BaseFragmentActivity can share all
 * of this.
 */
public class BaseActivity extends FragmentActivity {

	public BaseController baseController;
	/**
	 * Created in onCreate; each controller constructor copies this reference, so it must exist
	 * before the controller is built.
	 */
	public LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the subclass's own onCreate body, which is where controllers are built, so
		// the dialog is ready when they read it.
		loadingDialog = new LoadingDialog(this);
	}

	public void onViewClick(View v) {
		// Clicks that arrive before a controller is assigned are ignored rather than failing.
		if (baseController != null) {
			baseController.onViewClick(v);
		}
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resId) {
		toast(getString(resId));
	}

	public void startDataActivity(Class<?> cls) {
		startDataActivity(new Intent(this, cls));
	}

	/**
	 * Every navigation helper ends here, so a subclass can change how screens are opened in one
	 * place.
	 */
	public void startDataActivity(Intent intent) {
		startActivity(intent);
	}

	public void finishDataActivity() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (baseController != null) {
			baseController.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (baseController != null) {
			baseController.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// The controller is told before super.onDestroy so it can still use the activity while it
		// tears down.
		if (baseController != null) {
			baseController.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (baseController != null) {
			baseController.onActivityResult(requestCode, resultCode, data);
		}
	}
}
