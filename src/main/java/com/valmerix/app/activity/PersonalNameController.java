/*
 * Edits the user's display name. initView loads the stored userName into the field with the cursor
 * at the end, and a text watcher turns the save button green once the text differs from the stored
 * name. Tapping save with a changed name sends it to the user manager. On success the name is
 * cached in preferences and sent to the chat server as the nickname on a background thread, and
 * then the screen closes.
 */
package com.valmerix.app.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.utils.SoftInputUtils;

public class PersonalNameController extends AppController {

	private EditText newName;

	public PersonalNameController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();

		leftBack.setText(currAct.getString(R.string.personal_info));
		tvTitle.setText(currAct.getString(R.string.personal_info_name));

		rightText.setVisibility(View.VISIBLE);
		rightText.setText(currAct.getString(R.string.wo_personal_save));
		// Gray marks that there is nothing to save; the watcher turns it green when the text
		// changes.
		rightText.setBackgroundColor(Color.DKGRAY);

		newName = (EditText) currAct.findViewById(R.id.et_personal_name);

		newName.setText(CommUtils.getPreference("userName"));
		// 此处是把光标设置到输入框末尾
		setEditTextSelectionEnd(newName);

		SoftInputUtils.initSoftInput(newName);
	}

	// 调用接口，保存用户的个人信息
	private void savePersonalInfo(){
		// The sent name is kept, so edits made while the request is pending are not stored.
		final String name = newName.getText().toString();
		ManagerFactory.getUserManager().saveUserInfo("userName",name, new ICallBack() {
			/**
			 * 成功后，执行此方法
			 */
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo)msg[0];
				if(resultVo.success){
					CommLogger.d("-----saveUserInfo::保存成功");
					//在SP中保存用户的姓名，方便他处使用
					CommUtils.savePreference("userName",name);
					currAct.toast("保存成功");

					// 修改环信服务器上的昵称，这个是在线程中执行的
					new Thread(new Runnable() {
						@Override
						public void run() {
							EMChatManager.getInstance().updateCurrentUserNick(name);
						}
					}).start();
					// Closes the screen right after a success; on a rejected result the user stays
					// here and can retry.
					currAct.onBackPressed();
				}else{
					CommLogger.d("-----saveUserInfo::" + resultVo.resultMessage);
				}
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
			/**
			 * 失败后，执行此方法
			 */
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----saveUserInfo::"+msg.toString());
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
		});
	}

	/**
	 * 此方法的作用是，把光标设置到输入框的末尾
	 * @param edittext
     */
	private void setEditTextSelectionEnd(EditText edittext) {
		// length() is the character count, so the cursor lands after the last character; empty
		// text puts it at 0.
		edittext.setSelection(edittext.length());
	}

	@Override
	protected void initEventListener() {
		newName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Every edit first resets the button to gray, and onTextChanged turns it green
				// again only if the new text differs. For example, deleting a letter and typing it
				// back leaves it gray.
				rightText.setBackgroundColor(Color.DKGRAY);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当修改的名字，与原先的名字不同是，才出现这个颜色
				if (!newName.getText().toString().equals(CommUtils.getPreference("userName"))) {
					rightText.setBackgroundColor(Color.GREEN);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
			});
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);

		// The id check sits inside the name comparison, so a tap on save with an unchanged name,
		// or a tap on any other view, gets only the base handling.
		if(!newName.getText().toString().equals(CommUtils.getPreference("userName"))){
			switch (v.getId()) {
			case R.id.tv_right_text:
				savePersonalInfo();
				break;
			default:
				break;
			}
		}
	}
}
