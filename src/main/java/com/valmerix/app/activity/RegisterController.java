/*
 * Drives a registration screen: a phone number is checked and sent to SMSSDK for a verification
 * code, and a countdown blocks the resend button. On register, the code is submitted to SMSSDK,
 * and once it verifies, the phone, nickname and password go to the user manager. SMSSDK results
 * arrive through one EventHandler, registered in onResume and removed in onPause, which moves to
 * the UI thread and routes submit results to afterSubmit. The phone number checked at register
 * time is the one stored when a code was last requested, so a code must be requested before
 * register can pass its checks.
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

public class RegisterController extends AppController {

	private EditText etNumber, etCode, etNickname, etPassword, etRePassword;

	/**
	 * number is set only when a code is requested. nickname and password are set in checkInput and
	 * read later by submitRegisterInfo after verification succeeds.
	 */
	private String number, nickname, password;
	/**
	 * Built in initView and registered with SMSSDK only between onResume and onPause, so it must
	 * exist before onResume runs.
	 */
	private EventHandler handler;
	private TextView getCode;
	/**
	 * Length of the next countdown in milliseconds. Being static, it is shared by all instances:
	 * ticks lower it and onFinish puts it back to 60000, so a countdown started while another is
	 * running begins from the time left.
	 */
	private static long remainingTime = 60000;
	/**
	 * Cleared in onDestroy so that timer callbacks arriving after the screen is gone leave getCode
	 * untouched; they still keep remainingTime.
	 */
	private boolean isAlive = true;

	public RegisterController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText(currAct.getString(R.string.register));
		leftBack.setText(currAct.getString(R.string.return_));
		etNumber = (EditText) currAct.findViewById(R.id.et_phone_number);
		etCode = (EditText) currAct.findViewById(R.id.et_code);
		etNickname = (EditText) currAct.findViewById(R.id.et_nickname);
		etPassword = (EditText) currAct.findViewById(R.id.et_password);
		etRePassword = (EditText) currAct.findViewById(R.id.et_re_password);
		getCode = (TextView) currAct.findViewById(R.id.tv_get_code);
		initEventHandler();
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code:// 手机验证
			number = etNumber.getText().toString().trim();
			// The pattern takes 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits. For
			// example 13800000000 passes and 12800000000 does not.
			if (TextUtils.isEmpty(number)) {
				currAct.toast("请输入手机号");
			} else if (!number.matches("[1][3578]\\d{9}")) {// 验证格式
				currAct.toast("请输入正确的手机号");
			} else {
				// The timer starts before the code request is sent, so the button is locked while
				// the request is in flight.
				TimeCount time = new TimeCount(remainingTime, 1000);
				time.start();
				SMSSDK.getVerificationCode(Const.CN_PHONE_CODE, number);
			}
			break;
		case R.id.tv_protocol:
			currAct.startDataActivity(UserAgreementActivity.class);
			break;
		case R.id.tv_btn_register:
			checkInput();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first one that fails. Only when
	 * all pass does it show the loading dialog and submit the code; the result comes back through
	 * the event handler. number is not reread from the field here, so it stays null until a code
	 * has been requested, and then the empty check fails.
	 */
	private void checkInput() {
		String code = etCode.getText().toString().trim();
		nickname = etNickname.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		String rePassword = etRePassword.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			currAct.toast("请输入验证码");
		} else if (TextUtils.isEmpty(number)) {
			currAct.toast("请输入手机号");
		} else if (!number.matches("[1][3578]\\d{9}")) {// 验证格式
			currAct.toast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(nickname)) {
			currAct.toast("请输入昵称");
		} else if (TextUtils.isEmpty(password)) {
			currAct.toast("请输入密码");
		} else if (TextUtils.isEmpty(rePassword)) {
			currAct.toast("请重复输入密码");
		} else if (!password.equals(rePassword)) {
			currAct.toast("两次输入的密码不一致");
		} else {
			loadingDialog.show(R.string.loadding);
			SMSSDK.submitVerificationCode(Const.CN_PHONE_CODE, number, code);
		}
	}

	private void initEventHandler() {
		handler = new EventHandler() {
			@Override
			public void afterEvent(final int event, final int result,
					final Object data) {
				// The result is handled through runOnUiThread so that views and toasts are touched
				// on the UI thread.
				currAct.runOnUiThread(new Runnable() {

					public void run() {
						// Submit results go to afterSubmit whether they succeeded or not. For code
						// requests, only a completed result shows a toast, and data is then read
						// as a Boolean.
						if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
							// 请求提交手机验证码
							afterSubmit(result, data);
						} else if (result == SMSSDK.RESULT_COMPLETE) {
							if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
								boolean smart = (Boolean) data;
								if (smart) {
									currAct.toast("发送成功");
								} else {
									currAct.toast("发送成功");
								}
							}
						}
					}
				});
			}
		};
	}

	/**
	 * On a completed submit, data is read as a map whose "phone" entry is passed on to
	 * registration. Any other result dismisses the loading dialog and reports a wrong code. On
	 * success the dialog stays up until the register callback closes it.
	 */
	private void afterSubmit(int result, Object data) {
		currAct.runOnUiThread(new Runnable() {

			public void run() {
				if (result == SMSSDK.RESULT_COMPLETE) {
					HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
					String phone = (String) phoneMap.get("phone");
					submitRegisterInfo(phone);
				} else {
					if (loadingDialog != null) {
						loadingDialog.dissmis();
					}
					currAct.toast("验证码不正确");
				}
			}
		});
	}

	/**
	 * Sends the verified phone with the nickname and password taken in checkInput. msg[0] is read
	 * as a ResultVo on success and as a String on failure. A successful register finishes the
	 * screen, and every path dismisses the loading dialog.
	 */
	private void submitRegisterInfo(String phone) {
		ManagerFactory.getUserManager().register(phone, nickname, password,
				new ICallBack() {

					@Override
					public void onSuccess(Object... msg) {
						ResultVo resultVo = (ResultVo) msg[0];
						if (resultVo.success) {
							currAct.toast("注册成功");
							currAct.finishDataActivity();
						} else {
							currAct.toast(resultVo.resultMessage);
							CommLogger.d("-----register::"
									+ resultVo.resultMessage);
						}
						if (loadingDialog != null) {
							loadingDialog.dissmis();
						}
					}

					@Override
					public void onFailed(Object... msg) {
						CommLogger.d("-----register::" + msg[0]);
						currAct.toast((String) msg[0]);
						if (loadingDialog != null) {
							loadingDialog.dissmis();
						}
					}

				});
	}

	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the full minute for the next request and, if the screen still exists, makes
			// the button clickable again.
			remainingTime = 60000;
			if (isAlive) {
				getCode.setBackgroundResource(R.drawable.channel_btn_selected_shape);
				getCode.setText("获取验证码");
				getCode.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Keeps the time left so that a new timer starts from it. The label shows whole
			// seconds; for example, 42500 ms left shows 42.
			remainingTime = millisUntilFinished;
			if (isAlive) {
				getCode.setClickable(false);
				getCode.setBackgroundResource(R.drawable.gray_bg_shape);
				getCode.setText(millisUntilFinished / 1000 + "秒后重发");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the handler gets SMSSDK events only while the screen is in the
		// foreground.
		SMSSDK.registerEventHandler(handler);
	}

	@Override
	public void onPause() {
		super.onPause();
		SMSSDK.unregisterEventHandler(handler);
	}

	@Override
	protected void initEventListener() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isAlive = false;
	}
}
