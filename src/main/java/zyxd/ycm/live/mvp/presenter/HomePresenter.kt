/*
 * Requests the banner list and sends likes through HomeModel, retrying each failed stream with
 * RetryWithDelay before reporting to the attached view. Every subscription is handed to
 * addDisposable so the base presenter holds it, and any result that arrives while no view is
 * attached is dropped.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.listener.LikeUpdateListener
import app.util.AppLog
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.BannerRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.HomeModel

class HomePresenter : BasePresenter<LikeUpdateListener?>() {
    /**
     * HomeModel is built only when requestBanner or sendLike first reads model through this lazy
     * delegate.
     */
    private val modelLazy = lazy { HomeModel() }
    private val model by modelLazy

    fun requestBanner(banner: BannerRequest) {
        AppLog.logDebug("动态页--请求 BannerBean 参数= $banner")
        val disposable = model.getBannerList(banner)
            .retryWhen(RetryWithDelay())
            .subscribe({ result: HttpResult<*> ->
                val view = view
                // The view is read once into a local, so the null check and the calls below use
                // the same reference.
                if (view != null) {
                    AppLog.logDebugTagged("动态页--请求--getbannerList 结果= ", result.toString())
                    // Code 0 is success; any other code forwards the server's code, msgCode and
                    // msg to showError.
                    if (result.code == 0) {
                        view.getbannerListSuccess(result.data as BannerList, 0)
                    } else {
                        view.showError(result.code, result.msgCode, result.msg)
                    }
                }
            }, { throwable: Throwable ->
                val view = view
                if (view != null) {
                    // Only errors left after the retries land here, reported as code 0 and msgCode
                    // 0; "" + turns a null message into the text "null".
                    view.showError(0, 0, "" + throwable.message)
                }
            })
        addDisposable(disposable)
    }

    fun sendLike(versionCheck: LikeDynamicRequest) {
        AppLog.logDebugTagged("点赞--", versionCheck.toString())
        val disposable = model.sendLike(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe({ result: HttpResult<*> ->
                val view = view
                if (view != null) {
                    AppLog.logDebugTagged("点赞--", result.toString())
                    if (result.code == 0) {
                        // On success the view gets no callback; only the a field of the
                        // RefreshHello2 data is read.
                        if ((result.data as RefreshHello2?)?.a!! > 0) {
                            TextUtils.isEmpty((result.data as RefreshHello2?)?.b)
                        }
                    } else {
                        // A nonzero code calls uploadHeartFail and then showError, while a thrown
                        // error reaches only showError.
                        view.uploadHeartFail()
                        view.showError(result.code, result.msgCode, result.msg)
                    }
                }
            }, { throwable: Throwable ->
                val view = view
                if (view != null) {
                    view.showError(0, 0, "" + throwable.message)
                }
            })
        addDisposable(disposable)
    }
}
