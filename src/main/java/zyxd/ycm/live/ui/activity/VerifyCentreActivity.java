/*
 * Shows the verification centre page, with a placeholder showing loading until the page manager
 * fills it. Loading runs on every resume and again on a placeholder retry. VerifyCentrePageManager
 * does the fetching, picking the new or old loader from the cached verify type, and reports back
 * through showContent or showError. Both the back button and the system back hand control to its
 * backOut.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.util.StatusBarUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.widget.PlaceholderView;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class VerifyCentreActivity extends BasePage {

    private PlaceholderView mPlaceholderView;

    /**
     * Verify type 1 picks the new loader; any other value uses the old one.
     */
    private void loadData() {
        if (CacheData.INSTANCE.getVerifyType() == 1) {
            VerifyCentrePageManager.getInstance().loadVerifyInfoNew(this);
        } else {
            VerifyCentrePageManager.getInstance().loadVerifyInfoOld(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VerifyCentrePageManager.getInstance().backOut(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_verify_centre_layout);
        StatusBarUtils.setDarkMode(this, false);
        mPlaceholderView = findViewById(R.id.mPlaceholderView);
        mPlaceholderView.showLoading(false);
        AppUtil.initStateBarHeight(this);
        findViewById(R.id.backIv).setOnClickListener(v -> VerifyCentrePageManager.getInstance().backOut(VerifyCentreActivity.this));
        // A retry reloads through loadData; the listener expects a return value, hence null.
        mPlaceholderView.setOnPlaceholderListener(() -> {
            loadData();
            return null;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Hides every placeholder view so the loaded content shows; skipped when the placeholder has
     * not been found yet.
     */
    public void showContent() {
        if (mPlaceholderView != null) {
            mPlaceholderView.hideAllViews();
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        if (mPlaceholderView != null) {
            mPlaceholderView.showError(message, false);
        }
    }
}
