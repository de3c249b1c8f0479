/*
 * A ViewModel for a family voice room's network calls. Nearly every public method wraps its ids in
 * a request object, calls the ApiService2 singleton inside launchLiveData and returns that
 * LiveData to the caller. loadMoreFunctions is the exception: it returns nothing and writes its
 * payload into the one shared liveData field, which callers reach through getResult. So an
 * observer of getResult sees only what the latest loadMoreFunctions call posted.
 */
package zyxd.ycm.av.ui.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.launch.ApiService2
import app.util.AppConfig3
import app.util.ToastUtils2
import com.jaltavel.baselibrary.bean.AnnouncementReq
import com.jaltavel.baselibrary.bean.CancelFollow
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.LantaRenShortcut
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.bean.RoomUserMuteRsp
import com.jaltavel.baselibrary.bean.VoiceOnlineUser
import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 家族语音房 ViewModel
 * 功能：处理家族语音房相关的网络请求
 * 包括：房间信息、麦位、成员禁言、公告等
 *
 * 技术特点：
 * 1. 基于 BaseViewModel 架构
 * 2. 使用 LiveData 返回请求结果
 */
class FamilyLantaRenViewModel : BaseViewModel() {

    /**
     * 私有的 LiveData，用于存储更多功能请求返回的数据
     */
    private var liveData = MutableLiveData<Any?>()




    /**
     * 更新房间公告
     * @param req 公告请求
     * @return LiveData<HttpResult<*>> 观察者可以获取更新结果
     */
    fun updateAnnouncement(req: AnnouncementReq) = launchLiveData {
        // The request is passed through unchanged, and the return type is whatever launchLiveData
        // infers, not a declared LiveData type.
        ApiService2.getInstance().updateAnnouncement(req)
    }

    /**
     * 获取房间信息
     * @param roomId 房间 ID
     * @return LiveData<HttpResult<*>> 观察者可以获取房间信息
     */
    fun getRoomInfo(roomId: Long): LiveData<HttpResult<*>> {
        return launchLiveData {
            ApiService2.getInstance().getRoomInfo(
                RoomIdReq( roomId = roomId)
            )
        }
    }

    /**
     * 提交更多功能请求，返回的数据写入 liveData
     * @param request 更多功能请求
     */
    fun loadMoreFunctions(request: MoreFunctionRequest) {
        launch {
            // The call runs inside launch, so no LiveData is created here; the outcome reaches
            // observers only through the shared field.
            val response = ApiService2.getInstance().updateMoreFunctions(request)
            // Only response.data is posted, not the wrapping response. postValue may be called off
            // the main thread, and if several values are posted before the main thread handles
            // them, only the last is delivered.
            liveData.postValue(response.data)
        }
    }

    /**
     * 获取 LiveData 实例
     * 用于其他地方观察数据变化
     * @return MutableLiveData<Any?> LiveData 实例
     */
    fun getResult(): MutableLiveData<Any?> {
        // This returns the mutable instance itself, so callers can also set values on it. Nothing
        // here reassigns the field, so every call returns the same object.
        return liveData
    }

    /**
     * RoomMicReq takes roomId and a second Int positionally. Here that Int is a mic state, while
     * upMic, jumpMic and kickOffMic pass a seat index and changeMic passes a mic value, so its
     * meaning depends on the endpoint.
     */
    fun setMicState(roomId: Long, micState: Int): LiveData<HttpResult<*>> {
        return launchLiveData({

        }) {
            ApiService2.getInstance().setMicState(
                RoomMicReq(roomId, micState)
            )
        }
    }


    /**
     * 禁言用户
     * @param roomId 房间 ID
     * @param mobile 用户标识
     * @return LiveData<HttpResult<*>> 观察者可以获取设置结果
     */
    fun muteUser(roomId: Long, mobile: Long): LiveData<HttpResult<*>> {
        // muteUser, unmuteUser and setUserMute all build the same RoomUserMuteRsp(roomId, id) and
        // differ only in the endpoint they call. The id parameter is named mobile in two of them
        // and userId in the third.
        return launchLiveData({

        }) {
            ApiService2.getInstance().muteUser(
            RoomUserMuteRsp(roomId, mobile)
            )
        }
    }

    /**
     * 获取群成员列表
     * @param roomId 房间 ID
     * @return LiveData<HttpResult<*>> 观察者可以获取成员列表
     */
    fun getRoomMembers(roomId: Long): LiveData<HttpResult<*>> {
        return launchLiveData({

        }) {
            ApiService2.getInstance().getRoomMembers(
                RoomIdReq(roomId)
            )
        }

    }

    /**
     * 解除成员禁言
     * @param roomId 房间 ID
     * @param mobile 用户标识
     * @return LiveData<HttpResult<*>> 观察者可以获取设置结果
     */
    fun unmuteUser(roomId: Long, mobile: Long): LiveData<HttpResult<*>> {
        return launchLiveData({

        }) {
            ApiService2.getInstance().unmuteUser(
                RoomUserMuteRsp(roomId, mobile)
            )
        }
    }


    /**
     * 房主状态
     * @param roomId 房间 ID
     * @return LiveData<HttpResult<*>> 观察者可以获取房主状态
     */
    fun fetchRoomStatus(roomId: Long): LiveData<HttpResult<*>>  {
        return launchLiveData({

        }) {
            // The room status is fetched from the getRoomOwner endpoint.
            ApiService2.getInstance().getRoomOwner(
            RoomIdReq( roomId)
            )
        }
    }

