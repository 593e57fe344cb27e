// Stand-in for the entry point of an outside popup library: its builder hands the keyboard
// options to the bottom popup it is given.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class O000000o {

    public static class O000000o_2 {
        private boolean autoOpenSoftInput;
        private Boolean moveUpToKeyboard;

        public O000000o_2(Context context) {
            // The popup is a view and carries its own context.
        }

        public O000000o_2 O00000Oo(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public O000000o_2 O000000o(Boolean moveUpToKeyboard) {
            this.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        public BottomPopupView O000000o(BottomPopupView popup) {
            popup.applyOptions(autoOpenSoftInput, moveUpToKeyboard);
            return popup;
        }
    }
}
