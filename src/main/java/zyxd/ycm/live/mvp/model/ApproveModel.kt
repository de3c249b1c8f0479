/*
 * Approval and real-name requests as streams. Each maps onto a service method with a different
 * name: anchorApprove and realNameVerify.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of ApprovePresenter; each runs on the IO thread and answers on the main thread.
 */
class ApproveModel : BaseModel() {
    /**
     * Returned without subscribing; the presenter subscribes when it wants the request made.
     */
    fun approve(r: AnchorApprove) = RetrofitHelper.service().anchorApprove(r)
        .compose(SchedulerUtils.ioToMain())

    fun verifyRealName(r: RealNameVerifyRequest) = RetrofitHelper.service().realNameVerify(r)
        .compose(SchedulerUtils.ioToMain())
}
