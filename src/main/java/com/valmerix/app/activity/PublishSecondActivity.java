/*
 * Hosts the second publishing step: it sets the layout and hands view setup and click handling to
 * a PublishSecondController bound to itself.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class PublishSecondActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_second_act);
        baseController = new PublishSecondController(this);
    }
}
