/*
 * Edits the family join rules: whether joining needs review (remitAudit), and whether anyone may
 * apply (applyType 1) or only users who meet custom wealth and charm levels (applyType 2).
 * initViews copies the cached settings into four fields and into the views, then click and text
 * callbacks keep those fields in step with the UI. Leaving the screen, by system back or by the
 * title back event, runs submitChanges, which validates the fields, compares them with the cached
 * settings and sends only what changed. JoinSaveCallback stores the settings and closes the screen
 * on success.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import callback.TitleBackEvent
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.setGone
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.util.FamilyConfigCache
import app.util.ViewIconHelper
import app.util.parseIntOrZero
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

/**
 * 修改申请家族条件
 */
class FamilySetJoinActivity : BaseSimpleActivity() {

    // ── 状态 ──────────────────────────────────────────────────────────────────
    private var applyType   = 0
    /**
     * These are working copies of the settings, filled from the cache in initViews and compared
     * with it in submitChanges. remitAudit is 0 or 1, wealthLev comes from boyInputEt and charmLev
     * from girlInputEt.
     */
    private var remitAudit  = 0
    private var charmLev    = 0
    private var wealthLev   = 0

    // ── 布局 ──────────────────────────────────────────────────────────────────
    override fun attachLayoutRes(): Int =
        com.tcchangliao.yikuo.R.layout.tccl_activity_family_set_join

    // ── 初始化 ────────────────────────────────────────────────────────────────
    override fun initViews() {
        BusinessHelper.initBackView(
            this,
            "更改家族加入条件",
            { evt -> onTitleBack(evt) }
        )

        val set = FamilyConfigCache.getFamilyGroupSet()
        remitAudit = set.isRemitAudit()
        applyType  = set.applyType
        wealthLev  = set.wealthLev
        charmLev   = set.charmLev

        // The selected state of each view drives its icon. The matching fields are updated
        // separately, by readSwitchState, readInputs or the anyone click.
        findViewById<ImageView>(R.id.switchIv1).isSelected    = set.isRemitAudit() == 1
        updateSwitchIcon(findViewById<ImageView>(R.id.switchIv1))

        findViewById<TextView>(R.id.anyoneTv).isSelected = set.applyType == 1
        updateCheckIcon(findViewById<TextView>(R.id.anyoneTv))

        findViewById<TextView>(R.id.customTv).isSelected  = set.applyType == 2
        updateCustomLayout(findViewById<TextView>(R.id.customTv))

        // Levels of 0 leave the inputs empty. The text is set before the text callbacks below are
        // registered.
        if (set.wealthLev > 0) findViewById<EditText>(R.id.boyInputEt).setTextSafely(set.wealthLev)
        if (set.charmLev  > 0) findViewById<EditText>(R.id.girlInputEt).setTextSafely(set.charmLev)

        findViewById<TextView>(R.id.customTv)?.setOnClickListener {
            findViewById<TextView>(R.id.customTv).isSelected  = true
            findViewById<TextView>(R.id.anyoneTv).isSelected  = false
            updateCustomLayout(findViewById<TextView>(R.id.customTv))
            updateCheckIcon(findViewById<TextView>(R.id.anyoneTv))
            // Choosing custom reads the current inputs, which also sets applyType to 2.
            readInputs()
        }
        findViewById<ImageView>(R.id.switchIv1)?.setOnClickListener {
            findViewById<ImageView>(R.id.switchIv1).isSelected =
                !findViewById<ImageView>(R.id.switchIv1).isSelected
            updateSwitchIcon(findViewById<ImageView>(R.id.switchIv1))
            readSwitchState()
        }
        findViewById<RelativeLayout>(R.id.anyoneLayout)?.setOnClickListener {
            findViewById<TextView>(R.id.anyoneTv).isSelected  = true
            findViewById<TextView>(R.id.customTv).isSelected  = false
            updateCustomLayout(findViewById<TextView>(R.id.customTv))
            updateCheckIcon(findViewById<TextView>(R.id.anyoneTv))
            applyType = 1
        }
        findViewById<EditText>(R.id.boyInputEt).setTextChangeCallback { readInputs() }
        findViewById<EditText>(R.id.girlInputEt).setTextChangeCallback { readInputs() }
    }

    /**
     * Back does not call super, so the screen closes only through submitChanges: either when
     * nothing changed or after a request succeeds. Invalid levels keep it open.
     */
    override fun onBackPressed() {
        submitChanges()
    }

    // ── 内部逻辑 ──────────────────────────────────────────────────────────────
    private fun readInputs() {
        val customTv = findViewById<TextView>(R.id.customTv) ?: return
        val wealth   = findViewById<EditText>(R.id.boyInputEt)?.text.toString()
        val charm    = findViewById<EditText>(R.id.girlInputEt)?.text.toString()
        // Any edit to either level input marks the type as custom.
        applyType    = 2
        charmLev     = charm.parseIntOrZero()
        wealthLev    = wealth.parseIntOrZero()
    }

