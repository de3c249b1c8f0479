/*
 * Shows a dismissible notice banner whose layout is picked by theme at construction and whose
 * colours are picked by channel on each bind. Closing it sets FamilyConfigCache.pushSwitch to true
 * and hides the view. bindData toggles visibility on whether a notice is present, runs applyStyle,
 * fills the texts and installs a ButtonClickListener that either routes to a page or hands
 * buttonApiType back to the caller. All child lookups go through getChildView and its shared
 * viewCache.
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
import app.util.FamilyConfigCache
import com.tcchangliao.yikuo.R
import app.chat.ChannelConfig2 as ChannelConfig
import app.ui.getAppColor
import app.ui.isNotEmptyOrNull
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.chat.helper.ActionRouter
import app.theme.ThemeUtil
import app.theme.UiStyle
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.PushNoticeResponse

class OpenPushView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Filled lazily by getChildView and never cleared, so it assumes the inflated children stay
     * the same for the view's lifetime.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true)
        // The !! requires every layout that getLayoutRes can return to contain closeTv as an
        // ImageView, or construction throws.
        getChildView<ImageView>(LiveR.id.closeTv)!!.setOnClickListener {
            FamilyConfigCache.pushSwitch = true
            setGone()
        }
    }

    /**
     * Runs on every bind, even when data is null; a channelType not listed keeps the colours and
     * icon of the inflated layout.
     */
    private fun applyStyle() {
        when (ChannelConfig.channelType) {
            UiStyle.UI_TCCL -> {
                getChildView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(
                    getAppColor(R.color.color_F3F2FF)
                )
                getChildView<ImageView>(LiveR.id.closeTv)
                    ?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui9)
            }

            UiStyle.UI_YDD, UiStyle.UI_LL -> {
                getChildView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(
                    getAppColor(R.color.color_FFEFF2)
                )
                getChildView<ImageView>(LiveR.id.closeTv)
                    ?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui7)
            }

            UiStyle.UI_MY -> {
                getChildView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(
                    getAppColor(R.color.color_FFEAED)
                )
                getChildView<ImageView>(LiveR.id.closeTv)
                    ?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui7)
            }

            UiStyle.UI_HXL -> {
                getChildView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(
                    getAppColor(R.color.color_FFFAEB)
                )
                getChildView<ImageView>(LiveR.id.closeTv)
                    ?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui12)
            }

            UiStyle.UI_FJSL -> {
                getChildView<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(
                    getAppColor(R.color.color_FFEAEE)
                )
                getChildView<ImageView>(LiveR.id.closeTv)
                    ?.setImageResource(R.mipmap.tccl_base_ic_close_main_color_ui10)
            }

            else -> {}
        }
    }

    // Looks up a child view by id and caches it
    private fun <T : View> getChildView(viewId: Int): T? {
        // A miss is not cached, so an id absent from the layout is searched again on each call;
        // the as? cast gives null instead of throwing when the view is not a T.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<T>(viewId)
            view?.let { viewCache[viewId] = it }
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    fun bindData(data: PushNoticeResponse?, onFablingButtonClick: (Int) -> Unit) {
        // A null notice hides the banner but leaves the previous texts and click listener in
        // place.
        setVisible(data != null)
        applyStyle()
        if (data != null) {
            getChildView<TextView>(LiveR.id.contentTv1)?.setTextSafely(data.content1)
            getChildView<TextView>(LiveR.id.contentTv2)?.setTextSafely(data.content2)
            getChildView<TextView>(LiveR.id.openTv)?.setTextSafely(data.buttonName)
            getChildView<TextView>(LiveR.id.openTv)?.setVisible(data.buttonName.isNotEmptyOrNull())
            // Each bind replaces the listener, so a click always acts on the most recently bound
            // notice, even when the button is hidden.
            getChildView<TextView>(LiveR.id.openTv)?.setOnClickListener(
                ButtonClickListener(
                    data,
                    onFablingButtonClick
                )
            )
        }
    }

    /**
     * A nested, not inner, class, so it holds only the notice and callback and no reference to the
     * view.
     */
    class ButtonClickListener(val data: PushNoticeResponse, val onFablingButtonClick: (Int) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Only buttonType 0 routes through ActionRouter with pageParam as userIdStr; any other
            // value, such as 1, passes buttonApiType to the callback.
            if (data.buttonType == 0) {
                ActionRouter.dispatchAction(
                    data.pageType,
                    data.pageUrl,
                    userIdStr = data.pageParam
                )
            } else {
                onFablingButtonClick.invoke(data.buttonApiType)
            }
        }
    }

    companion object {
        fun getLayoutRes(): Int {
            // Checked in order, so the bdxy layout wins if both themes match; with neither the
            // default layout is used.
            return when {
                ThemeUtil.isBdxyTheme() -> R.layout.tccl_layout_open_push_bdxy
                ThemeUtil.isFjclTheme() -> R.layout.tccl_layout_open_push_fjcl
                else -> R.layout.tccl_layout_open_push
            }
        }
    }
}
