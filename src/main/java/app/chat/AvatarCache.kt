/*
 * Manages a user's album photos: it compresses picked images in a background coroutine, tracks the
 * outcome of a batch upload, and once every file in the batch has reported back it submits the
 * uploaded names to the server and puts their full URLs at the front of the shown list. Deletion
 * starts in showDeletePicDialog, which stores the list that deletePic and deletePicSuccess later
 * index into. Each addition or removal is pushed to the registered ViewUtil through onListChanged.
 * All state lives in this singleton, so counters and lists are shared by every screen that uses
 * it.
 */
package app.chat

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import listener.PicDeleteCallback
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.ActivityStack
import app.util.AppContextHolder
import app.util.AppLog
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.callback.CallBackObj
import app.compress.ImageCompressor
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import view.ViewUtil
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.PicPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.Preference
import zyxd.ycm.live.utils.UploadListener

/**
 *  相册图片上传、删除及头像保存
 */
object AvatarCache : UploadListener, PicDeleteCallback {

    private var userId: Long = 0
    /**
     * File names reported by uploadSuccess for the current batch; they are joined and submitted
     * when the batch completes, then cleared in uploadPicSuccess.
     */
    private var pendingUploadNames: MutableList<String> = ArrayList()
    /**
     * The list shown to the user, indexed by the caller's positions; showDeletePicDialog replaces
     * it, uploads prepend to it and deletes shrink it.
     */
    private var selectedUrls: MutableList<String> = ArrayList()
    private var uploadCallback: ViewUtil? = null
    /**
     * successCount and failCount count callbacks in the current batch; both go back to 0 once
     * their sum reaches expectedCount.
     */
    private var successCount = 0
    private var failCount = 0
    /**
     * Built once in uploadPicSuccess and reused while non-empty; deletePic strips it to send back
     * the bare name.
     */
    private var urlPrefix = ""
    /**
     * Batch size, taken from the size argument of the latest uploadSuccess call.
     */
    private var expectedCount = 0
    /**
     * Maps full URL to uploaded name; entries are added here and never removed.
     */
    private val pathToUrlMap = HashMap<String, String>()
    /**
     * Created on first use; attaching this object as the presenter's view is what routes the
     * upload callbacks below back here.
     */
    private val presenterLazy = lazy { PicPresenter().apply { attachView(this@AvatarCache) } }

    /**  根据ossPath 匹配到相应的key  */
    private fun collectMatchingKeys(ossPath: String, keyList: MutableList<String>) {
        // Adds every full URL whose stored name occurs inside ossPath, so a name also matches the
        // URLs of any earlier name that is a substring of it.
        for ((key, url) in pathToUrlMap) {
            if (ossPath.contains(url)) {
                keyList.add(key)
            }
        }
    }

    /**
     * Read through Preference under oss_path; when empty, uploadPicSuccess falls back to the
     * source domain.
     */
    private val mOssPath: String by Preference(
            "oss_path", "")

    private fun getPresenter(): PicPresenter {
        return presenterLazy.value
    }

    private fun setUserAvatar(avatar: String) {
        mAvatar = avatar
    }

    private var mAvatar: String by Preference(
            "user_avatar", "")

    private fun submitUploadedImages() {
        if (pendingUploadNames.size <= 0) {
            return
        }
        val stringBuffer = StringBuffer()
        for (s in pendingUploadNames) {
            stringBuffer.append(s).append("#")
        }
        // Drops the trailing separator: names a.jpg and b.jpg give a.jpg#b.jpg#, then a.jpg#b.jpg.
        // The size check above keeps the substring end from going negative.
        val str = stringBuffer.toString().substring(0, stringBuffer.toString().length - 1)
        // userId is refreshed here, so uploadPicSuccess builds the URL prefix with the current
        // user.
        userId = CacheData.mUserId
        getPresenter().uploadPersonImage(UploadPersonImage(userId, 0, str), 0)
    }

    fun compressImage(context: Context, filePath: String, callback: CallBackObj) {
        GlobalScope.launch {
            if (TextUtils.isEmpty(filePath)) {
                callback.onBack(null)
                return@launch
            }
            val imgFile = File(filePath)
            if (!imgFile.exists()) {
                callback.onBack(null)
                return@launch
            }
            try {
                AppLog.logFlow("压缩图片：开始")
                // A null context skips compression and is then handled like a failed compression.
                val compressFile = AppContextHolder.getContextRef()?.let {
                    ImageCompressor.compress(it, imgFile)
                }
                compressFile?.let {
                    AppLog.logFlow("压缩图片：结束")
                    callback.onBack(it)
                    return@launch
                }
                AppLog.logFlow("压缩图片：失败")
                // When compression yields nothing, the original path is passed on so the caller
                // still gets a file.
                callback.onBack(filePath)
            } catch (e: Exception) {
                AppLog.logFlow("压缩图片：异常【${e.message}】")
                e.printStackTrace()
            }
        }
    }

