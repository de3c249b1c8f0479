/*
 * Full-screen base for the app's dialogs, where subclasses pick content and placement by
 * overriding the open properties. onCreate calls preInit, builds the shared frame layout, puts
 * customView or the inflated layoutId into its contentParent, then calls postInit, so view lookups
 * belong in postInit. show applies gravity, size, dim and a transparent background to the window
 * after it is shown, and does nothing when its Activity is finishing or destroyed.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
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
import app.ui.None
import app.ui.Some
import com.jaltavel.baselibrary.R

/**
 * 基础对话框.
 */
abstract class BaseDialog(
    activity: Activity,
    themeResId: Int = R.style.FullScreenDialogTheme
) : Dialog(activity, themeResId) {
    /**
     * Bottom placement wins over isTopGravity when both are true; with neither set, the dialog is
     * centered.
     */
    open val isBottomSheet: Boolean = false
    open val isTopGravity: Boolean = false
    open val isNoDim: Boolean = false

    open val layoutId: Int = 0
    open val customView: View? = null
    open val dialogHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT
    open val dialogWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    open val isOutsideCancelable: Boolean = false

    /**
     * Set only when content comes from layoutId; it stays null when customView is used.
     */
    var inflatedView: View? = null
        private set

    /** 在界面初始化之前调用，可用于初始化成员变量. */
    open fun preInit() {
    }

    /** 在界面初始化之后调用. */
    open fun postInit() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preInit()
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(context)
        setContentView(R.layout.tccl_base_dialog)
        val contentParent = findViewById<FrameLayout>(R.id.contentParent)

        // Read once into a local so the null check and addView see the same value, since
        // customView is open and may be a computed getter.
        val view = customView
        if (view != null) {
            contentParent.addView(view)
        } else {
            inflatedView = inflater.inflate(layoutId, contentParent, true)
        }
        setCanceledOnTouchOutside(isOutsideCancelable)
        postInit()
    }

    override fun show() {
        val c = context
        if (c is Activity && (c.isDestroyed || c.isFinishing)) return

        super.show()

        // These attributes are changed after super.show and assigned back to the window below, so
        // the new gravity and dim apply to the visible window.
        val params = window?.attributes

        val position = when {
            isBottomSheet -> {
                params?.gravity = Gravity.BOTTOM
                Some(window?.setWindowAnimations(R.style.dialog_from_bottom_anim))
            }
            else -> None
        }

        when (position) {
            is Some -> {}
            None -> {
                val topPosition = when {
                    isTopGravity -> {
                        params?.gravity = Gravity.TOP
                        Some(Unit)
                    }
                    else -> None
                }
                when (topPosition) {
                    is Some -> {}
                    None -> params?.gravity = Gravity.CENTER
                }
            }
        }

        window?.apply {
            setLayout(dialogWidth, dialogHeight)
            decorView.setPadding(0, 0, 0, 0)
            attributes = params
            // With isNoDim false, the content behind is darkened by a dim of 0.4; with it true,
            // nothing is darkened.
            when (if (isNoDim) Some(Unit) else None) {
                is Some -> attributes.dimAmount = 0f
                None -> attributes.dimAmount = 0.4f
            }
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Color 0 is fully transparent, and together with the zero decor padding it lets the
            // content fill the window with no default frame.
            setBackgroundDrawable(ColorDrawable(0))
            statusBarColor = Color.TRANSPARENT
        }
    }
}
