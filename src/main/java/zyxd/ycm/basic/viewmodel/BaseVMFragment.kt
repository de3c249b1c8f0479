/*
 * Fragment variant of BaseVMActivity: the view model is built lazily from a fragment-scoped
 * provider, and initViews starts watching uiState on the view lifecycle. Success calls the empty
 * onSuccess hook and errors go to showError. LoadingState has no branch here.
 */
package zyxd.ycm.basic.viewmodel

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import uistate.AppStateHelper
import uistate.ErrorState
import uistate.ViewModelFactory

abstract class BaseVMFragment<VM : BaseViewModel> : BaseSimpleFragment() {

    private val viewModelLazy = lazy {
        val factory = ViewModelProvider(this, ViewModelFactory())
        return@lazy factory[getViewModelClass()]
    }

    abstract fun getViewModelClass(): Class<VM>

    private fun observeViewModel() {
        // Each initViews call, one per created view, adds an observer that lives only as long as
        // that view.
        getViewModel().uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                AppStateHelper -> {
                    onSuccess()
                }

                is ErrorState -> {
                    showError(state.message)
                }
            }
        }
    }

    open fun onSuccess() {}

    override fun initViews(view: View) {
        observeViewModel()
    }


    fun getViewModel() = viewModelLazy.value

}
