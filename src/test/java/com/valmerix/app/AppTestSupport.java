package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.URLContainer;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.peldezo.model.vo.RoleInfoVo;
import com.peldezo.model.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server runs in this JVM at the test_domain address, and
 * helpers wait for the app's asynchronous answers while the main looper runs.
 */
public abstract class AppTestSupport {

	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 10000000));

	@Before
	public void startServer() {
		StubServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A phone number no earlier test used. */
	public static String newPhone() {
		return String.format("138%08d", PHONES.incrementAndGet() % 100000000);
	}

	/** Registers a user through the app's UserManager and stores it as LoginController does. */
	public static UserInfoVo registerAndLogin(String name) {
		String phone = newPhone();
		UserInfoVo[] user = new UserInfoVo[1];
		ManagerFactory.getUserManager().register(phone, name, "secret1", new Answer(() -> { }));
		ManagerFactory.getUserManager().login(0, phone, "secret1", "", "", 0, "", new Answer(msg -> user[0] = (UserInfoVo) msg[1]));
		waitFor(() -> user[0] != null);
		storeUser(user[0]);
		return user[0];
	}

	/**
	 * Publishes a drama as the stored user through the app's UserManager (column 2, one attribute
	 * "角色名", one place per role) and returns it as the drama list sends it.
	 */
	public static DramaVo publishDrama(String name, String... roles) {
		DramaVo vo = new DramaVo();
		vo.userName = CommUtils.getPreference("userName");
		vo.dramaName = name;
		vo.dramaHeadImg = "http://images.drama.example/cover.png";
		vo.dramaReads = name + "的简介";
		vo.dramaRule = name + "的规则";
		vo.columnIdStr = "2";
		vo.easeUsername = CommUtils.getPreference("emchatName");
		vo.roleList = new ArrayList<RoleInfoVo>();
		for (String role : roles) {
			RoleInfoVo roleVo = new RoleInfoVo();
			roleVo.roleName = role;
			roleVo.roleCount = 1;
			roleVo.roleRemark = role + "的背景";
			vo.roleList.add(roleVo);
		}
		RoleAttributesVo attr = new RoleAttributesVo();
		attr.attrId = 1;
		attr.attrName = "角色名";
		vo.attrList = new ArrayList<RoleAttributesVo>(Collections.singletonList(attr));
		ManagerFactory.getUserManager().publishDrama(vo, new Answer(() -> { }));
		return findDrama(name);
	}

	/** The first drama whose name contains the text, as the asking (stored) user sees it. */
	@SuppressWarnings("unchecked")
	public static DramaVo findDrama(String name) {
		DramaVo[] found = new DramaVo[1];
		ManagerFactory.getUserManager().getDramaListByDramaName(name, 1,
				new Answer(msg -> found[0] = ((List<DramaVo>) msg[1]).get(0)));
		waitFor(() -> found[0] != null);
		return found[0];
	}

	public static void storeUser(UserInfoVo vo) {
		CommUtils.savePreference("userId", vo.userId);
		CommUtils.savePreference("userHeadImg", vo.userHeadImg);
		CommUtils.savePreference("userName", vo.userName);
		CommUtils.savePreference("userMobile", vo.userMobile);
		CommUtils.savePreference("userGender", vo.userGender);
		CommUtils.savePreference("userSign", vo.userSign);
		CommUtils.savePreference("emchatName", vo.easeUsername);
		CommUtils.savePreference("emchatPassword", vo.easePassword);
		CommUtils.savePreference("ycNo", vo.ycNo);
		CommUtils.savePreference("isUpdateYc", vo.isUpdateYc);
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks a view the way its layout's android:onClick="onViewClick" does. */
	public static void click(Activity act, int id) {
		View v = act.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and starts the activity that the click started, which must be of that class. */
	public static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		click(from, id);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Lays the list out with its last row in view and reports the scroll as stopped, as a fling to the bottom does. */
	public static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the step with the server out of reach: the requests it makes fail as a lost connection does. */
	public static void offline(Runnable step) {
		String domain = URLContainer.DOMAIN;
		URLContainer.DOMAIN = "http://127.0.0.1:1";
		try {
			step.run();
		} finally {
			URLContainer.DOMAIN = domain;
		}
	}

	public static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	public static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** ICallBack that fails the test on a failed request or a refused answer. */
	public static class Answer implements ICallBack {
		private final java.util.function.Consumer<Object[]> onSuccess;

		public Answer(Runnable onSuccess) {
			this(msg -> onSuccess.run());
		}

		public Answer(java.util.function.Consumer<Object[]> onSuccess) {
			this.onSuccess = onSuccess;
		}

		@Override
		public void onSuccess(Object... param) {
			ResultVo resultVo = (ResultVo) param[0];
			assertTrue(resultVo.resultMessage, resultVo.success);
			onSuccess.accept(param);
		}

		@Override
		public void onFailed(Object... param) {
			throw new AssertionError("request failed: " + param[0]);
		}
	}
}
