/*
 * Fills the personal page with the user's id, name, head image and gender icon, and sends taps on
 * its rows to the matching activities. initView finds the views through the host activity and
 * starts an asynchronous user-info request that saves and shows the name. It also sets the id,
 * head image and gender icon straight away from saved preferences. onResume calls initView again,
 * so every return to this page repeats the request and re-reads the preferences. The
 * MyPlayActivity rows differ only in the MyPlayType value set before the activity starts.
 */
package com.valmerix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.activity.MyPlayActivity;
import com.valmerix.app.activity.PersonalInfoActivity;
import com.valmerix.app.activity.WoSettingsActivity;

public class WoFragController extends AppController {
    /**
     * Static, so the value set in onViewClick outlives this controller. It is set to 1, 2, 3 or 4
     * for the launched, joined, collected and shared rows just before MyPlayActivity starts.
     */
    public static int MyPlayType;
    private TextView userName;
    private ImageView personalImage;
    private ImageView sexImage;
    private TextView userId;

    public WoFragController(BaseFragmentActivity act, BaseFragment frag, View currFragView) {
        super(act, frag, currFragView);
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up through the activity rather than currFragView, so they must be in
        // the activity's current view hierarchy when initView runs.
        userId = (TextView)currFragAct.findViewById(R.id.tv_wo_frag_id);
        userName = (TextView) currFragAct.findViewById(R.id.tv_wo_frag_name); // 显示名字
        personalImage = (ImageView) currFragAct.findViewById(R.id.ci_my_picture);
        sexImage = (ImageView) currFragAct.findViewById(R.id.iv_sex_wo_frag);// 显示性别
        // The name arrives later in the callback. The fields set below come straight from
        // preferences and do not wait for it.
        initPersonalInfo();

        userId.setText(CommUtils.getPreference("ycNo"));
        String headIcon=CommUtils.getPreference("userHeadImg");
        // Falls back to the default image when the stored head image is null or empty.
        if (headIcon!=null && !"".equals(headIcon)) {
            ImageLoaderManager.getInstance().displayImage(headIcon,personalImage);
        } else {
            personalImage.setImageResource(R.mipmap.default_img);
        }

        CommLogger.d("initView" + CommUtils.getPreferenceInt("userGender"));
        // Gender 1 shows the girl icon. Any other value, including 0, shows the boy icon.
        if(1==CommUtils.getPreferenceInt("userGender")){
                sexImage.setImageResource(R.mipmap.tip_girl);
            }else{
                sexImage.setImageResource(R.mipmap.tip_boy);
        }
    }
    private void initPersonalInfo(){
        ManagerFactory.getUserManager().getUserInfo(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    UserInfoVo vo = (UserInfoVo) msg[1];
                    // The fetched name is saved to preferences under "userName" as well as shown.
                    CommUtils.savePreference("userName",vo.userName);
                    userName.setText(vo.userName);
                } else {
                    CommLogger.d("-----getUserInfo::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getUserInfo::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * userName 为空时写入默认值
     */
    private void initSharedPreference() {
        // Writes the literal text "userName" only when the stored name equals the empty string.
        if (isSharedPerferenceEmpty()) {
            CommUtils.savePreference("userName", "userName");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats all of initView, including the network request, on every resume.
        initView();
    }

    /**
     * name 等于空视为空
     */
    private boolean isSharedPerferenceEmpty() {
        if (CommUtils.getPreference("userName").equals("")) {
            return true;
        }
        return false;
    }

    @Override
    protected void initEventListener() {

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.rl_my_info:
                currFragAct.startDataActivity(PersonalInfoActivity.class);//跳入我的信息界面
                break;
            case R.id.rl_my_launched_play:
                MyPlayType =1;
                currFragAct.startDataActivity(MyPlayActivity.class);//跳转到发布的活动界面
                break;
            case R.id.rl_my_joined_play:
                MyPlayType =2;
                currFragAct.startDataActivity(MyPlayActivity.class);//跳转到报名的活动界面
                break;
            case R.id.rl_my_collected_play:
                MyPlayType =3;
                currFragAct.startDataActivity(MyPlayActivity.class);//跳转到收藏的活动界面
                break;
            case R.id.rl_my_shared_play:
                MyPlayType =4;
                currFragAct.startDataActivity(MyPlayActivity.class);//跳转到分享的活动界面
                break;
            case R.id.rl_my_settings:
                currFragAct.startDataActivity(WoSettingsActivity.class);//跳入我的系统设置界面
                break;
        }
    }
}
