/*
 * Robolectric tests that drive the account screens through their views against the server the base
 * class starts. Each activity a screen starts is taken from its shadow's next started intent and
 * built with that intent, so each step sees the extras the app sent. Steps that reach the server
 * are followed by waitForToast, which runs the main looper until the expected message shows. SMS
 * codes are read back from log lines, and the agreement page is fetched over HTTP.
 */
package com.valmerix.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.peldezo.common.util.CommUtils;
import com.peldezo.model.URLContainer;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.activity.ForgotPasswordActivity;
import com.valmerix.app.activity.HomeFragActivity;
import com.valmerix.app.activity.LoginActivity;
import com.valmerix.app.activity.RegisterActivity;
import com.valmerix.app.activity.UserAgreementActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2, 3 and 4: register with the user agreement, log in (phone and third party), forgot
 * password, each from the launcher without a stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	@Test
	public void registerThenLogIn() {
		LoginActivity login = openLogin();
		// This view on the login screen starts RegisterActivity, which open then checks and
		// builds.
		click(login, R.id.tv_right_text);
		ActivityController<RegisterActivity> screen = open(login, RegisterActivity.class);
		RegisterActivity reg = screen.get();
		String phone = newPhone();
		type(reg, R.id.et_phone_number, phone);
		click(reg, R.id.tv_get_code);
		// The countdown text shows that the code request went out, before the code is read from
		// the log.
		assertTrue(text(reg, R.id.tv_get_code).endsWith("秒后重发"));
		type(reg, R.id.et_code, smsCode(phone));
		type(reg, R.id.et_nickname, "新人");
		type(reg, R.id.et_password, "pass12");
		type(reg, R.id.et_re_password, "pass12");
		click(reg, R.id.tv_btn_register);
		waitForToast("注册成功");
		assertTrue(reg.isFinishing());
		// Takes the finished register screen through its lifecycle before the login screen is used
		// again.
		screen.pause().stop().destroy();
		logIn(login, phone, "pass12");
		waitForToast("登录成功");
		// Login stores the user's name in preferences, so the nickname typed at registration must
		// come back from the server.
		assertEquals("新人", CommUtils.getPreference("userName"));
	}

	@Test
	public void registerChecksAndTakenPhone() {
		// A phone that is already registered, used at the end to reach the duplicate check.
		String taken = registerAndLogin("老用户").userMobile;
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity reg = screen.get();
		click(reg, R.id.tv_get_code);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Rejected on the screen itself: the toast is read at once, with no wait for a server
		// answer.
		type(reg, R.id.et_phone_number, "12345678901");
		click(reg, R.id.tv_get_code);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_phone_number, taken);
		click(reg, R.id.tv_get_code);
		waitForToast("发送成功");
		type(reg, R.id.et_code, "0000");
		type(reg, R.id.et_nickname, "冒名");
		type(reg, R.id.et_password, "abc123");
		// Mismatched passwords are also refused at once, before the wrong code is ever sent.
		type(reg, R.id.et_re_password, "abc124");
		click(reg, R.id.tv_btn_register);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_re_password, "abc123");
		click(reg, R.id.tv_btn_register);
		waitForToast("验证码不正确");
		// After the server refuses the code, the loading dialog must be closed again.
		assertFalse(reg.loadingDialog.getDialog().isShowing());
		type(reg, R.id.et_code, smsCode(taken));
		click(reg, R.id.tv_btn_register);
		waitForToast("该手机号已注册");
		// A refused duplicate keeps the register screen open.
		assertFalse(reg.isFinishing());
		screen.pause();
	}

	@Test
	public void agreementPageLoadsInWebView() throws Exception {
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		click(screen.get(), R.id.tv_protocol);
		UserAgreementActivity page = open(screen.get(), UserAgreementActivity.class).get();
		WebView web = page.findViewById(R.id.webView);
		// The WebView load is asynchronous, so the test waits until a URL is recorded, then
		// fetches that URL itself and checks the page text.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(URLContainer.DOMAIN));
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, conn.getResponseCode());
		assertTrue(new String(conn.getInputStream().readAllBytes(), UTF_8).contains("用户协议"));
		screen.pause();
	}

	@Test
	public void logInWrongThenRightShowsTabs() {
		String phone = newPhone();
		UserInfoVo[] user = new UserInfoVo[1];
		ManagerFactory.getUserManager().register(phone, "登录者", "right1", new Answer(msg -> user[0] = (UserInfoVo) msg[1]));
		waitFor(() -> user[0] != null);
		LoginActivity login = openLogin();
		logIn(login, phone, "wrong1");
		waitForToast("密码错误");
		// A failed login must store no user id; -1 is the default passed here.
		assertEquals(-1, CommUtils.getPreferenceInt("userId", -1));
		logIn(login, phone, "right1");
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(user[0].userId, CommUtils.getPreferenceInt("userId", -1));
		assertEquals(user[0].easeUsername, CommUtils.getPreference("emchatName"));
		HomeFragActivity home = open(login, HomeFragActivity.class).get();
		// The home screen built from login's intent must have its controller set and show its
		// first tab label.
		assertNotNull(home.baseController);
		assertEquals("剧场", text(home, R.id.tv_tab1));
	}

	@Test
	public void thirdPartyLoginEndsInAuthError() {
		LoginActivity login = openLogin();
		// Each button is tried on its own; resetting the toast first makes sure each button
		// produces its own failure message.
		for (int id : new int[] { R.id.iv_login_qq, R.id.iv_login_weibo, R.id.iv_login_wechat }) {
			ShadowToast.reset();
			click(login, id);
			waitForToast("授权失败");
		}
		assertFalse(login.isFinishing());
	}

	@Test
	public void resetPasswordThenLogIn() {
		String phone = newPhone();
		boolean[] done = new boolean[1];
		ManagerFactory.getUserManager().register(phone, "健忘", "old111", new Answer(() -> done[0] = true));
		waitFor(() -> done[0]);
		LoginActivity login = openLogin();
		click(login, R.id.tv_forgot_password);
		ActivityController<ForgotPasswordActivity> screen = open(login, ForgotPasswordActivity.class);
		ForgotPasswordActivity act = screen.get();
		type(act, R.id.et_phone_number, phone);
		click(act, R.id.tv_get_code);
		// A wrong code goes first, so the later success shows that the logged code is required.
		type(act, R.id.et_code, "0000");
		type(act, R.id.et_password, "new222");
		click(act, R.id.tv_btn_commit);
		waitForToast("验证码不正确");
		type(act, R.id.et_code, smsCode(phone));
		click(act, R.id.tv_btn_commit);
		waitForToast("修改成功");
		assertTrue(act.isFinishing());
		screen.pause().stop().destroy();
		// The old password must now be refused and the new one accepted.
		logIn(login, phone, "old111");
		waitForToast("密码错误");
		logIn(login, phone, "new222");
		waitForToast("登录成功");
	}

	/** The login screen as the launcher opens it without a stored user. */
	private static LoginActivity openLogin() {
		// With no stored user, HomeFragActivity starts LoginActivity, which open builds from that
		// intent.
		return open(start(HomeFragActivity.class), LoginActivity.class).get();
	}

	/** Starts the activity that the given one started last, which must be of that class. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails the test when the last started activity is of another class.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	private static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.et_phone_number, phone);
		type(login, R.id.et_login_password, password);
		click(login, R.id.tv_btn_login);
	}

	/** The last code the SMS stand-in logged for the phone. */
	private static String smsCode(String phone) {
		String code = null;
		// Keeps the last SMSSDK log line that names the phone, so a resent code wins; the code is
		// the text after its final space, so a line ending in " 4821" yields "4821".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.contains(phone)) {
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		assertNotNull("no code for " + phone, code);
		return code;
	}
}
