/*
 * Loads three lists for a CallRecordListView: call records and visitors from a HomeFollow page
 * request, and guards from a GuardRequest. Each method sends its request and, on the main thread,
 * hands the typed data to the matching success callback when the server code is 0. Otherwise it
 * passes the code, msgCode and msg to showError. The three methods are independent and may be in
 * flight at the same time.
 */
package zyxd.ycm.live.mvp.presenter

import app.listener.CallRecordListView
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Pages of call records, visitors and guards.
 */
class RankPresenter : BasePresenter<CallRecordListView>() {

    fun getCallRecordList(request: HomeFollow) {
        // A stream error reaches the error lambda only once RetryWithDelay stops resubscribing. It
        // is reported with code and msgCode 0, and a null message arrives as the text "null".
        val disposable = RetrofitHelper.service().getCallRecordList(request)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    // A null or differently typed data fails this cast inside the success lambda,
                    // and RxJava passes that throw on to the error lambda; a detached view (null)
                    // drops the result.
                    if (result.code == 0) getCallRecordListSuccess(result.data as CallRecordList)
                    else showError(result.code, result.msgCode, result.msg)
                }
            }, { e -> view?.showError(0, 0, e.message.toString()) })
        addDisposable(disposable)
    }

    fun getVisiterList(request: HomeFollow) {
        val disposable = RetrofitHelper.service().getvisiterList(request)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    if (result.code == 0) getvisiterListSuccess(result.data as VisiterList)
                    else showError(result.code, result.msgCode, result.msg)
                }
            }, { e -> view?.showError(0, 0, e.message.toString()) })
        addDisposable(disposable)
    }

    fun requestGuardList(request: GuardRequest) {
        val disposable = RetrofitHelper.service().requestGuard(request)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    if (result.code == 0) getGuardListSuccess(result.data as GuardRecordList)
                    else showError(result.code, result.msgCode, result.msg)
                }
            }, { e -> view?.showError(0, 0, e.message.toString()) })
        addDisposable(disposable)
    }
}
