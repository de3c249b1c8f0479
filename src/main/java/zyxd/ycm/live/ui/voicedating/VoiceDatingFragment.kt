/*
 * Shows a vertically paged list of voice posts, either the user's own (owner mode) or other
 * users', and auto-plays the audio of whichever item the list has snapped to. Lists are requested
 * through ApiRequests 20 items per page; updateList then sets the placeholder and, one second
 * later, clears isLoading, resets alphas and may start playback. The scroll listener turns the
 * snapped view into currentPosition, which is one less than that row's adapter position, and on a
 * change calls stopPlayback and then startPlay. The flags isPlaying, isHidden and isUserPaused are
 * shared by the lifecycle callbacks, the home menu event and the play button; startPlay returns
 * early while isHidden or isUserPaused is set, so each resume path clears isHidden first. Inside
 * VoiceDatingActivity, visibility hints and menu events are ignored and playback starts after each
 * load.
 */
package zyxd.ycm.live.ui.voicedating

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.header.MaterialHeader
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VoiceOptReq
import com.jaltavel.baselibrary.bean.VoiceReq
import com.jaltavel.baselibrary.bean.VoiceRes
import com.jaltavel.baselibrary.bean.VoiceVoRes
import com.jaltavel.baselibrary.view.WhiteClassicsFooter
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.util.StatusBarUtils
import dialog.CommonDialogFactory
import app.dynamic.event.HomeMenuClickEvent
import org.greenrobot.eventbus.Subscribe
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.scheduleDelayed
import app.ui.setInvisible
import app.ui.setVisible
import app.chat.helper.ActionRouter
import app.chat.helper.AudioPlayer
import app.chat.helper.ChatViewHelper
import kotlinx.android.synthetic.main.tccl_fragment_voice_dating.*
import org.greenrobot.eventbus.ThreadMode
import app.chat.PersonaActionHelper
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.theme.ThemeUtil
import app.mine.menu.LoginUiResources
import app.valnetro.ValneTroAdapter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ScreenUtil
import zyxd.ycm.live.utils.showToast
import kotlin.math.abs

class VoiceDatingFragment : BaseSimpleFragment() {
    /**
     * Sum of dy since the list last came to rest; reset to 0 on idle and after each load. Its sign
     * tells updateItemAlpha which neighbour is coming in: negative means scrolling toward the
     * previous item.
     */
    private var scrollOffset: Int = 0
    private var avatarView: ImageView? = null
    private var soundPlayerView: ImageView? = null
    /**
     * True when hosted by VoiceDatingActivity and false in MainActivity, as set in initViews. When
     * true, playback starts after each load, and visibility hints and home menu events are
     * ignored.
     */
    private var isDatingActivity: Boolean = false
    private var isPlaying: Boolean = false//是否开始播放
    /**
     * Set by onPause, by a not-visible hint and by a home menu event with any index but 0. It is
     * cleared by the play button and just before the resume paths call startPlay, which refuses to
     * run while it is true.
     */
    private var isHidden: Boolean = false//是否隐藏
    /**
     * Once set by the play button, no lifecycle or visibility path restarts audio and onFinish
     * stops replaying; only pressing play again clears it.
     */
    private var isUserPaused: Boolean = false//是否手动暂停播放
    /**
     * Set at the start of every request and reset only in updateList's delayed block, which runs
     * only when the list has data. On an empty list it stays true, so updateItemAlpha keeps
     * returning early.
     */
    private var isLoading: Boolean = false//是否正在加载数据
    private var isMe: Boolean = false//true 展示自己的数据，false 展示别人的数据
    private var animatorSet: AnimatorSet? = null
    private var requestDisposable: Disposable? = null
    /**
     * Last currentPosition that started a prefetch from the scroll listener, so each multiple of
     * 10 loads only once; reload sets it back to 0.
     */
    private var loadedPage: Int = 0
    private var reportUrl: String? = null//举报链接
    private var rankUrl: String? = null//排行榜链接
    private var svgaView: SVGAImageView? = null

