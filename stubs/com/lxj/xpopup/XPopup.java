// Stand-in for XPopup's entry point: its builder hands the keyboard options to the bottom popup it
// is given.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class XPopup {

    public static class Builder {
        private boolean autoOpenSoftInput;
        private Boolean moveUpToKeyboard;

        public Builder(Context context) {
            // The popup is a view and carries its own context.
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder moveUpToKeyboard(Boolean moveUpToKeyboard) {
            this.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        public BottomPopupView asCustom(BottomPopupView popup) {
            popup.applyOptions(autoOpenSoftInput, moveUpToKeyboard);
            return popup;
        }
    }
}
