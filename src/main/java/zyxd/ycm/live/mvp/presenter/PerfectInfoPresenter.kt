/*
 * Submits the profile-completion form. submitPerfectInfo shows a loading dialog on the current
 * activity, sends the Perfect bean through PerfectInfoModel with RetryWithDelay retries, and
 * reports the outcome through a PerfectInfoCallback rather than the view. setCallback must run
 * before submission, since results are delivered only to the stored callback.
 */
package zyxd.ycm.live.mvp.presenter

import listener.PerfectInfoView
import app.util.ActivityStack
import app.util.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.loading.LoadingManager
import callback.PerfectInfoCallback
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.PerfectInfoModel

class PerfectInfoPresenter : BasePresenter<PerfectInfoView>() {
    /**
     * Null until setCallback is called; while it is null, success and failure are silently
     * dropped.
     */
    private var callback: PerfectInfoCallback? = null
    private val model by lazy {
        PerfectInfoModel()
    }
    /**
     * 完善资料
     */
    fun submitPerfectInfo(perfect: Perfect) {
        AppLog.logDebugTagged("666666", "perfectInfo==$perfect")
        LoadingManager.getInstance().show(ActivityStack.getCurrentFragmentActivity())
        val disposable =
            model.perfectInfo(perfect)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onPerfectInfoResult(data) },
                    { error -> onPerfectInfoError(error) }
                )
        addDisposable(disposable)
    }

    private fun onPerfectInfoResult(result: HttpResult<*>) {
        view?.apply {
            AppLog.logDebugTagged("666666", "$result")
            // A nonzero code means failure and goes to onFail; code 0 goes to onSuccess with the
            // same code and msg.
            if (result.code != 0) {
                callback?.onFail(result.code,result.msg)
            } else {
                callback?.onSuccess(result.code,result.msg)
            }
            LoadingManager.getInstance().dismiss()
        }
    }

    private fun onPerfectInfoError(e: Throwable) {
        view?.apply {
            LoadingManager.getInstance().dismiss()
            // The exception itself is not passed on; the callback gets code 0 and a fixed
            // unknown-error message.
            callback?.onFail(0,"未知异常错误")
        }
    }

    fun setCallback(callback: PerfectInfoCallback) {
        this.callback = callback
    }

}
