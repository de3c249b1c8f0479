/*
 * Shows how many people are at a level and up to three of their avatars, or a placeholder when
 * there are none. bindLevelInfo picks one of these two states from num and switches the visibility
 * of the matching views; lookups go through a lazily filled viewCache.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.LevelInfo
import app.ui.isNotEmptyOrNull
import app.ui.loadTransformed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.setVisible as show
import zyxd.ycm.live.R as LiveR

class SystemInfoDailyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_include_system_info_daily, this, true)
    }

    // Looks up a child view by id and caches it
    private fun <T : View> getChildView(viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<T>(viewId)
            view?.let { viewCache[viewId] = it }
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    fun bindLevelInfo(userInfo: LevelInfo?) {
        // A null LevelInfo leaves the view as it was.
        userInfo ?: return
        // Zero or negative counts show the placeholder image and the text 暂无 instead of avatars.
        if (userInfo.num <= 0) {
            getChildView<ImageView>(LiveR.id.noImageIv)?.show()
            getChildView<FrameLayout>(LiveR.id.avatarLayout)?.setGone()
            getChildView<TextView>(LiveR.id.personSizeTv)?.setTextSafely("暂无")
        } else {
            // For example num 12 shows "12人".
            getChildView<TextView>(LiveR.id.personSizeTv)?.setTextSafely(userInfo.num.toString() + "人")
            getChildView<ImageView>(LiveR.id.noImageIv)?.setGone()
            getChildView<FrameLayout>(LiveR.id.avatarLayout)?.show()
            // getOrNull keeps short or null lists safe: with two icons the third slot gets null,
            // and icons after the third are never shown.
            val headerUrl1 = userInfo.iconList?.getOrNull(0)
            val headerUrl2 = userInfo.iconList?.getOrNull(1)
            val headerUrl3 = userInfo.iconList?.getOrNull(2)
            getChildView<ImageView>(LiveR.id.imageView1)?.loadTransformed(
                headerUrl1,
                R.mipmap.tccl_app_ic_placeholder_avatar,
                1,
                -1
            )
            getChildView<ImageView>(LiveR.id.imageView2)?.loadTransformed(
                headerUrl2,
                R.mipmap.tccl_app_ic_placeholder_avatar,
                1,
                -1
            )
            getChildView<ImageView>(LiveR.id.imageView3)?.loadTransformed(
                headerUrl3,
                R.mipmap.tccl_app_ic_placeholder_avatar,
                1,
                -1
            )
            // Each avatar slot is hidden when isNotEmptyOrNull fails for its URL, so only slots
            // with an icon are shown.
            getChildView<ImageView>(LiveR.id.imageView1)?.setVisible(headerUrl1.isNotEmptyOrNull())
            getChildView<ImageView>(LiveR.id.imageView2)?.setVisible(headerUrl2.isNotEmptyOrNull())
            getChildView<ImageView>(LiveR.id.imageView3)?.setVisible(headerUrl3.isNotEmptyOrNull())
        }
    }
}
