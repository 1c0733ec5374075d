// Stand-in for the easemob chat SDK's EMMessage (the SDK is not available here).
package com.easemob.chat;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat message. The id is made on the client, the time is the server's once sent (ms).
 */
public class EMMessage {

	public enum Type { TXT, IMAGE }

	public enum ChatType { Chat, GroupChat }

	private final Type type;
	private MessageBody body;
	private String msgId;
	private String from;
	private String to;
	private ChatType chatType = ChatType.Chat;
	private volatile long msgTime;

	private EMMessage(Type type) {
		this.type = type;
	}

	/** A new outgoing message from the current user; set its body, receipt and chat type. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.msgId = UUID.randomUUID().toString();
		m.from = EMChatManager.getInstance().getCurrentUser();
		m.msgTime = System.currentTimeMillis();
		return m;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	/** The receiver: a user name for ChatType.Chat, a group id for ChatType.GroupChat. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return msgId;
	}

	void setFrom(String from) {
		this.from = from;
	}

	void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	JSONObject toJSON() throws JSONException {
		JSONObject o = new JSONObject().put("msgId", msgId).put("from", from).put("to", to)
				.put("chatType", chatType.name()).put("type", type.name());
		if (body instanceof TextMessageBody) {
			o.put("text", ((TextMessageBody) body).getMessage());
		} else if (body instanceof ImageMessageBody) {
			o.put("fileName", ((ImageMessageBody) body).getFileName());
		}
		return o;
	}

	static EMMessage fromJSON(JSONObject o) throws JSONException {
		EMMessage m = new EMMessage(Type.valueOf(o.getString("type")));
		m.msgId = o.getString("msgId");
		m.from = o.getString("from");
		m.to = o.getString("to");
		m.chatType = ChatType.valueOf(o.getString("chatType"));
		m.msgTime = o.getLong("time");
		m.body = m.type == Type.TXT ? new TextMessageBody(o.optString("text", ""))
				: new ImageMessageBody(new File(o.optString("fileName", "")));
		return m;
	}
}
