/*
 * Shows a message in a ProgressDialog whose content is replaced by an inflated layout with confirm
 * and cancel controls. Each control first dismisses the dialog if it is open, then calls the
 * matching listener, so listeners run after the dialog is gone; the cancel button and the cancel
 * icon both report through CancelListener. The show overloads set an icon from a status value,
 * then open the dialog or, if it is already open, just replace the text. Listener fields are read
 * at click time and may be null.
 */
package com.peldezo.common.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldezo.common.R;
import com.peldezo.common.util.CommLogger;

public class MessageDialog {

	public static final int MSG_SHOW = 1000;
	public static final int MSG_CLOSE = 3000;

	private ProgressDialog pd;

	private ConfirmListener confirmListener;
	private CancelListener cancelListener;
	private Context ctx;
	private View dialogView;
	private TextView loadingMessage;

	public static final int STATUS_FAIL = 0;
	public static final int STATUS_SUCCESS = 1;

	public MessageDialog(Context ctx) {
		this.ctx = ctx;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.view_message, null);
		loadingMessage = (TextView) dialogView.findViewById(R.id.loadingMessage);
		dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// pd is assigned only at the end of the constructor, but a click can happen only
				// once the dialog is shown, and by then pd is set.
				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (confirmListener != null)
					confirmListener.onConfirmDialog();
			}
		});
		
		dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (cancelListener != null)
					cancelListener.onCancelDialog();
			}
		});
		
		// Same behaviour as btn_cancel, giving a second way to cancel.
		dialogView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (cancelListener != null)
					cancelListener.onCancelDialog();
			}
		});
		pd = new ProgressDialog(ctx, R.style.CustomProgressDialog);
		pd.setCanceledOnTouchOutside(false);
	}

	public ProgressDialog getDialog() {
		return pd;
	}

	public void setOnConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	public void setOnCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Unlike show, this leaves the icon and the message visibility as they were.
	 */
	public void openShowProgressMessage(int resString) {
		if (pd != null) {
			if (pd.isShowing()) {
				loadingMessage.setText(resString);
			} else {
				pd.show();
				pd.setContentView(dialogView);
				loadingMessage.setText(resString);
			}
		}
	}

	/**
	 * Sets the left drawable of the message text from status and clears the other three sides; it
	 * works whether or not the dialog is open.
	 */
	public void setStatus(int status) {
		loadingMessage.setCompoundDrawablesWithIntrinsicBounds((status == STATUS_SUCCESS) ? R.drawable.notice_icon : R.drawable.notice_icon, 0, 0, 0);
	}

	public void show(int resString) {
		// The one-argument forms pass STATUS_FAIL.
		show(resString,STATUS_FAIL);
	}
	
	public void show(int resString,int status) {
		CommLogger.d("show.... ");
		if (pd != null) {
			loadingMessage.setCompoundDrawablesWithIntrinsicBounds((status == STATUS_SUCCESS) ? R.drawable.notice_icon: R.drawable.notice_icon, 0, 0, 0);
			if (pd.isShowing()) {
				loadingMessage.setText(resString);
				loadingMessage.setVisibility(View.VISIBLE);
				loadingMessage.invalidate();
			} else {
				// The dialog is shown before setContentView so that the message layout replaces
				// the content the ProgressDialog creates when it is first shown.
				pd.show();
				pd.setContentView(dialogView);
				loadingMessage.setText(resString);
				loadingMessage.setVisibility(View.VISIBLE);
				loadingMessage.invalidate();
			}
		}
	}

	public void show(String message) {
		show(message,STATUS_FAIL);
	}
	
	public void show(String message,int status) {
		CommLogger.d("show.... ");
		if (pd != null) {
			loadingMessage.setCompoundDrawablesWithIntrinsicBounds((status == STATUS_SUCCESS) ? R.drawable.notice_icon: R.drawable.notice_icon, 0, 0, 0);
			if (pd.isShowing()) {
				loadingMessage.setText(message);
				loadingMessage.setVisibility(View.VISIBLE);
				loadingMessage.invalidate();
			} else {
				pd.show();
				pd.setContentView(dialogView);
				loadingMessage.setText(message);
				loadingMessage.setVisibility(View.VISIBLE);
				loadingMessage.invalidate();
			}
		}
	}

	public void dissmis() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public interface ConfirmListener {
		void onConfirmDialog();
	}
	public interface CancelListener {
		void onCancelDialog();
	}
}
