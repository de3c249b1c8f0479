/*
 * Turns each FindModel network request into callback results. Each public method subscribes to the
 * model's observable, mostly wrapped in retryWhen(RetryWithDelay()), and registers the
 * subscription through BasePresenter.addDisposable. Success values go to a private handler that
 * checks the response code: 0 is forwarded to onSuccess, anything else to onFail, sometimes after
 * SettingUtil.dealWithError has been called with an activity. Stream errors go to a second handler
 * that builds a message from the Throwable. Only loadNextUserList reports to the attached FindView
 * and drives the shared LoadingManager; every other request reports through a callback passed in
 * by the caller.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.util.Log
import app.listener.FindView
import app.request.ResultCallbackAdapter
import app.util.ActivityStack
import app.util.AppLog
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.NextUserList
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.RecommendListRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.ResetAccountRequest
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UrlRequest
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.loading.LoadingManager
import app.callback.RequestCallback2
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FindModel
import zyxd.ycm.live.utils.SettingUtil

/**
 * The view type is nullable, so any handler that reads view must null-check it, as the
 * next-user-list handlers do.
 */
class FindPresenter : BasePresenter<FindView?>() {

    /**
     * Error path of loadPersonalHome. It reports code 0, so callers cannot tell a stream failure
     * from a server code of 0 by code alone. If the Throwable has no message, Kotlin string
     * concatenation writes "null" into the text.
     */
    private fun onPersonalHomeError(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("获取个人主页信息异常:" + e.message)
        back.onFail("获取个人主页信息异常：" + e.message, 0, 0)
    }

