package com.valmerix.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.valmerix.app.R;

/**
 * Lets the user pick a picture from the gallery. The pick comes back to the activity's
 * onActivityResult; getResult turns that result into a file path.
 */
public class SelectImageDialog extends Dialog implements View.OnClickListener {

	public static final int REQUEST_ALBUM = 101;
	private Activity activity;

	public SelectImageDialog(Activity activity) {
		super(activity, R.style.common_dialog);
		this.activity = activity;
		setContentView(R.layout.select_image_dialog);
		findViewById(R.id.tv_select_album).setOnClickListener(this);
		findViewById(R.id.tv_select_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_select_album) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		}
		dismiss();
	}

	/**
	 * The picked picture's file path, or null when the result holds none.
	 */
	public String getResult(Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
