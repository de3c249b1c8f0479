/*
 * Sends the completed Perfect profile to the service's prefectUserInfo call, the only request
 * here; the caller subscribes to the returned stream and keeps its Disposable.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of PerfectInfoPresenter; each runs on the IO thread and answers on the main thread.
 */
class PerfectInfoModel : BaseModel() {
    fun perfectInfo(r: Perfect) = RetrofitHelper.service().prefectUserInfo(r)
        .compose(SchedulerUtils.ioToMain())
}
