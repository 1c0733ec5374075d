/*
 * Sets up the grouping screen's title bar after the base setup: it titles the page and hides the
 * left control, and it adds no listeners.
 */
package com.valmerix.app.activity;

import android.view.View;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;

public class GroupingController extends AppController {
    public GroupingController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        super.initView();
        // INVISIBLE keeps the control's space, so the title does not shift, and its text is still
        // set.
        leftBack.setVisibility(View.INVISIBLE);
        leftBack.setText("更多");
        tvTitle.setText("分组");
    }

    @Override
    protected void initEventListener() {

    }
}
