/*
 * Function object that returns a new CallPresenter on every invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.CallPresenter

internal object PresenterInit : () -> CallPresenter {
    override fun invoke(): CallPresenter = CallPresenter()
}
