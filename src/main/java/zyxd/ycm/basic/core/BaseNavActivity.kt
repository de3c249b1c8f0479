/*
 * Wraps every page in a shared navigation layout: createBinding makes NavBinding the activity's
 * root view. initViews then sets the nav bar's visibility, wires the back button, builds the
 * subclass's content binding into contentContainer and fills the title bar. Subclasses must supply
 * createContentBinding, and may override hasNavBar, showTitleBar, getTitleText, getSubTitle and
 * onNavBack to shape the bar.
 */
package zyxd.ycm.basic.core

import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.widget.PlaceholderView
import databinding.NavBinding
import app.ui.isNotEmptyOrNull
import app.ui.setTextIfPresent
import app.ui.setViewVisible
import app.ui.showView

/**
 * The outer binding is always NavBinding; the page content of type VB comes from createContentBinding.
 */
abstract class BaseNavActivity<VB : ViewBinding> : BaseVBActivity<NavBinding>() {

    /**
     * Assigned inside initViews, so reading it before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mVMBinding: VB

    override val placeholderView: PlaceholderView get() = mViewBinding.placeholderView

    override fun createBinding(): NavBinding = NavBinding.inflate(layoutInflater)

    protected open fun hasNavBar(): Boolean = true

    override fun initViews() {
        // Both navBar and navDivider follow showTitleBar, so turning the title bar off also hides
        // the divider.
        setNavVisible(showTitleBar())

        // hasNavBar only decides whether the back button is shown and wired; with false, the
        // button is left in its layout state.
        if (hasNavBar()) {
            showView(mViewBinding.titleBar.backButton)
            mViewBinding.titleBar.backButton.setOnClickListener { onNavBack() }
        }

        // Clearing the container first keeps a repeated initViews call from stacking a second copy
        // of the content.
        if (mViewBinding.contentContainer.childCount > 0) {
            mViewBinding.contentContainer.removeAllViews()
        }
        // The page content is inflated only after the nav shell exists, so subclasses can reach
        // mViewBinding from createContentBinding.
        mVMBinding = createContentBinding()
        mViewBinding.contentContainer.addView(mVMBinding.root)

        if (showTitleBar()) {
            val subTitle = getSubTitle()
            // An empty subtitle, the default, leaves subTitleText untouched rather than hiding it.
            if (subTitle.isNotEmptyOrNull()) {
                showView(mViewBinding.titleBar.subTitleText)
                setTextIfPresent(mViewBinding.titleBar.subTitleText, subTitle)
            }
            setTitleText(getTitleText())
        }
    }

    open fun getSubTitle(): String = ""

    protected open fun showTitleBar() = true

    protected open fun onNavBack() {
        finish()
    }

    abstract fun createContentBinding(): VB

    private fun setNavVisible(show: Boolean) {
        setViewVisible(mViewBinding.navBar, show)
        setViewVisible(mViewBinding.navDivider, show)
    }

    protected open fun getTitleText(): String = ""

    protected fun setTitleText(title: String) {
        // The toolbar's own title is blanked so the text appears only through titleText.
        mViewBinding.titleBar.toolbar.title = ""
        setTextIfPresent(mViewBinding.titleBar.titleText, title)
    }
}
