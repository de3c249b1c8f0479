/*
 * Shows family member join announcements through AnimationQueue. enqueue puts a FamilyJoinBody on
 * the queue, and display inflates a banner with a level badge, avatar, background and HTML text.
 * It adds the banner to the activity container and starts the entry animation 12 dp below the
 * status bar. When a banner can't or shouldn't be shown, running is cleared and showNext is called
 * so later items still play.
 */
package app.chat3

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.postDelayed
import app.ui.setTextSafely
import app.util.AppLog
import app.util.ResourceConfig
import com.jaltavel.baselibrary.bean.FamilyJoinBody
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.LevelView

/**
 * 家族成员入场公告动画队列。
 *
 * @param allowInLantaRen true = 始终展示；
 *                         false = 在 FamilyLantaRenActivity 中跳过展示
 */
class FamilyJoinNotifier(
    private val allowInLantaRen: Boolean = false
) : AnimationQueue() {

    /**
     * Queued items are expected to be FamilyJoinBody; any other type fails the cast.
     */
    override fun display(item: Any?) {
        showJoinView(item as FamilyJoinBody)
    }

    fun showJoinView(data: FamilyJoinBody) {
        // 语音房跳过展示（allowInLantaRen=true 时始终展示）
        if (!allowInLantaRen) {
            val localClassName = getActivity()?.localClassName
            if (localClassName != null && localClassName.contains("FamilyLantaRenActivity")) {
                running = false
                showNext()
                return
            }
        }

        val inflater = getActivity()?.layoutInflater
        val view = inflater?.inflate(R.layout.tccl_chat_layout_family_user_join, null) ?: run {
            running = false
            showNext()
            return
        }

        val backgroundView = view.findViewById<ImageView>(R.id.backgroundIv)
        val levelView = view.findViewById<LevelView>(R.id.levelView)
        // The badge layout depends on whether sex == 1, and a wealth level of zero or below
        // selects the black style.
        levelView.applyLevel(
            level = data.wealthLev,
            margin = data.sex == 1,
            reverse = data.sex != 1,
            isBlack = data.wealthLev <= 0
        )

        val iconView = view.findViewById<ImageView>(R.id.avatarIv)
        iconView.loadTransformed(
            source = data.userIcon,
            placeholder = ResourceConfig.getCircleBoyRes(),
            width = 1.dipToPx(),
            -1,
        )
        backgroundView.loadWithCorners(data.url, placeholder = 0)
        AppLog.logDebug(">>>>url:" + data.url)
        val nicknameView = view.findViewById<TextView>(R.id.nicknameTv)
        if (data.content.isNotEmptyOrNull()) {
            nicknameView.setTextSafely(Html.fromHtml(data.content))
        }

        // A positive time replaces delaySeconds for this banner and every later one. With time 3,
        // the exit starts 1000 + 3000 = 4000 ms after the entry begins, and a later item with time
        // 0 keeps the value 3.
        if (data.time > 0) {
            delaySeconds = data.time
        }

        val container = getContainer()
        container?.addView(view, layoutParams)
        startEntryAnimator(view, 12)
    }

    /** 推一条家族成员加入公告到队列 */
    fun enqueue(data: FamilyJoinBody?) {
        if (data == null) return
        postDelayed {
            queue.put(data)
            showNext()
        }
    }
}
