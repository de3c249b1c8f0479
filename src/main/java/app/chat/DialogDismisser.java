/*
 * Dismisses the dialog held by dialogRef through DialogManager, and drops the reference only when
 * that dialog was still showing.
 */
package app.chat;

import android.app.Dialog;

import java.lang.ref.WeakReference;

import app.manager.DialogManager;

public abstract class DialogDismisser {

    private static WeakReference<Dialog> dialogRef;

    public static void dismissDialog() {
        Dialog dialog;
        if (dialogRef != null) {
            dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                DialogManager.getInstance().dismissDialog(dialog);
                dialogRef.clear();
                dialogRef = null;
            }
        }
    }
}
