/*
 * A ViewModel that wraps two ApiService2 requests in launchLiveData, so the activity observes each
 * request as LiveData. createRoom yields a typed HttpResult2 carrying RoomCreateRsp.
 */
package zyxd.ycm.av.ui.create

import androidx.lifecycle.LiveData
import app.launch.ApiService2
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomIdReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 家族语聊房创建界面 ViewModel
 *
 * 负责处理房间创建相关逻辑。
 */
class FamilyVoiceCreateViewModel : BaseViewModel() {

    /** 创建语聊房间 */
    fun createRoom(roomCreateReq: RoomCreateReq): LiveData<HttpResult2<RoomCreateRsp>> {
        return launchLiveData {
            ApiService2.instance.createRoom(roomCreateReq)
        }
    }

    /**
     * Called on every notify-family toggle. Each call returns a new LiveData holding an untyped
     * HttpResult.
     */
    fun fetchRoomId(roomIdReq: RoomIdReq): LiveData<HttpResult<*>> {
        return launchLiveData {
            ApiService2.instance.fetchRoomId(roomIdReq)
        }
    }
}
