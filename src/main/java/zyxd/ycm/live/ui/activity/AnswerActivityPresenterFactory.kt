/*
 * Factory function that returns a new AcceptPresenter on each invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.AcceptPresenter

object AnswerActivityPresenterFactory : Function0<AcceptPresenter> {
    override fun invoke(): AcceptPresenter = AcceptPresenter()
}
