/*
 * Wraps three ApiService2 requests in launchLiveData, so each call returns a LiveData that the
 * caller observes for the HttpResult. The class holds no state of its own; every argument comes
 * from the caller on each call.
 */
package zyxd.ycm.live.ui.family.set

import androidx.lifecycle.LiveData
import app.launch.ApiService2
import app.util.AppConfig3
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.RoomBackListReq
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 家族黑名单 ViewModel
 */
class FamilyBlacklistViewModel : BaseViewModel() {

    /** 以当前用户 id 和家族 id 发起家族请求 */
    fun fetchBlacklist(familyId: Long): LiveData<HttpResult<MutableList<MicUserInfo>>> {
        return launchLiveData { ApiService2.getInstance().familyBlacklist(FamilyReq(AppConfig3.mUserId, familyId)) }
    }

    /** 房间黑名单列表(分页，每页 20 条) */
    fun fetchRoomBackList(roomId: Long, offset: Int): LiveData<Any> {
        // The page size is fixed at 20, and offset is the cursor that the previous response
        // returned, with 0 for the first page.
        return launchLiveData { ApiService2.getInstance().roomBlacklist(RoomBackListReq(roomId, 20, offset)) }
    }

    /** 从房间黑名单移除 */
    fun removeFromBlacklist(roomId: Long, userId: Long): LiveData<Any> {
        return launchLiveData { ApiService2.getInstance().roomUserOpt(RoomUserOptReq(roomId, userId, 1)) }
    }
}
