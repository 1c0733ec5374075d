/*
 * Application subclass that runs once when the process starts. It reads the debug and logging
 * flags, the app name and both server domains from string resources into static fields. It then
 * sets up logging and shared utilities and picks the API domain. The image loader is configured
 * only in the process whose name equals the package name.
 */
package com.peldezo.model;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;

public class ModelApp extends Application {

	public static Context context; // 全局的Context
	public static boolean isShowLog = true;
	public static boolean isDebug = true;
	public static String appEnName = "Model";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		initData();
		CommLogger.d("ModelApp App init");
	}

	public void initData() {
		context = this.getApplicationContext();
		// Boolean.valueOf yields true only for "true" in any letter case; any other resource text
		// gives false.
		isDebug = Boolean.valueOf(context.getResources().getString(R.string.app_is_debug));
		isShowLog = Boolean.valueOf(context.getResources().getString(R.string.app_is_show_log));
		appEnName = getString(R.string.app_en_name);
		Log.d(appEnName, "isDebug:"+isDebug+" isShowLog:"+isShowLog);
		
		// Both domains must be copied before setTestApi or setOfficialApi runs, because those copy
		// whichever value is set at that moment into DOMAIN.
		URLContainer.OFFICIAL_DOMAIN = context.getResources().getString(R.string.official_domain);
		URLContainer.TEST_DOMAIN = context.getResources().getString(R.string.test_domain);

		// 初始化日志打印
		CommLogger.initLogger(appEnName);
		
		CommUtils.initUitls(context);
		
		CommLogger.setShowLog(isShowLog);
		
		if (isDebug) {
			URLContainer.setTestApi();
		} else {
			URLContainer.setOfficialApi();
		}
		
		String processName = getCurProcessName(context);
		if (getPackageName().equals(processName)) {
			ImageLoaderManager.initImageLoaderConfiguration(context);
		}
	}

	private String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		// With no matching process, null is returned and the equals check in initData fails, so
		// the image loader is skipped.
		return null;
	}
}
