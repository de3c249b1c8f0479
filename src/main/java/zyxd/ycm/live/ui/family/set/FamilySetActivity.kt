/*
 * Runs the settings screen of a family group. It renders rows, switches and review labels from a
 * FamilyGroupSetResponse that it takes from FamilyConfigCache at start and fetches again on every
 * resume. Switch rows flip their selection first, then send a partial update built on
 * buildRequestParams; saveSettings flips the row back if the request fails. Changing the cover is
 * a chain: preview of the current icon, an overlay added to the selector's screen after a delay,
 * picking, upload, then a save with the new icon URL, after which finishPictureSelector closes
 * that screen. Exit and dissolve share one callback that resets the role and family caches when
 * the returned type is 0.
 */
package zyxd.ycm.live.ui.family.set

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyDelRequest
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.util.AppConfig3
import app.util.CancelListenerAdapter
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.NetworkChecker
import app.util.PermissionUtils
import app.util.ViewIconHelper
import dialog.CommonDialogFactory
import app.ui.animateAlpha
import app.ui.loadWithCorners
import app.ui.postDelayed
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.ui.toggleVisible
import kotlinx.android.synthetic.main.tccl_activity_family_set.*
import com.luck.picture.lib.entity.LocalMedia as MediaItem
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.chat.helper.ActionRouter
import zyxd.ycm.live.ui.family.dress.FamilyDressActivity
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * 家族设置页面
 */
class FamilySetActivity : BaseSimpleActivity() {
    
    /**
     * Read from the intent in initViews, 0 if the extra is absent; it goes into every update
     * request and is handed to the dress, audit and blacklist screens.
     */
    private var groupId: Long = 0L
    /**
     * Last known settings. While null, the edit rows skip their review check, and openContent
     * loads data instead of opening the editor.
     */
    private var groupResponse: FamilyGroupSetResponse? = null
    /**
     * Assigned only when the cover overlay is inflated; uploadCover later shows it and loads the
     * uploaded image into it.
     */
    private var coverView: ImageView? = null

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_family_set

