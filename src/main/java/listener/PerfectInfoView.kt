package listener

import com.jaltavel.baselibrary.base.LoadingView

/**
 * View of PerfectInfoPresenter; the results go to its PerfectInfoCallback.
 */
interface PerfectInfoView : LoadingView
