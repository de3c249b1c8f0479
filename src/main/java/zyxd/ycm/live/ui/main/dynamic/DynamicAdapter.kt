/*
 * Backs a feed list with four view types: a TV-wall head (5), a topic square (1), a post (2) and
 * an empty placeholder (3). The layouts for types 1 and 2 are picked from the UI style when the
 * adapter is built, and `convert` dispatches each item by its class. `setNewData` rebuilds the
 * list as head (bdxy only), then topic, then posts, and `rearrangeItems` feeds it a copy in which
 * only the posts have been shuffled. `bindTvWallItem` stores the TV-wall views in adapter fields,
 * and `updateTvWallHeader`, `setTvWallTime` and `bindTvWall` write to those fields. Those three
 * therefore reach the screen only after a head holder has been bound. Binding also drives paging:
 * every tenth position past `refreshPosition` asks `preloadListener` for more data.
 */
package zyxd.ycm.live.ui.main.dynamic

import app.video.VideoMultiAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.base.RoundImageAdapter
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.DynamicItemHead
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TopicLoveStory
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.SvgaUtils
import app.util.ViewIconHelper
import app.util.AppConfig
import recyclerview.decoration.GridSpacingItemDecoration
import app.ui.clipRoundCorners
import app.ui.getAppColor as colorOf
import app.ui.dipToPx
import app.ui.dipToPxFloat as dipToPxF
import app.ui.setGone as gone
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.loadWithPlaceholder
import app.ui.orDefault
import app.ui.setOnClick
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.ui.setVisible as visible
import app.manager.LayoutManagers
import app.pelrivia.PreloadListener
import me.jessyan.autosize.utils.AutoSizeUtils
import app.roundview.HasVersionedDelegate
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.topic.TopicAdapter
import app.topic.TopicBannerAdapter
import app.filter.UserRemarkCache
import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.MFGT

/**
 * 动态列表适配器。
 * 支持多种 item：话题广场、动态（图片/视频）、空数据占位及 TV 墙头部。
 */
class DynamicAdapter(private val compactMode: Boolean) : VideoMultiAdapter() {

    /**
     * Highest multiple-of-ten position that has already fired a preload; it starts at 0, so
     * position 0 never fires. `setRefreshPosition` lets the caller lower it again, for example
     * after reloading the list, so that earlier thresholds can fire once more.
     */
    private var refreshPosition: Int = 0
    /**
     * Null means preloading is skipped, although `refreshPosition` still advances.
     */
    private var preloadListener: PreloadListener? = null

    // TV 墙相关 View 引用，由 DynamicItemHead holder 创建
    private var tvWallContentLayout: View? = null
    /**
     * Each of these is overwritten on every `bindTvWallItem` call, so it points into the head
     * holder bound most recently; it stays null until the first head bind.
     */
    private var userAvatarView: ImageView? = null
    private var giftIconView: ImageView? = null
    private var senderTv: TextView? = null
    private var receiverTv: TextView? = null
    private var senderDescTv: TextView? = null
    private var giftNameTv: TextView? = null
    private var giftNumTv: TextView? = null
    private var timeTv: TextView? = null
    private var timeParentView: View? = null
    private var svgaImageView: SVGAImageView? = null

    // TV 墙头部 item
    private var customHeadItem: DynamicItemHead = DynamicItemHead()

    // 重排时使用的数据副本
    private val itemsSnapshot = ArrayList<MultiItemEntity>()

    /**
     * Returns the same instance that `setNewData` puts at position 0 under bdxy, so setting
     * `currentTvWallData` on it and then calling `updateTvWallHeader` refreshes the header.
     */
    fun getHeadItem(): DynamicItemHead = customHeadItem

    /**
     * These ids must match each entity's `itemType`; `rearrangeItems` depends on 5, 1 and 2. The
     * layouts are resolved once here, so a later change of `AppConfig.uiStyle` does not affect
     * this adapter instance.
     */
    init {
        addItemType(5, R.layout.tccl_include_main_head_banner)
        addItemType(1, resolveTopicItemLayout())
        addItemType(2, resolveItemLayout())
        addItemType(3, R.layout.tccl_holder_item_dynamic_empty)
    }

    /**
     * The post's `z` and `a1` are passed as floats together with the card height converted from dp
     * to px. `bindCoverImage` reads the result as [width, height].
     */
    fun computeVideoSize(item: PersonaDynamicRespond): IntArray {
        val containerHeight = AutoSizeUtils.dp2px(context, getCardHeight()).toFloat()
        return BusinessHelper.calculateVideoSize(item.z.toFloat(), item.a1.toFloat(), containerHeight)
    }

    fun setRefreshPosition(pos: Int) { refreshPosition = pos }
    fun setPreloadListener(listener: PreloadListener) { preloadListener = listener }
    /**
     * Writes to the time view of the last bound TV-wall header; before any head bind, `timeTv` is
     * null.
     */
    fun setTvWallTime(time: String?) {
        timeTv.visible()
        timeTv.setTextSafely(time)
    }

