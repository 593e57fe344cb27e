package cn.zentevan.rsjhx;

import android.content.Context;

import com.zentevan.majiabao.VestApp;

// The signed-in user's preferences, written by the host app's sign-in.
public class UserPreferences {
    private static final UserPreferences INSTANCE = new UserPreferences();

    public static UserPreferences getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String def) {
        return VestApp.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, def);
    }
}
