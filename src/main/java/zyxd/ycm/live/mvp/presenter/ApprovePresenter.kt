/*
 * Sends two requests through ApproveModel, approve and verifyRealName. Each is retried with
 * RetryWithDelay and tracked by addDisposable. approve reports only to the ApproveView.
 * verifyRealName reports its outcome through a PerfectInfoCallback that must be set with
 * setCallback before the response arrives and is cleared after one use. If no view is attached,
 * the handlers skip everything, including hideLoading and the callback.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import contract.ApproveView

import callback.PerfectInfoCallback

import app.util.AppLog

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ApproveModel

class ApprovePresenter : BasePresenter<ApproveView>() {

    /**
     * This is a one-shot listener. While it is null, a verifyRealName response with any code
     * produces no callback.
     */
    private var callback:PerfectInfoCallback? = null
    private val modelLazy = lazy { ApproveModel() }
    private val model by modelLazy

    fun approve(anchorApprove: AnchorApprove) {
        AppLog.logFlow("真人认证提交参数= " + "${anchorApprove}")
        val disposable = model.approve(anchorApprove)
            .retryWhen(RetryWithDelay())
            .subscribe({ handleApproveResult(it) }, { handleApproveError(it) })
        addDisposable(disposable)
    }

    fun verifyRealName(realNameVerify: RealNameVerifyRequest) {
        AppLog.logFlow("实名认证老页面--提交参数= " + "${realNameVerify}")
        val disposable = model.verifyRealName(realNameVerify)
            .retryWhen(RetryWithDelay())
            .subscribe({ handleRealNameResult(it) }, { handleRealNameError(it) })
        addDisposable(disposable)
    }

    private fun handleApproveResult(result: HttpResult<*>) {
        val view = view
        if (view != null) {
            AppLog.logFlow("真人认证提交成功= " + "${result}")
            if (result.getCode() != 0) {
                view.showError(result.getCode(), result.getMsgCode(), result.getMsg())
            } else {
                view.approveSuccess(result.getMsg())
            }
            // hideLoading runs after both success and error codes.
            view.hideLoading()
        }
    }

    private fun handleApproveError(e: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.showError(0, 0, e.message.toString())
        }
    }

    private fun handleRealNameResult(result: HttpResult<*>) {
        val view = view
        if (view != null) {
            AppLog.logFlow("实名认证老页面--提交成功= " + "${result}")
            if (result.getCode() != 0) {
                // A nonzero code goes only to the callback, not to view.showError.
                callback?.onFail(result.getCode(),result.getMsg())
            } else {
                callback?.onSuccess(result.getCode(),result.getMsg())
            }
            // The callback is cleared after each response, so another verifyRealName needs a fresh
            // setCallback.
            this.callback = null
            view.hideLoading()
        }
    }

    private fun handleRealNameError(e: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.showError(0, 0, e.message.toString())
            // A transport failure reaches both the view and the callback, each with code 0.
            callback?.onFail(0,"实名认证未知错误异常")
            this.callback = null
            AppLog.logFlow("实名认证老页面--认证 错误" + e.message.toString())
        }
    }

    /**
     * This replaces any callback that was set earlier and still unused.
     */
    fun setCallback(callback: PerfectInfoCallback) {
        this.callback = callback
    }

}
