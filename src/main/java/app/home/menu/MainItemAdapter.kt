/*
 * Binds a mixed home feed list with three row kinds: type 1 rows each show one online user, type 2
 * is one head row with a top banner and a gift wall panel, and type 3 is an inset banner. The row
 * layouts are picked once in init from channelType and mode, and convert dispatches on the entity
 * class. Within a user row, ThemeUtil style checks decide which fields are filled. The head
 * binding stores the gift wall's child views in adapter fields, so refreshTvWall and
 * bindTvWallData can rebind them later without a new convert pass. setItems puts the shared
 * headItem at index 0, and refreshTvWall and removeBannerHead rely on that position.
 */
package app.home.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.HomeUserMediaBean
import com.jaltavel.baselibrary.bean.MainItemBanner
import com.jaltavel.baselibrary.bean.MainItemHead
import com.jaltavel.baselibrary.bean.OnlineUserInfo
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.widget.AvatarView

import app.util.AppConfig3
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ViewIconHelper
import app.util.AppLog.logFlow
import app.ui.playAssetLooping
import app.chat.ChannelConfig2.channelType
import app.ui.dipToPx
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.setOnClick
import app.ui.setTextSafely
import app.ui.toggleVisible
import feature.MediaConfig
import app.pelrivia.PreloadListener
import app.manager.LayoutManagers
import app.theme.UiStyle.UI_AY
import app.theme.UiStyle.UI_BDXY
import app.theme.UiStyle.UI_FJCL
import app.theme.UiStyle.UI_FJSL
import app.theme.UiStyle.UI_HXL
import app.theme.UiStyle.UI_LL
import app.theme.UiStyle.UI_MY
import app.theme.UiStyle.UI_TCCL
import app.theme.UiStyle.UI_YDD
import app.theme.ThemeUtil.isBannerStyle
import app.theme.ThemeUtil.isCardStyle
import app.theme.ThemeUtil.isCompactStyle
import app.theme.ThemeUtil.isGridStyle
import app.theme.ThemeUtil.isHighlightEnabled
import app.theme.ThemeUtil.isListStyle
import app.theme.ThemeUtil.isSignMediaStyle
import app.theme.ThemeUtil.isTvWallStyleUi7
import app.theme.ThemeUtil.isWideStyle

import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil

/**
 * 首页用户列表适配器
 * 支持：
 * 1. 首页用户雪花列表
 * 2. 广告Banner（头部和底部内嵌）
 *
 * 根据不同主题样式（列表/网格/卡片等）显示对应布局
 */
