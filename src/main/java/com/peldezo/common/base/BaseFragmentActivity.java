package com.peldezo.common.base;

/**
 * Screen that hosts fragments. Controllers built with it keep it in currFragAct instead of
 * currAct; everything else is BaseActivity's.
 */
public class BaseFragmentActivity extends BaseActivity {
}