    override fun initViews() {
        groupId = intent.getLongExtra("key_group_id", 0L)
        BusinessHelper.initBackView(this, "家族设置")
        
        // The cached response is rendered at once, so the screen is filled before the network load
        // started in onResume returns.
        groupResponse = FamilyConfigCache.getFamilyGroupSet()
        initData()

        familySetFrame?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilyDressActivity::class.java).putExtras(bundle))
        }

        familySetMenu1?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilyAuditActivity::class.java).putExtras(bundle))
        }

        // An approve status of 0 blocks editing with an under-review toast. Any other status, or
        // no response yet, opens the content editor with type 0; the declaration and notice rows
        // below use types 1 and 2.
        familySetMenu2?.setOnClickListener {
            groupResponse?.let { response ->
                if (response.lastNameApproveStatus == 0) {
                    showToast("家族名称审核中...")
                } else {
                    openContent(0)
                }
            } ?: run {
                openContent(0)
            }
        }

        familySetMenu3?.setOnClickListener {
            groupResponse?.let { response ->
                if (response.lastPublicizeApproveStatus == 0) {
                    showToast("家族宣言审核中...")
                } else {
                    openContent(1)
                }
            } ?: run {
                openContent(1)
            }
        }

        // The cover editor opens only after both storage permissions are granted, which the
        // callback reports as result 1.
        familySetMenu4?.setOnClickListener {
            groupResponse?.let { response ->
                if (response.lastIconApproveStatus == 0) {
                    showToast("家族封面审核中...")
                } else {
                    PermissionUtils.requestPermissionsWithDialog(
                        this, 
                        CallbackInt { result ->
                            if (result == 1) {
                                showCoverEditor()
                            }
                        }, 
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            } ?: run {
                PermissionUtils.requestPermissionsWithDialog(
                    this, 
                    CallbackInt { result ->
                        if (result == 1) {
                            showCoverEditor()
                        }
                    }, 
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }

        familySetMenu5?.setOnClickListener {
            groupResponse?.let { response ->
                if (response.lastNoticeApproveStatus == 0) {
                    showToast("家族公告审核中...")
                } else {
                    openContent(2)
                }
            } ?: run {
                openContent(2)
            }
        }

        familySetMenu6?.setOnClickListener {
            startActivity(Intent(this, FamilySetJoinActivity::class.java))
        }

        // Selected means the family is public, as initData sets it from isOpenVisit. Both dialogs
        // lead to showConfirmDialog, which flips and saves the switch.
        familySetMenu7?.setOnClickListener {
            if (familySetMenu7.isSelected) {
                showConfirmDialog("是否取消公开", "取消公开后，游客将无法进入家族聊天室，是否继续？", "取消公开")
            } else {
                showConfirmDialog("是否公开家族", "公开家族后，非家族成员也可以进入家族聊天室，并且可以抢红包，是否确认公开家族?", "现在公开")
            }
        }

        // Selected means visitors are banned, since initData selects it when canVisitorSpeak is
        // false. Lifting the ban applies at once; imposing it asks for confirmation first.
        familySetMenu8?.setOnClickListener {
            if (familySetMenu8.isSelected) {
                toggleVisitorSpeak()
            } else {
                val dialog = CommonDialogFactory.getInstance()
                dialog.show(this, "是否禁止游客发言", "所有游客禁止发送消息，参与红包、送礼等。是否确认禁止游客发言？", "我再想想", "确认禁止") { result ->
                    if (result == 1) {
                        toggleVisitorSpeak()
                    }
                }
            }
        }

        // Do-not-disturb is kept only in FamilyConfigCache; no request is sent.
        familySetMenu9?.setOnClickListener {
            toggleSelected(familySetMenu9)
            FamilyConfigCache.setNoDisturbing(familySetMenu9.isSelected)
        }

        familySetMenu11?.setOnClickListener {
            // The row's text picks the dialog. initData writes the dissolve label when
            // canDissolveFamily is true and the exit label otherwise, so the check for the exit
            // word follows that flag.
            if (familySetMenu11.text.toString().contains("退出")) {
                CommonDialogFactory.getInstance().show(this, "温馨提示", "真的要退出家族吗", "我再想想", "确认退出") { result ->
                    if (result == 1) {
                        exitFamily()
                    }
                }
            } else {
                CommonDialogFactory.getInstance().show(this, "是否解散家族", "解散家族将不可恢复！确定解散家族吗？", "我再想想", "现在解散") { result ->
                    if (result == 1) {
                        dissolveFamily()
                    }
                }
            }
        }

        familySetMenu12?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilyBlacklistActivity::class.java).putExtras(bundle))
        }
    }

    /**
     * Fetching on every resume lets changes made in child screens, such as name or notice edits,
     * show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * If no settings are loaded yet, this starts a load and returns without opening the editor, so
     * the user has to tap again.
     */
    private fun openContent(type: Int) {
        groupResponse ?: run {
            loadData()
            return
        }
        
        val bundle = Bundle()
        bundle.putInt("key_type", type)
        startActivity(Intent(this, FamilySetContentActivity::class.java).putExtras(bundle))
    }

    /**
     * Opens the picture preview of the current icon. After 500 ms it checks whether the top
     * activity's class name contains PictureSelectorTransparentActivity. If the preview is not on
     * top by then, no overlay is added.
     */
    private fun showCoverEditor() {
        val response = groupResponse ?: return
        val imagePaths = arrayListOf(response.icon)
        CommonUtils.sendImagePreview(imagePaths, 0)
        
        scheduleDelayed(500) {
            val activity = ActivityUtils.getTopActivity()
            val activityName = activity?.localClassName
            if (activity != null && activityName != null && activityName.contains("PictureSelectorTransparentActivity")) {
                val targetView = ViewIconHelper.getContentView(activity)
                // The overlay is inflated with this activity's inflater but added to the content
                // view of the preview activity.
                val coverLayout = layoutInflater.inflate(R.layout.tccl_layout_edit_cover, null)
                coverView = coverLayout.findViewById(R.id.familyAvatarIv)
                val editCoverView = coverLayout.findViewById<View>(R.id.editCoverTv)
                editCoverView?.setOnClickListener {
                    pickCover(it)
                }
                // Starting at alpha 0 lets the overlay fade in over 500 ms once it is attached.
                coverLayout.alpha = 0f
                coverLayout.animateAlpha(1f, 500L)
                targetView?.addView(coverLayout)
            }
        }
    }

    /**
     * Allows one selection only. The network is checked before anything is hidden or uploaded, so
     * an offline pick leaves the edit button in place.
     */
    private fun pickCover(view: View) {
        val request = CommonUtils.createRequestWithFlag(this, true)
        request.setMaxSelectNum(1).forResult(object : CancelListenerAdapter() {
            override fun onResult(selectedMedia: ArrayList<MediaItem>?) {
                if (!NetworkChecker.isNetworkConnected()) {
                    this@FamilySetActivity.showToast("网络异常！")
                    return
                }
                
                if (selectedMedia != null) {
                    val mediaItem = selectedMedia.getOrNull(0)
                    if (mediaItem != null) {
                        view.setGone()
                        uploadCover(mediaItem.path)
                    }
                }
            }
        })
    }

    /**
     * Names the upload after the current time in milliseconds. For example, 123456 gives
     * "123456.png" under "client/album/img/" for the current user.
     */
    private fun uploadCover(imagePath: String?) {
        if (imagePath == null) return
        
        val fileName = System.currentTimeMillis().toString()
        showLoadingDialog()
        
        val uploadListener = object : UploadListener {
            override fun uploadProgress(progress: Long, total: Long) {}

            // This fileName is the one reported by the listener and shadows the local name.
            // getFileUrl joins it as "client/album/img/<userId>_<fileName>", so user 42 and
            // "123456.png" give "client/album/img/42_123456.png" before resolveWebUrl.
            override fun uploadSuccess(fileName: String, index: Int) {
                postDelayed {
                    hideLoadingDialog()
                    val familyCoverUrl = CommonUtils.resolveWebUrl(getFileUrl(fileName))
                    coverView.setVisible()
                    coverView.loadWithCorners(familyCoverUrl, placeholder = 0)
                    
                    // Sends only the icon key besides the base ids. Passing null as the toggle
                    // means a failed save has no switch to revert.
                    val params = buildRequestParams()
                    params["icon"] = familyCoverUrl
                    saveSettings(params, null)
                }
            }

            // The toast is shown at once, while hiding the loading dialog is posted, as in the
            // success path.
            override fun uploadFail(errMsg: String) {
                this@FamilySetActivity.showToast("上传失败：$errMsg")
                postDelayed {
                    hideLoadingDialog()
                }
            }
        }
        
        UploadUtils.upload("client/album/img/", "$fileName.png", imagePath, 1, uploadListener, this, AppConfig3.mUserId)
    }

    /**
     * Depends on AppConfig3.mUserId being the same value that uploadCover passed to
     * UploadUtils.upload.
     */
    private fun getFileUrl(fileName: String): String {
        return "client/album/img/${AppConfig3.mUserId}_$fileName"
    }

    /**
     * Flips the selection and redraws the icon. It is used both to apply a switch change before
     * the request and to undo it after a failure.
     */
    private fun toggleSelected(imageView: ImageView?) {
        imageView ?: return
        imageView.isSelected = !imageView.isSelected
        updateSwitchIcon(imageView)
    }

    /**
     * The icon always follows isSelected, so every place that sets selection calls this
     * afterwards.
     */
    private fun updateSwitchIcon(imageView: ImageView?) {
        imageView ?: return
        if (imageView.isSelected) {
            imageView.setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            imageView.setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        }
    }

    /**
     * Serves only the public-family switch. The switch is flipped before the request, so the value
     * sent is the new state: 1 when it becomes selected, 0 otherwise.
     */
    private fun showConfirmDialog(title: String, content: String, confirmText: String) {
        CommonDialogFactory.getInstance().show(this, title, content, "我再想想", confirmText) { result ->
            if (result == 1) {
                toggleSelected(familySetMenu7)
                
                val params = buildRequestParams()
                params["isOpenVisit"] = if (familySetMenu7.isSelected) 1 else 0
                saveSettings(params, familySetMenu7)
            }
        }
    }

    /**
     * Writes each changed key into the response returned by FamilyConfigCache.getFamilyGroupSet
     * before sending, and saves that response back to the cache only on success. On failure it
     * shows the error, closes the picture selector for icon saves, and flips toggleView back.
     */
    private fun saveSettings(params: HashMap<String, Any?>, toggleView: ImageView?) {
        val response = FamilyConfigCache.getFamilyGroupSet()
        
        if (params.containsKey("icon")) {
            response.icon = params["icon"].toString()
        }
        if (params.containsKey("canVisitorSpeak")) {
            response.canVisitorSpeak = (CommonUtils.toIntOrZero(params["canVisitorSpeak"].toString()) == 0)
        }
        if (params.containsKey("isOpenVisit")) {
            // An isOpenVisit of 1 becomes true and 0 becomes false; text that does not parse
            // counts as 0 through toIntOrZero.
            response.isOpenVisit = (CommonUtils.toIntOrZero(params["isOpenVisit"].toString()) == 1)
        }
        
        val mapCallback = object : ResultCallbackAdapter() {
            override fun onFail(errorMessage: String, error: Int, extra: Int) {
                super.onFail(errorMessage, error, extra)
                hideLoadingDialog()
                this@FamilySetActivity.showToast(errorMessage)
                finishPictureSelector(params)
                toggleView?.let { toggleSelected(it) }
            }

            override fun onSuccess(result: Any, baseResponse: String, code: Int, extra: Int) {
                super.onSuccess(result, baseResponse, code, extra)
                FamilyConfigCache.saveFamilyGroupSet(response)
                this@FamilySetActivity.showToast("操作成功")
                hideLoadingDialog()
                finishPictureSelector(params)
            }
        }
        
        addDisposable(ApiRequests.updateFamilyGroupSet(params, mapCallback))
    }

    /**
     * Acts only for icon saves. After 1 s it finishes the top activity if that is the picture
     * selector, so the overlay closes along with it.
     */
    private fun finishPictureSelector(params: HashMap<String, Any?>) {
        if (params.containsKey("icon")) {
            scheduleDelayed(1000) {
                val activity = ActivityUtils.getTopActivity()
                val activityName = activity?.localClassName
                if (activity != null && activityName != null && activityName.contains("PictureSelectorTransparentActivity")) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * 0 shows under review in orange, 1 clears the label, and 2 shows the rejected text. Other
     * values leave the label unchanged.
     */
    private fun updateAuditStatus(textView: TextView?, approveStatus: Int) {
        when (approveStatus) {
            0 -> {
                textView.setTextSafely("审核中")
                textView?.setTextColor(getColor(R.color.color_FF9500))
            }
            1 -> textView.setTextSafely("")
            2 -> {
                textView.setTextSafely("审核不通过")
                textView?.setTextColor(getColor(R.color.msg_num_bg))
            }
        }
    }

    private fun toggleVisitorSpeak() {
        val params = buildRequestParams()
        // The value is computed from the state before the flip: a selected switch sends 0 and an
        // unselected one sends 1. The row is then flipped and handed to saveSettings, which flips
        // it back on failure.
        val newValue = if (familySetMenu8.isSelected) 0 else 1
        params["canVisitorSpeak"] = newValue
        
        toggleSelected(familySetMenu8)
        
        val toggleView = familySetMenu8
        saveSettings(params, toggleView)
    }

    /**
     * Every update carries the user id and groupId; each caller adds only the one key it changes.
     */
    private fun buildRequestParams(): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("userId", AppConfig3.mUserId)
            put("family_group_id", groupId)
        }
    }

    private fun loadData() {
        showLoadingDialog()
        
        val requestCallback = object : RequestBack() {
            override fun onFail(errorMessage: String, error: Int, extra: Int) {
                super.onFail(errorMessage, error, extra)
                hideLoadingDialog()
                this@FamilySetActivity.showToast(errorMessage)
            }

            // If the result is not a FamilyGroupSetResponse, the previous groupResponse stays and
            // initData renders it again.
            override fun onSuccess(result: Any?, baseResponse: String?, code: Int, extra: Int) {
                super.onSuccess(result, baseResponse, code, extra)
                val response = result as? FamilyGroupSetResponse
                response?.let {
                    groupResponse = it
                    FamilyConfigCache.saveFamilyGroupSet(it)
                }
                initData()
                hideLoadingDialog()
            }
        }
        
        // The request carries only the user id, not groupId.
        val request = UserIdReq(AppConfig3.mUserId)
        val disposable = RequestManagerNew.familyGroupSetting(request, requestCallback)
        addDisposable(disposable)
    }

    private fun initData() {
        val response = groupResponse ?: return
        
        // Only role 1 sees the dress row.
        val isAdmin = (AppConfig3.mRole == 1)
        familySetFrame.toggleVisible(isAdmin)
        
        val entraceInfo = FamilyConfigCache.getFamilyGroupEntrance()
        lineView12.toggleVisible(entraceInfo.isCanBlack())
        familySetMenu12.toggleVisible(entraceInfo.isCanBlack())
        
        // Each row and its divider line are shown or hidden by the matching permission flag of the
        // response.
        familySetMenu1.toggleVisible(response.canAuditApply)
        lineView1.toggleVisible(response.canAuditApply)
        applyNumTv.setTextSafely(response.applyNum)
        applyNumTv.toggleVisible(response.applyNum > 0)
        
        familySetMenu2.toggleVisible(response.canChangeFamilyName)
        lineView2.toggleVisible(response.canChangeFamilyName)
        
        familySetMenu3.toggleVisible(response.canChangeFamilyPublicize)
        lineView3.toggleVisible(response.canChangeFamilyPublicize)
        
        familySetMenu4.toggleVisible(response.canChangeFamilyIcon)
        lineView4.toggleVisible(response.canChangeFamilyIcon)
        
        familySetMenu5.toggleVisible(response.canChangeFamilyNotice)
        lineView5.toggleVisible(response.canChangeFamilyNotice)
        
        familySetMenu6.toggleVisible(response.canChangeApplyRequire)
        lineView6.toggleVisible(response.canChangeApplyRequire)
        
        familySetMenu7Layout.toggleVisible(response.canOpenFamily)
        familySetMenu7?.setSelected(response.isOpenVisit)
        updateSwitchIcon(familySetMenu7)
        
        familySetMenu8Layout.toggleVisible(response.canBanSpeak)
        familySetMenu8?.setSelected(!response.canVisitorSpeak)
        updateSwitchIcon(familySetMenu8)
        
        // The exit branch does not change the row's visibility, which stays as the layout or an
        // earlier call left it.
        if (response.canDissolveFamily) {
            familySetMenu11.setVisible()
            familySetMenu11.setTextSafely("解散家族")
        } else {
            familySetMenu11.setTextSafely("退出家族")
        }
        
        // The listener is set again on each render, so it always reads the latest response. A base
        // URL of "base?x=1" with group 5 becomes "base?x=1&b=5&type=3".
        familySetMenu10?.setOnClickListener {
            val reportUrl = response.familyReportUrl + "&b=$groupId&type=3"
            MFGT.gotoReportWebView(this, reportUrl, "举报", 0x65)
        }
        
        updateAuditStatus(auditStatusTv2, response.lastNameApproveStatus)
        updateAuditStatus(auditStatusTv3, response.lastPublicizeApproveStatus)
        updateAuditStatus(auditStatusTv4, response.lastIconApproveStatus)
        updateAuditStatus(auditStatusTv5, response.lastNoticeApproveStatus)
        
        // Do-not-disturb comes from the local cache, not from the server response.
        familySetMenu9?.setSelected(FamilyConfigCache.isNoDisturbing())
        updateSwitchIcon(familySetMenu9)
    }

    private fun exitFamily() {
        val userId = AppConfig3.mUserId
        // The current user is passed as both user ids of the exit request.
        val exitRequest = FamilyExitRequest(userId, userId, groupId)
        val requestCallback = createRequestCallback()
        ApiRequests.familyExit(exitRequest, false, requestCallback)
    }

    private fun dissolveFamily() {
        val userId = AppConfig3.mUserId
        val dissolveRequest = FamilyDelRequest(userId, groupId)
        val requestCallback = createRequestCallback()
        ApiRequests.familyDelete(dissolveRequest, requestCallback)
    }

    /**
     * The same callback serves exit and dissolve. Its String parameter, named code, is what the
     * toast shows. When type is 0, it resets the role to 0, clears the no-disturb flag and the
     * unread notice count, stops loading the last family message, and calls
     * ActionRouter.finishActivitiesKeeping.
     */
    private fun createRequestCallback(): ResultCallbackAdapter {
        return object : ResultCallbackAdapter() {
            override fun onSuccess(result: Any, code: String, type: Int, msg: Int) {
                super.onSuccess(result, code, type, msg)
                this@FamilySetActivity.showToast(code)
                if (type == 0) {
                    AppConfig3.mRole = 0
                    ConversationAppHelper.loadLastFamilyMessage = false
                    FamilyConfigCache.setNoDisturbing(false)
                    FamilyConfigCache.clearUnreadNoticeCount()
                    ActionRouter.finishActivitiesKeeping()
                }
            }

            override fun onFail(errorMessage: String, error: Int, extra: Int) {
                super.onFail(errorMessage, error, extra)
                this@FamilySetActivity.showToast(errorMessage)
            }
        }
    }
}
