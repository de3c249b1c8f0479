/*
 * Handles image uploads for dynamics and for the personal album. publishDynamic sends a
 * PublishDynamicRequest and forwards the RefreshHello reply straight to PicView. uploadPersonImage
 * wraps its request in showLoading and hideLoading and, on code 0, picks upload or delete success
 * from the request's own b field. Both requests retry through RetryWithDelay and register their
 * subscription with the base presenter.
 */
package zyxd.ycm.live.mvp.presenter

import listener.PicView
import app.util.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.PublishDynamicRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.PicModel
import zyxd.ycm.live.utils.AppUtil

class PicPresenter : BasePresenter<PicView>() {
    private val model by lazy {
        PicModel()
    }

    /**
     * 上传动态图片
     */
    fun publishDynamic(publishDynamicRequest: PublishDynamicRequest) {
        AppLog.logFlow("发布动态图片getImageList$publishDynamicRequest")
        val disposable =
            model.publishDynamic(publishDynamicRequest)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onPublishDynamicResult(data) },
                    { error -> onPublishDynamicError(error) }
                )
        addDisposable(disposable)
    }

    private fun onPublishDynamicResult(result: RefreshHello) {
        view?.apply {
            AppLog.logDebug("上传动态" + result)
            publishDynamicSuccess(result)
        }
    }

    private fun onPublishDynamicError(e: Throwable) {
        view?.apply {
            showError(0, 0, "" + e.message)
        }
    }

    /**
     * 上传或删除个人图片
     */
    fun uploadPersonImage(uploadPersonImage: UploadPersonImage, b: Int) {
        // Loading starts only if a view is attached, and both result callbacks end with
        // hideLoading.
        view?.apply {
            showLoading()
        }
        AppLog.logDebug("上传图片到后台" + uploadPersonImage)
        val disposable =
            model.uploadPersonImage(uploadPersonImage)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { data -> onUploadPersonImageResult(uploadPersonImage, b, data) },
                    { error -> onUploadPersonImageError(error) }
                )
        addDisposable(disposable)
    }

    /**
     * The subscribe lambda captures the request and b, so this handler knows which operation it
     * answers. For example, uploadPersonImage.b = 0 calls uploadPicSuccess, and any other value
     * calls deletePicSuccess with the separate argument b, which is used nowhere else.
     */
    private fun onUploadPersonImageResult(
        uploadPersonImage: UploadPersonImage,
        b: Int,
        result: HttpResult<*>
    ) {
        view?.apply {
            AppLog.logDebug("上传图片到后台 成功1" + result)
            if (result.code != 0) {
                // A failure is shown as a toast and also passed to showError.
                AppUtil.showToast(result.msg)
                showError(result.code, result.msgCode, result.msg)
            } else {
                if (uploadPersonImage.b == 0) {
                    uploadPicSuccess()
                } else {
                    deletePicSuccess(b)
                }
            }
            hideLoading()
        }
    }

    private fun onUploadPersonImageError(e: Throwable) {
        view?.apply {
            hideLoading()
            AppLog.logDebug("上传图片到后台 错误")
            showError(0, 0, "" + e.message)
        }
    }
}
