/*
 * Builds the two picture requests of PicPresenter: publishDynamic posts a PublishDynamicRequest
 * through getpublishDynamic, and uploadPersonImage sends an UploadPersonImage through the
 * service's uploadImg. The caller subscribes to either stream.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.PublishDynamicRequest
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of PicPresenter; each runs on the IO thread and answers on the main thread.
 */
class PicModel : BaseModel() {
    fun publishDynamic(r: PublishDynamicRequest) = RetrofitHelper.service().getpublishDynamic(r)
        .compose(SchedulerUtils.ioToMain())

    fun uploadPersonImage(r: UploadPersonImage) = RetrofitHelper.service().uploadImg(r)
        .compose(SchedulerUtils.ioToMain())
}
