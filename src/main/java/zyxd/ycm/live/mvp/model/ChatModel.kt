/*
 * Chat page requests, each returned without subscribing; sendGift calls the same service method as
 * CallModel.sendGift.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of ChatPresenter; each runs on the IO thread and answers on the main thread.
 */
class ChatModel : BaseModel() {
    /**
     * The page info is fetched with a QuickTipsRequest through getImpageinfo.
     */
    fun getImPageInfo(r: QuickTipsRequest) = RetrofitHelper.service().getImpageinfo(r)
        .compose(SchedulerUtils.ioToMain())

    fun sendGift(r: SendGift) = RetrofitHelper.service().sendGift(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * Posts through the service's sendImMessageV2, so search for that name when tracing this
     * endpoint.
     */
    fun sendImMessage(r: SendImMessageRequest) = RetrofitHelper.service().sendImMessageV2(r)
        .compose(SchedulerUtils.ioToMain())
}
