package zyxd.ycm.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.utils.MFGT;

/**
 * Agreement dialog on the login page: links to the user agreement and the privacy policy, a
 * "agree and continue" button that runs the callback, and a "disagree" button that only closes.
 */
public class AgreementDialog extends Dialog {
    /** Type of the login page's agreement listener; the confirm action itself is set by setCallback. */
    public interface AgreementDialogListener {
    }

    private Runnable callback;

    public AgreementDialog(Context context) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.tccl_login_agreement_start_dialog_layout);
        setCancelable(false);
        View operator = findViewById(R.id.loginOperatorAgreeTv);
        if (operator != null) {
            operator.setVisibility(View.GONE);
        }
        findViewById(R.id.loginAgreeContinue).setOnClickListener(v -> {
            if (callback != null) {
                callback.run();
            } else {
                dismiss();
            }
        });
        findViewById(R.id.loginDisagree).setOnClickListener(v -> dismiss());
        // page 2 is the user agreement, page 1 the privacy policy
        findViewById(R.id.loginUserAgree).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(getContext(), 2));
        findViewById(R.id.loginPrivate).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(getContext(), 1));
    }

    /** Runs when the user agrees; the callback is responsible for dismissing the dialog. */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
