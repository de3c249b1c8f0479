/*
 * Screen for writing or editing a love story made of text and images, with the images shown in a
 * three-column grid where an empty string entry is the "add" placeholder tile. On start it reads
 * the user id, story id and type from the intent, and a nonzero story id loads the existing text
 * and images from the server. Picked images are uploaded one at a time by the updateImage chain,
 * which rebuilds the list and keeps a trailing placeholder while there are fewer than nine
 * entries. Edits set the changed flag, which brightens the finish button. Submitting checks the
 * minimum text length and image count from HomeInit, then sends a LoveStoryRequest, and on code 0
 * posts StoryChangedEvent, opens a chat with userId and closes.
 */
package zyxd.ycm.live.ui.story

import com.jaltavel.baselibrary.callback.CallbackListStringMedia
import com.luck.picture.lib.entity.LocalMedia
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.ChatViewHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo
import com.jaltavel.baselibrary.bean.LoveStoryRequest
import recyclerview.decoration.GridSpacingItemDecoration
import app.dialog.CommonDialog
import event.StoryChangedEvent
import app.ui.dipToPx
import app.ui.setHeight as fitStatusBarHeight
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.postDelayed
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.manager.DialogManager
import app.manager.LayoutManagers
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.CommonUtils
import app.util.PhotoUploadManager
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.showToast
import com.tcchangliao.yikuo.R as AppR

class StoryEditActivity : BaseSimpleActivity() {

    private var picOptDialog: Dialog? = null
    /**
     * Set to true by non-empty text input, image removal and image picking, and never reset; it
     * only drives the finish button's alpha and does not block submitting.
     */
    private var changed = false
    /**
     * For the three ids, 0 means the intent had no value; storyId 0 marks a new story, and the
     * loaded story fills userId and storyType only while they are still 0.
     */
    private var userId: Long = 0
    private var storyId: Long = 0
    private var storyType = 0

    /**
     * 图片适配器
     */
    private val picAdapter = PicAdapter()

    override fun attachLayoutRes(): Int = AppR.layout.tccl_activity_story_edit

