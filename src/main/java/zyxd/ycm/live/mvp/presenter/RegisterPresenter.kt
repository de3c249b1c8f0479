/*
 * Runs the phone-binding flow outside the presenter's generic view, whose type is Any here.
 * Results go to a separate ViewUtil held in resultView, so a view must be registered before
 * getTelCode or bindAccount, or both outcomes are dropped. sendVerifyCode is the same request as
 * getTelCode.
 */
package zyxd.ycm.live.mvp.presenter

import app.listener.ViewUtil
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.Code

/**
 * Sends phone verification codes and binds the phone to the account. Results go to the view set
 * by setPhoneVerifyView: onSuccess(1) for a sent code, onSuccess(2) for a bound phone, onFail with
 * the server's code otherwise.
 */
class RegisterPresenter : BasePresenter<Any>() {
    /**
     * Only the last registered view is kept; setPhoneVerifyView, bindView and requestTelCode all
     * overwrite it.
     */
    private var resultView: ViewUtil? = null

    fun setPhoneVerifyView(view: ViewUtil) {
        resultView = view
    }

    fun bindView(view: ViewUtil) = setPhoneVerifyView(view)

    fun requestTelCode(view: ViewUtil) = setPhoneVerifyView(view)

    /**
     * A stream error is reported as onFail(0, message), while the server uses code 0 for success,
     * so a failure carrying code 0 means the stream itself failed once RetryWithDelay stopped
     * resubscribing.
     */
    fun getTelCode(code: Code) {
        val disposable = RetrofitHelper.service().getTelCode(code)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                if (result.code == 0) {
                    resultView?.onSuccess(1, result.msg)
                } else {
                    resultView?.onFail(result.code, result.msg)
                }
            }, { e -> resultView?.onFail(0, e.message.toString()) })
        addDisposable(disposable)
    }

    fun sendVerifyCode(code: Code) = getTelCode(code)

    fun bindAccount(account: BindAccount) {
        val disposable = RetrofitHelper.service().bindAccount(account)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                if (result.code == 0) {
                    resultView?.onSuccess(2, result.msg)
                } else {
                    resultView?.onFail(result.code, result.msg)
                }
            }, { e -> resultView?.onFail(0, e.message.toString()) })
        addDisposable(disposable)
    }
}
