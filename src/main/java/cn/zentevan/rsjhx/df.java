package cn.zentevan.rsjhx;

import android.content.Context;

import com.zentevan.majiabao.VestApp;

// The signed-in user's preferences, written by the host app's sign-in.
public class df {
    private static final df INSTANCE = new df();

    public static df O000000o() {
        return INSTANCE;
    }

    public String O000000o(String key, String def) {
        return VestApp.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, def);
    }
}
