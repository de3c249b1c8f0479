/*
 * Extends ErrorView, so implementers also handle its error callbacks. Each method reports one
 * CallPresenter request's success, and the gift, room and check results may be null.
 */
package listener

import com.jaltavel.baselibrary.base.ErrorView
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.RoomConfig

/**
 * View of CallPresenter during a one-to-one call.
 */
interface CallListener : ErrorView {
    fun sendGiftSuccess(gold: Gold?)

    fun followSuccess()

    fun getRoomIdSuccess(roomConfig: RoomConfig?, msgCode: Int)

    fun getcheckVideoCallSuccess(result: CallVideoJP?)
}
