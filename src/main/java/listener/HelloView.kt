/*
 * Extends ErrorView for failures. showLoading and the edit and delete callbacks have empty
 * defaults, so an implementer overrides them only to react. The other results, including
 * followOther with the followed user's id and sureExitRoom, must be implemented.
 */
package listener

import com.jaltavel.baselibrary.base.ErrorView
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RefreshHello2

/**
 * View of HelloPresenter: greeting contents, voice sign and quick accost results.
 */
interface HelloView : ErrorView {
    fun showLoading() {}

    fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList)

    fun getmyHelloContentListSuccess(userInfo: HelloContentList)

    fun getaddHelloContentSuccess()

    fun geteditHelloContentSuccess(userInfo: RefreshHello) {}

    fun getdelHelloContentSuccess(userInfo: RefreshHello) {}

    fun getuploadVoiceSignSuccess(userInfo: RefreshHello2)

    fun getquickAccostToUserSuccess()

    fun followOther(targetId: Long)

    fun sureExitRoom()
}
