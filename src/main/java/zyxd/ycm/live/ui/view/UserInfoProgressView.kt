/*
 * Banner that prompts the user to complete their profile while completion is below 70%. It
 * inflates the layout given by OpenPushView and styles its background and close icon by
 * AppConfig.uiStyle. It then fills the texts and action button from a CompleteInfoBar. Views are
 * looked up through a small ID cache, and tapping close stores a push-switch value through
 * FamilyConfigCache and hides the banner.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import app.util.AppConfig
import app.theme.UiStyle
import app.ui.getAppColor
import app.ui.setTextSafely
import app.ui.setGone
import app.ui.toggleVisible
import app.util.FamilyConfigCache
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import zyxd.ycm.live.R as LiveR

class UserInfoProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : FrameLayout(context, attrs, defStyleAttrs) {

    /**
     * Maps view IDs to views found under this layout; only hits are stored, so a missing ID is
     * searched again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(OpenPushView.getLayoutRes(), this, true)
        // The close view must exist in the inflated layout, since the lookup is force-unwrapped.
        findCachedView<ImageView>(LiveR.id.closeTv)!!.setOnClickListener {
            FamilyConfigCache.setPushSwitch(true)
            setGone()
        }
    }

    /**
     * Shows the banner only for a non-null info whose detailProgress is below 70: 65 shows it and
     * 70 hides it. The style is applied even when the banner is hidden, and the texts are set only
     * when info is present.
     */
    fun bindProgress(info: CompleteInfoBar?) {
        toggleVisible(info != null && info.detailProgress < 70)
        updateStyle()
        info?.let {
            findCachedView<TextView>(LiveR.id.contentTv1).setTextSafely("资料已完善${info.detailProgress}%")
            findCachedView<TextView>(LiveR.id.contentTv2)
                .setTextSafely("资料完成度达70%可获得更多推荐哦~")
            findCachedView<TextView>(LiveR.id.openTv).setTextSafely("去完善")
            // A new listener is attached on every bind; it does not use info and only dispatches
            // the fixed action.
            findCachedView<TextView>(LiveR.id.openTv)?.setOnClickListener(OpenClickListener())
        }

    }

    private fun updateStyle() {
        // Any style not listed keeps the layout's own background and icon.
        when (AppConfig.uiStyle) {
            UiStyle.UI_YDD, UiStyle.UI_LL -> {
                findCachedView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(getAppColor(R.color.color_FFEFF2))

                findCachedView<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui7)
            }

            UiStyle.UI_TCCL -> {
                findCachedView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(getAppColor(R.color.color_F3F2FF))

                findCachedView<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui9)
            }

            UiStyle.UI_FJSL -> {
                findCachedView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(getAppColor(R.color.color_FFEAEE))
                findCachedView<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui10)
            }

            UiStyle.UI_MY -> {
                findCachedView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(getAppColor(R.color.color_FFEAED))

                findCachedView<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui7)
            }

            UiStyle.UI_HXL -> {
                findCachedView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(getAppColor(R.color.color_FFFAEB))

                findCachedView<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui12)
            }

            else -> {}
        }
    }

    fun <T : View> findCachedView(@IdRes id: Int): T? {
        // The early return leaves the cache unchanged and gives null when findViewById finds
        // nothing.
        return viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as? T
    }
}
