/*
 * Lists the members of the group whose id arrives as the groupId extra, read from the Easemob
 * local group store, one per row in a plain text list. The back label reads 群资料 because this
 * screen is opened from the group-info screen.
 */
package com.valmerix.app.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

/**
 * 群成员 Controller
 */
public class GroupMembersController extends AppController {
	
	/** 群组ID */
	private String groupId;
	
	/**
	 * 构造方法
	 * @param act
	 *            当前上下文
	 */
	public GroupMembersController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText("群成员");
		leftBack.setText("群资料");
		
		groupId = currAct.getIntent().getStringExtra("groupId");
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		ListView lvMembers = (ListView) currAct.findViewById(R.id.lv_group_members);
		// The adapter shows whatever getMembers returns, one row per entry, using the platform's
		// one-line item layout.
		lvMembers.setAdapter(new ArrayAdapter<String>(currAct, android.R.layout.simple_list_item_1, group.getMembers()));
	}

	@Override
	protected void initEventListener() {

	}

}
