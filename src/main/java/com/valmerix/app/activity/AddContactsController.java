/*
 * Binds the add-contacts screen's search field, home label, contacts list and left and right
 * panels, and relabels the back text. initEventListener registers nothing, so the only click
 * handling is onViewClick.
 */
package com.valmerix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

public class AddContactsController extends AppController {

	private EditText et_search_add;
	private TextView tv_add_home;
	private ListView lv_add_contacts_act;
	private LinearLayout ll_left;
	private LinearLayout ll_right;
	
	public AddContactsController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initEventListener() {

	}

	@Override
	protected void initView() {
		super.initView();
		// Must follow super.initView(), because that call is what assigns leftBack.
		leftBack.setText("联系人");
		
		et_search_add = (EditText) currAct.findViewById(R.id.et_search_add);
		tv_add_home = (TextView) currAct.findViewById(R.id.tv_add_home);
		
		ll_left = (LinearLayout) currAct.findViewById(R.id.ll_left);
		ll_right = (LinearLayout) currAct.findViewById(R.id.ll_right);
		
		lv_add_contacts_act = (ListView) currAct.findViewById(R.id.lv_add_contacts_act);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		// By the time this runs, super has already called onBackPressed for the same id; finish is
		// then called as well.
		case R.id.tv_left_back:
			currAct.finish();
			break;
		default:
			break;
		}
	}

}
