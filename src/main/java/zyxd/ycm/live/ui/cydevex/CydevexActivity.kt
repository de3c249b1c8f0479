/*
 * Runs the secret-paper screen. loadData runs on every resume to fill a CydevexPanel of tags once
 * and to refresh the received-paper count and the star counts. Tapping a tag requests type 2 with
 * that tag's id, and "catch one" requests type 1 with no id. A successful reply opens the detail
 * screen and removes the tag 500 ms later. A failure with code 107 posts a buy-star event, and a
 * CydevexBuyStarSuccess event reloads the star balance. A failed main load schedules a retry after
 * 5 s in requestDisposable, which is disposed on reload, back and destroy.
 */
package zyxd.ycm.live.ui.cydevex

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import app.chat.helper.ActionRouter

import app.request.ApiRequests
import app.request.ResultCallbackAdapter

import app.ui.scheduleDelayed
import app.ui.setTextSafely
import app.ui.showToast
import app.ui.toggleVisible

import app.util.CommonUtils
import app.util.StatusBarUtils

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.CydevexMainData
import com.jaltavel.baselibrary.bean.StarConfigRep
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.fish.chat.data.bean.CydevexBuyStarSuccess
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.utils.SettingUtil

class CydevexActivity : BaseSimpleActivity(), CydevexPanel.OnTagClickListener {

    /**
     * Holds only the delayed retry that loadData schedules on failure. It is disposed before each
     * new load, so at most one retry is pending.
     */
    private var requestDisposable: Disposable? = null

    /**
     * Throttled to one request per 1000 ms.
     */
    override fun onTagClick(paperId: Long) {
        if (CommonUtils.canDoing(1000)) {
            requestPaperDetail(2, paperId)
        }
    }

    /**
     * A paperId of 0 means no "id" is sent, which is how the type 1 request is built.
     */
    private fun requestPaperDetail(type: Int, paperId: Long = 0L) {
        val params: MutableMap<String, Any> = HashMap()
        params["type"] = type
        if (paperId != 0L) params["id"] = paperId
        showLoadingDialog()
        addDisposable(ApiRequests.requestSecretPaper(params, object : ResultCallbackAdapter() {
            override fun onSuccess(result: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(result, msg, code, subCode)
                hideLoadingDialog()
                // The loading dialog is already hidden, so a reply of the wrong type just ends
                // with no further change.
                val data = result as? CydevexDetailData ?: return
                data.secretPaperVO?.let {
                    ActionRouter.instance.openCydevexDetails(data)
                    // The tag is removed by the returned paper's id 500 ms after the detail screen
                    // opens.
                    scheduleDelayed(500) {
                        findViewById<CydevexPanel>(LiveR.id.tagPanel)?.removeTagById(it.id)
                    }
                }
            }

            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                hideLoadingDialog()
                showToast(msg)
                // The message is shown as a toast in every case. Code 107 also posts a buy-star
                // click with isStarClick false, and every other code goes to
                // SettingUtil.dealWithError.
                if (code == 107) {
                    postBuyStarClick()
                } else {
                    SettingUtil.dealWithError(code, 0, this@CydevexActivity, msg)
                }
            }
        }))
    }

    override fun initViews() {
        StatusBarUtils.fitStatusBarHeight(findViewById(LiveR.id.stateBar))
        findViewById<ImageView?>(LiveR.id.backIv)?.setOnClickListener { onBackPressed() }
        findViewById<RoundLinearLayout?>(LiveR.id.catchOneLayout)?.setOnClickListener {
            if (CommonUtils.canDoing(1000)) {
                requestPaperDetail(1)
            }
        }
        findViewById<RoundLinearLayout?>(LiveR.id.myTagList)?.setOnClickListener {
            if (CommonUtils.canDoing(1000)) {
                startActivity(Intent(this, CydevexMyListActivity::class.java))
            }
        }
        findViewById<RoundTextView?>(LiveR.id.sendOneLayout)?.setOnClickListener {
            if (CommonUtils.canDoing(1000)) {
                startActivity(Intent(this, CydevexSendActivity::class.java))
            }
        }
        findViewById<RoundLinearLayout?>(LiveR.id.myStarLayout)?.setOnClickListener {
            // Unlike the other buttons, this has no canDoing throttle and posts the buy-star event
            // with isStarClick true.
            postBuyStarClick(true)
        }
    }

    /**
     * Updates only the star balance label. It is called after loadData starts and after a purchase
     * succeeds.
     */
    private fun loadSecretStar() {
        addDisposable(ApiRequests.fetchStarConfig(object : ResultCallbackAdapter() {
            override fun onSuccess(result: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(result, msg, code, subCode)
                val data = result as? StarConfigRep ?: return
                findViewById<TextView?>(LiveR.id.secretStarTv)?.setTextSafely("x${data.secretStar}")
            }
        }))
    }

    private fun loadData() {
        // Cancels a retry still waiting from an earlier failure, so a resume during the 5 s wait
        // does not add a second load.
        requestDisposable?.dispose()
        addDisposable(ApiRequests.requestSecretPaperMain(object : ResultCallbackAdapter() {
            override fun onSuccess(result: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(result, msg, code, subCode)
                val data = result as? CydevexMainData ?: return
                val panel = findViewById<CydevexPanel?>(LiveR.id.tagPanel)
                // The panel is filled only while it has no data, so later resumes keep its current
                // tags. When the panel is not found, the comparison is false and nothing is set.
                if (panel?.hasData() == false) {
                    panel.setData(data.secretPaperVOS, this@CydevexActivity)
                }
                findViewById<RoundTextView?>(LiveR.id.receivePaperTv)?.apply {
                    setTextSafely(data.receivePaper)
                    // The received-paper label is visible only when the count is above 0.
                    toggleVisible(data.receivePaper > 0)
                }
                findViewById<TextView?>(LiveR.id.secretStarTv)?.setTextSafely("x${data.secretStar}")
                findViewById<TextView?>(LiveR.id.costStarTv)?.setTextSafely("x${data.costStar}")
            }

            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                // Retries every 5 s while the request keeps failing, and each retry disposes the
                // previous handle.
                requestDisposable = scheduleDelayed(5000) { loadData() }
            }
        }))
        // Runs without waiting for the main request. Both replies write secretStarTv, so the one
        // that arrives last sets the label.
        loadSecretStar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCydevexBuyStarSuccess(event: CydevexBuyStarSuccess) {
        loadSecretStar()
    }

    private fun postBuyStarClick(isStarClick: Boolean = false) {
        EventBus.getDefault().post(CydevexBuyStarClickEvent(isStarClick))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from the detail, send and list screens.
        loadData()
    }

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        // Tags are cleared both here and on back press, along with the pending retry.
        findViewById<CydevexPanel?>(LiveR.id.tagPanel)?.clearTags()
        requestDisposable?.dispose()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        findViewById<CydevexPanel?>(LiveR.id.tagPanel)?.clearTags()
        requestDisposable?.dispose()
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_cydevex
}
