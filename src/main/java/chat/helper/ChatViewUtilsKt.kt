/*
 * Extension helpers for the chat screens build on-screen pieces: a draggable user-video window
 * that fades in once its cover loads and opens a video page on tap, a floating overlay pinned
 * above an anchor view and removed on touch, and a GIF collect/remove prompt built on that overlay
 * whose result GifCollectObserver handles. Two plain functions send a room-link page event and
 * show a warning dialog. addUserVideoLayout writes the activity's moveView and videoView fields
 * and starts videoHelper, and openVideoPage is reached only from the video window's tap callback.
 */
package chat.helper

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.chat2.ChatPageEventManager
import app.ui.AbstractImageLoadCallback
import app.ui.None
import app.ui.Some
import app.ui.clipRoundCorners
import app.ui.dipToPx
import app.ui.isEmptyOrNull
import app.ui.preloadBitmap
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.ActivityLauncher
import app.util.AppConfig
import app.util.ResourceConfig
import app.util.ViewIconHelper
import app.util.CommonUtils
import app.util.VideoPlayerHelper
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import dialog.CommonDialogFactory
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.ui.SingleChatActivity
import zyxd.fish.chat.widget.ChatInputLayout

/**
 * 在视频容器中添加用户视频小窗：封面加载完成后淡入显示，点击小窗进入视频页。
 */
internal fun SingleChatActivity.addUserVideoLayout(videoBean: VideoShowRespond?) {
    // Nothing is added when the bean is null or f is false, and any earlier window stays, because
    // the container is cleared only after this check.
    if (videoBean == null || !videoBean.f) return

    val absoluteVideoPath = CommonUtils.resolveWebUrl(videoBean.g)
    val coverPath = CommonUtils.resolveWebUrl(videoBean.j)
    val videoFrameLayout = findViewById<FrameLayout>(R.id.videoFrameLayout)
    // Clearing first keeps repeated calls from stacking several video windows in the container.
    videoFrameLayout?.removeAllViews()

    val videoView = layoutInflater.inflate(R.layout.tccl_include_chat_user_video, findViewById(R.id.videoFrameLayout), true)
    // The window stays hidden and transparent until the cover bitmap arrives; if the cover fails
    // or yields null it stays hidden while playback below still starts.
    videoView.alpha = 0f
    videoView.setGone()
    moveView = videoView.findViewById(R.id.videoLayout)
    val videoCoverIv = videoView.findViewById<ImageView>(R.id.videoCoverIv)

    preloadBitmap(this, coverPath, object : AbstractImageLoadCallback() {
        override fun onSuccess(bitmap: Bitmap?) {
            bitmap ?: return
            videoCoverIv.setImageBitmap(bitmap)
            videoView.setVisible()
            videoView.animate().alpha(1f).setDuration(500).start()
        }
    })

    // isMoved tells a drag from a tap: only a tap, with the video page unlocked and
    // animationEnabled set, opens the video page.
    moveView?.setCallback { isMoved ->
        if (!isMoved && !AppConfig.isVideoPageLocked && animationEnabled) {
            openVideoPage(this, absoluteVideoPath, coverPath, videoBean.like, videoBean.canLike, videoBean.videoId)
        }
    }

    moveView?.clipRoundCorners(9F)

    this.videoView = videoView.findViewById<FixedTextureVideoView>(R.id.videoPlayView)
    // Playback into the texture view at 80 by 100 dp starts at once, without waiting for the
    // cover.
    videoHelper.play(
        this, this.videoView, absoluteVideoPath,
        dipToPx(80),
        dipToPx(100)
    )
}

/**
 * 在锚点视图的位置添加浮层，触摸浮层任意处即将其移除。
 */