    /**
     * Success path of loadCompletionInfo. Any nonzero code becomes onFail with the server's msg
     * and code. A code of 0 forwards data untouched. Neither logging nor dealWithError happens
     * here.
     */
    private fun onPersonalHomeResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        if (result.code != 0) {
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    private fun onCompletionInfoError(back: ResultCallbackAdapter, e: Throwable) {
        back.onFail("获取个人主页完成度信息异常：" + e.message, 0, 0)
    }

    /**
     * Both cancel-account handlers pass 6 as the last callback argument. Every other handler in
     * this class passes 0 there.
     */
    private fun onCancelAccountResult(callback: RequestCallback2, result: HttpResult<*>) {
        AppLog.logDebug("注销返回结果:" + result.code)
        if (result.code != 0) {
            callback.onFail(result.msg, result.code, 6)
            return
        }
        callback.onSuccess(result.data, result.msg, result.code, 6)
    }

    /**
     * The Throwable is ignored. The caller always gets the same fixed text with code -1.
     */
    private fun onCancelAccountError(callback: RequestCallback2, e: Throwable) {
        callback.onFail("注销未知错误", -1, 6)
    }

    /**
     * On failure, SettingUtil.dealWithError gets the caller's activity before onFail. Both code
     * and msg are asserted non-null with !!, so a failure response must carry both.
     */
    private fun onSendTaskResult(context: Activity, callback: RequestCallback2, result: HttpResult<*>) {
        AppLog.logDebug("发送任务结果:" + result.code + "结果= " + result)
        if (result.code != 0) {
            SettingUtil.dealWithError(result.code!!, context, result.msg!!)
            callback.onFail(result.msg, result.code, 0)
            return
        }
        callback.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * Drops the Throwable and reports code -1, matching the cancel-account error handler.
     */
    private fun onSendTaskError(callback: RequestCallback2, e: Throwable) {
        callback.onFail("发送任务未知错误", -1, 0)
    }

    /**
     * Success reports a literal 0 as code, which equals result.code at that point. Failure uses
     * the four-argument dealWithError that also takes msgCode. It uses the fragment activity that
     * ActivityStack returns when the response arrives. No !! assertions are made here.
     */
    private fun onQuickMatchResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        if (result.code == 0) {
            back.onSuccess(result.data, result.msg, 0, 0)
            return
        }
        SettingUtil.dealWithError(
            result.code,
            result.msgCode,
            ActivityStack.getFragmentActivity(),
            result.msg
        )
        back.onFail(result.msg, result.code, 0)
    }

    /**
     * The Throwable is nullable here, so e?.message puts the text "null" into the message when e
     * is null.
     */
    private fun onQuickMatchError(back: ResultCallbackAdapter, e: Throwable?) {
        back.onFail("速配异常：" + e?.message, 0, 0)
    }

    /**
     * The activity for dealWithError is looked up from ActivityStack when the response arrives,
     * not captured when the request starts.
     */
    private fun onAutoGreetingResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("自动打招呼:" + result)
        if (result.code != 0) {
            val activity = ActivityStack.getFragmentActivity()
            SettingUtil.dealWithError(result.code!!, activity, result.msg!!)
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * Wired as the error handler of sendSayHello.
     */
    private fun onVersionCheckError(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("版本校验失败:" + e.message)
        back.onFail("版本校验失败：" + e.message, 0, 0)
    }

    /**
     * Unlike the other dealWithError callers with an activity, msg is passed without !!. Only code
     * is asserted non-null.
     */
    private fun onBeautyConfigResult(context: Activity, back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("美颜配置:" + result.data)
        if (result.code != 0) {
            SettingUtil.dealWithError(result.code!!, context, result.msg)
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * Success path of uploadUserInfo. There is no logging or dealWithError, only a split on code
     * 0.
     */
    private fun onUploadUserInfoResult(callback: ResultCallbackAdapter, result: HttpResult<*>) {
        if (result.code != 0) {
            callback.onFail(result.msg, result.code, 0)
        } else {
            callback.onSuccess(result.data, result.msg, result.code, 0)
        }
    }

    private fun onBeautyConfigError(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("美颜配置:" + e.message)
        back.onFail("美颜配置：" + e.message, 0, 0)
    }

    /**
     * Reports -100 as the code, where most other stream-error handlers here report 0.
     */
    private fun onUploadUserInfoError(callback: ResultCallbackAdapter, e: Throwable) {
        callback.onFail("上传用户信息异常：" + e.message, -100, 0)
    }

    /**
     * cancelQuickMatch's observable emits RefreshHello directly, not HttpResult. Success passes a
     * fixed empty string as data and 0 as code, so only msg carries response content.
     */
    private fun onCancelQuickMatchResult(back: ResultCallbackAdapter, hello: RefreshHello) {
        if (hello.code == 0) {
            back.onSuccess("", hello.msg, 0, 0)
            return
        }
        back.onFail(hello.msg, hello.code, 0)
    }

    /**
     * Like onQuickMatchError, it accepts a nullable Throwable and reads its message with a safe
     * call.
     */
    private fun onCancelQuickMatchError(back: ResultCallbackAdapter, e: Throwable?) {
        back.onFail("取消速配异常：" + e?.message, 0, 0)
    }

    /**
     * Success path of checkVersion. It uses the activity supplied to checkVersion, and code and
     * msg must both be non-null on failure.
     */
    private fun onVersionCheckResult(context: Activity, back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("版本校验:" + result.data)
        if (result.code != 0) {
            SettingUtil.dealWithError(result.code!!, context, result.msg!!)
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * Error path of checkVersion. Its output is the same as onVersionCheckError.
     */
    private fun onVersionCheckFailed(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("版本校验失败:" + e.message)
        back.onFail("版本校验失败：" + e.message, 0, 0)
    }

    /**
     * Success path of deleteDynamic. Failures go straight to onFail without dealWithError.
     */
    private fun onDeleteDynamicResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("删除动态信息结果:" + result)
        if (result.code != 0) {
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * Wired as the error handler of deleteDynamic.
     */
    private fun onLocationUploadError(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("上传位置信息失败:" + e.message)
        back.onFail("上传位置信息失败：" + e.message, 0, 0)
    }

    /**
     * Logs through AppLog.logFlow, while the other handlers use logDebug.
     */
    private fun onPrefixLinkResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logFlow("获取前缀链接结果信息:" + result)
        if (result.code != 0) {
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    private fun onPrefixLinkError(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("获取前缀链接信息异常:" + e.message)
        back.onFail("获取前缀链接信息异常：" + e.message, 0, 0)
    }

    /**
     * Success path of loadMatchInfo. The ActivityStack fragment activity is passed to
     * dealWithError with msg unasserted.
     */
    private fun onMatchInfoResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("获取适配信息结果:" + result)
        if (result.code != 0) {
            SettingUtil.dealWithError(result.code!!, ActivityStack.getFragmentActivity(), result.msg)
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    private fun onMatchInfoError(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug(":" + e.message)
        back.onFail("获取适配信息异常：" + e.message, 0, 0)
    }

    /**
     * Handles both outcomes through the presenter's view instead of a callback. A nonzero code
     * goes to showError with code, msgCode and msg. A code of 0 casts data to NextUserList. The
     * loading dialog opened by loadNextUserList is dismissed only inside the null-view check,
     * after the view has been updated.
     */
    private fun onNextUserListResult(presenter: FindPresenter, result: HttpResult<*>) {
        val view = presenter.view
        if (view != null) {
            Log.i("getNextUserList", result.toString())
            if (result.code != 0) {
                view.showError(result.code, result.msgCode, result.msg)
            } else {
                view.getNextUserListSuccess(result.data as NextUserList)
            }
            LoadingManager.getInstance().dismiss()
        }
    }

    /**
     * Dismisses the loading dialog before showing the error. The error is shown with code and
     * msgCode 0, and "" + e.message renders a missing message as "null".
     */
    private fun onNextUserListError(presenter: FindPresenter, e: Throwable) {
        val loadingView = presenter.view
        if (loadingView != null) {
            LoadingManager.getInstance().dismiss()
            loadingView.showError(0, 0, "" + e.message)
        }
    }

    /**
     * Success path of loadOssInfo. It forwards data as-is and does not call dealWithError.
     */
    private fun onOssInfoResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("获取Oss信息结果:" + result)
        if (result.code != 0) {
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    private fun onOssInfoError(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug(":" + e.message)
        back.onFail("获取Oss信息异常：" + e.message, 0, 0)
    }

    /**
     * Success path of loadRecommendList. The whole RefreshHello object, not a data field, is
     * passed to onSuccess. Failures call dealWithError with the caller's activity, and code and
     * msg must be non-null.
     */
    private fun onRecommendListResult(context: Activity, callback: RequestCallback2, hello: RefreshHello) {
        if (hello.code != 0) {
            SettingUtil.dealWithError(hello.code!!, context, hello.msg!!)
            callback.onFail(hello.msg, hello.code, 0)
            return
        }
        callback.onSuccess(hello, hello.msg, hello.code, 0)
    }

    /**
     * Error handler for loadRecommendList. It reports code 0 and prefixes the message with fixed
     * text.
     */
    private fun onTakeOutError(callback: RequestCallback2, e: Throwable) {
        callback.onFail("getTakeOut error:" + e.message, 0, 0)
    }

    /**
     * Success path of loadDynamicList. Failures call dealWithError with the current ActivityStack
     * fragment activity before onFail.
     */
    private fun onDynamicListResult(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("获取动态列表:" + result.data)
        if (result.code != 0) {
            SettingUtil.dealWithError(result.code!!, ActivityStack.getFragmentActivity(), result.msg!!)
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * Wired as the error handler of loadDynamicList.
     */
    private fun onLocationUploadFailure(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("上传位置信息失败:" + e.message)
        back.onFail("上传位置信息失败：" + e.message, 0, 0)
    }

    /**
     * Success path of loadDynamicListPage. Its behaviour is the same as onDynamicListResult except
     * for the log prefix.
     */
    private fun onDynamicListResultAlt(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("获取动态列表233:" + result.data)
        if (result.code != 0) {
            SettingUtil.dealWithError(result.code!!, ActivityStack.getFragmentActivity(), result.msg!!)
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * Wired as the error handler of loadDynamicListPage.
     */
    private fun onLocationUploadFail(back: ResultCallbackAdapter, e: Throwable) {
        AppLog.logDebug("上传位置信息失败:" + e.message)
        back.onFail("上传位置信息失败：" + e.message, 0, 0)
    }

    /**
     * Success path of loadPersonalHome. It logs the whole result, then splits on code 0.
     */
    private fun onPersonalHomeResultAlt(back: ResultCallbackAdapter, result: HttpResult<*>) {
        AppLog.logDebug("获取个人主页:" + result)
        if (result.code != 0) {
            back.onFail(result.msg, result.code, 0)
            return
        }
        back.onSuccess(result.data, result.msg, result.code, 0)
    }

    /**
     * lazy in its default synchronized mode builds one FindModel on first access to model. All
     * later requests reuse that instance.
     */
    private val modelLazy: Lazy<FindModel> = lazy { FindModel() }
    private val model: FindModel
        get() = modelLazy.value

    fun loadPersonalHome(info: PersonaRequest, back: ResultCallbackAdapter) {
        AppLog.logDebug("获取个人主页请求信息:$info")
        // retryWhen resubscribes to a failed request according to RetryWithDelay. An error reaches
        // onPersonalHomeError only once the retry stream ends with an error.
        val disposable: io.reactivex.disposables.Disposable = model.getPersonaInfo(info).retryWhen(RetryWithDelay()).subscribe(
            { result -> onPersonalHomeResultAlt(back, result) },
            { e -> onPersonalHomeError(back, e) }
        )
        // Registering the subscription with BasePresenter lets the presenter dispose it together
        // with its other requests.
        addDisposable(disposable)
    }

    /**
     * Its success path is onPersonalHomeResult, the handler without logging.
     */
    fun loadCompletionInfo(info: PersonaInfoProgressRequest, back: ResultCallbackAdapter) {
        AppLog.logDebug("获取个人主页完成度信息:$info")
        val disposable: io.reactivex.disposables.Disposable = model.getPersonaInfoProgress(info).retryWhen(RetryWithDelay()).subscribe(
            { result -> onPersonalHomeResult(back, result) },
            { e -> onCompletionInfoError(back, e) }
        )
        addDisposable(disposable)
    }

    /**
     * Both outcomes are tagged with 6 as the last callback argument; see onCancelAccountResult.
     */
    fun resetAccount(request: ResetAccountRequest, callback: RequestCallback2) {
        AppLog.logDebug("开始注销：$request")
        val disposable: io.reactivex.disposables.Disposable = model.resetAccount(request).retryWhen(RetryWithDelay()).subscribe(
            { result -> onCancelAccountResult(callback, result) },
            { e -> onCancelAccountError(callback, e) }
        )
        addDisposable(disposable)
    }

    fun sendTask(context: Activity, request: TaskInfoRequest, callback: RequestCallback2) {
        AppLog.logDebug("开始发送任务结果：$request")
        // The activity is kept only for dealWithError on a failed response. Stream errors never
        // use it.
        val disposable: io.reactivex.disposables.Disposable = model.sendTaskInfo(request).retryWhen(RetryWithDelay()).subscribe(
            { result -> onSendTaskResult(context, callback, result) },
            { e -> onSendTaskError(callback, e) }
        )
        addDisposable(disposable)
    }

    fun startQuickMatch(json: StartMatchRequest, back: ResultCallbackAdapter) {
        // subscribeOn(io) runs the request on the IO scheduler, and observeOn(mainThread) delivers
        // both handlers on the Android main thread. There is no retryWhen, so one failure goes
        // straight to onQuickMatchError.
        val disposable: io.reactivex.disposables.Disposable = model.startQuickMatch(json)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onQuickMatchResult(back, result) },
                { e -> onQuickMatchError(back, e) }
            )
        addDisposable(disposable)
    }

    fun sendSayHello(request: SayHelloInfo, back: ResultCallbackAdapter) {
        AppLog.logDebug("自动打招呼:$request")
        // A failed greeting is retried through RetryWithDelay, and a final stream error goes to
        // onVersionCheckError.
        val disposable: io.reactivex.disposables.Disposable = model.sayHello(request).retryWhen(RetryWithDelay()).subscribe(
            { result -> onAutoGreetingResult(back, result) },
            { e -> onVersionCheckError(back, e) }
        )
        addDisposable(disposable)
    }

    fun loadBeautyConfig(context: Activity, back: ResultCallbackAdapter) {
        // getBeautyConfig takes no request object. The activity is only used when the response
        // code is nonzero.
        val disposable: io.reactivex.disposables.Disposable = model.getBeautyConfig().retryWhen(RetryWithDelay()).subscribe(
            { result -> onBeautyConfigResult(context, back, result) },
            { e -> onBeautyConfigError(back, e) }
        )
        addDisposable(disposable)
    }

    fun uploadUserInfo(perfect: Perfect, callback: ResultCallbackAdapter) {
        AppLog.logFlow("开始上传用户信息")
        // Stream errors reach the callback with code -100, and server failures carry the server's
        // own code.
        val disposable: io.reactivex.disposables.Disposable = model.uploadUserInfo(perfect).retryWhen(RetryWithDelay()).subscribe(
            { result -> onUploadUserInfoResult(callback, result) },
            { e -> onUploadUserInfoError(callback, e) }
        )
        addDisposable(disposable)
    }

    fun cancelQuickMatch(json: Test, back: ResultCallbackAdapter) {
        // The same scheduler pairing as startQuickMatch applies, again without retry, with the
        // result typed as RefreshHello.
        val disposable: io.reactivex.disposables.Disposable = model.cancelQuickMatch(json)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { hello -> onCancelQuickMatchResult(back, hello) },
                { e -> onCancelQuickMatchError(back, e) }
            )
        addDisposable(disposable)
    }

    fun checkVersion(context: Activity, versionCheck: VersionCheck, back: ResultCallbackAdapter) {
        // The activity passed in reaches dealWithError only when the version response has a
        // nonzero code.
        val disposable: io.reactivex.disposables.Disposable = model.checkVersion(versionCheck).retryWhen(RetryWithDelay()).subscribe(
            { result -> onVersionCheckResult(context, back, result) },
            { e -> onVersionCheckFailed(back, e) }
        )
        addDisposable(disposable)
    }

    fun deleteDynamic(info: DynamicDeleteRequest, back: ResultCallbackAdapter) {
        // Retried through RetryWithDelay before an error is reported.
        val disposable: io.reactivex.disposables.Disposable = model.deleteDynamic(info).retryWhen(RetryWithDelay()).subscribe(
            { result -> onDeleteDynamicResult(back, result) },
            { e -> onLocationUploadError(back, e) }
        )
        addDisposable(disposable)
    }

    fun loadPrefixLink(info: UrlRequest, back: ResultCallbackAdapter) {
        AppLog.logDebug("获取前缀链接请求信息:$info")
        // This is the only request here without retryWhen, so a single failure goes straight to
        // onPrefixLinkError.
        val disposable: io.reactivex.disposables.Disposable = model.getPrefixLink(info).subscribe(
            { result -> onPrefixLinkResult(back, result) },
            { e -> onPrefixLinkError(back, e) }
        )
        addDisposable(disposable)
    }

    fun loadMatchInfo(info: Test, back: ResultCallbackAdapter) {
        // The Test request object is passed through to getAdaptationInfo unchanged.
        val disposable: io.reactivex.disposables.Disposable = model.getAdaptationInfo(info).retryWhen(RetryWithDelay()).subscribe(
            { result -> onMatchInfoResult(back, result) },
            { e -> onMatchInfoError(back, e) }
        )
        addDisposable(disposable)
    }

    fun loadNextUserList(text: Test) {
        // Loading stays visible until the result or error handler dismisses it
        LoadingManager.getInstance().show(ActivityStack.getFragmentActivity())
        // Logs the request under the same tag that onNextUserListResult uses for the response, so
        // both appear together.
        Log.i("getNextUserList", text.toString())
        // Passing this lets both handlers read the presenter's view when the response arrives, not
        // when the request starts.
        val disposable: io.reactivex.disposables.Disposable = model.getNextUserList(text).retryWhen(RetryWithDelay()).subscribe(
            { result -> onNextUserListResult(this, result) },
            { e -> onNextUserListError(this, e) }
        )
        addDisposable(disposable)
    }

    fun loadOssInfo(info: Test, back: ResultCallbackAdapter) {
        // Failures never call dealWithError; the callback alone decides what to show.
        val disposable: io.reactivex.disposables.Disposable = model.getOssInfo(info).retryWhen(RetryWithDelay()).subscribe(
            { result -> onOssInfoResult(back, result) },
            { e -> onOssInfoError(back, e) }
        )
        addDisposable(disposable)
    }

    fun loadRecommendList(context: Activity, refreshHello: RecommendListRequest, callback: RequestCallback2) {
        // The RecommendListRequest parameter is named refreshHello. The model emits RefreshHello,
        // which becomes onSuccess's data.
        val disposable: io.reactivex.disposables.Disposable = model.getRecommendList(refreshHello).retryWhen(RetryWithDelay()).subscribe(
            { result -> onRecommendListResult(context, callback, result) },
            { e -> onTakeOutError(callback, e) }
        )
        addDisposable(disposable)
    }

    fun loadDynamicList(info: DynamicMineRequest, back: ResultCallbackAdapter) {
        // Server failures are shown through dealWithError before the callback runs.
        val disposable: io.reactivex.disposables.Disposable = model.getMineDynamicList(info).retryWhen(RetryWithDelay()).subscribe(
            { result -> onDynamicListResult(back, result) },
            { e -> onLocationUploadFailure(back, e) }
        )
        addDisposable(disposable)
    }

    fun loadDynamicListPage(info: PersonaDynamicRequest, back: ResultCallbackAdapter) {
        AppLog.logDebug("获取动态列表233:$info")
        // Same flow as loadDynamicList, but it takes a PersonaDynamicRequest and uses its own
        // result and error handlers.
        val disposable: io.reactivex.disposables.Disposable = model.getPersonaDynamicList(info).retryWhen(RetryWithDelay()).subscribe(
            { result -> onDynamicListResultAlt(back, result) },
            { e -> onLocationUploadFail(back, e) }
        )
        addDisposable(disposable)
    }
}
