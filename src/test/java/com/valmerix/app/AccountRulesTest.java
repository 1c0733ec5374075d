package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldezo.common.manager.ICallBack;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.manager.UserManager;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.UserInfoVo;

import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 2 and 3, the server's rules behind them: a mobile registers once, and login checks the md5
 * password the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AppTestSupport {

	@Test
	public void mobileIsUniqueAndPasswordIsChecked() {
		String phone = newPhone();
		assertTrue(answer((m, cb) -> m.register(phone, "甲", "first1", cb)).success);
		ResultVo again = answer((m, cb) -> m.register(phone, "乙", "second2", cb));
		assertFalse(again.success);
		assertEquals("该手机号已注册", again.resultMessage);
		ResultVo wrong = answer((m, cb) -> m.login(0, phone, "second2", "", "", 0, "", cb));
		assertFalse(wrong.success);
		assertEquals("密码错误", wrong.resultMessage);
		assertTrue(answer((m, cb) -> m.login(0, phone, "first1", "", "", 0, "", cb)).success);
		assertEquals("甲", ((UserInfoVo) last[1]).userName);
	}

	private static Object[] last;

	/** Runs one UserManager call and waits for its answer (a failed request fails the test). */
	private static ResultVo answer(BiConsumer<UserManager, ICallBack> call) {
		last = null;
		call.accept(ManagerFactory.getUserManager(), new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				last = msg;
			}

			@Override
			public void onFailed(Object... msg) {
				throw new AssertionError("request failed: " + msg[0]);
			}
		});
		waitFor(() -> last != null);
		return (ResultVo) last[0];
	}
}
