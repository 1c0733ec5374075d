/*
 * Runs the feedback screen. initView sets the title and prepares the soft keyboard for the content
 * field. A submit tap checks only that the field is non-empty; it then clears the field, shows a
 * success toast and closes the screen.
 */
package com.valmerix.app.activity;

import android.view.View;
import android.widget.EditText;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.utils.SoftInputUtils;

/** 反馈 - Controller */
public class FeedbackController extends AppController {
	
	/** 反馈内容*/
	private EditText feedbackContent;
	
	public FeedbackController(BaseActivity act) {
		super(act);
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText("反馈意见");
		
		feedbackContent = (EditText) currAct.findViewById(R.id.et_feedback_content);
		SoftInputUtils.initSoftInput(feedbackContent);
	}
	
	@Override
	protected void initEventListener() {
	}
	
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			// Only the exact empty string is refused. Because the text is not trimmed, input made
			// only of spaces counts as content.
			if (!feedbackContent.getText().toString().equals("")) {
				feedbackContent.setText("");
				currAct.toast("反馈成功");
				currAct.finishDataActivity();
			} else {
				currAct.toast("您还没有输入内容哦！");
			}
			break;
		default:
			break;
		}
	}

}
