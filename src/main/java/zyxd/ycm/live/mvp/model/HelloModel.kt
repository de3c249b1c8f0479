/*
 * Turns each greeting-content action of HelloPresenter into one call on RetrofitHelper's service
 * and passes the request object through unchanged. None of these methods subscribes: each only
 * builds the chain, and the caller subscribes and keeps the Disposable.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of HelloPresenter; each runs on the IO thread and answers on the main thread.
 */
class HelloModel : BaseModel() {
    /**
     * Return types are inferred from the service methods, so changing a service signature changes
     * the type every caller receives without any edit here.
     */
    fun myHelloContentList(r: RequestUserInfo) = RetrofitHelper.service().getmyHelloContentList(r)
        .compose(SchedulerUtils.ioToMain())

    fun addHelloContent(r: AddHelloContentRequest) = RetrofitHelper.service().getaddHelloContent(r)
        .compose(SchedulerUtils.ioToMain())

    fun editHelloContent(r: EditHelloContentRequest) = RetrofitHelper.service().geteditHelloContent(r)
        .compose(SchedulerUtils.ioToMain())

    fun delHelloContent(r: DelHelloContentRequest) = RetrofitHelper.service().getdelHelloContent(r)
        .compose(SchedulerUtils.ioToMain())

    fun uploadVoiceSign(r: DelHelloContentRequest) = RetrofitHelper.service().getuploadVoiceSign(r)
        .compose(SchedulerUtils.ioToMain())

    fun getHelloContentAdviceList(r: HelloContentAdviceListRequest) = RetrofitHelper.service().getHelloContentAdviceList(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * The Kotlin names differ from the service names throughout, so look up the service call by
     * its get-prefixed name, here getquickAccostToUser.
     */
    fun quickAccostToUser(r: QuickAccostToUserRequest) = RetrofitHelper.service().getquickAccostToUser(r)
        .compose(SchedulerUtils.ioToMain())
}
