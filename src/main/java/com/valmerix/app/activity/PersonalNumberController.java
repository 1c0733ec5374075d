/*
 * Lets the user set an account number on a screen that also shows their stored name and avatar.
 * The title-bar save button sends the trimmed input through the user manager. Only when the server
 * reports success does it store the number and an update flag in preferences and close the screen.
 * Both callbacks dismiss the loading dialog if one exists.
 */
package com.valmerix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

public class PersonalNumberController extends AppController {
    private ImageView numberImage;
    private TextView numberName;
    private EditText etNumber;

    public PersonalNumberController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        super.initView();
        leftBack.setText(currAct.getString(R.string.personal_info));
        tvTitle.setText("设置账号");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(currAct.getString(R.string.wo_personal_save));
        numberImage = (ImageView) currAct.findViewById(R.id.iv_number_imge);
        numberName = (TextView) currAct.findViewById(R.id.tv_number_name);
        etNumber = (EditText) currAct.findViewById(R.id.et_personal_number);
        numberName.setText(CommUtils.getPreference("userName"));
        String headImgUrl = CommUtils.getPreference("userHeadImg");
        // A missing or empty stored avatar URL falls back to the bundled default image instead of
        // asking the loader for nothing.
        if (headImgUrl == null || "".equals(headImgUrl)) {
            numberImage.setImageResource(R.mipmap.default_img);
        } else {
            ImageLoaderManager.getInstance().displayImage(headImgUrl, numberImage);
        }
    }

    @Override
    protected void initEventListener() {
    }

    private void savePersonalInfo(final String newYcNo) {
        ManagerFactory.getUserManager().saveUserInfo("ycNo", newYcNo, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                // The first callback argument is the server's ResultVo, whose success flag picks
                // the branch below.
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommUtils.savePreference("ycNo", newYcNo);
                    // The update flag is stored as 1 only together with a successfully saved
                    // number.
                    CommUtils.savePreference("isUpdateYc", 1);
                    CommLogger.d("-----saveUserInfo::保存成功");
                    currAct.onBackPressed();
                } else if ("202".equals(resultVo.resultCode)) {
                    currAct.toast(resultVo.resultMessage);
                } else {
                    CommLogger.d("-----saveUserInfo::" + resultVo.resultMessage);
                }
                // The dismissal runs after every branch, so the dialog closes whether the save was
                // accepted or not.
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----saveUserInfo::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Base click handling always runs first, but blank input skips the save entirely. For
        // example, "   " trims to length 0.
        if (etNumber.getText().toString().trim().length() > 0) {
            switch (v.getId()) {
                case R.id.tv_right_text:
                    // The trimmed text is what gets saved, so " ab1 " is sent and stored as "ab1".
                    savePersonalInfo(etNumber.getText().toString().trim());
                    break;
            }

        }
    }
}
