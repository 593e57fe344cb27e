// Stand-in for an outside helper around Gson's TypeToken: `new ph<BaseBean<X>>(){}.getType()`.
package cn.zentevan.rsjhx;

import com.google.gson.reflect.TypeToken;

public abstract class ph<T> extends TypeToken<T> {
}
