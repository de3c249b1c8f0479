/*
 * Lets a dialog fragment use view binding: onInitialize stores the result of createBinding, and
 * getCustomView returns its root, so it can only be read after onInitialize.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseDialogFragment

abstract class BaseVBDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    protected lateinit var binding: VB

    override fun getCustomView(): View = binding.root

    override fun onInitialize() {
        binding = createBinding()
    }

    abstract fun createBinding(): VB

}
