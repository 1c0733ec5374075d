/*
 * Runs the create-family form. initView relabels the title bar and finds the name, description and
 * cover image views. A tap on the image opens a SelectImageDialog, and onActivityResult loads the
 * picked file into the image view and sets hasImg. A tap on the right title text runs inputCheck,
 * which shows a toast for the first missing field.
 */
package com.valmerix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.network.ImageLoaderManager;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.view.SelectImageDialog;

public class CreateHomeController extends AppController {

    private EditText homeName;
    private EditText homeDesc;
    private ImageView titlePage;
    private SelectImageDialog selectImageDialog;
    private String imgUri;
    /**
     * Becomes true only when a non-empty path comes back and is never reset, so inputCheck tests
     * it instead of imgUri.
     */
    private boolean hasImg=false;



    public CreateHomeController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        super.initView();

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("创建");
        leftBack.setText("添加");

        homeName=(EditText)currAct.findViewById(R.id.et_home_name);
        homeDesc=(EditText)currAct.findViewById(R.id.et_home_desc);
        titlePage=(ImageView)currAct.findViewById(R.id.iv_title_page);


    }

    @Override
    protected void initEventListener() {

    }



    @Override
    public void onViewClick(View v) {

        super.onViewClick(v);

        switch (v.getId()){

            case R.id.iv_title_page:
                showSelectImageDialog();
                break;

            case R.id.tv_right_text:
                inputCheck();
                break;

        }
    }

    /**
     * A new dialog is made on every tap, and onActivityResult reads the result from the latest
     * one, or from a new one when the screen was recreated while the picker was open.
     */
    private void showSelectImageDialog() {
        selectImageDialog=new SelectImageDialog(currAct);
        selectImageDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick is ignored, whatever the request code.
        if(resultCode== Activity.RESULT_OK){
            if(selectImageDialog==null) selectImageDialog=new SelectImageDialog(currAct);
            imgUri=selectImageDialog.getResult(data);
            // A null or empty path leaves the earlier image and hasImg as they were.
            if(imgUri!=null&&!"".equals(imgUri)) {
                ImageLoaderManager.getInstance().displayImage("file://" + imgUri, titlePage);
                hasImg=true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void inputCheck() {

        // Trimming makes input of only spaces count as empty.
        String inputName=homeName.getText().toString().trim();
        String inputDesc=homeDesc.getText().toString().trim();

        // The checks run name, image, description and stop at the first gap, so with no name and
        // no image only the name prompt shows.
        if(TextUtils.isEmpty(inputName)) {
            currAct.toast("请输入家族名称");
            return;
        }
        if(!hasImg){
            currAct.toast("请选择家族头像");
            return;
        }

        if(TextUtils.isEmpty(inputDesc)) {
            currAct.toast("请输入家族简介");
            return;
        }



    }
}
