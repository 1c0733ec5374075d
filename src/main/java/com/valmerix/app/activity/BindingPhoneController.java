/*
 * Runs the phone-binding screen: checks the typed number, starts a resend countdown on the
 * get-code button and asks SMSSDK to text a verification code. SDK results come back through an
 * EventHandler that is registered in onResume and unregistered in onPause, so they reach the
 * screen only while it is resumed. A completed code submission goes through afterSubmit, which
 * takes the phone from the SDK result and passes it with nickname and password to the user
 * manager's register call. The commit button only shows a toast.
 */
package com.valmerix.app.activity;

import android.os.CountDownTimer;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingPhoneController extends AppController {
	
	/**
	 * Static, so shared by every instance. Ticks overwrite it, onFinish resets it to 60000 ms, and
	 * each new countdown starts from its current value. For example, a press after an earlier
	 * timer has written 25000 gives a 25-second countdown.
	 */
	private static long remainingTime = 60000;
	private EditText phoneNumber;
	private EditText code;
	private TextView getCode ;
	private TextView commit;
	/**
	 * Cleared in onDestroy so that timer callbacks stop touching the views.
	 */
	private boolean isAlive=true;
	
	private String nickname;
	private String password;
	private String number;
	
	private EventHandler handler;
	

	public BindingPhoneController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText("手机绑定");
		phoneNumber = (EditText) currAct.findViewById(R.id.et_binding_phone_number);
		code = (EditText) currAct.findViewById(R.id.et_binding_code);
		getCode = (TextView) currAct.findViewById(R.id.tv_binding_get_code);
		commit = (TextView) currAct.findViewById(R.id.tv_btn_binding_commit);
		initEventHandler();
	}
	
	/** * 手机号验证 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18, e.g. 13812345678.
		Pattern p = Pattern.compile("^(13[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	protected void initEventHandler() {
		handler = new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Handling is posted to the UI thread because it shows toasts and touches views;
				// any result other than RESULT_COMPLETE is dropped without feedback.
				currAct.runOnUiThread(new Runnable() {
					public void run() {
						if (result == SMSSDK.RESULT_COMPLETE) {
							if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 验证码已发送
								boolean smart = (Boolean) data;
								currAct.toast("发送成功");
							} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
								//对返回的完整数据进行操作 返回值执行函数
								afterSubmit(result, data);
							}
						} 
					}
				});
			}
		};
	}
	
	private void afterSubmit(final int result, final Object data) {
		// data is cast to a map and must carry the number under the key "phone"; any other type
		// throws ClassCastException.
		currAct.runOnUiThread(new Runnable() {
			public void run() {
				if (result == SMSSDK.RESULT_COMPLETE) {
					//得到返回值电话
					HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
					String phone = (String) phoneMap.get("phone");
					submitRegisterInfo(phone);
				} else {
					if(loadingDialog!=null){
						loadingDialog.dissmis();
					}
					currAct.toast("验证码不正确");
				}
			}
		});
	}

	private void submitRegisterInfo(String phone) {
		ManagerFactory.getUserManager().register(phone, nickname, password, new ICallBack() {
				@Override
				public void onSuccess(Object... msg) {
					// msg[0] is cast to ResultVo. On success the activity is closed through
					// finishDataActivity; otherwise the server message is shown as a toast and
					// logged.
					ResultVo resultVo = (ResultVo) msg[0];
					if(resultVo.success){
						currAct.toast("注册成功");
						currAct.finishDataActivity();
					}else{
						currAct.toast(resultVo.resultMessage);
						CommLogger.d("-----register::" + resultVo.resultMessage);
					}
					// The loading dialog, if present, is dismissed whether registration succeeds
					// or fails.
					if(loadingDialog!=null){
						loadingDialog.dissmis();
					}
				}
				@Override
				public void onFailed(Object... msg) {
					CommLogger.d("-----register::" + msg.toString());
					if(loadingDialog!=null){
						loadingDialog.dissmis();
					}
				}
			});
	}
	

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		
		switch (v.getId()) {
			case R.id.tv_binding_get_code:
			// Both checks must pass. This one allows only the 13, 15, 17 and 18 prefixes, while
			// isMobileNO also allows 14, so 14712345678 passes isMobileNO but still gets the error
			// toast.
			if (phoneNumber.getText().toString().matches("[1][3578]\\d{9}")) {
				if (isMobileNO(phoneNumber.getText().toString())) {
					// 调用倒计时内部类  启动倒计时---内部类
			        TimeCount time = new TimeCount(remainingTime, 1000);
			        time.start();
					number = phoneNumber.getText().toString();
					// 调用SDK发送短信验证，获取验证码
					SMSSDK.getVerificationCode(Const.CN_PHONE_CODE,number);//电话号码和国家代码
				} else {
					currAct.toast("请输入正确的手机号码");
				}
			}
			else {
				currAct.toast("请输入正确的手机号码");
			}
			break;
		case R.id.tv_btn_binding_commit:
			currAct.toast("宝宝，别按了，咱们现在还没搞好绑定哦，去发个剧吧。");
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the SDK holds the handler only while the
		// screen is resumed.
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
		isAlive=false;
	}
	
	class TimeCount extends CountDownTimer {
        //millisInFuture 毫秒  countDownInterval 间隔时间
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override   //计时完毕时触发
        public void onFinish() {
        	remainingTime = 60000;
        	if(isAlive) {
	        	getCode.setBackgroundResource(R.drawable.channel_btn_selected_shape);
	            getCode.setText("获取验证码");
	            getCode.setClickable(true);
        	}
        }
        @Override   //计时过程
        public void onTick(long millisUntilFinished) {
        	// After onDestroy the timer keeps running and keeps remainingTime, but views are no
        	// longer updated.
        	remainingTime = millisUntilFinished;
        	if(isAlive) {
	        	getCode.setClickable(false);//防止重复点击
	        	getCode.setBackgroundResource(R.drawable.gray_bg_shape);
	            // Shows whole seconds by integer division of the remaining milliseconds; for
	            // example, 59400 shows 59秒后重发.
	            getCode.setText(millisUntilFinished / 1000 + "秒后重发");
	        }
        }
    }
	

}
