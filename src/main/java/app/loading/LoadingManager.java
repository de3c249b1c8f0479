package app.loading;

import android.app.Activity;
import android.content.Context;

import app.dialog.LoadingDialog;
import app.manager.DialogManager;

/**
 * Holds the one loading dialog shown over the current page.
 */
public class LoadingManager {

    private static final LoadingManager instance = new LoadingManager();

    private LoadingDialog dialog;

    public static LoadingManager getInstance() {
        return instance;
    }

    /**
     * Only an activity that is not finishing can host the dialog; while one shows, further calls do
     * nothing. Callers on worker threads get the dialog on the page's UI thread.
     */
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        ((Activity) context).runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) return;
            dialog = new LoadingDialog((Activity) context);
            dialog.show();
        });
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void dismiss() {
        DialogManager.getInstance().dismissDialog(dialog);
        dialog = null;
    }

    public void hide() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }
}
