/*
 * Fragment version of BaseVBMActivity: once initViewPre has built the binding, it gets VM from a
 * fragment-scoped ViewModelProvider and watches uiState. Success ends loading through
 * onLoadFinished. Errors are logged under BaseVBMActivity's tag, end loading and are shown through
 * showError.
 */
package zyxd.ycm.basic.core

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import uistate.AppStateHelper
import uistate.ErrorState
import uistate.ViewModelFactory
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMFragment<VB : ViewBinding, VM : BaseViewModel> : BaseVBFragment<VB>() {

    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    private fun observeViewModel() {
        // The observer is bound to the fragment's view lifecycle, so it is dropped when the view
        // is destroyed and added again with the next view.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                AppStateHelper -> {
                    onLoadFinished()
                }

                is ErrorState -> {
                    // Uses the activity's tag, so fragment and activity errors share one log tag.
                    LogUtils.e(BaseVBMActivity.getTag(), "errorState: ${state.message}")

                    onLoadFinished()

                    showError(state.message)
                }
            }
        }
    }

    override fun initViewPre() {
        super.initViewPre()

        val factory = ViewModelProvider(this, ViewModelFactory())
        viewModel = factory[getViewModelClass()]

        observeViewModel()
    }

    open fun onLoadFinished() {
        hideLoadingDialog()
    }
}
