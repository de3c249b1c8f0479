/*
 * Binds a family's dynamic feed, where each row is a dynamic post, an empty-list placeholder or a
 * title row, chosen by item type. convertItem first runs a paging check that calls the
 * PreloadListener every ten positions past lastRefreshPosition, then sends post items through
 * bindDynamicInfo, bindLikeState, bindMedia and bindTopics in that order. Media binding first
 * resets the reused row's views, then shows either one sized cover image or a nested grid backed
 * by DynamicImageAdapter. Taps on covers, grid cells and topics leave the list through
 * AppLaunchHelper or MFGT.
 */
package app.ui.family

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.manager.LayoutManagers
import app.filter.UserRemarkCache
import app.pelrivia.PreloadListener
import app.ui.None
import app.ui.Some
import app.ui.clipRoundCorners
import app.ui.dipToPx
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setVisible
import app.ui.orDefault as toDisplayText
import app.ui.toggleVisible
import app.util.AppConfig3
import app.util.AppLog
import app.util.NetworkChecker
import app.util.ViewIconHelper
import app.video.VideoMultiAdapter
import recyclerview.decoration.GridSpacingItemDecoration
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.tcchangliao.yikuo.R.id
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import me.jessyan.autosize.utils.AutoSizeUtils
import zyxd.fish.chat.widget.SexView
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 家族动态列表 Adapter
 *
 * 支持三种 Item 类型：
 * - TYPE_DYNAMIC: 动态内容项（PersonaDynamicRespond）
 * - TYPE_EMPTY: 空列表占位（DynamicItemEmpty）
 * - TYPE_TITLE: 列表标题
 */
class FamilyDynamicAdapter : VideoMultiAdapter() {

    /**
     * Highest position that has triggered a preload; setLastRefreshPosition can lower it so that
     * earlier positions trigger again.
     */
    private var lastRefreshPosition = 0
    private var preloadListener: PreloadListener? = null

    /**
     * Each item type maps to its own layout; the ids are the companion constants.
     */
    init {
        addItemType(TYPE_DYNAMIC, R.layout.tccl_holder_item_family_dynamic)
        addItemType(TYPE_EMPTY, R.layout.tccl_holder_item_dynamic_empty)
        addItemType(TYPE_TITLE, R.layout.tccl_holder_item_family_dynamic_title)
    }

    /**
     * 设置预加载监听器（分页加载）
     */
    fun setPreloadListener(preloadListener: PreloadListener) {
        this.preloadListener = preloadListener
    }

    /**
     * 设置最后刷新位置（用于分页预加载判断）
     */
    fun setLastRefreshPosition(position: Int) {
        lastRefreshPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        convertItem(holder, item)
    }

    protected fun convertItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // 分页预加载：滚动到指定位置触发加载更多
        val position = holder.absoluteAdapterPosition
        // Only multiples of ten beyond the last trigger fire: with lastRefreshPosition 0, position
        // 0 never fires, position 10 fires once, and rebinding 10 does nothing until 20 is bound.
        if (position % 10 == 0 && position > lastRefreshPosition) {
            // Updated even when offline, so a position skipped without a network connection is not
            // retried.
            lastRefreshPosition = position
            AppLog.logFlow("开始自动刷新：$position")
            if (NetworkChecker.isConnected()) {
                preloadListener?.onPreload()
            }
        }

