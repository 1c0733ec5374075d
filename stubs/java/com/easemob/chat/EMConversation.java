// Stand-in for the easemob chat SDK's EMConversation (the SDK is not available here).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The messages with one peer user or in one group, oldest first.
 */
public class EMConversation {

	public enum EMConversationType { Chat, GroupChat }

	private final String userName;
	private EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private final Set<String> unreadIds = new HashSet<String>();

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	/** The peer's ease user name, or the group id. */
	public String getUserName() {
		return userName;
	}

	public synchronized EMConversationType getType() {
		return type;
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	/** Messages from others added since the last markAllMessagesAsRead. */
	public synchronized int getUnreadMsgCount() {
		return unreadIds.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** A copy of the messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized void markAllMessagesAsRead() {
		unreadIds.clear();
	}

	/** Drops a message that could not be sent. */
	synchronized void removeMessage(EMMessage m) {
		messages.remove(m);
		unreadIds.remove(m.getMsgId());
	}

	/** Adds a message unless one with its id is here; a message from someone else is unread. */
	synchronized void addMessage(EMMessage m, String currentUser) {
		if (m.getChatType() == EMMessage.ChatType.GroupChat) {
			type = EMConversationType.GroupChat;
		}
		for (EMMessage old : messages) {
			if (old.getMsgId().equals(m.getMsgId())) {
				return;
			}
		}
		int i = messages.size();
		while (i > 0 && messages.get(i - 1).getMsgTime() > m.getMsgTime()) {
			i--;
		}
		messages.add(i, m);
		if (!m.getFrom().equals(currentUser)) {
			unreadIds.add(m.getMsgId());
		}
	}
}
