/*
 * Robolectric tests of role taking, group chat, drama reading and the messages tab, run against
 * the server started by the base class and the EaseMob chat client. Users, dramas and roles are
 * set up through UserManager calls, then the screens are driven by clicks. The app acts as
 * whichever user storeUser last wrote to preferences, so playAs, storeUser and chatLogin switch
 * identity, and the order of these calls decides who each request comes from. Delivered chat
 * messages are checked by logging the client in as the receiver and reloading conversations until
 * the message is there.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.TextMessageBody;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ChatHistoryVo;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.activity.ChatActivity;
import com.valmerix.app.activity.DramaActivity;
import com.valmerix.app.activity.DramaNumberActivity;
import com.valmerix.app.activity.DramaReadActivity;
import com.valmerix.app.activity.GroupInfoActivity;
import com.valmerix.app.activity.GroupMembersActivity;
import com.valmerix.app.activity.HomeFragActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 10-13: take a role, main and water group chats with group info, reading a drama, the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

	@Test
	public void publisherTakesRoleDirectly() {
		chatLogin(registerAndLogin("发布者"));
		DramaActivity act = openDrama(publishDrama("直取" + newPhone(), "甲", "乙"));
		Dialog dialog = openRoleDialog(act);
		// Two published roles, so the spinner offers both; the one attribute shows its name as the
		// label.
		assertEquals(2, ((Spinner) dialog.findViewById(R.id.sp_role)).getAdapter().getCount());
		assertEquals("角色名", text(dialog, R.id.tv_attr_name));
		addRole(dialog, 1, "小乙");
		waitForToast("角色创建成功");
		GridView grid = (GridView) act.findViewById(R.id.gv_drama_roles);
		// One taken role plus the trailing add cell makes two children, with the taken role first.
		waitFor(() -> grid.getChildCount() == 2);
		assertEquals("乙", text(grid.getChildAt(0), R.id.tv_role));
		// Tapping add again after taking a role is refused.
		tapAddRole(act);
		waitForToast("已参演");
	}

	/** Once an earlier role is full, the dialog's first offer is the next role, and that one is taken. */
	@Test
	public void offeredRoleIsTheOneTaken() {
		UserInfoVo pub = registerAndLogin("发布者");
		DramaVo drama = publishDrama("满角" + newPhone(), "甲", "乙");
		// Another user fills role 0, which has one place, so the publisher's dialog must select
		// role 1 first.
		playAs(registerAndLogin("先来者"), drama, 0);
		chatLogin(pub);
		Dialog dialog = openRoleDialog(openDrama(findDrama(drama.dramaName)));
		assertEquals("乙", ((Spinner) dialog.findViewById(R.id.sp_role)).getSelectedItem());
		addRole(dialog, 0, "小乙");
		waitForToast("角色创建成功");
		// Index 1 is the publisher's entry, after the first player's entry at 0.
		assertEquals("乙", findDrama(drama.dramaName).playRoleList.get(1).dramaRoleName);
	}

	@Test
	public void fullRoleIsRefused() {
		UserInfoVo pub = registerAndLogin("发布者");
		chatLogin(pub);
		DramaVo drama = publishDrama("抢角" + newPhone(), "甲");
		// The dialog is opened while the role is still free; the other user takes it before 创建 is
		// tapped.
		Dialog dialog = openRoleDialog(openDrama(drama));
		playAs(registerAndLogin("抢先者"), drama, 0);
		// Switches the stored user back, so the dialog's request is sent as the publisher.
		storeUser(pub);
		addRole(dialog, 0, "小甲");
		waitForToast("该角色已满");
		// with no free role left the dialog offers none, and 创建 takes none
		Dialog none = openRoleDialog(openDrama(findDrama(drama.dramaName)));
		assertEquals(0, ((Spinner) none.findViewById(R.id.sp_role)).getAdapter().getCount());
		addRole(none, 0, "小甲");
		// With nothing to select, tapping 创建 sends nothing and the dialog stays up.
		assertTrue(none.isShowing());
	}

	@Test
	public void applicantTakesRoleThroughChatWithPublisher() {
		UserInfoVo pub = registerAndLogin("发布者");
		DramaVo drama = publishDrama("申请" + newPhone(), "甲");
		UserInfoVo applicant = registerAndLogin("申请者");
		chatLogin(applicant);
		DramaActivity act = openDrama(findDrama(drama.dramaName));
		// For a non-publisher, 创建 does not take the role at once; it opens a single chat with the
		// publisher and closes the drama screen.
		addRole(openRoleDialog(act), 0, "小甲");
		Intent next = shadowOf(act).getNextStartedActivity();
		assertTrue(act.isFinishing());
		assertEquals(0, next.getIntExtra("chatType", -1));
		assertEquals(pub.easeUsername, next.getStringExtra("userId"));
		ChatActivity chat = start(ChatActivity.class, next);
		// The application is filled into the input, and sending it is the step that makes the role
		// taken.
		assertEquals("@发布者 我申请扮演：甲\n角色名：小甲\n", text(chat, R.id.et_chat_input));
		click(chat, R.id.tv_chat_send);
		waitForToast("角色创建成功");
		assertEquals(1, findDrama(drama.dramaName).isPlayed);
		// The publisher's client must hold the application in the conversation with the
		// applicant's chat name.
		assertTrue(lastTextSeenBy(pub, applicant.easeUsername).contains("我申请扮演：甲"));
	}

	/** The main group is closed to others; a player's lines become the drama's records, read with word counts. */
	@SuppressWarnings("unchecked")
	@Test
	public void mainGroupChatIsSavedAndRead() {
		registerAndLogin("发布者");
		DramaVo drama = publishDrama("主群" + newPhone(), "甲");
		chatLogin(registerAndLogin("路人"));
		DramaActivity act = openDrama(findDrama(drama.dramaName));
		click(act, R.id.tv_drama_chat);
		// A user without a role is refused the main group, and no screen is started.
		waitForToast("还未扮演角色");
		assertNull(shadowOf(act).getNextStartedActivity());

		UserInfoVo player = registerAndLogin("演员");
		playAs(player, drama, 0);
		chatLogin(player);
		act = openDrama(findDrama(drama.dramaName));
		click(act, R.id.tv_right_text);
		Intent readIntent = shadowOf(act).getNextStartedActivity();
		// Before any chat, reading shows the empty state; startAndWait waits for tv_none to become
		// visible.
		assertEquals("暂时没有消息", text(startAndWait(DramaReadActivity.class, readIntent), R.id.tv_none));
		click(act, R.id.tv_drama_chat);
		ChatActivity chat = start(ChatActivity.class, shadowOf(act).getNextStartedActivity());
		assertEquals(drama.dramaName + "主群", text(chat, R.id.tv_title));
		// Waits for the chat screen's logged answer naming this player, so that lookup has
		// finished before the line is sent.
		waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("获取角色名和角色昵称返回数据") && l.msg.contains("演员")));
		type(chat, R.id.et_chat_input, "大家好呀");
		click(chat, R.id.tv_chat_send);
		List<ChatHistoryVo> records = new ArrayList<ChatHistoryVo>();
		// Polls until the sent line is saved; each poll issues a new request whose answer replaces
		// the list.
		waitFor(() -> {
			ManagerFactory.getUserManager().getMainGroupRecord(drama.dramaId, 1, new Answer(msg -> {
				records.clear();
				records.addAll((List<ChatHistoryVo>) msg[1]);
			}));
			return records.size() == 1;
		});
		assertEquals("甲", records.get(0).roleName);
		assertEquals("演员", records.get(0).playUsername);

		DramaReadActivity read = start(DramaReadActivity.class, readIntent);
		ListView lv = (ListView) read.findViewById(R.id.lv_drama);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("大家好呀", text(lv.getAdapter().getView(0, null, lv), R.id.tv_content));
		click(read, R.id.tv_write_review);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_review)).setText("好看");
		// Publishing from the latest dialog, the review dialog the click opened, sends the
		// comment.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_publish).performClick();
		waitForToast("评论成功");
		click(read, R.id.iv_like);
		waitForToast("收藏成功");
		click(read, R.id.iv_share);
		// Sharing is checked only by a log line under the OnekeyShare tag.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "OnekeyShare".equals(l.tag)));
		assertEquals(View.VISIBLE, read.findViewById(R.id.tv_right_text).getVisibility());
		// The right text view is visible on this drama's read screen and leads to the word counts.
		click(read, R.id.tv_right_text);
		DramaNumberActivity number = start(DramaNumberActivity.class, shadowOf(read).getNextStartedActivity());
		ListView counts = (ListView) number.findViewById(R.id.lv_creat);
		waitFor(() -> counts.getAdapter() != null);
		// The one four-character line gives 4 on both sides of the count.
		assertEquals("4/4字", text(counts.getAdapter().getView(0, null, counts), R.id.tv_count));

		// more than one page of records: the rest is read by scrolling to the end
		for (int i = 2; i <= 11; i++) {
			boolean[] saved = new boolean[1];
			// Ten more lines make 11 records, one more than the first page shows.
			ManagerFactory.getUserManager().saveMainGroupRecord(drama.dramaId, "甲", "演员", "第" + i + "句", new Answer(() -> saved[0] = true));
			waitFor(() -> saved[0]);
		}
		DramaReadActivity whole = start(DramaReadActivity.class, readIntent);
		ListView all = (ListView) whole.findViewById(R.id.lv_drama);
		// The first page holds 10 of the 11 records.
		waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 10);
		offline(() -> scrollToEnd(all)); // a page that fails is asked for again
		findDrama(drama.dramaName); // answered after the failed page
		// Scrolling to the end again with the server reachable asks for the page again and adds
		// the 11th record.
		scrollToEnd(all);
		waitFor(() -> all.getAdapter().getCount() == 11);
		assertEquals("第11句", text(all.getAdapter().getView(10, null, all), R.id.tv_content));
	}

	/** A non-publisher joins the water group and chats; group info shows it and leads to members and chat. */
	@Test
	public void waterGroupJoinChatAndInfo() {
		UserInfoVo pub = registerAndLogin("发布者");
		DramaVo drama = publishDrama("水群" + newPhone(), "甲");
		UserInfoVo guest = registerAndLogin("游客");
		chatLogin(guest);
		DramaActivity act = openDrama(findDrama(drama.dramaName));
		click(act, R.id.tv_water_chat);
		Intent[] started = new Intent[1];
		// Joining the group is asynchronous, so the started intent is polled for.
		waitFor(() -> (started[0] = shadowOf(act).getNextStartedActivity()) != null);
		Intent next = started[0];
		assertEquals(drama.minorGroupNo, next.getStringExtra("groupId"));
		// The chat client must now list the drama's water group among its groups.
		assertTrue(EMGroupManager.getInstance().getAllGroups().stream().anyMatch(g -> g.getGroupId().equals(drama.minorGroupNo)));
		ChatActivity chat = start(ChatActivity.class, next);
		type(chat, R.id.et_chat_input, "路过");
		click(chat, R.id.tv_chat_send);

		click(chat, R.id.iv_right_icon);
		GroupInfoActivity info = start(GroupInfoActivity.class, shadowOf(chat).getNextStartedActivity());
		assertEquals("[" + drama.dramaName + "]水群", text(info, R.id.tv_group_name));
		// Publisher and guest are the two members, listed publisher first.
		assertEquals("2人", text(info, R.id.tv_members));
		assertEquals(drama.minorGroupNo, text(info, R.id.tv_group_no));
		click(info, R.id.iv_right_icon);
		ListView members = start(GroupMembersActivity.class, shadowOf(info).getNextStartedActivity()).findViewById(R.id.lv_group_members);
		assertEquals(2, members.getAdapter().getCount());
		assertEquals(pub.easeUsername, members.getAdapter().getItem(0));
		assertEquals(guest.easeUsername, members.getAdapter().getItem(1));
		click(info, R.id.tv_chat_group);
		assertEquals(drama.minorGroupNo, shadowOf(info).getNextStartedActivity().getStringExtra("groupId"));

		// The publisher's client must hold the guest's line in the water group's conversation.
		assertEquals("路过", lastTextSeenBy(pub, drama.minorGroupNo));
	}

	/** The messages tab lists a conversation with its last message and unread count, reset once it is opened. */
	@Test
	public void messagesTabOpensChatAndResetsUnread() {
		UserInfoVo pub = registerAndLogin("收信人");
		UserInfoVo sender = registerAndLogin("寄信人");
		chatLogin(sender);
		ChatActivity chat = start(ChatActivity.class,
				new Intent().putExtra("chatType", 0).putExtra("userId", pub.easeUsername));
		type(chat, R.id.et_chat_input, "你好");
		click(chat, R.id.tv_chat_send);
		assertEquals("你好", lastTextSeenBy(pub, sender.easeUsername));
		ActivityController<HomeFragActivity> home = Robolectric.buildActivity(HomeFragActivity.class).setup();
		click(home.get(), R.id.ll_tab2);
		ListView lv = (ListView) home.get().findViewById(R.id.lv_message);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(sender.easeUsername, text(row, R.id.tv_chat_name));
		assertEquals("你好", text(row, R.id.tv_role_chat_msg));
		// The one message from the sender is still unread.
		assertEquals("1", text(row, R.id.tv_unread_number));
		lv.performItemClick(row, 0, 0);
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(sender.easeUsername, next.getStringExtra("userId"));
		// Home is paused while the opened chat starts and is resumed after it, and then the row's
		// unread badge must be hidden.
		home.pause();
		start(ChatActivity.class, next);
		home.resume();
		waitFor(() -> lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_unread_number).getVisibility() != View.VISIBLE);
	}

	private static DramaActivity openDrama(DramaVo drama) {
		return start(DramaActivity.class, new Intent().putExtra("DRAMAVO", drama));
	}

	private static <T extends Activity> T startAndWait(Class<T> cls, Intent intent) {
		T act = start(cls, intent);
		waitFor(() -> act.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
		return act;
	}

	/** Taps the roles grid's last cell, the add-role cell. */
	private static void tapAddRole(DramaActivity act) {
		GridView grid = (GridView) act.findViewById(R.id.gv_drama_roles);
		// Waits until the adapter is set and every cell is laid out as a child, so the last child
		// is the last cell.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getChildAt(last), last, 0);
	}

	private static Dialog openRoleDialog(DramaActivity act) {
		// Remembers the latest dialog, so a dialog left over from earlier is not taken for the new
		// one.
		Dialog before = ShadowDialog.getLatestDialog();
		tapAddRole(act);
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.sp_role) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Picks the offered role at position, fills every attribute with value and taps 创建. */
	private static void addRole(Dialog dialog, int position, String value) {
		((Spinner) dialog.findViewById(R.id.sp_role)).setSelection(position);
		LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.ll_content);
		// Row 0 is skipped; attribute fields are filled from row 1 on.
		for (int i = 1; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i).findViewById(R.id.et_attr_value)).setText(value);
		}
		dialog.findViewById(R.id.tv_add).performClick();
	}

	/** The user takes the drama's role at index through the app's UserManager. */
	private static void playAs(UserInfoVo user, DramaVo drama, int index) {
		// Stores the user so playRole is sent as that user; callers must store or log in the next
		// user again afterwards.
		storeUser(user);
		RoleAttributesVo attr = new RoleAttributesVo();
		attr.attrId = 1;
		attr.attrName = "角色名";
		// Fills the one attribute that publishDrama creates (id 1) with the user's name.
		attr.attrValue = user.userName;
		boolean[] done = new boolean[1];
		List<RoleAttributesVo> attrs = new ArrayList<RoleAttributesVo>();
		attrs.add(attr);
		ManagerFactory.getUserManager().playRole(drama.roleList.get(index).roleId, drama.dramaId, attrs, new Answer(() -> done[0] = true));
		waitFor(() -> done[0]);
	}

	private static void chatLogin(UserInfoVo u) {
		storeUser(u);
		String[] result = new String[1];
		// result stays null until the callback; an empty string marks success, otherwise it holds
		// the error text, which the assertion then shows.
		EMChatManager.getInstance().login(u.easeUsername, u.easePassword, new EMCallBack() {
			public void onSuccess() {
				result[0] = "";
			}

			public void onError(int code, String error) {
				result[0] = error;
			}

			public void onProgress(int progress, String status) {
			}
		});
		waitFor(() -> result[0] != null);
		assertEquals("", result[0]);
	}

	/** Logs the chat client in as user and fetches until the conversation has a message; returns its last text. */
	private static String lastTextSeenBy(UserInfoVo user, String conversationId) {
		chatLogin(user);
		// The conversation is taken once, and each poll reloads all conversations so newly arrived
		// messages are counted in it.
		EMConversation c = EMChatManager.getInstance().getConversation(conversationId);
		waitFor(() -> {
			EMChatManager.getInstance().loadAllConversations();
			return c.getMsgCount() > 0;
		});
		// Assumes the last message has a text body.
		return ((TextMessageBody) c.getLastMessage().getBody()).getMessage();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
