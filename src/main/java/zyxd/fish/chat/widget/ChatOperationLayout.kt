package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat2.FamilyChatPageListener
import io.reactivex.disposables.Disposable
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.AnimationAdapter
import app.util.ClickDebouncer
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class ChatOperationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var chatHandle: FamilyChatPageListener? = null
    private var autoDismissJob: Disposable? = null
    private var unreadVisible = false

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_chat_operation, this, true)
    }

    fun updateUnReadVisibility(visible: Boolean) {
        if (unreadVisible) {
            findViewById<FrameLayout?>(R.id.newUnReadLayout)?.toggleVisible(visible)
        }
    }

    fun initViews() {
        findViewById<RoundTextView?>(R.id.nextConversationTv)?.setOnClickListener(this@ChatOperationLayout)
        findViewById<ImageView?>(R.id.nextConversationIv)?.setOnClickListener(this@ChatOperationLayout)
        if (firstShow) {
            firstShow = false
            // On first show, the hint animates out after 3 seconds and is then hidden
            autoDismissJob = scheduleDelayed(3000L) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.chat_page_right_scal)
                animation.setAnimationListener(object : AnimationAdapter() {
                    override fun onAnimationEnd(animation: Animation?) {
                        findViewById<RoundTextView?>(R.id.nextConversationTv)?.setGone()
                    }
                })
                findViewById<RoundTextView?>(R.id.nextConversationTv)?.startAnimation(animation)
            }
        } else {
            findViewById<RoundTextView?>(R.id.nextConversationTv)?.setGone()
        }
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            findViewById<FrameLayout>(R.id.wishLayout).setGone()
        }
    }

    fun showUnRead() {
        unreadVisible = true
        findViewById<FrameLayout?>(R.id.newUnReadLayout)?.setVisible()
    }

    override fun onClick(v: View?) {
        if (ClickDebouncer.isWithin(300L)) {
            return
        }
        chatHandle?.onOperationClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoDismissJob?.dispose()
    }

    fun setOnIChatHandle(oIChatHandle: FamilyChatPageListener) {
        chatHandle = oIChatHandle
    }

    companion object {
        private var firstShow: Boolean = true

        fun setFirstShowFlag(isFirst: Boolean) {
            firstShow = isFirst
        }
    }

}
