/*
 * Controller that runs only the base view setup and registers no event listeners, adding no
 * behavior of its own.
 */
package com.valmerix.app.activity;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;

public class ContactsController extends AppController {

    public ContactsController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initEventListener() {

    }
}
