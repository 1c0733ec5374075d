/*
 * Wraps a ProgressDialog whose content is replaced by an inflated loading layout, and switches
 * that layout between two modes: a spinner with a message, and a progress mode with a progress bar
 * and a close button. The show methods open the dialog, or only update the text if it is already
 * open. openShowProgressMessage enters progress mode, onProgressShow feeds it values, and
 * closeShowProess returns to spinner mode without dismissing. Clicks on the close button go to
 * CloseListener, and dissmis hides the dialog.
 */
package com.peldezo.common.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldezo.common.R;
import com.peldezo.common.util.CommLogger;

public class LoadingDialog {

	public static final int MSG_SHOW = 100;
	public static final int MSG_CLOSE = 300;

	ProgressDialog pd;
	View dialogView;
	TextView loadingMessage;
	ProgressBar progressBarLarge;
	ProgressBar progressBarSeek;
	Button btnClose;

	CloseListener closeListener;
	private Context ctx;
	
	public LoadingDialog(Context ctx) {
		this.ctx = ctx;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.view_loading, null);
		loadingMessage = (TextView) dialogView.findViewById(R.id.loadingMessage);
		progressBarLarge = (ProgressBar) dialogView.findViewById(R.id.progressBarLarge);
		progressBarSeek = (ProgressBar) dialogView.findViewById(R.id.progressBarSeek);
		btnClose = (Button) dialogView.findViewById(R.id.btnClose);
		// The listener field is read when the click happens, so setOnCloseListener works before or
		// after construction; with no listener set, a click does nothing and the dialog stays
		// open.
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (closeListener != null)
					closeListener.onCloseDialog();
			}
		});
		// Start in spinner mode: the close button and progress bar stay hidden until
		// openShowProgressMessage reveals them.
		btnClose.setVisibility(View.GONE);
		progressBarSeek.setVisibility(View.GONE);
		pd = new ProgressDialog(ctx, R.style.CustomProgressDialog);
		// Only outside touches are blocked; cancelable is left at its default, so the back key can
		// still cancel the dialog.
		pd.setCanceledOnTouchOutside(false);
	}

	public ProgressDialog getDialog() {
		return pd;
	}

	public void setOnCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	/**
	 * The value is passed straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
	 * View.GONE.
	 */
	public void setCloseButtonShow(int visibility) {
		btnClose.setVisibility(visibility);
	}

	/**
	 * resString is a string resource ID. The views switch to progress mode before the dialog is
	 * shown, so it first appears with the bar and close button already visible.
	 */
	public void openShowProgressMessage(int resString) {
		if (pd != null) {
			progressBarLarge.setVisibility(View.GONE);
			progressBarSeek.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			if (pd.isShowing()) {
				loadingMessage.setText(resString);
			} else {
				// show() comes first so the ProgressDialog builds its own content, which
				// setContentView then replaces with the loading layout; the text is set after the
				// swap.
				pd.show();
				pd.setContentView(dialogView);
				loadingMessage.setText(resString);
			}
		}
	}

	public void onProgressShow(int progress) {
		if (pd != null && progressBarSeek != null) {
			progressBarSeek.setProgress(progress);
		}
	}

	/**
	 * The dialog stays open; only the views return to spinner mode, so call dissmis to hide it.
	 */
	public void closeShowProess() {
		if (pd != null) {
			progressBarSeek.setVisibility(View.GONE);
			btnClose.setVisibility(View.GONE);
			progressBarLarge.setVisibility(View.VISIBLE);
		}
	}

	public void show(int resString) {
		CommLogger.d("show.... ");
		if (pd != null) {
			if (pd.isShowing()) {
				loadingMessage.setText(resString);
				loadingMessage.setVisibility(View.VISIBLE);
				loadingMessage.invalidate();
			} else {
				pd.show();
				pd.setContentView(dialogView);
				loadingMessage.setText(resString);
				loadingMessage.setVisibility(View.VISIBLE);
				loadingMessage.invalidate();
			}
		}
	}

	public void show(String message) {
		CommLogger.d("show.... ");
		if (pd != null) {
			if (pd.isShowing()) {
				loadingMessage.setText(message);
				loadingMessage.setVisibility(View.VISIBLE);
				loadingMessage.invalidate();
			} else {
				// Unlike show(int), any exception thrown while opening the dialog is caught and
				// ignored here, leaving it closed with the text possibly unset.
				try {
					pd.show();
					pd.setContentView(dialogView);
					loadingMessage.setText(message);
					loadingMessage.setVisibility(View.VISIBLE);
					loadingMessage.invalidate();
				} catch (Exception e) {
				}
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

	public interface CloseListener {
		void onCloseDialog();
	}
}
