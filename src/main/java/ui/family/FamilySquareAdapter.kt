/*
 * Fills family square list rows from FamilySquareResponse items. The row layout is one of three,
 * picked by the current theme when the adapter is built. convert hands each row to bindItem, which
 * sets the level, name, description, member count, score, avatar, frame, join button and medals,
 * and calls bindStatus for the status badge and live icon. layoutType only chooses between the
 * weekly and the daily score, while theme checks choose colours, icons and score highlighting. The
 * live switch is read once into liveEnabled when the adapter is built, so later changes to the
 * cached setting do not reach an existing adapter.
 */
package ui.family

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.theme.ThemeUtil
import app.ui.ellipsize
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.setAnimationRunning
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.ViewIconHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.FamilySquareResponse
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.ui.family.square.FamilyLevelView
import zyxd.ycm.live.ui.family.square.FamilyMedalPanel

class FamilySquareAdapter(
    private val layoutType: Int,
) : BaseQuickAdapter<FamilySquareResponse, BaseViewHolder>(layoutRes()) {

    /**
     * Read once for each adapter instance. bindStatus animates the live icon only when this is
     * true and the item has a positive roomId.
     */
    private val liveEnabled = FamilyConfigCache.isLantaRenEntranceSwitch()

    companion object {
        // This runs in the superclass constructor argument, before any instance state exists, so
        // it has to stay in the companion. The first theme check that matches decides the layout.
        fun layoutRes(): Int {
            return when {
                ThemeUtil.isBdxy() -> R.layout.tccl_holder_item_family_square_bdxy
                ThemeUtil.isFjcl() -> R.layout.tccl_holder_item_family_square_fjcl
                else -> R.layout.tccl_holder_item_family_square
            }
        }
    }

    /**
     * Views are rewritten on each bind because holders are recycled. Where a when has no matching
     * branch, nothing in that branch is written for the row.
     */
    private fun BaseViewHolder.bindItem(item: FamilySquareResponse) {
        getView<FamilyLevelView>(R.id.levelView).setLevel(item.lev)
        // The ellipsize helper shortens the family name with a limit of 6.
        setText(R.id.familyNameTv, item.name.ellipsize(6))
        setText(R.id.descTv, item.publicize)
        // The description is hidden when publicize is null or empty.
        setGone(R.id.descTv, item.publicize.isEmptyOrNull())
        // The member count gets a 人 suffix, so 12 shows as "12人".
        setText(R.id.peopleCountTv, "${item.memberCount}人")
        bindStatus(item)
        // 3 shows the weekly score, every other type the daily one
        if (layoutType == 3) {
            // In the Bdxy theme the score digits are passed to highlightKeywords with
            // color_888888. For example, a weekScore of 120 colours "120" inside the label. Other
            // themes show plain text.
            if (ThemeUtil.isBdxy()) {
                setText(
                    R.id.expTv,
                    "周威望值:${item.weekScore}".highlightKeywords(arrayOf(item.weekScore.toString()), color = R.color.color_888888))
            } else {
                setText(R.id.expTv, "周威望值:${item.weekScore}")
            }
        } else {
            if (ThemeUtil.isBdxy()) {
                setText(
                    R.id.expTv,
                    "日威望值:${item.dayScore}".highlightKeywords(arrayOf(item.dayScore.toString()), color = R.color.color_888888))
            } else {
                setText(R.id.expTv, "日威望值:${item.dayScore}")
            }
        }
        getView<ImageView>(R.id.familyAvatarIv).apply {
            // A null or empty icon shows the local family icon with no network load. Otherwise the
            // image is loaded with 8f corners and falls back to that same icon on error.
            if (item.icon.isEmptyOrNull()) {
                setImageResource(R.mipmap.tccl_app_ic_family_icon)
            } else {
                loadWithCorners(
                    item.icon,
                    cornerRadius = 8f,
                    errorResId = R.mipmap.tccl_app_ic_family_icon,
                )
            }
        }
        getView<ImageView>(R.id.familyFrameIv).apply {
            // The literal default_head means no frame, and resource 0 clears the image. Any other
            // value is turned into a path by CommonUtils.getHeadFramePath and loaded with error
            // resource 0, so a failed load shows nothing.
            if (item.familyHeadIcon == "default_head") {
                setImageResource(0)
            } else {
                val effectiveFrame = CommonUtils.getHeadFramePath(item.familyHeadIcon)
                loadWithCorners(
                    effectiveFrame,
                    errorResId = 0,
                )
            }
        }

        getView<RoundTextView>(R.id.joinTv).apply {
            // Style and stroke are reset first, so a recycled button drops the icon and border
            // from its previous status before a branch applies its own.
            ViewIconHelper.setStyle(this, 0)
            setStrokeColor(getAppColor(R.color.transparent))
            // The labels show the meaning: 0 offers joining, 1 shows a pending application, and 2
            // enters the chat. For any other value, only the reset style and the transparent
            // stroke are applied.
            when (item.applyButtonStatus) {
                0 -> {
                    // Only themes other than Bdxy and Fjcl get the add icon on the join button.
                    if (!ThemeUtil.isBdxy() && !ThemeUtil.isFjcl()) {
                        ViewIconHelper.setStyle(this, R.mipmap.tccl_app_ic_family_add)
                    }
                    setTextSafely(this, "加入")
                    if (ThemeUtil.isFjcl()) {
                        setTextColor(getAppColor(R.color.dynamic_main_color))
                        // Passing the same colour twice makes the gradient a flat fill.
                        delegate.setGradientColors(intArrayOf(getAppColor(R.color.main_color), getAppColor(R.color.main_color)))
                    } else {
                        setTextColor(getAppColor(R.color.white))
                        delegate.setGradientColors(intArrayOf(getAppColor(R.color.main_color_btn2), getAppColor(R.color.main_color_btn)))
                    }
                }

                1 -> {
                    setTextSafely(this, "已申请")
                    // The pending button is flat grey in Bdxy and Fjcl, using different greys.
                    // Otherwise it uses main-colour text on the main_color_t10 fill.
                    if (ThemeUtil.isBdxy()) {
                        setTextColor(getAppColor(R.color.white))
                        delegate.setGradientColors(intArrayOf(getAppColor(R.color.color_BBBBBB), getAppColor(R.color.color_BBBBBB)))
                    } else {
                        if (ThemeUtil.isFjcl()) {
                            setTextColor(getAppColor(R.color.white))
                            delegate.setGradientColors(intArrayOf(getAppColor(R.color.color_DADADA), getAppColor(R.color.color_DADADA)))
                        } else {
                            setTextColor(getAppColor(R.color.main_color))
                            delegate.setGradientColors(
                                intArrayOf(
                                    getAppColor(R.color.main_color_t10),
                                    getAppColor(R.color.main_color_t10)
                                )
                            )
                        }

                    }
                }

                2 -> {
                    setTextColor(getAppColor(R.color.dynamic_main_color))
                    setTextSafely(this, "进入聊天")
                    if (ThemeUtil.isFjcl()) {
                        setTextColor(getAppColor(R.color.dynamic_main_color))
                        delegate.setGradientColors(intArrayOf(getAppColor(R.color.main_color), getAppColor(R.color.main_color)))
                    } else {
                        // Outside Fjcl the enter button is white with a main-colour stroke. This
                        // is the only branch that replaces the transparent stroke set above.
                        delegate.setGradientColors(intArrayOf(getAppColor(R.color.white), getAppColor(R.color.white)))
                        setStrokeColor(getAppColor(R.color.main_color))
                    }
                }
            }
        }

        getView<FamilyMedalPanel>(R.id.medalPanel).apply {
            // A tap on a medal is forwarded to the row's own click handling, so it acts like a tap
            // on the row.
            adapter.setOnItemClickListener { _, _, _ ->
                this@bindItem.itemView.performClick()
            }
            // A null medalList becomes an empty mutable list, so setMedals always receives a list.
            // The panel is shown only when there is at least one medal.
            setMedals(item.medalList.orEmpty().toMutableList())
            val hasMedals = !item.medalList.isNullOrEmpty()
            getView<View>(R.id.medalPanelCover)
            toggleVisible(hasMedals)
        }
    }

    /**
     * Sets the live icon animation and the status badge from familyStatus and roomId.
     */
    private fun BaseViewHolder.bindStatus(item: FamilySquareResponse) {
        val statusRl = getView<RoundLinearLayout>(R.id.familyStatusRl)
        val statusTv = getView<TextView>(R.id.familyStatusTv)
        // A familyStatus of 0 or below hides the badge. The values 1 and 2 set its fill, text,
        // text colour and icon below.
        setGone(R.id.familyStatus, item.familyStatus <= 0)
        getView<ImageView>(R.id.familyLiveIv).apply {
            // A null roomId counts as 0, so the icon animates only when the switch is on and
            // roomId is at least 1.
            setAnimationRunning(liveEnabled && (item.roomId ?: 0L) > 0)
        }
        when (item.familyStatus) {
            1 -> {
                statusRl.delegate.setGradientColors(intArrayOf(getAppColor(R.color.color_cdf4fd), getAppColor(R.color.color_ebe2ff)))
                setText(R.id.familyStatusTv, "热聊中")
                statusTv.setTextColor(getAppColor(R.color.color_7A47E5))
                setImageResource(R.id.familyStatusIcon, R.mipmap.tccl_app_ic_family_status_chat)
            }

            2 -> {
                statusRl.delegate.setGradientColors(intArrayOf(getAppColor(R.color.color_ffd8c4), getAppColor(R.color.color_fdfea9)))
                setText(R.id.familyStatusTv, "已爆满")
                statusTv.setTextColor(getAppColor(R.color.color_E8240B))
                setImageResource(R.id.familyStatusIcon, R.mipmap.tccl_app_ic_family_status_hot)
            }

            else -> Unit
        }

    }

    /**
     * All binding is done in bindItem, whose holder receiver lets it call getView and setText
     * directly.
     */
    override fun convert(holder: BaseViewHolder, item: FamilySquareResponse) {
        holder.bindItem(item)
    }
}
