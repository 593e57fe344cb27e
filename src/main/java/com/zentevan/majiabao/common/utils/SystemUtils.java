/*
 * Returns the display's width and height in pixels as a two-element array, width first.
 */
package com.zentevan.majiabao.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class SystemUtils {

    public static int[] getDeviceWh(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
