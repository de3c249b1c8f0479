/*
 * Base class for bottom-sheet dialog fragments. The content view comes from getLayoutId, or from
 * getCustomView when that returns -1. Once the activity is created, the sheet's height, peek
 * height, initial state and state callback are set from overridable getters. onStart makes the
 * window and sheet backgrounds transparent and applies the dim amount. Window animations are
 * cleared in onStop and restored after a delay in onResume. The class also owns a single
 * non-cancelable loading dialog, shown and dismissed through the LoadingDialogHost methods.
 */
package com.jaltavel.baselibrary.base

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltavel.baselibrary.R
import app.dialog.LoadingDialog

/**
 * BottomSheetDialogFragment 基类
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), LoadingDialogHost {

    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog; while it
     * is non-null, no second loading dialog is created.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Runs the delayed animation restore posted in onResume; all of its pending callbacks are
     * removed in onDestroy.
     */
    private val handler = Handler()
    /**
     * Kept so that onDestroyView removes the same callback instance that setupBottomSheet added.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null


    /**
     * -1 means no layout resource, so onCreateView falls back to getCustomView.
     */
    protected open fun getLayoutId(): Int = -1
    protected open fun getCustomView(): View? = null

    /** 核心：设置BottomSheet高度、状态与回调 */
    private fun setupBottomSheet() {
        // 1. 设置BottomSheet高度
        getBottomSheetView()?.let { view ->
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
            // Only positive values are written to the layout params. The default -1 leaves the
            // height alone, and negative constants such as MATCH_PARENT cannot be set this way.
            val sheetHeight = getSheetHeight()
            if (sheetHeight > 0 && params != null) {
                params.height = sheetHeight
            }
        }

        // 2. 配置BottomSheetBehavior
        getBottomSheetBehavior()?.apply {

            // 基础配置：折叠高度
            val peekHeightRatio = getPeekHeight()
            // Non-positive values keep the behavior's existing peek height; for example, 300 sets
            // a 300 px collapsed height.
            if (peekHeightRatio > 0) {
                peekHeight = peekHeightRatio
            }


            // 初始状态：默认展开
            state =
                if (shouldExpandOnShow()) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED


            // 给BottomSheet添加状态监听，处理关闭/展开事件
            bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                // Only two states are acted on; dragging, settling and collapsed states fall
                // through the when without effect.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Swiping the sheet fully down dismisses the fragment, so the dialog does
                        // not stay alive while hidden.
                        BottomSheetBehavior.STATE_HIDDEN -> dismiss() // 滑动到隐藏则关闭
                        BottomSheetBehavior.STATE_EXPANDED -> onBottomSheetExpanded()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // 滑动偏移回调（暂不处理）
                }
            }
            // Added on each setupBottomSheet call; onActivityCreated calls it once per activity
            // creation.
            addBottomSheetCallback(bottomSheetCallback!!)

        }
    }

    /** 核心：获取BottomSheetBehavior */
    protected open fun getBottomSheetBehavior(): BottomSheetBehavior<View>? {
        // Returns null while the sheet view cannot be found. BottomSheetBehavior.from throws if
        // the view has no BottomSheetBehavior in its CoordinatorLayout params.
        return getBottomSheetView()?.let { BottomSheetBehavior.from(it) }
    }

    /** 核心：获取BottomSheet根View（设计库默认ID） */
    protected open fun getBottomSheetView(): View? {
        // Looks up the Material sheet container through the dialog's AppCompat delegate. The
        // result is null when the dialog is not a BottomSheetDialog or does not exist yet.
        return (dialog as? BottomSheetDialog)?.delegate
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
    }


    protected open fun getSheetHeight(): Int {
        return -1
    }

    protected open fun getPeekHeight(): Int {
        return -1
    }

    protected open fun shouldExpandOnShow(): Boolean {
        return true
    }

    protected open fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    /** 给子类预留的setup完成回调 */
    protected open fun onSetupComplete() {}

    /** 给子类处理setupBottomSheet之后的额外逻辑 */
    protected open fun onAfterSetup() {}


    /** 给子类处理展开后的逻辑（如留空） */
    protected open fun onBottomSheetExpanded() {}

    /**
     * Read in onStart; returns the 0.6 default unless a subclass overrides it.
     */
    open fun getDimAmountValue(): Float {
        return dimAmount
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layoutResId = getLayoutId()
        // Inflated against the container for layout params but not attached; DialogFragment puts
        // the returned view into the dialog.
        return if (layoutResId != -1) {
            layoutInflater.inflate(layoutResId, container, false)
        } else {
            getCustomView()
        }
    }

    /**
     * Runs after the dialog and its content exist, so the sheet view can be found. The steps are:
     * outside-touch flag, sheet setup, then onSetupComplete, then onAfterSetup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (dialog as? BottomSheetDialog)?.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
        setupBottomSheet()
        onSetupComplete()
        onAfterSetup()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observes this fragment's own lifecycle; at its ON_DESTROY the dialog is dismissed
        // allowing state loss.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onActivityDestroy() {
                dismissAllowingStateLoss()
            }
        })
    }

    /** 补充dialog销毁逻辑 */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        // Removes the pending animation runnable, so it cannot touch the window after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 移除BottomSheet回调
        bottomSheetCallback?.let {
            // The behavior is looked up again here; if the sheet view can no longer be found, the
            // callback is left in place.
            getBottomSheetBehavior()?.removeBottomSheetCallback(it)
        }

    }

    override fun onStart() {
        super.onStart()
        // With a transparent window background and the sheet's tint and color cleared, only the
        // content view's own background is drawn.
        dialog?.window?.apply {
            // 1. 背景变暗
            setDimAmount(getDimAmountValue())
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 2. 清除BottomSheet背景
            findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                backgroundTintMode = PorterDuff.Mode.CLEAR
                backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                setBackgroundColor(Color.TRANSPARENT)
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // 延迟恢复窗口动画
        handler.postDelayed({
            // onStop sets the animations to 0 and they come back only 500 ms after each onResume,
            // so the window has no animation during that interval.
            dialog?.window?.setWindowAnimations(R.style.BottomDialog_AnimationStyle)
        }, 500)
    }

    override fun onStop() {
        super.onStop()
        dialog?.window?.setWindowAnimations(0)
    }


    /**
     * Default dim for the window behind the sheet, returned by getDimAmountValue.
     */
    private var dimAmount: Float = 0.6f
    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun showLoadingDialog() {
        // Does nothing when detached or when the host activity is finishing.
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        // Only the first call creates and shows the dialog; later calls do nothing until
        // dismissLoadingDialog clears the field.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity()).apply {
                setCancelable(false)
                if (!isShowing) {
                    show()
                }
            }
        }
    }

    override fun dismissLoadingDialog() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        loadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                // The dialog's context is unwrapped one level, and dismiss is called only while
                // that base activity is not finishing.
                val baseContext = (dialog.context as ContextWrapper).baseContext
                if (baseContext is Activity && !baseContext.isFinishing) {
                    dialog.dismiss()
                }
            }
            // Cleared even when dismiss was skipped, so the next showLoadingDialog builds a new
            // dialog.
            loadingDialog = null
        }
    }

    /** 安全显示弹窗：状态已保存时不显示 */
    fun showSafely(manager: FragmentManager?) {
        try {
            // Does nothing when the manager is null or its state is already saved. The tag is the
            // runtime class's simple name, and any exception from show is swallowed.
            manager?.takeIf{ !it.isStateSaved }?.let {
                show(it, this::class.java.simpleName)
            }
        } catch (_: Exception) {
        }
    }
}
