// Stand-in for the SMSSDK (the SMS service is not available here): a local SMS gateway that makes
// a random 4-digit code per phone, "delivers" it to the log (tag SMSSDK, the code is the last
// word) and checks it on submit.
package cn.smssdk;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();
	/** Reports go out in order on one background thread. */
	private static final ExecutorService reporter = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "SMSSDK");
		t.setDaemon(true);
		return t;
	});

	public static void registerEventHandler(EventHandler handler) {
		if (handler != null) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		if (handler != null) {
			handlers.remove(handler);
		}
	}

	/** Sends a new code to the phone; reports RESULT_COMPLETE with Boolean.FALSE (not smart-verified). */
	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (codes) {
			codes.put(phone, code);
		}
		Log.i("SMSSDK", "短信验证码 +" + country + " " + phone + " : " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	/**
	 * Checks the code last sent to the phone. A match (used once) reports RESULT_COMPLETE with a
	 * HashMap holding "phone" and "country"; otherwise RESULT_ERROR with a Throwable.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		boolean good;
		synchronized (codes) {
			good = code != null && code.equals(codes.get(phone));
			if (good) {
				codes.remove(phone);
			}
		}
		if (good) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("phone", phone);
			data.put("country", country);
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
		}
	}

	private static void report(final int event, final int result, final Object data) {
		reporter.execute(() -> {
			for (EventHandler h : handlers) {
				h.afterEvent(event, result, data);
			}
		});
	}
}
