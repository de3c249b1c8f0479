/*
 * Three ways a call ends, each on its own endpoint but all taking the same VideoCall body, and
 * each returned without subscribing.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of ChatEndPresenter; each runs on the IO thread and answers on the main thread.
 */
class ChatEndModel : BaseModel() {
    /**
     * hangUp maps to the service's disconnectCall; cancelCall and rejectCall keep their names.
     */
    fun hangUp(r: VideoCall) = RetrofitHelper.service().disconnectCall(r)
        .compose(SchedulerUtils.ioToMain())

    fun cancelCall(r: VideoCall) = RetrofitHelper.service().cancelCall(r)
        .compose(SchedulerUtils.ioToMain())

    fun rejectCall(r: VideoCall) = RetrofitHelper.service().rejectCall(r)
        .compose(SchedulerUtils.ioToMain())
}
