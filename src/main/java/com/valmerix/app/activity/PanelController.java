/*
 * Collects free text and returns it to the screen that opened this one. Tapping the right-hand
 * text button hides the keyboard, puts the entry under "msg" in an Intent, sets result code 7 and
 * finishes the activity.
 */
package com.valmerix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.utils.SoftInputUtils;

public class PanelController extends AppController {

	private EditText panel;

	public PanelController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		panel = (EditText) currAct.findViewById(R.id.et_panel);
		rightText.setText("发送");
		rightText.setVisibility(View.VISIBLE);
		SoftInputUtils.initSoftInput(panel);
	}

	@Override
	protected void initEventListener() {

	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.tv_right_text:
			SoftInputUtils.downSoftInput(panel);
			Intent intent = new Intent();
			intent.putExtra("msg", panel.getText().toString());
			// The caller must match code 7, not RESULT_OK, to read the text. An empty entry is
			// still sent, as an empty string.
			currAct.setResult(7, intent);
			currAct.finish();
			break;
		default:
			break;
		}
	}
}
