package zyxd.ycm.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.tcchangliao.yikuo.R;

/**
 * Notice dialog that points the user to customer service. Its only button reports click code 1
 * through the BaseView callback; the caller decides when to close it.
 */
public class DialogTypeTwo extends BaseView {
    private final Dialog dialog;

    public DialogTypeTwo(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tccl_dialog_type_two, this, true);
        findViewById(R.id.dialogTypeTwoConfirm).setOnClickListener(v -> dispatchClick(1));
        dialog = new Dialog(context, R.style.theme_dialog);
        dialog.setContentView(this);
        dialog.setCancelable(true);
    }

    public void showDialog() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
