/*
 * Screen shown when a room has ended. If the launching intent carries a RoomFinishRep, it fills
 * the stats panel and a fixed contributor list. Otherwise it shows the second panel, whose button
 * dispatches a router action and closes the screen. initViews wires the clicks and the list, then
 * calls initData, which decides which of the two panels is visible.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.RoomFinishRep
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.voice.databinding.LantaRenFinishBinding
import app.familyroom.TopContributorAdapter as ContributorListAdapter
import app.chat.helper.ActionRouter
import app.ui.getTagLong
import app.ui.setGone
import app.ui.setHeight
import app.ui.setTagLong
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.TimeUtils
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBActivity

class LantaRenFinishActivity : BaseVBActivity<LantaRenFinishBinding>() {
    private val adapter = ContributorListAdapter()

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun createBinding(): LantaRenFinishBinding {
        return LantaRenFinishBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        mViewBinding.stateBar.setHeight()
        mViewBinding.finishIv?.setOnClickListener {
            finish()
        }
        // The list is static: refresh and load-more are turned off before setup. It is then bound
        // to the shared adapter, which initData fills later.
        mViewBinding.finishLayout1.contributionListView.run {
            setIsEnableRefresh(false)
            setIsEnableLoadMore(false)
            setup()
            setAdapter(this@LantaRenFinishActivity.adapter)
        }
        val actionView: View = mViewBinding.finishLayout2.otherRoomView
        actionView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Same 800 ms throttle as the room listeners, using the view tag as the last-click
            // time; Checkable views bypass it.
            if (currentTimeMillis - actionView.getTagLong() > 800L || actionView is Checkable) {
                actionView.setTagLong(currentTimeMillis)
                try {
                    val v = actionView as RoundTextView
                    ActionRouter.dispatchAction(118)
                    finish()
                } catch (t: Throwable) {
                    LogUtils.e("singleClick", t, false)
                }
            }
        }
        initData()
    }

    private fun initData() {
        // A null intent and a missing extra both lead to the else branch and the second panel.
        val data = intent?.getParcelableExtra<RoomFinishRep>("key_bundle_data")
        if (data != null) {
            mViewBinding.finishLayout1.root.setVisible()
            mViewBinding.finishLayout2.root.setGone()
            // Stats are optional; when they are absent, the four stat views are left untouched.
            data.stats?.let {
                mViewBinding.finishLayout1.durationView.setTextSafely(TimeUtils.formatDuration(it.durationSeconds))
                mViewBinding.finishLayout1.totalUserCountView.setTextSafely(it.totalUserCount)
                mViewBinding.finishLayout1.messageCountView.setTextSafely(it.messageCount)
                mViewBinding.finishLayout1.giftAmountView.setTextSafely(it.giftAmount)
            }
            // Contributors with a contribution value of zero are dropped. For example, values [50,
            // 0, 12] leave two rows. A null list stays null and shows the empty placeholder.
            val list = data.topContributors?.filterTo(ArrayList()) {
                it.contributionValue != 0
            }
            if (list.isNullOrEmpty()) {
                mViewBinding.finishLayout1.contributionListView.placeholderView?.showEmpty(
                    R.mipmap.tccl_av_room_empty,
                    "\u6ca1\u6709\u6570\u636e\u54e6"
                )
            } else {
                adapter.setList(list)
            }
        } else {
            mViewBinding.finishLayout1.root.setGone()
            mViewBinding.finishLayout2.root.setVisible()
        }
    }
}
