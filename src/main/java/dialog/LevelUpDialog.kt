/*
 * Announces a wealth or charm level upgrade over a rotating light, showing the user's avatar, the
 * new level, its icon and a badge. setUpgradeData stores the body, and postInit reads it once, so
 * the data must be set before postInit runs. Without data, only the close button and the rotation
 * are set up.
 */
package dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import app.chat.helper.ChatViewHelper
import app.ui.dipToPx as dpToPx
import app.ui.loadAvatar as loadAvatarWithBorder
import app.ui.setTextSafely
import app.ui.getAppColor
import app.util.AppConfig3
import app.util.ResourceConfig
import com.tcchangliao.yikuo.R
import com.tcchangliao.yikuo.R.id as ResourceIds
import com.jaltavel.baselibrary.bean.LevCharmLevUpgradeBody
import com.jaltavel.baselibrary.widget.round.RoundTextView

class LevelUpDialog(activity: Activity) : BaseDialog(activity) {

    override val layoutId: Int get() {
        return R.layout.tccl_dialog_level_up
    }

    private var upgradeData: LevCharmLevUpgradeBody? = null

    override fun postInit() {
        super.postInit()

        findViewById<View>(ResourceIds.closeIv)?.setOnClickListener { dismiss() }
        val lightIv = findViewById<View>(ResourceIds.lightIv)

        upgradeData?.let { upgrade ->
            val levelValueTv = findViewById<TextView>(ResourceIds.levelTv)
            val levelBadgeTv = findViewById<RoundTextView>(ResourceIds.levelTv2)
            val levTypeTv = findViewById<TextView>(ResourceIds.leveTypeTv)
            val levelContentLayout = findViewById<View>(ResourceIds.levelContentLayout)

            // Type 0 gets the 财富 label, the color_FFD067 border and the treasure background. Any
            // other type gets the 魅力 label, the color_A28EFE border and the charm background.
            val typeStr = if (upgrade.type == 0) {
                "财富"
            } else {
                "魅力"
            }
            val avatarIv = findViewById<ImageView>(ResourceIds.avatarIv)
            // Draws the user's own avatar from AppConfig3 with a 2dp border converted to pixels,
            // along with the circle resource from ResourceConfig.
            avatarIv.loadAvatarWithBorder(
                AppConfig3.mAvatar,
                ResourceConfig.getCircleGirlRes(),
                dpToPx(2),
                if (upgrade.type == 0) {
                    getAppColor(R.color.color_FFD067)
                } else {
                    getAppColor(R.color.color_A28EFE)
                }
            )

            if (upgrade.type == 0) {
                levelContentLayout.setBackgroundResource(R.mipmap.tccl_app_bg_level_up_treasure)
            } else {
                levelContentLayout.setBackgroundResource(R.mipmap.tccl_app_bg_level_up_charm)
            }

            // For lev 5 and type 0, the three texts read 财富等级已升至, Lv.5 and 财富级5.
            setTextSafely(levTypeTv, typeStr + "等级已升至")
            setTextSafely(levelValueTv, "Lv.${upgrade.lev}")
            setTextSafely(levelBadgeTv, "$typeStr" + "级${upgrade.lev}")

            val levelIcon = findViewById<ImageView>(ResourceIds.levelIconIv)
            levelIcon?.setImageResource(
                ChatViewHelper.getTreasureOrCharmIcon(
                    upgrade.lev,
                    upgrade.type
                )
            )

            // The badge text color, the gradient and the icon all come from ChatViewHelper and are
            // keyed by the same level and type.
            levelBadgeTv.setTextColor(getAppColor(ChatViewHelper.getLevelTextColor(upgrade.lev, upgrade.type)))
            levelBadgeTv.delegate.setGradientColors(
                ChatViewHelper.getLevelGradient(
                    upgrade.lev,
                    upgrade.type
                )
            )

        }

        // The rotation starts whether or not any upgrade data was set.
        ChatViewHelper.startRotateAnimation(lightIv)
    }

    fun setUpgradeData(data: LevCharmLevUpgradeBody?): LevelUpDialog {
        this.upgradeData = data
        return this
    }
}
