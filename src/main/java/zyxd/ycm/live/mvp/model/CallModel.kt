/*
 * Each method returns its request stream without subscribing, so the presenter decides when it
 * runs.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.CallUserRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of CallPresenter; each runs on the IO thread and answers on the main thread.
 */
class CallModel : BaseModel() {
    /**
     * callUser goes through getVideoRoomId, so its answer is whatever that endpoint returns for a
     * CallUserRequest.
     */
    fun callUser(r: CallUserRequest) = RetrofitHelper.service().getVideoRoomId(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * Same endpoint as AcceptModel.checkVideoCall; follow and sendGift likewise match the ones in
     * AcceptModel and ChatModel.
     */
    fun checkVideoCall(r: Spjc) = RetrofitHelper.service().getcheckVideoCall(r)
        .compose(SchedulerUtils.ioToMain())

    fun follow(r: Follow) = RetrofitHelper.service().follow(r)
        .compose(SchedulerUtils.ioToMain())

    fun sendGift(r: SendGift) = RetrofitHelper.service().sendGift(r)
        .compose(SchedulerUtils.ioToMain())
}
