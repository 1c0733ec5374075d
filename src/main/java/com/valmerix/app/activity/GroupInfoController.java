/*
 * Shows a chat group's details, looked up in the Easemob local group store by the groupId extra:
 * member count, a bracketed name and the group id. The title-bar icon opens the member list and
 * the chat button opens a group chat, and both pass the same group id on.
 */
package com.valmerix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

/**
 * 群资料 Controller
 */
public class GroupInfoController extends AppController {
	
	/** 群组 */
	private EMGroup group;
	
	/** 群组ID */
	private String groupId;

	
	/**
	 * 构造方法
	 * @param act
	 *            当前上下文
	 */
	public GroupInfoController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText(currAct.getString(R.string.group_info));
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.mipmap.tab_more);
		
		TextView members = (TextView) currAct.findViewById(R.id.tv_members);
		TextView name = (TextView) currAct.findViewById(R.id.tv_group_name);
		TextView number = (TextView) currAct.findViewById(R.id.tv_group_no);
		ImageView groupPicture = (ImageView) currAct.findViewById(R.id.picture_group);
		TextView groupDesc = (TextView) currAct.findViewById(R.id.tv_group_desc);

		groupId = currAct.getIntent().getStringExtra("groupId");

		// The member count, name and id shown below are all read from this one group object.
		group = EMGroupManager.getInstance().getGroup(groupId);

		members.setText(group.getAffiliationsCount()+"人");
		// The last two characters are the suffix; a shorter name is all suffix.
		int split = Math.max(0, group.getGroupName().length() - 2);
		String namePrefix = group.getGroupName().substring(0, split);
		String nameSuffix = group.getGroupName().substring(split, group.getGroupName().length());

		// Example: the name ABCDE splits at 3 and shows [ABC]DE, while the one-letter name A
		// splits at 0 and shows []A.
		name.setText("[" +  namePrefix + "]" + nameSuffix);
		number.setText(group.getGroupId());
		
	}

	@Override
	protected void initEventListener() {

	}
	
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.iv_right_icon:
			Intent groupMembersIntent = new Intent(currAct, GroupMembersActivity.class);
			groupMembersIntent.putExtra("groupId", groupId);
			currAct.startDataActivity(groupMembersIntent);
			break;
		case R.id.tv_chat_group:
			Intent chatIntent = new Intent(currAct, ChatActivity.class);
			chatIntent.putExtra("groupId", groupId);
			chatIntent.putExtra("chatType", 1);
			currAct.startDataActivity(chatIntent);
			break;
		default:
			break;
		}
	}

}
