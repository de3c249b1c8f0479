/*
 * Announces a newly earned medal over a blurred screenshot of the current activity and lets the
 * user share it. The layout branches twice: on `medalAchieveNum`, which picks a chat-achievement
 * title with a value badge or an ownership percentage, and on `tagUser`, which shows or removes
 * the row for the related user. Sharing captures this dialog's own view as an image and saves it.
 * It then opens `SendActivity` with the share text and the saved image URL.
 */
package dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ChatViewHelper
import app.dialog.BaseDialog
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.ViewIconHelper
import app.chat.helper.BlurHelper
import com.blankj.utilcode.util.ActivityUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GetMedal
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.BusinessHelper

class MedalSuccessDialog(
    private val activity: Activity,
    bean: GetMedal
) : BaseDialog(activity) {

    /**
     * Read both when building the views and when building share text.
     */
    private val medal: GetMedal = bean

    override val layoutId: Int get() = R.layout.tccl_dialog_medal_success

    override fun postInit() {
        super.postInit()
        findViewById<View>(R.id.closeIv).setOnClickListener { dismissOnClose(it) }
        val lightIv = findViewById<View>(R.id.medalLightIv)
        // Keeps the light behind the medal rotating while the dialog is shown.
        ChatViewHelper.startRotateAnimation(lightIv)
        // Captures the activity's content view and blurs it with radius 25 to serve as the
        // backdrop; if the capture returns null, the background image is left as laid out.
        val bitmap = BusinessHelper.shotView(ViewIconHelper.getContentView(activity))
        if (bitmap != null) {
            findViewById<ImageView>(LiveR.id.backgroundIv)
                .setImageBitmap(BlurHelper.blur(bitmap, 25f))
        }
        findViewById<ImageView>(LiveR.id.medalIconIv).loadWithCorners(medal.img)
        findViewById<TextView>(LiveR.id.contentTitleTv).setTextSafely(medal.name)
        findViewById<TextView>(LiveR.id.medalDescTv).setTextSafely(medal.desc)
        // A positive achievement value means a chat achievement with a value badge. Otherwise the
        // ownership ratio is shown, e.g. 12 gives "12%的人拥有该勋章".
        if (medal.medalAchieveNum > 0) {
            findViewById<TextView>(LiveR.id.titleTv).setTextSafely("达成新私聊成就")
            findViewById<RoundTextView>(LiveR.id.medalAchieveNumTv).setTextSafely("成就值+" + medal.medalAchieveNum)
            findViewById<RoundTextView>(LiveR.id.medalAchieveNumTv).setVisible()
        } else {
            findViewById<TextView>(LiveR.id.titleTv).setTextSafely("达成新成就")
            findViewById<TextView>(LiveR.id.ownNumberTv)
                .setTextSafely(medal.ownershipRatio.toString() + "%的人拥有该勋章")
            findViewById<TextView>(LiveR.id.ownNumberTv).setVisible()
        }
        // With a tagged user, the second background is tinted 40% black, the user row is shown,
        // and `lightenTv` is made invisible, so it still takes its space.
        if (medal.tagUser != null) {
            findViewById<ImageView>(LiveR.id.backgroundIv2).setBackgroundColor(getAppColor(R.color.translucent_black_40))
            findViewById<LinearLayout>(LiveR.id.tagUserLayout).setVisible()
            findViewById<TextView>(LiveR.id.lightenTv).setInvisible()
            findViewById<TextView>(LiveR.id.userNameTv).setTextSafely(medal.tagUser?.userName)
            // The avatar gets a 1dp white border.
            findViewById<ImageView>(LiveR.id.avatarIv).loadTransformed(medal.tagUser?.userIcon,
                            borderWidth = dipToPx(1), borderColor = Color.WHITE)
        } else {
            // Without a tagged user, the row is removed from the layout and the "lighten" text is
            // shown instead.
            findViewById<LinearLayout>(LiveR.id.tagUserLayout).setGone()
            findViewById<TextView>(LiveR.id.lightenTv).setVisible()
        }
        findViewById<RoundTextView>(LiveR.id.shareTv).setOnClickListener { shareOnClick(it) }
    }

    /**
     * 点击关闭
     */
    private fun dismissOnClose(view: View) {
        dismiss()
    }

    /**
     * 点击分享
     */
    private fun shareOnClick(view: View) {
        // Follows the same branch as the title. Chat achievements share with the tagged user's
        // name, which may be null. Others share with the ownership ratio.
        if (medal.medalAchieveNum > 0) {
            shareMedal(BusinessHelper.getMedalShareContentChat(medal.name, medal.tagUser?.userName))
        } else {
            shareMedal(BusinessHelper.getMedalShareContent(medal.name, medal.ownershipRatio))
        }
    }

    /**
     * 保存分享
     */
    private fun shareMedal(strUrl: String) {
        // Captures `inflatedView`, the dialog's own content, so the shared image matches what the
        // dialog shows; a null capture ends sharing silently.
        val bitmap = BusinessHelper.shotView(inflatedView)
        bitmap ?: return
        // Only a successful save opens `SendActivity`, passing the text under `key_content` and
        // the saved URL under `key_image`; a failed save does nothing.
        BusinessHelper.saveBitmap(bitmap) { url, succeed ->
            if (succeed) {
                Bundle().run {
                    putString("key_content", strUrl)
                    putString("key_image", url)
                    ActivityUtils.startActivity(this, SendActivity::class.java)
                }
            }
        }
    }
}
