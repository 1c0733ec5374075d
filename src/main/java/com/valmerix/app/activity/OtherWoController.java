/*
 * Drives a profile screen for another user. initView adjusts the inherited leftBack, tvTitle and
 * rightIcon views and looks up the header views, and onViewClick answers taps by view id. Most
 * taps only show a toast. The praise tap toggles isPraised and restyles the praise icon and its
 * text. Nothing is loaded into the looked-up views here, so they keep what the layout gives them.
 */
package com.valmerix.app.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.view.imageview.CircleImage;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

public class OtherWoController extends AppController {

	private TextView his_name, his_userID, his_tv__praise, his_sign;
	private CircleImage his_picture;
	private ImageView his_picture_gender, iv_praise;
	private TextView tv_his_launched_play_number, tv_his_jioned_play_number, tv_his_collected_play_number,
			tv_his_shared_play_number, tv_his_family;
	private RelativeLayout rl_his_launched_play, rl_his_joined_play, rl_his_collected_play, rl_his_shared_play,
			rl_his_family;

	private int GenderFlag = 0;
	/**
	 * Starts false, so the first praise tap selects the icon and turns the text yellow. It is not
	 * restored from anywhere, so each new controller starts unpraised.
	 */
	private boolean isPraised;

	public OtherWoController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		// Called first, so the title values set below take effect after whatever the base class
		// sets.
		super.initView();
		leftBack.setVisibility(View.INVISIBLE);
		tvTitle.setText("爱你的心");
		rightIcon.setImageResource(R.mipmap.tab_more);
		rightIcon.setVisibility(View.VISIBLE);

		his_picture = (CircleImage) currAct.findViewById(R.id.his_picture);
		his_name = (TextView) currAct.findViewById(R.id.his_name);
		his_picture_gender = (ImageView) currAct.findViewById(R.id.his_picture_gender);
		his_userID = (TextView) currAct.findViewById(R.id.his_userID);
		iv_praise = (ImageView) currAct.findViewById(R.id.iv_praise);
		his_tv__praise = (TextView) currAct.findViewById(R.id.his_tv__praise);
		his_sign = (TextView) currAct.findViewById(R.id.his_sign);

	}

	@Override
	protected void initEventListener() {

	}

	@Override
	public void onViewClick(View v) {
		// The base handler runs before the id switch; ids not listed fall to default and do
		// nothing more.
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.btn_chat:
			currAct.toast("聊天");
			break;
		case R.id.iv_right_icon:
			currAct.toast("更多");
			break;
		case R.id.his_praise:
			// isPraised flips on each tap and drives both the icon's selected state and the text
			// colour, so the two always agree.
			isPraised = !isPraised;
			// Grows the icon from 1x to 1.2x on both axes over 100 ms. This constructor scales
			// from the view's top-left corner, and setFillAfter(false) returns the icon to normal
			// size when the animation ends.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f);
			scaleAnimation.setFillAfter(false);
			scaleAnimation.setDuration(100);
			iv_praise.startAnimation(scaleAnimation);
			iv_praise.setSelected(isPraised);
			// Selected shows yellow text, unselected shows white.
			his_tv__praise.setTextColor(isPraised ? Color.YELLOW : Color.parseColor("#FFFFFF"));
			break;
		case R.id.rl_his_launched_play:
			currAct.toast("他的创建");
			break;
		case R.id.rl_his_joined_play:
			currAct.toast("他加入的剧");
			break;
		case R.id.rl_his_collected_play:
			currAct.toast("他点赞的局");
			break;
		case R.id.rl_his_shared_play:
			currAct.toast("他分享的局");
			break;
		case R.id.rl_his_family:
			currAct.toast("他的家族");
			break;
		default:
			break;
		}
	}
}
