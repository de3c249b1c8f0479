/*
 * Shows the gifts exchanged between the current user and a target user as a grid of four cells per
 * row, with lit gifts in colour and unlit ones in grayscale, and lets the user send a gift from
 * it. initViews sets up the list, placeholder, gift panel and click handlers, then calls loadData,
 * which fetches the wall; bindWall splits the gifts into rows of four and fills the lit and total
 * counters. Tapping a cell opens a GiftSendDialog whose callback sends that gift through
 * mGiftPanel, and the bottom button loads the full gift list into the same panel. The activity
 * registers itself as the panel's listener. onGiftSendSuccess turns a successful send into a chat
 * message, plays it in mGiftDisplayView and reloads the wall after a second. userId and
 * tagUserName are the state these paths share.
 */
package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.Analytics
import app.util.CommonUtils
import app.util.CornerPosition
import app.util.loadWithSize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MemorialWallList
import com.jaltavel.baselibrary.bean.WishListRequest
import recyclerview.decoration.EdgeSpaceItemDecoration
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import kotlinx.android.synthetic.main.tccl_activity_we_memorial_gift_list.*
import app.ui.dipToPx
import app.ui.loadGrayscale
import app.ui.nullIfEmpty
import app.ui.orDefault
import app.ui.scheduleDelayed
import app.ui.setHeight
import app.ui.setTextSafely
import app.ui.toggleInvisible
import app.ui.toggleVisible
import app.chat2.ExtendedSendCallback
import app.chat2.FamilyChatPageListener
import app.atinfo.GiftMessageSender
import app.manager.LayoutManagers
import org.greenrobot.eventbus.EventBus
import dialog.GiftSendDialog
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

class MemorialGiftWallActivity : BaseSimpleActivity(), FamilyChatPageListener {
    /**
     * Each adapter row holds up to four gifts, one per cell layout.
     */
    private val adapter = GiftWallAdapter()
    /**
     * Replaced by a new dialog on every cell tap.
     */
    private var giftDialog: GiftSendDialog? = null
    /**
     * Stays 0 until initViews reads it from the intent, and stays 0 if the extra is missing; every
     * request and send uses this value.
     */
    private var userId: Long = 0
    /**
     * Empty until bindWall succeeds, so a gift message sent before the first load carries an empty
     * name.
     */
    private var tagUserName: String = ""

