/*
 * Shows a medal detail page from one of two intent payloads stored under the same bundle key: a
 * serializable item that may hold sub-medals, or a parcelable medal type that holds level entries.
 * Each payload becomes a list of banner pages and a matching list of thumbnails. When a page is
 * selected, the index is stored in the progress adapter and showProgress runs; it re-reads the
 * payload from the intent and rebinds the title, description, progress text and action button for
 * that index. The button either screenshots the page and opens SendActivity with share text,
 * routes elsewhere, or sends an invite request.
 */
package zyxd.ycm.live.ui.medal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.filter.UserRemarkCache
import app.manager.LayoutManagers
import app.request.ApiRequests
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.setHeight
import app.ui.setInvisible
import app.ui.setTextSafely
import app.ui.toImageUrl
import app.ui.toggleInvisible
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.PageChangeAdapter
import app.util.SvgaUtils
import app.util.ViewIconHelper
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MedalInviteRequest
import com.jaltavel.baselibrary.bean.MedalLevelList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MedalBannerImage
import zyxd.ycm.live.data.MedalItemResponse
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.BusinessHelper

class MedalDetailsActivity : BaseSimpleActivity() {
    /**
     * Read in attachLayoutRes, before any view exists. It picks the layout, the dark status-bar
     * foreground, and the adapter's selection icon and line colors. It is false when extras are
     * missing.
     */
    private var isMedalType = false
    /**
     * Shared by the banner listener, the thumbnail strip and the button click handlers; its
     * currentPosition is the only record of which page is selected.
     */
    private val progressAdapter = MedalProgressAdapter()

    override fun attachLayoutRes(): Int {
        isMedalType = intent.extras?.getBoolean("key_medal_type", false) ?: false
        return if (isMedalType) R.layout.tccl_activity_medal_details_we else R.layout.tccl_activity_medal_details
    }

    override fun barForegroundColorIsBlack(): Boolean = isMedalType

    override fun initViews() {
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        setHeight(findViewById(R.id.stateBar))
        // Both binders read the same key, and each returns early when its cast gives null, so only
        // the binder matching the payload's type does anything.
        bindItemDetails(intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse)
        bindMedalType(intent.extras?.getParcelable("key_bundle_data") as? MedalTypeVOList)
    }

    override fun onDestroy() {
        super.onDestroy()
        SvgaUtils.clearCurrent()
    }

    private fun setupBanner(bannerImages: List<MedalBannerImage>, thumbUrls: List<String>?) {
        val adapter = BannerImageAdapter(bannerImages)
        val bannerView = findViewById<Banner<MedalBannerImage, BannerImageAdapter>>(R.id.medalBanner)
        bannerView.setBannerGalleryEffect(68, 20)
        bannerView.setAdapter(adapter)
        bannerView.addOnPageChangeListener(object : PageChangeAdapter() {
            override fun onPageSelected(position: Int) {
                progressAdapter.currentPosition = position
                // Redraws every row so both the old and the new selection update; the range is the
                // banner count, which matches the thumbnail count whenever thumbnails exist.
                progressAdapter.notifyItemRangeChanged(0, bannerImages.size)
                showProgress(position)
            }
        })

        // The strip appears only with two or more thumbnails. A payload without sub-entries leaves
        // thumbList empty, so the RecyclerView never gets an adapter.
        if (thumbUrls != null && thumbUrls.size > 1) {
            findViewById<RecyclerView>(R.id.progressListView).apply {
                itemAnimator = null
                layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(this@MedalDetailsActivity)
                this.adapter = progressAdapter
                progressAdapter.setOnItemClickListener { _, _, i ->
                    bannerView.setCurrentItem(i)
                }
                progressAdapter.setList(thumbUrls)
            }
        }
        // The key_position extra chooses the starting page and defaults to 0; a page change here
        // goes through the listener above and rebinds the text.
        bannerView.setCurrentItem(intent.getIntExtra("key_position", 0))
    }

