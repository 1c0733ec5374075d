/*
 * Activity that sets the drama_act layout and hands all of its screen behavior to a
 * DramaController bound to this activity.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class DramaActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drama_act);
        baseController = new DramaController(this);
    }
}
