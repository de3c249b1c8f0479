/*
 * Loads the visual configuration for a user from VisualModel and reports it to the attached
 * VisualView. A loading indicator is shown before the request, and the request is retried through
 * RetryWithDelay. A response with code 0 is delivered as VideoConfigInfo; any other code, or a
 * stream error, is shown through showError.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.listener.VisualView
import app.loading.LoadingManager
import app.util.ActivityStack
import app.util.AppLog
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.VisualModel

class VisualPresenter : BasePresenter<VisualView>() {
    private val model by lazy { VisualModel() }

    fun getVisualConfigInfo(user: User) {
        LoadingManager.getInstance().showLoading(ActivityStack.getFragmentActivity())
        AppLog.logDebugTagged("getVisualConfigInfo",user.toString())
        // The subscription is passed to addDisposable so the base presenter holds it. Both
        // handlers act only while getView() returns a view, and the loading indicator is hidden
        // inside that block.
        val disposable = model.getVisualConfigInfo(user)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->
                    getView()?.apply {
                        AppLog.logDebugTagged("getVisualConfigInfo",data.toString())
                        // A nonzero code means a business failure, so the server's code, msgCode
                        // and msg are passed on unchanged.
                        if (data.code != 0) {
                            showError(data.code, data.msgCode, data.msg)
                        } else {
                            val configInfo = data.data as VideoConfigInfo
                            getVisualConfigSuccess(configInfo)
                        }
                        LoadingManager.getInstance().hideLoading()
                    }
                },
                        { error ->
                            getView()?.apply {
                                LoadingManager.getInstance().hideLoading()
                                // Concatenating with an empty string turns a null message into the
                                // text "null" rather than passing null to showError.
                                val msg = "" + error.message
                                showError(0, 0, msg)
                            }
                        })
        addDisposable(disposable)

    }

}
