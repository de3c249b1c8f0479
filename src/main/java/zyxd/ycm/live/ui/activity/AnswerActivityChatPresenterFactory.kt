/*
 * Factory function that returns a new ChatPresenter on each invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatPresenter

object AnswerActivityChatPresenterFactory : Function0<ChatPresenter> {
    override fun invoke(): ChatPresenter = ChatPresenter()
}
