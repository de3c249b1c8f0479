/*
 * Shows one media item of a dynamic, either an image in the PhotoView or a video in the
 * FixedTextureVideoView, chosen by mediaType as newInstance sets it. Both paths prefix mediaPath
 * with CacheData.mOssPath. Video playback starts in loadVideo, which is called from initViews or
 * from the placeholder's retry listener. The player pauses in onPause, resumes in onResume and is
 * released in onDestroyView. Taps go to clickCallback, which must be set before initViews for the
 * video view to get it.
 */
package zyxd.ycm.live.ui.fragment

import android.view.View
import app.ui.loadWithCorners
import app.ui.setVisible
import app.util.ClickDetector
import app.util.ReportUtils
import app.util.VideoPlayerHelper
import com.luck.picture.lib.photoview.PhotoView
import com.tcchangliao.yikuo.R as YikuoR
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.callback.CallbackClick
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.LoveView

class DynamicDetailsItemFragment : BaseSimpleFragment() {
    var mediaPath: String? = null
        private set
    var dynamicData: PersonaDynamicRespond? = null
        private set
    /**
     * 2 shows the image and 3 shows the video; any other value shows neither.
     */
    private var mediaType = 2  // 默认图片类型

    /**
     * Set by loadVideo when the video view cannot be found, and initViews reloads the video only
     * while this is true.
     */
    private var videoError = false
    private val videoPlayer = VideoPlayerHelper()

    private var clickCallback: CallbackClick? = null
    private val clickDetector = ClickDetector()

    override fun attachLayoutRes(): Int = YikuoR.layout.tccl_fragment_dynamic_details_item


    override fun initViews(view: View) {
        val fullPath = CacheData.mOssPath + mediaPath
        when (mediaType) {
            2 -> {
                requireView().findViewById<PhotoView>(R.id.mPhotoView).loadWithCorners(
                    fullPath,
                    placeholder = YikuoR.color.white
                )
                requireView().findViewById<PhotoView>(R.id.mPhotoView)?.setVisible()
            }
            3 -> {
                requireView().findViewById<FixedTextureVideoView>(R.id.mVideoView)?.setVisible()
                if (videoError) loadVideo()
            }
        }

        requireView().findViewById<PhotoView>(R.id.mPhotoView).setOnClickListener {
            clickCallback?.onSingleClick()
        }

        // bindClick takes the callback value at bind time, so a callback set later never reaches
        // the video view. The PhotoView lambda, by contrast, reads the field at click time.
        clickDetector.bindClick(requireView().findViewById(R.id.mVideoView), clickCallback)

        requireView().findViewById<PlaceholderView>(R.id.mPlaceholderView)
            ?.setOnPlaceholderListener {
                loadVideo()
            }
    }


    override fun onDestroyView() {
        // The player is released in onDestroyView, not onPause, so pausing and resuming keeps the
        // loaded video.
        videoPlayer.release(view?.findViewById(R.id.mVideoView))
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here, not releasing, keeps the playback position for the resume call in
        // onResume.
        stopVideo()
    }

    fun setClickCallback(callbackClick: CallbackClick) {
        clickCallback = callbackClick
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.resume()
    }

    fun stopVideo() {
        view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.pause()
    }

    /**
     * Does nothing unless mediaType is 3. It shows loading, installs an error handler that shows
     * the failure text with its retry option, then sizes the view and plays.
     */
    fun loadVideo() {
        if (mediaType == 3) {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showLoading(true)
            val fullPath = CacheData.mOssPath + mediaPath
            view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.setOnErrorListener { _, _, _ ->
                view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                    ?.showError("播放失败", true)
                false
            }

            dynamicData?.let { data ->
                videoError =
                    view?.findViewById<FixedTextureVideoView>(R.id.mVideoView) == null
                if (videoError) return

                // Index 0 of the result is used as the width and index 1 as the height.
                val fitSize = ReportUtils.getScreenFitSize(data.z, data.a1)
                var containerParams =
                    view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.layoutParams
                // The same size goes to the view's layout params and to the player's fixed width
                // and height.
                containerParams?.width = fitSize[0]
                containerParams?.height = fitSize[1]
                view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)
                    ?.layoutParams = containerParams

                view?.findViewById<LoveView>(R.id.mLikeView).setVisible()
                // The start listener hides every placeholder view once playback begins.
                videoPlayer.play(
                    context,
                    view?.findViewById<FixedTextureVideoView>(R.id.mVideoView),
                    url = fullPath,
                    fixedWidth = fitSize[0],
                    fixedHeight = fitSize[1],
                    isMuted = false,
                    startPlatListener = {
                        view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                            ?.hideAllViews()
                    },
                )
            }

        }
    }

    companion object {
        /**
         * mediaType comes from dynamicData.b and falls back to 2 when either is null. The fields
         * are set in apply before the fragment is attached, so initViews sees them.
         */
        fun newInstance(mediaPath: String?, dynamicData: PersonaDynamicRespond?) =
            DynamicDetailsItemFragment().apply {
                this.mediaPath = mediaPath
                this.mediaType = dynamicData?.b
                    ?: 2
                this.dynamicData = dynamicData
            }
    }
}
