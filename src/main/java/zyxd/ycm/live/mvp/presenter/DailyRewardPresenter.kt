/*
 * Sends three requests through FindModel (a task reward claim, contact details and a real-person
 * verification upload) and reports each outcome to the attached DailyRewardView. Each method
 * follows the same path: show the shared loading overlay, call the model, let RetryWithDelay
 * resubscribe on errors, then hide the overlay. A zero code goes to a typed success callback,
 * while any other code or a thrown error goes to showError. Every subscription is registered with
 * addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.view.View
import app.listener.DailyRewardView
import app.util.ActivityStack
import app.util.AppLog
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FindModel

/**
 * 领取任务奖励，设置联系方式，真人验证
 */
class DailyRewardPresenter : BasePresenter<DailyRewardView>() {

    /**
     * Created on the first request, so a presenter whose methods are never called never builds the
     * model.
     */
    private val model by lazy { FindModel() }

    /**
     * 领取任务奖励
     */
    fun receiveTaskReward(context: Activity, request: TaskInfoRequest) {
        AppLog.logDebug("开始领取任务结果：$request")
        // The overlay is shown on ActivityStack's current fragment activity, and every later
        // branch has to dismiss it.
        LoadingManager.getInstance().showLoading(ActivityStack.getFragmentActivity())
        val disposable = model.sendTaskReward(request)
            .retryWhen(RetryWithDelay())
            .subscribe({
                AppLog.logDebug("领取任务结果:${it.code}")
                // Dismissed before the view check, so the overlay hides even when no view is
                // attached anymore.
                LoadingManager.getInstance().dismissLoading()
                getView()?.run {
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        // A zero code means data holds the claim result, and the cast assumes the
                        // server sent a TaskInfoResponds body.
                        sendTaskRewardSuccess(it.data as TaskInfoResponds)
                    }
                }
            }, {
                LoadingManager.getInstance().dismissLoading()
                // Reached only once retryWhen stops resubscribing; code and msgCode are both 0
                // here, and a throwable without a message is shown as the text "null".
                getView()?.showError(0, 0, it.message.toString())
            })
        addDisposable(disposable)
    }

    /**
     * 设置联系方式
     */
    fun setContactDetails(context: Activity, changeContactData: ChangeContactData) {
        AppLog.logDebug("设置联系方式-请求：$changeContactData")
        LoadingManager.getInstance().showLoading(ActivityStack.getFragmentActivity())
        val disposable = model.setContactDetails(changeContactData)
            .retryWhen(RetryWithDelay())
            .subscribe({
                AppLog.logDebug("设置联系方式-请求结果:${it.code} msg:${it.msg}\n数据：${it.data}")
                getView()?.run {
                    LoadingManager.getInstance().dismissLoading()
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        // Success passes on the response's code and message rather than a data
                        // body.
                        setContactDetailsSuccess(it.code, it.msg)
                    }
                }
            }, {
                getView()?.run {
                    LoadingManager.getInstance().dismissLoading()
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }

    /**
     * 真人验证
     */
    fun uploadUserAuth(
        context: Activity, uploadUserAuthData: UploadUserAuthData,
        clickView: View, iconPath: String
    ) {
        AppLog.logPrint("真人认证-提交人脸比对照片请求：$uploadUserAuthData")
        LoadingManager.getInstance().showLoading(ActivityStack.getFragmentActivity())
        val disposable = model.uploadUserAuthData(uploadUserAuthData)
            .retryWhen(RetryWithDelay())
            .subscribe({
                AppLog.logPrint("真人认证-提交人脸比对照片请求结果:${it.code} msg:${it.msg}\n数据：${it.data}")
                getView()?.run {
                    LoadingManager.getInstance().dismissLoading()
                    // The avatar path is cached for any response that arrives with a non-empty
                    // path, before the code is checked, so a rejected upload still updates
                    // CacheData.mAvatarReview.
                    if (iconPath.isNotEmpty()) {
                        CacheData.mAvatarReview = iconPath
                        AppLog.logInfo("头像--认证头像= $iconPath" + "赋值= ${CacheData.mAvatarReview}")
                    }
                    if (it.code != 0) {
                        // The caller's view is made clickable again only on failure, so the user
                        // can retry; on success it stays as the caller left it.
                        clickView.isClickable = true
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        // On success, data is cast to RefreshHello2 for the view.
                        uploadUserAuthDataSuccess(it.code, it.msg, it.data as RefreshHello2)
                    }
                }
            }, {
                getView()?.run {
                    LoadingManager.getInstance().dismissLoading()
                    clickView.isClickable = true
                    showError(0, 0, it.message.toString())
                }
            })
        addDisposable(disposable)
    }

}
