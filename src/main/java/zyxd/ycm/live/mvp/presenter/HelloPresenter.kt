/*
 * Runs greeting-related requests through HelloModel and reports the results to a HelloView:
 * listing, adding, editing and deleting the user's own greetings, fetching suggested greetings,
 * uploading a voice signature, and sending a quick greeting to another user. Each method
 * subscribes with retryWhen(RetryWithDelay()) and registers the disposable with addDisposable.
 * Each method also does all of its response handling inside getView()?.run, so nothing is logged
 * or shown when no view is attached. No loading overlay is shown here, unlike in
 * DailyRewardPresenter.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.chat.VipCenterManager
import listener.HelloView
import app.util.ActivityStack
import app.util.AppLog
import app.util.ToastUtils2
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.HelloData
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.HelloModel

class HelloPresenter : BasePresenter2<HelloView>() {
    /**
     * Built on the first request, and every method here shares this one instance.
     */
    private val model by lazy { HelloModel() }

    /**
     * 获取我的问候语列表
     */
    fun myHelloContentList(json: RequestUserInfo) {
        val disposable = model.myHelloContentList(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                getView()?.run {
                    AppLog.logDebugTagged("myHelloContentList", it.toString())
                    // Server-side failures go to showServerError with code and message, while transport
                    // errors go to showError with code 0.
                    if (it.code != 0) {
                        showServerError(it.code, it.msg)
                    } else {
                        // A zero code means data holds the list, and the cast assumes a
                        // HelloContentList body.
                        getmyHelloContentListSuccess(it.data as HelloContentList)
                    }
                }
            }, {
                getView()?.run {
                    // Reached after retryWhen gives up; a throwable with no message is shown as
                    // the text "null".
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }

    /**
     * 新增问候语
     */
    fun addHelloContent(json: AddHelloContentRequest) {
        val disposable = model.addHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                getView()?.run {
                    AppLog.logDebugTagged("addMyHelloContent", it.toString())
                    if (it.code != 0) {
                        showServerError(it.code, it.msg)
                    } else {
                        // Add, edit and delete all report through this same
                        // getaddHelloContentSuccess callback, so the view reacts to them the same
                        // way; the server's message is then toasted.
                        getaddHelloContentSuccess()
                        ToastUtils2.showMessage(it.msg.toString())
                    }
                }
            }, {
                getView()?.run {
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }

    /**
     * 编辑问候语
     */
    fun editHelloContent(json: EditHelloContentRequest) {
        // Unlike add and delete, edit logs the outgoing request before sending it.
        AppLog.logDebugTagged("editMyHelloContent", json.toString())
        val disposable = model.editHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                getView()?.run {
                    AppLog.logDebugTagged("editMyHelloContent", it.toString())
                    if (it.code != 0) {
                        showServerError(it.code, it.msg)
                    } else {
                        // Success takes no data from the response body; only msg is used, for the
                        // toast.
                        getaddHelloContentSuccess()
                        ToastUtils2.showMessage(it.msg.toString())
                    }
                }
            }, {
                getView()?.run {
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }

    /**
     * 删除问候语
     */
    fun deleteHelloContent(json: DelHelloContentRequest) {
        val disposable = model.delHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                getView()?.run {
                    AppLog.logDebugTagged("delMyHelloContent", it.toString())
                    if (it.code != 0) {
                        showServerError(it.code, it.msg)
                    } else {
                        // Delete also reuses getaddHelloContentSuccess, then toasts the server
                        // message.
                        getaddHelloContentSuccess()
                        ToastUtils2.showMessage(it.msg.toString())
                    }
                }
            }, {
                getView()?.run {
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }

    /**
     * 上传语音签名
     */
    fun uploadVoiceSign(json: DelHelloContentRequest) {
        // The voice signature upload takes a DelHelloContentRequest as its payload and hands it to
        // the model unchanged.
        val disposable = model.uploadVoiceSign(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                getView()?.run {
                    // Logged through the flow log under a task-reward voice-signature label, not
                    // through the tagged debug log the other methods use.
                    AppLog.logFlow("任务奖励--语音签名= $it")
                    if (it.code != 0) {
                        showServerError(it.code, it.msg)
                    } else {
                        // On success, data is cast to RefreshHello2, the same type the
                        // verification upload in DailyRewardPresenter returns.
                        getuploadVoiceSignSuccess(it.data as RefreshHello2)
                    }
                }
            }, {
                getView()?.run {
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }


    /**
     * 获取问候语建议列表
     */
    fun getHelloContentAdviceList(json: HelloContentAdviceListRequest) {
        val disposable = model.getHelloContentAdviceList(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                getView()?.run {
                    // Logs under the same tag as myHelloContentList, so both requests appear
                    // together in the tagged log.
                    AppLog.logDebugTagged("myHelloContentList", it.toString())
                    if (it.code != 0) {
                        showServerError(it.code, it.msg)
                    } else {
                        // The cast assumes the server sent a HelloContentAdviceList body whenever
                        // the code is zero.
                        getHelloContentAdviceListSuccess(it.data as HelloContentAdviceList)
                    }
                }
            }, {
                getView()?.run {
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }


    /**
     * 搭讪或快捷回复
     */
    fun quickAccostToUser(userInfo: QuickAccostToUserRequest) {
        AppLog.logInfo("搭讪或快捷回复请求参数--${userInfo}")
        val disposable = model.quickAccostToUser(userInfo!!)
            .retryWhen(RetryWithDelay())
            .subscribe({
                getView()?.run {
                    AppLog.logDebugTagged("getquickAccostToUser", it.toString())
                    if (it.code != 0) {
                        showServerError(it.code, it.msg)
                    } else {
                        // The view is notified first and the optional dialog is shown after, so
                        // the dialog never replaces the success callback.
                        getquickAccostToUserSuccess()
                        // A dialog is shown only when data is non-null and HelloData's a is
                        // non-empty; otherwise handling ends at the success callback.
                        if (it.data != null && !TextUtils.isEmpty((it.data as HelloData).a)) {
                            // A new VipCenterManager is built for each response, and it shows a on
                            // ActivityStack's current fragment activity rather than through the
                            // view.
                            val dialog = VipCenterManager()
                            dialog.showCancelHideDialog(
                                ActivityStack.getFragmentActivity(),
                                (it.data as HelloData).a
                            )
                        }
                    }
                }
            }, {
                getView()?.run {
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }
}
