/*
 * Ties a view model to a plain BaseSimpleActivity that has no view binding. The model is created
 * on the first getViewModel call, and initViews subscribes to its uiState. LoadingState, success
 * and error map to showLoading, onSuccess and showError, and the first two are empty hooks for
 * subclasses.
 */
package zyxd.ycm.basic.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import uistate.AppStateHelper
import uistate.ErrorState
import uistate.LoadingState
import uistate.ViewModelFactory

abstract class BaseVMActivity<VM : BaseViewModel> : BaseSimpleActivity() {

    /**
     * Built on first access and then reused, so every getViewModel call on this activity returns
     * the same instance.
     */
    private val viewModelLazy = lazy {
        val factory = ViewModelProvider(this, ViewModelFactory())
        val viewModel = factory[getViewModelClass()]
        return@lazy viewModel
    }

    abstract fun getViewModelClass(): Class<VM>

    private fun observeViewModel() {
        getViewModel().uiState.observe(this) { state ->
            when (state) {
                LoadingState -> showLoading()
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

    open fun showLoading() {
    }

    /**
     * Replaces the base initViews without calling super, so subclasses that override it must call
     * it themselves to keep the observer.
     */
    override fun initViews() {
        observeViewModel()
    }

    fun getViewModel() = viewModelLazy.value
}
