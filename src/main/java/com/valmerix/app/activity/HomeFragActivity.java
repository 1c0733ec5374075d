/*
 * Main entry screen. It sets up analytics and sharing, registers itself with UserApp, then creates
 * the home controller if a user id is stored, or opens login and finishes otherwise. The back key
 * goes through a double-press exit: the first press arms isExit for two seconds, and a second
 * press within that time reports to analytics, finishes the activity and ends the process.
 */
package com.valmerix.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.peldezo.common.base.BaseFragmentActivity;
import com.peldezo.common.util.CommUtils;
import com.umeng.analytics.MobclickAgent;
import com.valmerix.app.R;
import com.valmerix.app.UserApp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主入口 Activity
 */
public class HomeFragActivity extends BaseFragmentActivity {
	
	/** 当前事件如果标记为true，则再按一次返回键退出*/
	private Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.openActivityDurationTrack(false);

		ShareSDK.initSDK(this);

		setContentView(R.layout.home_act);

		UserApp.getInstance().addActivity(this);

		//判断有无登陆信息存储
		if(CommUtils.getPreferenceInt("userId",-1)!=-1){
			baseController = new HomeFragController(this);
		}else{
			//若无则跳转到登陆界面
			startDataActivity(LoginActivity.class);
			finishDataActivity();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}
	
	
	/**
	 * 按两次退出应用程序
	 */
	private void exitBy2Click() {		
		if(!isExit) {
			isExit = true;
			
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			
			// Each first press creates a new Timer. Its task runs on the timer's own thread and
			// disarms isExit after 2000 ms.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {				
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			MobclickAgent.onKillProcess(this);
			finishDataActivity();
			// Calling System.exit after finishing ends the whole process, not only this activity.
			System.exit(0);
		}
	}
	

}
