/*
 * Drives a compose screen for a dynamic post with text, topics, a location flag, a
 * comment-visibility choice, reminded friends and either up to nine images or one video. On start
 * it reads prefilled values from the intent and fetches page configuration, then click handlers
 * and dialogs change shared fields such as gridItems, imglist, videopath and the selected id
 * lists. The send button hands images to DynamicPublisher in one call. A video goes through
 * optional compression, a file upload, a thumbnail upload, a bounds-only fetch of the uploaded
 * thumbnail and finally PicPresenter.publishDynamic. The callbacks re-enable the send button and
 * hide the progress dialog, and a successful publish returns result code 101 and closes the
 * screen.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.TopicSelectCallback
import app.callback.UpdateCallback
import app.chat.ChannelConfig2
import app.chat.DynamicPublisher
import app.chat.UploadProgressHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.PicOrVideoList
import com.jaltavel.baselibrary.bean.PublishDynamicPageResult
import com.jaltavel.baselibrary.bean.PublishDynamicRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.SendRemind
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listener.PicView
import app.ui.dipToPx
import app.ui.normalizeText
import app.ui.postForeground
import app.ui.postDelayed as runOnMain
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.AppLog
import app.util.CommonUtils
import app.util.CornerPosition
import app.util.DynamicUploadManager
import app.util.ImageLoader
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.presenter.PicPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.CircleOrCardImageView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * 发布动态界面
 */
class SendActivity : BaseActivity(), PicView, UploadListener {

    /**
     * Returned to the caller in doSuccess; set to 2 only on the video branch of sendData,
     * otherwise it keeps its current value, which is 0 at start.
     */
    private var sendtype = 0
    /**
     * Mirrors send_ip for the location switch: true goes with send_ip 1 and the open icon, false
     * with send_ip 0 and the closed icon.
     */
    var locationFlag = true
    /**
     * Page configuration from publishDynamicPage; null until that request returns code 0, and the
     * topic, remind and rule handlers do nothing while it is null.
     */
    internal var configData: PublishDynamicPageResult? = null
    /**
     * Items shown in the grid: local image paths in pick order followed by the literal "add" tile.
     * The adapter is built over this same list object, so changes here show up after
     * notifyDataSetChanged.
     */
    internal var gridItems: MutableList<String> = ArrayList()
    /**
     * Local image paths that are actually uploaded; kept in the same order as the image entries of
     * gridItems so that one holder position indexes both lists.
     */
    internal var imglist: MutableList<String> = ArrayList()
    private val realimglist: MutableList<String> = ArrayList()
    var select_topiclist: MutableList<Long> = ArrayList()
    var send_city: String = ""
    /**
     * Location flag sent with the post: 1 when location is on, 0 when off; first set from
     * configData.locationEnabled, then by the switch.
     */
    var send_ip = 0
    /**
     * User ids of reminded friends, replaced when the remind page returns and passed back to
     * markChosen so the picker opens with them marked.
     */
    var select_firendlist: MutableList<Long> = ArrayList()
    internal val mPresenter: PicPresenter by lazy { PicPresenter() }
    /**
     * Publishes image posts and converts between friend lists and chosen ids; created on first
     * use.
     */
    private val uploadManager: DynamicPublisher by lazy {
        DynamicPublisher()
    }
    private var firstPressedTime: Long = 0
    /**
     * Local path of the picked video, or empty when the post is image-based; checkButton, sendData
     * and openAlbum use its emptiness to tell the two modes apart. After compression it points at
     * the compressed copy.
     */
    internal var videopath = ""
    /**
     * Absolute path of the thumbnail JPEG written by saveBitmap; when non-empty, uploadSuccess
     * uploads it before publishing.
     */
    private var videopath_img = ""
    var comment_type = 0// 0公开评论，1私密评论
    /**
     * Built over gridItems itself, so every edit to that list followed by notifyDataSetChanged
     * redraws the grid.
     */
    internal val imageAdapter: sendAdapter by lazy { sendAdapter(gridItems) }

    /**
     * These three are filled together once the video and its thumbnail have uploaded. When all
     * three are set, sendData skips compression and upload and publishes at once, so a retry after
     * a failed publish reuses the uploaded files; removing the video clears them.
     */
    private var imageUrl: String? = null
    private var fileName: String? = null
    private var thumbnailFileName: String? = null

    @SuppressLint("CheckResult")
    private fun checkCameraPermission_wz() {
        openAlbum(0, 0)
    }

    private fun playVideo() {
    }

    private fun uploadImg() {
    }


