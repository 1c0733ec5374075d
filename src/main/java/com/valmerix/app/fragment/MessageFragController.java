/*
 * Controller for the messages tab. refresh reloads groups and conversations on a background
 * thread, then posts MSG_REFRESH to mainHandler. processMainHandleMessage keeps the conversations
 * that have messages, sorts them by last message time, newest first, and hands the list to the
 * adapter. Tapping a row opens ChatActivity with the extras ChatController reads. Resuming the tab
 * and tapping its tab button both trigger refresh.
 */
package com.valmerix.app.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.activity.ChatActivity;
import com.valmerix.app.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Drives the messages tab: the user's conversations, newest first, each opening its chat. The
 * list is fetched again whenever the tab is resumed or tapped.
 */
public class MessageFragController extends AppController {

	private static final int MSG_REFRESH = 1;

	private ListView listView;
	private TextView none;
	private MessageListAdapter adapter;

	public MessageFragController(BaseFragmentActivity act, BaseFragment frag, View currFragView) {
		super(act, frag, currFragView);
	}

	@Override
	protected void initView() {
		listView = (ListView) currFragView.findViewById(R.id.lv_message);
		none = (TextView) currFragView.findViewById(R.id.tv_none);
		// The adapter gets mainHandler so it can post to this controller.
		adapter = new MessageListAdapter(currFragAct, mainHandler);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEventListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes adapter.data, the same sorted list the rows were drawn from, so
				// the tap opens the shown conversation.
				EMConversation conversation = adapter.data.get(position);
				boolean group = conversation.getType() == EMConversation.EMConversationType.GroupChat;
				Intent intent = new Intent(currFragAct, ChatActivity.class);
				// chatType 1 with "groupId", or 0 with "userId", matches the keys ChatController
				// reads.
				intent.putExtra("chatType", group ? 1 : 0);
				intent.putExtra(group ? "groupId" : "userId", conversation.getUserName());
				currFragAct.startDataActivity(intent);
			}
		});
	}

	private void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Loading runs off the main thread; the list is rebuilt only when MSG_REFRESH
				// arrives.
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				mainHandler.sendEmptyMessage(MSG_REFRESH);
			}
		}).start();
	}

	@Override
	public void processMainHandleMessage(Message msg) {
		super.processMainHandleMessage(msg);
		if (msg.what == MSG_REFRESH) {
			List<EMConversation> list = new ArrayList<EMConversation>();
			for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
				// Conversations with no messages are left out, and so cannot reach getLastMessage
				// in the sort.
				if (conversation.getMsgCount() > 0) {
					list.add(conversation);
				}
			}
			Collections.sort(list, new Comparator<EMConversation>() {
				@Override
				public int compare(EMConversation a, EMConversation b) {
					// b before a puts the newest first: last messages at times 200 and 100 sort as
					// 200, then 100.
					return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
				}
			});
			adapter.data = list;
			adapter.notifyDataSetChanged();
			// The empty-state text shows only when no conversation has messages.
			none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onViewClick(View v) {
		// Only the messages tab button triggers a reload; other clicks are ignored.
		if (v.getId() == R.id.ll_tab2) {
			refresh();
		}
	}
}
