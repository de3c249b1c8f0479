/*
 * Lists the user's uploaded video-show clips in a two-column grid and adds new ones through a
 * staged pipeline. A picked video, from the helper in openAlbum or the code-188 result in
 * onActivityResult, first has a frame saved as a JPEG and is then compressed into the cache
 * directory. The compressed file is uploaded with this activity as listener, uploadSuccess then
 * uploads the thumbnail, and its success asks the presenter to register both keys. The stages
 * share the mutable fields videopath and videopath_img, so each step relies on the one before it
 * having set them. After every list refresh, index 0 holds an "add" placeholder row.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import app.chat.UploadProgressHelper
import app.listener.MatchView
import app.util.ActivityStack
import app.util.AppLog
import app.util.ImageLoader
import app.util.CommonUtils
import app.util.VideoCoverUploadHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.MyVideoCoverListData
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import com.jaltavel.baselibrary.videocompressor.VideoCompressor.CompressListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import kotlinx.android.synthetic.main.tccl_activity_video_cover.*

import com.luck.picture.lib.basic.PictureSelector as ImagePicker

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * Serves as the presenter's MatchView for list and registration results and as the UploadListener
 * for the first upload stage, the compressed video.
 */
class ActivityVideoCover : BaseActivity(), MatchView, UploadListener {

    /**
     * The same list instance backs the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private var myVideoCover_List=ArrayList<MyVideoCoverListData>()
    private var anchors = ArrayList<String>()
    private  var  realpath = ArrayList<String>()
    private val madapter by lazy { coverAdapter(myVideoCover_List) }

    /**
     * Absolute path of the saved thumbnail. It is cleared before each pick and set only by
     * saveBitmap after a successful write, so an empty value means no thumbnail is available and
     * the pick is abandoned.
     */
    private var videopath_img = ""
    /**
     * Holds the picked source path until compression succeeds, then the compressed output path
     * that is uploaded.
     */
    private var videopath = ""
    private val matchPresenter by lazy { MatchPresenter() }

    /**
     * Failure of the video upload ends the pipeline here, so the progress dialog opened for the
     * pick is closed.
     */
    override fun uploadFail(errMsg: String) {
        this@ActivityVideoCover.showToast(errMsg)

        UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
    }

    override fun uploadProgress(progress: Long, total: Long) {

    }

    /**
     * Second stage, run once the video is stored: the thumbnail is uploaded as type 1 under a
     * timestamp name ending in "_thumb.jpg". When that succeeds, both server keys are built as
     * prefix plus user id plus "_" plus the uploaded name. For user id 42 and thumbName
     * "T_thumb.jpg" the cover key is "client/video-cover/video/42_T_thumb.jpg".
     */
    override fun uploadSuccess(fileName: String, index: Int) {
        UploadUtils.upload(
            "client/video-cover/video/",
            System.currentTimeMillis().toString() + "_thumb.jpg",
            videopath_img,
            1,
            object : UploadListener {
                override fun uploadFail(errMsg: String) {
                    this@ActivityVideoCover.showToast(errMsg)
                    UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
                }

                override fun uploadProgress(progress: Long, total: Long) {

                }

                // The progress dialog stays open after this request and is closed by
                // getuploadVideoCoverSuccess, showError or showServerError.
                override fun uploadSuccess(thumbName: String, thumbIndex: Int) {
                    matchPresenter.requestUploadVideoCover(
                        UploadVideoCoverRequest(
                            CacheData.mUserId,
                            "client/video-cover/video/" + CacheData.mUserId + "_" + fileName,
                            "client/video-cover/video/" + CacheData.mUserId + "_" + thumbName
                        )
                    )

                }
            },
            this@ActivityVideoCover,
            CacheData.mUserId

        )
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_video_cover
    }

    /**
     * The list result arrives in getmyVideoCoverListSuccess, which rebuilds the grid.
     */
    override fun start() {
        matchPresenter.requestVideoCover(Test(CacheData.mUserId))
    }

    /**
     * The view must be attached before any presenter request so that results can be delivered back
     * to this screen.
     */
    override fun initData() {
        matchPresenter.attachView(this)
        topViewTitle.text = "上传视频秀"
        topViewBackRightText.visibility = View.VISIBLE
        topViewRight.visibility = View.VISIBLE
        topViewBackRightText.text = "说明"
        topViewBackRightText.setTextColor(Color.parseColor("#333333"))
    }

