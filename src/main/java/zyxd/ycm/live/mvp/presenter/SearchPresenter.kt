/*
 * Sends a HomeSearch request and delivers the HomeSearchList page to the RoomChangeListener view,
 * or the server's code, msgCode and msg to showError. Each call is independent, so two quick
 * searches each report back, in whichever order their answers arrive.
 */
package zyxd.ycm.live.mvp.presenter

import app.listener.RoomChangeListener
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchList
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.http.RetrofitHelper

/**
 * User search by id or nickname, page by page.
 */
class SearchPresenter : BasePresenter<RoomChangeListener>() {

    fun search(request: HomeSearch) {
        val disposable = RetrofitHelper.service().searchUserList(request)
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    if (result.code == 0) getSearchUserListSuccess(result.data as HomeSearchList)
                    else showError(result.code, result.msgCode, result.msg)
                }
            }, { e -> view?.showError(0, 0, e.message.toString()) })
        addDisposable(disposable)
    }
}
