package com.peldezo.common.base;

import android.support.v4.app.Fragment;

/**
 * Fragment whose logic lives in baseController, created once its view exists.
 */
public abstract class BaseFragment extends Fragment {

	public BaseController baseController;

	@Override
	public void onResume() {
		super.onResume();
		if (baseController != null) {
			baseController.onResume();
		}
	}

	public abstract void onSelected();

	public abstract void refresh();
}
