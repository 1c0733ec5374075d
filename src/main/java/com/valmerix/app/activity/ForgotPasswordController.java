/*
 * Resets a password in two steps. A get-code tap validates the phone number, starts a 60-second
 * resend countdown and asks SMSSDK to send a code. A commit tap validates the code, number and new
 * password, then submits the code for checking. SMSSDK reports back through the EventHandler,
 * which is registered in onResume and unregistered in onPause, so it only hears results while the
 * screen is resumed. When the check succeeds, savePassword sends the phone from the SDK reply and
 * the password read in checkInput to updatePassword, and closes the screen on success.
 */
package com.valmerix.app.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.model.Const;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

import java.util.HashMap;

/**
 * 忘记密码 Controller
 */
public class ForgotPasswordController extends AppController {
	/** 验证码TextView */
	private TextView getCode;

	/** 电话号码 EditText */
	private EditText etNumber;
	/** 验证码 EditText */
	private EditText etCode;
	/** 新密码 EditText */
	private EditText etPassword;

	/** 电话号码 */
	private String number;
	/** 密码 */
	private String password;

	/** 倒计时事件的剩余时间 */
	private static long remainingTime = 60 * 1000;

	/** 短信回调处理 */
	private EventHandler handler;
	
	/**
	 * Cleared in onDestroy. The countdown keeps running after the screen is gone, and this flag
	 * stops its callbacks from changing the code button.
	 */
	private boolean isAlive = true;

	/**
	 * 构造方法
	 * @param act 当前上下文
	 */
	public ForgotPasswordController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();

		tvTitle.setText(currAct.getString(R.string.forgot_password));
		leftBack.setText(currAct.getString(R.string.return_));

		etNumber = (EditText) currAct.findViewById(R.id.et_phone_number);
		etCode = (EditText) currAct.findViewById(R.id.et_code);
		etPassword = (EditText) currAct.findViewById(R.id.et_password);
		getCode = (TextView) currAct.findViewById(R.id.tv_get_code);

		initEventHandler();

	}

	@Override
	protected void initEventListener() {
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_get_code:

			number = etNumber.getText().toString().trim();

			if (TextUtils.isEmpty(number)) {
				currAct.toast("请输入手机号");
			} else if (!number.matches("[1][3578]\\d{9}")) {
				currAct.toast("请输入正确的手机号");
			} else {
				// remainingTime is static, so it is shared by every instance for the life of the
				// process. Only a finished countdown resets it to 60 s, so a new controller starts
				// from whatever time is left.
				TimeCount time = new TimeCount(remainingTime, 1000);
				time.start();

				// The outcome arrives later in the EventHandler as EVENT_GET_VERIFICATION_CODE.
				SMSSDK.getVerificationCode(Const.CN_PHONE_CODE, number);
			}
			break;
		// 提交
		case R.id.tv_btn_commit:
			checkInput();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断验证码，账号密码等是否正确
	 */
	private void checkInput() {
		// number is not re-read here. It keeps the value from the last get-code tap, so the checks
		// below use that value, and it is null until get-code has been tapped.
		String code = etCode.getText().toString().trim();
		// The password is kept in a field because savePassword runs later, from the SMS callback,
		// and reads it from there.
		password = etPassword.getText().toString().trim();

		if (TextUtils.isEmpty(code)) {
			currAct.toast("请输入验证码");
		} else if (TextUtils.isEmpty(number)) {
			currAct.toast("请输入手机号");
		} else if (!number.matches("[1][3578]\\d{9}")) {
			currAct.toast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(password)) {
			currAct.toast("请输入密码");
		} else {
			SMSSDK.submitVerificationCode(Const.CN_PHONE_CODE, number, code);
		}
	}

	/**
	 * 事后处理
	 * 
	 * @param result
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	private void afterSubmit(final int result, final Object data) {
		currAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// On success the SDK data is cast to a map, and its phone entry, not the text
				// field, is the number sent to updatePassword.
				if (result == SMSSDK.RESULT_COMPLETE) {
					HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
					String phone = (String) phoneMap.get("phone");
					savePassword(phone);
				} else {
					currAct.toast("验证码不正确");
				}
			}

		});
	}

	/**
	 * 初始化事件回调
	 */
	private void initEventHandler() {
		handler = new EventHandler() {

			@Override
			public void afterEvent(final int event, final int result,
					final Object data) {
				// The event's handling is posted to the UI thread before it touches any views or
				// shows a toast.
				currAct.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A submit event always goes to afterSubmit, whatever its result. Other
						// events are acted on only with RESULT_COMPLETE, so a failed code request
						// shows nothing.
						if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { // 提交验证码
							afterSubmit(result, data);
						} else if (result == SMSSDK.RESULT_COMPLETE) {
							if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) { // 获取验证码
								((Boolean) data).booleanValue();
								currAct.toast("发送成功");
							}
						}
					}

				});
			}
		};
	}

	/**
	 * 保存密码
	 */
	private void savePassword(String phone) {
		// The dialog is dismissed in both callbacks.
		loadingDialog.show(R.string.loadding);
		
		ManagerFactory.getUserManager().updatePassword(phone, password, new ICallBack() {
			
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if(resultVo.success) {
					currAct.toast(resultVo.resultMessage);
					currAct.finishDataActivity();
				} else {
					currAct.toast(resultVo.resultMessage);
					CommLogger.d("-----updatePassword::" + resultVo.resultMessage);
				}
				
				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
				
			}
			
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----updatePassword::" + msg[0]);
				// On failure, msg[0] is cast to a String and shown directly as the toast text.
				currAct.toast((String) msg[0]);
				
				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
				
			}
		});
	}

	/**
	 * 倒计时
	 *
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The reset makes the next countdown run the full 60 seconds.
			remainingTime = 60 * 1000;
			if(isAlive) {
				getCode.setBackgroundResource(R.drawable.channel_btn_selected_shape);
				getCode.setText("获取验证码");
				getCode.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			remainingTime = millisUntilFinished;
			if(isAlive) {
				getCode.setClickable(false);
				getCode.setBackgroundResource(R.drawable.gray_bg_shape);
				// The milliseconds are divided as integers, so 42500 ms left shows 42秒后重发.
				getCode.setText(millisUntilFinished / 1000 + "秒后重发");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with the removal in onPause, so the handler is added once per
		// resume.
		SMSSDK.registerEventHandler(handler);
	}

	@Override
	public void onPause() {
		super.onPause();
		SMSSDK.unregisterEventHandler(handler);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isAlive = false;
	}
}
