package zyxd.ycm.basic.core

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.l_2
import uistate.AppStateHelper
import uistate.ErrorState
import uistate.ViewModelFactory
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMActivity<VB : ViewBinding, VM : BaseViewModel> : BaseNavActivity<VB>() {

    companion object {
        private val TAG: String = BaseVBMActivity::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }

    lateinit var mViewModel: BaseViewModel

    abstract fun getViewModel(): Class<VM>

    /**
     * Both a success state and an error state hide the loading dialog, while an error also shows
     * its message; any other state is ignored.
     */
    private fun observeViewModel() {
        mViewModel.uiState.g(this) { state ->
            when (state) {
                AppStateHelper -> onLoadFinished()
                is ErrorState -> {
                    // Logged under this class's own tag, which fragments share through getTag.
                    l_2.k(TAG, "errorState: ${state.message}")
                    onLoadFinished()
                    showError(state.message)
                }
            }
        }
    }

    open fun onLoadFinished() {
        hideLoadingDialog()
    }

    /**
     * The view model and its observer must exist before super.initViews, because that call runs
     * createBinding2 and subclass setup that may use mViewModel.
     */
    override fun initViews() {
        val factory = ViewModelProvider(this, ViewModelFactory())
        mViewModel = factory[getViewModel()]
        observeViewModel()
        super.initViews()
    }
}
