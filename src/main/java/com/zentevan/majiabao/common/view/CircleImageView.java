/*
 * Subclass of the hdodenhof CircleImageView with only the XML constructor, for inflation from
 * layouts.
 */
package com.zentevan.majiabao.common.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
