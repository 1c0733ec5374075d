/*
 * Edits the user's signature, prefilled from the "userSign" preference. A text watcher recolours
 * the save button while typing: grey as each edit begins, then blue if the text differs from the
 * stored value. A click on save does anything only when the text differs. It then sends the text
 * through the user manager, and on success toasts and closes the screen.
 */
package com.valmerix.app.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.utils.SoftInputUtils;

public class PersonalSignController extends AppController {
    private EditText newSign;

    public PersonalSignController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        super.initView();
        leftBack.setText(currAct.getString(R.string.personal_info));
        tvTitle.setText(currAct.getString(R.string.personal_info_sign));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(currAct.getString(R.string.wo_personal_save));
        newSign = (EditText) currAct.findViewById(R.id.et_personal_sign);
        newSign.setText(CommUtils.getPreference("userSign"));
        // Puts the cursor after the prefilled text so typing appends to it. For "hello", the
        // length is 5, so the selection goes to 5.
        setEditTextSelectionEnd(newSign);
        // Soft-input setup runs after the text and selection are in place.
        SoftInputUtils.initSoftInput(newSign);
    }

    private void setEditTextSelectionEnd(EditText editText) {
        editText.setSelection(editText.length());
    }

    @Override
    protected void initEventListener() {
        newSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first greys the button. Because onTextChanged turns it blue only on a
                // difference, typing back the original signature leaves the button grey.
                rightText.setBackgroundColor(Color.DKGRAY);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the field's whole current text, not the changed span s, against the
                // stored preference.
                if (!newSign.getText().toString().equals(CommUtils.getPreference("userSign"))) {
                    rightText.setBackgroundColor(0xff3385ff);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The preference is written, and the screen closed, only after the server accepts the value.
     */
    private void savePersonalInfo() {
        // Captured as a final local so the callback stores exactly the text that was sent, even if
        // the field changes while the request runs.
        final String sign = newSign.getText().toString();
        ManagerFactory.getUserManager().saveUserInfo("userSign", sign, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----saveUserInfo::保存成功");
                    CommUtils.savePreference("userSign", sign);
                    currAct.toast("保存成功");
                    currAct.onBackPressed();
                } else {
                    // A rejected save is only logged. No toast appears, and the screen stays open
                    // with the edit.
                    CommLogger.d("-----saveUserInfo::" + resultVo.resultMessage);
                }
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
        // The comparison is untrimmed, so adding just a trailing space counts as a change and
        // allows a save.
        if (!newSign.getText().toString().equals(CommUtils.getPreference("userSign"))) {
            switch (v.getId()) {
                case R.id.tv_right_text:
                    savePersonalInfo();
                    break;
            }
        }
    }
}
