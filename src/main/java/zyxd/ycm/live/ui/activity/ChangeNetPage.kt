/*
 * Lets the user choose a network route from the domains DomainSwitcher reports and apply it.
 * initData runs checkDomainsThen, and its callback copies getDomainList into itemList, rebuilds
 * one row per item in changeNetContainer and wires the confirm button. This runs on create and
 * again on every network change. Each row carries its ChangeNetItem as its view tag. Clicking a
 * usable row moves the single selection held in checkView and copies the tag onto changeNetButton,
 * whose click applies that item through applyDomain. An EventChangeNet event closes the page, and
 * leaving by back cancels the running check.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.DomainSwitcher
import callback.TitleBackEvent
import app.util.AppLog
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.ChangeNetItem
import com.jaltavel.baselibrary.event.EventChangeNet
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil

class ChangeNetPage : BasePage() {
    /**
     * The row currently styled as selected; it is null until the first usable row is clicked and
     * is used to clear the previous row's style.
     */
    private var checkView: View? = null
    private var itemList: List<ChangeNetItem> = ArrayList()
    /**
     * Runs the domain check; finishTask cancels it when the page is left by back.
     */
    private val changeNet = DomainSwitcher()

    override fun onBackPressed() {
        super.onBackPressed()
        finishTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_change_net_content)
        setMarginTopBar()
        // Only TOP_VIEW_BACK is handled: it cancels the check and closes the page. Other title
        // events do nothing.
        AppUtil.initBackView(this, "网络切换", 0, false) {
            when (it) {
                TitleBackEvent.TOP_VIEW_BACK -> {
                    finishTask()
                    finish()
                }
                else -> {}
            }
        }
        initData()
    }

    /**
     * A network change reruns the check and rebuilds the rows.
     */
    override fun onNetChange(isNetEnable: Boolean?) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun success(event: EventChangeNet) {
        finish()
        finish()
    }

    private fun finishTask() {
        // An exception from cancelCheck is caught and printed, so it cannot stop the page from
        // closing.
        try {
            changeNet.cancelCheck()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initCheckButton() {
        findViewById<TextView>(LiveR.id.changeNetButton)?.let {
            it.setOnClickListener { view ->
                if (view.tag == null) {
                    return@setOnClickListener
                }
                //只有可用的线路才能点击
                val tag = view.tag
                if (tag is ChangeNetItem) {
                    val item: ChangeNetItem = tag
                    if (!item.isUseful) {
                        return@setOnClickListener
                    }
                    changeNet.applyDomain(item)
                }
            }
        }
    }

    private fun initData() {
        try {
            changeNet.checkDomainsThen {
                itemList = changeNet.getDomainList()
                // An empty result returns early and leaves the rows from the previous load in
                // place.
                if (itemList.isEmpty()) {
                    return@checkDomainsThen
                }
                loadContent()
                // Called on every load; setOnClickListener replaces the earlier listener, so
                // listeners do not stack.
                initCheckButton()
                AppLog.logPrint("当前正在返回的数据信息啊网络切换：${itemList.size}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logPrint("当前正在返回的数据信息啊网络切换：${e.message}")
        }
    }

    @SuppressLint("InflateParams")
    private fun loadContent() {
        if (itemList.isEmpty()) {
            return
        }
        //删除所有内容
        findViewById<LinearLayout>(LiveR.id.changeNetContainer)?.removeAllViews()
        for (item in itemList) {
            //添加内容
            val child = layoutInflater.inflate(R.layout.tccl_change_net_item, null, false)
            findViewById<LinearLayout>(LiveR.id.changeNetContainer)?.addView(child)
            item.isCheck = false
            child.tag = item
            val changeNetContent = child.findViewById<TextView>(R.id.changeNetContent)
            if (changeNetContent != null) {
                changeNetContent.text = item.name
            }
            //初始化显示样式
            updateCheckState(child, item)
            child.setOnClickListener { view ->
                //保存tag
                findViewById<TextView>(LiveR.id.changeNetButton).tag = view.tag

                //选中同一个不处理
                if (checkView == view) {
                    return@setOnClickListener
                }
                //只有可用的线路才能点击
                val tag = view.tag
                if (tag is ChangeNetItem && !tag.isUseful) {
                    return@setOnClickListener
                }
                //重置样式
                val cur = checkView
                if (cur != null) {
                    val curTag = cur.tag
                    if (curTag is ChangeNetItem) {
                        val item: ChangeNetItem = curTag
                        item.isCheck = false
                        updateCheckState(checkView!!, item)
                    }
                }
                //解析标签
                //不是线路不处理
                if (tag is ChangeNetItem) {
                    val item: ChangeNetItem = tag
                    // A row reaching this line is not the selected one and holds false, either
                    // from the reset in loadContent or from being deselected, so the toggle sets
                    // it to true.
                    item.isCheck = !item.isCheck
                    //设置新的checkView
                    view.tag = tag
                    checkView = view
                    //判断选中
                    updateCheckState(view, item)
                }
            }
        }
    }

    /**
     * 按线路的可用和选中状态刷新条目样式
     */
    private fun updateCheckState(parent: View?, item: ChangeNetItem) {
        // A null row is ignored.
        if (parent == null) {
            return
        }
        val changeNetItemParent = parent.findViewById<RoundFrameLayout>(R.id.changeNetItemParent)
        val changeNetOnlineView = parent.findViewById<RoundTextView>(R.id.changeNetOnlineView)
        val changeNetContent = parent.findViewById<TextView>(R.id.changeNetContent)
        val changeNetBox = parent.findViewById<ImageView>(R.id.changeNetBox)
        // The states are checked in order: unusable first, so an unusable item never shows the
        // checked style even when isCheck is true; then checked; then the default. The unusable
        // and default styles share the white frame and the unchecked box and differ only in the
        // online indicator colour.
        if (!item.isUseful) {
            changeNetItemParent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
            changeNetItemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            changeNetOnlineView.delegate.setBackgroundColor(Color.parseColor("#FFFF3B30"))
            changeNetContent.setTextColor(Color.parseColor("#E6000000"))
            changeNetBox.setBackgroundResource(R.mipmap.tccl_box_uncheck_1)
            return
        }
        if (item.isCheck) {
            changeNetItemParent.delegate.setStrokeColor(Color.parseColor("#FFFF1A76"))
            changeNetItemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFE9F2"))
            changeNetOnlineView.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
            changeNetContent.setTextColor(Color.parseColor("#FFFF096C"))
            changeNetBox.setBackgroundResource(R.mipmap.tccl_box_check_1)
            return
        }
        changeNetItemParent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
        changeNetItemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
        changeNetOnlineView.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
        changeNetContent.setTextColor(Color.parseColor("#E6000000"))
        changeNetBox.setBackgroundResource(R.mipmap.tccl_box_uncheck_1)
    }
}
