/*
 * Edits one text field of the family settings (name, slogan or notice), chosen by the "key_type"
 * intent extra, and submits it to the server. initViews sets the title, hint, length limit and a
 * live counter for that type, then initData prefills the field from FamilyConfigCache. saveName
 * writes the text into the cached settings object and into a request map, and onSuccess stores the
 * object and closes the screen. The keyboard is requested 300 ms after the window attaches and
 * hidden when it detaches.
 */
package zyxd.ycm.live.ui.family.set

import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.scheduleDelayed
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.ui.showToast
import app.util.FamilyConfigCache
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

/**
 * 家族设置－修改[名称，公告，宣言]
 */
class FamilySetContentActivity : BaseSimpleActivity() {

    // ── 常量 ──────────────────────────────────────────────────────────────────
    private val CODE_FAMILY_NAME   = 0
    /**
     * Type codes as passed in "key_type" are 0 for name, 1 for slogan and 2 for notice, so the
     * declaration order does not follow the numbers.
     */
    private val CODE_FAMILY_NOTICE = 2
    private val CODE_FAMILY_SLOGAN = 1

    /**
     * The name allows 20 characters and the slogan and notice allow 200. The limit drives both the
     * input filter and the counter's denominator.
     */
    private val NAME_MAX_LENGTH   = 20
    private val OTHER_MAX_LENGTH  = 200
    private val DELAY_FOCUS_MS    = 300L

    // ── 状态 ──────────────────────────────────────────────────────────────────
    private var type = CODE_FAMILY_NAME

    // ── 布局 ──────────────────────────────────────────────────────────────────
    override fun attachLayoutRes(): Int =
        com.tcchangliao.yikuo.R.layout.tccl_activity_family_set_content

    // ── 初始化 ────────────────────────────────────────────────────────────────
    override fun initViews() {
        AppUtil.initStateBarHeight(this)
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.saveNameTv)?.setOnClickListener { saveName() }

        // A missing extra falls back to name. An unknown value still gets the name title and hint,
        // but initData and saveName act only on the three known codes.
        type = intent.getIntExtra("key_type", CODE_FAMILY_NAME)

        val actionName = when (type) {
            CODE_FAMILY_NAME   -> "名称"
            CODE_FAMILY_NOTICE -> "公告"
            CODE_FAMILY_SLOGAN -> "宣言"
            else               -> "名称"
        }
        findViewById<TextView>(R.id.titleTv).setTextSafely("修改家族$actionName")
        findViewById<EditText>(R.id.nameInputEt).hint  = "输入家族$actionName"

        // Example: a slogan (type 1) gets maxChars 200, so the counter starts at "0/200" and
        // LengthFilter stops input at 200 characters.
        val maxChars = if (type == CODE_FAMILY_NAME) NAME_MAX_LENGTH else OTHER_MAX_LENGTH
        findViewById<EditText>(R.id.nameInputEt).filters =
            arrayOf(InputFilter.LengthFilter(maxChars))

        findViewById<TextView>(R.id.countTv).setTextSafely("0/$maxChars")

        // 复用同一个 StringBuilder，每次先 clear
        val sb = StringBuilder()
        // On each change the counter is rebuilt, so 5 characters in a name show "5/20". The save
        // label is dimmed to 0.4 alpha while the field is empty, but dimming does not disable the
        // click, so saveName checks for emptiness itself.
        findViewById<EditText>(R.id.nameInputEt).setTextChangeCallback { text ->
            val len = text?.length ?: 0
            sb.clear()
            sb.append(len).append("/").append(maxChars)
            findViewById<TextView>(R.id.countTv).setTextSafely(sb)
            findViewById<TextView>(R.id.saveNameTv)?.alpha = if (len > 0) 1f else 0.4f
        }

        initData()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering the delayed task with addDisposable lets it be disposed together with the
        // activity.
        addDisposable(scheduleDelayed(DELAY_FOCUS_MS) {
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.nameInputEt))
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
    }

    // ── 数据绑定 ──────────────────────────────────────────────────────────────
    private fun initData() {
        val set = FamilyConfigCache.getFamilyGroupSet()
        when (type) {
            CODE_FAMILY_NAME   -> findViewById<EditText>(R.id.nameInputEt).setTextSafely(set.name)
            CODE_FAMILY_SLOGAN -> findViewById<EditText>(R.id.nameInputEt).setTextSafely(set.publicize)
            CODE_FAMILY_NOTICE -> findViewById<EditText>(R.id.nameInputEt).setTextSafely(set.notice)
        }
        val len = findViewById<EditText>(R.id.nameInputEt)?.text?.length ?: 0
        if (len > 0) {
            findViewById<EditText>(R.id.nameInputEt)?.setSelection(len)
        }
    }

    // ── 保存 ──────────────────────────────────────────────────────────────────
    private fun saveName() {
        // The text is sent as typed, not trimmed, so input made only of spaces passes the empty
        // check.
        val text = findViewById<EditText>(R.id.nameInputEt)?.text.toString()
        if (text.isEmpty()) return

        val groupId = FamilyConfigCache.getFamilyGroupEntrance().familyId
        val data    = HashMap<String, Any>()
        // The new value goes into the settings object at once, but the object is stored with
        // saveFamilyGroupSet only inside onSuccess.
        val set     = FamilyConfigCache.getFamilyGroupSet()
        data.put("userId", CacheData.mUserId)
        data.put("family_group_id", groupId)

        when (type) {
            CODE_FAMILY_NAME -> {
                data.put("name", text)
                set.name = text
            }
            CODE_FAMILY_SLOGAN -> {
                data.put("publicize", text)
                set.publicize = text
            }
            CODE_FAMILY_NOTICE -> {
                data.put("notice", text)
                set.notice = text
            }
        }

        showLoadingDialog()
        addDisposable(ApiRequests.updateFamilyGroupSet(data,
            object : ResultCallbackAdapter() {
                // On failure the loading dialog closes, the message is shown and the screen stays
                // open for another try.
                override fun onFail(msg: String, code: Int, reqId: Int) {
                    super.onFail(msg, code, reqId)
                    hideLoadingDialog()
                    this@FamilySetContentActivity.showToast(msg)
                }

                override fun onSuccess(obj: Any?, msg: String, code: Int, reqId: Int) {
                    super.onSuccess(obj, msg, code, reqId)
                    hideLoadingDialog()
                    // Code 0 counts as accepted and resets the matching approval status to 0. Any
                    // other code only shows the server message, yet in both cases the set holding
                    // the new text is saved and the screen closes.
                    if (code == 0) {
                        this@FamilySetContentActivity.showToast("操作成功")
                        when (type) {
                            CODE_FAMILY_NAME   -> set.lastNameApproveStatus  = 0
                            CODE_FAMILY_SLOGAN -> set.lastPublicizeApproveStatus = 0
                            CODE_FAMILY_NOTICE -> set.lastNoticeApproveStatus = 0
                        }
                    } else {
                        this@FamilySetContentActivity.showToast(msg)
                    }
                    FamilyConfigCache.saveFamilyGroupSet(set)
                    finish()
                }
            }
        ))
    }
}
