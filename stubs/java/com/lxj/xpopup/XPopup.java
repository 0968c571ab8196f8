// Stand-in for the popup library's XPopup (not served by any registry): builds its loading and
// confirm popups on Android's own dialogs.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * The touch-outside setting defaults to true and is passed to each popup the Builder makes; the
 * short asConfirm leaves both button texts empty and shows the cancel button.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(String title) {
            return new LoadingPopupView(context, title, dismissOnTouchOutside);
        }

        public ConfirmPopupView asConfirm(String title, String content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public ConfirmPopupView asConfirm(String title, String content, String cancelText, String confirmText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                          boolean isHideCancel) {
            return new ConfirmPopupView(context, title, content, cancelText, confirmText, confirmListener,
                    cancelListener, isHideCancel, dismissOnTouchOutside);
        }
    }
}
