// Stand-in for an outside size helper: dp to px.
package cn.zentevan.rsjhx;

import android.content.res.Resources;

public class tx {

    public static int O000000o(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
