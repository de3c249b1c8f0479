/*
 * Builds the video-cover and quick-match requests of MatchPresenter on RetrofitHelper's service;
 * the caller subscribes to each stream and disposes it. The request type depends on the call:
 * listing covers and cancelling a match take a Test, using and deleting a cover take a
 * RequestUserInfo, and starting a match and uploading a cover take their own request types.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of MatchPresenter; each runs on the IO thread and answers on the main thread.
 */
class MatchModel : BaseModel() {
    fun getMyVideoCoverList(r: Test) = RetrofitHelper.service().getmyVideoCoverList(r)
        .compose(SchedulerUtils.ioToMain())

    fun startQuickMatch(r: StartMatchRequest) = RetrofitHelper.service().startQuickMatch(r)
        .compose(SchedulerUtils.ioToMain())

    fun uploadVideoCover(r: UploadVideoCoverRequest) = RetrofitHelper.service().uploadVideoCover(r)
        .compose(SchedulerUtils.ioToMain())

    fun useVideoCover(r: RequestUserInfo) = RetrofitHelper.service().useVideoCover(r)
        .compose(SchedulerUtils.ioToMain())

    fun cancelQuickMatch(r: Test) = RetrofitHelper.service().cancelQuickMatch(r)
        .compose(SchedulerUtils.ioToMain())

    fun delVideoCover(r: RequestUserInfo) = RetrofitHelper.service().delVideoCover(r)
        .compose(SchedulerUtils.ioToMain())
}