    /**
     * The description button opens a web page whose address comes from the "coverurl" intent
     * extra; if the extra is absent, null is passed on.
     */
    override fun initView() {
        anchors.add("add")
        cover_list.adapter = madapter
        cover_list.isNestedScrollingEnabled = true
        cover_list.layoutManager = GridLayoutManager(cover_list.context, 2)
        cover_list.setHasFixedSize(true)
        topViewBack.setOnClickListener {
            finish()
        }
        topViewBackRightText.setOnClickListener {
            AppUtil.trackEvent(this@ActivityVideoCover,"click_VideoCoverPageDescription")

            AppUtil.jumpToMyWebPage(this,intent?.getStringExtra("coverurl"),"视频秀说明",false)
        }



    }

    /**
     * Declared as an inner class so that it can read myVideoCover_List and call openAlbum and
     * playVideo on the activity.
     */
    inner class coverAdapter(data: MutableList<MyVideoCoverListData>) :
        BaseQuickAdapter<MyVideoCoverListData, BaseViewHolder>(R.layout.tccl_holder_item_cover_video,data) {

        override fun convert(holder: BaseViewHolder, item: MyVideoCoverListData) {
            // The placeholder row shows only the add button and hides the cover block.
            if (item.path == ("add")) {
                holder?.getView<ImageView>(R.id.cover_add)?.visibility = View.VISIBLE
                holder?.getView<RelativeLayout>(R.id.cover_re)?.visibility = View.GONE
            } else {

                // Status 0 shows a red label, status 2 shows a dark-grey label, and any other
                // value hides the label.
                if (item!!.status == 0) {
                    holder?.getView<TextView>(R.id.match_text)!!.visibility = View.VISIBLE
                    holder?.getView<TextView>(R.id.match_text)!!.setText("审核中")
                    holder?.getView<TextView>(R.id.match_text)!!
                        .setTextColor(Color.parseColor("#FF0000"))

                } else if (item.status == 2) {
                    holder?.getView<TextView>(R.id.match_text)!!.visibility = View.VISIBLE
                    holder?.getView<TextView>(R.id.match_text)!!.setText("使用中")
                    holder?.getView<TextView>(R.id.match_text)!!
                        .setTextColor(Color.parseColor("#333333"))

                } else {
                    holder?.getView<TextView>(R.id.match_text)!!.visibility = View.GONE

                }


                holder?.getView<ImageView>(R.id.cover_add)?.visibility = View.GONE
                holder?.getView<RelativeLayout>(R.id.cover_re)?.visibility = View.VISIBLE

                // The cover URL is the source domain followed by coverPath. It is read from the
                // list by the holder position rather than from item, and gender code 0 selects a
                // static load while any other code selects an animated one.
                val path = DataUtil.getSourceDomain(context) + myVideoCover_List.get(holder!!.position).coverPath
                AppLog.logFlow("当前测试的最新的path:"+path)
                if (CommonUtils.loadGenderCode() == 0) {
                    ImageLoader.load(
                        holder.getView<ImageView>(R.id.item_coverimg),
                        path)
                } else {
                    ImageLoader.loadAnimated(
                        holder.getView<ImageView>(R.id.item_coverimg),
                        path)
                }
            }

            // The size includes the placeholder row. With 5 clips the size is 6 and the limit
            // toast shows; with 4 clips the size is 5 and the album opens.
            holder?.getView<ImageView>(R.id.cover_add)?.setOnClickListener {
                if (myVideoCover_List.size > 5) {
                    this@ActivityVideoCover.showToast("最多只能上传5段视频哦")
                } else {
                    AppUtil.trackEvent(this@ActivityVideoCover,"click_AddVideoCover")
                    openAlbum()
                }
            }

            // Position, path, id and status are read when the click happens, not when the row was
            // bound.
            holder?.getView<ImageView>(R.id.cover_play)?.setOnClickListener {
                AppUtil.trackEvent(this@ActivityVideoCover,"click_VideoCoverList")
                playVideo(
                    DataUtil.getSourceDomain(ActivityStack.getApplication()) + myVideoCover_List.get(
                        holder!!.position
                    ).path,
                    myVideoCover_List.get(holder!!.position).id,
                    myVideoCover_List.get(holder.position).status
                )
            }


        }
    }

    /**
     * An empty server list leaves only the placeholder; otherwise the server items follow it in
     * their received order.
     */
    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {


        myVideoCover_List?.clear()

        if(userInfo.list.size>0){
            myVideoCover_List?.addAll(userInfo.list)
        }
        myVideoCover_List.add(0, MyVideoCoverListData(0, "add", "", 0))
        madapter.notifyDataSetChanged()

    }

    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {
    }

    override fun getstartQuickMatchSuccess(userInfo: StartMatch) {
    }

    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {
    }

    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {
    }

    /**
     * Reloading the list makes the newly registered clip appear in the grid.
     */
    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {
        UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
        showToast(userInfo.msg)
        matchPresenter.requestVideoCover(Test(CacheData.mUserId))
    }

    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun followOther(res: Long) {

    }

    override fun sureExitRoom() {

    }