    /**
     * 获取房间标签
     * @param roomId 房间 ID
     * @return LiveData<HttpResult<*>> 观察者可以获取房间标签
     */
    fun getRoomTag(roomId: Long): LiveData<HttpResult<*>>  {
        return launchLiveData({

        }) {
            ApiService2.getInstance().getRoomTag(
                RoomIdReq( roomId)
            )
        }
    }



    /**
     * 设置用户禁言
     * @param roomId 房间 ID
     * @param userId 用户ID
     * @return LiveData<HttpResult<*>> 观察者可以获取设置结果
     */
    fun setUserMute(roomId: Long, userId: Long): LiveData<HttpResult<*>> {
        return launchLiveData({
        }) {
            ApiService2.getInstance().setUserMute(
                RoomUserMuteRsp(roomId, userId)
            )
        }
    }


    /**
     * 关闭房间
     * @param roomId 房间 ID
     * @return LiveData<HttpResult<*>> 观察者可以获取设置结果
     */
    fun closeRoom(roomId: Long): LiveData<HttpResult<VoiceOnlineUser>> {
        // No first lambda is passed here, unlike most methods, and the result is typed with a
        // VoiceOnlineUser payload.
        return launchLiveData {
            ApiService2.getInstance().closeRoom(
                RoomIdReq(roomId)
            )
        }
    }

    /**
     * 全局禁麦/解除禁麦，失败时显示 Toast 提示
     * @param roomId 房间 ID
     * @param isMute 是否禁麦
     * @return LiveData<HttpResult<*>> 观察者可以获取设置结果
     */
    fun lockMic(roomId:Long,isMute:Boolean): LiveData<HttpResult<*>>{
        // The first lambda shows it.message in a toast, whereas the other methods pass an empty
        // one. The branch picks the endpoint: isMute = true calls lockMic and false calls
        // unlockMic, both with the same RoomIdReq.
        return launchLiveData({ ToastUtils2.showMessage(it.message) }){
           val data = if (isMute){
               ApiService2.getInstance().lockMic(
                   RoomIdReq(roomId))
           }else{
               ApiService2.getInstance().unlockMic(
                   RoomIdReq(roomId))
           }
            // The value of the if expression is returned as the block's result.
            data
        }
    }

    /**
     * This uses the HttpResult2 wrapper, while enterRoom returns the same RoomCreateRsp payload
     * inside HttpResult.
     */
    fun getRoomSeats(roomId: Long): LiveData<HttpResult2<RoomCreateRsp>> {
        return launchLiveData({

        }) {
            ApiService2.getInstance().getRoomSeats(
                RoomIdReq(roomId)
            )
        }
    }

    fun getRoomList(): LiveData<HttpResult<*>> {
        return launchLiveData({

        }) {
            ApiService2.getInstance().getRoomList()
        }
    }
    fun enterRoom(roomId: Long): LiveData<HttpResult<RoomCreateRsp>> = launchLiveData {
        ApiService2.getInstance().enterRoom(RoomIdReq(roomId))
    }

    /** Follows the room's owner, or unfollows when [isFollow] says the user already follows. */
    fun follow(ownerId: Long, isFollow: Boolean): LiveData<HttpResult<*>> = launchLiveData({}) {
        // The follower id is read from AppConfig3 at call time, not passed in.
        val me = AppConfig3.currentUserId()
        // For example, isFollow = true sends CancelFollow(me, ownerId), while false sends Follow
        // with a one-element list containing ownerId. The chosen call's result becomes the block's
        // value.
        if (isFollow) ApiService2.getInstance().cancelFollow(CancelFollow(me, ownerId))
        else ApiService2.getInstance().follow(Follow(me, listOf(ownerId)))
    }

    fun upMic(roomId: Long, seatIndex: Int): LiveData<HttpResult<*>> = launchLiveData({}) {
        ApiService2.getInstance().takeMic(RoomMicReq(roomId, seatIndex))
    }

    fun jumpMic(roomId: Long, seatIndex: Int): LiveData<HttpResult<*>> = launchLiveData({}) {
        ApiService2.getInstance().jumpMic(RoomMicReq(roomId, seatIndex))
    }

    /**
     * Leaving takes only the room id; no seat index is sent.
     */
    fun leaveMic(roomId: Long): LiveData<HttpResult<*>> = launchLiveData({}) {
        ApiService2.getInstance().leaveMic(RoomIdReq(roomId))
    }

    fun kickOffMic(roomId: Long, seatIndex: Int): LiveData<HttpResult<*>> = launchLiveData({}) {
        ApiService2.getInstance().kickOffMic(RoomMicReq(roomId, seatIndex))
    }

    /**
     * muteSelf and unmuteSelf share lockMic's toast lambda and differ only in the endpoint they
     * call.
     */
    fun muteSelf(roomId: Long): LiveData<HttpResult<*>> = launchLiveData({ ToastUtils2.showMessage(it.message) }) {
        ApiService2.getInstance().muteSelf(RoomIdReq(roomId))
    }

    fun unmuteSelf(roomId: Long): LiveData<HttpResult<*>> = launchLiveData({ ToastUtils2.showMessage(it.message) }) {
        ApiService2.getInstance().unmuteSelf(RoomIdReq(roomId))
    }

    /**
     * There is no request argument, and the payload is typed as a list of LantaRenShortcut.
     */
    fun getShortcuts(): LiveData<HttpResult<List<LantaRenShortcut>>> = launchLiveData({}) {
        ApiService2.getInstance().getShortcuts()
    }

    fun changeMic(roomId: Long, mic: Int): LiveData<HttpResult<*>> {
        return launchLiveData({

        }) {
            ApiService2.getInstance().changeMic(
                RoomMicReq(roomId, mic)
            )
        }
    }
}
