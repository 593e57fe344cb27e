/*
 * Loads a properties file from the app's assets once, when the class is first used, and answers
 * string lookups with a caller-supplied default.
 */
package cn.zentevan.rsjhx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.zentevan.majiabao.VestApp;

// The app's settings from assets/config.properties.
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Properties properties = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Runs during class initialization, so VestApp.onCreate must already have stored the context.
     * A missing or unreadable file becomes an IllegalStateException, which surfaces as a
     * class-initialization error.
     */
    private AppConfig() {
        try (InputStream in = VestApp.getContext().getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String key, String def) {
        return properties.getProperty(key, def);
    }
}
