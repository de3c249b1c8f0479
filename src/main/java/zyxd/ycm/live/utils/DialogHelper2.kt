/*
 * Builds the app's dialogs for calls, leaving a room, gold prompts and the gift panel. All of them
 * are kept in one dialog field, so only one is tracked at a time. Most show methods first pass
 * through showDialog, or resetDialog, which refuses a stopped activity and dismisses whatever the
 * field holds. They then build a CommonDialog, store it and usually register it with
 * BusinessHelper.addPageDialog. The call-sound dialogs share one eight-second timer, and the gift
 * panel pages its gifts through a PagerGridLayoutManager whose page events come back to
 * onPageSelect and onPageSizeChanged here.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.GiftAdapter
import app.ui.adapter.GiftNumAdapter
import app.chat.PendingTaskCanceler
import org.greenrobot.eventbus.EventBus
import app.drawable.setImageViewResource
import app.manager.DialogManager
import app.ui.orDefault
import app.dialog.CommonDialog
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppLog

import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.IMAgent
import com.jaltavel.baselibrary.bean.GiftItem
import com.jaltavel.baselibrary.bean.GiftList
import com.jaltavel.baselibrary.widget.PageIndicatorView

import zyxd.ycm.live.ui.activity.LoginActivityNew

/**
 * 弹出各种Dialog的辅助类
 */
class DialogHelper2 : PagerGridLayoutManager.PageListener
{
    // Holds the one dialog this helper tracks, and only this class can assign it. Click listeners
    // and the timer read the field when they run, so they act on whatever dialog it holds at that
    // moment.
    var dialog: CommonDialog? = null
        private set
    // Set to a new pager manager each time the gift panel opens and cleared when that panel is
    // dismissed; it reports page changes back to this object.
    var mLayoutManager: PagerGridLayoutManager? = null

    // 8秒倒计时，每秒刷新关闭按钮文字，倒计时结束时关闭弹窗
    val timer: CountDownTimer = object : CountDownTimer(8000, 1000)
    {
        // Runs about once a second counting down from 8000 ms. millisUntilFinished / 1000
        // truncates, so 7600 ms shows 7 and 999 ms gives 0.
        override fun onTick(millisUntilFinished: Long)
        {
            val seconds: Long = millisUntilFinished / 1000
            dialog?.getView<TextView>(R.id.cancel)?.text = "关闭 ($seconds)"

            // Dismissal happens only on a tick with under one second left, and only if a dialog is
            // set and still showing; any exception from the dismissal is printed and swallowed.
            if (seconds < 1 && dialog != null)
                try
                {
                    if (dialog?.isShowing == true) DialogManager.getInstance().dismissDialog(dialog)
                } catch (e: Exception)
                {
                    e.printStackTrace()
                }
        }

        // Does nothing, so closing the dialog relies on the tick branch above.
        override fun onFinish()
        {
        }
    }
    // Delegated property stored under the key login_status with default false; each read and
    // assignment goes through the Preference delegate.
    var isLogin by Preference("login_status", false)

    // 退出登录
    private fun loginOut(context: Context)
    {
        // Marks the user as logged out before the login screen opens, so code reading login_status
        // afterwards sees false.
        isLogin = false
        val intent = Intent(context, LoginActivityNew::class.java)
        // NEW_TASK together with CLEAR_TASK starts the login activity in a fresh task and removes
        // the activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The intent goes to AppUtil.startLoginActivity with the top activity from ActivityStack;
        // the context parameter is used only to build the intent.
        AppUtil.startLoginActivity(ActivityStack.getFragmentActivity(), intent, true, 6)
    }

    // Dismisses the tracked dialog if it is showing, then forgets it. Unlike showDialog, it does
    // not check the activity and does not catch exceptions.
    private fun resetDialog()
    {
        dialog?.also {
            if (it.isShowing)
            {
                DialogManager.getInstance().dismissDialog(it)
            }
        }

        dialog = null
    }

