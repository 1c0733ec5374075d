/*
 * Checks two shared dialogs on a bare Robolectric activity. LoadingDialog runs first in its plain
 * message mode and then, as the same instance, in progress mode with a close button. MessageDialog
 * is shown again for each of its three buttons, and each is clicked in turn. Both tests read the
 * dialog back through getDialog and find its views by layout id.
 */
package com.valmerix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.peldezo.common.view.dialog.LoadingDialog;
import com.peldezo.common.view.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: the common LoadingDialog (message, progress mode and its close button) and MessageDialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

	/**
	 * A plain Activity built through setup is enough to host the dialogs, so no app screen or
	 * login is involved.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void loadingDialogShowsMessageAndProgressModeCloseButtonCallsListener() {
		LoadingDialog loading = new LoadingDialog(act);
		loading.show("加载中...");
		Dialog dialog = loading.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals("加载中...", ((TextView) dialog.findViewById(R.id.loadingMessage)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.progressBarSeek).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.btnClose).getVisibility());
		loading.dissmis();
		assertFalse(dialog.isShowing());

		// A one-element array lets the lambda record the call, because a captured local must be
		// effectively final.
		boolean[] closed = new boolean[1];
		loading.setOnCloseListener(() -> closed[0] = true);
		// The dialog variable still holds the object from the first show, so progress mode is
		// expected to reopen that same Dialog after dissmis rather than build a new one.
		loading.openShowProgressMessage(R.string.app_name);
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBarSeek).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.progressBarLarge).getVisibility());
		View close = dialog.findViewById(R.id.btnClose);
		assertEquals(View.VISIBLE, close.getVisibility());
		// The click is only checked for calling the listener; whether the dialog closes is not
		// asserted.
		close.performClick();
		assertTrue(closed[0]);
	}

	@Test
	public void messageDialogButtonsDismissAndCallTheirListeners() {
		MessageDialog message = new MessageDialog(act);
		// calls[0] counts confirm callbacks and calls[1] counts cancel callbacks.
		int[] calls = new int[2];
		message.setOnConfirmListener(() -> calls[0]++);
		message.setOnCancelListener(() -> calls[1]++);
		// Row i is the running count after clicking buttons[i]. Confirm takes the first count to
		// 1, then the cancel button and the cancel icon both reach the cancel listener, taking the
		// second count to 1 and then 2.
		int[][] expected = { { 1, 0 }, { 1, 1 }, { 1, 2 } };
		int[] buttons = { R.id.btn_confirm, R.id.btn_cancel, R.id.iv_cancel };
		for (int i = 0; i < buttons.length; i++) {
			// The dialog is shown again on every pass, since each button click is expected to
			// dismiss it.
			message.show("确定退出吗？");
			Dialog dialog = message.getDialog();
			assertTrue(dialog.isShowing());
			assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.loadingMessage)).getText().toString());
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			assertArrayEquals(expected[i], calls);
		}
	}
}
