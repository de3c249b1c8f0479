package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.atinfo.SystemMessageManager
import app.chat2.MessageBackCallback
import app.manager.LayoutManagers
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.postForeground
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.singleClick
import app.ui.toggleVisible
import app.ui.adapter.SystemMessageAdapter
import app.util.FamilyConfigCache
import app.util.TickCounter

import com.tcchangliao.yikuo.R.layout
import com.tcchangliao.yikuo.R.mipmap
import com.tcchangliao.yikuo.R.string
import com.tencent.imsdk.conversation.ConversationUtil
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager
import com.jaltavel.baselibrary.bean.SystemMessageReq
import com.jaltavel.baselibrary.bean.SystemMsg
import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe

import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.dialog.SystemMsgInputDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

import java.util.UUID

class SystemInfoActivity : BasePage(), SystemMsgInputDialog.SystemMsgListener, MessageBackCallback {

    private val systemMsgInputDialog = SystemMsgInputDialog()

    private fun checkInformCount() {
        ApiRequests.getUserPackage(null, object : ResultCallbackAdapter() {
            override fun onSuccess(bean: Any?, message: String?, code: Int, timeStamp: Int) {
                super.onSuccess(bean, message, code, timeStamp)
                bean?.let {
                    (it as? UserMoney)?.let { money ->
                        val mCount = money.m + money.n + money.o
                        findViewById<RoundTextView>(id.interactMsgCountTv).toggleVisible(mCount > 0)
                        FamilyConfigCache.saveMyGold(money.a)
                    }
                }
            }
        })

        // The activity badge is read from local storage, so it updates at once without waiting for
        // the request above.
        val unReadNum = SystemMessageManager.countUnread(true)
        findViewById<RoundTextView>(id.activityMsgRedTv).toggleVisible(unReadNum > 0)
    }

    private fun loadData() {
        // Messages are marked read before the query returns, so the unread badges clear even when
        // the list turns out to be empty.
        updateRead()
        SystemMessageManager.queryType0Messages(object : MessageBackCallback {
            override fun onMessageBack(msgList: List<SystemMessage>?) {
                if (msgList.isNullOrEmpty()) {
                    this@SystemInfoActivity.showToast("没有消息")
                    findViewById<PlaceholderView>(id.mPlaceholderView)?.showEmpty(
                        drawableRes = mipmap.tccl_lib_icon_null_chat_close,
                        tip = getString(string.system_null)
                    )
                } else {
                    mMsgAdapter.setList(msgList)
                    moveLastMessage()
                    // While this flag is set, other code can treat the administrator conversation
                    // as open; every exit path (back button, back view, onDestroy) sets it back to
                    // false.
                    IMAgent.isChatIng = true
                    if (SystemConversationManager.getInstance().getUnreadCount() > 0) {
                        // Server-side read marking is only requested when the local system
                        // conversation still reports unread messages.
                        IMAgent.setRead("administrator", 3)
                    }
                }
            }
        })
    }

    private fun moveLastMessage() {
        if (mMsgAdapter.data.isNotEmpty()) {
            val position: Int = mMsgAdapter.data.size - 1
            findViewById<RecyclerView>(id.system_list)?.scrollToPosition(position)
            // The second scroll 300 ms later catches up with rows laid out after the first call;
            // the placeholder is hidden only then, so it stays up until the list has settled.
            addDisposable(scheduleDelayed(300) {
                findViewById<RecyclerView>(id.system_list)?.scrollToPosition(position)
                // 隐藏占位视图
                findViewById<PlaceholderView>(id.mPlaceholderView)?.hideAllViews()
            })
        } else {
            findViewById<PlaceholderView>(id.mPlaceholderView)?.showEmpty(
                drawableRes = mipmap.tccl_lib_icon_null_chat_close,
                tip = getString(string.system_null)
            )
        }
    }

    private fun updateMessage() {
        SystemMessageManager.queryType0Messages(this)
    }

    /**
     * 标记为已读
     */
    private fun updateRead() {
        // The read-state writes are posted rather than run inline, so they do not hold up the
        // caller.
        postForeground {
            SystemConversationManager.getInstance().updateAllRead()
            SystemMessageManager.markAllRead(false)
            // 给IM服务器设置为已读
            ConversationUtil.cleanConversationUnreadMessageCount("administrator")
        }
    }