    // Gives one page tag the highlighted dot image and resets the five others to the normal dot.
    // Callers pass the six tag ids with the selected one first, and a missing view is skipped
    // through the safe calls.
    private fun selectTagChangeTagColor(
        changeId: Int,
        noChangeId0: Int,
        noChangeId1: Int,
        noChangeId2: Int,
        noChangeId3: Int,
        noChangeId4: Int
    )
    {
        dialog?.getView<ImageView>(changeId)?.setImageViewResource(R.mipmap.tccl_app_gift_icon_piont)
        dialog?.getView<ImageView>(noChangeId0)?.setImageViewResource(R.mipmap.tccl_app_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(noChangeId1)?.setImageViewResource(R.mipmap.tccl_app_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(noChangeId2)?.setImageViewResource(R.mipmap.tccl_app_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(noChangeId3)?.setImageViewResource(R.mipmap.tccl_app_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(noChangeId4)?.setImageViewResource(R.mipmap.tccl_app_app_gift_icon_piont_normal)
    }

    // Gate used before most show methods. It returns false only when the activity is not running,
    // and then nothing is dismissed. Otherwise it dismisses the previous dialog if visible, clears
    // the field and returns true, even when the dismissal threw.
    private fun showDialog(activity: Activity): Boolean
    {
        if (!AppUtil.isActivityRunning(activity))
        {
            return false
        }
        try
        {
            dialog?.also {
                if (it.isShowing)
                {
                    DialogManager.getInstance().dismissDialog(it)
                }
            }

            dialog = null
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
        return true
    }

    // Dismisses through DialogManager but keeps the reference; release also clears it.
    fun dismiss()
    {
        dialog?.run { DialogManager.getInstance().dismissDialog(this) }
    }

    // Called by the pager manager when the page changes. It moves the indicator and highlights tag
    // n+1 for pages 0 to 5, so page 2 lights dialog_gift_tagbg3; a higher page updates only the
    // indicator.
    override fun onPageSelect(page: Int)
    {
        dialog?.getView<PageIndicatorView>(R.id.indicator_rcl)?.setSelectedPage(page)
        when (page)
        {
            0 ->
            {
                AppLog.logDebugTagged("gift_", "pageSelect1 = $page")
                selectTagChangeTagColor(R.id.dialog_gift_tagbg1,
                                        R.id.dialog_gift_tagbg2,
                                        R.id.dialog_gift_tagbg3,
                                        R.id.dialog_gift_tagbg4,
                                        R.id.dialog_gift_tagbg5,
                                        R.id.dialog_gift_tagbg6)
            }
            1    ->
            {
                selectTagChangeTagColor(R.id.dialog_gift_tagbg2,
                                        R.id.dialog_gift_tagbg1,
                                        R.id.dialog_gift_tagbg3,
                                        R.id.dialog_gift_tagbg4,
                                        R.id.dialog_gift_tagbg5,
                                        R.id.dialog_gift_tagbg6)
            }
            2    ->
            {
                selectTagChangeTagColor(R.id.dialog_gift_tagbg3,
                                        R.id.dialog_gift_tagbg1,
                                        R.id.dialog_gift_tagbg2,
                                        R.id.dialog_gift_tagbg4,
                                        R.id.dialog_gift_tagbg5,
                                        R.id.dialog_gift_tagbg6)
            }
            3    ->
            {
                selectTagChangeTagColor(R.id.dialog_gift_tagbg4,
                                        R.id.dialog_gift_tagbg1,
                                        R.id.dialog_gift_tagbg2,
                                        R.id.dialog_gift_tagbg3,
                                        R.id.dialog_gift_tagbg5,
                                        R.id.dialog_gift_tagbg6)
            }
            4    ->
            {
                selectTagChangeTagColor(R.id.dialog_gift_tagbg5,
                                        R.id.dialog_gift_tagbg1,
                                        R.id.dialog_gift_tagbg2,
                                        R.id.dialog_gift_tagbg3,
                                        R.id.dialog_gift_tagbg4,
                                        R.id.dialog_gift_tagbg6)
            }
            5    ->
            {
                selectTagChangeTagColor(R.id.dialog_gift_tagbg6,
                                        R.id.dialog_gift_tagbg1,
                                        R.id.dialog_gift_tagbg2,
                                        R.id.dialog_gift_tagbg3,
                                        R.id.dialog_gift_tagbg4,
                                        R.id.dialog_gift_tagbg5)
            }
            else ->
            {
            }
        }
    }

    // Called when the number of pages changes and rebuilds the indicator with that count; for
    // example, 17 gifts at eight per page give 3 pages.
    override fun onPageSizeChanged(pageCount: Int)
    {
        if (dialog != null)
        {
            val magicIndicator = dialog?.getView<PageIndicatorView>(R.id.indicator_rcl)

            magicIndicator?.initIndicator(pageCount)
        }
    }

    /**
     * 关闭dialog dialog释放
     */
    fun release()
    {
        // Dismissing first and then nulling the field means the next show call finds no old dialog
        // to close.
        dismiss()
        dialog = null
    }

    // Shows the first call-sound dialog with optional HTML content and starts the shared
    // countdown. A null money returns before the previous dialog is touched.
    fun showCallSound(context: Activity, money: String?)
    {
        if (money == null) return

        if (!showDialog(context)) return

        dialog = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_call_sound).setOnClickListener(R.id.btn_close_dialog) {
            timer.cancel()
            DialogManager.getInstance().dismissDialog(dialog)
        }.setOnClickListener(R.id.cancel) {
            // The timer is cancelled before closing, so a pending tick cannot dismiss a dialog
            // that has already gone. The close button cancels the timer as well.
            timer.cancel()
            DialogManager.getInstance().dismissDialog(dialog)
        }.show()

        // An empty string leaves the layout's own text, and any other value is parsed as HTML into
        // contentTv.
        money.takeIf { it.isNotEmpty() }?.let { html ->
            dialog?.getView<TextView>(R.id.contentTv)?.text = Html.fromHtml(html)
        }

        BusinessHelper.addPageDialog(dialog)

        // The timer starts after the dialog is stored, so the first tick finds this dialog in the
        // field and labels its cancel button.
        timer.start()
    }

    // Same countdown dialog built with the second layout and no content text; this one is not
    // passed to BusinessHelper.addPageDialog.
    fun showCallSound2(context: Activity)
    {
        if (!showDialog(context)) return

        dialog = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_call_sound2).setOnClickListener(R.id.btn_close_dialog) {
            timer.cancel()
            DialogManager.getInstance().dismissDialog(dialog)
        }.setOnClickListener(R.id.cancel) {
            DialogManager.getInstance().dismissDialog(dialog)
            timer.cancel()
        }.show()

        timer.start()
    }

    // Third countdown layout, in which both buttons cancel the timer before dismissing; it is not
    // registered with BusinessHelper either.
    fun showCallSound3(context: Activity)
    {
        if (!showDialog(context))
        {
            return
        }

        dialog = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_call_sound3).setOnClickListener(R.id.btn_close_dialog) {
            timer.cancel()
            DialogManager.getInstance().dismissDialog(dialog)
        }.setOnClickListener(R.id.cancel) {
            timer.cancel()
            DialogManager.getInstance().dismissDialog(dialog)
        }.show()

        timer.start()
    }

    // Close prompt whose confirm button opens the screen from MFGT.gotoEtcActivity; the cancel
    // button and the close icon only dismiss.
    fun showCloseDialog(context: Activity, title: String, lifebtn: String, rightbtn: String, dismissOnConfirm: Boolean)
    {
        if (!showDialog(context))
        {
            return
        }

        dialog = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_close_live).setOnClickListener(R.id.btn_close_dialog) {
            DialogManager.getInstance().dismissDialog(dialog)
        }.setText(R.id.tv_title, title).setOnClickListener(R.id.btn_cancel) {
            DialogManager.getInstance().dismissDialog(dialog)
        }.setText(R.id.btn_cancel, lifebtn).setOnClickListener(R.id.btn_sure) {
            // The flag dismissOnConfirm decides whether the dialog stays open behind the opened screen.
            if (dismissOnConfirm)
            {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            MFGT.gotoEtcActivity(context)
        }.setText(R.id.btn_sure, rightbtn).setCancelable(true).show()

        BusinessHelper.addPageDialog(dialog)
    }

    // Confirm prompt for leaving a one-to-one room; the cancel button and the close icon only
    // dismiss.
    fun showCloseOneToOneRoom(context: Activity, title: String, cancelText: String, confirmText: String, listener: ExitRoomListener)
    {
        if (!showDialog(context))
        {
            return
        }
        dialog = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_close_live5).setOnClickListener(R.id.btn_close_dialog) {
            DialogManager.getInstance().dismissDialog(dialog)
        }.setText(R.id.tv_title, title).setText(R.id.btn_cancel, cancelText).setText(R.id.btn_sure, confirmText).setOnClickListener(R.id.btn_cancel) {
            DialogManager.getInstance().dismissDialog(dialog)
        }.setOnClickListener(R.id.btn_sure) {
            // Call state in AppConfig and IMAgent is reset before the listener runs, so
            // sureExitRoom and any code after it see no active call.
            AppConfig.exitRoomFlag = true
            IMAgent.isCalling = false
            AppConfig.callStatus = 0
            AppConfig.isInCall = false
            AppConfig.isLiveMode = false
            IMAgent.callingType = 0
            DialogManager.getInstance().dismissDialog(dialog)
            // Pending work is cancelled after the dismissal and before the listener is told.
            PendingTaskCanceler.cancelPendingTask()
            listener.sureExitRoom()
            // Posts the plain string postBeautyOpenPreview on the default EventBus, so only
            // subscribers that take a String event receive it.
            EventBus.getDefault().post("postBeautyOpenPreview")
        }.setCancelable(true).show()

        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * 显示礼物弹窗
     */
    fun showGiftDialog(context: Activity, giftList: GiftList, listener: GiftClickCallBack, currentGoldNum: Int): CommonDialog?
    {
        // Returns null when the activity is not running. Otherwise the panel is shown, stored in
        // the field at the end and returned.
        if (!showDialog(context))
        {
            return null
        }
        // itemList backs the gift grid and giftNumList backs the quantity list.
        // currentSelectGiftPosition is captured by the click listeners below and updated when a
        // gift is tapped.
        val itemList = ArrayList<GiftItem>()
        val giftNumList = ArrayList<Int>()
        var currentSelectGiftPosition = 0
        val giftNumAdapter = GiftNumAdapter(giftNumList)
        // The balance text starts as currentGoldNum, and the send handler later parses it and
        // lowers it.
        val dia = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_gift).setText(R.id.tv_user_gold_num, "$currentGoldNum").fromBottom(true).fullWidth().addDefaultAnimation().setCancelable(true).show()
        val drawable = dia?.getView<RelativeLayout>(R.id.gift_bg_rl)?.background
        // An alpha of 230 out of 255 leaves the panel background slightly see-through.
        drawable?.alpha = 230

        // 显示当前礼物可选的赠送数量
        dia.setOnClickListener(R.id.layout_num) { _ ->
            dia.getView<RelativeLayout>(R.id.layout_rcl_num).visibility = View.VISIBLE
            // The quantity list is rebuilt from the currently selected gift on every tap of
            // layout_num; a gift with null sendNumbers leaves it empty.
            giftNumList.clear()
            val sendNumbers = giftList.gifts[currentSelectGiftPosition].sendNumbers

            if (sendNumbers != null)
            {
                giftNumList.addAll(sendNumbers)
            }
            giftNumAdapter.notifyDataSetChanged()
        }

        Log.e("sdloghel", giftList.gifts.size.toString())

        val tab1 = dia.getView<ImageView>(R.id.dialog_gift_tagbg1)
        val tab2 = dia.getView<ImageView>(R.id.dialog_gift_tagbg2)
        val tab3 = dia.getView<ImageView>(R.id.dialog_gift_tagbg3)
        val tab4 = dia.getView<ImageView>(R.id.dialog_gift_tagbg4)
        val tab5 = dia.getView<ImageView>(R.id.dialog_gift_tagbg5)
        val tab6 = dia.getView<ImageView>(R.id.dialog_gift_tagbg6)
        // Enables one tag per page of eight gifts; for example, 17 gifts fall in the <=24 branch
        // and enable tags 1 to 3. More than 48 gifts matches no branch and leaves the tags as the
        // layout set them.
        when
        {
            giftList.gifts.size <= 8 ->
            {
                AppUtil.setGiftTagStatus(1, tab1)
                AppUtil.setGiftTagStatus(0, tab2)
                AppUtil.setGiftTagStatus(0, tab3)
                AppUtil.setGiftTagStatus(0, tab4)
                AppUtil.setGiftTagStatus(0, tab5)
                AppUtil.setGiftTagStatus(0, tab6)
            }
            giftList.gifts.size <= 16 ->
            {
                AppUtil.setGiftTagStatus(1, tab1)
                AppUtil.setGiftTagStatus(1, tab2)
                AppUtil.setGiftTagStatus(0, tab3)
                AppUtil.setGiftTagStatus(0, tab4)
                AppUtil.setGiftTagStatus(0, tab5)
                AppUtil.setGiftTagStatus(0, tab6)
            }
            giftList.gifts.size <= 24 ->
            {
                AppLog.logDebug("礼物个数为<=24")
                AppUtil.setGiftTagStatus(1, tab1)
                AppUtil.setGiftTagStatus(1, tab2)
                AppUtil.setGiftTagStatus(1, tab3)
                AppUtil.setGiftTagStatus(0, tab4)
                AppUtil.setGiftTagStatus(0, tab5)
                AppUtil.setGiftTagStatus(0, tab6)
            }
            giftList.gifts.size <= 32 ->
            {
                AppUtil.setGiftTagStatus(1, tab1)
                AppUtil.setGiftTagStatus(1, tab2)
                AppUtil.setGiftTagStatus(1, tab3)
                AppUtil.setGiftTagStatus(1, tab4)
                AppUtil.setGiftTagStatus(0, tab5)
                AppUtil.setGiftTagStatus(0, tab6)
            }
            giftList.gifts.size <= 40 ->
            {
                AppUtil.setGiftTagStatus(1, tab1)
                AppUtil.setGiftTagStatus(1, tab2)
                AppUtil.setGiftTagStatus(1, tab3)
                AppUtil.setGiftTagStatus(1, tab4)
                AppUtil.setGiftTagStatus(1, tab5)
                AppUtil.setGiftTagStatus(0, tab6)
            }
            giftList.gifts.size <= 48 ->
            {
                AppUtil.setGiftTagStatus(1, tab1)
                AppUtil.setGiftTagStatus(1, tab2)
                AppUtil.setGiftTagStatus(1, tab3)
                AppUtil.setGiftTagStatus(1, tab4)
                AppUtil.setGiftTagStatus(1, tab5)
                AppUtil.setGiftTagStatus(1, tab6)
            }
        }
        // Records two tracking events and then opens the recharge dialog, while the gift panel
        // stays open.
        dia.setOnClickListener(R.id.tv_go_etc) { _ ->
            dia?.getView<TextView>(R.id.tv_user_gold_num)?.let { tv ->
                tv.text.toString()
            }

            AppUtil.trackEvent(context, "tocharge_gift_inRoom")
            AppUtil.trackEvent(context, " click_RechargeBT_inGiftPanel")
            DialogUtil.showRechargeDialog()
        }

        // Tapping the quantity overlay hides it again.
        dia.setOnClickListener(R.id.layout_rcl_num) { v ->
            v.visibility = View.GONE
        }

        // The gift click listener writes the same selected index into every item's isSelect, so
        // item 0's value names the chosen gift. This needs at least one item in itemList.
        dia.setOnClickListener(R.id.btn_send_gift) { _ ->
            val select = itemList[0].isSelect
            val item = itemList[select]
            // The price field is split on ':'. With one part, that part is the price; with two or
            // more, the second part is the price. For example "5" gives 5 and "3:20" gives 20. Any
            // part that is not an integer makes toInt throw.
            val priceParts = item.price.split(":")
            val iconInt = if (priceParts.size == 1) priceParts[0].toInt() else 0
            val showInt = if (priceParts.size >= 2) priceParts[1].toInt() else iconInt
            val price = showInt * 1

            val tvGoldNum = dia?.getView<TextView>(R.id.tv_user_gold_num)
            var userCurrentGoldNum = 0
            if (tvGoldNum != null)
            {
                // The balance is taken from the text shown in the dialog.
                // It starts as currentGoldNum and is lowered locally after each send, so it
                // must stay a plain integer string or toInt throws.
                userCurrentGoldNum = tvGoldNum.text.toString().toInt()
            } else
            {
                Log.i("userCurrentGoldNum", "tvGoldNum is null,dialog=null : " + (dia == null))
            }
            Log.i("userCurrentGoldNum", "userCurrentGoldNum=$userCurrentGoldNum")
            // For example, a balance of 100 and a price of 20 set the text to 80 and report the
            // gift with a count of 1. A price of 120 opens the recharge dialog and leaves 100
            // shown.
            if (price <= userCurrentGoldNum)
            {
                dia!!.getView<TextView>(R.id.tv_user_gold_num).text = "${userCurrentGoldNum - price}"
                listener.clickGift(select, itemList[select], 1)
            } else
            {
                DialogUtil.showRechargeDialog()
            }
        }

        val layoutNum = dia.getView<LinearLayout>(R.id.layout_num)

        // 设置礼物数据
        for (i in 0 until giftList.gifts.size)
        {
            val gift = giftList.gifts[i]
            // Each GiftItem takes its list position as the first argument, and null text fields
            // are replaced through orDefault, so itemList indices match giftList.gifts indices.
            val giftItem = GiftItem(i, 0, gift.itemId, gift.title.orDefault(), gift.icon.orDefault(), gift.count, gift.image.orDefault(), gift.subtitle.orDefault(), gift.tag.orDefault())
            itemList.add(giftItem)
        }

        val adapter = GiftAdapter(itemList)


        // Two rows by four columns give eight gifts per page, which matches the tag thresholds
        // above; the manager reports page events to this object.
        mLayoutManager = PagerGridLayoutManager(2, 4, 1)
        mLayoutManager?.setPageListener(this)
        mLayoutManager?.setChangeSelectInScrolling(true)
        val helper = PagerGridSnapHelper()

        val rclGift = dia.getView<RecyclerView>(R.id.rcl_gift)
        val gridLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val rclLayoutNum = dia.getView<RecyclerView>(R.id.rcl_count)
        // The snap helper makes the grid settle on whole pages.
        helper.attachToRecyclerView(rclGift)
        rclGift.isNestedScrollingEnabled = true
        rclGift.layoutManager = mLayoutManager
        rclGift.adapter = adapter
        rclGift.setHasFixedSize(true)

        giftNumList.clear()
        // Loads the quantities of gift 0 before any tap. This index needs at least one gift,
        // otherwise it throws.
        val sendNumbers = giftList.gifts[currentSelectGiftPosition].sendNumbers
        if (sendNumbers != null)
        {
            giftNumList.addAll(sendNumbers)
        }
        rclLayoutNum.isNestedScrollingEnabled = true
        rclLayoutNum.layoutManager = gridLayoutManager
        rclLayoutNum.adapter = giftNumAdapter
        rclLayoutNum.setHasFixedSize(true)

        // Tapping a gift stores its index, writes that index into every item's isSelect and then
        // redraws the whole grid.
        adapter.setOnItemChildClickListener { _, _, i ->

            currentSelectGiftPosition = i

            for (j in 0 until itemList.size)
            {
                itemList[j].isSelect = i
            }

            adapter.notifyDataSetChanged()

        }

        // Picking a quantity copies it into tv_send_num and hides the overlay.
        giftNumAdapter.setOnItemChildClickListener { _, _, i ->
            dia.getView<TextView>(R.id.tv_send_num).text = "${giftNumList[i]}"
            dia.getView<RelativeLayout>(R.id.layout_rcl_num).visibility = View.GONE
        }
        // Only the layout manager is cleared on dismiss; the dialog field keeps the closed panel
        // until another show call or release.
        dia.setOnDismissListener {
            mLayoutManager = null
        }

        dialog = dia
        BusinessHelper.addPageDialog(dialog)
        return dia
    }

    // Unlike most show methods, it checks the activity itself and clears the old dialog through
    // resetDialog, so an exception during that dismissal is not caught here.
    fun showgiftgoldDialog(context: Activity, title: String, lifebtn: String, liveRoomListener: LiveRoomListener)
    {
        if (!AppUtil.isActivityRunning(context)) return

        resetDialog()

        dialog = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_close_live3).setOnClickListener(R.id.btn_close_dialog) {
            DialogManager.getInstance().dismissDialog(dialog)
        }.setText(R.id.tv_title, title).setOnClickListener(R.id.btn_cancel) {
            // The listener is told before the dialog closes.
            liveRoomListener.openLiveRed()
            DialogManager.getInstance().dismissDialog(dialog)
        }.setText(R.id.btn_cancel, lifebtn).setCancelable(true).show()

        BusinessHelper.addPageDialog(dialog)
    }

    // Four-argument overload in which the confirm button opens the screen but never dismisses this
    // dialog.
    fun showCloseDialog(context: Activity, title: String, lifebtn: String, rightbtn: String)
    {
        if (!showDialog(context)) return

        dialog = CommonDialog.Builder(context).setView(R.layout.tccl_dialog_close_live).setOnClickListener(R.id.btn_close_dialog) {
            DialogManager.getInstance().dismissDialog(dialog)
        }.setText(R.id.tv_title, title).setOnClickListener(R.id.btn_cancel) {
            DialogManager.getInstance().dismissDialog(dialog)
        }.setText(R.id.btn_cancel, lifebtn).setOnClickListener(R.id.btn_sure) {
            MFGT.gotoEtcActivity(context)
        }.setText(R.id.btn_sure, rightbtn).setCancelable(true).show()

        BusinessHelper.addPageDialog(dialog)
    }
}
