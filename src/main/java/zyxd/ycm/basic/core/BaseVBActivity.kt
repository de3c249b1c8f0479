/*
 * Gives BaseSimpleActivity a view-binding root: initPre builds mViewBinding through createBinding,
 * and layoutResView returns its root, so reading layoutResView before initPre throws. It also
 * calls onFirstResume once, on the first onResume.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseSimpleActivity

abstract class BaseVBActivity<VB : ViewBinding> : BaseSimpleActivity() {

    protected lateinit var mViewBinding: VB

    override val layoutResView: View get() = mViewBinding.root

    override fun initPre() {
        super.initPre()
        mViewBinding = createBinding()
    }

    abstract fun createBinding(): VB

    /**
     * This flag is per instance, so a recreated activity starts at false and calls onFirstResume
     * again.
     */
    private var resumeHandled = false

    override fun onResume() {
        super.onResume()
        if (!resumeHandled) {
            resumeHandled = true
            onFirstResume()
        }
    }

    open fun onFirstResume() {
    }

}
