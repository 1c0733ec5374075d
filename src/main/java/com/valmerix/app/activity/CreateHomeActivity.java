/*
 * Shows the create-family screen from the create_home_act layout and installs a
 * CreateHomeController as its baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 创建家族
 */
public class CreateHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_home_act);
        baseController=new CreateHomeController(this);


    }
}