    private fun bindItemDetails(data: MedalItemResponse?) {
        val tv = findViewById<TextView>(R.id.shareTv)
        data?.let {
            toggleInvisible(tv, !isOwnPage())
            setTextSafely(findViewById<TextView>(R.id.contentTitleTv), it.name)
            setTextSafely(findViewById<TextView>(R.id.medalDescTv), it.desc)
            // An empty lightenTime drops the time prefix, so a ratio of 12 with no time shows only
            // the ownership part starting with 12.
            setTextSafely(findViewById<TextView>(R.id.lightenStatusTv), "${if (!isEmptyOrNull(it.lightenTime)) "${it.lightenTime}点亮 | " else ""}${it.ownershipRatio}%的人拥有该勋章")

            val bannerList = ArrayList<MedalBannerImage>()
            val thumbList = ArrayList<String>()
            // Without sub-medals, the item itself becomes the single banner page and no thumbnails
            // are collected; status 1 marks the image as lit.
            if (it.subUserMedalList.isNullOrEmpty()) {
                bannerList.add(MedalBannerImage(it.img.toImageUrl().orEmpty(), it.status == 1))
            } else {
                it.subUserMedalList.forEach { item ->
                    bannerList.add(MedalBannerImage(item.img.toImageUrl().orEmpty(), item.status == 1))
                    thumbList.add(item.thumbImg.toImageUrl().orEmpty())
                }
            }
            bindMedalActionButton(it)
            // Binds index 0 before the banner exists, so the text is filled even if no page
            // callback fires.
            showProgress(0)
            setupBanner(bannerList, thumbList)
        }
    }

    private fun bindMedalType(data: MedalTypeVOList?) {
        data?.let {
            setTextSafely(findViewById<TextView>(R.id.contentTitleTv), it.medalTypeName)
            val bannerList = ArrayList<MedalBannerImage>()
            val thumbList = ArrayList<String>()
            if (it.medalLevelList.isNullOrEmpty()) {
                bannerList.add(MedalBannerImage(it.medalTypeIcon.toImageUrl().orEmpty(), it.status == 1))
            } else {
                it.medalLevelList?.forEach { item ->
                    bannerList.add(MedalBannerImage(item.icon.toImageUrl().orEmpty(), item.status == 1))
                    thumbList.add(item.reduceIcon.toImageUrl().orEmpty())
                }
            }
            showProgress(0)
            setupBanner(bannerList, thumbList)
            // currentPosition is still 0 here unless setting the start page in setupBanner already
            // moved it.
            bindMedalLevelButton(it.medalLevelList?.getOrNull(progressAdapter.currentPosition))
        }
    }

    private fun bindMedalLevelButton(data: MedalLevelList?) {
        if (data == null) return
        val tv = findViewById<TextView>(R.id.shareTv)
        // Status 1 gets the share label and any other status gets the invite label. The click
        // handler branches on the same captured level.
        if (data.status == 1) setTextSafely(tv, "炫耀一下") else setTextSafely(tv, "邀请点亮")
        tv?.setOnClickListener {
            if (data.status == 1) {
                val userName = intent.getStringExtra("key_user_name")
                shareContent(BusinessHelper.getMedalShareContentChat(data.medalName, userName))
            } else if (CommonUtils.isSwipeAllowed(1000)) {
                sendInviteRequest()
            }
        }
    }

    private fun bindMedalActionButton(data: MedalItemResponse?) {
        if (data == null) return
        val tv = findViewById<TextView>(R.id.shareTv)
        toggleInvisible(tv, !isOwnPage())
        if (data.status == 1) {
            setTextSafely(tv, "炫耀一下")
        } else {
            setTextSafely(tv, "去点亮")
            // For an unlit medal, a negative jumpPage hides the button entirely.
            if (data.jumpPage < 0) setInvisible(tv)
        }
        tv?.setOnClickListener {
            // When sub-medals exist, the click acts on the sub-medal at currentPosition rather
            // than on the data passed in; an index out of range ends the click silently.
            val bean = if (data.subUserMedalList.isNullOrEmpty()) data else data.subUserMedalList.getOrNull(progressAdapter.currentPosition) ?: return@setOnClickListener
            val status = bean.status
            val url = bean.url
            val name = bean.name
            val type = bean.jumpPage
            val ratio = bean.ownershipRatio
            if (status == 1) {
                shareContent(BusinessHelper.getMedalShareContent(name, ratio))
            } else {
                // Routes with the bean's jumpPage and url, then closes this page.
                ActionRouter.dispatchSimpleAction(type, url)
                finish()
            }
        }
    }

    private fun sendInviteRequest() {
        // Falls back to user id 0 when the extra is absent; medal type and level below also fall
        // back to 0.
        val userId = intent.getLongExtra("key_user_id", 0)
        val medalTypeVO = intent.extras?.getParcelable("key_bundle_data") as? MedalTypeVOList
        val medalType = medalTypeVO?.medalType ?: 0
        // The level comes from the page currently selected in the banner.
        val medalData = medalTypeVO?.medalLevelList?.getOrNull(progressAdapter.currentPosition)
        val medalLevel = medalData?.level ?: 0
        addDisposable(ApiRequests.inviteIntimacyMedal(MedalInviteRequest(userId, CacheData.mUserId, medalType, medalLevel)) {
            ChatViewHelper.finishStaleActivities()
        })
    }

