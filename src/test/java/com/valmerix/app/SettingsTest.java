/*
 * Covers the settings screens reached from the home screen's third tab. openSettings registers and
 * logs in, switches to that tab and opens settings, and openBinding goes one screen further to
 * account binding. The tests check the phone screen's number validation, SMS send and countdown,
 * the error toast from each third-party button, feedback that needs text before it closes, and the
 * About screen's version label.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valmerix.app.activity.AboutUsActivity;
import com.valmerix.app.activity.BindingPhoneActivity;
import com.valmerix.app.activity.FeedbackActivity;
import com.valmerix.app.activity.HomeFragActivity;
import com.valmerix.app.activity.SettingsBindlingActivity;
import com.valmerix.app.activity.WoSettingsActivity;

import java.time.Duration;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: settings (account binding with the phone screen's SMS countdown, third-party binding, feedback, about us). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

	@Test
	public void phoneBindingRequestsACodeAndCountsDown() {
		BindingPhoneActivity phone = open(openBinding(), R.id.btn_settings_binding_phone, BindingPhoneActivity.class);
		// An eleven-digit number is still rejected, so the phone check is more than a length test;
		// newPhone() supplies one that passes.
		type(phone, R.id.et_binding_phone_number, "12345678901");
		click(phone, R.id.tv_binding_get_code);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		String number = newPhone();
		type(phone, R.id.et_binding_phone_number, number);
		click(phone, R.id.tv_binding_get_code);
		waitForToast("发送成功");
		// The send is confirmed from the last SMSSDK log entry, which must contain the typed
		// number.
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
		assertTrue(sms.get(sms.size() - 1).msg.contains(number));
		// Advancing the main looper three seconds lets the countdown tick. The label then shows a
		// value in the fifties, and the button stays unclickable until the countdown ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(text(phone, R.id.tv_binding_get_code).matches("5\\d秒后重发"));
		assertFalse(phone.findViewById(R.id.tv_binding_get_code).isClickable());
		click(phone, R.id.tv_btn_binding_commit);
		assertEquals("宝宝，别按了，咱们现在还没搞好绑定哦，去发个剧吧。", ShadowToast.getTextOfLatestToast());
		// paused as on leaving the screen, so its SMS handler does not answer later tests' codes
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(phone);
	}

	@Test
	public void thirdPartyBindingEndsInTheErrorToast() {
		SettingsBindlingActivity binding = openBinding();
		for (int id : new int[] { R.id.btn_settings_binding_qq, R.id.btn_settings_binding_wechat, R.id.btn_settings_binding_sina }) {
			// Toasts are reset on each pass so the wait matches this button's error toast, not the
			// one left by the previous button.
			ShadowToast.reset();
			click(binding, id);
			waitForToast(binding.getString(R.string.auth_error));
		}
	}

	@Test
	public void feedbackNeedsTextThenCloses() {
		FeedbackActivity feedback = open(openSettings(), R.id.rl_settings_feedback, FeedbackActivity.class);
		click(feedback, R.id.btn_feedback_submit);
		assertEquals("您还没有输入内容哦！", ShadowToast.getTextOfLatestToast());
		// The empty submit leaves the screen open; only the submit with text finishes it.
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.et_feedback_content, "很好玩");
		click(feedback, R.id.btn_feedback_submit);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutUsShowsTheManifestVersion() {
		AboutUsActivity about = open(openSettings(), R.id.rl_settings_about, AboutUsActivity.class);
		assertEquals("关于我们", text(about, R.id.tv_title));
		assertEquals("版本：1.0", text(about, R.id.tv_version_name));
	}

	/** Logged in, the me tab's settings row. */
	private static WoSettingsActivity openSettings() {
		registerAndLogin("设置");
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.ll_tab3);
		WoSettingsActivity settings = open(home, R.id.rl_my_settings, WoSettingsActivity.class);
		assertEquals("设置", text(settings, R.id.tv_title));
		return settings;
	}

	private static SettingsBindlingActivity openBinding() {
		return open(openSettings(), R.id.rl_settings_binding, SettingsBindlingActivity.class);
	}
}
