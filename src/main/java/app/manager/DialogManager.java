/*
 * Lazily created singleton that dismisses dialogs defensively and shows two kinds of dialog.
 * dismissDialog skips null or hidden dialogs. It dismisses an Activity-backed dialog only while
 * that Activity is neither finishing nor destroyed, and it dismisses other dialogs whenever their
 * context is non-null; every exception is caught and printed. showDialog passes straight through
 * to AppStateHelper, and showPermissionTip builds a two-button AlertDialog that cannot be
 * cancelled.
 */
package app.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.util.AppLog;
import com.jaltavel.baselibrary.bean.DialogBean;
import com.jaltavel.baselibrary.callback.CallbackInt;

import dialog.AppStateHelper;

public class DialogManager {

    private static DialogManager instance;

    /**
     * Prefix for the numbered flow-log steps below, which show how far a dismiss got before
     * returning.
     */
    private final String tag="DialogManger_";

    private DialogManager(){}

    public static DialogManager getInstance(){
        if (instance==null){
            synchronized (DialogManager.class){
                instance=new DialogManager();
            }
        }
        return instance;
    }

    public void dismissDialog(Dialog dialog){
        try {
            AppLog.logFlow(tag+"dismiss1");
            if (dialog == null) return;
            AppLog.logFlow(tag+"dismiss2");
            if (!dialog.isShowing()) return;

            AppLog.logFlow(tag+"dismiss3");
            Context context = dialog.getContext();
            AppLog.logFlow(tag+"dismiss4");
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity)context;
                AppLog.logFlow(tag+"dismiss5");
                // Dialogs of a finishing or destroyed Activity are left as they are. The nested
                // catch still guards the dismiss call itself.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppLog.logFlow(tag+"dismiss6");
                    try {
                        dialog.dismiss();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            } else {

                if (context!=null) {
                    try {
                        AppLog.logFlow(tag + "dismiss7");
                        dialog.dismiss();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Alias for dismissDialog, with the same checks.
     */
    public void dismiss(Dialog dialog) {
        dismissDialog(dialog);
    }

    /** Shows the dialog that the bean describes; the callback gets the button pressed. */
    public void showDialog(Activity activity, DialogBean bean, CallbackInt callback) {
        AppStateHelper.getInstance().showDialog(activity, bean, callback);
    }

    /**
     * Explains why a permission is needed; the callback gets 1 when the user agrees, else 0.
     */
    public void showPermissionTip(Activity activity, String msg, CallbackInt callback) {
        // When the activity is null or finishing, nothing is shown and the callback never fires.
        if (activity == null || activity.isFinishing()) return;
        // setCancelable(false) blocks dismissal by back press or outside tap, so the callback gets
        // one value, 1 or 0, from whichever button is pressed.
        new android.app.AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> callback.onBack(1))
                .setNegativeButton("取消", (dialog, which) -> callback.onBack(0))
                .show();
    }
}