    private fun updateCustomLayout(v: TextView?) {
        v ?: return
        updateCheckIcon(v)
        if (v.isSelected) {
            findViewById<LinearLayout>(R.id.customBoyLayout).setVisible()
            findViewById<LinearLayout>(R.id.customGirlLayout).setVisible()
        } else {
            findViewById<LinearLayout>(R.id.customBoyLayout).setGone()
            findViewById<LinearLayout>(R.id.customGirlLayout).setGone()
        }
    }

    private fun readSwitchState() {
        val iv = findViewById<ImageView>(R.id.switchIv1) ?: return
        remitAudit = if (iv.isSelected) 1 else 0
    }

    private fun updateCheckIcon(v: TextView?) {
        v ?: return
        if (v.isSelected) {
            ViewIconHelper.setIcon(v, com.tcchangliao.yikuo.R.mipmap.tccl_app_conversation_manager_icon_check)
        } else {
            ViewIconHelper.setIcon(v, com.tcchangliao.yikuo.R.mipmap.tccl_app_conversation_manager_icon_un_check)
        }
    }

    private fun updateSwitchIcon(iv: ImageView?) {
        iv ?: return
        if (iv.isSelected) {
            iv.setImageResource(com.tcchangliao.yikuo.R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            iv.setImageResource(com.tcchangliao.yikuo.R.mipmap.tccl_av_app_ic_setting_close)
        }
    }

    private fun submitChanges() {
        // Levels are checked only while custom is selected. For example, a charm level of 75 shows
        // the toast and nothing is sent. When anyone is selected, the entered levels are still
        // compared and sent without this range check.
        if (findViewById<TextView>(R.id.customTv)?.isSelected == true) {
            if (charmLev > 60 || charmLev < 0) {
                showToast("请输入0~60内的整数")
                return
            }
        }
        if (findViewById<TextView>(R.id.customTv)?.isSelected == true) {
            if (wealthLev > 60 || wealthLev < 0) {
                showToast("请输入0~60内的整数")
                return
            }
        }

        val data = HashMap<String, Any>()
        val set  = FamilyConfigCache.getFamilyGroupSet()

        // Each field that differs from the cached value is copied into the settings object and
        // added to the request. For example, turning only the review switch from 0 to 1 sends just
        // isRemitAudit=1 plus the group and user ids. An applyType of 0 is never sent.
        if (set.charmLev != charmLev) {
            set.charmLev = charmLev
            data.put("charmLev", charmLev)
        }
        if (set.wealthLev != wealthLev) {
            set.wealthLev = wealthLev
            data.put("wealthLev", wealthLev)
        }
        if (set.applyType != applyType && applyType > 0) {
            set.applyType = applyType
            data.put("applyType", applyType)
        }
        if (set.isRemitAudit() != remitAudit) {
            set.setRemitAudit(remitAudit)
            data.put("isRemitAudit", remitAudit)
        }

        // If nothing changed, no request is made and the screen just closes.
        if (data.isEmpty()) {
            finish()
            return
        }

        showLoadingDialog()
        data.put("family_group_id", FamilyConfigCache.getFamilyGroupEntrance().familyId)
        data.put("userId", CacheData.mUserId)
        addDisposable(ApiRequests.updateFamilyGroupSet(data, JoinSaveCallback(set, this)))
    }

    private fun onTitleBack(evt: TitleBackEvent) {
        if (evt == TitleBackEvent.TOP_VIEW_BACK) {
            submitChanges()
        }
    }

    // ── 内部回调类 ────────────────────────────────────────────────────────────
    private class JoinSaveCallback(
        private val set: FamilyGroupSetResponse,
        private val ctx: FamilySetJoinActivity
    ) : ResultCallbackAdapter() {

        /**
         * On failure the dialog hides, the message is shown and the screen stays open. The
         * settings object already holds the new values in memory but is not saved.
         */
        override fun onFail(msg: String, code: Int, reqId: Int) {
            super.onFail(msg, code, reqId)
            ctx.hideLoadingDialog()
            ctx.showToast(msg)
        }

        /**
         * Unlike the content screen, success is not checked against the response code: any
         * onSuccess call saves the settings, shows the success toast and closes the screen.
         */
        override fun onSuccess(obj: Any?, msg: String, code: Int, reqId: Int) {
            super.onSuccess(obj, msg, code, reqId)
            FamilyConfigCache.saveFamilyGroupSet(set)
            ctx.showToast("操作成功")
            ctx.hideLoadingDialog()
            ctx.finish()
        }
    }
}
