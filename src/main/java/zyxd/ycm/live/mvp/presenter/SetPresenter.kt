/*
 * Reads the settings for a User and saves greeting-switch changes for the SetView. getSettingInfo
 * reports through the view. setSayHelloInfo reports success only through the caller's lambda, so
 * the view hears nothing of a successful save.
 */
package zyxd.ycm.live.mvp.presenter

import app.listener.SetView
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.User

/**
 * Reads the user's settings and saves the greeting switches.
 */
class SetPresenter : BasePresenter<SetView>() {

    fun getSettingInfo(user: User) {
        val disposable = RetrofitHelper.service().getSettingInfo(user)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    if (result.code == 0) {
                        getSettingInfoSuccess(result.data as SettingInfo)
                    } else {
                        showError(result.code, result.msgCode, result.msg)
                    }
                }
            }, { e -> view?.showError(0, 0, e.message.toString()) })
        addDisposable(disposable)
    }

    /**
     * onSuccess runs only when the server accepted the change.
     */
    fun setSayHelloInfo(info: SayHelloInfo, onSuccess: () -> Unit) {
        // Stream errors arrive as code 0 with the exception message, once RetryWithDelay stops
        // resubscribing.
        val disposable = RetrofitHelper.service().updateSayHello(info)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                if (result.code == 0) {
                    // onSuccess is called without checking view, so it also runs after the view
                    // has been detached; errors go only to an attached view.
                    onSuccess()
                } else {
                    view?.showError(result.code, result.msgCode, result.msg)
                }
            }, { e -> view?.showError(0, 0, e.message.toString()) })
        addDisposable(disposable)
    }
}
