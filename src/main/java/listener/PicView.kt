/*
 * Adds four result calls to LoadingView; the two delete methods carry a picture position as Int,
 * publishDynamicSuccess a RefreshHello.
 */
package listener

import com.jaltavel.baselibrary.base.LoadingView
import com.jaltavel.baselibrary.bean.RefreshHello

/**
 * View of PicPresenter: a published post and personal images uploaded or deleted.
 */
interface PicView : LoadingView {
    fun publishDynamicSuccess(publishDynamicRequest: RefreshHello)

    fun uploadPicSuccess()

    fun deletePicSuccess(index: Int)

    fun deletePic(position: Int)
}
