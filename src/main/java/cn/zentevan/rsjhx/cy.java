package cn.zentevan.rsjhx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.zentevan.majiabao.VestApp;

// The app's settings from assets/config.properties.
public class cy {
    private static final cy INSTANCE = new cy();
    private final Properties properties = new Properties();

    public static cy O000000o() {
        return INSTANCE;
    }

    private cy() {
        try (InputStream in = VestApp.getContext().getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String O000000o(String key, String def) {
        return properties.getProperty(key, def);
    }
}
