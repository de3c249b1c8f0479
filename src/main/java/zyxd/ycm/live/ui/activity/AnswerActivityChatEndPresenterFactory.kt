/*
 * Factory function that returns a new ChatEndPresenter on each invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatEndPresenter

object AnswerActivityChatEndPresenterFactory : Function0<ChatEndPresenter> {
    override fun invoke(): ChatEndPresenter = ChatEndPresenter()
}
