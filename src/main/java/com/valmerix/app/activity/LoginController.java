/*
 * Handles the login screen: either a phone-and-password login after local checks, or a login
 * through QQ, SinaWeibo or Wechat authorization via ShareSDK. Both paths end in requestLogin,
 * which calls the user manager. On success it saves the returned profile and chat credentials to
 * preferences, then opens the home activity and closes this one. Platform authorization callbacks
 * become main-handler messages, and processMainHandleMessage reads the platform's stored user data
 * and sends the third-party login from there.
 */
package com.valmerix.app.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

import java.util.HashMap;

public class LoginController extends AppController {

	private EditText etNumber;
	private EditText etPassword;

	/**
	 * These are the message codes that the authorization listener posts to mainHandler and that
	 * processMainHandleMessage reads back.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	public LoginController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText(currAct.getString(R.string.login));
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(currAct.getString(R.string.register));
		etNumber = (EditText) currAct.findViewById(R.id.et_phone_number);
		etPassword = (EditText) currAct.findViewById(R.id.et_login_password);
	}
	
	@Override
	protected void initEventListener() {}
	
	@Override 
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
			case R.id.tv_right_text:
				currAct.startDataActivity(RegisterActivity.class);
				break;
			case R.id.tv_btn_login:
				checkInput();
				break;
			case R.id.tv_forgot_password:
				currAct.startDataActivity(ForgotPasswordActivity.class);
				break;
			case R.id.iv_login_qq:
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				authorize(qq);
				break;
			case R.id.iv_login_weibo:
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				authorize(sina);
				break;
			case R.id.iv_login_wechat:
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				authorize(wechat);
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first problem: an empty phone, then a phone that fails
	 * the pattern, then an empty password. Only when all pass is a phone login (type 0) sent, with
	 * empty third-party fields.
	 */
	private void checkInput() {
		String phoneNum = etNumber.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			currAct.toast("请输入手机号");
		} else if (!phoneNum.matches("[1][3578]\\d{9}")) {
			currAct.toast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(password)) {
			currAct.toast("请输入密码");
		}else {
			requestLogin(0, phoneNum, password, "", "", 0, "");
		}
	}
	
	/**
	 * loginType is 0 for a phone login and 1, 2 or 3 for QQ, SinaWeibo and Wechat, as set in
	 * processMainHandleMessage; thirdGender is 0 for male and 1 otherwise.
	 */
	private void requestLogin(int loginType, String phoneNum, String password, 
			String thirdToken, String thirdName, int thirdGender, String thirdHeadImg) {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().login(loginType, phoneNum, password, thirdToken, thirdName, thirdGender, thirdHeadImg, new ICallBack() {
			
			@Override
			public void onSuccess(Object... msg) {
				// msg[0] is the result status, and on success msg[1] is the user profile.
				ResultVo resultVo = (ResultVo)msg[0];
				if (resultVo.success) {
					currAct.toast("登录成功");
					//save userInfo
					UserInfoVo vo = (UserInfoVo) msg[1];
					CommUtils.savePreference("userId", vo.userId);
					CommUtils.savePreference("userHeadImg", vo.userHeadImg);
					CommUtils.savePreference("userName", vo.userName);
					CommUtils.savePreference("userMobile", vo.userMobile);
					CommUtils.savePreference("userGender", vo.userGender);
					CommUtils.savePreference("userSign", vo.userSign);
					CommUtils.savePreference("emchatName", vo.easeUsername);
					CommUtils.savePreference("emchatPassword", vo.easePassword);
					CommUtils.savePreference("uploadToken", vo.uploadToken);
					CommUtils.savePreference("ycNo", vo.ycNo);
					CommUtils.savePreference("isUpdateYc", vo.isUpdateYc);

					currAct.startDataActivity(HomeFragActivity.class);
					currAct.finishDataActivity();
				}else{
					currAct.toast(resultVo.resultMessage);
					CommLogger.d("-----login::"+resultVo.resultMessage);
				}
				// The loading dialog is closed after a success and after a refusal alike.
				if(loadingDialog != null){
					loadingDialog.dissmis();
				}
			}
			
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----login::"+msg[0]);
				// On failure, msg[0] carries the message text, which is shown to the user as it
				// is.
				currAct.toast((String) msg[0]);
				if(loadingDialog != null){
					loadingDialog.dissmis();
				}
			}
		});
	}

	/** 执行授权,授权回调使用mainHandler */
	private void authorize(Platform plat) {
		// A null platform is ignored: no listener is set and no message is posted.
		if(plat == null) {
			return;
		}

		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				// Only user-info callbacks are forwarded, since showUser below requests that
				// action; errors from other actions are just printed.
				if(action == Platform.ACTION_USER_INFOR) {
					mainHandler.sendEmptyMessage(MSG_AUTH_ERROR);
				}
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_COMPLETE;
					// The platform name travels in msg.obj so the handler can look the platform up
					// again by name.
					msg.obj = new Object[] {platform.getName(), res};
					mainHandler.sendMessage(msg);
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				if (action == Platform.ACTION_USER_INFOR) {
					mainHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
				}
			}
		});
		// The result of showUser(null) comes back through the listener set above, not as a return
		// value.
		plat.SSOSetting(true);
		// 获取用户信息
		plat.showUser(null);
	}

	@Override
	public void processMainHandleMessage(Message msg){
		super.processMainHandleMessage(msg);
		switch (msg.what) {
			case MSG_AUTH_COMPLETE:
				currAct.toast(R.string.auth_complete);
				Object[] objs = (Object[]) msg.obj;
				String platformName = (String)objs[0];
				Platform platform = null;
				int loginType = 0;
				// The name is matched against the three known platforms; an unmatched name leaves
				// platform null, and no login is sent.
				if(QQ.NAME.equals(platformName)) {
					platform = ShareSDK.getPlatform(QQ.NAME);
					loginType = 1;
				}else if(SinaWeibo.NAME.equals(platformName)) {
					platform = ShareSDK.getPlatform(SinaWeibo.NAME);
					loginType = 2;
				}else if(Wechat.NAME.equals(platformName)) {
					platform = ShareSDK.getPlatform(Wechat.NAME);
					loginType = 3;
				}
				if(platform != null) {
					// The platform's stored user id is sent as the third-party token.
					String token = platform.getDb().getUserId();
					String name = platform.getDb().getUserName();
					String gender = platform.getDb().getUserGender();
					String icon = platform.getDb().getUserIcon();
					// A gender of "m" maps to 0; any other value, null included, maps to 1.
					requestLogin(loginType, "", "", token, name, "m".equals(gender) ? 0 : 1, icon);
				}
				break;
			case MSG_AUTH_CANCEL:
				currAct.toast(R.string.auth_cancel);
				break;
			case MSG_AUTH_ERROR:
				currAct.toast("授权失败");
				break;
		}
	}
}