    override fun initViews() {
        val paddedView = findViewById<View>(R.id.stateBar)
        paddedView.fitStatusBarHeight()
        // 初始化标题栏
        AppUtil.initBackView(this, "编辑爱情故事", 0, true, null)
        userId = intent.getLongExtra("key_user_id", 0)
        storyId = intent.getLongExtra("key_story_id", 0)
        storyType = intent.getIntExtra("key_type", 0)

        loadStoryDetail(storyId)

        // 是新建
        if (storyId == 0L) findViewById<TextView>(R.id.finishTv).setTextSafely("发布")

        // 实时监听输入框字数
        val sb = StringBuilder()
        val et = findViewById<EditText>(R.id.storyEt)
        // Only non-empty text updates the counter, e.g. 12 characters shows "12/600"; clearing the
        // field leaves the old count and does not touch changed.
        et.setTextChangeCallback { editable ->
            if (editable != null && editable.isNotEmpty()) {
                changed = true
                sb.clear()
                sb.append(editable.length)
                sb.append("/600")
                findViewById<TextView>(R.id.storyCountTv).setTextSafely(sb.toString())
                refreshFinishButton()
            }
        }

        // 点击发布按钮
        findViewById<TextView>(R.id.finishTv).setOnClickListener {
            // CommonUtils.isTapAllowed(1000) gates repeated taps so a double tap does not send the
            // request twice.
            if (CommonUtils.isTapAllowed(1000)) submitStory()
        }

        // 选取图片列表
        findViewById<RecyclerView>(R.id.storyAddList).apply {

            layoutManager = LayoutManagers.createGridLayoutManager(this@StoryEditActivity, 3)

            adapter = picAdapter

            addItemDecoration(GridSpacingItemDecoration(3, 8.dipToPx()))
        }
        // Seeds the grid with the placeholder tile; tapping an empty entry opens the picker with
        // -1, which means add rather than replace.
        picAdapter.addData("")
        picAdapter.setOnItemClickListener { adapter, view, position ->
            // 如果是占位图，那么进入选取图片
            if (picAdapter.getItem(position).isEmptyOrNull()) addPhoto(-1)
            // 否则弹出删除图片对话框
            else showDeletePicDialog(position)
        }

        // 点击删除图片
        picAdapter.addChildClickViewIds(AppR.id.deleteIv)
        // The delete icon removes the image directly, without the confirm dialog that a tap on the
        // image shows.
        picAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                AppR.id.deleteIv -> {
                    picAdapter.removeAt(position)
                    addPlaceholderIfNeeded()
                    changed = true
                    refreshFinishButton()
                }
            }
        }
    }

    /**
     * 确保图片列表中存在占位图
     */
    private fun addPlaceholderIfNeeded() {
        // Appends a placeholder only when the last entry is a real URL, so repeated calls leave at
        // most one trailing placeholder.
        val last = picAdapter.data.lastOrNull()
        if (last.isNotEmptyOrNull()) {
            picAdapter.addData("")
        }
    }

    /**
     * 刷新发布按钮状态
     */
    private fun refreshFinishButton() {
        // 1.0 alpha marks unsaved edits and 0.4 dims the button when nothing has changed.
        if (changed) findViewById<TextView>(R.id.finishTv)?.apply { alpha = 1.0f }
        else findViewById<TextView>(R.id.finishTv)?.apply { alpha = 0.4f }
    }

    /**
     * 点击发布按钮
     */
    private fun submitStory() {
        // 检查输入文字
        val textCount = HomeInit.getInstance().loveStoryTextLengthLess
        val et = findViewById<EditText>(R.id.storyEt)
        val text = et?.text.toString()
        // Example: with a minimum of 10 and 8 characters typed, a toast is shown and nothing is
        // sent.
        if (text.length < textCount) {
            showToast("请输入至少${textCount}字的爱情故事")
            return
        }
        // 检查图片数量（占位图不算数）
        val picCount = HomeInit.getInstance().loveStoryPicNumLess()
        // Placeholders are excluded, so ["a", "b", ""] counts as 2 images.
        val urls = picAdapter.data.filter { it.isNotEmptyOrNull() }
        if (urls.size < picCount) {
            showToast("请至少上传${picCount}张图片")
            return
        }
        // 上传
        val request = LoveStoryRequest(
            CacheData.mUserId,
            userId,
            storyType,
            urls,
            "",
            text,
            "",
            storyId
        )
        // storyId is 0 for a new story, so the same call serves both creating and updating.
        ApiRequests.uploadLoveStory(request, object : ResultCallbackAdapter() {
            override fun onFail(errMsg: String?, code: Int, httpCode: Int) {
                super.onFail(errMsg, code, httpCode)
                showToast(errMsg)
            }

            override fun onSuccess(
                data: Any?,
                msg: String?,
                code: Int,
                httpCode: Int
            ) {
                super.onSuccess(data, msg, code, httpCode)
                showToast(msg)
                // The server message is shown for any code, but only code 0 notifies listeners,
                // opens the chat and closes the screen.
                if (code == 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(StoryChangedEvent())
                    ChatViewHelper.openSingleChat(userId)
                    finish()
                }
            }
        })
    }

    /**
     * 获取故事详情
     */
    private fun loadStoryDetail(storyId: Long) {
        // New stories have nothing to load.
        if (storyId == 0L) return
        ApiRequests.loadLoveStoryNotPassInfo(storyId, object : ResultCallbackAdapter() {
            override fun onSuccess(
                data: Any?,
                msg: String?,
                code: Int,
                httpCode: Int
            ) {
                super.onSuccess(data, msg, code, httpCode)
                if (data is LoveStoryNotPassInfo) {
                    // setList replaces the whole list, including the seeded placeholder, so
                    // addPlaceholderIfNeeded below puts one back. Intent values win over the
                    // loaded ones.
                    picAdapter.setList(data.g)
                    if (storyType == 0) this@StoryEditActivity.storyType = data.j
                    if (userId == 0L) this@StoryEditActivity.userId = data.b
                    // 添加占位图
                    addPlaceholderIfNeeded()
                    // 填充文本
                    findViewById<EditText>(R.id.storyEt).setTextSafely(data.c)
                }
            }
        })
    }

    /**
     * 点击了添加图片
     */
    private fun addPhoto(picPosition: Int) {
        val urls = picAdapter.data.filter { it.isNotEmptyOrNull() }
        // Replacing allows one pick; adding allows up to nine minus the current real images, e.g.
        // 4 images allows 5.
        val count = if (picPosition >= 0) 1 else 9 - urls.size
        PhotoUploadManager.getInstance()
            .pickWithConfig(this, null, 1, count, object : CallbackListStringMedia {
                override fun onCallback(
                    selected: MutableList<String>?,
                    media: MutableList<LocalMedia>?
                ) {
                    if (selected.isNullOrEmpty()) return
                    changed = true
                    // Deferred to run after the picker callback returns, then shows loading and
                    // starts the sequential upload at index 0.
                    postDelayed({
                        refreshFinishButton()
                        showLoadingDialog()
                        updateImage(0, selected, picPosition)
                    })
                }
            })
    }

    /**
     * 构造文件完整路径
     */
    private fun getFileUrl(fileName: String) = "client/introduce/img/${CacheData.mUserId}_$fileName"

    /**
     * 点击某张图片并弹出操作对话框
     */
    private fun showDeletePicDialog(pos: Int) {
        // Any previous dialog is dismissed first, so picOptDialog tracks only the one on screen.
        if (!AppUtil.isActivityRunning(this)) {
            return
        }
        DialogManager.getInstance().dismissDialog(picOptDialog)
        picOptDialog = CommonDialog.CustomDialogBuilder(this)
            .setLayout(AppR.layout.tccl_dialog_introduce_image_opt).setCancelable(true).fullWidth().alignBottom()
            .setOnClickListener(AppR.id.cancelTv) { DialogManager.getInstance().dismissDialog(picOptDialog) }
            .setOnClickListener(AppR.id.deleteImageTv) {
                DialogManager.getInstance().dismissDialog(picOptDialog)
                picAdapter.removeAt(pos)
                addPlaceholderIfNeeded()
                changed = true
                refreshFinishButton()
            }.setOnClickListener(AppR.id.changeImageTv) {
                DialogManager.getInstance().dismissDialog(picOptDialog)
                // Passing pos makes the upload replace that slot instead of appending.
                addPhoto(pos)
            }.setCanceledOnTouchOutside(true).show()
    }

    /**
     * 更新/上传多张图片
     */
    private fun updateImage(index: Int, photoList: List<String>, position: Int) {
        // The chain ends here, after the last photo, and hides the loading dialog.
        if (index >= photoList.size) {
            hideLoadingDialog()
            return
        }
        // 开始上传
        val fileName = photoList[index]
        // Adding index to the timestamp gives each file in a batch a distinct name, e.g. T.png,
        // then T+1.png.
        val uploadFile = "${System.currentTimeMillis() + index}.png"
        UploadUtils.upload(
            "client/introduce/img/",
            uploadFile,
            fileName,
            1,
            object : UploadListener {
                override fun uploadProgress(currentSize: Long, totalSize: Long) {
                }

                // A failed photo is skipped after a toast, and the chain continues with the next
                // one.
                override fun uploadFail(errMsg: String) {
                    showToast("上传失败：$errMsg")
                    postDelayed({ updateImage(index + 1, photoList, position) })
                }

                override fun uploadSuccess(fileName: String, fileSize: Int) {
                    postDelayed {
                        // 移除占位图（倒序遍历，避免遍历时修改列表）
                        for (i in picAdapter.data.indices.reversed()) {
                            if (picAdapter.data[i].isEmptyOrNull()) {
                                picAdapter.removeAt(i)
                            }
                        }
                        val uploadedFileName = getFileUrl(fileName)
                        // 如果是更换图片，直接替换
                        if (position in 0 until picAdapter.data.size) {
                            picAdapter.removeAt(position)
                            picAdapter.addData(position, uploadedFileName)
                            showToast("更换成功")
                        } else {
                            showToast("添加成功")
                            picAdapter.addData(uploadedFileName)
                        }
                        // 如果不是9张，添加占位图
                        if (picAdapter.data.size < 9) addPlaceholderIfNeeded()
                        // 继续上传其他图片
                        updateImage(index + 1, photoList, position)
                    }
                }
            },
            this,
            CacheData.mUserId
        )
    }
}
