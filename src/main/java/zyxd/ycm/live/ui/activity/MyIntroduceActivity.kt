/*
 * Edits the user's self-introduction: text with a live character counter, up to two uploaded
 * images and a sync toggle. Picked images are uploaded one after another, and each upload appends
 * a server path to urlList, which drives both thumbnail slots. Saving checks the input and sends
 * it through ApiRequests. Leaving with unsaved changes offers to keep a draft in MmkvStore under
 * key_cache_introduce_data. initData prefers that draft over the intent extras, and a successful
 * save removes it.
 */
package zyxd.ycm.live.ui.activity

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.dialog.CommonDialog
import app.dialog.DialogAction
import app.dialog.DialogBuilder
import app.manager.DialogManager
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.postDelayed
import app.ui.setGone
import app.ui.setHeight
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.trimOrNull
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.MmkvStore
import app.util.PhotoUploadManager
import app.util.SimpleTextWatcher
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class MyIntroduceActivity : BaseSimpleActivity() {
    /**
     * Holds the delete/replace dialog currently shown, so showDeletePicDialog can dismiss it
     * before building a new one.
     */
    private var dialog: Dialog? = null
    /**
     * Set by text edits, finished uploads and deletions. initData resets it at the end because its
     * own setText call fires the text watcher.
     */
    private var hasChange: Boolean = false
    /**
     * Order matters: entry 0 is shown in introduceAddIv0 and entry 1 in introduceAddIv. getUrlStr
     * joins the entries for both the request and the draft.
     */
    private val urlList: ArrayList<String> = arrayListOf()
    /**
     * Changed only by the switch icon, then sent with the save request and written into the draft.
     */
    private var sync = false
    private val dialogHelper = DialogBuilder()

    /**
     * Returns true when the caller may close at once. When something changed and there is content
     * worth keeping (any image or non-blank text), it sets up the keep/discard dialog and returns
     * false, so the dialog's actions decide whether to finish. Example: hasChange is true but the
     * text is blank and urlList is empty, so enable is false and the page closes without a prompt.
     */
    private fun finishPage(): Boolean {
        val mContent = findViewById<EditText>(id.introduceEt)?.text?.toString().trimOrNull()
        val enable = urlList.isNotEmpty() || isNotEmptyOrNull(mContent)
        val saveHint = hasChange && enable
        if (saveHint) {
            dialogHelper.setCancelable(false)
            dialogHelper.setTouchOutsideCancel(true)
            dialogHelper.setShowClose(true)
            // CONFIRM stores a draft and finishes, CLOSE only dismisses, and any other action
            // finishes without storing anything.
            dialogHelper.setOnAction { action ->
                if (action == DialogAction.CONFIRM) {
                    // 保存
                    try {
                        val content = getUrlStr()
                        // mContent is the text read when finishPage ran, not when the button is
                        // pressed.
                        val req = ModifySelfIntroductionReq(CacheData.mUserId, mContent, content, sync)
                        MmkvStore.putString("key_cache_introduce_data", JsonUtil.toJsonWithNulls(req))
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (action == DialogAction.CLOSE) {
                    dialogHelper.dismiss()
                } else {
                    // 取消
                    finish()
                }
            }
            dialogHelper.setContent(R.layout.tccl_dialog_style_9_layout, "温馨提示", "是否保留这次操作", "保留", "不保留")
        }
        return !saveHint
    }

    /**
     * Appends a comma after every entry, so ["a","b"] gives "a,b," and an empty list gives an
     * empty string.
     */
    private fun getUrlStr(): String {
        val content = StringBuilder()
        for (data in urlList) {
            content.append(data + ",")
        }
        return content.toString()
    }

    /**
     * The intent extras supply the starting text and image string. A stored draft, when present,
     * replaces both with its b and c values.
     */
    private fun initData() {
        try {
            var introduceIc = intent?.getStringExtra("key_introduce_ic")
            var introduceIm = intent?.getStringExtra("key_introduce_im")
            val content = MmkvStore.getString("key_cache_introduce_data")
            if (isNotEmptyOrNull(content)) {
                val req = JsonUtil.fromJson(content, ModifySelfIntroductionReq::class.java)
                introduceIc = req.b
                introduceIm = req.c
            }
            // Splitting "a,b," yields a trailing empty piece, which the emptiness check below
            // drops.
            if (introduceIm != null) {
                val listData = introduceIm.split(",")
                for (url in listData) {
                    if (isNotEmptyOrNull(url)) {
                        urlList.add(url)
                    }
                }
            }
            findViewById<EditText>(id.introduceEt)?.setText(introduceIc)
            updateImageView()
            // Cleared after setText and the thumbnail refresh so that loading existing content
            // does not count as an edit.
            hasChange = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        // Runs first and shows the loading dialog until the check request answers.
        introduceCheck()
        setHeight(findViewById<View>(id.stateBar))
        // 单击关闭按钮
        findViewById<ImageView>(id.topViewBackImg).setOnClickListener {
            if (finishPage()) {
                finish()
            }
        }
        // 单击保存按钮
        findViewById<TextView>(id.finishTv).setOnClickListener {
            modifySelfIntroduction()
        }
        // 单击上传头部图片按钮
        findViewById<ImageView>(id.introduceAddIv0).setOnClickListener {
            // With at least one image, tapping the first slot offers delete or replace for entry
            // 0. With none, it opens the picker.
            if (urlList.isNotEmpty()) {
                // 显示删除图片弹框
                showDeletePicDialog(0)
            } else {
                addPhoto()
            }
        }
        // 单击同步开关
        findViewById<ImageView>(id.syncSwitch).setOnClickListener {
            // Only flips the local flag and the icon. Nothing is sent until the introduction is
            // saved.
            sync = !sync
            if (sync) {
                findViewById<ImageView>(id.syncSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
            } else {
                findViewById<ImageView>(id.syncSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
            }
        }
        // 单击上传真实图片按钮
        findViewById<ImageView>(id.introduceAddIv).setOnClickListener {
            // The delete/replace dialog for entry 1 needs two images. With zero or one, tapping
            // this slot picks new photos instead, up to 2 - urlList.size.
            if (urlList.size > 1) {
                // 显示删除图片弹框
                showDeletePicDialog(1)
            } else {
                addPhoto()
            }
        }
        // 单击示例按钮
        findViewById<RoundTextView>(id.exampleTv).setOnClickListener {
            ActionRouter.dispatchAction(
                0,
                CacheData.selfIntraditionExample,
                null,
                null,
                null,
                null,
                0,
                false
            )
        }
        // 监听内容输入框输入内容
        val builder = StringBuilder()
        // Rewrites the counter on every change, so 57 characters shows "57/200", and marks the
        // page as changed. The 200 is only displayed here and is not enforced.
        findViewById<EditText>(id.introduceEt).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                builder.clear()
                builder.append(length).append("/200")
                findViewById<TextView>(id.introduceCountTv).setTextSafely(builder.toString())
                hasChange = true
            }
        })
        // 初始化数据
        initData()
    }

    /**
     * System back goes through the same keep/discard check as the close icon.
     */
    override fun onBackPressed() {
        if (finishPage()) {
            super.onBackPressed()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_my_introduce
    }

    /**
     * index -1 means append, allowing 2 - size picks (2 when empty, 1 with one image). An index of
     * 0 or more means replace that entry, so only one pick is allowed.
     */
    private fun addPhoto(index: Int = -1) {
        val maxCount = if (index >= 0) 1 else 2 - urlList.size
        PhotoUploadManager.getInstance().pickWithConfig(this, null, 1, maxCount) { pathList, _ ->
            if (pathList.isNullOrEmpty()) {
                // NOOP
            } else {
                hasChange = true
                // Starts the upload chain at the first picked path.
                updateImage(0, pathList, index)
            }
        }
    }


    /**
     * The stored path is the fixed prefix, the user id, an underscore and the name returned by the
     * upload.
     */
    private fun getFileUrl(fileName: String): String {
        return "client/introduce/img/" + CacheData.mUserId + "_" + fileName
    }

    /**
     * Uploads pathList[position] and, on success, records its path and recurses with position + 1.
     * Once past the end, it refreshes the thumbnails. A failed upload only shows a toast, so the
     * remaining paths are not uploaded and no refresh happens.
     */
    private fun updateImage(position: Int, pathList: List<String>, updatePosition: Int) {
        if (position >= pathList.size) {
            updateImageView()
            return
        }
        val filePath = pathList[position]
        // Adding position keeps names distinct within one batch even if the millisecond clock has
        // not moved.
        val fileName = (System.currentTimeMillis() + position).toString()

        UploadUtils.upload(
            "client/introduce/img/",
            "$fileName.png",
            filePath,
            1,
            object : UploadListener {
                override fun uploadProgress(total: Long, now: Long) {}

                override fun uploadSuccess(fileName: String, model: Int) {
                    val addPhotoUrl = getFileUrl(fileName)
                    // A replacement removes the old entry and appends the new one at the end, so
                    // [A, B] with entry 0 replaced by C becomes [B, C]. If the entry no longer
                    // exists, the upload is treated as an addition.
                    if (updatePosition >= 0 && urlList.size > updatePosition) {
                        urlList.removeAt(updatePosition)
                        this@MyIntroduceActivity.showToast("更换成功")
                    } else {
                        this@MyIntroduceActivity.showToast("添加成功")
                    }
                    urlList.add(addPhotoUrl)
                    updateImage(position + 1, pathList, updatePosition)
                }

                override fun uploadFail(errMsg: String) {
                    this@MyIntroduceActivity.showToast("上传失败：" + errMsg)
                }
            },
            this, CacheData.mUserId
        )
    }

    private fun updateImageView() {
        // Resets both slots to the add placeholder and hides the first slot when there are no
        // images. It then loads entry 0 and entry 1 into their slots. The second slot is never
        // hidden, so it stays usable as the add button.
        postDelayed {
            findViewById<ImageView>(id.introduceAddIv).setImageResource(R.mipmap.tccl_app_ic_mine_person_pic_add_max)
            findViewById<ImageView>(id.introduceAddIv0).setImageResource(R.mipmap.tccl_app_ic_mine_person_pic_add_max)
            if (urlList.isEmpty()) {
                findViewById<ImageView>(id.introduceAddIv0).setGone()
            }
            val url0 = urlList.getOrNull(0)
            if (url0 != null) {
                val webUrl = CommonUtils.resolveWebUrl(url0)
                findViewById<ImageView>(id.introduceAddIv0).loadWithCorners(webUrl, 10f)
                findViewById<ImageView>(id.introduceAddIv0).setVisible()
            }
            val url1 = urlList.getOrNull(1)
            if (url1 != null) {
                val webUrl = CommonUtils.resolveWebUrl(url1)
                findViewById<ImageView>(id.introduceAddIv).loadWithCorners(webUrl, 10f)
            }
        }
    }

    /**
     * Checks in this order: text present, at least 40 characters counted untrimmed, then at least
     * one image. Only then does it send the text, the joined image paths and the sync flag.
     */
    private fun modifySelfIntroduction() {
        val mContent = findViewById<EditText>(id.introduceEt)?.text?.toString()
        if (mContent.isNullOrEmpty()) {
            showToast("请完善自我介绍")
            return
        }
        if (mContent.length < 40) {
            showToast("最低输入40字")
            return
        }
        if (urlList.isNullOrEmpty()) {
            showToast("请上传本人真实图片")
            return
        }
        val content = getUrlStr()
        showLoadingDialog()
        addDisposable(
            ApiRequests.modifySelfIntroduction(
                mContent,
                content,
                sync,
                object : ResultCallbackAdapter() {
                    override fun onSuccess(
                        data: Any?,
                        msg: String?,
                        otherData: Int,
                        otherId: Int
                    ) {
                        super.onSuccess(data, msg, otherData, otherId)
                        this@MyIntroduceActivity.showToast(msg)
                        MmkvStore.remove("key_cache_introduce_data")
                        hideLoadingDialog()
                        // On success the draft is always removed, but the page closes only when
                        // otherData is 0. Otherwise it stays open after showing the message.
                        if (otherData == 0) {
                            finish()
                        }
                    }

                    override fun onFail(msg: String?, code: Int, otherId: Int) {
                        super.onFail(msg, code, otherId)
                        hideLoadingDialog()
                        this@MyIntroduceActivity.showToast(msg)
                    }
                }
            )
        )
    }

    /**
     * Only shows and hides the loading dialog around the check request. Nothing here reads its
     * result.
     */
    private fun introduceCheck() {
        showLoadingDialog()
        addDisposable(ApiRequests.checkIntroduce(object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, otherData: Int, otherId: Int) {
                super.onSuccess(data, msg, otherData, otherId)
                hideLoadingDialog()
            }

            override fun onFail(msg: String?, code: Int, otherId: Int) {
                super.onFail(msg, code, otherId)
                hideLoadingDialog()
            }
        }))
    }

    /**
     * 显示删除图片弹框
     */
    private fun showDeletePicDialog(index: Int) {
        // Skips showing a dialog on an activity that is no longer running.
        if (!AppUtil.isActivityRunning(this)) {
            return
        }
        DialogManager.getInstance().dismissDialog(dialog)
        dialog = CommonDialog.CustomDialogBuilder(this)
            .setLayout(R.layout.tccl_dialog_introduce_image_opt)
            .setCancelable(true)
            .setCenter()
            .create()
            .setOnClick(R.id.cancelTv) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setOnClick(R.id.deleteImageTv) {
                DialogManager.getInstance().dismissDialog(dialog)
                // Deleting entry 0 while two images exist moves the second image into the first
                // slot.
                urlList.removeAt(index)
                updateImageView()
                hasChange = true
            }
            .setOnClick(R.id.changeImageTv) {
                DialogManager.getInstance().dismissDialog(dialog)
                // Passing the index makes addPhoto pick one image and replace this entry once the
                // upload succeeds.
                addPhoto(index)
            }
            .setCancelableOutside(true)
            .apply { show() }
    }
}
