/*
 * show builds a non-cancelable AlertDialog. Back presses and taps outside do nothing, so the
 * positive button, which also closes it, is the only way out.
 */
package prompt;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaltavel.baselibrary.callback.CallbackInt;

/**
 * A one-button reminder; the button reports 1 to the callback.
 */
public class RemindDialog {

    public void show(Activity activity, String title, String content, String button, CallbackInt callback) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> {
                    // With a null callback the button just closes the dialog.
                    if (callback != null) {
                        callback.onBack(1);
                    }
                })
                .show();
    }
}
