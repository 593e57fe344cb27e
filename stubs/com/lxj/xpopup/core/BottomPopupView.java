// Stand-in for XPopup's bottom popup base: the subclass's layout in a Dialog at the bottom of the
// window.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BottomPopupView extends FrameLayout {
    private Dialog dialog;
    private boolean autoOpenSoftInput;
    private Boolean moveUpToKeyboard;

    public BottomPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    // Runs once the layout is in this view.
    protected abstract void onCreate();

    public void applyOptions(boolean autoOpenSoftInput, Boolean moveUpToKeyboard) {
        this.autoOpenSoftInput = autoOpenSoftInput;
        this.moveUpToKeyboard = moveUpToKeyboard;
    }

    public void show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The two options only set the dialog window's soft-input mode here. XPopup instead
            // focuses the popup's first input, opens the keyboard and moves the popup above it.
            int mode = autoOpenSoftInput ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE : 0;
            if (moveUpToKeyboard != null) {
                mode |= moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            }
            window.setSoftInputMode(mode);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
