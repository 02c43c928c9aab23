package com.galtetia.bj.calllib.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

/**
 * Shows a loading dialog for indeterminate actions.
 *
 */
public final class Loading {
    private static final String TAG = "Loading";

    private static ProgressDialog mDialog = null;

    /**
     * Shows indeterminate progress upload picture dialog.
     *
     * @param context the context containing this dialog
     * @param title   the title for the dialog
     * @param message the message for the dialog
     */
    public static void showUploadPicture(Context context, String title, String message) {
        // The old dialog is dismissed before its reference is replaced, so it cannot stay on
        // screen without a reference.
        if (mDialog != null) {
            Log.w(TAG, "show(): mDialog is showing");
            close();
        }
        mDialog = new ProgressDialog(context);

        mDialog.setTitle(title);
        mDialog.setMessage(message);

        // Back and outside touches cannot close this one; only close() can.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();

    }


    /**
     * Shows indeterminate progress upload picture dialog.
     *
     * @param context      the context containing this dialog
     * @param title        the title for the dialog
     * @param message      the message for the dialog
     * @param cancelListener cancel dialog listener
     */
    public static void showUploadPicture(Context context, String title, String message, DialogInterface.OnCancelListener cancelListener) {

        if (mDialog != null) {
            Log.w(TAG, "show(): mDialog is showing");
            close();
        }
        mDialog = new ProgressDialog(context);

        mDialog.setTitle(title);
        mDialog.setMessage(message);

        // Back still cancels this one because it is not made uncancelable; the listener then runs,
        // but mDialog keeps pointing at the cancelled dialog until the next close() or show.
        if (cancelListener != null) {
            mDialog.setOnCancelListener(cancelListener);
        }

        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();

    }


    /**
     * Shows indeterminate progress dialog.
     *
     * @param context the context containing this dialog
     * @param title   the title for the dialog
     * @param message the message for the dialog
     */
    public static void show(Context context, String title, String message) {
        if (mDialog != null) {
            Log.w(TAG, "show(): mDialog is showing");
            close();
        }
        mDialog = new ProgressDialog(context);

        // Empty title or message is left unset rather than shown blank.
        if (!TextUtils.isEmpty(title)) {
            mDialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            mDialog.setMessage(message);
        }

        mDialog.setIndeterminate(true);
        mDialog.show();

    }


    /**
     * Shows indeterminate progress dialog.
     *
     * @param context      the context containing this dialog
     * @param title        the title for the dialog
     * @param message      the message for the dialog
     * @param cancelListener cancel dialog listener
     */
    public static void show(Context context, String title, String message, DialogInterface.OnKeyListener cancelListener) {

        if (mDialog != null) {
            Log.w(TAG, "show(): mDialog is showing");
            close();
        }
        mDialog = new ProgressDialog(context);

        if (!TextUtils.isEmpty(title)) {
            mDialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            mDialog.setMessage(message);
        }

        mDialog.setIndeterminate(true);

        if (cancelListener != null) {
            mDialog.setOnKeyListener(cancelListener);
        }

        // Back cannot cancel it, so the key listener is the only place that can react to keys.
        mDialog.setCancelable(false);
        mDialog.show();

    }

    /**
     * Shows indeterminate progress dialog.
     *
     * @param context the context containing this dialog
     * @param title   the title for the dialog
     * @param message the message for the dialog
     */
    public static void show(Context context, String title, String message, boolean cancelable) {
        if (mDialog != null) {
            Log.w(TAG, "show(): mDialog is showing");
            close();
        }
        mDialog = new ProgressDialog(context);

        if (!TextUtils.isEmpty(title)) {
            mDialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            mDialog.setMessage(message);
        }

        mDialog.setIndeterminate(true);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    /**
     * Closes progress dialog if it's showing.
     */
    public static void close() {
        // Clearing the field marks the state as closed; isShowing depends on this.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        } else {
            Log.w(TAG, "close(): mDialog is not showing");
        }
    }

    /**
     * Returns if the progress dialog is showing.
     *
     * @return true if the progress dialog is showing
     * @see android.app.ProgressDialog#isShowing()
     */
    public static boolean isShowing() {
        // Reports whether a dialog reference is held, not the window state, so a dialog closed by
        // the user still counts as showing.
        boolean isShowing = mDialog != null;
        Log.d(TAG, "isShowing() end result = " + isShowing);

        return (mDialog != null);
    }

}