    /**
     * `data` is cleared first. `rearrangeItems` passes a list built from `itemsSnapshot`, not from
     * `data`, so that input is not emptied by the clear. The resulting order is `customHeadItem`
     * (bdxy only), then `topicItem`, then `newData`, followed by a full rebind. Any exception is
     * printed and the list is left however far it got.
     */
    private fun setNewData(newData: List<MultiItemEntity>, topicItem: MultiItemEntity?) {
        try {
            data.clear()
            if (ThemeUtil.isBdxy()) {
                data.add(customHeadItem)
            }
            if (null != topicItem) {
                data.add(topicItem)
            }
            data.addAll(newData)
            notifyDataSetChanged()
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * 按首个 item（DynamicItemHead）中的 currentTvWallData 刷新 TV 墙内容。
     */
    fun updateTvWallHeader() {
        // Only position 0 is checked. If the list does not start with a `DynamicItemHead`, `head`
        // is null, the content view is hidden and `bindTvWall` returns at once.
        val head = data.getOrNull(0) as? DynamicItemHead
        tvWallContentLayout.toggleVisible(head?.currentTvWallData != null)
        bindTvWall(head?.currentTvWallData)
    }

    /**
     * A null item leaves every view unchanged. Sender and receiver names go through `subStringEnd`
     * with 6. The time view is shown only when `showProgress` is nonzero, for example 15 gives
     * "15s". Each call rebinds the click handler and restarts the looping SVGA asset.
     */
    private fun bindTvWall(item: TvResInfoItem?) {
        if (item == null) return
        senderTv?.text = AppUtil.subStringEnd(item.s1, 6)
        receiverTv?.text = AppUtil.subStringEnd(item.s3, 6)
        senderDescTv?.text = item.s2
        giftNameTv?.text = item.s4
        giftIconView.loadWithCorners(item.icon2, placeholder = R.mipmap.tccl_lib_iv_bg_gift)
        giftNumTv.setTextSafely("x${item.num}")
        userAvatarView.loadWithPlaceholder(item.icon1, radius = 3f)
        timeTv.toggleVisible(item.showProgress != 0)
        timeTv?.text = "${item.showProgress}s"
        timeParentView.setOnClick { showTvRemind(it) }
        SvgaUtils.playAssetLooping(svgaImageView, "home_fra_tv_wall_2.svga")
    }

    /**
     * Only the first type-5 item and the first type-1 item are pulled out. The removed type-5 item
     * is discarded, and `setNewData` adds back `customHeadItem` only under bdxy. The type-1 item
     * goes back right after the head.
     */
    fun rearrangeItems() {
        try {
            // 快照当前列表
            itemsSnapshot.clear()
            itemsSnapshot.addAll(data)

            var head: MultiItemEntity? = null
            for (item in itemsSnapshot) {
                if (item.itemType == 5) {
                    head = item
                    break
                }
            }
            // `remove` drops the first element equal to `head`, which is the element just found.
            if (null != head) itemsSnapshot.remove(head)

            var tag: MultiItemEntity? = null
            for (item in itemsSnapshot) {
                if (item.itemType == 1) {
                    tag = item
                    break
                }
            }
            if (null != tag) itemsSnapshot.remove(tag)

            // 固定非动态元素位置，仅动态项参与重排
            val newCopy = itemsSnapshot.filterKeepOrder { it.itemType == 2 }

            setNewData(newCopy, tag)
        } catch (e: Exception) { e.printStackTrace() }
    }

    // 打乱满足条件的元素，其余元素位置不变
    private fun <T> List<T>.filterKeepOrder(condition: (T) -> Boolean): List<T> {
        // `matched` holds exactly as many elements as there are slots for which `condition` is
        // true, so `idx` never runs past its end. This relies on `condition` giving the same
        // answer on both passes. Slots that don't match keep their original element.
        val matched = this.filter(condition).shuffled()
        val result = this.toMutableList()
        var idx = 0
        for (i in result.indices) {
            if (condition(result[i])) {
                result[i] = matched[idx++]
            }
        }
        return result
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    /**
     * 按 item 类型分发绑定；每滑过 10 条触发一次预加载。
     */
    private fun bindItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // A preload fires at positions 10, 20, 30… and only when the position is above the last
        // one that fired. Scrolling back to 10 after 20 fires nothing. The threshold is recorded
        // even when the network is unavailable, so that position will not fire again.
        val pos = holder.absoluteAdapterPosition
        if (pos % 10 == 0 && pos > refreshPosition) {
            refreshPosition = pos
            AppLog.logFlow("开始自动刷新：$refreshPosition")
            if (NetworkChecker.isAvailable()) {
                preloadListener?.onPreload()
            }
        }

        // Items of any other class are left unbound. `TopicSquareList` is the topic-square row
        // handled by `bindHeadItem`, not the TV-wall head.
        when (item) {
            is PersonaDynamicRespond -> bindDynamicItem(holder, item)
            is TopicSquareList -> bindHeadItem(holder, item)
            is DynamicItemEmpty -> bindEmptyItem(holder)  // 空数据占位
            is DynamicItemHead -> bindTvWallItem(holder, item)
        }
    }

    /**
     * 绑定单条动态：用户信息、文案、话题标签及图片/视频内容。
     */
    private fun bindDynamicItem(holder: BaseViewHolder, respond: PersonaDynamicRespond) {
        val headView = holder.getView<AvatarView>(R.id.avatarIv)
        headView.loadAvatarWithMedal(respond.k, respond.userCoverIcon)

        // fjsl shows the raw counts. Every other style replaces a like count of "0" and a comment
        // count of 0 with the words "点赞" and "评论". bdxy and the default style append the `i` count
        // to the time text in different formats.
        when {
            ThemeUtil.isFjsl() -> {
                holder.setText(R.id.timeTv, respond.o.toString())
                holder.setText(R.id.likeTv, respond.h)
                holder.setText(R.id.commentTv, "${respond.j}")
            }
            ThemeUtil.isBdxy() -> {
                holder.setText(R.id.timeTv, "${respond.o} · 浏览${respond.i}")
                holder.setText(R.id.likeTv, if (respond.h == "0") "点赞" else respond.h)
                holder.setText(R.id.commentTv, if (respond.j == 0) "评论" else "${respond.j}")
            }
            ThemeUtil.isTccl() -> {
                holder.setText(R.id.timeTv, "${respond.o}")
                holder.setText(R.id.likeTv, if (respond.h == "0") "点赞" else respond.h)
                holder.setText(R.id.commentTv, if (respond.j == 0) "评论" else "${respond.j}")
            }
            else -> {
                holder.setText(R.id.timeTv, "${respond.o} ${respond.i}阅读")
                holder.setText(R.id.likeTv, if (respond.h == "0") "点赞" else respond.h)
                holder.setText(R.id.commentTv, if (respond.j == 0) "评论" else "${respond.j}")
            }
        }

        // For the current user with `f` equal to 0, the time text is reset to plain `o`, which
        // drops any `i` suffix set above.
        if (UserRemarkCache.isCurrentUser(respond.p)) {
            if (respond.f == 0) {
                holder.setText(R.id.timeTv, respond.o)
            }
        }

        holder.getViewOrNull<TextView>(R.id.ageTv)?.setTextSafely(respond.w.toString())
        holder.setText(R.id.nicknameTv, respond.l.toString())
        holder.setText(R.id.contentTv, respond.c)
        holder.setGone(R.id.contentTv, respond.c.isEmptyOrNull())
        holder.setText(R.id.locationTv, respond.v)
        // fjsl and bdxy always hide this view, because they show the location as a chip inside
        // `topicLayout` further down.
        holder.setGone(R.id.locationTv, respond.v.isEmptyOrNull() || (ThemeUtil.isFjsl() || ThemeUtil.isBdxy()))
        // The online label is shown only for the exact string "在线".
        holder.setGone(R.id.onlineTv, respond.m != "在线")
        val likeNumView = holder.getView<TextView>(R.id.likeTv)
        // `n` picks the active like colour (per style) and icon; otherwise a grey colour and the
        // inactive icon are used. Both branches set colour and icon, so a recycled holder never
        // keeps the old state.
        if (respond.n) {
            if (ThemeUtil.isBdxy()) {
                likeNumView.setTextColor(colorOf(R.color.color_FF5DBB))
            } else if (ThemeUtil.isFjcl()) {
                likeNumView.setTextColor(colorOf(R.color.color_9C9C9C))
            } else {
                likeNumView.setTextColor(colorOf(R.color.main_color))
            }
            ViewIconHelper.setIcon(likeNumView, R.mipmap.tccl_like_dynamic_icon)
        } else {
            likeNumView.setTextColor(colorOf(R.color.color_9C9C9C))
            ViewIconHelper.setIcon(likeNumView, R.mipmap.tccl_lib_unlike_dynamic_icon)
        }

        val sexLayout = holder.getViewOrNull<RoundLinearLayout>(R.id.sexLayout)
        val sexV = holder.getViewOrNull<TextView>(R.id.sexTv)
        val ageV = holder.getViewOrNull<TextView>(R.id.ageTv)
        val sexIv = holder.getViewOrNull<ImageView>(R.id.sexIv)
        // The sex badge background is styled through sexLayout when it is a HasVersionedDelegate, and
        // otherwise through the sex text view itself.
        val sexLinear = sexLayout as? HasVersionedDelegate ?: sexV as? HasVersionedDelegate
        // fjcl shows `w` as is; other styles prefix a dot, so a `w` of 25 reads "·25". `ageTv` was
        // already set from `w` above and can be the same view in some layouts.
        if (ThemeUtil.isFjcl()) {
            sexV.setTextSafely(respond.w)
        } else {
            sexV.setTextSafely("·" + respond.w)
        }
        val sexDelegate = sexLinear?.getDelegate()
        // Branches on AppConfig3.mSex: 0 gets the first colour and icon set, and any other
        // value gets the second. bindLikeIcon instead checks for 1.
        if (AppConfig3.mSex == 0) {
            when {
                ThemeUtil.isBdxy() -> {
                    ageV?.setTextColor(colorOf(R.color.color_5F9FFF))
                    sexDelegate?.setBackgroundColor(colorOf(R.color.color_265F9FFF))
                }
                ThemeUtil.isFjcl() -> {
                    sexV?.setTextColor(colorOf(R.color.color_5F9FFF))
                    sexDelegate?.setStrokeColor(colorOf(R.color.color_5F9FFF))
                }
                else -> {
                    sexDelegate?.setBackgroundColor(colorOf(R.color.color_6691FF))
                }
            }
            sexIv?.setImageResource(R.mipmap.tccl_app_ic_male)
            ViewIconHelper.setIcon(sexV, R.mipmap.tccl_ic_icon_boy)
        } else {
            when {
                ThemeUtil.isBdxy() -> {
                    ageV?.setTextColor(colorOf(R.color.color_FE7387))
                    sexDelegate?.setBackgroundColor(colorOf(R.color.color_26FE7387))
                }
                ThemeUtil.isFjcl() -> {
                    sexV?.setTextColor(colorOf(R.color.color_FE7387))
                    sexDelegate?.setStrokeColor(colorOf(R.color.color_FE7387))
                }
                else -> {
                    sexDelegate?.setBackgroundColor(colorOf(R.color.color_FF4E81))
                }
            }
            sexIv?.setImageResource(R.mipmap.tccl_app_ic_female)
            ViewIconHelper.setIcon(sexV, R.mipmap.tccl_ic_icon_girl)
        }
        // The tag icon is shown only when `x` is true.
        holder.setGone(R.id.tagIv, !respond.x)


        // 话题标签流式布局
        val topicLayout = holder.getView<QMUIFloatLayout>(R.id.topicLayout)
        // Holders are recycled, so the chips from the previous post must be removed before adding
        // new ones, or they would accumulate.
        topicLayout.removeAllViews()
        // A location counts as showable when it is non-empty and does not contain "未知".
        val locShow = respond.v.isNotEmpty() && !respond.v.contains("未知")
        // Visibility depends only on `a3`. A location chip added below lands in a hidden layout
        // when `a3` is null or empty.
        topicLayout.toggleVisible(!respond.a3.isNullOrEmpty())
        // Every chip wraps its text width and is 24 dp high.
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 24.dipToPx())

        // Under fjsl and bdxy, the location chip is added before the topic chips with a location
        // icon and no click handler.
        if (ThemeUtil.isFjsl() || ThemeUtil.isBdxy()) {
            if (locShow) {
                val view = LayoutInflater.from(context).inflate(R.layout.tccl_include_layout_dynamic_topic, null)
                val locationTv = view.findViewById<RoundTextView>(R.id.topicTv)
                ViewIconHelper.setCompoundIcon(locationTv, R.mipmap.tccl_app_home_fra_location_icon_2, 0)
                ThemeUtil.applyTopicTagStyle(locationTv)
                locationTv.setTextSafely(respond.v)
                topicLayout.addView(view, lp)
            }
        }

        // One chip per topic, in list order; tapping one opens that topic's details on the top
        // activity.
        respond.a3?.forEach { topic ->
            val view = LayoutInflater.from(context).inflate(R.layout.tccl_include_layout_dynamic_topic, null)
            val topicTv = view.findViewById<RoundTextView>(R.id.topicTv)
            ThemeUtil.applyTopicTagStyle(topicTv)
            topicTv.setTextSafely(topic.b.orDefault())
            view.setOnClickListener { openTopicDetails(topic, it) }
            topicLayout.addView(view, lp)
        }

        // The grid starts hidden on every bind and is shown again only by the multi-image path of
        // `bindImageGrid`.
        val imageRecyclerView = holder.getView<RecyclerView>(R.id.imageRecyclerView)
        imageRecyclerView.gone()
        val contentLayout = holder.getView<FrameLayout>(R.id.contentLayout)
        contentLayout.clipRoundCorners(10f)

        // A `b` of 2 leads to the image path and 3 to a single cover with the play icon. Any other
        // value hides the whole content area.
        contentLayout.toggleVisible(respond.b == 2 || respond.b == 3)
        // 先隐藏内容区所有子 View
        clearChildViews(contentLayout)

        if (respond.b == 2) {
            bindImageGrid(contentLayout, imageRecyclerView, respond)
        } else if (respond.b == 3) {
            contentLayout.findViewById<ImageView>(R.id.playIv).visible()
            // The cover URL is `mOssPath` followed by the first entry of `g`.
            bindCoverImage(contentLayout, respond, "${AppConfig3.mOssPath}${respond.g?.getOrNull(0)}")
        }

        bindLikeIcon(holder, respond)
    }

    /**
     * 根据 UI 风格绑定搭讪/私信图标或心动控件。
     */
    private fun bindLikeIcon(holder: BaseViewHolder, respond: PersonaDynamicRespond) {
        // The first group of styles expects `likeView` to be an `ImageView`, and the second
        // expects a `HeartLikeView2`. A layout holding the other kind would fail the cast in
        // `getView`. Styles outside both groups leave the view as inflated.
        when (AppConfig.uiStyle) {
            UiStyle.UI_AY, UiStyle.UI_YDD, UiStyle.UI_LL, UiStyle.UI_BDXY, UiStyle.UI_FJCL -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                if (respond.accost) {
                    if (AppConfig3.mSex == 1) {
                        likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_boy)
                    } else {
                        likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_girl)
                    }
                } else {
                    // Outside bdxy and fjcl, the boy message icon is used whatever `mSex` is.
                    if ((ThemeUtil.isBdxy() || ThemeUtil.isFjcl())) {
                        if (AppConfig3.mSex == 1) {
                            likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_boy)
                        } else {
                            likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_girl)
                        }
                    } else {
                        likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_boy)
                    }
                }
            }
            UiStyle.UI_TCCL, UiStyle.UI_FJSL, UiStyle.UI_MY, UiStyle.UI_HXL -> {
                holder.getView<HeartLikeView2>(R.id.likeView).setAccostState(respond.accost)
            }
            else -> {}
        }
    }

    /**
     * 图片动态：单张图按封面展示，多张图按宫格展示。
     */
    private fun bindImageGrid(layout: FrameLayout, recyclerView: RecyclerView, respond: PersonaDynamicRespond) {
        // With no images, the method returns while `contentLayout` is still visible and all its
        // children are hidden by `clearChildViews`.
        val images = respond.d
        if (images.isNullOrEmpty()) return
        // One image reuses the cover path, so it gets the same sizing as a single cover.
        if (images.size == 1) {
            layout.findViewById<ImageView>(R.id.coverIv).visible()
            bindCoverImage(layout, respond, AppConfig3.mOssPath + images[0])
            return
        }
        // With several images, the framed content area is hidden and the grid `RecyclerView` is
        // shown instead.
        layout.gone()
        recyclerView.visible()
        // Two images give 2 columns, three give 3, and four give 2 (a 2×2 grid). Five, six and
        // nine give 3. Any other count (seven, eight, ten and more) gives 4.
        val spanCount = when (images.size) {
            2 -> 2
            3 -> 3
            4 -> 2
            5, 6, 9 -> 3
            else -> 4
        }
        // The card height in dp is used as the grid's width. For example, 270 dp and 3 columns at
        // 1 px per dp give an item size of 270 / 3 − 5 = 85.
        val containerWidth = AutoSizeUtils.dp2px(context, getCardHeight())
        val spacing = AutoSizeUtils.dp2px(context, 5f)
        val itemSize = containerWidth / spanCount - spacing
        val imageAdapter = ImageGridAdapter(itemSize)
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, spanCount)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = imageAdapter
        // Clears the spacing decoration left by an earlier bind of this recycled holder, so
        // spacing does not stack each time.
        val decorationCount = recyclerView.itemDecorationCount
        for (i in 0 until decorationCount) {
            recyclerView.removeItemDecorationAt(i)
        }
        recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing))
        // The tapped index is passed on as the starting position of the details screen.
        imageAdapter.setOnItemClickListener { adapter, v, position -> openImageDetails(respond, adapter, v, position) }
        imageAdapter.setList(images)
    }

    /**
     * 展示封面图（单图或视频），并按视频尺寸调整容器大小。
     */
    private fun bindCoverImage(layout: FrameLayout, respond: PersonaDynamicRespond, url: String) {
        // Any exception is printed, and the container keeps whatever size it had.
        try {
            val coverView = layout.findViewById<ImageView>(R.id.coverIv)
            coverView.visible()
            coverView.loadWithCorners(url)
            coverView.setOnClickListener { openDynamicDetails(respond, it) }
            val size = computeVideoSize(respond)
            val layoutParams = layout.layoutParams
            val width = size[0]
            val height = size[1]
            // A zero width or height sets only the height, to the card height in px, and leaves
            // the width as it was. Under tccl, a portrait or square size becomes a square of the
            // width, so 400×600 turns into 400×400.
            if (width != 0 && height != 0) {
                if (ThemeUtil.isTccl() && height >= width) {
                    layoutParams.width = width
                    layoutParams.height = width
                } else {
                    layoutParams.width = width
                    layoutParams.height = height
                }
            } else {
                layoutParams.height = getCardHeight().dipToPxF().toInt()
            }
            layout.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides every child so that each branch in `bindDynamicItem` reveals only the views it needs,
     * such as `coverIv` or `playIv`.
     */
    private fun clearChildViews(layout: FrameLayout) {
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i).gone()
        }
    }

    /**
     * 将话题每 4 个分为一页。
     */
    private fun splitTopicsIntoGroups(rawList: List<TopicSquareData>?): List<List<TopicSquareData>> {
        // A group is closed only when a fifth item arrives, and the last partial group is added at
        // the end. Ten topics give groups of 4, 4 and 2; null or empty input gives an empty list.
        val groups = mutableListOf<List<TopicSquareData>>()
        var currentGroup = mutableListOf<TopicSquareData>()
        rawList?.forEach {
            if (currentGroup.size == 4) {
                groups.add(currentGroup)
                currentGroup = mutableListOf()
            }
            currentGroup.add(it)
        }
        if (currentGroup.isNotEmpty()) groups.add(currentGroup)
        return groups
    }

    /**
     * 绑定话题广场 item，按 UI 风格选择布局。
     */
    private fun bindHeadItem(holder: BaseViewHolder, item: TopicSquareList) {
        holder.getViewOrNull<View>(R.id.topicSquareTv)?.setOnClickListener { openTopicSquare(it) }

        when {
            // `useStoryTopicLayout` is checked first, so it takes precedence over the fjsl and
            // tccl checks.
            ThemeUtil.useStoryTopicLayout() -> bindTopicStoryLayout(holder, item)
            ThemeUtil.isFjsl() -> loadTopicViewUI10(holder, item)
            ThemeUtil.isTccl() -> bindTopicListSimple(holder, item)
            else -> bindTopicBannerLayout(holder, item)
        }
    }

    private fun bindTopicBannerLayout(holder: BaseViewHolder, item: TopicSquareList) {
        // `loveStoryLayout` is updated only inside this block. When there are no topics, it keeps
        // whatever visibility a previous bind gave it.
        val pageList = splitTopicsIntoGroups(item.a)
        if (pageList.isNotEmpty()) {
            val topicBannerAdapter = TopicBannerAdapter(pageList)
            val topicBanner = holder.getViewOrNull<Banner<List<MultiItemEntity>, TopicBannerAdapter>>(R.id.topicBanner)
            topicBanner?.apply {
                setIndicatorGravity(1)
                setIntercept(false)
                setIndicator(RectangleIndicator(this@DynamicAdapter.context))
                setAdapter(topicBannerAdapter, false)
                // 设置 loveStoryLayout 显隐：如果 b 为空或 imgList 为空，隐藏
                val storyList = item.b?.imgList
                holder.setGone(R.id.loveStoryLayout, item.b == null || storyList.isNullOrEmpty())
            }
        }

        // Skipped entirely in compact mode or when the layout has no `topicListView`.
        holder.getViewOrNull<RecyclerView>(R.id.topicListView)?.let { horizontalListView ->
            if (!compactMode) {
                val topicListAdapter = TopicAdapter()
                // 根据 a 是否为空设置容器显隐
                holder.getView<View>(R.id.topicContainer).toggleVisible(!item.a.isNullOrEmpty())
                horizontalListView.layoutManager = LayoutManagers.createGridLayoutManager(context, 2)
                // The decoration is added only once per view, so rebinding does not stack spacing.
                if (horizontalListView.itemDecorationCount == 0) {
                    horizontalListView.addItemDecoration(GridSpacingItemDecoration(2, 10.dipToPx()))
                }
                horizontalListView.adapter = topicListAdapter
                // At most three topics are shown. A blank `TopicSquareData` is appended unless one
                // of them has `a` equal to 0L, so five topics without such an entry fill four
                // cells in two columns. A null `a` leaves the list null and nothing is appended.
                val listToShow = item.a?.take(3)?.toMutableList()
                if (listToShow?.none { it.a == 0L } ?: true) {
                    listToShow?.add(TopicSquareData())
                }
                topicListAdapter.setList(listToShow)
            }
        }

        bindLoveStory(holder, item.b)
    }

    private fun bindTopicListSimple(holder: BaseViewHolder, item: TopicSquareList) {
        val topicListAdapter = TopicAdapter()
        holder.getView<RecyclerView>(R.id.topicList).apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(this@DynamicAdapter.context)
            adapter = topicListAdapter
        }

        // Shows the first three topics, or all of them when there are three or fewer. A null list
        // is passed through to `setList` unchanged.
        val listToShow = if ((item.a?.size ?: 0) > 3) item.a?.subList(0, 3) else item.a
        topicListAdapter.setList(listToShow)

        bindLoveStory(holder, item.b)
    }

    private fun loadTopicViewUI10(holder: BaseViewHolder, item: TopicSquareList) {
        // This method runs only after `isFjsl` was true in `bindHeadItem`, so the love-story block
        // is hidden here.
        holder.setGone(R.id.loveStoryLayout, ThemeUtil.isFjsl())
        holder.getViewOrNull<RecyclerView>(R.id.topicListView)?.let { topicListView ->
            if (!compactMode) {
                val topicListAdapter = TopicAdapter()
                topicListView.adapter = topicListAdapter
                // 根据 a 是否为空设置容器显隐
                val topicContainerV = holder.getView<View>(R.id.topicContainer)
                topicContainerV.toggleVisible(!item.a.isNullOrEmpty())
                val lp = topicContainerV.layoutParams
                // The container height is fixed to the height of one adapter item, which gives a
                // single row.
                lp.height = topicListAdapter.getItemHeight().toInt()
                // Both scroll directions are disabled, so the items show as a fixed horizontal
                // strip.
                val layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    override fun canScrollHorizontally() = false
                    override fun canScrollVertically() = false
                }
                topicListView.layoutManager = layoutManager
                // The love-story entry comes first, when present, followed by at most two topics.
                // `TopicAdapter` therefore receives mixed item types.
                val combinedTopicList = mutableListOf<MultiItemEntity>().apply {
                    item.b?.let { add(it) }
                    item.a?.let { addAll(it.take(2)) }
                }
                topicListAdapter.setList(combinedTopicList)
            }
        }
        bindLoveStory(holder, item.b)
    }

    /**
     * Unlike the other topic layouts, the whole topic list is shown here in a horizontal row.
     */
    private fun bindTopicStoryLayout(holder: BaseViewHolder, item: TopicSquareList) {
        val topicListAdapter = TopicAdapter()
        holder.getView<RecyclerView>(R.id.topicList).apply {
            layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(this@DynamicAdapter.context)
            adapter = topicListAdapter
        }
        topicListAdapter.setList(item.a)

        // The story block is hidden when `b` or its image list is null or empty. For example, a
        // `wishNum` of 12 shows as "12祝福".
        holder.setGone(R.id.loveStoryLayout, item.b?.imgList.isNullOrEmpty())
        item.b?.let { loveStory ->
            holder.setText(R.id.storyTitleTv, "#❤️${loveStory.title}")
            holder.setText(R.id.storyContentTv, "${loveStory.wishNum}祝福")
            holder.setText(R.id.topicCountTV, "${loveStory.storyNum}个故事")
            val storyBanner = holder.getView<Banner<String, ImageBannerAdapter>>(R.id.storyListView)
            holder.getView<View>(R.id.loveStoryLayout).setOnClickListener { openStoryLayoutUrl(loveStory, it) }
            val loveStoryUrlList = mutableListOf<String>().apply {
                item.b?.imgList?.let { addAll(it) }
            }
            storyBanner.setAdapter(ImageBannerAdapter(loveStoryUrlList, 1, radius = 8f))
            storyBanner.setOnBannerListener { data, position -> openStoryLayoutUrlOnBanner(loveStory, data, position) }
        }
    }

    private fun bindEmptyItem(holder: BaseViewHolder) {
        holder.getView<PlaceholderView>(R.id.mPlaceholderView).asEmpty()
    }

    private fun bindTvWallItem(holder: BaseViewHolder, item: DynamicItemHead) {
        // 首次绑定时把 TV 墙布局 inflate 到 tvWallFrameLayout
        val tvWallFrameLayout = holder.getView<FrameLayout>(R.id.tvWallFrameLayout)
        // The TV-wall layout is inflated only into an empty frame, so rebinding the same holder
        // does not stack copies. The home banner is hidden every time.
        if (tvWallFrameLayout.childCount == 0) {
            tvWallFrameLayout.addView(LayoutInflater.from(context).inflate(getTvWallLayoutRes(), null))
        }
        holder.setGone(R.id.homeBanner, true)
        // Keeps references to this holder's views for the later `updateTvWallHeader` and
        // `setTvWallTime` calls.
        tvWallContentLayout = holder.getViewOrNull<View>(R.id.tvWallContentLayout)
        tvWallContentLayout.toggleVisible(item.currentTvWallData != null)
        userAvatarView = holder.getViewOrNull<ImageView>(R.id.userAvatarIv)
        senderTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallSender)
        receiverTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallReceiver)
        senderDescTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallSenderDesc)
        giftNameTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallGiftName)
        giftIconView = holder.getViewOrNull<ImageView>(R.id.homeFraUserTvWallGiftIcon)
        giftNumTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallGiftNum)
        timeTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallTime)
        timeParentView = holder.getViewOrNull<View>(R.id.homeFraUserTvWallTimeParent)
        svgaImageView = holder.getViewOrNull<SVGAImageView>(R.id.svgaImageView)

        bindTvWall(item.currentTvWallData)
    }

    private fun bindLoveStory(holder: BaseViewHolder, item: TopicLoveStory?) {
        // With no love story, nothing in this holder is touched.
        item ?: return
        when (AppConfig.uiStyle) {
            UiStyle.UI_AY, UiStyle.UI_YDD -> {
                val loveStoryUrlList = mutableListOf<String>().apply {
                    item.imgList?.let { addAll(it) }
                }
                holder.setText(R.id.storyTitleTv, "#❤️${item.title}")
                holder.setText(R.id.loveStoryTitleTv, item.subTitle)
                val storyContainer = holder.getView<Banner<String, ImageBannerAdapter>>(R.id.storyBanner)
                val rvContainer = holder.getView<RecyclerView>(R.id.storyList)
                holder.getView<View>(R.id.loveStoryLayout).setOnClickListener { openStoryUrl(item, it) }
                // More than two images shows a gallery banner that starts at item 2. Two or fewer
                // shows a 3-column grid whose spacing decoration is added only once.
                if (loveStoryUrlList.size > 2) {
                    storyContainer.visible()
                    rvContainer.gone()
                    if(ThemeUtil.useWideStoryBanner()){
                        storyContainer.setBannerGalleryEffect(120, 6, 1f)
                    }else {
                        storyContainer.setBannerGalleryEffect(112, 6, 1f)
                    }
                    storyContainer.setAdapter(ImageBannerAdapter(loveStoryUrlList, 1))
                    storyContainer.setOnBannerListener { data, position -> openStoryUrlFromBanner(item, data, position) }
                    storyContainer.setCurrentItem(2)
                } else {
                    storyContainer.gone()
                    rvContainer.visible()
                    val adapter = RoundImageAdapter(radius = 10f)
                    rvContainer.layoutManager = LayoutManagers.createGridLayoutManager(context, 3)
                    rvContainer.adapter = adapter
                    if (rvContainer.itemDecorationCount == 0) {
                        rvContainer.addItemDecoration(GridSpacingItemDecoration(3, 6.dipToPx(), 0))
                    }
                    adapter.setList(loveStoryUrlList)
                    adapter.setOnItemClickListener { clickedAdapter, v, position -> openStoryUrlFromAdapter(item, clickedAdapter, v, position) }
                }
            }
            // These two styles always use the banner, whatever the number of images; only the
            // gallery parameters differ between tccl and fjcl.
            UiStyle.UI_FJCL, UiStyle.UI_TCCL -> {
                val loveStoryUrlList = mutableListOf<String>().apply {
                    item.imgList?.let { addAll(it) }
                }
                val storyBanner = holder.getView<Banner<String, ImageBannerAdapter>>(R.id.storyListView)
                holder.getView<View>(R.id.loveStoryLayout).setOnClickListener { openStoryUrlOnClick(item, it) }
                if (ThemeUtil.isTccl()) {
                    storyBanner.setBannerGalleryEffect(92, 6, 1f)
                } else if(ThemeUtil.isFjcl()) {
                    storyBanner.setBannerGalleryEffect(73, 6, 1f)
                }
                storyBanner.setAdapter(ImageBannerAdapter(loveStoryUrlList, 1))
                storyBanner.setOnBannerListener { data, pos -> openStoryUrlOnBanner(item, data, pos) }
            }
            else -> {}
        }
    }

    /**
     * Holds layout choices and click handlers that do not use adapter state; navigation goes
     * through the top activity.
     */
    companion object {
        /**
         * bdxy has its own post layout here, but `resolveTopicItemLayout` has no bdxy case, so
         * bdxy falls back to the ui9 topic layout.
         */
        private fun resolveItemLayout(): Int {
            return when (AppConfig.uiStyle) {
                UiStyle.UI_LL -> R.layout.tccl_holder_item_dynamic_ui6
                UiStyle.UI_YDD -> R.layout.tccl_holder_item_dynamic_ui7
                UiStyle.UI_AY -> R.layout.tccl_holder_item_dynamic_ui8
                UiStyle.UI_FJSL -> R.layout.tccl_holder_item_dynamic_ui10
                UiStyle.UI_MY -> R.layout.tccl_holder_item_dynamic_ui11
                UiStyle.UI_HXL -> R.layout.tccl_holder_item_dynamic_ui12
                UiStyle.UI_FJCL -> R.layout.tccl_holder_item_dynamic_ui_fjcl
                UiStyle.UI_BDXY -> R.layout.tccl_holder_item_dynamic_ui_bdxy
                else -> R.layout.tccl_holder_item_dynamic_ui9
            }
        }

        private fun resolveTopicItemLayout(): Int {
            return when (AppConfig.uiStyle) {
                UiStyle.UI_LL -> R.layout.tccl_holder_item_dynamic_topic_ui6
                UiStyle.UI_YDD -> R.layout.tccl_holder_item_dynamic_topic_ui7
                UiStyle.UI_AY -> R.layout.tccl_holder_item_dynamic_topic_ui8
                UiStyle.UI_FJSL -> R.layout.tccl_holder_item_dynamic_topic_ui10
                UiStyle.UI_MY -> R.layout.tccl_holder_item_dynamic_topic_ui11
                UiStyle.UI_HXL -> R.layout.tccl_holder_item_dynamic_topic_ui12
                UiStyle.UI_FJCL -> R.layout.tccl_holder_item_dynamic_topic_ui_fjcl
                else -> R.layout.tccl_holder_item_dynamic_topic_ui9
            }
        }

        private fun getTvWallLayoutRes(): Int = R.layout.tccl_include_layout_tv_wall_ui_bdxy

        /**
         * 250 dp when the story topic layout is used, otherwise 300 dp for tccl and 270 dp for
         * every other style. It serves as the cover height and as the image grid's width.
         */
        fun getCardHeight(): Float = if (ThemeUtil.useStoryTopicLayout()) 250f else if (ThemeUtil.isTccl()) 300f else 270f

        /**
         * Passes the on-screen top of the tapped view to the dialog. A null view leaves the
         * location at 0.
         */
        private fun showTvRemind(view: View?) {
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            val tvTop = location[1]
            DialogUtil.showTvRemind(ActivityUtils.getTopActivity(), tvTop)
        }

        // 各点击回调
        private fun openImageDetails(item: PersonaDynamicRespond, adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
            AppLaunchHelper.launchDynamicDetails(arrayListOf(item), item, item.p, position, false)
        }

        /**
         * This and the next six handlers each open `item.url` with the same call. They differ only
         * in signature, to fit view-click, banner and adapter listeners.
         */
        private fun openStoryUrl(item: TopicLoveStory, v: View) {
            CommonUtils.openWebPageDefault(item.url, true)
        }

        private fun openStoryUrlFromBanner(item: TopicLoveStory, data: String, position: Int) {
            CommonUtils.openWebPageDefault(item.url, true)
        }

        private fun openStoryUrlFromAdapter(item: TopicLoveStory, adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
            CommonUtils.openWebPageDefault(item.url, true)
        }

        private fun openStoryUrlOnClick(item: TopicLoveStory, v: View) {
            CommonUtils.openWebPageDefault(item.url, true)
        }

        private fun openStoryUrlOnBanner(item: TopicLoveStory, data: String, position: Int) {
            CommonUtils.openWebPageDefault(item.url, true)
        }

        private fun openStoryLayoutUrl(item: TopicLoveStory, v: View) {
            CommonUtils.openWebPageDefault(item.url, true)
        }

        private fun openStoryLayoutUrlOnBanner(item: TopicLoveStory, data: String, position: Int) {
            CommonUtils.openWebPageDefault(item.url, true)
        }

        /**
         * Same as `openImageDetails` but always starts at position 0.
         */
        private fun openDynamicDetails(item: PersonaDynamicRespond, view: View) {
            AppLaunchHelper.launchDynamicDetails(arrayListOf(item), item, item.p, 0, false)
        }

        private fun openTopicDetails(item: TopicSquareData, view: View) {
            val context = ActivityUtils.getTopActivity()
            MFGT.gotoTopicDetailsAt(context, item)
        }

        private fun openTopicSquare(view: View) {
            MFGT.gotoTopicSquareAt(ActivityUtils.getTopActivity())
        }
    }

    /**
     * 图片网格适配器，图片按固定边长展示。
     */
    inner class ImageGridAdapter(private val itemSize: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_dynamic_image) {
        /**
         * Each cell's URL is `mOssPath` plus the path, and the cell is forced to an `itemSize`
         * square. If the view has no layout params yet, the size is not applied.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            val imgUrl = "${AppConfig3.mOssPath}$item"
            val imageView = helper.getView<ImageView>(R.id.imageView)
            imageView.loadWithCorners(imgUrl, 10f)
            val layoutParams = imageView.layoutParams
            layoutParams?.apply {
                height = itemSize
                width = itemSize
            }
            imageView.layoutParams = layoutParams
        }
    }
}
