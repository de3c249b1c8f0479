/*
 * Shows the report centre page. After the layout is inflated, ReportPageManager sets up the view
 * pager, the back action and both report tabs against this activity.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.ReportPageManager;

import android.os.Bundle;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.base.BasePage;

public class ReportCentreActivity extends BasePage {

    private void initView() {
        ReportPageManager.getInstance().initViewPaper(this);
        ReportPageManager.getInstance().onBack(this);
        ReportPageManager.getInstance().initMyReportTab(this);
        ReportPageManager.getInstance().initOtherReportTab(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_report_centre_layout);
        initView();
    }
}
