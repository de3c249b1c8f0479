package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseDialogFragment

abstract class BaseVBDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    protected lateinit var mViewBinding: VB

    override fun getCustomView(): View = mViewBinding.root

    /**
     * The binding is created here because getCustomView reads mViewBinding.root, which throws if
     * it is accessed first.
     */
    override fun onInitialize() {
        mViewBinding = createBinding()
    }

    abstract fun createBinding(): VB

}
