/*
 * Gives BaseDialog its content view from a ViewBinding that each subclass builds in createBinding,
 * and keeps a CompositeDisposable for subscriptions that is disposed on dismiss.
 */
package app.ui.common

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding
import app.dialog.BaseDialog
import io.reactivex.disposables.CompositeDisposable
import com.jaltavel.baselibrary.R

/**
 * ViewBinding Dialog 基类。
 *
 * 通过 getCustomView() 提供 ViewBinding 根视图。
 * 内置 CompositeDisposable，dismiss() 时自动释放。
 */
abstract class BindingDialog(
    activity: Activity,
    themeRes: Int = R.style.FullScreenDialogTheme
) : BaseDialog(activity, themeRes) {

    protected lateinit var mViewBinding: ViewBinding
    val controller = CompositeDisposable()

    /**
     * Reading this before preInit has assigned mViewBinding throws
     * UninitializedPropertyAccessException.
     */
    override val customView: View get() = mViewBinding.root

    abstract fun createBinding(): ViewBinding

    override fun preInit() {
        mViewBinding = createBinding()
    }

    override fun dismiss() {
        // Disposed before the dialog closes; a disposed CompositeDisposable also disposes anything
        // added to it later.
        controller.dispose()
        super.dismiss()
    }
}
