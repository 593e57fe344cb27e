package cn.zentevan.rsjhx;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class nd {
    private static final Gson GSON = new Gson();

    public <T> T O000000o(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T O000000o(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