    private fun isOwnPage(): Boolean {
        val userId = intent.getLongExtra("key_user_id", 0)
        return UserRemarkCache.isCurrentUser(userId)
    }

    private fun showProgress(index: Int) {
        val tv = findViewById<TextView>(R.id.medalProgressTv)
        // The progress line is shown only when the page belongs to the current user.
        toggleVisible(tv, isOwnPage())

        val medalItem = intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse
        val typeVO = intent.extras?.getParcelable("key_bundle_data") as? MedalTypeVOList

        // The sub-medal at index takes precedence. Without one, for example an item with no
        // sub-list at index 0, the parent item's own progress and ratio are shown instead.
        val itemData = medalItem?.subUserMedalList?.getOrNull(index)
        if (itemData != null) {
            bindMedalActionButton(itemData)
            setTextSafely(findViewById<TextView>(R.id.contentTitleTv), itemData.name)
            setTextSafely(findViewById<TextView>(R.id.medalDescTv), itemData.desc)
            setTextSafely(tv, "完成进度（${itemData.currentSchedule}/${itemData.totalSchedule}）")
            setTextSafely(findViewById<TextView>(R.id.lightenStatusTv), "${if (!isEmptyOrNull(itemData.lightenTime)) "${itemData.lightenTime}点亮 | " else ""}${itemData.ownershipRatio}%的人拥有该勋章")
        } else if (medalItem != null) {
            setTextSafely(tv, "完成进度（${medalItem.currentSchedule}/${medalItem.totalSchedule}）")
            setTextSafely(findViewById<TextView>(R.id.lightenStatusTv), "${if (!isEmptyOrNull(medalItem.lightenTime)) "${medalItem.lightenTime}点亮 | " else ""}${medalItem.ownershipRatio}%的人拥有该勋章")
        }

        // For a medal-type payload, the progress line shows the level's achievement value instead,
        // and the status line shows its speed text.
        val medalData = typeVO?.medalLevelList?.getOrNull(index)
        if (medalData != null) {
            bindMedalLevelButton(medalData)
            setTextSafely(findViewById<TextView>(R.id.contentTitleTv), medalData.medalName)
            setTextSafely(findViewById<TextView>(R.id.medalDescTv), medalData.desc)
            setTextSafely(tv, "成就值+${medalData.achieveAdd}")
            setTextSafely(findViewById<TextView>(R.id.lightenStatusTv), medalData.speed)
        } else if (typeVO != null) {
            setTextSafely(findViewById<TextView>(R.id.lightenStatusTv), typeVO.speed)
        }
    }

    private fun shareContent(content: String) {
        // Nothing happens if the screenshot is null or saving it reports failure; otherwise the
        // saved path and share text go to SendActivity.
        val bitmap = BusinessHelper.shotView(ViewIconHelper.getContentView(this))
        if (bitmap != null) {
            BusinessHelper.saveBitmap(bitmap) { path, result ->
                if (result) {
                    val bundle = Bundle().apply {
                        putString("key_content", content)
                        putString("key_image", path)
                    }
                    ActivityUtils.startActivity(bundle, SendActivity::class.java)
                }
            }
        }
    }

    inner class MedalProgressAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_medal_progress) {
        var currentPosition = 0
        override fun convert(holder: BaseViewHolder, item: String) {
            // Selection and last-row checks use the holder's absolute position, compared against
            // currentPosition and the list size.
            val position = holder.absoluteAdapterPosition
            val isSelected = position == currentPosition
            // The last row hides its right connector line, so only gaps between thumbnails get
            // one.
            val lastPosition = position == data.size - 1

            holder.setGone(R.id.medalSelectIv, !isSelected)
            holder.setGone(R.id.rightLine, lastPosition)
            loadWithCorners(holder.getView<ImageView>(R.id.iconIv), item)

            val selectRes = if (isMedalType) R.mipmap.tccl_app_ic_medal_select2 else R.mipmap.tccl_app_ic_medal_select
            // The connector is a gradient from transparent to an accent color; the accent depends
            // on the layout variant.
            val selectedColor = if (isMedalType) intArrayOf(getColor(R.color.transparent), getColor(R.color.color_FFA94D))
            else intArrayOf(getColor(R.color.transparent), getColor(R.color.color_7D7D7D))
            holder.getView<RoundTextView>(R.id.rightLine).delegate.setCornersBackgroundGradients(selectedColor)
            holder.setImageResource(R.id.medalSelectIv, selectRes)
        }
    }
}
