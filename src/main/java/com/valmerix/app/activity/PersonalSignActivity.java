/*
 * Hosts the signature editing screen: it sets the layout and hands view setup and click handling
 * to a PersonalSignController bound to itself.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class PersonalSignActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_personal_sign_act);
        baseController = new PersonalSignController(this);
    }
}
