/*
 * Shows the user agreement in a WebView. It asks the user manager for the agreement's address; on
 * success it stores the address in url and posts an empty message whose handler loads it. Links in
 * the page open inside the same WebView.
 */
package com.valmerix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

public class UserAgreementController extends AppController {
	
	private WebView webview;
	private Handler handler;
	private String url;

	public UserAgreementController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText("用户协议");
		webview = (WebView)currAct.findViewById(R.id.webView);
		initWebView();
	}
	
	/**
	 * The Handler is built without a looper argument, so it runs on the looper of the thread that
	 * creates it. Its message carries nothing, and the page address is read from url.
	 */
	private void initWebView(){
		requestUrl();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				webview.loadUrl(url);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setWebViewClient(new UserAgreementWebViewClient());
			}
		};
	}
	
	public class UserAgreementWebViewClient extends WebViewClient{
		//重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Both outcomes close the loading dialog. A failed or unsuccessful request posts no message,
	 * so the WebView stays empty.
	 */
	private void requestUrl() {
		ManagerFactory.getUserManager().getXieYiUrl(new ICallBack() {

			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					url = msg[1].toString();
					Message message =Message.obtain();
					handler.sendMessage(message);
				} else {
					CommLogger.d("-----getXieYiUrl::" + msg.toString());
				}
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getXieYiUrl::" + msg.toString());
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}

		});

	}

	@Override
	protected void initEventListener() {
		
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
	}
}
