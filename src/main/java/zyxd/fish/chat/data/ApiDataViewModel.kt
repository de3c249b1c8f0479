/*
 * Wraps server requests as LiveData that the UI can observe. Each request method makes a new
 * MutableLiveData, starts the request with a callback that fills it, and returns it right away. So
 * the value arrives later, whenever the request finishes. The companion callbacks post with
 * postValue, which may be called from a background thread.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.bean.BannerReq
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.launch.ApiService2
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.ToastUtils2
import zyxd.ycm.basic.viewmodel.BaseViewModel

class ApiDataViewModel: BaseViewModel() {
    companion object {

        /**
         * Posts the body only when it is an IntimacyBean. Any other body, including null, posts
         * null, so observers see null for a failed or unexpected reply.
         */
        private fun intimacyCallback(liveData: MutableLiveData<Any?>?, body: Any?, msg: String?, code: Int, id: Int) {
            if (body is IntimacyBean) {
                liveData?.postValue(body)
            }
            else liveData?.postValue(null)
        }

        /**
         * Shows the server message as a toast, then posts true when a body came back and false
         * when it is null.
         */
        private fun gifFaceCallback(liveData: MutableLiveData<Boolean>?, body: Any?, msg: String?, code: Int, id: Int) {
            ToastUtils2.showMessage(msg)
            liveData?.postValue(body != null)

        }

    }
    /**
     * 收藏GIFF贴纸/表情
     */
    fun collectGifFace(id: String, isCollected: Boolean): LiveData<Boolean> {
        // A new LiveData is made on every call, so each caller observes only the result of its own
        // request.
        val liveData = MutableLiveData<Boolean>()
        RequestManagerNew.collectGifFace(id, isCollected) { body, msg, code, msgType ->
            gifFaceCallback(liveData, body, msg, code, msgType)
        }
        return liveData
    }

    /**
     * 根据类型获取对应的banner数据
     */
    fun getBanner(bannerType: Int): LiveData<*>? {
        return launchLiveData { ApiService2.getInstance().getBanner(BannerReq(AppConfig3.mUserId, bannerType)) }
    }

    fun getIntimacy(userId: Long): LiveData<Any?>? {
        val liveData = MutableLiveData<Any?>()
        RequestManagerNew.getIntimacy(userId) { body, msg, code, msgType ->
            intimacyCallback(liveData, body, msg, code, msgType)
        }
        return liveData
    }

    fun getChatPageInfo(userId: Long): LiveData<Any?>? {
        val liveData = MutableLiveData<Any?>()
        // The request carries the current user's id and the peer's id, and ChatPageInfoCallback
        // delivers the reply into liveData.
        RequestManagerNew.getChatPageBaseInfo(QuickTipsRequest(CommonUtils.getMyUserIdLong(), userId), null, 0, ChatPageInfoCallback(liveData))
        return liveData
    }

    //视频展示接口
    fun getVideoShow(userId: Long): LiveData<Any?>? {
        val liveData = MutableLiveData<Any?>()
        // The result reaches liveData only through VideoShowCallback.
        RequestManagerNew.requestVideoShow(userId, VideoShowCallback(liveData))
        return liveData
    }
}
