/*
 * Inflates its layout into itself, a BaseView, and then uses itself as the content of a private
 * non-cancelable Dialog, so the view and the dialog come and go together. Button taps go to
 * dispatchClick with 0 or 1, and showing and hiding go only through showDialog and dismissDialog.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

/**
 * "Not enough coins" prompt shown when answering a call. The hint passed in is the message;
 * "recharge" reports 1 and "cancel" 0 through the BaseView callback, and the caller closes it.
 */
public class RechargeCoinsDialog extends BaseView {
    private final Dialog dialog;

    public RechargeCoinsDialog(Activity activity, String hint) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.tccl_dialog_recharge_coins, this, true);
        // A null or empty hint keeps the message text from the layout.
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) findViewById(R.id.rechargeCoinsContent)).setText(hint);
        }
        findViewById(R.id.rechargeCoinsCancel).setOnClickListener(v -> dispatchClick(0));
        findViewById(R.id.rechargeCoinsConfirm).setOnClickListener(v -> dispatchClick(1));
        dialog = new Dialog(activity, R.style.theme_dialog);
        dialog.setContentView(this);
        // Back presses and outside taps do not close it, so a button handler must lead the caller
        // to dismissDialog.
        dialog.setCancelable(false);
    }

    public void showDialog() {
        // Any exception from show() is only printed, so a failed show leaves the dialog hidden and
        // gives the caller no signal.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        // The isShowing check turns a repeated call into a no-op.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
