/*
 * Builds the banner-list and like requests for HomePresenter on RetrofitHelper's service, and the
 * caller subscribes to them. sendLike goes to the service's getlikeDynamic call, so the name
 * changes between the two layers.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.BannerRequest
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of HomePresenter; each runs on the IO thread and answers on the main thread.
 */
class HomeModel : BaseModel() {
    fun getBannerList(r: BannerRequest) = RetrofitHelper.service().getBannerList(r)
        .compose(SchedulerUtils.ioToMain())

    fun sendLike(r: LikeDynamicRequest) = RetrofitHelper.service().getlikeDynamic(r)
        .compose(SchedulerUtils.ioToMain())
}
