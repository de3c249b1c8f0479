/*
 * Function object that returns a new ChatEndPresenter on every invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatEndPresenter

internal object ChatEndPresenterInit : () -> ChatEndPresenter {
    override fun invoke(): ChatEndPresenter = ChatEndPresenter()
}
