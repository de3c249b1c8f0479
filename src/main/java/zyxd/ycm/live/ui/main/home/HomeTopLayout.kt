/*
 * A FrameLayout that inflates a fixed home header and exposes setters the hosting screen calls to
 * fill a menu grid and two image banners. Each setter finds its child view by id, builds or reuses
 * an adapter and wires click handling back to a caller-supplied callback or an activity. One menu
 * adapter is created with the view and reused, so repeated menu updates replace its list. Menu
 * visibility goes through a small id-to-view cache. The inner adapter turns each menu entry's
 * config type into a background image.
 */
package zyxd.ycm.live.ui.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import app.ui.dipToPx
import app.ui.toggleVisible
import app.manager.LayoutManagers
import app.theme.ThemeUtil
import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.utils.OverlappingMarginPageTransformer

class HomeTopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Filled only by findCachedView. Nothing here removes entries, so a cached child stays
     * referenced for this view's lifetime.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Created once per header, so every setMenuListData call swaps the list on this same instance
     * instead of attaching a new adapter.
     */
    private val menuAdapter = HomeMenuAdapter()

    init {
        // Attaching to this view as root makes the inflated children direct descendants, which is
        // what lets the plain findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.tccl_include_layout_home_top_ui10, this, true)
    }

    /**
     * A lookup that returns null is not stored, so a later call searches the hierarchy again
     * rather than caching the miss.
     */
    private fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    /**
     * Entries with configType 1 are dropped before display. For example, types [1, 3, 4] show only
     * the 3 and 4 items. A null list stays null through the safe call and is handed to setList as
     * is.
     */
    fun setMenuListData(menuList: List<HomeMenuRes>?, itemClickListener: OnItemClickListener) {
        val recyclerView = findViewById<RecyclerView>(R.id.menuListView)
        recyclerView?.layoutManager = LayoutManagers.createHorizontalGridLayoutManager(context, 2)
        recyclerView?.adapter = menuAdapter
        menuAdapter.setList(menuList?.filter { it.configType != 1 })
        menuAdapter.setOnItemClickListener(itemClickListener)
    }

    fun setMenuVisible(flag: Boolean) {
        val homeMenuLayout1 = findCachedView(zyxd.ycm.live.R.id.homeMenuLayout1) as RoundFrameLayout?
        homeMenuLayout1?.toggleVisible(flag)
    }

    /**
     * Nothing is touched unless ThemeUtil.n() holds and the list is non-null. An empty list still
     * goes on to configure the banner.
     */
    fun setMatingBannerData(bannerUrl: List<String>?, bannerClick: () -> Unit) {
        if (!ThemeUtil.n())
            return
        if (bannerUrl == null)
            return
        val banner = findViewById<Banner<String, ImageBannerAdapter>>(R.id.matingBanner)
        // The URLs are copied into a mutable list because that is what the adapter constructor
        // takes.
        val adapter = ImageBannerAdapter(bannerUrl.toMutableList(), 2)
        banner.setBannerGalleryEffect(28, 28, 0, 1f)
        banner.addPageTransformer(OverlappingMarginPageTransformer(10.dipToPx()))
        banner.setAdapter(adapter)
        // The listener ignores which page and item were tapped, so any tap runs the same callback.
        banner.setOnBannerListener { _, _ ->
            bannerClick.invoke()
        }
    }

    fun setVideoPreferencesBannerData(activity: Activity?, list: List<String>) {
        val banner = findViewById<Banner<String, ImageBannerAdapter>>(R.id.videoBanner)
        val adapter = ImageBannerAdapter(list.toMutableList(), 1)
        // The click handler sits on the adapter. Every item opens VideoActivity with no extras,
        // and with a null activity taps do nothing.
        adapter.setOnBannerListener { _, _ ->
            activity?.let {
                val intent = Intent(it, VideoActivity::class.java)
                it.startActivity(intent)
            }
        }
        banner.setAdapter(adapter)
    }

    inner class HomeMenuAdapter : BaseQuickAdapter<HomeMenuRes, BaseViewHolder>(
        R.layout.tccl_ui10_holder_item_home_menu
    ) {

        /**
         * Config types 3, 4, 2, 6 and 9 map to the five backgrounds in that order. For example,
         * type 6 gets bg_4. Any other type yields 0, which setBackgroundResource treats as
         * clearing the background.
         */
        override fun convert(holder: BaseViewHolder, item: HomeMenuRes) {
            val resId = when (item.configType) {
                3 -> R.mipmap.tccl_ui10_app_ic_home_menu_bg_1
                4 -> R.mipmap.tccl_ui10_app_ic_home_menu_bg_2
                2 -> R.mipmap.tccl_ui10_app_ic_home_menu_bg_3
                6 -> R.mipmap.tccl_ui10_app_ic_home_menu_bg_4
                9 -> R.mipmap.tccl_ui10_app_ic_home_menu_bg_5
                else -> 0
            }
            holder.getView<View>(R.id.rootMenuLayout).setBackgroundResource(resId)
            holder.setText(R.id.menuTitleTv, item.name)
            holder.setText(R.id.menuDescTv, item.content)
        }
    }
}
