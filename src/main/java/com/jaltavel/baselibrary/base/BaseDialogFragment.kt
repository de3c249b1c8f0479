/*
 * Base DialogFragment that places subclass content inside a shared container layout and configures
 * the window from overridable getters. onCreate applies the style, and onCreateView configures the
 * window, then inflates the container and the content from getLayoutId or getCustomView. onResume
 * sets the window size. onStart and onDismiss report to an optional DialogCallback, and onDismiss
 * also clears the callback and the content reference. show and dismiss are overridden to commit
 * with state loss allowed and to print exceptions instead of throwing them.
 */
package com.jaltavel.baselibrary.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltavel.baselibrary.R
import java.lang.reflect.Constructor

/**
 * 弹窗基础封装
 * 用于规范弹窗业务基础操作
 */

abstract class BaseDialogFragment : DialogFragment() {
    /**主布局Id**/
    open fun getLayoutId(): Int = 0

    /**
     * Holds the content from getLayoutId or getCustomView; set to null in onDismiss.
     */
    private var contentView: View? = null

    /**自定义弹窗主布局View（布局设置与getLayoutId函数等同，只取其一）**/
    open fun getCustomView(): View? = null

    /**弹窗展示风格：默认STYLE_NO_FRAME**/
    open fun getDialogStyle(): Int = STYLE_NO_FRAME

    /**弹窗主题：默认当前主题**/
    open fun getWindowStyle(): Int = theme

    /**是否支持点击阴影背景取消弹窗，默认取消**/
    open fun isCanceledOnTouchOutside(): Boolean = true

    /**是否支持手机返回取消弹窗，默认取消**/
    open fun isCancelableByDefault(): Boolean = true

    /**布局所在位置：默认底部**/
    open fun getGravity(): Int = Gravity.BOTTOM

    /**设置窗口动画，默认base_pop_anim**/
    open fun getAnimationStyle(): Int = R.style.base_pop_anim


    /**内容布局属性，为空会使用FrameLayout默认属性**/
    open fun getContentLayoutParams(): FrameLayout.LayoutParams? = null

    /**内容区域高度**/
    open fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**内容区域宽度**/
    open fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT


    /**
     * Set through setDismissCallback. Its onShow runs on every onStart, while onDismissed runs
     * once before the field is cleared.
     */
    private var dismissCallback: DialogCallback?=null

    /**初始化**/
    open fun onInitialize() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the dialog is built. By default the window style is the current theme, so
        // only the dialog style changes.
        setStyle(getDialogStyle(), getWindowStyle())
        onInitialize()
    }

    /**初始化内容布局**/
    open fun onContentViewCreated(view: View) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Runs before any content is added; the requestFeature call inside must come before the
        // dialog's content is set. Failures are printed, not thrown.
        applyWindowConfig()
        isCancelable = isCancelableByDefault()
        val view = inflater.inflate(R.layout.tccl_base_dialog_fragment, container, false)
        val contentParent = view.findViewById<FrameLayout>(R.id.contentParent)
        val builtinId = getLayoutId()
        // A layout id of 0 means none, so getCustomView supplies the content instead.
        contentView = if (builtinId != 0) {
            inflater.inflate(builtinId, contentParent, false)
        } else {
            getCustomView()
        }

        // Without custom params, addView keeps the params the content already has; inflating
        // against contentParent gives those from the layout XML.
        val params = getContentLayoutParams()

        if (params != null) {
            contentParent.addView(contentView, params)
        } else {
            contentParent.addView(contentView)
        }

        // onContentViewCreated receives the content first, then onContentInflated runs with no
        // arguments.
        contentView?.let { onContentViewCreated(it) }
        onContentInflated()
        return view
    }

    /**窗口配置**/
    open fun applyWindowConfig() {
        try {
            val dialog = getDialog()
            // The gravity and animation are written into the window's attributes object, and that
            // object is assigned back so the window applies the change.
            dialog?.window?.attributes?.gravity = getGravity()
            dialog?.window?.attributes?.windowAnimations = getAnimationStyle()
            getDialog()?.window?.attributes = dialog?.window?.attributes
            getDialog()?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.attributes?.dimAmount = 0.4f // 背景昏暗量
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onContentInflated() {}

    override fun onStart() {
        super.onStart()
        // Runs on each onStart, so a dialog returning from the background reports onShow again.
        dismissCallback?.onShow()
    }

    override fun onResume() {
        super.onResume()
        // Size is applied on every resume from getWindowWidth and getWindowHeight, which both
        // default to MATCH_PARENT.
        updateWindowLayout()
    }




    private fun updateWindowLayout() {
        val width = getWindowWidth()
        val height = getWindowHeight()
        dialog?.window?.setLayout(width, height)
    }



    /**关闭弹窗**/
    open fun dismissDialog(){
        dismiss()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback is notified and then dropped, so it must be set again before a later show
        // if it is still wanted.
        dismissCallback?.onDismissed()
        dismissCallback = null
        contentView = null
        // Runs last, after the callback and content are cleared; by default it calls
        // dismissDialog.
        onDialogDismissed()
    }


    /**弹窗显示/关闭回调**/
    interface DialogCallback {
        /**
         * Has a default body, so implementors only need onDismissed; SimpleDialogCallback gives
         * the same default as an abstract class.
         */
        fun onShow() {}
        fun onDismissed()
    }
    abstract class SimpleDialogCallback : DialogCallback {
        override fun onShow() {}
    }

    /**弹窗销毁回调**/
    open fun onDialogDismissed(){
        dismissDialog()
    }

    /**设置显示/关闭回调**/
    fun setDismissCallback(callback: DialogCallback) {
        dismissCallback = callback
    }



    /**是否弹窗已展示**/
    fun isDialogShowing(): Boolean {
        // False while no dialog exists, such as before creation or after it is destroyed.
        return dialog?.isShowing == true
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A call made while the dialog is visible is ignored.
        if (isDialogShowing()) return
        try {
            val hostActivity = activity
            if(hostActivity!=null){
                // Returns without showing when the host activity is finishing.
                if(hostActivity.isFinishing) return
                resetMDismissed()
            }else{
                resetMDismissed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // If the fragment is still attached and not being removed, it is dismissed first and
            // then added again.
            if (isAdded && !isRemoving) {
                dismiss()
            }
            // Committing with state loss lets show succeed after the manager's state is saved;
            // this transaction is not part of the saved state.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // Exceptions from either dismissal call are printed and swallowed.
        try {
            dismissAllowingStateLoss()
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @Throws(Exception::class)
    private fun resetMDismissed() {
        // 1. 获取 DialogFragment 的 Class 对象
        val dialogFragmentClass: Class<*> = DialogFragment::class.java

        // 2. 反射创建实例
        val clz: Class<*> = dialogFragmentClass
        val declaredConstructor: Constructor<*> = clz.getConstructor()
        val instance = declaredConstructor.newInstance()

        // 3. 获取 mDismissed 字段
        val mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed")
        mDismissedField.isAccessible = true // 突破 private 访问限制

        // 4. 重置 mDismissed 为 false（目标状态）
        mDismissedField.set(instance, false)

        val mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe")
        mShownByMeField.isAccessible = true // 关键：突破 private 访问
        mShownByMeField.set(instance, false) // 重置 mShownByMe 为 false
    }

    /**以commonTag展示弹窗**/
    fun showCommon(fm: FragmentManager) {
        // Every dialog shown this way uses the same fixed tag, "commonTag".
        show(fm, "commonTag")
    }



}
