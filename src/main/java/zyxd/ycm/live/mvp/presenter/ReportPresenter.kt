/*
 * Backs the feedback screen: loadProblemList fills the list of problem types, and submitReport
 * sends a Report while a loading indicator shows. Both answer through the ReportView on the main
 * thread. Server failures arrive as code, msgCode and msg, and stream failures as code 0.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import listener.ReportView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Feedback: loads the problem types and submits a report.
 */
class ReportPresenter : BasePresenter<ReportView>() {

    fun loadProblemList() {
        val disposable = RetrofitHelper.service().feedBackList()
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    // Null data becomes an empty list, so the view always receives a list it may
                    // modify.
                    if (result.code == 0) loadReportList(result.data.orEmpty().toMutableList())
                    else showError(result.code, result.msgCode, result.msg)
                }
            }, { e -> view?.showError(0, 0, e.message.toString()) })
        addDisposable(disposable)
    }

    fun submitReport(report: Report) {
        // The indicator is shown before the request and hidden on both the success and the error
        // path. If the view is detached by then, hideLoading is skipped along with everything
        // else.
        view?.showLoading()
        val disposable = RetrofitHelper.service().reportUser(report)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    hideLoading()
                    if (result.code == 0) reportSuccess()
                    else showError(result.code, result.msgCode, result.msg)
                }
            }, { e ->
                view?.run {
                    hideLoading()
                    showError(0, 0, e.message.toString())
                }
            })
        addDisposable(disposable)
    }
}
