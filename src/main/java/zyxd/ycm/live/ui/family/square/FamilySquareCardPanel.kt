/*
 * Shows a family summary card. bind fills the avatar, a grayscale background, the live indicator,
 * the head frame, the name and stats, the level and a member list. It also attaches click
 * listeners: the card opens the family home, the avatar enters the room when the family is live,
 * and a member row opens that user through ActionRouter. A null response leaves the view
 * unchanged. One member adapter is created with the panel and reused by every bind.
 */
package zyxd.ycm.live.ui.family.square

import app.ui.family.FamilyHomeMemberAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import app.ui.clipRoundCorners
import app.ui.isEmptyOrNull
import app.ui.loadGrayscale
import app.ui.loadBorderedImage as loadPlaceholder
import app.ui.loadWithCorners
import app.ui.otherwise
import app.ui.setAnimationRunning
import app.ui.setTextSafely
import app.ui.yes
import kotlinx.android.synthetic.main.tccl_layout_family_home_card.view.*
import app.manager.LayoutManagers
import app.chat.helper.ActionRouter
import app.util.CommonUtils
import app.util.FamilyConfigCache

class FamilySquareCardPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = FamilyHomeMemberAdapter(R.layout.tccl_holder_item_family_card_people)

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_family_home_card, this, true)
    }

    /**
     * Each call sets a new layout manager, list and item listener on the same adapter, replacing
     * the previous ones.
     */
    fun bind(response: FamilyHomeResponse?) {
        response ?: return
        setOnClickListener(GroupClickListener(response))

        backgroundIv?.clipRoundCorners(6f)
        avatarIv.loadWithCorners(response.icon, 6f, R.mipmap.tccl_app_ic_family_icon)

        // A null or empty icon shows the family placeholder. Otherwise the same icon is loaded in
        // grayscale as the background.
        response.icon.isEmptyOrNull().yes {
            backgroundIv.loadPlaceholder(R.mipmap.tccl_app_ic_family_icon)
        }.otherwise {
            backgroundIv.loadGrayscale(response.icon, R.mipmap.tccl_app_ic_family_icon)
        }

        val switchOn = FamilyConfigCache.isLantaRenEntranceSwitch()
        // Both the animation and the room click need the entrance switch on and the family in a
        // room.
        familyLiveIv?.setAnimationRunning(switchOn && response.isInRoom())
        if (switchOn && response.isInRoom()) {
            avatarIv?.setOnClickListener(RoomClickListener(response))
        }

        // The value "default_head" means no head frame, and resource 0 clears the image.
        if (response.familyHeadIcon != "default_head") {
            familyCoverIv.loadWithCorners(CommonUtils.getHeadFramePath(response.familyHeadIcon), placeholder = 0)
        } else {
            familyCoverIv?.setImageResource(0)
        }

        familyNameTv.setTextSafely(response.name)
        infoTv1.setTextSafely(response.familyHeadName)
        infoTv2.setTextSafely(response.total_score)
        infoTv3.setTextSafely(response.member_count)

        // Level 0 is used when the level object or its lev is missing.
        familyLevelView?.setLevel(response.familyGroupLevDto?.lev ?: 0)

        mRecyclerView?.apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context)
            adapter = this@FamilySquareCardPanel.adapter
            this@FamilySquareCardPanel.adapter.setList(response.memberList)
        }
        adapter.setOnItemClickListener { adapterQuick, view, position ->
            onMemberClick(adapterQuick, view, position)
        }
    }

    private fun onMemberClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is read from the panel's adapter by position, then routed as action 12 with the
        // member's user id as a string.
        val item = this.adapter.getItem(position)
        ActionRouter.dispatchAction(12, userIdStr = item.userId.toString())
    }

    class GroupClickListener(private val response: FamilyHomeResponse) : View.OnClickListener {

        override fun onClick(v: View?) {
            ActionRouter.openFamilyHome(response.id,response.tx_group_id)
        }
    }

    class RoomClickListener(private val response: FamilyHomeResponse) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Room id 0 is passed when the response has no room info.
            ActionRouter.enterRoom(response.roomInfo?.roomId ?: 0)
        }
    }

}
