/*
 * Single-method callback that hands a list of ReportDetail to onBack.
 */
package com.jaltavel.baselibrary.callback;

import java.util.List;

import com.jaltavel.baselibrary.bean.ReportDetail;

public interface CallbackReportData {
    void onBack(List<ReportDetail> data);
}
