/*
 * Runs a chat screen on top of the Easemob client, chosen from the intent extras read in initView.
 * The message list is a view over the conversation, redrawn by showMessages after each send and
 * after each background reload. While resumed, poll reloads conversations every five seconds
 * through mainHandler; onPause stops it. Sending picks one follow-up: a pending role application
 * calls playRole, otherwise a drama main group with known roleInfo saves the line as a record.
 */
package com.valmerix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One-to-one chat (chatType 0, extra "userId") or group chat (chatType 1, extra "groupId"). A chat
 * opened with "prepareMessage" (publisher name, role name, attribute lines) carries a role
 * application: sending it takes the role stored by DramaController. Lines sent in a drama's main
 * group are also saved as the drama's records under the sender's role and player name.
 */
public class ChatController extends AppController {

	private static final int MSG_REFRESH = 1;
	/**
	 * Milliseconds between background reloads while the screen is resumed.
	 */
	private static final long REFRESH_INTERVAL = 5000;

	private int chatType;
	private String toChatUsername;
	private String[] prepareMessage;
	private EMConversation conversation;
	private ListView listView;
	private EditText input;
	private MessageAdapter adapter;
	/** [dramaId, roleName, playUsername] when this is the main group of a drama the user is in */
	private String[] roleInfo;
	/**
	 * Set in onResume and cleared in onPause; poll checks it so a run that slips past
	 * removeCallbacks neither refreshes nor reschedules.
	 */
	private boolean resumed;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (resumed) {
				refresh();
				mainHandler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	public ChatController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent = currAct.getIntent();
		// A missing extra gives 0, so the screen opens as one-to-one chat.
		chatType = intent.getIntExtra("chatType", 0);
		toChatUsername = intent.getStringExtra(chatType == 1 ? "groupId" : "userId");
		prepareMessage = intent.getStringArrayExtra("prepareMessage");
		listView = (ListView) currAct.findViewById(R.id.lv_chat);
		input = (EditText) currAct.findViewById(R.id.et_chat_input);

		if (chatType == 1) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			tvTitle.setText(group != null ? group.getGroupName() : toChatUsername);
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(R.mipmap.tab_more);
			// Only group chats ask the server for role info, so roleInfo stays null and no records
			// are saved in one-to-one chats.
			requestRoleInfo();
		} else {
			tvTitle.setText(prepareMessage != null ? prepareMessage[0] : toChatUsername);
		}
		if (prepareMessage != null) {
			// Needs at least three entries: with {"A", "Knight", "str 5"} the input becomes "@A
			// 我申请扮演：Knight" followed by a new line and "str 5".
			input.setText("@" + prepareMessage[0] + " 我申请扮演：" + prepareMessage[1] + "\n" + prepareMessage[2]);
		}
		// The same lookup serves both chat types, since toChatUsername holds the group id for
		// groups.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		showMessages();
	}

	@Override
	protected void initEventListener() {
	}

	/** Only a drama's main group answers with the sender's role; any other chat saves no records. */
	private void requestRoleInfo() {
		ManagerFactory.getUserManager().getRoleNameAndPlayUsername(toChatUsername, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				// roleInfo is only set on success, so a failed lookup leaves recording off for
				// this screen.
				if (((ResultVo) msg[0]).success) {
					roleInfo = (String[]) msg[1];
				}
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getRoleNameAndPlayUsername::" + msg[0]);
			}
		});
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.tv_chat_send:
			String text = input.getText().toString().trim();
			// Blank or whitespace-only input is not sent.
			if (text.length() > 0) {
				sendText(text);
			}
			break;
		case R.id.iv_right_icon:
			Intent intent = new Intent(currAct, GroupInfoActivity.class);
			intent.putExtra("groupId", toChatUsername);
			currAct.startDataActivity(intent);
			break;
		default:
			break;
		}
	}

	private void sendText(final String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(chatType == 1 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
		message.setReceipt(toChatUsername);
		message.addBody(new TextMessageBody(text));
		input.setText("");
		// Captured and then cleared, so only the first message sent after opening counts as the
		// application; later sends follow the record path.
		final boolean isApplication = prepareMessage != null;
		prepareMessage = null;
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// runOnUiThread is needed because showMessages and the follow-ups touch views and
				// toasts.
				currAct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessages();
						// The else-if means an application message is never also saved as a drama
						// record.
						if (isApplication) {
							applyForRole();
						} else if (roleInfo != null) {
							saveRecord(text);
						}
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				currAct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currAct.toast("发送失败：" + error);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** The role, drama and attributes that DramaController stored for this application. */
	private void applyForRole() {
		List<RoleAttributesVo> attrList;
		try {
			// If the stored text does not parse as a JSON array, the error is logged and playRole
			// is not called.
			attrList = new RoleAttributesVo().parseJSONObject(new JSONArray(CommUtils.getPreference("playAttrList")));
		} catch (JSONException e) {
			CommLogger.d("-----playAttrList::" + e);
			return;
		}
		// A missing id reads as 0, the default of getPreferenceInt.
		ManagerFactory.getUserManager().playRole(CommUtils.getPreferenceInt("playRoleId"), CommUtils.getPreferenceInt("playDramaId"),
				attrList, new ICallBack() {
					@Override
					public void onSuccess(Object... msg) {
						ResultVo resultVo = (ResultVo) msg[0];
						currAct.toast(resultVo.success ? "角色创建成功" : resultVo.resultMessage);
					}

					@Override
					public void onFailed(Object... msg) {
						CommLogger.d("-----playRole::" + msg[0]);
					}
				});
	}

	private void saveRecord(String content) {
		// roleInfo[0] must be a decimal integer; otherwise parseInt throws NumberFormatException.
		ManagerFactory.getUserManager().saveMainGroupRecord(Integer.parseInt(roleInfo[0]), roleInfo[1], roleInfo[2], content,
				new ICallBack() {
					@Override
					public void onSuccess(Object... msg) {
						CommLogger.d("-----saveMainGroupRecord::" + ((ResultVo) msg[0]).resultMessage);
					}

					@Override
					public void onFailed(Object... msg) {
						CommLogger.d("-----saveMainGroupRecord::" + msg[0]);
					}
				});
	}

	/** Fetches new messages off the main thread; the list is redrawn in processMainHandleMessage. */
	private void refresh() {
		// loadAllConversations runs off the main thread; the redraw waits for MSG_REFRESH on
		// mainHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				EMChatManager.getInstance().loadAllConversations();
				mainHandler.sendEmptyMessage(MSG_REFRESH);
			}
		}).start();
	}

	@Override
	public void processMainHandleMessage(Message msg) {
		super.processMainHandleMessage(msg);
		if (msg.what == MSG_REFRESH) {
			showMessages();
		}
	}

	private void showMessages() {
		// Viewing the list marks everything read, then redraws and scrolls to the last message.
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// The first refresh is immediate; poll then reschedules itself every REFRESH_INTERVAL.
		poll.run();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// Drops the pending poll so no reload is queued while the screen is hidden.
		mainHandler.removeCallbacks(poll);
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = View.inflate(currAct, R.layout.chat_msg_item, null);
			EMMessage message = (EMMessage) getItem(position);
			// A message is shown as "我" when its sender equals the chat name stored under
			// "emchatName".
			boolean mine = CommUtils.getPreference("emchatName").equals(message.getFrom());
			((TextView) convertView.findViewById(R.id.tv_name)).setText(mine ? "我" : message.getFrom());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			((TextView) convertView.findViewById(R.id.tv_content)).setText(((TextMessageBody) message.getBody()).getMessage());
			return convertView;
		}
	}
}
