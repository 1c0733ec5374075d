/*
 * Dialog with one text field and a publish view; a publish click hands the trimmed text to the
 * listener and then closes the dialog.
 */
package com.valmerix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valmerix.app.R;

/**
 * Text box for a comment or a reply; publishing hands the text to the listener.
 */
public class WriteReviewDialog extends Dialog implements View.OnClickListener {

	private EditText review;
	private OnPublishClickListener onPublishClickListener;

	public WriteReviewDialog(Context context) {
		super(context, R.style.common_dialog);
		setContentView(R.layout.write_review_dialog);
		review = (EditText) findViewById(R.id.et_review);
		findViewById(R.id.tv_publish).setOnClickListener(this);
	}

	public void setOnPublishClickLinstener(OnPublishClickListener onPublishClickListener) {
		this.onPublishClickListener = onPublishClickListener;
	}

	@Override
	public void onClick(View v) {
		String comment = review.getText().toString().trim();
		// Empty or all-space text, or no listener, sends nothing and leaves the dialog open,
		// because dismiss is only reached inside this branch; the layout wires no other view to
		// onClick.
		if (comment.length() > 0 && onPublishClickListener != null) {
			onPublishClickListener.onPublishClicked(comment);
			dismiss();
		}
	}

	public interface OnPublishClickListener {
		void onPublishClicked(String comment);
	}
}
