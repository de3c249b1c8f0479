/*
 * Shows a swipeable stack of video cards loaded page by page from a server request, and plays the
 * top card's video, muted, inside that card. A loaded page is added to videoList and to the shared
 * VideoRepository.videoDataList. The first page also schedules playback. When a card is swiped,
 * playback stops, currentBean moves to index 0, and more cards are fetched once five or fewer
 * remain. onTopCardChanged saves the new card's container and play icon, then schedules playback
 * again. Playback starts 500 ms later, and only if the fragment is still visible and resumed;
 * pause and visibility hooks pause the video, and onDestroyView releases the player.
 */
package zyxd.ycm.live.ui.main.video

import app.chat.VideoCallHelper
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.util.AppConfig
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.StatusBarUtils
import app.util.VideoPlayerHelper
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout
import app.video.VideoRepository
import app.video.VideoStackAdapter
import app.request.ApiRequests
import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2
import app.ui.dipToPx
import app.ui.setGone
import app.ui.setRoundCornerOutline
import app.ui.setVisible
import app.ui.showToast
import app.callback.VideoPreCallback as ChatHost
import org.greenrobot.eventbus.Subscribe
import app.dynamic.event.HomeMenuClickEvent
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.synthetic.main.tccl_fragment_video_detail.*
import zyxd.ycm.live.utils.ScreenUtil
import zyxd.ycm.live.utils.showToast

class VideoDetailsFragment : BaseSimpleFragment() {
    companion object {
        fun create(): Fragment {
            return VideoDetailsFragment()
        }
    }
    private var adapter: VideoStackAdapter? = null
    private var videoView: FixedTextureVideoView? = null
    private var videoContainer: FrameLayout? = null
    private var playIcon: ImageView? = null
    private var playing = false
    /**
     * The delayed playback task, kept so stopAutoPlay can remove it from the handler before it
     * runs.
     */
    private var pendingPlay: Runnable? = null
    private var currentBean: VideoPreferenceBean? = null
    /**
     * Set in initViews from the adapter's card size; used to give the video view a fixed size and
     * rounded outline.
     */
    private var cardWidth = 0
    private var cardHeight = 0

    /**
     * loading blocks onSwiped from starting a second request while this one is running; it is
     * cleared whether the request succeeds or fails.
     */
    private fun loadVideoList() {
        loading = true
        addDisposable(ApiRequests.requestVideoPre(page, object : ChatHost {
            override fun onSuccess(list: MutableList<VideoPreferenceBean>) {
                loading = false
                handleVideoList(list)
            }

            override fun onFail(str: String?) {
                loading = false
                mPlaceholderView?.showError()
            }
        }))
    }

    /**
     * A non-empty page is appended and page moves forward. On the first page the repository is
     * cleared before the append, so it starts in step with videoList. Example: a first page of 10
     * gives 10 items in both lists and page 1→2. An empty page only shows the empty view if it is
     * the first page; otherwise it just sets hasMore to false.
     */
    private fun handleVideoList(list: MutableList<VideoPreferenceBean>?) {
        if (!list.isNullOrEmpty()) {
            mPlaceholderView?.hideAllViews()
            videoList.addAll(list)
            adapter?.notifyDataSetChanged()
            if (page == firstPage) {
                currentBean = videoList.getOrNull(0)
                VideoRepository.videoDataList.clear()
                scheduleAutoPlay()
            }
            VideoRepository.videoDataList.addAll(list)
            page++
            hasMore = true
        } else {
            if (page == firstPage) mPlaceholderView?.showEmpty()
            hasMore = false
        }
    }

    /**
     * The adapter is built on this same list, so appends show up after notifyDataSetChanged.
     */
    private var videoList = ArrayList<VideoPreferenceBean>()
    private var firstPage = 1
    /**
     * The next page to request; after a success it is one past the last loaded page, which is why
     * openDetailActivity sends page - 1.
     */
    private var page = firstPage
    private var hasMore = true
    private var loading = false
    private var playingPosition = -1

    private val playerManager = VideoPlayerHelper()

    /**
     * Main looper, so the delayed task can touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Calling stopAutoPlay first releases the player and cancels any earlier task, so at most one
     * task is pending.
     */
    private fun scheduleAutoPlay() {
        if (videoList.isEmpty() || !userVisibleHint) {
            if (videoList.isEmpty()) {
                mPlaceholderView?.showEmpty()
            }
            return
        }
        stopAutoPlay()
        pendingPlay = Runnable {
            playCurrent()
        }
        handler.postDelayed(pendingPlay!!, 500)
    }

    /**
     * Plays index 0 only when its path still matches currentBean, so a task scheduled before a
     * swipe does not play the wrong card.
     */
    private fun playCurrent() {
        val data = videoList.getOrNull(0)
        playingPosition = 0

        // 卡片视图未就绪或无数据
        if (videoContainer == null || playIcon == null || data == null) {
            return
        }

        // 不是当前卡片
        if (!TextUtils.equals(data.path, currentBean?.path)) {
            return
        }
        // The video view is reused. An existing one is taken off its old card by clearing that
        // parent's children, because addView throws if the view still has a parent.
        if (videoView == null) {
            val newView = FixedTextureVideoView(context)
            videoView = newView
            setRoundCornerOutline(newView, 20f, cardWidth, cardHeight)
            videoView?.setFixedSize(cardWidth, cardHeight)
        } else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }

