/*
 * Adds a view model to the navigation activity. initViews fetches VM from an activity-scoped
 * ViewModelProvider built with ViewModelFactory, starts watching its uiState and only then runs
 * the nav setup. A success state hides the loading dialog through onLoadFinished. An error state
 * does the same, but first logs the message and then passes it to showError. Because the provider
 * uses the activity's ViewModelStore, the same view model is handed back after a configuration
 * change.
 */
package zyxd.ycm.basic.core

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import uistate.AppStateHelper
import uistate.ErrorState
import uistate.ViewModelFactory
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMActivity<VB : ViewBinding, VM : BaseViewModel> : BaseNavActivity<VB>() {

    companion object {
        private val TAG: String = BaseVBMActivity::class.java.simpleName

        /**
         * Exposed so BaseVBMFragment can log under the same tag.
         */
        fun getTag(): String {
            return TAG
        }
    }

    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    private fun observeViewModel() {
        // With the activity as owner, states arrive only while it is at least started, and the
        // observer is removed on destroy.
        viewModel.uiState.observe(this) { state ->
            when (state) {
                // LoadingState and any other state match no branch and are ignored here.
                AppStateHelper -> onLoadFinished()
                is ErrorState -> {
                    LogUtils.e(TAG, "errorState: ${state.message}")
                    onLoadFinished()
                    showError(state.message)
                }
            }
        }
    }

    /**
     * Override to add work at the end of a load, but keep the super call so the loading dialog
     * still closes.
     */
    open fun onLoadFinished() {
        hideLoadingDialog()
    }

    /**
     * The view model and its observer must exist before super.initViews, because that call runs
     * createContentBinding and subclass setup that may use viewModel.
     */
    override fun initViews() {
        val factory = ViewModelProvider(this, ViewModelFactory())
        viewModel = factory[getViewModelClass()]
        observeViewModel()
        super.initViews()
    }
}
