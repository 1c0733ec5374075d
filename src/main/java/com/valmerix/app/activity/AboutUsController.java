/*
 * Controller for the about screen: sets the title and shows the installed app's version name, read
 * from the package manager for the app's own package.
 */
package com.valmerix.app.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

public class AboutUsController extends AppController {

	public AboutUsController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initEventListener() {
		
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText("关于我们");
		TextView versionName = (TextView) currAct.findViewById(R.id.tv_version_name);
		
		PackageInfo info = null;
		try {
			// Flags 0 requests basic package info only; if the lookup throws, info stays null and
			// the version label is set to an empty string.
			info = currAct.getPackageManager().getPackageInfo(currAct.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName.setText(info != null ? "版本：" + info.versionName : "");
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
	}

}
