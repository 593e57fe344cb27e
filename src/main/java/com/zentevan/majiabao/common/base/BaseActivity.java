/*
 * Activity base that runs the subclass hooks in a fixed order: inflate the layout from
 * initContentView, then initView, then initData. It keeps the activity registered on the default
 * EventBus from creation until destruction.
 */
package com.zentevan.majiabao.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity {

    public abstract int initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        initView();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