    override fun initViews() {
        Analytics.logEventWithUser("click_GiftWall_InMemorialWallPage")
        // 设置状态栏高度
        stateBar.setHeight()
        // 初始化点击事件
        backIv.setOnClickListener { finishOnClick(this, it) }
        // 初始化RecyclerView
        medalListView.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(this)
        medalListView.adapter = adapter
        medalListView.addItemDecoration(EdgeSpaceItemDecoration(0,0,0,100.dipToPx()))
        // 初始化占位视图
        mPlaceholderView?.showLoading(false)
        mPlaceholderView?.setOnPlaceholderListener {
            // A retry from the placeholder waits 300 ms before reloading.
            scheduleDelayed(300L) {
                loadData()
            }
        }
        // 初始化礼物显示视图
        mGiftDisplayView?.initViews()
        // 设置按钮点击事件
        sendGiftTv.setOnClickListener { onSendGiftClick(this, it) }
        // The activity is passed as the panel's handler, which is how gift sends from the panel
        // are routed back here.
        mGiftPanel.setOnIChatHandle(this)
        // 目标用户ID
        userId = intent.getLongExtra("key_user_id", 0)
        // Only the four cell containers are clickable children. onMedalItemChildClick turns the
        // clicked id back into a slot index.
        adapter.addChildClickViewIds(R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4)
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onMedalItemChildClick(this, quickAdapter, view, position)
        }
        // Runs last, after userId has been read from the intent, because the wall request carries
        // it.
        loadData()
    }

    /**
     * 处理成就项中子View的点击事件
     */
    private fun onMedalItemChildClick(activity: MemorialGiftWallActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Maps the cell to its slot within the row. For example, layout3 on row position 1 gives
        // index 2, which is gift 1*4+2=6 of the full list. Unknown ids fall back to slot 0.
        val index = when (view.id) {
            R.id.layout1 -> 0
            R.id.layout2 -> 1
            R.id.layout3 -> 2
            R.id.layout4 -> 3
            else -> 0
        }
        // A slot beyond the row's size, as in a short last row, yields null and no dialog opens.
        val item = activity.adapter.getItem(position).list.getOrNull(index) ?: return

        // 显示礼物发送对话框
        activity.giftDialog = GiftSendDialog(activity) { spanDec ->
            // 构建礼物对象
            sendGiftFromBean(item, activity, spanDec)
        }
        activity.giftDialog?.initData(item)
        activity.giftDialog?.show()
    }
    
    private fun sendGiftFromBean(bean: GiftWallVOList, activity: MemorialGiftWallActivity, spanDec: View) {
        // Rebuilds a Gift from the wall entry with "0" as the fallback price, then sends exactly
        // one.
        val giftVo = Gift.create(
            bean.giftId,
            bean.price.orDefault("0"),
            bean.giftName,
            bean.type,
            bean.giftResourceUrl
        )
        // Carries the entry's achieve value into the sent gift.
        giftVo.achieve = bean.achieve
        activity.mGiftPanel?.sendGiftRequest(giftVo, 1)
    }

    /**
     * 点击返回按钮
     */
    private fun finishOnClick(activity: MemorialGiftWallActivity, view: View) {
        activity.finish()
    }

    /**
     * 点击发送礼物按钮
     */
    private fun onSendGiftClick(activity: MemorialGiftWallActivity, view: View) {
        activity.loadGiftPanel()
    }

    /**
     * 加载礼物面板
     */
    private fun loadGiftPanel() {
        // Fixed arguments: no tab name, position 0 and flag 0, so the panel always opens on the
        // default listing.
        val tabName: String? = null
        val position = 0
        val flag = 0L
        ApiRequests.requestGiftList(userId, tabName, position, flag, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String, code: Int, elapsedTime: Int) {
                super.onSuccess(data, msg, code, elapsedTime)
                // Drops the response if the activity is already finishing or gone.
                if (CommonUtils.isActivityInvalid(this@MemorialGiftWallActivity)) return
                // Only a GiftWithTab payload fills and shows the panel; any other payload is
                // ignored without feedback.
                if (data is GiftWithTab) {
                    mGiftPanel?.setGiftWithTab(data)
                    mGiftPanel?.setupGiftPanel(null, 0L)
                    mGiftPanel?.showPanel()
                }
            }
        })
    }

    /**
     * 加载成就墙数据
     */
    private fun loadData() {
        // The request pairs the logged-in user's id with the target userId.
        addDisposable(ApiRequests.requestIntimacyMedal(
            WishListRequest(CacheData.mUserId, userId),
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String, code: Int, elapsedTime: Int) {
                    super.onSuccess(data, msg, code, elapsedTime)

                    // A payload that is not a MemorialWall makes bindWall return early, yet the
                    // placeholder is still hidden.
                    bindWall(data as? MemorialWall)
                    mPlaceholderView?.hideAllViews()
                }
                override fun onFail(msg: String?, showTips: Int, code: Int) {
                    super.onFail(msg, showTips, code)
                    // The error view's listener retries through loadData after its delay.
                    mPlaceholderView?.showError(msg)
                }
            }
        ))
    }

    /**
     * 绑定成就墙数据
     */
    fun bindWall(data: MemorialWall?) {
        // A null wall leaves the previous rows, avatars and counters untouched.
        data ?: return

        avatarLayout?.bindAvatars(data.tagUser, data.user)
        // Null and empty names both end up as an empty string.
        tagUserName = data.tagUser?.name.nullIfEmpty().orEmpty()
        // 设置礼物面板
        mGiftPanel.setTargetUserId(userId)

        // Without a gift list the rows and counters keep their old values, although the avatars
        // and name above were already updated.
        val list = data.giftWallVOList ?: return
        val rows = mutableListOf<MemorialWallList<GiftWallVOList>>()
        // Steps by four. For example, 10 gifts give i = 0, 4, 8 and rows of 4, 4 and 2. The
        // adapter hides the missing cells in the last row.
        for (i in 0 until list.size step 4) {
            val item = mutableListOf<GiftWallVOList>()
            list.getOrNull(i)?.let { item.add(it) }
            list.getOrNull(i + 1)?.let { item.add(it) }
            list.getOrNull(i + 2)?.let { item.add(it) }
            list.getOrNull(i + 3)?.let { item.add(it) }
            rows.add(MemorialWallList(item))
        }
        adapter.setList(rows)
        // Counts only status 1 as lit. For example, 3 lit of 10 shows "已点亮 3/10".
        lightenTv.setTextSafely("已点亮 " + list.filter { it.status == 1 }.size + "/${list.size}")
        var count = 0
        // Sums num over every gift, lit or not.
        list.forEach { count += it.num }
        giftCountTv.setTextSafely("$count" + "个")
    }

    override fun onGiftSendSuccess(info: Gold?, gift: Gift?, count: Int) {
        // Both the gold info and the gift are needed for the message; if either is missing,
        // nothing is sent or reloaded.
        if (gift == null || info == null) return
        GiftMessageSender.sendGift(
            info,
            gift,
            count,
            userId.toString(),
            "",
            tagUserName,
            object : ExtendedSendCallback {
                override fun onSuccess(message: V2TIMMessage?) {
                    // Only a returned message is broadcast on EventBus and displayed. Props and
                    // ordinary gifts go to different display paths.
                    message?.let { Msg ->
                        EventBus.getDefault().post(Msg)
                        if (gift.isProp){
                            mGiftDisplayView?.onMessageShow(Msg)
                        }else{
                            mGiftDisplayView?.onReceiveMessage(Msg)
                        }
                        // Reloads after one second so the wall shows the new counts.
                        scheduleDelayed(1000L) {
                            loadData()
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending gift animations held by the display view.
        mGiftDisplayView?.clearGifts()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_we_memorial_gift_list
    }

    /**
     * 成就墙适配器
     */
    inner class GiftWallAdapter : BaseQuickAdapter<MemorialWallList<GiftWallVOList>, BaseViewHolder>(
        R.layout.tccl_holder_item_we_memorial_gift, null
    ) {
        /**
         * Each row layout has four fixed cells sharing the same child ids, so every lookup is
         * scoped to its own cell view.
         */
        override fun convert(holder: BaseViewHolder, item: MemorialWallList<GiftWallVOList>) {
            val context = this@MemorialGiftWallActivity
            val item1 = holder.getView<View>(R.id.layout1)
            val item2 = holder.getView<View>(R.id.layout2)
            val item3 = holder.getView<View>(R.id.layout3)
            val item4 = holder.getView<View>(R.id.layout4)
            val tv1 = item1.findViewById<TextView>(R.id.numberTv)
            val tv2 = item2.findViewById<TextView>(R.id.numberTv)
            val tv3 = item3.findViewById<TextView>(R.id.numberTv)
            val tv4 = item4.findViewById<TextView>(R.id.numberTv)
            val tv1a = item1.findViewById<TextView>(R.id.numberTv2)
            val tv2a = item2.findViewById<TextView>(R.id.numberTv2)
            val tv3a = item3.findViewById<TextView>(R.id.numberTv2)
            val tv4a = item4.findViewById<TextView>(R.id.numberTv2)
            val tv1b = item1.findViewById<TextView>(R.id.medalNameTv)
            val tv2b = item2.findViewById<TextView>(R.id.medalNameTv)
            val tv3b = item3.findViewById<TextView>(R.id.medalNameTv)
            val tv4b = item4.findViewById<TextView>(R.id.medalNameTv)
            val iv1 = item1.findViewById<ImageView>(R.id.medalIconIv)
            val iv2 = item2.findViewById<ImageView>(R.id.medalIconIv)
            val iv3 = item3.findViewById<ImageView>(R.id.medalIconIv)
            val iv4 = item4.findViewById<ImageView>(R.id.medalIconIv)

            // Forces every icon to 60 dp square on each bind.
            val size = 60.dipToPx()
            iv1.layoutParams.height = size
            iv1.layoutParams.width = size
            iv2.layoutParams.height = size
            iv2.layoutParams.width = size
            iv3.layoutParams.height = size
            iv3.layoutParams.width = size
            iv4.layoutParams.height = size
            iv4.layoutParams.width = size

            val item1Data = item.list.getOrNull(0)
            val item2Data = item.list.getOrNull(1)
            val item3Data = item.list.getOrNull(2)
            val item4Data = item.list.getOrNull(3)
            
            // A cell with no gift in this row is hidden.
            item1.toggleInvisible(item1Data == null)
            item2.toggleInvisible(item2Data == null)
            item3.toggleInvisible(item3Data == null)
            item4.toggleInvisible(item4Data == null)

            // Name colour follows the lit state; a null entry counts as unlit.
            val lightColor = context.getColor(R.color.main_color2)
            val grayColor = context.getColor(R.color.color_666666)
            tv1b.setTextColor(if (item1Data?.status == 1) lightColor else grayColor)
            tv2b.setTextColor(if (item2Data?.status == 1) lightColor else grayColor)
            tv3b.setTextColor(if (item3Data?.status == 1) lightColor else grayColor)
            tv4b.setTextColor(if (item4Data?.status == 1) lightColor else grayColor)

            tv1b.setTextSafely(item1Data?.giftName)
            tv2b.setTextSafely(item2Data?.giftName)
            tv3b.setTextSafely(item3Data?.giftName)
            tv4b.setTextSafely(item4Data?.giftName)

            tv1.setTextSafely("x"+item1Data?.num)
            tv2.setTextSafely("x"+item2Data?.num)
            tv3.setTextSafely("x"+item3Data?.num)
            tv4.setTextSafely("x"+item4Data?.num)

            // The second count label shows only when num is above 0. The first count label is
            // always filled.
            tv1a.toggleVisible((item1Data?.num ?: 0) > 0)
            tv2a.toggleVisible((item2Data?.num ?: 0) > 0)
            tv3a.toggleVisible((item3Data?.num ?: 0) > 0)
            tv4a.toggleVisible((item4Data?.num ?: 0) > 0)

            tv1a.setTextSafely("x"+item1Data?.num)
            tv2a.setTextSafely("x"+item2Data?.num)
            tv3a.setTextSafely("x"+item3Data?.num)
            tv4a.setTextSafely("x"+item4Data?.num)

            // Any status other than 1, including a missing entry, loads the icon in grayscale.
            // Status 1 loads it in colour with 5-unit rounded corners on all sides. Both paths use
            // the same placeholder image.
            if (item1Data?.status != 1) {
                iv1.loadGrayscale(item1Data?.giftIcon, R.mipmap.tccl_lib_iv_bg_gift)
            } else {
                iv1.loadWithSize(item1Data.giftIcon, CornerPosition.ALL, 5, R.mipmap.tccl_lib_iv_bg_gift)
            }
            if (item2Data?.status != 1) {
                iv2.loadGrayscale(item2Data?.giftIcon, R.mipmap.tccl_lib_iv_bg_gift)
            } else {
                iv2.loadWithSize(item2Data.giftIcon, CornerPosition.ALL, 5, R.mipmap.tccl_lib_iv_bg_gift)
            }
            if (item3Data?.status != 1) {
                iv3.loadGrayscale(item3Data?.giftIcon, R.mipmap.tccl_lib_iv_bg_gift)
            } else {
                iv3.loadWithSize(item3Data.giftIcon, CornerPosition.ALL, 5, R.mipmap.tccl_lib_iv_bg_gift)
            }
            if (item4Data?.status != 1) {
                iv4.loadGrayscale(item4Data?.giftIcon, R.mipmap.tccl_lib_iv_bg_gift)
            } else {
                iv4.loadWithSize(item4Data?.giftIcon, CornerPosition.ALL, 5, R.mipmap.tccl_lib_iv_bg_gift)
            }
        }
    }
}
