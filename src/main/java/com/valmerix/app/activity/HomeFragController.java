/*
 * Drives the three-tab home screen: it logs in to the chat service, puts the theater, message and
 * wo fragments into one container, and switches tabs by hiding and showing fragments rather than
 * replacing them. Tab clicks, activity results and main-handler messages all arrive here first.
 * Clicks are passed on to every fragment's controller, results go only to the theater one, and
 * handler messages go only to the message one.
 */
package com.valmerix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.peldezo.common.base.BaseFragmentActivity;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.fragment.MessageFragment;
import com.valmerix.app.fragment.TheaterFragment;
import com.valmerix.app.fragment.WoFragment;

public class HomeFragController extends AppController {

	/**
	 * The three arrays are indexed 0 to 2 in tab order, so tab i uses fragments[i],
	 * imageButtons[i] and textViews[i] together.
	 */
	private Fragment[] fragments;
	private ImageView[] imageButtons;
	private TextView[] textViews;
	/**
	 * index is the tab just chosen and currTabIndex is the one showing; they are equal again at
	 * the end of every click.
	 */
	private int index;
	private int currTabIndex;

	private TheaterFragment theaterFragment;
	private MessageFragment	messageFragment;
	private WoFragment woFragment;

	public HomeFragController(BaseFragmentActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		// start the chatservice,connect chat server
		loginEMChat();

		theaterFragment = new TheaterFragment();
		messageFragment = new MessageFragment();
		woFragment = new WoFragment();
		fragments = new Fragment[] { theaterFragment, messageFragment, woFragment };

		imageButtons = new ImageView[3];
		imageButtons[0] = (ImageView) currFragAct.findViewById(R.id.iv_tab1);
		imageButtons[1] = (ImageView) currFragAct.findViewById(R.id.iv_tab2);
		imageButtons[2] = (ImageView) currFragAct.findViewById(R.id.iv_tab3);

		textViews = new TextView[3];
		textViews[0] = (TextView) currFragAct.findViewById(R.id.tv_tab1);
		textViews[1] = (TextView) currFragAct.findViewById(R.id.tv_tab2);
		textViews[2] = (TextView) currFragAct.findViewById(R.id.tv_tab3);

		// 把第一个tab设为选中状态
		textViews[0].setTextColor(Color.parseColor("#0088ff"));
		imageButtons[0].setSelected(true);
		currTabIndex = 0;
		index = 0;

		// All three fragments are added at once and two are hidden, so each keeps its views and
		// state while off screen, and the isAdded check in onViewClick finds them already added.
		currFragAct.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, theaterFragment).add(R.id.fl_container, messageFragment)
				.add(R.id.fl_container, woFragment).hide(messageFragment).hide(woFragment).show(theaterFragment).commit();
	}

	/**
	 * 登陆聊天服务器
	 */
	private void loginEMChat() {
		//already logged in to EMChat
		if(EMChat.getInstance().isLoggedIn()){
			CommLogger.d("main", "登陆聊天服务器成功！");

			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();

			CommLogger.d("emUsername-----"+ CommUtils.getPreference("emchatName"));
		}else { //not logged in to EMChat yet
			// This uses the chat name and password that LoginController saves to preferences after
			// a successful app login.
			EMChatManager.getInstance().login(CommUtils.getPreference("emchatName"), CommUtils.getPreference("emchatPassword"), new EMCallBack() {//回调
				@Override
				public void onSuccess() {
					// Loading groups and conversations is posted to the UI thread instead of
					// running inside the login callback.
					currFragAct.runOnUiThread(new Runnable() {
						public void run() {

							// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
							// ** manually load all local groups and conversations
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();

							CommLogger.d("main", "登陆聊天服务器成功！");
							CommLogger.d("emUsername-----"+ CommUtils.getPreference("emchatName"));
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					// A failed chat login is only logged, together with the stored chat name.
					CommLogger.d("main-----", "登陆聊天服务器失败::"+ message);
					CommLogger.d("emUsername-----"+ CommUtils
							.getPreference("emchatName"));
				}
			});
		}
	}

	@Override
	protected void initEventListener() {}

	@Override
	public void onViewClick(View v) {

		// A view that is not one of the three tabs leaves index unchanged, equal to currTabIndex,
		// so no transaction is made and the current tab's highlight is simply reapplied.
		switch (v.getId()) {
			case R.id.ll_tab1:
				index = 0;
				break;
			case R.id.ll_tab2:
				index = 1;
				break;
			case R.id.ll_tab3:
				index = 2;
				break;
		}
		if (currTabIndex != index) {
			FragmentTransaction ft = currFragAct.getSupportFragmentManager().beginTransaction();
			ft.hide(fragments[currTabIndex]);
			if (!fragments[index].isAdded()) {
				ft.add(R.id.fl_container, fragments[index]);
			}
			ft.show(fragments[index]).commit();
		}
		// The old tab is deselected before the new one is selected, so when both are the same tab
		// it ends up selected and blue.
		imageButtons[currTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		imageButtons[index].setSelected(true);
		textViews[currTabIndex].setTextColor(Color.parseColor("#333333"));
		textViews[index].setTextColor(Color.parseColor("#0088ff"));
		currTabIndex = index;

		// Every click, tab or not, goes to all three fragments' controllers so each can handle its
		// own buttons.
		if (theaterFragment != null) {
			theaterFragment.baseController.onViewClick(v);
		}
		if (messageFragment != null) {
			messageFragment.baseController.onViewClick(v);
		}
		if (woFragment != null) {
			woFragment.baseController.onViewClick(v);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the theater fragment receives activity results.
		if (theaterFragment != null) {
			theaterFragment.baseController.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void processMainHandleMessage(Message msg){
		super.processMainHandleMessage(msg);
		// Only the message fragment receives main-handler messages.
		if (messageFragment != null) {
			messageFragment.baseController.processMainHandleMessage(msg);
		}
	}
}
