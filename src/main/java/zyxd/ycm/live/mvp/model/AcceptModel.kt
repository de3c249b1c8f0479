/*
 * Each method builds its request stream and returns it without subscribing; the caller subscribes
 * and handles the result.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of AcceptPresenter; each runs on the IO thread and answers on the main thread.
 */
class AcceptModel : BaseModel() {
    /**
     * getCallInfo and connectCall take the same VideoCall request but call different endpoints.
     */
    fun getCallInfo(r: VideoCall) = RetrofitHelper.service().getCallInfo(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * Uses the same getcheckVideoCall endpoint and request as CallModel.checkVideoCall.
     */
    fun checkVideoCall(r: Spjc) = RetrofitHelper.service().getcheckVideoCall(r)
        .compose(SchedulerUtils.ioToMain())

    fun connectCall(r: VideoCall) = RetrofitHelper.service().connectCall(r)
        .compose(SchedulerUtils.ioToMain())

    fun follow(r: Follow) = RetrofitHelper.service().follow(r)
        .compose(SchedulerUtils.ioToMain())
}