        // Title rows and any other types match neither branch; for them only the paging check
        // runs.
        when (item) {
            is PersonaDynamicRespond -> bindDynamicItem(holder, item)
            is DynamicItemEmpty -> bindEmptyPlaceholder(holder, item)
        }
    }

    /**
     * 绑定动态内容项
     */
    private fun bindDynamicItem(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        bindDynamicInfo(holder, item)
        bindLikeState(holder, item)
        bindMedia(holder, item)
        bindTopics(holder, item)
    }

    /**
     * 绑定动态基本信息
     */
    private fun bindDynamicInfo(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        holder.getView<AvatarView>(id.avatarIv).bindAvatarAndDressUp(item.k, item.userCoverIcon)

        holder.setText(id.timeTv, "${item.o} ${item.i}阅读")
        // For the current user's own post with f equal to 0, the read count is dropped and only o
        // is shown; the Some/None result is unused.
        if (UserRemarkCache.isCurrentUser(item.p) && item.f == 0) Some(holder.setText(id.timeTv, item.o)) else None
        holder.setText(id.likeTv, item.h)
        holder.setText(id.commentTv, item.j.toString())
        holder.setText(id.nicknameTv, item.l.toString())
        // Content and location are hidden when null or empty, so a reused row never shows the
        // previous post's text.
        holder.setText(id.contentTv, item.c).setGone(id.contentTv, item.c.isEmptyOrNull())
        holder.setText(id.locationTv, item.v).setGone(id.locationTv, item.v.isEmptyOrNull())
        // The online label shows only when m is exactly "在线".
        holder.setGone(id.onlineTv, item.m != "在线")
        holder.getView<SexView>(id.sexLayout).setSex(item.sex, item.w)
        holder.setGone(id.tagIv, !item.x)
    }

    /**
     * 绑定点赞状态
     */
    private fun bindLikeState(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        holder.getView<TextView>(id.likeTv).run {
            if (item.n) {
                ViewIconHelper.setIcon(this, R.mipmap.tccl_like_dynamic_icon)
            } else {
                ViewIconHelper.setIcon(this, R.mipmap.tccl_lib_unlike_dynamic_icon)
            }
        }
        // The likeView image is hidden on every bind.
        holder.getView<ImageView>(id.likeView).setGone()
    }

    /**
     * 绑定媒体内容（图片/视频）
     */
    private fun bindMedia(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        // The grid starts hidden on every bind, because holders are reused; bindImageGrid shows it
        // again only for posts with several pictures.
        val imageRecyclerView = holder.getView<RecyclerView>(id.imageRecyclerView).also {
            it.setGone()
        }
        val contentLayout = holder.getView<FrameLayout>(id.contentLayout).also {
            it.clipRoundCorners(10f)
        }

        // b equal to 2 takes the image path and 3 the video path; any other value hides the whole
        // media container.
        val isImage = item.b == 2
        val isVideo = item.b == 3
        contentLayout.toggleVisible(isImage || isVideo)
        // Hides every child left from the previous post; each branch below then shows only the
        // views it needs, such as the play icon for video.
        contentLayout.clearImageViews()

        if (isImage) {
            bindImageGrid(contentLayout, imageRecyclerView, item)
        } else if (isVideo) {
            contentLayout.findViewById<ImageView>(id.playIv).setVisible()
            bindSingleImage(contentLayout, item, AppConfig3.mOssPath + item.g?.getOrNull(0))
        }
    }

    /**
     * 隐藏容器内所有子视图
     */
    private fun FrameLayout.clearImageViews() {
        // The count is read once, before any child is hidden.
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.setGone()
        }
    }

    /**
     * 绑定单张图片
     */
    private fun bindSingleImage(container: FrameLayout, item: PersonaDynamicRespond, url: String) {
        try {
            val imageView = container.findViewById<ImageView>(id.coverIv)
            imageView.setVisible()

            // Inside run, layoutParams and setLayoutParams belong to the container, so the media
            // size is applied to the FrameLayout, not to the ImageView.
            container.run {
                imageView.loadWithCorners(url)
                imageView.setOnClickListener { view -> launchItemDetails(item, view) }

                val (w, h) = calculateMediaSize(item)
                val layoutParams = layoutParams
                // When either computed dimension is 0, the width is left as it was and only the
                // height is set to 270 dp.
                if (w != 0 && h != 0) {
                    layoutParams.width = w
                    layoutParams.height = h
                } else {
                    layoutParams.height = dipToPx(270)
                }
                setLayoutParams(layoutParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 计算媒体尺寸
     */
    private fun calculateMediaSize(item: PersonaDynamicRespond): IntArray {
        // The 270 dp limit is turned into pixels for the current display before z and a1 are
        // passed on.
        val maxSize = AutoSizeUtils.dp2px(context, 270f).toFloat()
        return BusinessHelper.calculateVideoSize(item.z.toFloat(), item.a1.toFloat(), maxSize)
    }

    /**
     * 绑定图片网格（9宫格）
     */
    private fun bindImageGrid(container: FrameLayout, recyclerView: RecyclerView, item: PersonaDynamicRespond) {
        val list = item.d

        // With no pictures the grid stays hidden and the container stays shown with every child
        // hidden.
        if (list.isNullOrEmpty()) return

        // A single picture reuses the cover-image path with computed sizing rather than a one-cell
        // grid.
        if (list.size == 1) {
            container.findViewById<ImageView>(id.coverIv).setVisible()
            bindSingleImage(container, item, AppConfig3.mOssPath + list[0])
            return
        } else {
            container.setGone()
            recyclerView.setVisible()
        }

        val size = list.size

        // Two and four pictures give 2 columns; 3, 5, 6 and 9 give 3; 7, 8 and ten or more give 4.
        val spanCount = when (size) {
            2 -> 2
            3 -> 3
            4 -> 2
            5, 6, 9 -> 3
            else -> 4
        }
        val totalWidth = AutoSizeUtils.dp2px(context, 260f)
        val spacing = AutoSizeUtils.dp2px(context, 5f)
        // Worked example at 1 px per dp with four pictures: 260 / 2 - 5 = 125 px per cell.
        val itemSize = totalWidth / spanCount - spacing

        // A new adapter and layout manager are made on every bind, so no grid state carries over
        // between posts.
        val imageAdapter = DynamicImageAdapter(itemSize)
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, spanCount)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setAdapter(imageAdapter)

        // Existing decorations are cleared before the new one is added, so rebinding a reused
        // holder does not stack spacing.
        val itemDecorationCount = recyclerView.itemDecorationCount
        for (i in 0 until itemDecorationCount) {
            recyclerView.removeItemDecorationAt(i)
        }

        recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing))
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            launchImageDetails(item, adapter, view, position)
        }

        // Cells appear only after setList, which comes after the click listener is set.
        imageAdapter.setList(list)
    }

    /**
     * 启动图片详情
     */
    private fun launchImageDetails(
        item: PersonaDynamicRespond,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Opens details with a one-item list built from this post, its p value and the tapped grid
        // index.
        AppLaunchHelper.launchDynamicDetails(
            mutableListOf(item),
            item,
            item.p,
            position,
            false
        )
    }

    /**
     * 启动动态详情
     */
    private fun launchItemDetails(item: PersonaDynamicRespond, view: View) {
        // Same launch as for a grid cell, with index 0 for the single cover.
        AppLaunchHelper.launchDynamicDetails(
            mutableListOf(item),
            item,
            item.p,
            0,
            false
        )
    }

    /**
     * 绑定空列表占位
     */
    private fun bindEmptyPlaceholder(holder: BaseViewHolder, item: DynamicItemEmpty) {
        holder.getView<PlaceholderView>(id.mPlaceholderView).showEmpty(text = "这个家族还没人发动态哦~")
    }

    /**
     * 绑定话题列表
     */
    private fun bindTopics(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        val flexBoxLayout = holder.getView<QMUIFloatLayout>(id.topicLayout)
        // Cleared first, because a reused holder still holds the previous post's topic views.
        flexBoxLayout.removeAllViews()

        val datas = item.a3
        // The topic row is hidden when a3 is null or empty, and forEach then adds nothing.
        flexBoxLayout.toggleVisible(!datas.isNullOrEmpty())

        val width = ViewGroup.LayoutParams.WRAP_CONTENT
        val height = dipToPx(24)
        // Every topic view shares this one params object: wrap-content width, 24 dp height.
        val layoutParams = ViewGroup.LayoutParams(width, height)

        // Inflated without a parent, so the root's own layout params are not applied; addView
        // supplies them instead.
        datas?.forEach { data ->
            val topicView = LayoutInflater.from(context)
                .inflate(R.layout.tccl_include_layout_dynamic_topic, null)

            val topicTv = topicView.findViewById<RoundTextView>(id.topicTv)
            topicTv.text = data.b.toDisplayText()
            // Opens the topic on whichever activity is on top, taken from ActivityUtils rather
            // than from the clicked view.
            topicView.setOnClickListener { view -> openTopicDetails(data, view) }

            flexBoxLayout.addView(topicView, layoutParams)
        }
    }

    /**
     * 打开话题详情
     */
    private fun openTopicDetails(topic: TopicSquareData, view: View) {
        MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), topic)
    }

    /**
     * 动态图片 Adapter（9宫格内使用）
     */
    class DynamicImageAdapter(private val imageSize: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_dynamic_image) {

        override fun convert(holder: BaseViewHolder, item: String) {
            // Each entry is a path that gets the mOssPath prefix, as in the cover-image path.
            val url = AppConfig3.mOssPath + item
            val imageView = holder.getView<ImageView>(id.imageView)
            imageView.loadWithCorners(url, 10f)

            // Forces a square cell of imageSize pixels, computed by the outer adapter from the
            // grid's column count; skipped when the view has no layout params.
            imageView.layoutParams?.apply {
                height = imageSize
                width = imageSize
            }
            // Reassigning the same params makes the view request a new layout, so the new size
            // takes effect.
            imageView.layoutParams = imageView.layoutParams
        }
    }

    /**
     * Item type ids registered in init; items must report one of these to get a layout.
     */
    companion object {
        const val TYPE_DYNAMIC = 2
        const val TYPE_EMPTY = 3
        const val TYPE_TITLE = 4
    }
}
