/*
 * Fragment counterpart of BaseVBActivity: initViewPre runs the base step, then builds mViewBinding
 * through createBinding. layoutResView exposes its root and throws if read before that.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseSimpleFragment

abstract class BaseVBFragment<VB : ViewBinding> : BaseSimpleFragment() {

    protected lateinit var mViewBinding: VB

    override val layoutResView: View get() = mViewBinding.root

    override fun initViewPre() {
        super.initViewPre()
        mViewBinding = createBinding()
    }

    abstract fun createBinding(): VB

}
