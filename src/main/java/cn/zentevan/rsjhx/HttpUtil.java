/*
 * Sends form-encoded POSTs through one shared OkHttp client and hands each outcome back to a
 * HttpCallback. request builds the body from the stored uid and token plus the caller's params,
 * joins the configured base URL with the path, and enqueues the call. OkHttp reports on a
 * background thread, so every outcome goes through deliver, which posts to a main-looper Handler.
 */
package cn.zentevan.rsjhx;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private static final HttpUtil INSTANCE = new HttpUtil();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    // Always a form POST, with the user's uid and token; answers come on the main thread.
    public void request(final HttpCallback callback, String method, Map<String, ?> params, String path) {
        FormBody.Builder form = new FormBody.Builder()
                .add("uid", UserPreferences.getInstance().getString("user_uid", ""))
                .add("token", UserPreferences.getInstance().getString("user_token", ""));
        // Values are turned into text with String.valueOf, so a null value is sent as the text
        // null.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The path is appended with no separator, so base_url must end with a slash for paths like
        // api/User.Info/getInfo.
        Request request = new Request.Builder().url(AppConfig.getInstance().getString("base_url", "") + path).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply still has its body read, and that String goes to onFail.
                    // Only transport failures or body-read failures pass an IOException instead.
                    deliver(callback, response.isSuccessful(), response.body().string());
                } catch (IOException e) {
                    deliver(callback, false, e);
                }
            }
        });
    }

    /**
     * success picks which callback method runs. Because the Runnable runs on the main thread,
     * callbacks may touch views directly.
     */
    private void deliver(final HttpCallback callback, final boolean success, final Object value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(value);
                } else {
                    callback.onFail(value);
                }
            }
        });
    }
}
