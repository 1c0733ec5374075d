/*
 * Checks the app's start. The application sets URLContainer.DOMAIN to a local test server. With no
 * stored user, HomeFragActivity starts LoginActivity and finishes itself. With a logged-in user,
 * it shows three tabs with the first one selected, holds three fragments, and a positive userId is
 * in preferences.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldezo.common.util.CommUtils;
import com.peldezo.model.URLContainer;
import com.valmerix.app.activity.HomeFragActivity;
import com.valmerix.app.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the start. The application points the app at test_domain; the launcher opens the login
 * screen without a stored user and the three tabs with one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void withoutUserOpensLogin() {
		assertEquals("http://127.0.0.1:8093", URLContainer.DOMAIN);
		HomeFragActivity home = start(HomeFragActivity.class);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
		LoginActivity login = start(LoginActivity.class, next);
		assertEquals("登录", text(login, R.id.tv_title));
	}

	@Test
	public void withUserShowsThreeTabs() {
		registerAndLogin("启动");
		HomeFragActivity home = start(HomeFragActivity.class);
		assertNotNull(home.baseController);
		assertEquals("剧场", text(home, R.id.tv_tab1));
		assertEquals("消息", text(home, R.id.tv_tab2));
		assertEquals("地盘", text(home, R.id.tv_tab3));
		assertTrue(home.findViewById(R.id.iv_tab1).isSelected());
		assertEquals(3, home.getSupportFragmentManager().getFragments().size());
		// -1 is the default read when no userId is stored, so a positive value means the login
		// wrote one.
		assertTrue(CommUtils.getPreferenceInt("userId", -1) > 0);
	}
}