    override fun deletePic(index: Int) {
        if (selectedUrls != null && index < selectedUrls.size) {
            AppLog.logDebug("执行删除照片流程1${selectedUrls[index]}")
            userId = CacheData.mUserId
            // The entry is reduced by AppUtil.splitAlbumData and stripped of urlPrefix, so the
            // server receives the name as it was submitted.
            val ossPath = AppUtil.splitAlbumData(selectedUrls[index])
            val request = UploadPersonImage(userId, 1, ossPath.replace(urlPrefix, ""))
            AppLog.logDebug("执行删除照片流程2${selectedUrls[index]}")
            AppLog.logDebug("执行删除照片流程2$request")
            ApiRequests.uploadImage(ActivityStack.getFragmentActivity(), request, index, null,
                    object : ResultCallbackAdapter() {

                        override fun onSuccess(data: Any?, msg: String?, code: Int, any: Int) {
                            super.onSuccess(data, msg, code, any)
                            AppUtil.showToast("图片删除成功")
                            // Removed only after the server confirms; on failure the list stays as
                            // it was and only a toast is shown.
                            selectedUrls.removeAt(index)
                            uploadCallback?.onListChanged(0, index, selectedUrls)
                        }

                        override fun onFail(msg: String?, code: Int, any: Int) {
                            super.onFail(msg, code, any)
                            AppUtil.showToast("图片删除失败$msg")
                        }
                    })
        }
    }

    override fun deletePicSuccess(index: Int) {
        AppLog.logDebug("图片后台删除成功")
        selectedUrls.removeAt(index)
        uploadCallback?.onListChanged(0, index, selectedUrls)
    }

    fun setUploadCallback(callback: ViewUtil) {
        uploadCallback = callback
    }

    override fun hideLoading() {
    }

    /**
     *  显示删除照片对话框
     *  context 界面
     *  position 当前删除的照片位置
     *  urlList 最新的图片列表
     */
    fun showDeletePicDialog(context: Activity, position: Int, urlList: MutableList<String>) {
        selectedUrls = urlList
        AppLog.logDebug("图片上传后台成功,添加:${urlList.size}")
        DialogHelper().showDeletePicDialog(context, this, position)
    }

    fun saveAvatarUrl(url: String) {
        setUserAvatar(url)
    }

    override fun publishDynamicSuccess(publishDynamicRequest: RefreshHello) {
    }

    override fun showError(errorCode: Int, failType: Int, msg: String) {
        AppLog.logDebug("图片上传失败xxxx")
    }

    override fun showLoading() {
    }

    override fun uploadFail(errMsg: String) {
        AppLog.logDebug("图片上传失败")
        failCount++
        if (successCount + failCount == expectedCount) {
            DialogDismisser.dismissDialog()
            AppLog.logDebug("图片上传成功")
            successCount = 0
            failCount = 0
            submitUploadedImages()
        }
    }

    override fun uploadPicSuccess() {
        AppLog.logDebug("图片上传后台成功")
        val keys = ArrayList<String>()
        for (k in pendingUploadNames) {
            if (TextUtils.isEmpty(urlPrefix)) {
                urlPrefix = if (TextUtils.isEmpty(mOssPath)) {
                    DataUtil.getSourceDomain(ActivityStack.getApplication()) + "client/album/img/" + userId + "_"
                } else {
                    mOssPath + "client/album/img/" + userId + "_"
                }
            }
            // Example: userId 42 and oss_path X/ give the key X/client/album/img/42_p.jpg for the
            // name p.jpg.
            pathToUrlMap[urlPrefix + k] = k
            collectMatchingKeys(k, keys)
        }
        // New URLs go to the front, in the order the names were uploaded.
        selectedUrls.addAll(0, keys)
        pendingUploadNames.clear()
        uploadCallback?.onListChanged(0, 0, selectedUrls)
    }

    override fun uploadProgress(currentSize: Long, totalSize: Long) {
    }

    override fun uploadSuccess(fileName: String, size: Int) {
        // Example: with size 3, two successes and one failure, the third callback makes the sum 3,
        // dismisses the dialog and submits the two names.
        successCount++
        expectedCount = size
        pendingUploadNames.add(fileName)
        if (successCount + failCount == expectedCount) {
            DialogDismisser.dismissDialog()
            AppLog.logDebug("图片上传成功:$fileName")
            successCount = 0
            failCount = 0
            submitUploadedImages()
        }
    }
}
