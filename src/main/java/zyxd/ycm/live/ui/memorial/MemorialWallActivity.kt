/*
 * Loads memorial wall data for the user id passed in the intent, paired with the cached current
 * user id. A successful load fills the header view, wires the rule button and passes the diary
 * list to the embedded MemorialFragment. A failed load shows the error on the placeholder. Loading
 * runs on every onResume and again on placeholder retry.
 */
package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.ActivityLauncher
import app.dialog.CommonDialog
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.scheduleDelayed
import app.ui.setHeight
import app.ui.orDefault
import app.util.Analytics
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

class MemorialWallActivity : BaseSimpleActivity() {
    override fun attachLayoutRes(): Int = R.layout.tccl_activity_memorial_wall

    /**
     * Stays 0 when the "key_user_id" extra is missing, and is still sent in the request.
     */
    private var userId: Long = 0

    /**
     * Created together with the activity so that showWall can push diary data into it once
     * initViews has added it.
     */
    private val fragment = MemorialFragment()

    private fun loadData() {
        addDisposable(
            ApiRequests.requestIntimacyMedal(
                WishListRequest(CacheData.mUserId, userId),
                object : ResultCallbackAdapter() {
                    override fun onFail(errMsg: String?, requestCode: Int, errCode: Int) {
                        super.onFail(errMsg, requestCode, errCode)
                        findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.showError(errMsg)
                    }

                    override fun onSuccess(
                        data: Any?, message: String?, requestCode: Int, errorCode: Int
                    ) {
                        super.onSuccess(data, message, requestCode, errorCode)
                        // If the data is not a MemorialWall, showWall returns early but the
                        // placeholder is still hidden.
                        showWall(data as? MemorialWall)
                        findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.hideAllViews()
                    }
                }
            )

        )
    }

    override fun initViews() {
        Analytics.logEventWithUser("click_MemorialWall_InMsgPage")
        setHeight(findViewById<View>(LiveR.id.stateBar))
        userId = intent.getLongExtra("key_user_id", 0)
        findViewById<ImageView>(LiveR.id.backIv).setOnClickListener {
            finish()
        }

        ActivityLauncher.addFragment(supportFragmentManager, fragment, R.id.contentLayout)

        findViewById<PlaceholderView>(LiveR.id.mPlaceholderView).apply {
            showLoading(false)
            // A retry waits 300 ms and then repeats the same request.
            setOnPlaceholderListener {
                scheduleDelayed(300) {
                    loadData()
                }
            }
        }
    }

    /**
     * onResume reloads every time the activity returns to the foreground, which includes the first
     * start after initViews.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun showWall(wall: MemorialWall?) {
        wall ?: return
        findViewById<MemorialWallHeadView>(LiveR.id.headView)?.bindData(wall)
        // The listener is set again on each successful load, so it always uses the latest rule
        // text.
        findViewById<TextView>(LiveR.id.ruleTv).setOnClickListener {
            showRuleDialog(wall.ruleContent.orDefault())
        }
        fragment.bindDiaryList(wall.diaryLevelVOList)
    }


    /**
     * The dialog cannot be cancelled, so only the close icon dismisses it. It is registered
     * through addDialog before it is shown.
     */
    private fun showRuleDialog(content: String) {
        val builder = CommonDialog.CustomDialogBuilder(this, R.style.theme_dialog)
            .setLayout(R.layout.tccl_dialog_memorial_rule)
            .setCancelable(false)
            .setFullWidth()
            .create()

        addDialog(builder)

        builder.setText(
            R.id.rateTv,
            content
        )
        builder.setOnClick(R.id.closeIv) {
            builder.dismiss()
        }
        builder.show()
    }
}
