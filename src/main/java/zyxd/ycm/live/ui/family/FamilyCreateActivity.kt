/*
 * Runs a screen for creating a family from a typed name and an uploaded avatar image. The create
 * button is dimmed until both the name and the uploaded avatar URL are non-empty. While the soft
 * keyboard is open, the button is animated upward by the keyboard height, and it is animated back
 * down when the keyboard closes. Submitting sends a create request. On code 0 the new family id is
 * saved into the cached group entrance, and other failures are passed to
 * FamilyJoinHelper.handleError. IDs arriving through onResult are forwarded to the same helper's
 * sendApply.
 */
package zyxd.ycm.live.ui.family

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat2.FamilyListener
import com.blankj.utilcode.util.KeyboardUtils
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyCreateRequest
import com.jaltavel.baselibrary.bean.FamilyCreateResponse
import app.common.FamilyJoinHelper
import app.chat.helper.ActionRouter
import app.chat.helper.SoftKeyboardDetector
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.postDelayed
import app.ui.scheduleDelayed
import app.ui.setTextChangeCallback
import app.ui.showToast
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.IconUploadManager
import app.util.MmkvStore
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class FamilyCreateActivity : BaseSimpleActivity(), FamilyListener {

    override fun attachLayoutRes(): Int = com.tcchangliao.yikuo.R.layout.tccl_activity_family_cretate
    private var keyboardHelper: SoftKeyboardDetector? = null
    /**
     * Set by the open callback and used negated as the start of the close animation. If the
     * keyboard closes before it was ever set, the close animation runs from 0 to 0 and is skipped.
     */
    private var keyboardHeight = 0
    private var avatarUrl: String? = null
    private val imagePicker = IconUploadManager()

    /**
     * This activity is both the context and the listener. The finish callback closes the screen
     * only when the result code is 0.
     */
    private val adapter = FamilyJoinHelper(this, this, createFinishCallback())

    override fun initViews() {
        BusinessHelper.initBackView(this, "创建家族")
        inputHelper.addViews(findViewById<TextView>(R.id.createFamilyTv))

        findViewById<FrameLayout>(R.id.familyAvatarAddLayout)?.setOnClickListener {
            pickAvatar()
        }

        findViewById<TextView>(R.id.createFamilyTv)?.apply {
            setOnClickListener {
                // Submission runs only when CommonUtils.isCallAllowed(1000) returns true.
                // submitCreateFamily still re-checks the name and avatar itself.
                if (CommonUtils.isCallAllowed(1000)) submitCreateFamily()
            }
        }

        // 监听输入变化，控制按钮可用性
        findViewById<EditText>(R.id.familyInputEt)?.apply {
            setTextChangeCallback { refreshCreateButton() }
        }

        scheduleDelayed(300L) { KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.familyInputEt)) }
        initKeyboardHelper()
    }

    private fun createFinishCallback() = object : ResultCallbackAdapter() {
        override fun onSuccess(result: Any, msg: String, code: Int, subCode: Int) {
            super.onSuccess(result, msg, code, subCode)
            if(code==0) {
                finish()
            }
        }
    }

    private fun pickAvatar() {
        imagePicker.checkAndPick(this, { url -> uploadAvatar(url) }, true)
    }
    override fun onResult(ids: List<Long>) {
        adapter.sendApply(ids)
    }
    private fun initKeyboardHelper() {
        // An open with height 800 stores 800 and moves the button from translationY 0 to -800. The
        // next close animates it from -800 back to 0.
        keyboardHelper = SoftKeyboardDetector(this)
            .attach(this)
            .setOnKeyboardClosed { animateTranslation(-keyboardHeight, 0) }
            .setOnKeyboardOpened { height ->
                keyboardHeight = height
                MmkvStore.putInt("soft_key_board_height", keyboardHeight)
                animateTranslation(0, -keyboardHeight)
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the keyboard detector and unregisters the window's soft-input listener when the
        // activity leaves its window.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        keyboardHelper?.release()
    }

    private fun animateTranslation(start: Int, end: Int) {
        // Both zero means there is no movement to animate, as with a close that arrives before any
        // open.
        if (start == 0 && end == 0) return
        findViewById<TextView>(R.id.createFamilyTv)?.let { view ->
            ValueAnimator.ofFloat(start.toFloat(), end.toFloat()).apply {
                duration = 150
                addUpdateListener { applyAnimatedTranslation(view, it) }
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    private fun applyAnimatedTranslation(view: TextView, animation: ValueAnimator) {
        // animatedValue is a Float because the animator was built with ofFloat.
        view.translationY = animation.animatedValue as Float
    }

    private fun uploadAvatar(url: String?) {
        // A null path from the picker ends the upload without any message.
        val path = url ?: return
        // The current time in milliseconds is used as the object name, so each upload gets a new
        // name.
        val objectName = "${System.currentTimeMillis()}.png"
        UploadUtils.upload(
            "client/album/img/", objectName, path, 1,
            object : UploadListener {
                override fun uploadProgress(progress: Long, total: Long) {}
                override fun uploadSuccess(fileUrl: String, type: Int) {
                    postDelayed {
                        hideLoadingDialog()
                        // For user 42 and returned part abc.png, the URL is built as
                        // client/album/img/42_abc.png and then passed through resolveWebUrl.
                        avatarUrl = CommonUtils.resolveWebUrl(buildFileUrl(fileUrl))
                        refreshCreateButton()
                        val ivIcon = findViewById<ImageView>(R.id.familyAvatarAddIv)
                        loadWithCorners(
                            ivIcon,
                            avatarUrl,
                            6f
                        )
                    }
                }
                override fun uploadFail(err: String) {
                    this@FamilyCreateActivity.showToast("上传失败：$err")
                    // avatarUrl is left unchanged, so a previously uploaded avatar still counts
                    // toward enabling the button.
                    postDelayed { hideLoadingDialog() }
                }
            }, this, CacheData.mUserId
        )
    }

    private fun buildFileUrl(part: String): String =
        "client/album/img/${CacheData.mUserId}_${part}"

    /**
     * Only the alpha changes and the button stays clickable, so the returned flag is what actually
     * gates submission.
     */
    private fun refreshCreateButton(): Boolean {
        val inputText = findViewById<EditText>(R.id.familyInputEt)?.text.toString()
        val enableBtn = inputText.isNotEmptyOrNull() && avatarUrl.isNotEmptyOrNull()
        val btn = findViewById<TextView>(R.id.createFamilyTv)
        btn?.alpha = if (enableBtn) 1.0f else 0.4f
        return enableBtn
    }

    private fun submitCreateFamily() {
        if (!refreshCreateButton()) return
        // Reads avatarUrl into a local so a non-null value is used for the request.
        val url = avatarUrl ?: return
        val name = findViewById<EditText>(R.id.familyInputEt)?.text.toString()
        ApiRequests.requestFamilyCreate(
            FamilyCreateRequest(CacheData.mUserId, url, name),
            object : ResultCallbackAdapter() {
                override fun onSuccess(result: Any?, msg: String?, code: Int, subCode: Int) {
                    super.onSuccess(result, msg, code, subCode)
                    if (code == 0) {
                        this@FamilyCreateActivity.showToast("创建成功")
                        ActionRouter.finishActivitiesKeeping()
                        // A result that is not a FamilyCreateResponse stops here, after the toast
                        // and the router call, and leaves the cached entrance untouched.
                        val resp = result as? FamilyCreateResponse ?: return
                        ConversationAppHelper.loadLastFamilyMessage = false
                        // The cached entrance is fetched, given the new family id, and saved back.
                        FamilyConfigCache.getFamilyGroupEntrance().apply {
                            familyId = resp.id
                        }.also { FamilyConfigCache.saveFamilyGroupEntrance(it) }
                    } else {
                        // A reply with a non-zero code is handled the same way as a transport
                        // failure in onFail.
                        adapter.handleError(msg, code)
                    }
                }
                override fun onFail(msg: String?, code: Int, subCode: Int) {
                    super.onFail(msg, code, subCode)
                    adapter.handleError(msg, code)
                }
            }
        )
    }
}
