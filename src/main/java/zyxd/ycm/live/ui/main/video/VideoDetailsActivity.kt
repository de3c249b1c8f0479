/*
 * Shows a vertically paged feed of short videos, one full-screen item at a time, and plays
 * whichever item is fully visible once scrolling stops. The list starts from VideoRepository's
 * cached list and then pages through ApiRequests.requestVideoList, whose results come back through
 * onListLoaded and onFail. When a user id is passed in, paging is switched off and the list is
 * replaced by that user's single preview video. Taps on an item's buttons open the profile, open a
 * chat, like the video, follow the user or start a call. Follow changes are shared with other
 * screens through EventBus LikeEvent messages.
 */
package zyxd.ycm.live.ui.main.video

import app.chat.VideoCallHelper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.util.MmkvStore
import app.util.StatusBarUtils
import app.util.LikeSender
import app.util.AppLog
import app.util.CommonUtils
import app.util.ViewIconHelper
import app.util.ToastUtils2
import app.util.AppConfig3 as UserSession
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.video.ScrollStateTracker
import app.video.PreferenceVideoAdapter
import app.video.VideoRepository
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.initRefreshLayout
import app.ui.scheduleDelayed
import app.callback.VideoListCallback as ChatHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import app.manager.LayoutManagers.createVerticalLinearLayoutManager as createLinearLayoutManager
import app.chat.helper.ChatViewHelper

