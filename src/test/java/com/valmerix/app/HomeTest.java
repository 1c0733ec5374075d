/*
 * Checks the home screen's tab bar and back-key handling after a fresh login. Tabs are switched by
 * clicking their layout ids. assertShown then compares all three icons, label colours and fragment
 * hidden flags against the one selected tab. The back test reads the private isExit field by
 * reflection, since the exit window shows nothing but a toast.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerix.app.activity.HomeFragActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 5: the home screen's three tabs and its back-twice-to-exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	private static final int[] ICONS = { R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3 };
	private static final int[] LABELS = { R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3 };

	@Test
	public void tabsSwitchWithTheirHighlightAndKeepTheirState() {
		registerAndLogin("页签");
		HomeFragActivity home = start(HomeFragActivity.class);
		LinearLayout columns = home.findViewById(R.id.ll_group_content);
		// The theater tab fills its column row later, so the first column is captured only once it
		// appears.
		waitFor(() -> columns.getChildCount() > 0);
		View firstColumn = columns.getChildAt(0);
		// The fragment list is taken before any switch, so the last checks can show that no
		// fragment was replaced.
		List<Fragment> fragments = home.getSupportFragmentManager().getFragments();

		click(home, R.id.ll_tab2);
		assertShown(home, fragments, 1);
		click(home, R.id.ll_tab3);
		assertShown(home, fragments, 2);
		click(home, R.id.ll_tab1);
		assertShown(home, fragments, 0);
		// the same fragments, and the theater's column row was not rebuilt
		assertEquals(fragments, home.getSupportFragmentManager().getFragments());
		assertSame(firstColumn, columns.getChildAt(0));
	}

	@Test
	public void firstBackPressToastsAndTheChanceEndsAfterTwoSeconds() {
		registerAndLogin("返回");
		HomeFragActivity home = start(HomeFragActivity.class);
		// only the first press: a second one within 2 s would call System.exit
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(ReflectionHelpers.<Boolean>getField(home, "isExit"));
		// isExit must clear by itself, and the activity is still not finishing, so a single press
		// does not exit.
		waitFor(() -> !ReflectionHelpers.<Boolean>getField(home, "isExit"));
		assertFalse(home.isFinishing());
	}

	private static void assertShown(HomeFragActivity home, List<Fragment> fragments, int tab) {
		// The selected tab has its icon selected, its label in 0xff0088ff and its fragment
		// visible; the other two show the reverse.
		for (int i = 0; i < 3; i++) {
			assertEquals(i == tab, home.findViewById(ICONS[i]).isSelected());
			assertEquals(i == tab, ((TextView) home.findViewById(LABELS[i])).getCurrentTextColor() == 0xff0088ff);
			assertEquals(i != tab, fragments.get(i).isHidden());
		}
	}
}
