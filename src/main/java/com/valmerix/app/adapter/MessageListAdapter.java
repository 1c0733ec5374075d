/*
 * Shows one row per chat conversation from the messaging SDK: an icon and title chosen by group or
 * one-to-one chat type, an unread badge, a preview of the last message and that message's time.
 * The caller supplies data. getView reuses each row's ListHolder from the view tag and resets the
 * badge, preview and time on every bind, because rows are recycled across conversations.
 * getMessageDigest turns the last message into preview text, which then passes through SmileUtils
 * before display.
 */
package com.valmerix.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.peldezo.common.base.MyBaseAdapter;
import com.valmerix.app.R;
import com.valmerix.app.utils.SmileUtils;

import java.util.Date;
import java.util.List;

public class MessageListAdapter extends MyBaseAdapter{
	private ListHolder holder ;
	private EMConversation conversation;
	public List<EMConversation> data;
	
	public MessageListAdapter(Context context, Handler handler) {
		super(context, handler);
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView = View.inflate(context, R.layout.message_list_item, null);
		holder = getListHolder(convertView);
		conversation = data.get(position);
		String username = conversation.getUserName();
		// For group chats the conversation's user name is the key passed to
		// EMGroupManager.getGroup. When no group comes back, the raw key is shown as the title
		// instead.
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			holder.chatIcon.setImageResource(R.mipmap.group_icon);
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			holder.chatName.setText(group != null ? group.getGroupName() : username);
		}else if(conversation.getType() == EMConversation.EMConversationType.Chat){
			holder.chatIcon.setImageResource(R.mipmap.default_avatar);
			holder.chatName.setText(conversation.getUserName());
		}
		Log.i("getUnreadMsgCount", conversation.getUnreadMsgCount()+"");
		// The badge is hidden with INVISIBLE rather than GONE, so it keeps its layout space and
		// the row does not shift between read and unread conversations.
		if (conversation.getUnreadMsgCount() > 0) {
			Log.i("getUnreadMsgCount", conversation.getUnreadMsgCount()+"");
			holder.unreadMsgNum.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadMsgNum.setVisibility(View.VISIBLE);
		} else {
			holder.unreadMsgNum.setVisibility(View.INVISIBLE);
		}
		// Only a conversation with at least one message has a last message to read, so the preview
		// and timestamp are filled only in that case.
		if (conversation.getMsgCount() != 0) {
			EMMessage lastMessage = conversation.getLastMessage();
			// BufferType.SPANNABLE keeps the text in a spannable buffer, so spans in the text
			// returned by SmileUtils.getSmiledText stay in place.
			holder.chatMsg.setText(SmileUtils.getSmiledText(context,getMessageDigest(lastMessage, context)),TextView.BufferType.SPANNABLE);
			holder.chatTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
		} else {
			// A recycled row must not keep another conversation's preview.
			holder.chatMsg.setText("");
			holder.chatTime.setText("");
		}
		return convertView;
	}

	/**
	 * An image message becomes a fixed prefix followed by its file name, and a text message
	 * becomes its body text. Any other message type returns the empty starting value, so its
	 * preview is blank.
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
			case IMAGE:
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				digest = "[图片]" + imageBody.getFileName();
				break;
			case TXT:
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
				break;
		}
		return digest;
	}

	private ListHolder getListHolder(View convertView) {
		ListHolder viewHolder = (ListHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ListHolder(convertView);
			convertView.setTag(viewHolder);
		}
		return viewHolder;
	}

	public class ListHolder {
		private ImageView chatIcon;
		private TextView chatName,chatMsg,chatTime,unreadMsgNum;

		public ListHolder(View convertView) {
			chatIcon = (ImageView)convertView.findViewById(R.id.iv_chat_icon);
			chatName = (TextView)convertView.findViewById(R.id.tv_chat_name);
			chatMsg = (TextView)convertView.findViewById(R.id.tv_role_chat_msg);
			chatTime = (TextView)convertView.findViewById(R.id.tv_chat_time);
			unreadMsgNum = (TextView)convertView.findViewById(R.id.tv_unread_number);
		}
	}
	
}