class MainItemAdapter(
    private val mode: Int,
    private val listener: HeartLikeView.PlayListener
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /**
     * Set through setPreloadListener. Until it is set, the preload trigger in bindUserItem only
     * records the position and logs.
     */
    private var preloadListener: PreloadListener? = null
    /**
     * Highest position that has fired the preload check. A multiple of 10 triggers only when it is
     * larger than this value, so scrolling back up does not fire again. Callers can move it back
     * through setLastRefreshPosition, for example to 0 after a new load.
     */
    private var lastRefreshPosition = 0
    /**
     * One entity that setItems reuses on every reload. Callers can change its banner and gift wall
     * data in place and then call refreshTvWall to show the new data.
     */
    val headItem = MainItemHead()
    /**
     * This field and the view fields below it come from the most recently bound head holder. They
     * are null until a head row has been bound, and the calls in bindTvWallData then skip them.
     */
    private var tvWallContentLayout: View? = null
    private var ivAvatar: ImageView? = null
    private var ivGift: ImageView? = null
    private var tvSender: TextView? = null
    private var tvReceiver: TextView? = null
    private var tvGiftContent: TextView? = null
    private var tvGiftName: TextView? = null
    private var tvGiftNum: TextView? = null
    private var tvTime: TextView? = null
    private var flTime: View? = null
    private var svgaImageView: SVGAImageView? = null
    /**
     * Read at bind time for both the head banner and the inset banner, so a change only shows on
     * rows bound after it.
     */
    private var showBanner = true

    /** 布局提供者 */
    companion object LayoutProvider {
        /**
         * The FJCL channel has its own head layout. Every other channel uses the default head
         * layout.
         */
        private fun getHeadLayout() =
            if (channelType == UI_FJCL) R.layout.tccl_include_main_head_banner_fjcl else R.layout.tccl_include_main_head_banner

        /**
         * Layout registered for item type 1. For FJCL, the grid variant is used only when mode
         * equals TAB_ID_RECOMMEND.
         */
        private fun getUserLayout(mode: Int): Int = when (channelType) {
            UI_LL, UI_YDD -> R.layout.tccl_holder_item_main_user_ui7
            UI_AY -> R.layout.tccl_holder_item_main_user_ui8
            UI_FJSL -> R.layout.tccl_holder_item_main_user_ui10
            UI_MY -> R.layout.tccl_holder_item_main_user_ui11
            UI_HXL -> R.layout.tccl_holder_item_main_user_ui12
            UI_BDXY -> R.layout.tccl_holder_item_main_user_ui14
            UI_FJCL -> if (mode == HomeTopIndexData.TAB_ID_RECOMMEND) R.layout.tccl_holder_item_main_user_fjcl_grid else R.layout.tccl_holder_item_main_user_fjcl
            else -> R.layout.tccl_holder_item_main_user_ui9
        }

        /**
         * The style-based layout is worked out first, but FJSL and FJCL replace it with their own
         * wall layouts whatever isTvWallStyleUi7 or isCardStyle return.
         */
        private fun getTvWallLayout(): Int {
            val defaultLayout = when {
                isTvWallStyleUi7() -> R.layout.tccl_include_layout_tv_wall_ui7
                isCardStyle() -> R.layout.tccl_include_layout_tv_wall_ui6
                else -> R.layout.tccl_include_layout_tv_wall_ui9
            }
            return when (channelType) {
                UI_FJSL -> R.layout.tccl_include_layout_tv_wall_ui10
                UI_FJCL -> R.layout.tccl_include_layout_tv_wall_ui_fjcl
                else -> defaultLayout
            }
        }
    }

    /**
     * Each type number must match the itemType reported by the matching entity. removeBannerHead
     * depends on 1 meaning a user row.
     */
    init {
        // 注册多种 Item 类型
        addItemType(1, LayoutProvider.getUserLayout(mode))          // 用户雪花
        addItemType(2, LayoutProvider.getHeadLayout())              // Banner 类型
        addItemType(3, R.layout.tccl_include_main_inset_banner)        // 底部内嵌 Banner
    }


    /**
     * Dispatches on the entity class, not on itemType. An entity of any other class leaves the
     * holder as it was.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is OnlineUserInfo -> {
                bindUserItem(holder, item)
            }

            is MainItemBanner -> {
                // 底部 Banner
                val bannerView = holder.getViewOrNull<BannerPanel>(R.id.homeBanner)
                // The banner is hidden when the list is null or empty, or when setShowInsetBanner
                // turned banners off. A non-null list is still passed to the panel while it is
                // hidden.
                bannerView.toggleVisible(item.bannerList?.isNotEmpty() == true && showBanner)
                item.bannerList?.let { banners ->
                    bannerView?.showBanners(banners)
                }
                // Banner style gives the inset banner 5dp side margins. The safe cast means params
                // of any other layout type are left unchanged.
                if(isBannerStyle()){
                    ((bannerView?.layoutParams) as? LinearLayout.LayoutParams)?.apply {
                        leftMargin = 5.dipToPx()
                        rightMargin =  5.dipToPx()
                    }
                }
            }

            is MainItemHead -> {
                // 顶部 Banner
                val llTvWall = holder.getView<FrameLayout>(R.id.tvWallFrameLayout)
                val margin = 5.dipToPx()
                // The wall layout is inflated into the frame only once per holder. A recycled
                // holder that already has a child keeps that first layout.
                if (llTvWall.childCount == 0) {
                    val rootViewLayout = LayoutProvider.getTvWallLayout()
                    // Inflated with no parent, so the root gets its layout params when it is added
                    // to the frame.
                    val rootView = LayoutInflater.from(context).inflate(rootViewLayout, null)
                    // Wide style on the recommend tab adds 5dp side margins. The cast is not a
                    // safe cast, so tvWallRelativeLayout must sit directly inside a FrameLayout in
                    // the wall layout.
                    if ((isWideStyle() && this.mode == HomeTopIndexData.TAB_ID_RECOMMEND)) {
                        rootView.findViewById<View>(R.id.tvWallRelativeLayout)?.apply {
                            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                                setMargins(margin, 0, margin, 0)
                            }
                        }
                    }
                    llTvWall.addView(rootView)
                }
                val headBanner = holder.getViewOrNull<BannerPanel>(R.id.homeBanner)
                // The lookup of tvWallLayout expects a non-null view. If the wall layout has no
                // such view, the exception is caught and printed, and the head banner margins set
                // just before it still apply.
                if (isBannerStyle() || (isWideStyle() && this.mode == HomeTopIndexData.TAB_ID_RECOMMEND)) {
                    try{
                        (headBanner?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                            leftMargin = margin
                            rightMargin = margin
                        }
                        (llTvWall.findViewById<RelativeLayout>(R.id.tvWallLayout).layoutParams as? FrameLayout.LayoutParams)?.apply {
                            leftMargin = margin
                            rightMargin = margin
                        }
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                val headData = item
                val list = headData.bannerList
                // Same visibility rule as the inset banner: shown only for a non-empty list while
                // showBanner is true.
                headBanner.toggleVisible(list?.isNotEmpty() == true && showBanner)
                list?.let { banners ->
                    headBanner?.showBanners(banners)
                }
                // Each head bind overwrites the stored views with this holder's views. Later calls
                // to refreshTvWall then update whichever holder was bound last.
                tvWallContentLayout = holder.getViewOrNull(R.id.tvWallContentLayout)
                tvWallContentLayout.toggleVisible(headData.currentTvWallData != null)
                ivAvatar = holder.getViewOrNull(R.id.userAvatarIv)
                tvSender = holder.getViewOrNull(R.id.homeFraUserTvWallSender)
                tvReceiver = holder.getViewOrNull(R.id.homeFraUserTvWallReceiver)
                tvGiftContent = holder.getViewOrNull(R.id.homeFraUserTvWallSenderDesc)
                tvGiftName = holder.getViewOrNull(R.id.homeFraUserTvWallGiftName)
                ivGift = holder.getViewOrNull(R.id.homeFraUserTvWallGiftIcon)
                tvGiftNum = holder.getViewOrNull(R.id.homeFraUserTvWallGiftNum)
                tvTime = holder.getViewOrNull(R.id.homeFraUserTvWallTime)
                flTime = holder.getViewOrNull(R.id.homeFraUserTvWallTimeParent)
                svgaImageView = holder.getViewOrNull(R.id.svgaImageView)
                // A null currentTvWallData leaves the old texts in place. The panel is hidden only
                // by the visibility call above.
                bindTvWallData(headData.currentTvWallData)
            }
        }
    }


    /** 绑定用户数据 */
    private fun bindUserItem(holder: BaseViewHolder, user: OnlineUserInfo) {
        // This position also counts the head row at index 0, so the first user row is position 1.
        val index = holder.absoluteAdapterPosition

        // 预加载检测
        if (index % 10 == 0 && index > lastRefreshPosition) {
            lastRefreshPosition = index
            logFlow("开始自动刷新：$index")
            // The position is stored even when offline, so that multiple of 10 will not fire again
            // after the network comes back.
            if(NetworkChecker.isConnected()) {
                preloadListener?.onPreload()
            }
        }
        // Glow is on only when highlight is enabled and none of banner, compact or wide style
        // applies.
        val useGlow = run {
            val skip = isBannerStyle() || isCompactStyle() || isWideStyle() || !isHighlightEnabled()
            !skip
        }
        val ivAvatar = holder.getViewOrNull<AvatarView>(R.id.avatarIv)
        // Corner radius: 12 for wide style on the recommend tab, 16 for wide style on other tabs,
        // and 8 for every other style.
        val avatarRadius = (if (isWideStyle()) if (this.mode == HomeTopIndexData.TAB_ID_RECOMMEND) 12 else 16 else 8).toFloat()
        ivAvatar?.loadAvatarWithMedal(user.c, user.userCoverIcon,avatarRadius,useGlow)
        // 昵称信息
        val nicknameView = holder.getViewOrNull<TextView>(R.id.nicknameTv)
        CommonUtils.setTextWithStyle(user.b, nicknameView, user.k, user.x, isBannerStyle())
        // The limit is 6 ems in wide style and 8 otherwise. It is applied only when h equals 1.
        val nicknameMaxEms = if (isWideStyle()) {
            6
        } else {
            8
        }
        if (user.h == 1) {
            nicknameView?.maxEms = nicknameMaxEms
        }
        // 根据渠道显示不同的“打招呼”样式
        when (channelType) {
            // AppConfig3.mSex equal to 1 picks the boy icons and any other value picks the girl
            // ones. These three channels show the boy message icon for both sexes when accost is
            // false.
            UI_AY, UI_YDD, UI_LL -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                if (user.accost) {
                    if (AppConfig3.mSex == 1) likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_boy)
                    else likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_girl)
                } else {
                    likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_boy)
                }
            }

            // Unlike the group above, BDXY also chooses the message icon by sex when accost is
            // false.
            UI_BDXY -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                if (user.accost) {
                    if (AppConfig3.mSex == 1) likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_boy)
                    else likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_girl)
                } else {
                    if (AppConfig3.mSex == 1) likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_boy)
                    else likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_girl)
                }
            }

            UI_FJCL -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                if (user.accost) {
                    if (AppConfig3.mSex == 1) likeView.setImageResource(R.mipmap.tccl_fjcl_home_fra_hello_boy)
                    else likeView.setImageResource(R.mipmap.tccl_fjcl_home_fra_hello_girl)
                } else {
                    if (AppConfig3.mSex == 1) likeView.setImageResource(R.mipmap.tccl_fjcl_home_fra_message_boy)
                    else likeView.setImageResource(R.mipmap.tccl_fjcl_home_fra_message_girl)
                }
            }

            // The HeartLikeView channels all attach the listener given to the constructor. TCCL
            // passes only the accost flag, while the other channels also pass four colors of their
            // own.
            UI_TCCL -> {
                holder.getViewOrNull<HeartLikeView>(R.id.likeView)?.apply {
                    setOnPlayListener(listener)
                    setColors(user.accost)
                }
            }

            UI_FJSL -> {
                holder.getViewOrNull<HeartLikeView>(R.id.likeView)?.apply {
                    setOnPlayListener(listener)
                    setColors(user.accost, R.color.main_color, R.color.color_FFEAEE, R.color.color_875BFF, R.color.color_EBEFFF)
                }
            }

            UI_MY -> {
                holder.getViewOrNull<HeartLikeView>(R.id.likeView)?.apply {
                    setOnPlayListener(listener)
                    setColors(user.accost, R.color.main_color, R.color.color_FFEFEF, R.color.color_875BFF, R.color.color_EEEAFF)
                }
            }

            UI_HXL -> {
                holder.getViewOrNull<HeartLikeView>(R.id.likeView)?.apply {
                    setOnPlayListener(listener)
                    setColors(user.accost, R.color.color_FF5A8B, R.color.color_FFEFF5, R.color.color_FF5A8B, R.color.color_FFFAEB)
                }
            }
            else -> {}
        }
        // 在线状态
        holder.setGone(R.id.onlineIv,!user.g.contains("在线"))
        // 认证标识
        holder.setGone(R.id.attestationTagIv, user.h != 1)


        // Only one style branch runs, and they are tested in this order. If several ThemeUtil
        // checks are true at once, the first one listed wins.
        if(isListStyle()){
            // 列表样式
            // 性别显示
            val sexView = holder.getViewOrNull<TextView>(R.id.sexTv)
            val sexImageResId = if (user.d == 1) R.mipmap.tccl_ic_icon_boy else R.mipmap.tccl_ic_icon_girl
            ViewIconHelper.setIconRes(sexView, sexImageResId)
            holder.setText(R.id.sexTv, user.e.toString())
            holder.setText(R.id.heightTv, "${user.height}cm")
            // Height is hidden when it is zero or negative. The text is still set, so 0 gives
            // "0cm" behind a hidden view.
            holder.setGone(R.id.heightTv,user.height  <= 0)
            // 职业信息
            holder.setText(R.id.jobTv, user.job)
            holder.setGone(R.id.jobTv, user.job.isEmptyOrNull())
            // 签名
            holder.setText(R.id.signTv, user.n)
            //认证
            holder.setGone(R.id.attestationTagIv,user.h != 1)
            //媒体列表 Adapter
            val mediaList =  buildMediaList(user)
            // In list style, the media strip and the signature replace each other. With any media
            // the signature is hidden, and with none the strip is hidden.
            val showMedia = mediaList.isNotEmpty()
            holder.setGone(R.id.mediaList,!showMedia)
            holder.setGone(R.id.signTv,showMedia)
            bindMediaList(holder, mediaList)
            bindLocation(holder, user)

        }else if(isGridStyle()){
            // 网格样式
            holder.setText(R.id.heightTv, "${user.height}cm")
            holder.setGone(R.id.heightTv,user.height  <= 0)
            // 职业信息
            holder.setText(R.id.jobTv, user.job)
            holder.setGone(R.id.jobTv, user.job.isEmptyOrNull())
            // 签名
            holder.setText(R.id.signTv, user.n)
            //认证
            holder.setGone(R.id.attestationTagIv,user.h != 1)

            //媒体列表 Adapter
            val mediaList =  buildMediaList(user)
            val showMedia: Boolean = mediaList.isNotEmpty()
            // Grid cards change their height to fit the media strip: 190dp when it shows and 92dp
            // when it does not.
            val item = holder.getView<ConstraintLayout>(R.id.contentLayout)
            val cardParams = item.layoutParams
            cardParams.height = (if (showMedia) 190 else 92).dipToPx()
            item.layoutParams = cardParams
            holder.setGone(R.id.mediaList,!showMedia)
            bindMediaList(holder, mediaList)
            // 地区·年龄
            val locationText = if (AppConfig3.mSex == 0) AppUtil.subStringEnd(user.f,4)+"·"
            else AppUtil.subStringEnd(user.l,4)+"·"
            // The location comes from f when mSex is 0 and from l otherwise, shortened by
            // subStringEnd with 4. It is followed by "·" and then e, so location X gives "X·" plus
            // e.
            holder.setText(R.id.sexTv, locationText+user.e)

        }else if(isBannerStyle()){
            // Banner 样式
            //年龄
            holder.setText(R.id.sexTv,"${user.e}岁")
            // The "·" prefix makes the height read as a follow-on to the age text set just above.
            holder.setText(R.id.heightTv,"·${user.height}cm"  )
            holder.setGone(R.id.heightTv,user.height  <= 0)
            // 职业信息
            holder.setGone(R.id.jobTv, true)
            // 地区
            bindLocation(holder, user)
        }else if(isCompactStyle()){
            // 紧凑样式
            // 性别显示
            val sexView = holder.getViewOrNull<TextView>(R.id.sexTv)
            val sexImageResId = if (user.d == 1) R.mipmap.tccl_ic_icon_boy else R.mipmap.tccl_ic_icon_girl
            ViewIconHelper.setIconRes(sexView, sexImageResId)
            holder.setText(R.id.sexTv, user.e.toString())
            holder.setText(R.id.heightTv, "${user.height}cm")
            holder.setGone(R.id.heightTv,user.height  <= 0)
            // 职业信息
            holder.setText(R.id.jobTv, user.job)
            holder.setGone(R.id.jobTv, user.job.isEmptyOrNull())
            // 签名
            holder.setText(R.id.signTv, user.n)
            //认证
            holder.setGone(R.id.attestationTagIv,user.h != 1)
            // 地区
            bindLocation(holder, user)

        }else if(isWideStyle()){
            // 宽屏版
            holder.setText(R.id.sexTv,"${user.e}岁")
            holder.setText(R.id.signTv, user.n)
            holder.setText(R.id.heightTv,"${user.height}cm")
            // Wide and sign-media layouts hide the whole height and job containers, not just the
            // text views.
            holder.setGone(R.id.heightTvLayout,user.height  <= 0)
            // 职业信息
            holder.setText(R.id.jobTv, user.job)
            holder.setGone(R.id.jobTvLayout, user.job.isEmptyOrNull())
            // 地区
            bindLocation(holder, user)
            // On the recommend tab, signTv and the view with id group replace each other. A
            // non-empty n shows signTv and hides group, and an empty or null n does the reverse.
            if (this.mode == HomeTopIndexData.TAB_ID_RECOMMEND) {
                // mode 为 1 时只显示签名，不显示媒体列表
                holder.setGone(R.id.signTv, user.n.isNullOrEmpty())
                holder.setGone(R.id.group, !user.n.isNullOrEmpty())
            } else {
                //媒体列表 Adapter
                val mediaList =  buildMediaList(user)
                holder.setGone(R.id.mediaList, mediaList.isEmpty())
                bindMediaList(holder, mediaList)
            }
        }else if(isSignMediaStyle()){
            // 签名和媒体样式
            holder.setText(R.id.sexTv,user.e.toString()+"岁")
            holder.setText(R.id.signTv, user.n)
            holder.setText(R.id.heightTv,"${user.height}cm")
            holder.setGone(R.id.heightTvLayout,user.height  <= 0)
            // 职业信息
            holder.setText(R.id.jobTv, user.job)
            holder.setGone(R.id.jobTvLayout, user.job.isEmptyOrNull())

            //媒体列表 Adapter
            val mediaList =  buildMediaList(user)
            // The strip also needs MediaConfig.isFlag(). When the flag is off, the strip is hidden
            // and signTv stays visible even if media exist.
            val showMedia = mediaList.isNotEmpty()&& MediaConfig.isFlag()
            holder.setGone(R.id.mediaList,!showMedia)
            holder.setGone(R.id.signTv,showMedia)
            bindMediaList(holder, mediaList)

        } else{
            // 默认样式
            // 性别显示
            val sexView = holder.getViewOrNull<TextView>(R.id.sexTv)
            val sexImageResId = if (user.d == 1) R.mipmap.tccl_ic_icon_boy else R.mipmap.tccl_ic_icon_girl
            ViewIconHelper.setIconRes(sexView, sexImageResId)
            holder.setText(R.id.sexTv,"·"+ user.e)
            holder.setText(R.id.heightTv,"${user.height}cm"  )
            holder.setGone(R.id.heightTv,user.height  <= 0)
            // 职业信息
            holder.setText(R.id.jobTv, user.job)
            holder.setGone(R.id.jobTv, user.job.isEmptyOrNull())
            // 签名
            holder.setText(R.id.signTv, user.n)
            //媒体列表 Adapter
            val mediaList =  buildMediaList(user)
            val showMedia = mediaList.isNotEmpty()&& MediaConfig.isFlag()
            holder.setGone(R.id.mediaList,!showMedia)
            // In the default style, only TCCL and FJCL hide the signature when media show. Other
            // channels keep both.
            if(channelType == UI_TCCL || channelType == UI_FJCL){
                holder.setGone(R.id.signTv,showMedia)
            }
            bindMediaList(holder, mediaList)
        }




    }




    /** 绑定媒体列表 */
    private fun bindMediaList(holder: BaseViewHolder, list: List<HomeUserMediaBean>) {
        // An empty list leaves the RecyclerView untouched. Every caller hides mediaList in that
        // case.
        if (list.isNotEmpty()) {
            // A new adapter and a new layout manager are created each time a row with media is
            // bound.
            val mediaAdapter = MediaAdapter()
            holder.getViewOrNull<RecyclerView>(R.id.mediaList)?.apply {
                isNestedScrollingEnabled = false
                layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(this@MainItemAdapter.context)
                // 触摸事件交给整个条目处理
                setOnTouchListener { _, ev ->
                    holder.itemView.onTouchEvent(ev)
                }
                adapter = mediaAdapter
            }
            // At most three thumbnails show, although buildMediaList can return four. For example,
            // a video plus three images shows the video and the first two images.
            if (list.size > 3) mediaAdapter.setList(list.subList(0, 3))
            else mediaAdapter.setList(list)
        }
    }

    /** 媒体列表 Adapter */
    inner class MediaAdapter :
        BaseQuickAdapter<HomeUserMediaBean, BaseViewHolder>(R.layout.tccl_holder_item_home_user_media) {

        override fun convert(holder: BaseViewHolder, item: HomeUserMediaBean) {

            // Each thumbnail gets a corner radius of 4. The video marker shows only for type 3,
            // which buildMediaList gives to the video entry and to any t entry whose a equals 3.
            holder.getViewOrNull<ImageView>(R.id.avatarIv).loadWithCorners(item.path, 4f)
            holder.setGone(R.id.videoIv, item.type != 3)
            // 根据渠道调整宽高

            val layoutParams = holder.getView<FrameLayout>(R.id.mediaLayout).layoutParams as? RecyclerView.LayoutParams
            // Square sizes: 79dp for MY, YDD and LL, 28dp for AY, and 40dp for TCCL and FJCL.
            // Other channels keep the layout size. The params object is changed in place and not
            // assigned back.
            when (channelType) {
                UI_MY, UI_YDD, UI_LL, -> {
                    val size = 79.dipToPx()
                    layoutParams?.height = size
                    layoutParams?.width = size
                }
                UI_AY -> {
                    val size = 28.dipToPx()
                    layoutParams?.height = size
                    layoutParams?.width = size
                }
                UI_TCCL,UI_FJCL -> {
                    val size = 40.dipToPx()
                    layoutParams?.height = size
                    layoutParams?.width = size
                }
                else -> {}
            }

        }
    }

    /** 设置最后刷新位置 */
    fun setLastRefreshPosition(pos: Int) {
        // Moves the preload threshold used in bindUserItem. A lower value lets earlier multiples
        // of 10 fire again.
        lastRefreshPosition = pos
    }

    /** 设置数据 */
    fun setItems(items: List<MultiItemEntity>?) {
        // Edits the backing list directly, so nothing here tells the RecyclerView to redraw.
        // headItem always ends up at index 0, and a null list leaves only the head.
        data.clear()
        data.add(headItem)
        items?.let { data.addAll(it) }
    }

    /** 重新排列用户条目，头部保持在首位 */
    fun removeBannerHead() {
        // data must not be empty before this call, because removeAt(0) needs an element. The head
        // at index 0 is dropped and then put back first by setItems.
        val mutableList = mutableListOf<MultiItemEntity>()
        data.removeAt(0)
        mutableList.addAll(data)
        // Only type 1 rows are shuffled, and only among their own positions. Banner entries stay
        // at their indexes.
        setItems(partitionWith(mutableList) { it.itemType == 1 })
    }

    /** 设置预加载监听 */
    fun setPreloadListener(listener: PreloadListener) {
        // Replaces any earlier listener. bindUserItem calls it only while the network check
        // reports a connection.
        preloadListener = listener
    }

    /** 是否显示 Banner */
    fun setShowInsetBanner(show: Boolean) {
        // Takes effect on the next bind of the head or inset banner rows. This call alone does not
        // redraw them.
        showBanner = show
    }

    /**
     * Reads index 0, which setItems keeps as headItem, and rebinds it into the stored views.
     * Before any head bind those views are null, so nothing visible changes.
     */
    fun refreshTvWall() {
        val headData = data.getOrNull(0) as? MainItemHead
        tvWallContentLayout.toggleVisible(headData?.currentTvWallData != null)
        bindTvWallData(headData?.currentTvWallData)

    }

    private fun bindTvWallData(item: TvResInfoItem?) {
        // A null item leaves the previous texts and images in place. Only the visibility of tvWallContentLayout,
        // handled by the callers, hides them.
        if(item != null){
            // Sender and receiver names are shortened by subStringEnd with 6. The count gets an
            // "x" prefix, so 5 gives "x5".
            tvSender?.text = AppUtil.subStringEnd(item.s1,6)
            tvReceiver?.text = AppUtil.subStringEnd(item.s3,6)
            tvGiftContent?.text = item.s2
            tvGiftName?.text = item.s4
            ivGift.loadWithCorners(item.icon2, placeholder = R.mipmap.tccl_lib_iv_bg_gift)
            tvGiftNum.setTextSafely("x"+item.num)
            // Wide style loads the avatar through loadTransformed. Other styles use a corner
            // radius of 3.
            if(isWideStyle()){
                ivAvatar.loadTransformed(item.icon1)
            }else{
                ivAvatar.loadWithCorners(item.icon1, 3f)
            }
            // The countdown label shows only when showProgress is non-zero, and reads "15s" for
            // 15. Its text is set even while it is hidden.
            tvTime.toggleVisible(item.showProgress != 0)
            tvTime?.text = "${item.showProgress}s"
            // Each bind replaces the click action. A tap opens the reminder dialog on the top
            // activity at the view's y position on screen.
            flTime.setOnClick { view ->
                val location = IntArray(2)
                view?.getLocationOnScreen(location)
                val y = location[1]
                DialogUtil.showTvRemind(ActivityUtils.getTopActivity(), y)
            }
            // The looping animation is started again on every bind that has data.
            svgaImageView.playAssetLooping("home_fra_tv_wall_2.svga")
        }
    }

    // ---------------------- 公共工具函数 ----------------------

    /** 构建媒体列表 */
    private fun buildMediaList(user: OnlineUserInfo): MutableList<HomeUserMediaBean> {
        // Builds up to four entries in order: the video path as type 3, then t entries whose a is
        // 2 or more with a as the type, then s urls as type 2. The cap is checked before each add,
        // so the video is always kept. For example, a video, two qualifying t entries and three
        // urls give the video, both t entries and the first url.
        return mutableListOf<HomeUserMediaBean>().also { list ->
            // 视频
            if (user.v.isNotEmptyOrNull()) list += HomeUserMediaBean(3, AppUtil.getUrlPath(user.v))
            // 动态媒体
            user.t?.takeIf { it.isNotEmpty() }?.let { images ->
                images.forEach { img ->
                    val path = AppUtil.getUrlPath(img.b)
                    if (img.a >= 2 && list.size < 4) list += HomeUserMediaBean(img.a, path)
                }
            }
            // 图片
            user.s?.takeIf { it.isNotEmpty() }?.let { imageUrls ->
                imageUrls.forEach {
                    val path = AppUtil.getUrlPath(it)
                    if (list.size < 4) list += HomeUserMediaBean(2, path)
                }
            }
        }
    }

    /** 仅打乱满足条件的条目，其余条目位置不变 */
    private fun partitionWith(
        data: List<MultiItemEntity>,
        predicate: (MultiItemEntity) -> Boolean
    ): List<MultiItemEntity> {
        // Collects the matching items and shuffles them, then writes them back only into positions
        // that held a match, so other items keep their exact index. For example, [A1, B, A2, A3]
        // with A matching could become [A3, B, A1, A2]. The predicate runs twice per item, so it
        // must give the same answer both times.
        val matched = data.filter { predicate(it) }
        val reusable = matched.shuffled()
        val result = data.toMutableList()
        var idx = 0
        for (i in result.indices) {
            if (predicate(result[i])) result[i] = reusable[idx++]
        }
        return result
    }

    // ---------------------- 各样式绑定分支 ----------------------

    /** 地区标签 */
    private fun bindLocation(holder: BaseViewHolder, user: OnlineUserInfo) {
        // The location comes from f when mSex is 0 and from l otherwise, shortened by subStringEnd
        // with 4.
        val locationText: String = if (AppConfig3.mSex == 0) AppUtil.subStringEnd(user.f,4)
        else AppUtil.subStringEnd(user.l,4)
        when {
            locationText.isNotEmpty() -> {
                holder.setVisible(R.id.homeFraUserLocationParent, true)
                holder.setText(R.id.homeFraUserLocationContent, locationText)
                // In compact style, a 6dp start margin on sexTv separates it from the location
                // shown in front of it. The empty branch below sets the margin back to 0.
                if(isCompactStyle()){
                    holder.getViewOrNull<TextView>(R.id.sexTv)?.apply {
                        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            marginStart = 6.dipToPx()
                        }
                    }
                }
            }
            else -> {
                // When the location is empty, compact and wide styles remove the container from
                // the layout. Other styles only make it invisible, so it still takes up its space.
                if(isCompactStyle()){
                    holder.setGone(R.id.homeFraUserLocationParent,true)
                    holder.getViewOrNull<TextView>(R.id.sexTv)?.apply {
                        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            marginStart = 0
                        }
                    }
                }else if(isWideStyle()) {
                    holder.setGone(R.id.homeFraUserLocationParent,true)
                }else{
                    holder.setVisible(R.id.homeFraUserLocationParent, false)
                }
            }
        }
    }

}
