/*
 * Wraps the gift-wall request for a user id in launchLiveData, so each call gives the activity an
 * observable result.
 */
package zyxd.ycm.live.ui.family.giftwall

import app.launch.ApiService2 as ApiService
import com.jaltavel.baselibrary.bean.UserIdReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

/** 纪念礼物墙 */
class FamilyGiftWallViewModel : BaseViewModel() {

    fun requestGiftWall(userId: Long) = launchLiveData {
        ApiService.getInstance().requestDetailGiftWall(UserIdReq(userId))
    }
}
