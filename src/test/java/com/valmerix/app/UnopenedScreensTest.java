/*
 * Starts screens that nothing in the app opens, directly from their intents. Contacts is an
 * expandable list of five groups, with the user's launched dramas under group 0 and the dramas the
 * user joined under group 1. CreateHome checks name, then avatar, then description, and takes the
 * avatar from an album pick even across a recreate. Panel returns the typed text with result code
 * 7. TestActivity's button asks the server while a loading dialog shows and logs the answer.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.peldezo.model.vo.RoleInfoVo;
import com.valmerix.app.activity.ContactsActivity;
import com.valmerix.app.activity.CreateHomeActivity;
import com.valmerix.app.activity.PanelActivity;
import com.valmerix.app.activity.TestActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the screens nothing opens (Contacts, CreateHome, Panel, TestActivity), started from their intents. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest extends AppTestSupport {

	@Test
	@SuppressWarnings("unchecked")
	public void contactsListLaunchedAndJoinedDramasUnderTheFirstTwoGroups() {
		// The second user publishes a drama. The first user then publishes one and takes that
		// drama's first role through the user manager, so they have one drama launched and one
		// joined.
		registerAndLogin("联系乙");
		DramaVo other = publishDrama("乙发起的剧", "侍卫");
		registerAndLogin("联系甲");
		publishDrama("甲发起的剧", "将军");
		RoleInfoVo[] role = new RoleInfoVo[1];
		// The callback's second argument carries the drama's role list, and its first role is
		// kept.
		ManagerFactory.getUserManager().getDramaRoleList(other.dramaId,
				new Answer(msg -> role[0] = ((List<RoleInfoVo>) msg[1]).get(0)));
		waitFor(() -> role[0] != null);
		boolean[] played = new boolean[1];
		ManagerFactory.getUserManager().playRole(role[0].roleId, other.dramaId, new ArrayList<RoleAttributesVo>(),
				new Answer(() -> played[0] = true));
		waitFor(() -> played[0]);

		ContactsActivity act = start(ContactsActivity.class);
		ExpandableListView elv = (ExpandableListView) act.findViewById(R.id.elv);
		// The test waits until group 1 has children, which means the joined drama has loaded.
		waitFor(() -> elv.getExpandableListAdapter().getChildrenCount(1) > 0);
		// All five groups are expanded and laid out in a 480 by 3000 box so every header and child
		// row exists as a child view and can be read in order.
		for (int g = 0; g < 5; g++) {
			elv.expandGroup(g);
		}
		elv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		elv.layout(0, 0, 480, 3000);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < elv.getChildCount(); i++) {
			rows.add(((TextView) elv.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
		}
		// Group headers and their children interleave: group 0 holds the launched drama, group 1
		// the joined one, and the last three groups are empty.
		assertEquals(Arrays.asList("我的家族", "甲发起的剧", "我的剧群", "乙发起的剧", "角色好友", "我的好友", "我的仇人"), rows);

		click(act, R.id.tv_left_back);
		assertTrue(act.isFinishing());
	}

	@Test
	public void createHomeChecksNameThenPickedAvatarThenDescription() {
		ActivityController<CreateHomeActivity> screen = Robolectric.buildActivity(CreateHomeActivity.class).setup();
		CreateHomeActivity act = screen.get();
		assertEquals("创建", text(act, R.id.tv_right_text));
		click(act, R.id.tv_right_text);
		assertEquals("请输入家族名称", ShadowToast.getTextOfLatestToast());
		// A whitespace-only name is rejected the same way as an empty one.
		type(act, R.id.et_home_name, "  ");
		click(act, R.id.tv_right_text);
		assertEquals("请输入家族名称", ShadowToast.getTextOfLatestToast());
		type(act, R.id.et_home_name, "云家");
		click(act, R.id.tv_right_text);
		assertEquals("请选择家族头像", ShadowToast.getTextOfLatestToast());

		// the avatar comes through SelectImageDialog's album pick; a cancelled pick changes nothing
		click(act, R.id.iv_title_page);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_select_album).performClick();
		// Choosing the album dismisses the dialog and starts an ACTION_PICK for result. A
		// cancelled result leaves the avatar unset, so the avatar toast repeats.
		assertFalse(dialog.isShowing());
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(act).receiveResult(pick, Activity.RESULT_CANCELED, null);
		click(act, R.id.tv_right_text);
		assertEquals("请选择家族头像", ShadowToast.getTextOfLatestToast());
		act = screen.recreate().get(); // e.g. turned while the gallery was open
		type(act, R.id.et_home_name, "云家");
		// The OK result is delivered to the recreated activity, and it now counts as the avatar,
		// moving the check on to the description.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/home.png")));
		click(act, R.id.tv_right_text);
		assertEquals("请输入家族简介", ShadowToast.getTextOfLatestToast());

		type(act, R.id.et_home_desc, "一家人");
		// With every field filled, tapping create shows no toast at all.
		ShadowToast.reset();
		click(act, R.id.tv_right_text);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void panelReturnsTypedTextWithResultSeven() {
		PanelActivity act = start(PanelActivity.class);
		type(act, R.id.et_panel, "今晚开戏");
		assertEquals("发送", text(act, R.id.tv_right_text));
		click(act, R.id.tv_right_text);
		// Tapping the right text finishes the screen with result code 7 and the typed text in the
		// "msg" extra.
		assertEquals(7, shadowOf(act).getResultCode());
		assertEquals("今晚开戏", shadowOf(act).getResultIntent().getStringExtra("msg"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void testScreenButtonAsksServerLogsAnswerAndClosesLoading() {
		TestActivity act = start(TestActivity.class);
		Dialog loading = act.loadingDialog.getDialog();
		ShadowLog.clear();
		click(act, R.id.btn_5);
		// The loading dialog shown by the click is the one the activity already held, and it
		// closes once the server answers. The logged answer includes the "全部" column.
		assertSame(loading, ShadowDialog.getLatestDialog());
		waitFor(() -> !loading.isShowing());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("columnName='全部'")));
	}
}
