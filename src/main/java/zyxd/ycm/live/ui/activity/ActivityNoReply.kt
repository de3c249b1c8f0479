/*
 * Lists the unanswered conversations held by NewConversationTask in a vertical RecyclerView
 * through ConversationFraAdapter with mode 2. When that list is null or empty, an empty-state
 * panel with an icon, a tip and a button is shown instead, and the button just closes the screen.
 * All setup happens in initView; start and initData do nothing. When the screen is destroyed, the
 * shared ConversationLoader instance is notified.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.ConversationLoader
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.conversation.NewConversationTask
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil

class ActivityNoReply : BaseActivity() {

    /**
     * Lazy so the adapter is built on first use at 329, after mConversations may have been
     * replaced by the task's list; accessing it earlier would bind the initial empty list.
     */
    private val mAdapter by lazy {ConversationFraAdapter(this, mConversations, 2)}

    private var mConversations : MutableList<IMConversation> = mutableListOf()

    override fun initView() {
        AppUtil.initBackView(this, "未回复消息", 0, true, null)

        // A null result and an empty list both lead to the same empty-state panel; only a
        // non-empty list hides it.
        if (NewConversationTask.getInstance().getUnReplyConversation() != null) {
            val list = NewConversationTask.getInstance().getUnReplyConversation()
            // The field now points at the list object returned by the task, and that same
            // reference is what the lazy adapter receives.
            mConversations = list
            if (mConversations.size > 0) {
                findViewById<LinearLayout>(id.nullLl).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(id.nullLl).visibility = View.VISIBLE
                findViewById<ImageView>(id.nullIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_null_chat_close)
                findViewById<TextView>(id.nullTip).text = "暂时还没有未回复的消息哦~"
                findViewById<TextView>(id.nullBtn).apply {
                    text = "去聊天"
                }
            }
        } else {
            findViewById<LinearLayout>(id.nullLl).visibility = View.VISIBLE
            findViewById<ImageView>(id.nullIcon)
                .setImageResource(R.mipmap.tccl_lib_icon_null_chat_close)
            findViewById<TextView>(id.nullTip).text = "暂时还没有未回复的消息哦~"
            findViewById<TextView>(id.nullBtn).apply {
                text = "去聊天"
            }
        }

        findViewById<RecyclerView>(id.reply_list).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@ActivityNoReply, RecyclerView.VERTICAL, false)
        }


        // The empty-state button only finishes the activity, returning to the previous screen.
        findViewById<TextView>(id.nullBtn).setOnClickListener {
            finish()
        }
    }

    override fun start() {

    }

    override fun initData() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_no_reply
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class teardown, on the loader's shared instance rather than on state
        // owned by this activity.
        ConversationLoader.getInstance().onDestroy()
    }
}
