/*
 * Fetches the visual configuration for a User through the service's getVideoInfo call; the caller
 * subscribes to the returned stream.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.User

/**
 * Backend requests of VisualPresenter; each runs on the IO thread and answers on the main thread.
 */
class VisualModel : BaseModel() {
    fun getVisualConfigInfo(r: User) = RetrofitHelper.service().getVideoInfo(r)
        .compose(SchedulerUtils.ioToMain())
}