    /**
     * Any stage may have opened the progress dialog, so both error callbacks close it before
     * showing the message.
     */
    override fun showError(funType: Int, errorCode: Int, msg: String) {
        UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
        showToast("${msg}")
    }

    override fun showServerError(funType: Int, msg: String) {
        UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
        showToast("${msg}")
    }

    override fun hideLoading() {
    }

    fun showLoading() {
    }

    /**
     * Only the first returned path is used. A frame is saved as the thumbnail first, and
     * compression starts only if that write succeeded.
     */
    private fun openAlbum() {
        // 使用媒体工具处理相册选择视频
        val mediaUtil = VideoCoverUploadHelper()

        mediaUtil.prepareAndUpload(this, null) { realPaths, coverPaths ->
            if (realPaths.isNullOrEmpty()) return@prepareAndUpload

            // 拿到第一个视频的真实路径
            val firstReal: String = realPaths[0] as String
            if (TextUtils.isEmpty(firstReal)) return@prepareAndUpload

            // 显示处理进度
            UploadProgressHelper.showProcessing(this)

            // 获取封面
            val bitmap = getVideoThumb(firstReal)
            // If no frame can be read or the thumbnail is not saved, nothing is compressed.
            videopath_img = ""
            // videopath is set only when a frame was read. Success of the write is checked
            // separately through videopath_img.
            bitmap?.let {
                saveBitmap("1010", it, this@ActivityVideoCover)
                videopath = firstReal
            }
            if (TextUtils.isEmpty(videopath_img)) {
                this@ActivityVideoCover.showToast("发布失败,请重新发布")
                UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
                return@prepareAndUpload
            }

            // 压缩视频
            compressorVideo("yidui_userVideoCover", videopath)

            // 保存路径
            anchors.add(firstReal)
            realpath.add(firstReal)

        }
    }


    /**
     * Follows the same thumbnail-then-compress order as openAlbum for picker results. For each use
     * it takes realPath when that is non-null and otherwise falls back to path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188) {
            val images = ImagePicker.obtainSelectorList(data)

            try {
                if (images.size > 0) {
                    UploadProgressHelper.showProcessing(this)
                    videopath_img = ""
                    if (images?.get(0)!!.realPath != null) {
                        var bitmap = getVideoThumb(images?.get(0)!!.realPath)
                        if (bitmap != null) {
                            saveBitmap("1010", bitmap, this@ActivityVideoCover)
                            videopath = images?.get(0)!!.realPath
                        }

                    } else {
                        var bitmap = getVideoThumb(images?.get(0)!!.path)

                        if (bitmap != null) {
                            saveBitmap("1010", bitmap, this@ActivityVideoCover)
                            videopath = images?.get(0)!!.path
                        }
                    }

                    // Stops here when no thumbnail was written, because the second upload stage
                    // needs videopath_img.
                    if (TextUtils.isEmpty(videopath_img)) {
                        this@ActivityVideoCover.showToast("发布失败,请重新发布")
                        UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
                        return
                    }

                    // Compression runs asynchronously, so the list additions below happen before
                    // any upload finishes.
                    compressorVideo("yidui_userVideoCover", videopath)

                    val picPath = SettingUtil.getPicPath(images)
                    Log.e("sendlog", "" + picPath)

                    anchors.add(picPath.get(0))

                    if (images?.get(0)!!.realPath != null) {
                        realpath.add(images?.get(0)!!.realPath)

                    } else {
                        realpath.add(images?.get(0)!!.path)

                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }


        }
    }

    /**
     * Reloads the list whenever the screen comes back to the foreground, for example after
     * returning from the player.
     */
    override fun onRestart() {
        super.onRestart()
        matchPresenter.requestVideoCover(Test(CacheData.mUserId))

    }

    /*
    文件不存在就创建
    */
    fun fileIsExist(strFolder: String?): Boolean {
        // Returns true if the directory already exists or mkdirs creates it, and false only when
        // it is missing and cannot be created.
        var file: File? = File(strFolder)
        if (!file!!.exists()) {
            if (file!!.mkdirs()) {
                return true
            }
        } else {
            return true
        }
        return false
    }


