/*
 * Wraps Dialog with chainable helpers that set texts and click listeners by view id. Its builder
 * records content, texts, clicks and window options. On build it inflates the content, creates the
 * dialog, applies every recorded option, sets up the window and shows the dialog. The many
 * differently named setters forward to a few underlying ones, and create and show are the same
 * call as build.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltavel.baselibrary.R

/**
 * A dialog around one layout; the builders set its content, texts, clicks and window style. The
 * views can be looked up as soon as it is built, before it is shown.
 */
class CommonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /** Null when the layout has no such view. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T = findViewById<View>(id) as T

    /**
     * Forwards to getView, whose cast to T is unchecked, so a wrong type fails with
     * ClassCastException where the caller uses the result.
     */
    fun <T : View> findView(id: Int): T = getView(id)

    /**
     * A view id missing from the layout is skipped silently; the dialog returns itself so calls
     * can chain.
     */
    fun setText(id: Int, text: CharSequence?): CommonDialog {
        findViewById<TextView>(id)?.text = text
        return this
    }

    /**
     * A null listener removes the view's click listener.
     */
    fun setOnClick(id: Int, listener: View.OnClickListener?): CommonDialog {
        findViewById<View>(id)?.setOnClickListener(listener)
        return this
    }

    /**
     * This and the next three names all forward to setOnClick and return the dialog.
     */
    fun setOnClickListener(id: Int, listener: View.OnClickListener?) = setOnClick(id, listener)

    fun setClickListener(id: Int, listener: View.OnClickListener?) = setOnClick(id, listener)

    fun setViewClickListener(id: Int, listener: View.OnClickListener?) = setOnClick(id, listener)

    fun setOnViewClickListener(id: Int, listener: View.OnClickListener?) = setOnClick(id, listener)

    /**
     * Same as setCanceledOnTouchOutside, but returns the dialog for chaining.
     */
    fun setCancelableOutside(cancel: Boolean): CommonDialog {
        setCanceledOnTouchOutside(cancel)
        return this
    }

    /**
     * Every setter only records state and returns the builder; no dialog exists until build. build
     * needs a non-null context and either a custom view or a layout resource.
     */
    open class CustomDialogBuilder @JvmOverloads constructor(
        private val context: Context?,
        private val themeResId: Int = R.style.theme_dialog
    ) {
        private var layoutRes = 0
        private var customView: View? = null
        /**
         * Both maps are keyed by view id and keep insertion order; setting the same id twice keeps
         * the last value at the id's first position.
         */
        private val texts = LinkedHashMap<Int, CharSequence?>()
        private val clicks = LinkedHashMap<Int, View.OnClickListener?>()
        private var cancelable = true
        /**
         * Null leaves the dialog's own outside-touch default in place; only an explicit call
         * changes it.
         */
        private var outsideCancelable: Boolean? = null
        private var fullWidth = false
        private var fullHeight = false
        private var bottomSheet = false
        private var topGravity = false
        private var noDim = false
        private var dimBehind = false
        private var bottomAnimation = false
        private var defaultStyle = false
        /**
         * Zero or less adds no padding.
         */
        private var statusBarHeight = 0
        private var dismissListener: DialogInterface.OnDismissListener? = null

        /**
         * setLayoutRes, setContentLayout, setView and layout all forward here.
         */
        fun setLayout(layoutRes: Int) = apply { this.layoutRes = layoutRes }
        fun setLayoutRes(layoutRes: Int) = setLayout(layoutRes)
        fun setContentLayout(layoutRes: Int) = setLayout(layoutRes)
        fun setView(layoutRes: Int) = setLayout(layoutRes)
        fun layout(layoutRes: Int) = setLayout(layoutRes)
        /**
         * When non-null, this view is used and layoutRes is ignored, whichever was set first.
         */
        fun setCustomView(view: View?) = apply { customView = view }

        /**
         * Texts are applied in build after the content is set, so each id must exist in that
         * content or it is skipped.
         */
        fun setText(id: Int, text: CharSequence?) = apply { texts[id] = text }

        fun setOnClick(id: Int, listener: View.OnClickListener?) = apply { clicks[id] = listener }
        fun setOnClickListener(id: Int, listener: View.OnClickListener?) = setOnClick(id, listener)
        fun setClickListener(id: Int, listener: View.OnClickListener?) = setOnClick(id, listener)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        /**
         * The no-argument form turns outside-touch cancel on; every alias below forwards here.
         */
        @JvmOverloads
        fun setCanceledOnTouchOutside(cancel: Boolean = true) = apply { outsideCancelable = cancel }
        fun setOutsideCancelable(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun outsideCancelable(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun canceledOnTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun setCancelOnTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun setCancelOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun setOutsideTouchCancel() = setCanceledOnTouchOutside(true)

        /**
         * Besides setting the width, fullWidth makes build clear the window background and decor
         * padding.
         */
        @JvmOverloads
        fun setFullWidth(full: Boolean = true) = apply { fullWidth = full }
        fun fullWidth() = setFullWidth(true)
        fun setWidthMatch() = setFullWidth(true)
        fun matchWidth() = setFullWidth(true)
        fun fullHeight() = apply { fullHeight = true }

        /** Bottom sheet wins over top gravity, as in [BaseDialog]. */
        fun setBottomSheet() = apply {
            // Bottom sheet also forces full width, unlike alignBottom and fromBottom, which set
            // only the bottom gravity.
            bottomSheet = true
            fullWidth = true
        }
        fun setTopGravity() = apply { topGravity = true }
        /**
         * Clears both bottom and top so build falls back to centred gravity; fullWidth stays as it
         * was.
         */
        fun setCenter() = apply {
            bottomSheet = false
            topGravity = false
        }
        /**
         * Sets only the gravity, leaving width and animation as they were; bottom, setBottom and
         * setGravityBottom forward here.
         */
        fun alignBottom() = apply { bottomSheet = true }
        fun bottom() = alignBottom()
        fun setBottom() = alignBottom()
        fun setGravityBottom() = alignBottom()

        @JvmOverloads
        fun fromBottom(animated: Boolean = true) = apply {
            // Passing false also clears an animation that addDefaultAnimation turned on earlier.
            bottomSheet = true
            bottomAnimation = animated
        }
        fun addDefaultAnimation() = apply { bottomAnimation = true }
        fun setAnimated() = addDefaultAnimation()

        /**
         * noDim wins over dimBehind, because build sets the dim to 0 when both are set; with
         * neither set, the theme's dim stays.
         */
        fun noDim() = apply { noDim = true }
        fun setDimBehind() = apply { dimBehind = true }
        fun setDimBackground() = setDimBehind()

        /**
         * Turns on the transparent background and zero decor padding in build without changing the
         * size; the aliases below forward here.
         */
        fun applyDefaults() = apply { defaultStyle = true }
        fun applyDefaultStyle() = applyDefaults()
        fun setDefaults() = applyDefaults()
        fun applyStyle() = applyDefaults()
        fun applyExtraStyle() = applyDefaults()
        /**
         * Passing false turns the style off again, though fullWidth or fullHeight still trigger
         * the same background and padding.
         */
        fun setStyleEnabled(enabled: Boolean) = apply { defaultStyle = enabled }

        /** Pushes the content below the status bar of a full-screen dialog. */
        fun setStatusBarHeight(height: Int) = apply { statusBarHeight = height }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) =
            apply { dismissListener = listener }

        fun build(): CommonDialog {
            // Throws when the builder was made with a null context.
            val dialog = CommonDialog(context!!, themeResId)
            // With no custom view and layoutRes left at 0, inflation fails. The layout is inflated
            // with no parent, so its root's layout_ attributes are dropped.
            val content = customView ?: LayoutInflater.from(context).inflate(layoutRes, null)
            if (statusBarHeight > 0) {
                content.setPadding(content.paddingLeft, content.paddingTop + statusBarHeight,
                    content.paddingRight, content.paddingBottom)
            }
            // The content must be set first, because setText and setOnClick look up views inside
            // it.
            dialog.setContentView(content)
            texts.forEach { (id, text) -> dialog.setText(id, text) }
            clicks.forEach { (id, listener) -> dialog.setOnClick(id, listener) }
            dialog.setCancelable(cancelable)
            outsideCancelable?.let { dialog.setCanceledOnTouchOutside(it) }
            dismissListener?.let { dialog.setOnDismissListener(it) }
            dialog.window?.apply {
                // Any of these three options makes the window background transparent and removes
                // the decor padding, so the content can reach the window's edges.
                if (defaultStyle || fullWidth || fullHeight) {
                    setBackgroundDrawable(ColorDrawable(0))
                    decorView.setPadding(0, 0, 0, 0)
                }
                // Width and height are chosen separately; e.g. fullWidth alone gives MATCH_PARENT
                // wide by WRAP_CONTENT high.
                setLayout(
                    if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                    if (fullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Bottom takes precedence over top, and centre is used when neither is set.
                setGravity(
                    when {
                        bottomSheet -> Gravity.BOTTOM
                        topGravity -> Gravity.TOP
                        else -> Gravity.CENTER
                    }
                )
                if (bottomAnimation) setWindowAnimations(R.style.dialog_from_bottom_anim)
                // 0.6 is the dim amount used when only dimBehind is set.
                if (noDim) setDimAmount(0f) else if (dimBehind) setDimAmount(0.6f)
            }
            // Many callers build and never show: building shows the dialog.
            dialog.show()
            return dialog
        }

        /**
         * create and show are both build, so each call makes and shows a new dialog.
         */
        fun create() = build()

        fun show(): CommonDialog = build()
    }

    class Builder @JvmOverloads constructor(context: Context?, themeResId: Int = R.style.theme_dialog) :
        CustomDialogBuilder(context, themeResId)
}
