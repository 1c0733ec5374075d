package com.valmerix.app.activity;

import com.easemob.chat.EMGroupManager;
import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;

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
		EMGroupManager.getInstance().getGroup(groupId);
		
	}

	@Override
	protected void initEventListener() {

	}

}
