/*
 * Function object that returns a new ChatPresenter on every invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatPresenter

internal object ChatPresenterInit : () -> ChatPresenter {
    override fun invoke(): ChatPresenter = ChatPresenter()
}
