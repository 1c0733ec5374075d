/*
 * Exercises the personal info screen and the editor screens it opens, for a freshly registered
 * user each time. Edits are checked in up to three places: the screen, the preference read through
 * CommUtils, and the server record fetched by serverUser. The name is also checked on the chat
 * server through chatNick. openInfo reaches the screen from the home tab as the app does. Offline
 * saves check that a failed request changes nothing and leaves the editor open.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.URLContainer;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.activity.HomeFragActivity;
import com.valmerix.app.activity.PersonalInfoActivity;
import com.valmerix.app.activity.PersonalNameActivity;
import com.valmerix.app.activity.PersonalNumberActivity;
import com.valmerix.app.activity.PersonalSignActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: personal info (stored profile, avatar pick/upload/preview, name, account number, gender, signature). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AppTestSupport {

	@Test
	public void showsStoredProfileAndSavesOnlyAChangedName() {
		registerAndLogin("原名");
		// Sign and gender are stored before the screen opens, so the screen must read them from
		// preferences.
		CommUtils.savePreference("userSign", "旧签名");
		CommUtils.savePreference("userGender", 1);
		String ease = CommUtils.getPreference("emchatName");
		// The chat login sets the current chat user. The callbacks stay empty because the wait
		// checks the current user instead.
		EMChatManager.getInstance().login(ease, CommUtils.getPreference("emchatPassword"), new EMCallBack() {
			public void onSuccess() { }
			public void onError(int code, String message) { }
			public void onProgress(int progress, String status) { }
		});
		waitFor(() -> ease.equals(EMChatManager.getInstance().getCurrentUser()));
		PersonalInfoActivity info = openInfo().get();
		assertEquals("原名", text(info, R.id.tv_personal_info_name));
		assertEquals(CommUtils.getPreference("ycNo"), text(info, R.id.tv_personal_info_id));
		assertEquals("旧签名", text(info, R.id.tv_personal_info_sign));
		// Gender 1 is shown as female, matching the gender test below.
		assertEquals("女", text(info, R.id.tv_personal_info_sex));

		PersonalNameActivity name = open(info, R.id.rl_personal_info_name, PersonalNameActivity.class);
		assertEquals("原名", text(name, R.id.et_personal_name));
		// Saving an unchanged name sends nothing and keeps the editor open.
		click(name, R.id.tv_right_text);
		serverUser(); // a save, had one been sent, would have been answered first
		assertFalse(name.isFinishing());
		type(name, R.id.et_personal_name, "新名");
		click(name, R.id.tv_right_text);
		waitFor(name::isFinishing);
		assertEquals("新名", CommUtils.getPreference("userName"));
		assertEquals("新名", serverUser().userName);
		// The chat nickname may follow the save only later, so it is waited for.
		waitFor(() -> "新名".equals(chatNick()));
	}

	@Test
	public void picksUploadsAndPreviewsTheAvatar() throws Exception {
		registerAndLogin("头像");
		ActivityController<PersonalInfoActivity> screen = openInfo();
		PersonalInfoActivity info = screen.get();
		click(info, R.id.rl_personal_info_picture);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The file holds only three bytes; the test needs a file to upload, not a picture.
		File file = File.createTempFile("head", ".png");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		// The pick result goes to the recreated activity, so handling it must not depend on the
		// instance that asked.
		info = screen.recreate().get(); // e.g. turned while the gallery was open
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The value before upload is kept so the wait can tell when the upload's address is
		// stored.
		String none = CommUtils.getPreference("userHeadImg");
		waitFor(() -> !none.equals(CommUtils.getPreference("userHeadImg")));
		String mine = CommUtils.getPreference("userHeadImg");
		assertEquals(mine, serverUser().userHeadImg);
		String[] token = new String[1];
		ManagerFactory.getUserManager().getUploadToken(new Answer(msg -> token[0] = (String) msg[1]));
		waitFor(() -> token[0] != null);
		// The upload token is fetched again and must appear in no log message.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(token[0])));

		click(info, R.id.ci_personal_info_picture);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		// Clicking the preview picture closes the preview.
		preview.findViewById(R.id.iv_picture_dialog).performClick();
		assertFalse(preview.isShowing());

		// another user's picture of the same file name gets its own address
		registerAndLogin("头像二");
		// A separate temp directory lets the second file share the first file's name.
		File same = new File(Files.createTempDirectory("other").toFile(), file.getName());
		Files.write(same.toPath(), new byte[] { 4, 5, 6 });
		PersonalInfoActivity other = openInfo().get();
		click(other, R.id.rl_personal_info_picture);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_album).performClick();
		shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(same)));
		waitFor(() -> !none.equals(CommUtils.getPreference("userHeadImg")));
		assertFalse(mine.equals(CommUtils.getPreference("userHeadImg")));
	}

	@Test
	public void accountNumberIsSetOnceAndATakenOneShowsTheServerMessage() {
		// The first user's account number is kept to try it as the second user's.
		String taken = registerAndLogin("先来").ycNo;
		registerAndLogin("后到");
		PersonalInfoActivity info = openInfo().get();
		PersonalNumberActivity number = open(info, R.id.rl_personal_info_id, PersonalNumberActivity.class);
		type(number, R.id.et_personal_number, taken);
		click(number, R.id.tv_right_text);
		waitForToast("该账号已被占用");
		assertFalse(number.isFinishing());
		// nanoTime keeps this number unique.
		String mine = "yc" + System.nanoTime();
		type(number, R.id.et_personal_number, mine);
		click(number, R.id.tv_right_text);
		waitFor(number::isFinishing);
		assertEquals(mine, CommUtils.getPreference("ycNo"));
		assertEquals(mine, serverUser().ycNo);
		// Once the number is set, its row opens no screen.
		click(info, R.id.rl_personal_info_id);
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void genderDialogSavesOneForFemaleAndZeroForMale() {
		registerAndLogin("性别");
		PersonalInfoActivity info = openInfo().get();
		int[] rows = { R.id.rl_personal_sex_female, R.id.rl_personal_sex_male };
		// gender counts down from 1 to 0, so rows[1 - gender] picks the female row and then the
		// male row.
		for (int gender = 1; gender >= 0; gender--) {
			click(info, R.id.rl_personal_info_sex);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(rows[1 - gender]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(gender, serverUser().userGender);
			assertEquals(gender, CommUtils.getPreferenceInt("userGender"));
			assertEquals(gender == 1 ? "女" : "男", text(info, R.id.tv_personal_info_sex));
		}
	}

	@Test
	public void signatureIsSavedAndShownOnReturn() {
		registerAndLogin("签名");
		String old = CommUtils.getPreference("userSign");
		ActivityController<PersonalInfoActivity> info = openInfo();
		PersonalSignActivity sign = open(info.get(), R.id.rl_personal_info_sign, PersonalSignActivity.class);
		type(sign, R.id.et_personal_sign, "新的签名");
		// The save runs offline so it fails; the editor must stay open and the stored sign keep
		// its old value.
		offline(() -> click(sign, R.id.tv_right_text));
		serverUser(); // the failed save has been answered first
		assertFalse(sign.isFinishing());
		assertEquals(old, CommUtils.getPreference("userSign"));
		click(sign, R.id.tv_right_text);
		waitFor(sign::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the info screen is what makes it show the new signature.
		info.pause().resume();
		assertEquals("新的签名", text(info.get(), R.id.tv_personal_info_sign));
		assertEquals("新的签名", serverUser().userSign);
	}

	/** The me tab's info row, as the app opens it. */
	private static ActivityController<PersonalInfoActivity> openInfo() {
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.ll_tab3);
		click(home, R.id.rl_my_info);
		Intent next = shadowOf(home).getNextStartedActivity();
		// The info row must start PersonalInfoActivity. The controller is returned so tests can
		// recreate, pause or resume it.
		assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PersonalInfoActivity.class, next).setup();
	}

	/** The stored user as the server now holds it; earlier requests are answered before this one. */
	private static UserInfoVo serverUser() {
		UserInfoVo[] user = new UserInfoVo[1];
		// The answer carries the user object in msg[1].
		ManagerFactory.getUserManager().getUserInfo(new Answer(msg -> user[0] = (UserInfoVo) msg[1]));
		waitFor(() -> user[0] != null);
		return user[0];
	}

	/** The stored user's nickname on the chat server (its login answer carries it). */
	private static String chatNick() {
		try {
			// Posts the stored chat name and password as JSON to the chat login path and reads
			// nick from the reply.
			HttpURLConnection conn = (HttpURLConnection) new URL(URLContainer.DOMAIN + "/chat/login").openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(new JSONObject().put("username", CommUtils.getPreference("emchatName"))
					.put("password", CommUtils.getPreference("emchatPassword")).toString().getBytes("UTF-8"));
			return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).getString("nick");
		} catch (Exception e) {
			// Any network or JSON failure fails the test as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}
}
