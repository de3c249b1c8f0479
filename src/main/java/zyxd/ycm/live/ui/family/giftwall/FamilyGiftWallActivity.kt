/*
 * Shows a user's gift wall as a 4-column grid. A header above the grid holds an avatar and a
 * lit-gift count, and a placeholder covers the loading and error states. initViews wires the
 * views, inflates the header, shows loading, then calls loadData. loadData observes the view
 * model's result and on each emission refreshes the list, the header count and the placeholder. A
 * retry from the placeholder runs loadData again.
 */
package zyxd.ycm.live.ui.family.giftwall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.manager.LayoutManagers
import app.ui.highlightKeywords
import app.ui.loadImage
import app.ui.otherwise
import app.ui.setTextSafely
import app.ui.showToast
import app.ui.yes
import app.util.StatusBarUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.widget.PlaceholderView
import family.giftwall.GiftWallAdapter
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FamilyGiftWallActivity : BaseVMActivity<FamilyGiftWallViewModel>() {

    private val adapter = GiftWallAdapter()
    private var headerView: View? = null

    override fun barForegroundColorIsBlack() = false

    override fun attachLayoutRes() = R.layout.tccl_activity_family_gift_wall

    override fun getViewModelClass(): Class<FamilyGiftWallViewModel> = FamilyGiftWallViewModel::class.java

    override fun initViews() {
        super.initViews()
        StatusBarUtils.setStatusBarPadding(findViewById(id.stateBar))
        findViewById<ImageView>(id.backIv)?.setOnClickListener { finish() }

        findViewById<RecyclerView>(id.giftWallListView).apply {
            layoutManager = LayoutManagers.createGridLayoutManager(this@FamilyGiftWallActivity, 4)
            adapter = this@FamilyGiftWallActivity.adapter
            isNestedScrollingEnabled = false
        }

        // The header is added only when the adapter has none. If one already existed, headerView
        // would stay null, and the avatar and count updates would be skipped by the safe calls.
        if (adapter.headerLayoutCount == 0) {
            headerView = layoutInflater.inflate(R.layout.tccl_include_family_gift_wall_head, null).also {
                adapter.addHeaderView(it)
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val giftItem = adapter.getItem(position)
            // 纪念礼物赠送弹窗，"家族中赠送"仅提示
            BusinessHelper.showMemorialGiftSendDialog(
                giftItem,
                onSend = { showToast("前往家族中赠送") }
            )
        }

        // 头像
        val avatar = intent.getStringExtra("key_avatar")
        headerView?.findViewById<ImageView>(R.id.avatarIv).loadImage(avatar)

        // 占位页：重试时重新加载
        findViewById<PlaceholderView>(id.mPlaceholderView).apply {
            setOnPlaceholderListener { loadData() }
            showLoading()
        }
        loadData()
    }

    private fun loadData() {
        // With no "key_user_id" extra, the cached own user id is used.
        val userId = intent.getLongExtra("key_user_id", CacheData.mUserId)
        getViewModel().requestGiftWall(userId).observe(this) { result ->
            val giftList = result.data
            // Null data is passed to setList as well, but the header count is only rewritten when
            // the data is non-null. After a failed load, the old count text stays.
            adapter.setList(giftList)
            if (giftList != null) {
                // Items with status 1 count as lit. For example, 3 lit out of 12 gives "已点亮 3/12"
                // with "3" drawn white, bold and at size 18.
                val hasLightenCount = giftList.filter { item -> item.status == 1 }.size
                val lightenInfo = "已点亮 $hasLightenCount/${giftList.size}"
                headerView?.findViewById<TextView>(R.id.lightenTv).setTextSafely(
                    lightenInfo.highlightKeywords(
                        hasLightenCount.toString(),
                        color = R.color.white,
                        isBold = true,
                        fontSize = 18
                    )
                )
            }
            result.isSuccess.yes {
                findViewById<PlaceholderView>(id.mPlaceholderView)?.hideAllViews()
            }.otherwise {
                findViewById<PlaceholderView>(id.mPlaceholderView)?.showError(result.msg)
            }
        }
    }
}