internal fun BaseChatActivity.attachFloatingLayout(
    rootContainer: ViewGroup?,
    guideView: View,
    anchorView: View
) {
    try {
        val loc = IntArray(2)
        anchorView.getLocationInWindow(loc)
        val content = guideView.findViewById<View>(R.id.contentContainer)
        val container = content ?: return
        inputHelper.attach(container)
        val layoutParams = container.layoutParams as? android.widget.FrameLayout.LayoutParams
        if (layoutParams != null) {
            // The content sits 52 dp above the anchor's top edge in window coordinates; for
            // example an anchor at y 600 px on a 3x density screen gives 600 - 156 = 444 px.
            // Margins are set only when the content is in a FrameLayout; other layout params leave
            // it where the layout puts it.
            layoutParams.topMargin = loc[1] - dipToPx(52)
        }
        if (layoutParams != null) {
            layoutParams.leftMargin = loc[0]
        }

        // Every touch on the overlay is consumed and the first one removes it.
        guideView.setOnTouchListener { view, event ->
            view.performClick()
            rootContainer?.removeView(guideView)
            true
        }
        rootContainer?.addView(guideView)
    } catch (e: Exception) {
        // A failure is printed and swallowed; if it happens before addView the overlay is never
        // shown.
        e.printStackTrace()
    }
}

/**
 * 显示 GIF 表情收藏/移除浮层。
 */
internal fun BaseChatActivity.showGifFaceCollect(gifUrl: String?, anchorView: View?, collected: Boolean) {
    val url = gifUrl ?: return
    val anchor = anchorView ?: return
    try {
        val rootContainer = ViewIconHelper.getRootContainer(this)
        val guideView = layoutInflater.inflate(R.layout.tccl_layout_gif_face_collect, null)
        attachFloatingLayout(rootContainer, guideView, anchor)

        val contentTv = guideView.findViewById<TextView?>(R.id.contentContainer)
        // A collected GIF relabels the prompt as remove; otherwise the layout's own text is kept.
        if (collected) {
            contentTv.setTextSafely("移除表情")
            Some(Unit)
        } else {
            None
        }

        contentTv?.setOnClickListener {
            // The current collected flag is sent unchanged, and the observer, tied to this
            // activity's lifecycle, removes the overlay when the result comes.
            apiDataViewModel.collectGifFace(url, collected)
                .observe(this, GifCollectObserver(rootContainer, guideView, url, collected))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 拼接房间链接参数后发送页面事件。
 */
internal fun showRoomLink(liveId: Long, urlTrimmed: String?, type: Int) {
    if (urlTrimmed.isEmptyOrNull()) return
    val raw = urlTrimmed ?: return
    // The query always ends in type=1, while type goes only to the event; e.g. raw "p?x=1" with
    // liveId 42 gives "p?x=1&b=42&type=1".
    val formatted = "$raw&b=$liveId&type=1"
    ChatPageEventManager.sendEventWithData(70, formatted, type)
}

/**
 * 温馨提示弹窗。
 */
internal fun showWarningPopup(activity: Activity?, popWindowContent: String) {
    CommonDialogFactory.getInstance().showDialog(activity, "温馨提示", popWindowContent, "进入其他聊天室", "退出") { which ->
        val activityUtil = ActionRouter
        // Activities are finished for either button; only which == 0 also opens the family square.
        activityUtil.finishActivitiesKeeping()
        if (which == 0) {
            activityUtil.openFamilySquare()
        }
    }
}

/**
 * 视频页跳转。
 */
private fun openVideoPage(
    activity: SingleChatActivity,
    absoluteVideoPath: String,
    coverPath: String,
    likeCount: Int,
    canLike: Boolean,
    videoId: Long
) {
    // Without page info the tap does nothing.
    val imPageInfo = activity.imPageInfo ?: return
    try {
        // isFree falls back to false when the input layout is not found.
        val userData = imPageInfo.createVideoPageData(
            activity.userId,
            absoluteVideoPath,
            coverPath,
            activity.findViewById<ChatInputLayout>(R.id.inputLayout)?.isFree() ?: false,
            likeCount,
            canLike,
            videoId
        )
        // The target class name is built from a configured prefix; failures building or starting
        // the intent are printed, not thrown.
        val intent = ActivityLauncher.createIntent(ResourceConfig.liveFragmentPrefix + "activity.VideoPageActivity")
        intent.putExtra("videoPagePath", absoluteVideoPath)
        intent.putExtra("key_video_page", userData)
        activity.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
