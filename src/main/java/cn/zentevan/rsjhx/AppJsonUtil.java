/*
 * Thin wrapper over one shared Gson instance. The Type overload lets callers parse generic replies
 * such as BaseBean<T> through a TypeToken.
 */
package cn.zentevan.rsjhx;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class AppJsonUtil {
    private static final Gson GSON = new Gson();

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
