/*
 * Starts network requests for chat notice data and hands results back through LiveData or a plain
 * callback. fetchUserInfo issues the remark-name and intimacy requests, and only the intimacy
 * callback completes its LiveData; fetchPushNotices posts the response object or null;
 * fetchImTabConfig passes its callback to SwitchImTabCallback.
 */
package user.notice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.request.ApiRequests
import app.util.AppConfig3
import com.jaltavel.baselibrary.bean.PushNoticeRequest
import kotlinx.coroutines.launch
import zyxd.ycm.live.data.PushNoticeResponse

/**
 * 私聊通知相关 ViewModel。
 */
class PushNoticeViewModel : ViewModel() {
    companion object {
        private fun postPushNoticeResult(
            liveData: MutableLiveData<Any?>,
            o: Any?
        ) {
            // Anything that is not a PushNoticeResponse, null included, is posted as null.
            if (o is PushNoticeResponse) {
                liveData.value = o
            } else {
                liveData.value = null
            }
        }
    }

    /**
     * 拉取双方备注和亲密度信息，并通过 LiveData 返回最终完成态。
     */
    fun fetchUserInfo(userIdList: List<*>): LiveData<Any?> {
        // Each call returns a fresh LiveData, so every caller observes only its own request.
        val liveData = MutableLiveData<Any?>()
        // The requests take the ids as strings, whatever type the caller's list holds.
        val userIds: List<String> = userIdList.map { it.toString() }
        // The requests run one after the other in viewModelScope; completion comes from the
        // intimacy callback alone, so it can arrive before remark names are cached.
        viewModelScope.launch {
            ApiRequests.requestUserRemarkNames(
                userIds,
                null,
                0,
                RemarkNameCacheCallback()
            )
            ApiRequests.requestIntimacyLevels(
                userIds,
                null,
                0,
                IntimacyCacheCallback(liveData)
            )
        }
        return liveData
    }

    /**
     * 拉取消息提醒开关状态。
     */
    fun fetchPushNotices(present: Boolean, called: Boolean): LiveData<Any?> {
        val liveData = MutableLiveData<Any?>()
        ApiRequests.pushNotice(
            PushNoticeRequest(AppConfig3.mUserId, present, called)
        ) { result -> postPushNoticeResult(liveData, result) }
        return liveData
    }

    /**
     * 拉取聊天页 Tab 配置（表情、愿望墙、留言墙、家族入口、免打扰状态）。
     */
    fun fetchImTabConfig(callback: () -> Unit) {
        ApiRequests.switchImTab(SwitchImTabCallback(callback))
    }
}
