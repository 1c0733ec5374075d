/*
 * Grouping screen that shows the grouping_act layout and installs a GroupingController as its
 * baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class GroupingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grouping_act);
        baseController=new GroupingController(this);

    }
}