    private val adapter = ValneTroAdapter(LoginUiResources.getVoiceDatingLayout())
    /**
     * The adapter position of the current row is always currentPosition + 1. It starts at -1, so
     * adapter position 0 is current before any scroll, and reload sets it back to -1.
     */
    private var currentPosition = -1
    /**
     * Avatar animators from ChatViewHelper for the rows played since the last stopPlayback.
     * pauseAll pauses them, resumePlayback resumes them, and stopPlayback cancels them and empties
     * the list.
     */
    private val animators = ArrayList<ObjectAnimator?>()
    private val menuHelper = PersonaActionHelper()
    /**
     * Snaps one item at a time; on idle it is asked which view is snapped, and that decides
     * currentPosition.
     */
    private val snapHelper = PagerSnapHelper()

    companion object {
        // The flag is read back under the same key in initViews and picks both the request (own
        // list or public list) and the adapter's owner mode.
        fun newInstance(isMe: Boolean): VoiceDatingFragment {
            val fragment = VoiceDatingFragment()
            val args = Bundle()
            args.putBoolean("key_is_me", isMe)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns null when the list, its LinearLayoutManager or an attached view for the current row
     * is missing, for example a row scrolled off screen. Every caller treats null as nothing to
     * update.
     */
    private fun findCurrentItemView(): View? {
        val iRecyclerView = mIRecyclerView
        val recyclerView = iRecyclerView?.recyclerView ?: return null
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return null
        // 当前项在 RecyclerView 中的位置为 currentPosition + 1
        val childPos = currentPosition + 1
        return layoutManager.findViewByPosition(childPos)
    }

    /**
     * 获取当前可见项的数据
     */
    private val currentVoiceItem: VoiceVoRes?
        get() = adapter.getItemOrNull(currentPosition + 1) as? VoiceVoRes

    /**
     * Only scrolls; the audio switches once the scroll ends and the idle handler sees a new
     * snapped position.
     */
    private fun onItemClick(position: Int) {
        mIRecyclerView?.recyclerView?.smoothScrollToPosition(position)
    }

    /**
     * Clicks within 1000 ms of the last allowed press are dropped. The avatar and the play button
     * toggle the current item's audio, not necessarily the clicked row's. In owner mode, report
     * deletes the voice; otherwise it opens a report page. voiceMenuIv3 opens a chat once
     * item.interact is false; otherwise it sets the voice sign (owner) or shows the interaction
     * prompt (others).
     */
    private fun onItemChildClick(view: View, position: Int) {
        if (!CommonUtils.isPressAllowed(1000)) return
        val item = adapter.getItem(position) as? VoiceVoRes ?: return
        when (view.id) {
            R.id.avatarMiddleLayout, R.id.voiceMenuIv1 -> onVoiceMenuClick()
            R.id.reportTv -> {
                if (isMe) {
                    confirmDelete(item.id)
                } else {
                    val url = reportUrl + "?userId=" + CacheData.mUserId + "&b=" + item.userId
                    MFGT.gotoReportWebView(activity, url, "举报", 12)
                }
            }
            R.id.userInfoLayout -> ActionRouter.dispatchAction(12, userIdStr = item.userId.toString())
            R.id.voiceMenuIv3 -> {
                if (!item.interact) {
                    ChatViewHelper.openSingleChat(item.userId, item.icon)
                } else {
                    val rootLayout = adapter.getViewByPosition(position, R.id.rootLayout)
                    if (isMe) {
                        requestVoiceSign(item, rootLayout)
                    } else {
                        showInteractPrompt(item, rootLayout)
                    }
                }
            }
        }
    }

    /**
     * Ends the refresh or load-more state and picks the placeholder: error, empty with a publish
     * button, or hidden.
     */
    private fun updateList(isError: Boolean, hasMore: Boolean = true) {
        val iRecyclerView = mIRecyclerView ?: return
        iRecyclerView.finishLoad(hasMore)
        if (isError) {
            iRecyclerView.placeholderView?.showError()
        } else {
            if (adapter.data.isEmpty()) {
                // 显示空布局
                val emptyMsg = if (isMe) "还没有上传声音签名哦，去发布吧" else "还没有上传声音哦，去发布吧"
                iRecyclerView.placeholderView?.showEmpty(message = emptyMsg, buttonText = "发布声音", listener = {
                    onPublishClick()
                })
            } else {
                iRecyclerView.placeholderView?.hide()
            }
        }

        // With no data the delayed block is skipped, so isLoading stays true and nothing plays.
        // Otherwise, after one second, alphas are recomputed from a zero offset, and audio starts
        // only inside VoiceDatingActivity when it is neither playing nor paused by hand.
        if (adapter.data.isEmpty()) return
        // 延迟刷新当前项，在声音页中自动播放
        iRecyclerView.postDelayed({
            isLoading = false
            scrollOffset = 0
            updateItemAlpha(iRecyclerView.recyclerView)
            if (isDatingActivity && !isUserPaused && !isPlaying) startPlay()
            updatePlayIcon()
        }, 1000)
    }

    private fun onPublishClick() {
        activity?.let { it.startActivity(Intent(it, VoiceRecordActivity::class.java)) }
    }

    /**
     * Binds the avatar rotation to the current row once per play. startPlay nulls avatarView, so
     * the equality check only skips repeated calls for the same view. The animator is stored in
     * animators so that pause, resume and stop reach it; then the tilt and the SVGA effect start.
     */
    private fun updateAvatarAnimator() {
        val itemView = findCurrentItemView() ?: return
        try {
            val avatarIv = itemView.findViewById<ImageView?>(R.id.avatarIv)
            if (avatarView == avatarIv) return
            avatarView = avatarIv
            val particleAnimator = ChatViewHelper.startRotateAnimation(avatarIv)
            particleAnimator?.let { animators.add(it) }
            startRotateAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the yinfu.svga asset into the current row's SVGA view and tilts the sound player icon
     * from 0 to 15 degrees over one second around its top centre. This tilt animator is not stored
     * in animators; pauseAll and stopPlayback animate the icon back to 0 instead.
     */
    private fun startRotateAnimation() {
        try {
            val itemView = findCurrentItemView()
            svgaView = itemView?.findViewById<SVGAImageView?>(R.id.svgaView)
            CommonUtils.loadSvgaFromAssets(svgaView, "yinfu.svga")
            soundPlayerView = itemView?.findViewById<ImageView?>(R.id.soundPlayerIv)
            soundPlayerView?.let {
                it.pivotX = (it.width / 2.0f)
                it.pivotY = 0f
                val animator = ObjectAnimator.ofFloat(soundPlayerView, "rotation", 0f, 15f)
                animator.duration = 1000
                animator.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The checks run in order: user pause, a 500 ms throttle, a running activity, not hidden and
     * an idle list (a missing RecyclerView also counts as not idle). If the player reports paused,
     * it resumes. Otherwise, after 300 ms, it checks isPlaying, isHidden and the activity again,
     * because stopPlayback or onPause may have run meanwhile, then plays the current item's
     * voiceUrl. isRetry is true for the replay from onFinish and skips redoing the icon and
     * animations.
     */
    fun startPlay(isRetry: Boolean = false) {
        if (isUserPaused) return
        if (!CommonUtils.isLikeAllowed(500)) return
        // 关键检查：Activity 是否还在运行
        if (!AppUtil.isActivityRunning(activity)) return

        if (isHidden) return

        // 列表静止时才开始播放
        val recyclerView = mIRecyclerView?.recyclerView
        if (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        isPlaying = true
        isUserPaused = false
        // Cleared so that updateAvatarAnimator rebinds to whichever row is current now.
        avatarView = null
        if (AudioPlayer.getInstance().isPaused()) {
            resumePlayback()
            return
        }
        val delayMillis = 300.toLong()
        scheduleDelayed(delayMillis) {
            if (!isPlaying || isHidden) return@scheduleDelayed
            if (!AppUtil.isActivityRunning(activity)) return@scheduleDelayed
            val voiceVoRes = currentVoiceItem
            if (voiceVoRes == null) return@scheduleDelayed
            val relativeUrl = voiceVoRes.voiceUrl
            if (relativeUrl == null) return@scheduleDelayed
            if(!isRetry){
                updatePlayIcon()
                updateAvatarAnimator()
            }
            AudioPlayer.getInstance().play(CommonUtils.resolveWebUrl(relativeUrl),
                object : AudioPlayer.PlayCallback {
                    // Every finished play, whether it succeeded or not, calls startPlay(true) on
                    // the current item, so audio repeats until isUserPaused is set or one of
                    // startPlay's checks stops it.
                    override fun onFinish(isPlaySuccess: Boolean) {
                        if (isUserPaused) return
                        startPlay(true)
                    }
                },
                { play: () -> Unit ->
                    if (isDatingActivity) {
                        play()
                    } else if (ThemeUtil.isForegroundPlayOnly()) {
                        if (this@VoiceDatingFragment.userVisibleHint
                            && this@VoiceDatingFragment.isResumed && AppConfig.coverState == 0
                        ) {
                            AppLog.logFlow("VoiceDatingFragment onReady 音频页在前台，开始播放")
                            play()
                        } else AppLog.logFlow("VoiceDatingFragment onReady 音频页不在前台，取消播放")
                    } else play()
                })
        }
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        isPlaying = true
        AudioPlayer.getInstance().resume()
        // Continues the animators that pauseAll paused; after stopPlayback the list is empty, so
        // none resume. startRotateAnimation below reapplies the tilt and the SVGA effect that
        // pauseAll cleared.
        for (animator in animators) {
            animator?.resume()
        }
        updatePlayIcon()
        startRotateAnimation()
    }

    /**
     * 清除点击间隔记录
     */
    private fun stopAudioPlayback() {
        // Audio is not touched here; it only calls CommonUtils.clearPressTime and clearLikeTime.
        // reload and releasePlayer call it alongside stopping or releasing the player.
        CommonUtils.clearPressTime()
        CommonUtils.clearLikeTime()
    }

    /**
     * Does nothing if the item already carries the voice sign. The local state changes only when
     * the server request succeeds.
     */
    private fun requestVoiceSign(item: VoiceVoRes, rootLayout: View?) {
        if (item.voiceSign) return
        addDisposable(
            ApiRequests.setVoiceSign(VoiceOptReq(item.id, CacheData.mUserId),
                object : ResultCallbackAdapter() {
                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        context?.let { it.showToast(msg) }
                    }

                    override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                        super.onSuccess(data, msg, code, flag)
                        context?.let { it.showToast(msg) }
                        updateVoiceSignState(item, rootLayout)
                    }
                })
        )
    }

    /**
     * Flips this item's flag and redraws its row, then sets the flag to false on every other
     * loaded VoiceVoRes, so at most one loaded item stays marked. Example: A marked and B not;
     * signing B leaves B true and A false. No redraw is requested for the other rows.
     */
    private fun updateVoiceSignState(item: VoiceVoRes, rootLayout: View?) {
        item.voiceSign = !item.voiceSign
        adapter.applyTags(rootLayout, item)

        val filteredList = adapter.data.filterIsInstance<VoiceVoRes>().filter { i -> i.id != item.id }
        for (voiceVoRes in filteredList) {
            voiceVoRes.voiceSign = false
        }
    }

    /**
     * Only callback index 1 deletes; any other index leaves the voice in place.
     */
    private fun confirmDelete(id: Long) {
        val activity = getActivity() ?: return
        CommonDialogFactory.getInstance().showConfirmDialog(
            activity,
            "删除这条声音，将不可找回哦~确认删除？",
            "我再想想",
            "删除",
            { index -> if (index == 1) deleteVoice(id) }
        )
    }

    /**
     * Both paths hide the loading dialog. On success the whole list is reloaded from the first
     * page, which also stops playback; on failure the list is left as it is.
     */
    private fun deleteVoice(id: Long) {
        showLoadingDialog()
        addDisposable(
            ApiRequests.deleteVoice(VoiceOptReq(id, CacheData.mUserId),
                object : ResultCallbackAdapter() {
                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        hideLoadingDialog()
                        activity?.let { it.showToast(msg) }
                    }

                    override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                        super.onSuccess(data, msg, code, flag)
                        hideLoadingDialog()
                        activity?.let { it.showToast(msg) }
                        reload()
                    }
                })
        )
    }

    /**
     * Calls PersonaActionHelper with the fixed arguments 3 and 9. On callback index 1 the item no
     * longer needs interaction and its row is redrawn, so the next voiceMenuIv3 tap opens the chat
     * instead.
     */
    private fun showInteractPrompt(item: VoiceVoRes, rootLayout: View?) {
        val activity = getActivity() ?: return
        menuHelper.sendAccostOrPai(activity, item.userId, 3, 9) { index ->
            if (index == 1) {
                item.interact = false
                adapter.applyTags(rootLayout, item)
            }
        }
    }

    /**
     * 动态0.4 - 1.4 透明度变化
     * @param rv
     */
    private fun updateItemAlpha(rv: RecyclerView?) {
        // 列表加载中不更新透明度
        if (isLoading) return
        // Example, with 180 dp as the full distance: a scrollOffset of 0 gives fraction 1, so the
        // current row is opaque and its neighbour gets 0.4. An offset of 90 dp gives 0.5 and 0.9.
        // Beyond 108 dp the fraction is at most 0.4 and the alphas are left as they were. The two
        // alphas always add up to 1.4.
        val maxAlphaDistance = dipToPxFloat(180f)
        val lm = rv?.layoutManager as? LinearLayoutManager ?: return
        val currentView = findCurrentItemView()

        val menuLayout = currentView?.findViewById<View?>(R.id.menuLayout)
        // The current row's menu is made visible on every call, even when the fraction is out of
        // range.
        setVisible(menuLayout)


        val fraction = (maxAlphaDistance - abs(scrollOffset)) / maxAlphaDistance
        if (fraction > 0.4f && fraction <= 1f) {
            currentView?.alpha = fraction
            val opposite = 1.4f - fraction
            Log.d("TAGG", "updateItemAlpha: fastPosition $currentPosition")
            // Adapter position currentPosition is the row before the current one and
            // currentPosition + 2 is the row after it. Only the one being scrolled toward, chosen
            // by the sign of scrollOffset, gets the opposite alpha.
            val leftView = if (currentPosition > 0) lm.findViewByPosition(currentPosition) else null
            val rightView =
                lm.findViewByPosition(currentPosition + 2) //currentPosition +1 是当前 currentView 在 recyclerView 的位置
            if (scrollOffset < 0) {
                leftView?.alpha = opposite
            } else {
                rightView?.alpha = opposite
            }
            // Hides the previous row's menu; the next row's menu is not changed here.
            val currentMenuLayout =
                lm.findViewByPosition(currentPosition)?.findViewById<View>(R.id.menuLayout)
            setInvisible(currentMenuLayout)
        }
    }

    /**
     * Changes only the current row's button: pause while playing, play otherwise. A missing view
     * is ignored.
     */
    private fun updatePlayIcon() {
        val itemView = findCurrentItemView()
        val playIv = itemView?.findViewById<ImageView?>(R.id.voiceMenuIv1)
        if (isPlaying) {
            playIv?.setImageResource(R.mipmap.tccl_app_bg_voice_dating_sound_player_pause)
        } else {
            playIv?.setImageResource(R.mipmap.tccl_app_bg_voice_dating_sound_player_play)
        }
    }

    /**
     * 点击音频播放按钮
     */
    private fun onVoiceMenuClick() {
        // A tap overrides a hidden state, since startPlay would otherwise return at once.
        isHidden = false
        if (isPlaying) {
            // A manual pause uses pauseAll rather than stopPlayback, so the player is paused and
            // the animators are kept. The next tap then goes through startPlay's resume branch.
            isUserPaused = true
            pauseAll()
            activity?.let { it.showToast("已暂停") }
        } else {
            isUserPaused = false
            startPlay()
        }
    }

    /**
     * Playback is stopped and the throttles are cleared first. Then currentPosition and loadedPage
     * return to their start values, the pager is reset and the data is emptied, so that
     * loadVoiceList's first-page branch replaces the list.
     */
    fun reload() {
        stopPlayback()
        stopAudioPlayback()
        currentPosition = -1
        loadedPage = 0
        mIRecyclerView?.resetPage()
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        loadVoiceList()
    }

    /**
     * 获取排行链接
     *
     * @return 排行链接
     */
    fun getRankUrl(): String? {
        return rankUrl
    }

    /**
     * 加载列表
     */
    fun loadVoiceList() {
        // Marks loading so alpha updates pause. A disposed RxJava CompositeDisposable disposes
        // anything added to it at once, so a fresh one is created first.
        isLoading = true
        if (compositeDisposable.isDisposed()) {
            compositeDisposable = CompositeDisposable()
        }
        val iRecyclerView = mIRecyclerView
        // Without the list view the page defaults to 0.
        val page = if (iRecyclerView != null) iRecyclerView.getPage() else 0
        val callback: ResultCallbackAdapter = object : ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                updateList(true)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)

                // Every response overwrites reportUrl and rankUrl, with null when data is not a
                // VoiceRes.
                val voiceRes = data as? VoiceRes
                reportUrl = voiceRes?.reportUrl
                setRankUrl(voiceRes?.rankUrl)

                var hasMore = false
                val list = voiceRes?.detailVOs
                if (voiceRes != null && list != null) {
                    // A full page means more may follow: 20 items give hasMore true and 13 give
                    // false. A null list or a null response also gives false.
                    hasMore = list.size >= 20
                    val recyclerView = mIRecyclerView
                    if (recyclerView != null) {
                        // The first page replaces the data and scrolls to the top; later pages
                        // append. If the list view is gone, the items are dropped and updateList
                        // returns at once too.
                        if (recyclerView.isFirstPage()) {
                            adapter.setList(list)
                            recyclerView.scrollToPosition(0)
                        } else {
                            adapter.addData(list)
                        }
                    }
                }
                updateList(false, hasMore)
            }
        }

        val req = VoiceReq(CacheData.mUserId, 20, page)
        val cancelable: Disposable
        // Both calls use the same request; owner mode asks for the user's own voices.
        if (isMe) {
            cancelable = ApiRequests.getMyVoiceList(req, callback)
        } else {
            cancelable = ApiRequests.getVoiceList(req, callback)
        }
        addDisposable(cancelable)
    }

    /**
     * 暂停播放并停止动画
     */
    fun pauseAll() {
        // Unlike stopPlayback, this keeps the animators in the list, only paused, so
        // resumePlayback can continue them. The sound player icon swings back to 0 and the SVGA
        // effect is cleared.
        isPlaying = false
        AudioPlayer.getInstance().pause()
        for (animator in animators) {
            animator?.pause()
        }
        soundPlayerView?.animate()?.setDuration(1000)?.rotation(0f)
        svgaView?.clear()
        svgaView?.clearAnimation()
        svgaView?.stopAnimation()
        updatePlayIcon()
    }

    /**
     * 设置排行链接
     *
     * @param rankUrl 排行链接
     */
    fun setRankUrl(rankUrl: String?) {
        this.rankUrl = rankUrl
    }

    /**
     * 停止音频播放并复位动画
     */
    fun stopPlayback() {
        // Cancels and forgets every stored animator, eases the avatar and the sound player back to
        // 0 degrees and stops the player. isUserPaused is left as it is, so a manual pause
        // survives scrolling and lifecycle changes.
        isPlaying = false
        for (animator in animators) {
            animator?.cancel()
        }
        animators.clear()
        avatarView?.animate()?.setDuration(1000)?.rotation(0f)
        soundPlayerView?.animate()?.setDuration(1000)?.rotation(0f)
        AudioPlayer.getInstance().stop()
        updatePlayIcon()
    }

    fun releasePlayer() {
        animatorSet?.cancel()
        requestDisposable?.dispose()

        // Called from onDestroy; releases the AudioPlayer instance obtained through getInstance.
        AudioPlayer.getInstance().release()
        stopAudioPlayback()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_voice_dating
    }

    override fun initViews(view: View): Unit {
        // 此时 arguments 已经可用
        val arguments = getArguments()
        // Missing arguments fall back to showing other users' voices.
        isMe = arguments?.getBoolean("key_is_me") ?: false

        // In MainActivity this sets up the publish entry, the rank button found in the activity's
        // own layout, and a row height offset of navigation bar plus status bar plus 120 dp.
        if (getActivity() is MainActivity) {
            isDatingActivity = false
            val voiceReleaseLl = voiceReleaseLl
            if (voiceReleaseLl != null) {
                setVisible(voiceReleaseLl)
                voiceReleaseLl.setOnClickListener { v ->
                    getActivity()?.let { it.startActivity(Intent(it, VoiceRecordActivity::class.java)) }
                }
            }
            // 排行榜按钮
            val activity = getActivity()
            if (activity != null) {
                val rankTv = activity.findViewById<View?>(R.id.rankTv)
                rankTv?.setOnClickListener { v ->
                    if (CommonUtils.isPressAllowed(1000)) {
                        // The rank URL comes from the latest list response, so it is null until a
                        // load succeeds.
                        ActionRouter.dispatchSimpleAction(0,getRankUrl())
                    }
                }
            }
            adapter.heightOffset = (
                ScreenUtil.getNavigationBarHeight(context) + AppUtil.getStatusBarHeight(context) + dipToPx(
                    120
                )
            )
        } else if (getActivity() is VoiceDatingActivity) {
            isDatingActivity = true
        }

        adapter.isOwnerMode = isMe
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
        // Only these child ids reach onItemChildClick.
        adapter.addChildClickViewIds(
            R.id.userInfoLayout,
            R.id.reportTv,
            R.id.avatarMiddleLayout,
            R.id.voiceMenuIv1,
            R.id.voiceMenuIv3
        )
        adapter.setOnItemChildClickListener { _, view, position ->
            onItemChildClick(view, position)
        }

        val iRecyclerView = mIRecyclerView
        if (iRecyclerView != null) {
            val placeholderView = iRecyclerView.placeholderView
            if (placeholderView != null) {
                // A tap on the placeholder reloads from the first page.
                placeholderView.setOnPlaceholderListener {
                    reload()
                }
            }
            val materialHeader = MaterialHeader(requireContext())
            iRecyclerView.setRefreshHeader(materialHeader)

            val footer = WhiteClassicsFooter(requireContext())
            footer.applyWhiteStyle()
            iRecyclerView.setRefreshFooter(footer)

            iRecyclerView.enableLoadMore()
            // Pull-to-refresh reloads everything; load-more only requests the pager's current
            // page.
            iRecyclerView.setOnRefreshListener { reload() }
            iRecyclerView.setOnLoadMoreListener { loadVoiceList() }

            iRecyclerView.setAdapter(adapter)
            snapHelper.attachToRecyclerView(iRecyclerView.recyclerView)


            // In VoiceDatingActivity the first row is pushed down by 44 dp plus the status bar. In
            // MainActivity every other row is pulled up 20 dp, so rows overlap.
            iRecyclerView.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) {
                        val act = getActivity()
                        if (act is VoiceDatingActivity) {
                            outRect.top = dipToPx(44) + StatusBarUtils.getStatusBarHeight()
                        }
                    } else {
                        val act = getActivity()
                        if (act is MainActivity) {
                            outRect.top = -dipToPx(20)
                        }
                    }
                }
            })

            iRecyclerView.addScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Work happens only when the list comes to rest: the snapped view's adapter
                    // position minus one becomes currentPosition. Example: snapping to adapter
                    // position 3 sets currentPosition to 2; if it was already 2, isSame keeps the
                    // current audio running.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollOffset = 0
                        var isSame = false
                        // 使用 SnapHelper 计算当前吸附的 View 位置
                        val layoutManager =
                            recyclerView.layoutManager as? LinearLayoutManager
                        if (layoutManager != null) {
                            val snapView = snapHelper.findSnapView(layoutManager)

                            val fastPosition = if (snapView != null) {
                                layoutManager.getPosition(snapView)
                            } else {
                                -1
                            }

                            Log.d(
                                "TAGG",
                                "onScrollStateChanged: $fastPosition $currentPosition isSame: false")
                            if (fastPosition != -1) {
                                isSame = currentPosition == fastPosition - 1
                                if(!isSame){
                                    currentPosition = fastPosition -1
                                }
                            }
                        }
                        updateItemAlpha(recyclerView)

                        // On a new row, the old audio and animators stop, and startPlay begins the
                        // new row after its 300 ms delay.
                        if(!isSame){
                            stopPlayback()
                            startPlay()
                        }

                        // 判断是否需要加载更多
                        if (currentPosition > loadedPage && currentPosition % 10 == 0) {
                            loadedPage = currentPosition
                            loadVoiceList()
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is added up; an offset of 0 skips the alpha update.
                    scrollOffset += dy
                    if (scrollOffset == 0) return
                    updateItemAlpha(recyclerView)
                }
            })
        }

        // The first load starts as soon as the views are set up.
        loadVoiceList()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        // Only reacts when hosted by MainActivity. Index 0 either forces a refresh and reload or,
        // if the fragment is visible and hidden, restarts audio unless the user paused it. Any
        // other index hides the fragment and stops playback.
        if (isDatingActivity) return
        if (event.menuIndex() == 0) {
            if (event.needRefresh()) {
                mIRecyclerView?.autoRefresh()
                reload()
            } else {
                if (this.userVisibleHint && isHidden) {
                    if (!isUserPaused) {
                        isHidden = false
                        startPlay()
                    }
                }
            }
        } else {
            isHidden = true
            stopPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        // Marking the fragment hidden makes onResume, a visibility hint or a menu event the path
        // that restarts audio.
        isHidden = true
        stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        // In VoiceDatingActivity, resuming is enough; in MainActivity the fragment must also have
        // a true user visible hint.
        if (isDatingActivity) {
            if (isHidden && !isUserPaused) {
                isHidden = false
                startPlay()
            }
        } else {
            if (this.userVisibleHint && isHidden) {
                if (!isUserPaused) {
                    isHidden = false
                    startPlay()
                }
            }
        }
    }

    /**
     * 设置用户可见性提示
     *
     * @param isVisibleToUser 是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When visible while resumed, audio restarts if the fragment was hidden and not paused by
        // hand. Any other combination, including visible but not resumed, hides the fragment and
        // stops playback.
        if (isDatingActivity) return  //如果是dating页面，不处理
        if (isVisibleToUser && isResumed) {
            Log.d("VoiceDatingFragment", "可见 setUserVisibleHint: $isVisibleToUser isResumed  $isResumed")
            if (isHidden) {
                if (!isUserPaused) {
                    isHidden = false
                    startPlay()
                }
            }
        } else {
            Log.d("VoiceDatingFragment", "不可见 setUserVisibleHint: $isVisibleToUser isResumed  $isResumed")
            isHidden = true
            stopPlayback()
        }
    }
}
