/*
 * Dialog that reads a trimmed item name and reports it through OnAddClickListener. Both the
 * confirm and cancel views route to one onClick, which tells them apart by id.
 */
package com.valmerix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valmerix.app.R;

/**
 * Asks for the name of a new role setting item.
 */
public class AddSettingItemDialog extends Dialog implements View.OnClickListener {

	private EditText itemName;
	private OnAddClickListener onAddClickListener;

	public AddSettingItemDialog(Context context) {
		super(context, R.style.common_dialog);
		setContentView(R.layout.add_setting_item_dialog);
		itemName = (EditText) findViewById(R.id.et_item_name);
		findViewById(R.id.tv_add_confirm).setOnClickListener(this);
		findViewById(R.id.tv_add_cancel).setOnClickListener(this);
	}

	public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
	}

	@Override
	public void onClick(View v) {
		String name = itemName.getText().toString().trim();
		// A name of only spaces trims to empty, so confirm then calls nothing; with no listener
		// set, the name is dropped too.
		if (v.getId() == R.id.tv_add_confirm && onAddClickListener != null && name.length() > 0) {
			onAddClickListener.onAddClick(name);
		}
		// Runs for either view and for a refused name, so a click never leaves the dialog open.
		dismiss();
	}

	public interface OnAddClickListener {
		void onAddClick(String name);
	}
}
