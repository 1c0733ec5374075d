/*
 * Drives the account binding screen. The phone button opens BindingPhoneActivity, and the WeChat,
 * QQ and Sina Weibo buttons fetch the user's profile from that platform through ShareSDK. Platform
 * listener results become messages on mainHandler and are handled in processMainHandleMessage.
 * That method shows a toast for cancel, error or success; on success it also shows the profile
 * fields and sets bindingFlag.
 */
package com.valmerix.app.activity;

import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

import java.util.HashMap;

public class SettingsBindingController extends AppController{
	
	/**
	 * Values of msg.what that link the platform listener to processMainHandleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	
	private boolean bindingFlag = false;

	public SettingsBindingController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		leftBack.setText("设置");
		tvTitle.setText("账号绑定");
	}

	@Override
	protected void initEventListener() {
		
	}
	
	/**
	 * Sets a listener that forwards only user-info results, then asks for the user's profile. A
	 * null platform does nothing. Errors for any action still print their stack trace.
	 */
	private void authorize(Platform plat) {
		if (plat != null) {
			plat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onCancel(Platform platform, int action) {
					if (action == Platform.ACTION_USER_INFOR) {
						mainHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
					}
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_COMPLETE;
						// Packs the platform name and the result map in this order;
						// processMainHandleMessage unpacks them by the same indexes.
						msg.obj = new Object[] { platform.getName(), res };
						mainHandler.sendMessage(msg);
					}
				}

				@Override
				public void onError(Platform platform, int action,
						Throwable t) {
					if (action == Platform.ACTION_USER_INFOR) {
						mainHandler.sendEmptyMessage(MSG_AUTH_ERROR);
					}
					t.printStackTrace();
				}
			});
			// true不走SSO方式
			plat.SSOSetting(true);
			// 获取用户资料
			plat.showUser(null);
		}
	}
	@Override
	public void processMainHandleMessage(Message msg) {
		super.processMainHandleMessage(msg);
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {// 取消授权
			currAct.toast(R.string.auth_cancel);
		}
			break;
		case MSG_AUTH_ERROR: {// 授权失败
			currAct.toast(R.string.auth_error);
		}
			break;
		case MSG_AUTH_COMPLETE: {// 授权成功
			currAct.toast(R.string.auth_complete);
			// res must hold an Integer under "id", since a missing value throws on unboxing. The
			// other fields are read as Strings and may be null.
			Object[] objs = (Object[]) msg.obj;
			String platformName = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			int id = (Integer)res.get("id");
			String name = (String)res.get("name");
			String gender = (String)res.get("gender");
			String avatar_large = (String)res.get("avatar_large");
			currAct.toast("id:"+id+";name:"+name+";gender:"+gender+";avatar:"+avatar_large);
			bindingFlag = true;
		}
			break;
		}
	}
	
	private void isBinding(){
		if(bindingFlag){
			
		}
	}
	
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.btn_settings_binding_phone:
			currAct.startDataActivity(BindingPhoneActivity.class);
			break;
		case R.id.btn_settings_binding_wechat:
			// Each platform button gets its ShareSDK platform by name and runs the same
			// authorization.
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		case R.id.btn_settings_binding_qq:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.btn_settings_binding_sina:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		default:
			break;
		}
	}
}
