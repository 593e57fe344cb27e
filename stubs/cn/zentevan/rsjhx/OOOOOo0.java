// Stand-in for an outside image-loading helper: hands URL, placeholder and target on to Glide 3.7.0.
package cn.zentevan.rsjhx;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class OOOOOo0 {
    private final Context context;
    private DrawableRequestBuilder<String> request;

    private OOOOOo0(Context context) {
        this.context = context;
    }

    public static OOOOOo0 O000000o(Activity activity) {
        return new OOOOOo0(activity);
    }

    public static OOOOOo0 O00000Oo(Context context) {
        return new OOOOOo0(context);
    }

    public OOOOOo0 O000000o(String url) {
        // Glide refuses a destroyed screen (an answer may come late): then nothing loads.
        if (!(context instanceof Activity && ((Activity) context).isDestroyed())) {
            request = Glide.with(context).load(url);
        }
        return this;
    }

    public OOOOOo0 O00000oO(int placeholderRes) {
        if (request != null) {
            request = request.placeholder(placeholderRes);
        }
        return this;
    }

    public void O000000o(ImageView imageView) {
        if (request != null) {
            request.into(imageView);
        }
    }
}
