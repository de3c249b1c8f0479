package zyxd.ycm.basic.core

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.l_2
import uistate.AppStateHelper
import uistate.ErrorState
import uistate.ViewModelFactory
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMFragment<VB : ViewBinding, VM : BaseViewModel> : BaseVBFragment<VB>() {

    lateinit var mViewModel: BaseViewModel

    abstract fun getViewModel(): Class<VM>

    /**
     * Both success and error call onLoadFinished, and the error message is shown afterwards; other
     * states are ignored.
     */
    private fun observeViewModel() {
        mViewModel.uiState.g(this) { state ->
            when (state) {
                AppStateHelper -> {
                    onLoadFinished()
                }

                is ErrorState -> {
                    l_2.k(BaseVBMActivity.getTag(), "errorState: ${state.message}")

                    onLoadFinished()

                    showError(state.message)
                }
            }
        }
    }

    /**
     * The view model is obtained right after the binding is created, so it is ready before any
     * view setup.
     */
    override fun initViewPre() {
        super.initViewPre()

        val factory = ViewModelProvider(this, ViewModelFactory())
        mViewModel = factory[getViewModel()]

        observeViewModel()
    }

    open fun onLoadFinished() {
        hideLoadingDialog()
    }
}
