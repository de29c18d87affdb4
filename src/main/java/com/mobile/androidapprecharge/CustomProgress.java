/*
 * Shares one progress dialog across screens: showProgress closes any dialog still open before
 * opening the next, and every caller must reach hideProgress on each outcome, as SignIn does in
 * both callbacks.
 */
package com.mobile.androidapprecharge;

import android.app.ProgressDialog;
import android.content.Context;

/** One progress dialog at a time. */
public class CustomProgress {
    private static CustomProgress instance;
    private ProgressDialog dialog;

    public static CustomProgress getInstance() {
        if (instance == null) {
            instance = new CustomProgress();
        }
        return instance;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // Without this a second show would leave the first dialog on screen with nothing holding
        // it.
        hideProgress();
        dialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a repeated hide do nothing.
            dialog = null;
        }
    }
}
