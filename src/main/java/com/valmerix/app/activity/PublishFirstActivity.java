/*
 * Hosts the first publishing step: it sets the layout and hands view setup and click handling to a
 * PublishFirstController bound to itself.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class PublishFirstActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_first_act);
        baseController = new PublishFirstController(this);
    }
}
