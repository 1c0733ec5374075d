/*
 * Shows the wo_personal_name_act layout and hands its handling to a PersonalNameController, set as
 * the activity's baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class PersonalNameActivity extends BaseActivity {
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_personal_name_act);
        
        baseController = new PersonalNameController(this);
    }
}