    /**
     * Sets up from the intent: an optional topic id and name, prefilled text and an optional
     * image, then binds the grid and requests page configuration.
     */
    override fun initData() {
        var topicId = intent.getIntExtra("topic_id", 0)
        val topicContent = intent.getStringExtra("topic_content")

        // A non-zero topic id is preselected here and, once configuration arrives, the matching
        // topic is also flagged as selected.
        if (topicId != 0) {
            select_topiclist.add(topicId.toLong())
        }
        // With feature two the topic name goes into send_item_text1 in the highlight color;
        // otherwise addTopicItemView renders it as a chip and the text label is hidden.
        if (topicContent != null && topicContent != "") {
            addTopicItemView(arrayListOf(topicContent))
            if (ChannelConfig2.isFeatureTwoEnabled()) {
                findViewById<TextView>(R.id.send_item_text1).setText(topicContent)
                findViewById<TextView>(R.id.send_item_text1).setTextColor(
                    getColor(R.color.main_color)
                )
            } else {
                findViewById<TextView>(R.id.send_item_text1).setGone()
            }
        }
        // Attached before any publish can start, so publishDynamicSuccess and showError have a
        // view to call back into.
        mPresenter.attachView(this)
        val key_content = intent.getStringExtra("key_content")
        val key_image = intent.getStringExtra("key_image")
        findViewById<EditText>(R.id.send_edtext).setTextSafely(key_content)
        // A prefilled image enters through loadImage, which appends the "add" tile itself; without
        // one the grid holds only the "add" tile.
        if (key_image != null && !TextUtils.isEmpty(key_image)) {
            loadImage(arrayListOf(key_image))
            checkButton()
        } else {
            gridItems.add("add")
        }
        //获取配置信息
        val recyclerView = findViewById<RecyclerView>(R.id.send_list)
        recyclerView.adapter = imageAdapter
        recyclerView.setNestedScrollingEnabled(true)
        // Three columns per row; nine images plus the tile fill at most four rows.
        val gridLayoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setHasFixedSize(true)
        // The request runs off the main thread with results delivered on it; RetryWithDelay
        // resubscribes on error, and the final error handler only prints the stack trace.
        RetrofitHelper.service().publishDynamicPage(UserId(CacheData.mUserId))
            .compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay())
            .subscribe({
                if (it.code == 0) {
                    configData = it.data as PublishDynamicPageResult
                    // Marks the preselected topic so the topic dialog opens with it checked; ids
                    // are compared as Long because topicId is read as Int.
                    if (topicId != 0) {
                        for (i in 0..<configData!!.topics.size) {
                            if (topicId.toLong() == configData!!.topics[i].topicId) {
                                configData!!.topics[i].selected = true
                            }
                        }
                    }
                    // Visibility of the location row and the initial send_ip both follow
                    // locationEnabled from the server.
                    if ((it.data as PublishDynamicPageResult).locationEnabled) {
                        send_ip = 1
                        findViewById<LinearLayout>(R.id.send_item_lin2).setVisibility(VISIBLE)
                    } else {
                        send_ip = 0
                        findViewById<LinearLayout>(R.id.send_item_lin2).setVisibility(GONE)
                    }
                }
            }, { e -> e.printStackTrace() })

    }

    /**
     * 添加话题标签View
     */
    @SuppressLint("InflateParams")
    internal fun addTopicItemView(list: ArrayList<String>) {
        // The feature-two layout shows topic names as text in send_item_text1, so no chips are
        // added there.
        if (ChannelConfig2.isFeatureTwoEnabled()) return
        val topicList = findViewById<LinearLayout>(R.id.topicList)
        // Clearing first makes each call replace the chips instead of appending, so an empty list
        // removes them all.
        topicList?.removeAllViews()

        // 初始化布局参数（避免重复创建）
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            dipToPx(24)
        ).apply { marginEnd = dipToPx(8) }

        // Every chip shares the same layoutParams: 24dp high, wrap-content width, 8dp end margin.
        for (i in list) {
            val topicItemView = layoutInflater.inflate(
                R.layout.tccl_include_layout_dynamic_topic,
                null
            )
            topicItemView.findViewById<TextView>(R.id.topicTv).text = i

            topicList.addView(topicItemView, layoutParams)
        }
    }

    /**
     * Only wires click handlers; each action reads or changes the shared fields at click time, so
     * it works on whatever initData and later picks have left there.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.sendvideo_play)?.setOnClickListener {
            playVideo()
        }

        // 返回按钮
        findViewById<ImageView>(R.id.send_back)?.setOnClickListener {
            // Only choice 0 finishes the activity; any other choice leaves the draft open.
            DialogHelper().showChoiceDialog(
                this,
                "确认取消发布?",
                "取消",
                "确认"
            ) { if (it == 0) finish() }
        }

        // 发送按钮
        findViewById<TextView>(R.id.send_btn)?.setOnClickListener {
            // The handler is gated by CommonUtils.isSaveAllowed(2000), and sendData also disables
            // the button until a callback re-enables it.
            if (CommonUtils.isSaveAllowed(2000)) {
                sendData()
            }
        }

        // Removing the video returns to image mode: the path and the cached upload results are
        // cleared so the next send starts from a fresh pick, and the grid is shown again.
        findViewById<ImageView>(R.id.send_imgx2)?.setOnClickListener {
            videopath = ""
            imageUrl = null
            fileName = null
            thumbnailFileName = null
            findViewById<RelativeLayout>(R.id.send_re_video).setVisibility(GONE)
            findViewById<RecyclerView>(R.id.send_list).setVisibility(VISIBLE)
            checkButton()

        }

        // 适配器点击事件
        imageAdapter.setOnItemClickListener { _, _, position ->
            Log.e("sendimg_log", "item点击")
            // The holder position is used as an index into imglist, which lines up because the
            // image entries of gridItems and imglist share order.
            openPhoto(imglist, position)
        }

        // 话题选择
        findViewById<LinearLayout>(R.id.send_item_lin1)?.setOnClickListener {
            //必须获取到话题的时候才进行操作
            if (configData != null && configData?.topics != null) {
                // The dialog receives the full topic list with its current selected flags and
                // reports back the chosen topic ids.
                DialogHelper().showSendTopicDialog(this, configData!!.topics, object :
                    TopicSelectCallback {
                    override fun onUpdate(list: MutableList<Long>?) {
                        if (list == null) return
                        // All flags are reset first, then set to true only for chosen topics.
                        select_topiclist = list
                        configData!!.topics.forEach { it.selected = false }
                        val topicContentList = ArrayList<String>()
                        val size = configData!!.topics.size
                        var topicFlagCount = 0
                        // The outer loop walks the configured topics, so names come out in
                        // configuration order rather than pick order, and an id listed twice adds
                        // its name twice.
                        for (number in 0 until size) {
                            for (l in list) {
                                if (l == configData!!.topics[number].topicId) {
                                    topicFlagCount++
                                    configData!!.topics[number].selected =
                                        true
                                    if (ChannelConfig2.isFeatureTwoEnabled()) {
                                        // In feature two the label shows at most two names: the
                                        // first match replaces the text, the second is appended
                                        // after "、", and later matches only set flags and chips.
                                        // Picking A, B and C shows "A、B".
                                        when (topicFlagCount) {
                                            1 -> {
                                                findViewById<TextView>(R.id.send_item_text1)?.text =
                                                    configData!!.topics[number].topicName
                                            }

                                            2 -> {
                                                findViewById<TextView>(R.id.send_item_text1)?.text =
                                                    "${findViewById<TextView>(R.id.send_item_text1)?.text}、${configData!!.topics[number].topicName}"
                                            }
                                        }
                                    }
                                    topicContentList.add(configData!!.topics[number].topicName.normalizeText())
                                }
                            }
                        }
                        // Rebuilds the chips from the collected names; in feature two this returns
                        // at once.
                        addTopicItemView(topicContentList)

                        // A non-empty pick highlights the label and hides either the tips text or
                        // the label itself, depending on the layout; an empty pick restores the
                        // default label text, color and icon and removes all chips.
                        if (list.size > 0) {
                            findViewById<TextView>(R.id.send_item_text1)?.setTextColor(
                                getColor(R.color.main_color)
                            )
                            if (ChannelConfig2.isFeatureTwoEnabled()) {
                                findViewById<TextView>(R.id.tv_topic_tips).setGone()

                            } else {
                                findViewById<TextView>(R.id.send_item_text1).setGone()
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_topic_tips).setVisible()

                            findViewById<TextView>(R.id.send_item_text1)?.setTextColor(
                                getColor(R.color.main_color_default2)
                            )
                            findViewById<TextView>(R.id.send_item_text1)?.text = "添加话题"
                            findViewById<TextView>(R.id.send_item_text1)?.setVisible()
                            findViewById<LinearLayout>(R.id.topicList)?.removeAllViews()
                            findViewById<ImageView>(R.id.send_img1)
                                ?.setImageResource(R.mipmap.tccl_app_ic_send_img1)
                        }
                    }
                })
            }
        }

        // 定位开关
        findViewById<ImageView>(R.id.send_location_switch)?.setOnClickListener {
            // Toggles locationFlag and send_ip together and swaps the switch icon.
            if (locationFlag) {
                locationFlag = false
                send_ip = 0
                findViewById<ImageView>(R.id.send_location_switch)
                    .setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
            } else {
                locationFlag = true
                send_ip = 1
                findViewById<ImageView>(R.id.send_location_switch)
                    .setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
            }
        }

        // 评论设置
        findViewById<LinearLayout>(R.id.send_item_lin3)?.setOnClickListener {
            // The dialog opens at the current comment_type; positions 0 and 1 set the label text,
            // and comment_type takes whatever position comes back.
            DialogHelper().showSendCommentDialog(this, comment_type, object : UpdateCallback {
                override fun onUpdate(position: Int) {
                    comment_type = position
                    if (position == 0) {
                        findViewById<TextView>(R.id.send_item_text3).setText("公开评论")
                    }
                    if (position == 1) {
                        findViewById<TextView>(R.id.send_item_text3).setText("私密评论")

                    }
                }
            })
        }

        // 提醒谁看
        findViewById<LinearLayout>(R.id.send_item_lin4)?.setOnClickListener {
            if (configData != null) {
                // Marks which of configData.friends are already in select_firendlist before
                // opening the remind page; onActivityResult handles the list that comes back under
                // request code 20002 with result code 20001.
                val markChosen = uploadManager.markChosen(configData?.friends, select_firendlist)
                MFGT.gotoSendRemindAt(this, markChosen)
            }
        }

        // 发布规则
        findViewById<View>(R.id.send_item_lin5)?.setOnClickListener {
            if (configData != null && configData?.ruleUrl != null) {
                //这里跳转H5页面
                CommonUtils.openWebPage(this, configData?.ruleUrl, "发帖规范", false)
            }
        }
    }


    /**
     * Changes only the send button background: the inactive drawable when there is neither a video
     * nor an image, the active one otherwise. Enabling is handled separately by sendData and the
     * callbacks.
     */
    private fun checkButton() {
        if (videopath == "" && imglist.size == 0) {
            findViewById<TextView>(R.id.send_btn).setBackgroundResource(R.drawable.tccl_bg_send_unpress)
        } else {
            findViewById<TextView>(R.id.send_btn).setBackgroundResource(R.drawable.tccl_bg_send_press)

        }
    }

    /**
     * 获取图片
     */
    internal fun openAlbum(maxPhotoCount: Int, url: Int) {
        // DynamicUploadManager keeps the picked media between picks; it is cleared only when the
        // screen has neither a video nor any image, so reopening the picker with images present
        // keeps that earlier selection.
        if (TextUtils.isEmpty(videopath)) {
            if (imglist.size == 0) {
                DynamicUploadManager.getInstance().clearSelectedMedia();
            }
        } else {
            if (imglist.size == 0 && TextUtils.isEmpty(videopath)) {
                DynamicUploadManager.getInstance().clearSelectedMedia();
            }
        }
        // The manager reports the whole selection; if it contains a video the screen switches to
        // video mode with the first entry, otherwise the grid is rebuilt from the list.
        DynamicUploadManager.getInstance()
            .startUpload(this) { selectedData ->
                if (DynamicUploadManager.getInstance().getContainsVideo()) {
                    loadVideo(selectedData)
                } else {
                    loadImage(selectedData)
                }
                checkButton()
            }
    }


    /**
     * 适配器
     */
    inner class sendAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_sendimg, data) {

        /**
         * Binds one grid tile. Image tiles show the picture from gridItems at the holder position,
         * while the "add" tile shows the picker button until the grid is full; the delete and add
         * listeners are attached again on each bind.
         */
        override fun convert(
            holder: BaseViewHolder,
            item: String
        ) {

            // Removal indexes both lists by the same holder position, so this relies on gridItems
            // and imglist sharing order; the "add" tile sits after the last image and has no
            // imglist entry, so the bounds check stops it from removing anything.
            holder.getViewOrNull<View>(R.id.send_imgx)?.setOnClickListener {
                if (holder.position < gridItems.size && holder.position < imglist.size) {
                    gridItems.removeAt(holder.position)
                    imglist.removeAt(holder.position)
                    imageAdapter.notifyDataSetChanged()
                    checkButton()

                }
            }
            if (item == "add") {
                // gridItems counts the "add" tile, so more than 9 means nine images are present;
                // with nine images the size is 10 and the picker tile is hidden.
                if (gridItems.size > 9) {
                    holder.getView<RelativeLayout>(R.id.send_re_add).setVisibility(GONE)
                    holder.getView<RelativeLayout>(R.id.send_re_img).setVisibility(GONE)
                } else {
                    holder.getView<RelativeLayout>(R.id.send_re_add).setVisibility(VISIBLE)
                    holder.getView<RelativeLayout>(R.id.send_re_img).setVisibility(GONE)
                }
            } else {
                holder.getView<RelativeLayout>(R.id.send_re_add).setVisibility(GONE)
                holder.getView<RelativeLayout>(R.id.send_re_img).setVisibility(VISIBLE)
                loadImg(
                    holder.getView<ImageView>(R.id.item_sendimg),
                    gridItems[holder.position]
                )
            }
            // Logs the first grid entry and opens the picker; the second argument is 1 when images
            // already exist and 0 when only the tile is present.
            holder.getViewOrNull<View>(R.id.send_re_add)?.setOnClickListener {
                Log.e("sendlog", "" + gridItems[0])

                if (gridItems.size > 1) {
                    // Entries other than "add" are counted as picked images, so the remaining
                    // quota is 9 minus that count; for example, gridItems of three images plus "add"
                    // gives 9 - 4 + 1 = 6.
                    openAlbum(9 - gridItems.size + 1, 1)
                } else {
                    openAlbum(9 - gridItems.size + 1, 0)
                }
            }
        }
    }

    /**
     * Switches to video mode: hides the grid, shows the video tile for the first selected path,
     * and saves a thumbnail for the later upload chain.
     */
    private fun loadVideo(list: List<String>) {
        findViewById<RelativeLayout>(R.id.send_re_video).setVisibility(VISIBLE)
        findViewById<RecyclerView>(R.id.send_list).setVisibility(GONE)
        videopath = list[0]
        val imageView = findViewById<CircleOrCardImageView>(R.id.item_sendvideo)
        loadImg(imageView, videopath)
        // When no thumbnail can be extracted, videopath_img keeps its earlier value, and
        // uploadSuccess uploads a thumbnail only when that value is non-empty.
        val videoThumb = BusinessHelper.getVideoThumb(videopath)
        if (videoThumb != null) {
            saveBitmap("1011", videoThumb, this)
        }
    }

    /**
     * Chooses one of two rounded-corner loaders, both with corner value 6, based on
     * CommonUtils.loadGenderCode(); code 0 uses loadWithTransform.
     */
    private fun loadImg(imageView: ImageView, url: String) {
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.loadWithTransform(imageView, url, CornerPosition.ALL, 6)
        } else {
            ImageLoader.loadWithRadius(imageView, url, CornerPosition.ALL, 6)
        }
    }

    /**
     * Rebuilds image mode from a complete selection, replacing the earlier images rather than
     * adding to them.
     */
    private fun loadImage(list: List<String>) {
        findViewById<RelativeLayout>(R.id.send_re_video).setVisibility(GONE)
        findViewById<RecyclerView>(R.id.send_list).setVisibility(VISIBLE)
        // Drops the trailing "add" sentinel; gridItems is cleared right after, so every path through
        // here rebuilds the list from the new selection.
        if (gridItems.size > 0) {
            gridItems.removeAt(gridItems.size - 1)
        }
        imglist.clear()
        gridItems.clear()
        if (imglist != null) {
            var index = -1
            // Copies the selection into imglist in order, skips paths already present and logs
            // each pick.
            list.forEach { item ->
                index++
                val item = list[index]
                if (!imglist.contains(item)) {
                    imglist.add(item)
                }
                AppLog.logFlow("上传动态图片 选择：$item")
            }
        }

        list.forEach { item ->
            gridItems.add(item)
        }
        // The "add" sentinel must stay last: the adapter treats the last tile as the picker, and
        // sendData counts gridItems.size <= 1 as "no images".
        gridItems.add("add")
        imageAdapter.notifyDataSetChanged()
    }


    /**
     * 查看照片
     */
    private fun openPhoto(phtotolist: List<String>, numable: Int) {
        // Hands the path list and the tapped index to the shared image preview.
        CommonUtils.sendImagePreview(phtotolist, numable);
    }

    /**
     * 发送数据
     */
    private fun sendData() {
        // Validates and dispatches the publish. The send button is disabled first and re-enabled
        // either by the empty check here or later by the upload, compression and presenter
        // callbacks.
        AppLog.logDebugTagged("imglist_", imglist.toString())
        // 防止重复点击：每次点击都禁用按钮
        findViewById<TextView>(R.id.send_btn).isEnabled = false
        // 校验空内容
        if (videopath == "" && gridItems.size <= 1) {
            findViewById<TextView>(R.id.send_btn).isEnabled = true
            showToast("请上传图片/视频")
            return
        }

        // 视频发布逻辑
        if (videopath != "") {
            sendtype = 2
            // 优先使用热缓存
            if (!imageUrl.isNullOrEmpty() && !fileName.isNullOrEmpty() && !thumbnailFileName.isNullOrEmpty()) {
                // With cached upload results, only the thumbnail dimensions and the publish call
                // remain.
                UploadProgressHelper.showProcessing(this)
                uploadFinish()
            } else {
                // Otherwise a large video is first compressed to leliao_sendvideo.mp4 in the cache
                // folder, and the file is then uploaded.
                compressorVideo("leliao_sendvideo", videopath)
            }
        } else {
            // 图片发布逻辑
            if (imglist.size > 0) {
                // 显示上传进度框
                UploadProgressHelper.showProcessing(this)

                val uploadText =
                    findViewById<EditText>(R.id.send_edtext).text.toString()
                // DynamicPublisher gets the local paths and all post fields in one call. Its
                // callback hides the progress dialog and re-enables the button on the UI thread,
                // then treats code 200 as success and passes any other code with the result to
                // SettingUtil.dealWithError.
                uploadManager.start(
                    imglist,
                    uploadText,
                    select_topiclist,
                    send_ip,
                    send_city,
                    comment_type,
                    select_firendlist
                ) { errorCode, result ->
                    runOnUiThread {
                        UploadProgressHelper.hideProcessing(this)
                        findViewById<TextView>(R.id.send_btn).isEnabled = true
                    }
                    if (errorCode == 200) {
                        doSuccess()
                        AppLog.logFlow("动态图片上传成功")
                    } else {
                        AppLog.logFlow("动态图片上传失败")
                        SettingUtil.dealWithError(errorCode, errorCode, this, result)
                    }
                }
            }
        }
    }

    /**
     * Builds and creates a cache subfolder: the external cache when storage is mounted or not
     * removable, the internal cache otherwise. For "video" that is the cache path plus "/video",
     * created with mkdirs if missing and returned as an absolute path.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val cachePath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir?.path + "/" + fileName
        } else {
            context.cacheDir.path + "/" + fileName
        }
        val fileCacheFah = File(cachePath)
        if (!fileCacheFah.exists()) {
            fileCacheFah.mkdirs()
        }
        Log.i("sendactivity", "path=" + fileCacheFah.absolutePath)
        return fileCacheFah.absolutePath
    }

    /**
     * 发布成功
     */
    private fun doSuccess() {
        // Returns result code 101 with sendtype, so the caller can tell an image post (0) from a
        // video post (2), then closes.
        val i = Intent()
        i.putExtra("sendtype", sendtype)
        setResult(101, i)
        finish()
    }

    /**
     * 上传图片接口返回
     */
    override fun uploadFail(errMsg: String) {
        // Shared failure path for this activity's uploads; the button, toast and progress changes
        // are posted with runOnMain so that they run on the main thread.
        runOnMain {
            findViewById<TextView?>(R.id.send_btn)?.isEnabled = true
            this@SendActivity.showToast("上传失败")
            UploadProgressHelper.hideProcessing(this@SendActivity)
        }
    }

    /**
     * Receives the finished video upload. With a saved thumbnail it uploads that next and fills
     * the cache trio before uploadFinish; without one it publishes type 3 at once, with an empty
     * thumbnail and zero width and height.
     */
    override fun uploadSuccess(fileName: String, requestID: Int) {
        if (videopath_img != "") {
            UploadUtils.upload(
                "client/dynamic/video/",
                System.currentTimeMillis().toString() + "_thumbnail" + ".jpg", videopath_img,
                1, object : UploadListener {
                    override fun uploadFail(errMsg: String) {
                        this@SendActivity.uploadFail(errMsg)
                    }
                    override fun uploadProgress(currentSize: Long, totalSize: Long) {}

                    // thumbName is the stored name of the thumbnail and the outer fileName is that
                    // of the video; both are kept so a retry can skip the uploads. imageUrl is the
                    // full address built from mOssPath, the folder and the user id prefix.
                    override fun uploadSuccess(thumbName: String, index: Int) {
                        imageUrl =
                            CacheData.mOssPath + "client/dynamic/video/" + CacheData.mUserId + "_" + thumbName
                        this@SendActivity.fileName = fileName
                        this@SendActivity.thumbnailFileName = thumbName
                        uploadFinish()
                    }
                },
                this,
                CacheData.mUserId
            )
        } else {
            val uploadText =
                findViewById<EditText>(R.id.send_edtext).text.toString()
            mPresenter.publishDynamic(
                PublishDynamicRequest(
                    CacheData.mUserId,
                    3,
                    uploadText,
                    "client/dynamic/video/" + CacheData.mUserId + "_" + fileName,
                    "",
                    "",
                    0,
                    0,
                    select_topiclist,
                    send_ip,
                    send_city,
                    comment_type, select_firendlist
                )
            )
        }
    }

    /**
     * Uploads imglist one file at a time from index i: each step compresses the image, uploads it,
     * appends its remote key plus ";" to path and calls itself for the next index. After the last
     * upload the trailing ";" is cut and a type-2 post is published; with two images "a;b;"
     * becomes "a;b".
     */
    fun loadimg(type: Int, bb: String, i: Int) {
        var path = bb
        var i = i
        GlobalScope.launch {
            // An index past the end stops the chain, which also covers an empty imglist.
            if (i >= imglist.size) {
                return@launch
            }
            val file = imglist[i]

            AppUtil.compressImage(this@SendActivity, file) { compressedFile ->
                if (compressedFile != null) run {
                    val uploadPath =
                        "" + System.currentTimeMillis() + type + ".png"
                    UploadUtils.upload(
                        "client/dynamic/img/",
                        uploadPath,
                        compressedFile.absolutePath,
                        1,
                        object : UploadListener {
                            override fun uploadSuccess(fileName: String, index: Int) {
                                // Checked before the increment, so the uploading dialog appears
                                // once the second file (index 1) has finished.
                                if (i == 1) {
                                    runOnUiThread {
                                        UploadProgressHelper.showUploading(this@SendActivity)
                                    }

                                }
                                // i is this call's own copy, so the increment moves only this
                                // chain forward before the next recursive call.
                                i++
                                Log.e("sendlog_", "" + fileName + "   " + i)
                                path += "client/dynamic/img/" + CacheData.mUserId + "_" + fileName + ";"
                                if (i == imglist.size) {
                                    Log.e("sendlog_", "" + path.substring(0, path.length - 1))
                                    val uploadText =
                                        findViewById<EditText>(R.id.send_edtext)
                                            .getText()
                                            .toString()
                                    mPresenter.publishDynamic(
                                        PublishDynamicRequest(
                                            CacheData.mUserId,
                                            2,
                                            uploadText,
                                            path.substring(0, path.length - 1),
                                            "",
                                            "",
                                            0,
                                            0,
                                            select_topiclist,
                                            send_ip,
                                            send_city,
                                            comment_type,
                                            select_firendlist
                                        )
                                    )
                                } else {
                                    loadimg(type, path, i)
                                }
                            }

                            // A failed file stops the chain and hides progress without publishing.
                            override fun uploadFail(errMsg: String) {
                                runOnUiThread {
                                    UploadProgressHelper.hideProcessing(this@SendActivity)
                                }
                                findViewById<TextView>(R.id.send_btn).isEnabled = true
                            }

                            override fun uploadProgress(
                                currentSize: Long,
                                totalSize: Long
                            ) {
                            }
                        },
                        this@SendActivity,
                        CacheData.mUserId
                    )
                }
            }
        }

    }

    override fun uploadPicSuccess() {

    }

    /**
     * 获取图片列表成功（接口返回）
     */
    fun getImageListSuccess(picOrVideoList: PicOrVideoList) {}

    override fun deletePicSuccess(index: Int) {}

    override fun showLoading() {}
    override fun hideLoading() {}

    override fun start() {}
    /**
     * Presenter error path: shows the message and restores the send button and progress state so
     * the user can try again.
     */
    override fun showError(errorCode: Int, showFlag: Int, msg: String) {
        showToast(msg)
        UploadProgressHelper.hideProcessing(this)
        findViewById<TextView>(R.id.send_btn).isEnabled = true
    }

    override fun uploadProgress(value: Long, total: Long) {}
    override fun deletePic(index: Int) {}

    /**
     * Feature two selects the ui7 layout, the same flag that switches topic display between the
     * text label and chips.
     */
    override fun attachLayoutRes(): Int {
        return if (ChannelConfig2.isFeatureTwoEnabled()) {
            R.layout.tccl_activity_send_ui7
        } else R.layout.tccl_activity_send
    }

    /**
     * Compresses large videos before upload. The output goes to the video cache folder as filePath
     * plus ".mp4"; the source size from getFileOrFilesSize(sourcevideo, 3) is compared with
     * maxSizeMb 5, and anything at or below it is uploaded unchanged.
     */
    private fun compressorVideo(filePath: String, sourcevideo: String) {
        val rootPath: String = getPublickDiskCacheDir(this, "video")
        val outputPath = rootPath + File.separator + filePath + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = $sourcevideo")

        // 先检测原始视频大小（<=5M不压缩）
        val maxSizeMb = 5
        val originalSizeBytes = FileUtil.getFileOrFilesSize(sourcevideo, 3)

        if (originalSizeBytes <= maxSizeMb) {
            videopath = sourcevideo
            compressorVideoFinish()
            UploadProgressHelper.showProcessing(this)
            return
        }
        // 压缩视频
        Log.i("compressVideo", "未压缩前大小 = $originalSizeBytes")
        VideoCompressor.compress(
            sourcevideo, outputPath,
            object : VideoCompressor.CompressListener {
                // On compression failure the button and progress are restored and videopath stays
                // at the source.
                override fun onFail() {
                    findViewById<TextView>(R.id.send_btn).isEnabled = true
                    UploadProgressHelper.hideProcessing(this@SendActivity)
                }

                override fun onProgress(percent: Float) {
                    Log.i("压缩进度", "percent = $percent")
                }

                override fun onStart() {
                    UploadProgressHelper.showProcessing(this@SendActivity)
                }

                // videopath is replaced by the compressed file, so a later send without the cache
                // trio starts from that copy.
                override fun onSuccess() {
                    // 压缩成功后上传
                    videopath = outputPath
                    compressorVideoFinish()
                    Log.i("压缩进度", "onSuccess()")
                    Log.i(
                        "compressVideo",
                        "压缩后大小 = " + FileUtil.getFileOrFilesSize(outputPath, 3) + " " + outputPath
                    )
                }
            })
    }

    /**
     * Compresses an image and uploads it as fileName plus ".png" under client/video-auth/img/ with
     * this activity as listener, so the results arrive in uploadSuccess and uploadFail.
     */
    private fun compressorImage(filePath: String, fileName: String) {

        GlobalScope.launch {
            AppUtil.compressImage(this@SendActivity, filePath) { compressedFile ->
                if (compressedFile != null) run {
                    val fileName = "$fileName.png"
                    val finalFile = compressedFile.absolutePath
                    UploadUtils.upload(
                        "client/video-auth/img/",
                        fileName,
                        finalFile,
                        1,
                        this@SendActivity,
                        this@SendActivity,
                        CacheData.mUserId
                    )
                }
            }
        }
    }


    /**
     * Uploads videopath under a millisecond-timestamp name when its size is above zero; an empty
     * or missing file ends the send with a failure toast instead.
     */
    private fun compressorVideoFinish() {
        if (FileUtil.getFileOrFilesSize(videopath, 3) > 0.0) {
            UploadUtils.upload(
                "client/dynamic/video/",
                "" + System.currentTimeMillis() + ".mp4",
                videopath,
                2,
                this@SendActivity,
                this@SendActivity,
                CacheData.mUserId
            )
        } else {
            findViewById<TextView>(R.id.send_btn).isEnabled = true
            showToast("发布失败,请重新发布")
            UploadProgressHelper.hideProcessing(this)
        }
    }

    /**
     * 上传完成
     */
    private fun uploadFinish() {
        // Needs imageUrl from the thumbnail upload. Off the main thread, the thumbnail is fetched
        // from that address with inJustDecodeBounds, so only its width and height are read; the
        // publish is then posted to the foreground, where the text field can be read.
        if (imageUrl == null) return
        GlobalScope.launch {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            try {
                val url = URL(imageUrl)
                // An IOException here is only printed; publishing still goes ahead with whatever
                // dimensions the options hold.
                BitmapFactory.decodeStream(url.getContent() as InputStream, null, opts)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val width = opts.outWidth
            val height = opts.outHeight
            postForeground {
            mPresenter.publishDynamic(
                PublishDynamicRequest(
                    CacheData.mUserId,
                    3,
                    findViewById<EditText>(R.id.send_edtext).getText().toString(),
                    "client/dynamic/video/" + CacheData.mUserId + "_" + fileName,
                    "client/dynamic/video/" + CacheData.mUserId + "_" + thumbnailFileName,
                    "",
                    width,
                    height,
                    select_topiclist,
                    send_ip,
                    send_city,
                    comment_type, select_firendlist
                )
            )
            }
        }
    }

    /**
     * 请求存储权限
     */
    fun verifyStoragePermissions(activity: Activity?) {
        // Value 0 is PackageManager.PERMISSION_GRANTED, so read and write storage are requested
        // only when write is not granted, using REQUEST_EXTERNAL_STORAGE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        }
    }

    /**
     * Returns true for an existing path; otherwise creates the directories and returns whether
     * mkdirs succeeded.
     */
    fun fileIsExist(strFile: String?): Boolean {
        val dir = File(strFile)
        return if (!dir.exists()) {
            dir.mkdirs()
        } else {
            true
        }
    }

    /**
     * 保存图片方法
     */
    fun saveBitmap(bitName: String?, bm: Bitmap, mContext: Context) {
        // Writes the bitmap as JPEG at quality 80 to filesDir/images/ under bitName and records
        // the path in videopath_img. Both callers pass "1011", so each new thumbnail overwrites
        // the previous one; if writing throws, videopath_img keeps its earlier value.
        Log.d("Save Bitmap", "Ready to save picture")
        val savePath: String = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$savePath")
        if (!fileIsExist(savePath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
            return
        }
        val fileName: String? = bitName
        val file = File(savePath, fileName)
        try {
            val fos = FileOutputStream(file)
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            fos.flush()
            fos.close()
            videopath_img = file.absolutePath
            Log.d("Save Bitmap", "The picture is save to your phone!$videopath_img")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the reminded friends: up to three avatars with matching visibility, a highlighted icon
     * and text color, and in feature two the nicknames joined by "、". A null or empty list hides
     * the avatars and restores the defaults.
     */
    private fun updateRemindView(remindList: MutableList<SendRemind>?) {
        if (remindList != null && remindList.size > 0) {
            findViewById<ImageView?>(R.id.send_img4)
                ?.setImageResource(R.mipmap.tccl_app_ic_send_img_red4)

            findViewById<TextView?>(R.id.topic_details_text5)?.setTextColor(getColor(R.color.main_color))
            if (ChannelConfig2.isFeatureTwoEnabled()) {
                // The last separator is cut off: nicknames A and B build "A、B、", which is shown as
                // "A、B".
                val builder = StringBuilder()
                for (remind in remindList) {
                    builder.append(remind.nickname).append("、")
                }
                findViewById<TextView?>(R.id.topic_details_text5)?.text =
                    builder.substring(0, builder.length - 1)
            }
            if (remindList.size == 1) {
                findViewById<ImageView?>(R.id.send_aite_img1)?.visibility = VISIBLE
                findViewById<ImageView?>(R.id.send_aite_img2)?.visibility = GONE
                findViewById<ImageView?>(R.id.send_aite_img3)?.visibility = GONE
                ImageLoader.loadWithTransform(
                    findViewById<ImageView>(R.id.send_aite_img1),
                    remindList.get(0).avatar,
                    CornerPosition.ALL, 6
                )
            } else if (remindList.size == 2) {
                findViewById<ImageView?>(R.id.send_aite_img1)?.visibility = VISIBLE
                findViewById<ImageView?>(R.id.send_aite_img2)?.visibility = VISIBLE
                findViewById<ImageView?>(R.id.send_aite_img3)?.visibility = GONE
                ImageLoader.loadWithTransform(
                    findViewById<ImageView>(R.id.send_aite_img1),
                    remindList.get(0).avatar,
                    CornerPosition.ALL, 6
                )
                ImageLoader.loadWithTransform(
                    findViewById<ImageView>(R.id.send_aite_img2),
                    remindList.get(1).avatar,
                    CornerPosition.ALL, 6
                )
            } else {
                // Three or more friends show only the first three avatars.
                findViewById<ImageView?>(R.id.send_aite_img1)?.visibility = VISIBLE
                findViewById<ImageView?>(R.id.send_aite_img2)?.visibility = VISIBLE
                findViewById<ImageView?>(R.id.send_aite_img3)?.visibility = VISIBLE
                ImageLoader.loadWithTransform(
                    findViewById<ImageView>(R.id.send_aite_img1),
                    remindList.get(0).avatar,
                    CornerPosition.ALL, 6
                )
                ImageLoader.loadWithTransform(
                    findViewById<ImageView>(R.id.send_aite_img2),
                    remindList.get(1).avatar,
                    CornerPosition.ALL, 6
                )
                ImageLoader.loadWithTransform(
                    findViewById<ImageView>(R.id.send_aite_img3),
                    remindList.get(2).avatar,
                    CornerPosition.ALL, 6
                )
            }
        } else {
            findViewById<ImageView?>(R.id.send_aite_img1)?.visibility = GONE
            findViewById<ImageView?>(R.id.send_aite_img2)?.visibility = GONE
            findViewById<ImageView?>(R.id.send_aite_img3)?.visibility = GONE
            findViewById<TextView?>(R.id.topic_details_text5)?.setTextColor(getColor(R.color.main_color_default2))
            findViewById<ImageView?>(R.id.send_img4)
                ?.setImageResource(R.mipmap.tccl_app_ic_send_img4)
            if (ChannelConfig2.isFeatureTwoEnabled()) {
                findViewById<TextView?>(R.id.topic_details_text5)?.text = "提醒谁看"
            }
        }
    }

    /**
     * 图片选择/提醒谁看页面回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles two returns: request 188 with RESULT_OK for a picker selection, and request
        // 20002 with result 20001 from the remind page.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                try {
                    val images = PictureSelector.obtainSelectorList(data)
                    Log.e("sendlog", images[0].path.toString())
                    val path = SettingUtil.getPicPath(images)
                    // The first item's mime type decides the mode; for a video, realPath is
                    // preferred over path, and with neither the screen closes.
                    if (images[0].mimeType.toString().contains("video")) {
                        if (images[0].realPath != null) {
                            videopath = images[0].realPath!!
                        } else if (images[0].path != null) {
                            videopath = images[0].path!!
                        } else {
                            showToast("获取不到路径")
                            finish()
                        }
                        findViewById<RelativeLayout>(R.id.send_re_video).setVisibility(VISIBLE)
                        findViewById<RecyclerView>(R.id.send_list).setVisibility(GONE)
                        val imageView = findViewById<CircleOrCardImageView>(R.id.item_sendvideo)

                        // The tile shows path[0] from SettingUtil.getPicPath, while the thumbnail
                        // is extracted from videopath.
                        loadImg(imageView, path[0])
                        val videoThumb = BusinessHelper.getVideoThumb(videopath)
                        if (videoThumb != null) {
                            saveBitmap("1011", videoThumb, this)
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.send_re_video).setVisibility(GONE)
                        findViewById<RecyclerView>(R.id.send_list).setVisibility(VISIBLE)
                        // Unlike loadImage, this adds to imglist without clearing it: the "add"
                        // tile is removed, new local paths are appended when not already present,
                        // the display paths are appended to gridItems and the tile is put back
                        // last.
                        if (gridItems.size > 0) {
                            gridItems.removeAt(gridItems.size - 1)
                        }
                        if (path.size != 0) {
                            var index = -1
                            if (imglist != null) {
                                val photoLocalPath = AppUtil.getPhotoLocalPath(images)
                                photoLocalPath.forEach { item ->
                                    index++
                                    val itemx = photoLocalPath[index]
                                    if (!imglist.contains(itemx)) {
                                        imglist.add(itemx)
                                    }
                                    AppLog.logFlow("上传动态图片 选择：$itemx")
                                }
                            }
                            path.forEach { item ->
                                gridItems.add(item)
                            }
                            gridItems.add("add")
                            imageAdapter.notifyDataSetChanged()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                checkButton()
            }
        }
        if (requestCode == 20002 && resultCode == 20001) {
            //这里是从提醒谁看页面返回了
            if (data != null) {
                val extras: Bundle? = data.extras
                val mList =
                    extras?.getSerializable("remind_list") as MutableList<SendRemind>
                AppLog.logDebug("发布动态页_提醒谁看传值回来= " + mList.size + "__列表= " + mList.toString())
                //这里需要把选择的类型转换成 用户id
                var list = uploadManager.getChosenIds(mList)
                select_firendlist.clear()
                if (list.size > 0) {
                    select_firendlist = list
                }
                AppLog.logDebug("发布动态页_提醒谁看用户id= " + list.size + "__列表= " + list.toString())
                updateRemindView(mList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * On a lost connection the progress dialog is hidden after a toast; an upload already running
     * is left to its own callbacks.
     */
    override fun onNetChange(isConnected: Boolean) {
        super.onNetChange(isConnected)
        AppLog.logFlow("网络状态变化：回调【" + isConnected + "】")
        if (!isConnected) {
            showToast("网络开小差了o(╥﹏╥)o请检查您的网络设置~")
            UploadProgressHelper.hideProcessing(this)
        }
    }

    /**
     * When the screen comes back with CacheData.iscall set and iswindow not set, the call screen
     * is opened again on top.
     */
    override fun onRestart() {
        super.onRestart()
        Log.e("sendcccc", "11111111111")
        if (CacheData.iswindow) {

        } else if (CacheData.iscall) {
            startActivity(Intent(this, ActivityCall::class.java))
        } else if (CacheData.isanswer) {

        }
    }

    /**
     * Request code passed with the storage permission request.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1

    /**
     * Refreshes the send button's look each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()

        checkButton()
    }


    /**
     * Requested together by verifyStoragePermissions.
     */
    private val PERMISSIONS_STORAGE: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) // 申请相册权限

    /**
     * Presenter result for publishDynamic calls: the button and progress are restored first, then
     * code 0 shows the server message and returns through doSuccess, and any other code goes to
     * SettingUtil.dealWithError with the message.
     */
    override fun publishDynamicSuccess(publishDynamicRequest: RefreshHello) {
        findViewById<TextView>(R.id.send_btn).isEnabled = true
        UploadProgressHelper.hideProcessing(this)
        if (publishDynamicRequest.code == 0) {
            showToast(publishDynamicRequest.msg)
            doSuccess()
        } else {
            SettingUtil.dealWithError(
                publishDynamicRequest.code,
                publishDynamicRequest.code,
                this,
                publishDynamicRequest.msg
            )
        }
    }
}
