// Stand-in for the easemob chat SDK's EMChatManager (the SDK is not available here). It talks to
// the stub server's /chat/ endpoints at URLContainer.DOMAIN; there is no push: messages arrive
// when loadAllConversations runs.
package com.easemob.chat;

import android.util.Log;

import com.easemob.EMCallBack;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class EMChatManager {

	private static final String TAG = "EMChatManager";

	private static final EMChatManager instance = new EMChatManager();

	private volatile String currentUser;
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Logs in on a background thread and reports there. Logging in as another user drops the
	 * previous user's conversations and groups. Errors come as code -1 with the reason.
	 */
	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ChatHttp.post("/chat/login", new JSONObject().put("username", username).put("password", password));
				} catch (Exception e) {
					callback.onError(-1, e.getMessage());
					return;
				}
				if (!username.equals(currentUser)) {
					conversations.clear();
					EMGroupManager.getInstance().clear();
				}
				currentUser = username;
				callback.onSuccess();
			}
		}, "EMChat-login").start();
	}

	/** The logged-in ease user name, or null before login. */
	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Fetches (blocking) every message the user can see and adds the new ones to their
	 * conversations; existing conversations and their read state are kept. Also refreshes the
	 * user's groups. Does nothing before login.
	 */
	public void loadAllConversations() {
		String user = currentUser;
		if (user == null) {
			Log.w(TAG, "loadAllConversations: not logged in");
			return;
		}
		try {
			JSONObject reply = ChatHttp.post("/chat/sync", new JSONObject().put("username", user));
			JSONArray groups = reply.getJSONArray("groups");
			for (int i = 0; i < groups.length(); i++) {
				EMGroupManager.getInstance().store(groups.getJSONObject(i));
			}
			JSONArray messages = reply.getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				addMessage(EMMessage.fromJSON(messages.getJSONObject(i)), user);
			}
		} catch (Exception e) {
			Log.w(TAG, "loadAllConversations failed: " + e);
		}
	}

	/**
	 * The conversation with a peer user or in a group (by id), made empty if absent. A new one is a
	 * group conversation when the id is a known group.
	 */
	public EMConversation getConversation(String id) {
		EMConversation c = conversations.get(id);
		if (c != null) {
			return c;
		}
		boolean group = EMGroupManager.getInstance().getGroup(id) != null;
		synchronized (conversations) {
			c = conversations.get(id);
			if (c == null) {
				c = new EMConversation(id, group ? EMConversation.EMConversationType.GroupChat
						: EMConversation.EMConversationType.Chat);
				conversations.put(id, c);
			}
			return c;
		}
	}

	/** A snapshot of the conversations by id, safe to walk while another thread loads. */
	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (conversations) {
			return new Hashtable<String, EMConversation>(conversations);
		}
	}

	/**
	 * Adds the message to its conversation at once and sends it on a background thread, which
	 * then reports to callback (may be null). A message the server refuses is taken out of the
	 * conversation again. Before login it reports onError(-1, ...).
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String user = currentUser;
		if (user != null) {
			message.setFrom(user);
			addMessage(message, user);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (user == null) {
						throw new IllegalStateException("not logged in");
					}
					JSONObject reply = ChatHttp.post("/chat/send", message.toJSON());
					message.setMsgTime(reply.getJSONObject("message").getLong("time"));
				} catch (Exception e) {
					EMConversation c = user == null ? null : conversations.get(conversationId(message, user));
					if (c != null) {
						c.removeMessage(message);
					}
					if (callback != null) {
						callback.onError(-1, e.getMessage());
					}
					return;
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}
		}, "EMChat-send").start();
	}

	/** Sets the current user's nick on the chat server (blocking); false on failure. */
	public boolean updateCurrentUserNick(String nick) {
		String user = currentUser;
		if (user == null) {
			return false;
		}
		try {
			ChatHttp.post("/chat/nick", new JSONObject().put("username", user).put("nick", nick));
			return true;
		} catch (Exception e) {
			Log.w(TAG, "updateCurrentUserNick failed: " + e);
			return false;
		}
	}

	/** A group message belongs to its group, a one-to-one message to the other user. */
	private static String conversationId(EMMessage m, String user) {
		return m.getChatType() == EMMessage.ChatType.GroupChat || m.getFrom().equals(user) ? m.getTo() : m.getFrom();
	}

	private void addMessage(EMMessage m, String user) {
		String id = conversationId(m, user);
		EMConversation c;
		synchronized (conversations) {
			c = conversations.get(id);
			if (c == null) {
				c = new EMConversation(id, m.getChatType() == EMMessage.ChatType.GroupChat
						? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
				conversations.put(id, c);
			}
		}
		c.addMessage(m, user);
	}
}