class VideoDetailsActivity : BaseSimpleActivity(), ChatHost,
    ScrollStateTracker.ScrollListener {

    /**
     * Gets raw RecyclerView scroll states from the scroll listener below and reports back through
     * this activity's ScrollListener callbacks; only onScrollStopped acts on them.
     */
    private val presenter = ScrollStateTracker(this)

    /**
     * Owns the list data and the single video player; playingPosition, pause, resume and release
     * all go through it.
     */
    private val adapter = PreferenceVideoAdapter()

    /**
     * Page most recently requested; it is raised before a load-more request and lowered again when
     * that page fails or comes back empty.
     */
    private var currentPage = 1
    /**
     * First page for this screen, taken from the launching intent; currentPage == startPage is how
     * the code tells a refresh from a load-more.
     */
    private var startPage = 1
    /**
     * Item to scroll to after each list replacement; a refresh resets it to 0 so the feed goes
     * back to the top.
     */
    private var initialPosition = 0
    /**
     * Time of the last first-page network request; starting at 0 makes the first refresh always
     * fetch.
     */
    private var lastLoadTime = 0L
    /**
     * Values of 0 or less mean no single-user preview is wanted.
     */
    private var userId = 0L

    /**
     * Playback follows the activity lifecycle, resuming here and pausing in onPause.
     */
    override fun onResume() {
        super.onResume()
        adapter.resumeVideo()
    }

    override fun onPause() {
        super.onPause()
        adapter.pauseVideo()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_video_preference_details
    }

    override fun initViews() {

        StatusBarUtils.setStatusBarPadding(findViewById(R.id.stateBar))

        // Missing extras fall back to page 1, position 0 and user 0, which leaves the normal paged
        // feed.
        startPage = intent.getIntExtra("key_page", 1)
        initialPosition = intent.getIntExtra("key_position", 0)
        userId = intent.getLongExtra("key_user_id", 0)
        currentPage = startPage

        initRefreshLayout(::onRefreshData, ::onLoadMoreData)

        // Pull-to-refresh is turned off, so only load-more is offered to the user.
        refreshLayout?.setEnableRefresh(false)

        refreshLayout?.setRefreshHeader(ClassicsHeader(this))
        findViewById<View>(R.id.backIv).setOnClickListener { onBackClick(it) }

        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)


        // Snaps each fling to exactly one item, so findFirstCompletelyVisibleItemPosition in
        // playVideo finds a single fully shown item.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(mRecyclerView)


        with(mRecyclerView) {

            layoutManager = createLinearLayoutManager(context)

            adapter = this@VideoDetailsActivity.adapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Forwarded so the tracker can detect when scrolling stops and trigger
                    // playback.
                    presenter.onScrollStateChanged(recyclerView, newState)
                }
            })

            // Only these child ids produce item child clicks; each one is handled in
            // onItemChildClick.
            this@VideoDetailsActivity.adapter.addChildClickViewIds(
                R.id.avatarIv,
                R.id.favourTv,
                R.id.chatTv,
                R.id.likeTv,
                R.id.callLayout
            )

            this@VideoDetailsActivity.adapter.setOnItemChildClickListener { _, view, position ->
                onItemChildClick(view, position)
            }

        }

        findViewById<View>(R.id.soundIv).setOnClickListener { onSoundClick(it) }

        // Shows the cached list right away; setVideoList scrolls to initialPosition and starts
        // playback.
        setVideoList(VideoRepository.getVideoList())

        updateSoundIcon()

        // Runs last, so a user preview replaces the cached list once it arrives.
        loadUserVideo()

    }

    override val refreshLayout: SmartRefreshLayout?
        get() = findViewById(R.id.smart_refresh)

    /**
     * A refresh restarts at the intent's start page and scrolls to the top instead of the original
     * position.
     */
    private fun onRefreshData(it: RefreshLayout) {
        currentPage = startPage
        initialPosition = 0
        loadData()
    }

    /**
     * Advances the page first; onListLoaded or onFail rolls it back if the page gives nothing.
     */
    private fun onLoadMoreData(it: RefreshLayout) {
        currentPage++
        loadData()
    }

    /**
     * A first-page load either asks the server or reuses the current list, depending on the
     * 180-second window. For example, a refresh 100 s after the last fetch only shuffles the
     * loaded items, while one at 200 s requests the page again. Later pages always go to the
     * server.
     */
    private fun loadData() {
        if (currentPage == startPage) {
            // the first page is fetched again only after 180 seconds, otherwise the cached list is shuffled
            if ((System.currentTimeMillis() - lastLoadTime) / 1000 > 180L) {
                lastLoadTime = System.currentTimeMillis()
                addDisposable(ApiRequests.requestVideoList(currentPage, this))
            } else {
                // Shuffles in place, then re-applies the same list so playback restarts from the
                // new first item.
                adapter.data.shuffle()
                finishRefresh()
                setVideoList(adapter.data)
            }
        } else {
            addDisposable(ApiRequests.requestVideoList(currentPage, this))
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The adapter flips the stored sound flag, and the icon is then re-read from storage so it
     * matches.
     */
    private fun onSoundClick(view: View) {
        adapter.toggleSound()
        updateSoundIcon()
    }

    /**
     * A stored value of true shows the music icon, and playVideo then plays unmuted; false shows
     * the music-off icon and plays muted.
     */
    private fun updateSoundIcon() {
        val isMute = MmkvStore.getBoolean("key_preference_video_sound")
        findViewById<ImageButton>(R.id.soundIv)?.apply {
            setImageResource(
                if (isMute) R.mipmap.tccl_app_ic_music else R.mipmap.tccl_app_ic_music_off
            )
        }
    }

    override fun onListLoaded(list: MutableList<VideoPreferenceBean>) {

        // Called before any page rollback, so finishRefresh still sees the page that was loading
        // and stops the matching indicator.
        finishRefresh()

        if (currentPage == startPage) {
            setVideoList(list)
        } else {
            adapter.addData(list)
            // An empty page means nothing more was found; stepping back lets the next load-more
            // request the same page again. For example, if page 3 is empty, currentPage returns to
            // 2 and the next request asks for 3 again.
            if (list.isEmpty()) {
                currentPage--
            }
        }

    }

    /**
     * Same order as onListLoaded: stop the indicator first, then undo the page advance, but never
     * go below the start page.
     */
    override fun onFail(msg: String?) {
        finishRefresh()
        if (currentPage > startPage) currentPage--
    }

    /**
     * Stops the refresh header on the start page and the load-more footer on any later page.
     */
    private fun finishRefresh() {
        refreshLayout?.run {
            if (currentPage == startPage) {
                this?.finishRefresh()
            } else {
                this?.finishLoadMore()
            }
        }
    }

    private fun setVideoList(list: MutableList<VideoPreferenceBean>) {
        // Releases the current player before the list changes, so no player stays attached to a
        // recycled view.
        adapter.releaseVideo()
        adapter.setList(list)
        findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(initialPosition)
        // The delay lets the RecyclerView lay out after the scroll, so playVideo can find the item
        // view.
        scheduleDelayed(150L) { playVideo() }
    }

    private fun loadUserVideo() {

        if (userId <= 0) return

        // Paging is switched off before the request, so the single preview is never followed by
        // feed pages.
        refreshLayout?.setEnableLoadMore(false)

        ApiRequests.requestVideoPreview(userId, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, requestCode: Int, pageCount: Int) {
                super.onSuccess(data, msg, requestCode, pageCount)
                val videoBean = data as? VideoPreferenceBean
                if (videoBean != null) {
                    // Replaces the whole list with a one-item list; a null or wrongly typed result
                    // leaves the current list as it is.
                    setVideoList(mutableListOf(videoBean))
                }
            }
        })

    }

    /**
     * Likes a video and then animates the item in place.
     */
    private fun favourVideo(video: VideoPreferenceBean, position: Int) {

        // Views are looked up when the tap happens; if the item is off screen they are null, and
        // the later updates are skipped.
        val item = findItemView(position)
        val likeSvga = item?.findViewById<SVGAImageView>(R.id.like_svg)
        val favourTv = item?.findViewById<TextView>(R.id.favourTv)

        LikeSender.instance.sendLike(
            UserSession.mUserId,
            video.userId,
            5,
            video.videoId.toString(),
            object : RequestBack() {
                override fun onFail(error: String?, errno: Int, reason: Int) {
                    super.onFail(error, errno, reason)
                }

                override fun onSuccess(data: Any?, msg: String?, errno: Int, reason: Int) {
                    super.onSuccess(data, msg, errno, reason)
                    ToastUtils2.showMessage("点赞成功")
                    // Only touches views while the activity is alive, because the callback can
                    // arrive after it has closed.
                    if (!this@VideoDetailsActivity.isDestroyed && !this@VideoDetailsActivity.isFinishing) {

                        video.updateFavor()

                        favourTv?.isSelected = !video.canLike
                        // A count of zero shows the label text instead of the number.
                        favourTv?.text = if (video.like == 0) "点赞" else video.like.toString()

                        likeSvga?.visibility = View.VISIBLE
                        CommonUtils.loadSvgaFromAssets(likeSvga, "shipinxiu.svga")
                    }
                }
            })
    }

    private fun findItemView(position: Int): View? {
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        val layoutManager = mRecyclerView.layoutManager as? LinearLayoutManager
        return layoutManager?.findViewByPosition(position)
    }

    /**
     * Runs on the main thread because it changes item views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        adapter.data.forEachIndexed { index, videoPreferenceBean ->
            if (videoPreferenceBean.userId == event.userId) {
                videoPreferenceBean.setFollowStatus(event.like)
                updateLikeIcon(index, videoPreferenceBean.isLike)
                // Returns from the whole handler, so only the first item from that user is
                // updated; any later videos by the same user keep their old icon.
                return
            }
        }
    }

    /**
     * Sends the current isLike value and flips it only after success, so a failed request leaves
     * the state unchanged.
     */
    private fun likeUser(bean: VideoPreferenceBean, position: Int) {
        BusinessHelper.userLike(
            this,
            bean.isLike,
            bean.userId,
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, errno: Int, reason: Int) {
                    bean.updateStatus()
                    updateLikeIcon(position, bean.isLike)
                    // Posts 1 for followed and 0 for not followed, the values that
                    // onLikeEventChange passes to setFollowStatus.
                    EventBus.getDefault().post(LikeEvent(if (bean.isLike) 1 else 0, bean.userId))
                }
            })
    }

    /**
     * The icon only changes when the item is currently laid out; items off screen get the new
     * state when they are bound again.
     */
    private fun updateLikeIcon(position: Int, isLike: Boolean) {
        val item = findItemView(position)
        val likeTv = item?.findViewById<TextView>(R.id.likeTv)
        val resId = if (isLike) R.mipmap.tccl_app_ic_video_liked else R.mipmap.tccl_app_ic_video_like
        ViewIconHelper.setDrawable(likeTv, resId, 1)
    }

    /**
     * The call only starts when CommonUtils.isSaveAllowed(2000) returns true.
     */
    private fun callUser(userId: Long) {
        if (CommonUtils.isSaveAllowed(2000)) {
            VideoCallHelper().startSameSexVideoCall(this, userId)
        }
    }

    /**
     * Resolves the tapped item by adapter position. When the user's sex value is 0, profile, chat,
     * video like and follow are all refused with a toast; calling is not affected by it.
     */
    private fun onItemChildClick(
        view: View,
        position: Int
    ) {

        val item = adapter.getItem(position)

        when (view.id) {
            R.id.avatarIv -> {
                // 进入个人主页
                if (UserSession.mSex == 0) {
                    ToastUtils2.showMessage("暂不支持查看同性")
                    return
                }
                MFGT.gotoUserInfoActivity(this, item.userId)
            }
            R.id.chatTv -> {
                if (UserSession.mSex == 0) {
                    ToastUtils2.showMessage("暂不支持私信同性")
                    return
                }
                ChatViewHelper.openSingleChat(item.userId, item.icon)
            }
            R.id.favourTv -> {
                if (UserSession.mSex == 0) {
                    ToastUtils2.showMessage("暂不支持点赞同性")
                    return
                }
                // Taps are passed on only when CommonUtils.isTapAllowed(1000) allows them; follow
                // taps below use the same check.
                if (CommonUtils.isTapAllowed(1000)) {
                    favourVideo(item, position)
                }
            }
            R.id.likeTv -> {
                if (UserSession.mSex == 0) {
                    ToastUtils2.showMessage("暂不支持喜欢同性")
                    return
                }
                if (CommonUtils.isTapAllowed(1000)) {
                    likeUser(item, position)
                }
            }
            R.id.callLayout -> {
                callUser(item.userId)
            }
        }
    }

    override fun onScrollStarted(recyclerView: RecyclerView, position: Int) {

    }

    /**
     * The only scroll event that acts; it plays whichever item settled fully into view.
     */
    override fun onScrollStopped(recyclerView: RecyclerView, position: Int) {
        playVideo()
    }

    override fun onScrollDragging(recyclerView: RecyclerView, position: Int) {

    }

    /**
     * Finds the first fully visible item and hands its video container and play icon to the
     * adapter. Nothing happens when that position is already playing. When no item is fully
     * visible, the position is -1, no view is found and nothing plays.
     */
    private fun playVideo() {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.apply {
            val layoutManager = layoutManager as LinearLayoutManager

            val position = layoutManager.findFirstCompletelyVisibleItemPosition()

            if (this@VideoDetailsActivity.adapter.playingPosition == position) {
                return
            }

            AppLog.logError("=======>playVideo:$position")

            val item = layoutManager.findViewByPosition(position)

            if (item != null) {
                // Reads the same stored flag as updateSoundIcon, so playback matches the icon
                // shown.
                val isMute = MmkvStore.getBoolean("key_preference_video_sound")
                this@VideoDetailsActivity.adapter.playVideo(
                    item.findViewById<FrameLayout>(R.id.videoLayout),
                    item.findViewById<ImageView>(R.id.playIv),
                    position,
                    mute = !isMute
                )
            }

        }
    }

    /**
     * Frees the player last, after the activity has torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.releaseVideo()
    }

}
