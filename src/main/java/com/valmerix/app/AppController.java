/*
 * Abstract base controller that looks up the shared title-bar views in its host activity and turns
 * a tap on the back text into a back press. Subclasses call super.initView() before touching
 * leftBack, tvTitle and the other bar fields, since those stay null until then.
 */
package com.valmerix.app;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.base.BaseController;
import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;

public abstract class AppController extends BaseController {
	
	private Activity baseAct;
	
	/**
	 * 返回
	 */
	public TextView leftBack;
	
	/**
	 * 返回图标
	 */
	public ImageView leftIcon;
	
	/**
	 * 中间标题
	 */
	public TextView tvTitle;
	
	/**
	 * 右边图标
	 */
	public ImageView rightIcon;
	
	/**
	 * 右边文字
	 */
	public TextView rightText;
	
	public AppController(BaseActivity act) {
		super(act);
	}
	
	public AppController(BaseFragmentActivity act) {
		super(act);
	}
	
	public AppController (BaseFragmentActivity act, BaseFragment frag , View currFragView) {
		super(act, frag , currFragView) ;
		
	}

	@Override
	protected void initView(){
		// currAct takes priority over currFragAct; if both are null, baseAct stays null and the
		// findViewById calls below throw NullPointerException.
		if(currAct != null){
			baseAct = currAct;
		}else if(currFragAct != null){
			baseAct = currFragAct;
		}
		leftBack = (TextView) baseAct.findViewById(R.id.tv_left_back);
		leftIcon = (ImageView) baseAct.findViewById(R.id.iv_left_icon);
		tvTitle = (TextView) baseAct.findViewById(R.id.tv_title);
		
		rightIcon = (ImageView) baseAct.findViewById(R.id.iv_right_icon);
		rightText = (TextView) baseAct.findViewById(R.id.tv_right_text);
	}
	

	@Override
	public void onViewClick(View v) {
		// Only the back text is handled here; other ids are left to subclasses.
		if(v.getId() == R.id.tv_left_back){
			baseAct.onBackPressed();
		}
	}

}