        // The prepare listener checks visibility, resumed state and AppConfig.playBlockState
        // again, since the fragment may have been paused or hidden by the time it fires.
        playerManager.playResolved(
            context = context,
            fixedTextureVideoView = videoView,
            url = data.path,
            proxyPlay = true,
            isLooping = false,
            isMuted = true,
            fixedWidth = cardWidth,
            fixedHeight = cardHeight,
            prepareListener = { _, play ->
                if (userVisibleHint && isResumed && AppConfig.playBlockState == 0) {
                    play()
                }
            },
        ) {}

        videoContainer?.addView(
            videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        )

        playing = true
    }

    /**
     * Releases the player rather than pausing it, and cancels any pending task; playCurrent then
     * sets up playback again.
     */
    private fun stopAutoPlay() {
        playIcon?.setGone()
        playingPosition = -1
        playerManager.release(videoView)
        pendingPlay?.let(handler::removeCallbacks)
        pendingPlay = null
    }

    /**
     * The call goes ahead only when CommonUtils.isSaveAllowed(2000) returns true.
     */
    private fun dialUser(userId: Long) {
        if (CommonUtils.isSaveAllowed(2000)) {
            VideoCallHelper().startSameSexVideoCall(activity, userId)
        }
    }

    /**
     * The detail screen gets the last loaded page and the repository index; a toast is shown when
     * there is no network.
     */
    private fun openDetailActivity(position: Int) {
        if (NetworkChecker.helper.isNetworkUp(context)) {
            val bundle = Bundle()
            bundle.putInt("key_page", page - 1)
            bundle.putInt("key_position", position)
            activity?.let {
                it.startActivity(Intent(it, VideoDetailsActivity::class.java).putExtras(bundle))
            }
        } else {
            showToast("网络异常，请检查网络配置")
        }
    }

    /**
     * Pauses without releasing and shows the play icon.
     */
    fun pausePlayback() {
        playIcon?.setVisible()
        videoView?.pause()
        playing = false
    }

    /**
     * Card width is screen width minus 34 dp; height subtracts 147 dp, the status bar and the
     * navigation bar. The video is 2 dp shorter than the card. Example: a 1080 px screen at
     * density 3 gives 1080 - 102 = 978 px.
     */
    override fun initViews(view: View) {
        adapter = activity?.let {
            VideoStackAdapter(it, videoList).apply {
                spacing = ScreenUtils2.getScreenWidth() - dipToPx(34)
                itemHeight = ScreenUtils2.getScreenHeight() - dipToPx(147) - StatusBarUtils.getStatusBarHeight() - ScreenUtil.getNavigationBarHeight(it)
                cardWidth = spacing
                cardHeight = itemHeight - dipToPx(2)
            }
        }

        adapter?.setClickListener(object : VideoStackAdapter.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int) {
                // The detail index is looked up in the repository list, and falls back to 0 when
                // the bean is not found.
                val videoBean = adapter?.items?.getOrNull(position) as? VideoPreferenceBean
                videoBean?.let { bean ->
                    when (view.id) {
                        R.id.callLayout -> dialUser(bean.userId)
                        R.id.videoLayout -> openDetailActivity(
                            (VideoRepository.videoDataList.indexOf(bean)
                                .takeIf { it >= 0 } ?: 0))
                    }
                }
            }
        })

        videoStackLayout.setAdapter(adapter)
        videoStackLayout.setOnSwipeListener(
            object : StackLayout.OnSwipeListener {
                override fun onSwiped(view: View?, position: Int, flag: Boolean, remaining: Int) {
                    stopAutoPlay()
                    currentBean = videoList.getOrNull(0)
                    // Fetches more cards when five or fewer remain, unless a request is running or
                    // the last page came back empty.
                    if (remaining <= 5 && hasMore && !loading) {
                        loadVideoList()
                    }
                    // The stack is used up and no pages are left.
                    if (remaining <= 0 && !hasMore) {
                        mPlaceholderView?.showEmpty(emptyStringContent = "暂无更多视频")
                    }
                }

                // Saves the new top card's views, which playCurrent needs before it can play.
                override fun onTopCardChanged(view: View?) {
                    view?.apply {
                        videoContainer = findViewById(R.id.videoLayout)
                        playIcon = findViewById(R.id.playIv)
                    }
                    scheduleAutoPlay()
                }
            })

        loadVideoList()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_video_detail
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        // Tab 0 resumes playback; any other tab pauses it.
        if (event.position == 0) {
            if (userVisibleHint) scheduleAutoPlay()
        } else pausePlayback()
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) scheduleAutoPlay()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Playback is scheduled only when the fragment is both visible and resumed; any other
        // change pauses it.
        if (isVisibleToUser && isResumed) {
            scheduleAutoPlay()
        } else {
            pausePlayback()
        }
    }

    override fun onDestroyView() {
        // Releases the player and cancels the pending task before the views are torn down.
        stopAutoPlay()
        super.onDestroyView()
    }
}
