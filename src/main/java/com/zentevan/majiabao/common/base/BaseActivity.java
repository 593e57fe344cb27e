package com.zentevan.majiabao.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.O00000o0;

public abstract class BaseActivity extends FragmentActivity {

    public abstract int initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        initView();
        initData();
        if (!O00000o0.O000000o().O00000Oo(this)) {
            O00000o0.O000000o().O000000o(this);
        }
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        O00000o0.O000000o().O00000o0(this);
    }
}
