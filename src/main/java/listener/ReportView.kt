/*
 * loadReportList gets the problem types as plain strings in a mutable list; reportSuccess carries
 * nothing.
 */
package listener

import com.jaltavel.baselibrary.base.LoadingView

/**
 * View of ReportPresenter: the problem types to pick from and a submitted report.
 */
interface ReportView : LoadingView {
    fun loadReportList(problems: MutableList<String>)

    fun reportSuccess()
}