    fun initView() {
        loadData()
        findViewById<View>(id.inputLayout).setVisible()
        findViewById<LinearLayout>(id.nullLl).setGone()
        findViewById<LinearLayout>(id.systemMessageTopLayout).setVisible()
        AppUtil.initBackView(this, "系统消息", 0, false) {
            IMAgent.isChatIng = false
            finish()
        }

        // 初始化RecyclerView
        findViewById<RecyclerView>(id.system_list)?.apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(this@SystemInfoActivity)
            adapter = mMsgAdapter
        }

        findViewById<RelativeLayout>(id.activityMsg)?.singleClick {
            startActivity(Intent(this@SystemInfoActivity, ActivityHelper::class.java))
        }

        findViewById<RelativeLayout>(id.interactMsg)?.singleClick {
            startActivity(Intent(this@SystemInfoActivity, DynamicNotifyActivity::class.java))
        }

        findViewById<TextView>(id.serviceMsg)?.singleClick {
            AppUtil.startCustomerWeb(this@SystemInfoActivity)
        }

        findViewById<RoundLinearLayout>(id.inputView)?.singleClick {
            systemMsgInputDialog.showCommon(supportFragmentManager)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        IMAgent.isChatIng = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.tccl_activity_system_info_layout)
        // The tick key lives from creation to destruction and drives the periodic reload in
        // onTimeEvent.
        TickCounter.registerKey("key_time_system_load")
        findViewById<PlaceholderView>(id.mPlaceholderView)?.showLoading(false)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        TickCounter.unregisterKey("key_time_system_load")
        IMAgent.isChatIng = false
        // Messages received while the page was open are marked read once more on leaving.
        updateRead()
    }

    override fun onListener(content: String) {
        findViewById<TextView>(id.messageInputTv).setTextSafely(content)
    }

    override fun onMessageBack(msgList: List<SystemMessage>?) {
        // A null result leaves the current list untouched, while an empty list clears it and shows
        // the empty view.
        if (msgList == null) return
        mMsgAdapter.setList(msgList)
        findViewById<LinearLayout>(id.nullLl).toggleVisible(msgList.isEmpty())
        updateRead()
        findViewById<PlaceholderView>(id.mPlaceholderView)?.hideAllViews()
    }

    override fun onResume() {
        super.onResume()
        checkInformCount()
    }

    override fun onSendClick(content: String) {
        // Empty input sends nothing and makes no request.
        if (content.isEmpty()) return
        val sendTime = System.currentTimeMillis() / 1000
        val dataBody = SystemMsgDataBody(1, sendTime, "", content)
        val uuid: String = UUID.randomUUID().toString()

        val sysMsg = SystemMsg(dataBody, "SystemNotice", content, uuid)

        val mFromUserID: Long = CacheData.mUserId
        val chatContent = SystemMessageReq(mFromUserID, content)
        ApiRequests.requestSystemMessageLog(chatContent, object : ResultCallbackAdapter() {
            override fun onSuccess(bean: Any?, message: String?, code: Int, timeStamp: Int) {
                super.onSuccess(bean, message, code, timeStamp)
                val replyBody: SystemMsgDataBody? = (bean as? SystemMsgDataBody)?.apply {
                    unReadState = 1
                    // The reply is stamped one second after the sent message so that, ordered by
                    // time, it sorts after the user's own text even when both share the same
                    // second.
                    this.timeStamp = sendTime + 1
                }
                val newUuid: String = UUID.randomUUID().toString()
                val newMessage = SystemMsg(replyBody, "SystemNotice", "", newUuid)
                val list = arrayListOf<SystemMsg>()
                // The user's message goes in before the reply, so the adapter appends them in
                // conversation order; the list is only updated after the request succeeds, so a
                // failed request shows neither.
                list.add(sysMsg)
                list.add(newMessage)
                for (item in list) {
                    // Items that do not convert, for example a reply without a body, are skipped
                    // rather than added as empty rows.
                    val convertToMessage: SystemMessage? = SystemMessageManager.convertToMessage(item)
                    convertToMessage?.let {
                        mMsgAdapter.addData(it)
                    }
                }
                moveLastMessage()
            }
        })
    }

    /**
     * This is initialised with the instance, before onCreate, so initView can attach it to the
     * list.
     */
    private val mMsgAdapter = SystemMessageAdapter(this)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        val key = TickCounter.getCount("key_time_system_load")
        if (key == 0) return

        // Only every fifth tick, and only while the list is still empty, is a reload started; a
        // count of 0 is skipped, so the first tick after registration never fires.
        if (key % 5 == 0 && mMsgAdapter.data.isEmpty()) {
            updateMessage()
        }
    }
}
