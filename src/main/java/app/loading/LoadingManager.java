/*
 * Keeps one app-wide loading dialog. show posts the dialog's creation to the page's UI thread and
 * dismiss closes it, while a generation counter lets any later call cancel a show that is still
 * queued. The remaining show and hide methods only forward to these two.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import app.dialog.LoadingDialog;
import app.manager.DialogManager;

/**
 * Holds the one loading dialog shown over the current page.
 */
public class LoadingManager {

    private static final LoadingManager instance = new LoadingManager();

    private LoadingDialog dialog;

    /**
     * Bumped by every show and dismiss, so a queued show runs only if no call came after it. For
     * example, show sets 1 and dismiss sets 2 before the UI thread runs, so the queued task sees 1
     * ≠ 2 and shows nothing.
     */
    private final AtomicInteger generation = new AtomicInteger();

    public static LoadingManager getInstance() {
        return instance;
    }

    /**
     * Only an activity that is not finishing can host the dialog; while one shows, further calls do
     * nothing. Callers on worker threads get the dialog on the page's UI thread.
     */
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        final int gen = generation.incrementAndGet();
        ((Activity) context).runOnUiThread(() -> {
            if (gen != generation.get()) return;
            if (dialog != null && dialog.isShowing()) return;
            dialog = new LoadingDialog((Activity) context);
            dialog.show();
        });
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void dismiss() {
        generation.incrementAndGet();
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
