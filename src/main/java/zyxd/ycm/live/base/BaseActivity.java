/*
 * Subclasses supply a layout id and the two init methods, and may override start. The base class
 * also keeps one reusable loading dialog.
 */
package zyxd.ycm.live.base;

import android.os.Bundle;

import app.dialog.LoadingDialog;

/**
 * Page base: sets the layout from attachLayoutRes inside the BasePage shell, then runs initData,
 * initView and start in that order (pages read their intent and data in initData and build their
 * views from it in initView).
 */
public abstract class BaseActivity extends BasePage {
    private LoadingDialog loadingDialog;

    protected abstract int attachLayoutRes();

    public abstract void initView();

    public abstract void initData();

    public void start() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initData and initView, so both can look up views.
        setContentView(attachLayoutRes());
        initData();
        initView();
        start();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // A hide before any show finds no dialog and does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