    /**
     * Uses the external cache directory when storage is mounted or not removable, otherwise the
     * internal cache. Creates the subdirectory if needed and returns its absolute path.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val cacheDir: String

        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            cacheDir = context.externalCacheDir?.path + "/" + fileName
        } else {
            cacheDir = context.getCacheDir().path + "/" + fileName
        }

        var file = File(cacheDir)
        if (!file.exists()) {
            file.mkdirs()
        }

        AppLog.logDebugTagged("sendactivity", "path=" + file.getAbsolutePath())

        return file.getAbsolutePath()
    }

    /**
     * Any failure to open the source or read a frame returns null, which callers treat as "no
     * thumbnail".
     */
    fun getVideoThumb(path: String?): Bitmap? {
        try {
            val media = MediaMetadataRetriever()
            media.setDataSource(path)
            return media.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to filesDir/images/bitName. Callers always pass
     * "1010", so each thumbnail replaces the last one.
     */
    fun saveBitmap(bitName: String?, mBitmap: Bitmap, mContext: Context) {
        Log.d("Save Bitmap", "Ready to save picture")
        var mSaveBitName: String? = bitName
        var mFileName: String? = mSaveBitName
        /**
         * 获取应用内部文件目录下的 images 目录
         */
        var mSdCardDir = mContext?.filesDir.toString() + "/images/"

        Log.d("Save Bitmap", "Save Path=" + mSdCardDir)
        /**
         * 判断系统中是否存在保存路径，如果不存在则创建一个新的路径
         */
        var flag: Boolean
        // If the directory cannot be created, the method returns before writing and videopath_img
        // stays empty.
        flag = fileIsExist(mSdCardDir)
        if (!flag) {
            // 如果文件路径不存在
            Log.d("Save Bitmap", "TargetPath isn't exist")
            return
        }


        var mFile: File? = File(mSdCardDir, mFileName)

        try {
            // 获得文件的输出流对象
            var mFileOutStream: FileOutputStream? = FileOutputStream(mFile)

            // 将得到Bitmap以JPEG格式保存在缓冲中
            mBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                80,
                mFileOutStream as OutputStream?
            )

            // 提交并且关闭流
            mFileOutStream?.flush()
            mFileOutStream?.close()

            // Set only after the write and close have succeeded; an IOException skips this line
            // and leaves the field empty.
            videopath_img = mFile!!.absolutePath
            Log.d("Save Bitmap", "The picture is save to your phone!" + videopath_img)

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * The player receives the clip id, its status under "videoType" and the full URL.
     */
    private fun playVideo(path: String, id: Long, status: Int) {
        var it = Intent(this, ActivityVideoPlay2::class.java)
        it.putExtra("videoId", id)
        it.putExtra("videoType", status)
        it.putExtra("videoPath", path)
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(it)
    }

    /**
     * Compresses into cache/video/name.mp4. Output with a size greater than zero is uploaded as
     * type 2 with this activity as listener, which leads to uploadSuccess.
     */
    private fun compressorVideo(name: String, videoPath: String) {

        val videoPathDir = getPublickDiskCacheDir(this, "video")
        val outPath = videoPathDir + File.separator + name + ".mp4"

        AppLog.logDebugTagged("compressVideo", "未压缩前大小 = " + videoPath)

        AppLog.logDebugTagged(
            "compressVideo",
            "未压缩前大小 = " + FileUtil.getFileOrFilesSize(videoPath, 3)
        )
        VideoCompressor.compress(videoPath, outPath, object : CompressListener {
            override fun onStart() {
                UploadProgressHelper.showProcessing(this@ActivityVideoCover)
            }

            override fun onSuccess() {
                // The output path replaces the source path so that the upload reads the compressed
                // file.
                videopath = outPath

                if (FileUtil.getFileOrFilesSize(outPath, 3) > 0) {
                    UploadUtils.upload(
                        "client/video-cover/video/",
                        System.currentTimeMillis().toString() + ".mp4",
                        videopath,
                        2,
                        this@ActivityVideoCover,
                        this@ActivityVideoCover,
                        CacheData.mUserId
                    )
                } else {
                    this@ActivityVideoCover.showToast("发布失败,请重新发布")

                    UploadProgressHelper.hideProcessing(this@ActivityVideoCover)

                }

                AppLog.logDebugTagged("压缩进度", "onSuccess()")

                AppLog.logDebugTagged(
                    "compressVideo",
                    "压缩后大小 = " + FileUtil.getFileOrFilesSize(outPath, 3)
                            + " " + outPath
                )

            }

            // A compression failure only closes the progress dialog; unlike an empty output, it
            // shows no toast.
            override fun onFail() {
                UploadProgressHelper.hideProcessing(this@ActivityVideoCover)
            }

            override fun onProgress(percent: Float) {
                AppLog.logDebugTagged("压缩进度", "percent = " + percent)
            }
        }
        )
    }

    private fun upload(path: String?) {

        if (FileUtil.getFileOrFilesSize(path, 3) > 0) {
            UploadUtils.upload(
                "userVideoCover/",
                System.currentTimeMillis().toString() + ".mp4",
                videopath,
                2,
                this@ActivityVideoCover,
                this@ActivityVideoCover,
                CacheData.mUserId
            )
        } else {

            UploadProgressHelper.hideProcessing(this)
        }

    }

}
