// Stand-in for the popup library's loading popup: an Android ProgressDialog showing the title.
package com.lxj.xpopup.impl;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingPopupView {
    private final ProgressDialog dialog;

    public LoadingPopupView(Context context, String title, boolean dismissOnTouchOutside) {
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setMessage(title);
    }

    public LoadingPopupView setTitle(String title) {
        dialog.setMessage(title);
        return this;
    }

    public LoadingPopupView show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Dismisses the popup if it is showing.
     */
    public void smartDismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
