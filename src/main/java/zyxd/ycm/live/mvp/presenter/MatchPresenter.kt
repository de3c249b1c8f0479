/*
 * Drives the match screen's server calls. Each public request method logs its argument, asks
 * MatchModel for an RxJava stream, routes errors through RetryWithDelay and registers the
 * subscription with the base presenter. Each stream ends in a private pair of callbacks that
 * forward to the attached MatchView. HttpResult responses are checked for code 0 before their data
 * is cast to the expected bean, while RefreshHello responses go to the view unchecked. Every
 * transport error reaches the view as showError with both codes 0 and the exception message.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.listener.MatchView
import app.util.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.MatchModel

class MatchPresenter : BasePresenter2<MatchView>() {
    /**
     * Built on the first request, then reused by every later call of this presenter.
     */
    private val model by lazy {
        MatchModel()
    }

    fun requestVideoCover(obtain: Test) {
        Log.i("matchpre", obtain.toString())
        // retryWhen hands each error to RetryWithDelay, which decides whether the model call is
        // subscribed again; onVideoCoverError sees only errors that handler lets through.
        val disposable =
            model.getMyVideoCoverList(obtain)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onMyVideoCoverResult(data) },
                    { error -> onVideoCoverError(error) }
                )
        // The subscription is kept by the base presenter instead of being dropped here.
        addDisposable(disposable)
    }

    private fun onMyVideoCoverResult(result: HttpResult<*>) {
        // If no view is attached when the response arrives, the result is dropped, and the log
        // line is skipped too.
        view?.apply {
            Log.i("matchpre", result.toString())
            // Any nonzero code is a server-side failure passed on with its code, msgCode and msg;
            // only code 0 reaches the success callback, where data is cast to MyVideoCoverList.
            if (result.code != 0) {
                showError(result.code, result.msgCode, result.msg)
            } else {
                getmyVideoCoverListSuccess(result.data as MyVideoCoverList)
            }
        }
    }

    private fun onVideoCoverError(e: Throwable) {
        view?.apply {
            // A transport error has no server code, so both codes are 0; a null message becomes
            // the text "null" through string concatenation.
            showError(0, 0, "" + e.message)
        }
    }


    fun requestStartQuickMatch(obtain: StartMatchRequest) {
        Log.i("getstartQuickMatch", obtain.toString())
        val disposable =
            model.startQuickMatch(obtain)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onStartQuickMatchResult(data) },
                    { error -> onStartQuickMatchError(error) }
                )
        addDisposable(disposable)
    }

    private fun onStartQuickMatchResult(result: HttpResult<*>) {
        view?.apply {
            Log.i("getstartQuickMatch", result.toString())
            if (result.code != 0) {
                showError(result.code, result.msgCode, result.msg)
            } else {
                // Same code-0 rule as the cover list, but here data is cast to StartMatch.
                getstartQuickMatchSuccess(result.data as StartMatch)
            }
        }
    }


    private fun onStartQuickMatchError(e: Throwable) {
        view?.apply {
            showError(0, 0, "" + e.message)
        }
    }

    fun requestUploadVideoCover(obtain: UploadVideoCoverRequest) {
        Log.i("matchpre", obtain.toString())
        val disposable =
            model.uploadVideoCover(obtain)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onUploadVideoCoverResult(data) },
                    { error -> onUploadVideoCoverError(error) }
                )
        addDisposable(disposable)
    }

    /**
     * RefreshHello results get no code check here; whatever the server returns is handed to the
     * view as success.
     */
    private fun onUploadVideoCoverResult(result: RefreshHello) {
        view?.apply {
            Log.i("matchpre", result.toString())
            getuploadVideoCoverSuccess(result)
        }
    }


    private fun onUploadVideoCoverError(e: Throwable) {
        view?.apply {
            showError(0, 0, "" + e.message)
        }
    }


    fun requestUseVideoCover(obtain: RequestUserInfo) {
        Log.i("matchpre", obtain.toString())
        val disposable =
            model.useVideoCover(obtain)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onUseVideoCoverResult(data) },
                    { error -> onUseVideoCoverError(error) }
                )
        addDisposable(disposable)
    }

    private fun onUseVideoCoverResult(result: RefreshHello) {
        view?.apply {
            Log.i("matchpre", result.toString())
            getuseVideoCoverSuccess(result)
        }
    }


    private fun onUseVideoCoverError(e: Throwable) {
        view?.apply {
            showError(0, 0, "" + e.message)
        }
    }


    fun requestCancelQuickMatch(obtain: Test) {
        // Logs through AppLog instead of android Log, with a tag that marks this as the cancel
        // request.
        AppLog.logDebugTagged("matchpre--取消速配--请求参数= ", obtain.toString())
        val disposable =
            model.cancelQuickMatch(obtain)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onCancelQuickMatchResult(data) },
                    { error -> onCancelQuickMatchError(error) }
                )
        addDisposable(disposable)
    }

    private fun onCancelQuickMatchResult(result: RefreshHello) {
        view?.apply {
            AppLog.logDebugTagged("matchpre--取消速配--结果=", result.toString())
            getcancelQuickMatchSuccess(result)
        }
    }


    private fun onCancelQuickMatchError(e: Throwable) {
        view?.apply {
            showError(0, 0, "" + e.message)
        }
    }

    fun requestDelVideoCover(obtain: RequestUserInfo) {
        Log.i("matchpre", obtain.toString())
        val disposable =
            model.delVideoCover(obtain)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onDelVideoCoverResult(data) },
                    { error -> onDelVideoCoverError(error) }
                )
        addDisposable(disposable)
    }

    /**
     * As with upload and use, deletion success is reported without looking inside the response.
     */
    private fun onDelVideoCoverResult(result: RefreshHello) {
        view?.apply {
            Log.i("matchpre", result.toString())
            getdelVideoCoverSuccess(result)
        }
    }


    private fun onDelVideoCoverError(e: Throwable) {
        view?.apply {
            showError(0, 0, "" + e.message)
        }
    }

}
