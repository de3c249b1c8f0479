/*
 * Agreement-dialog listener that only keeps the dialog and the login activity it was created with,
 * and adds no behaviour of its own.
 */
package zyxd.ycm.live.ui.activity;

import zyxd.ycm.live.ui.view.AgreementDialog;

public final class LoginAgreementListener implements AgreementDialog.AgreementDialogListener {
    public final AgreementDialog agreementDialog;
    public final LoginActivity loginActivity;

    public LoginAgreementListener(AgreementDialog agreementDialog, LoginActivity loginActivity) {
        this.agreementDialog = agreementDialog;
        this.loginActivity = loginActivity;
    }
}
