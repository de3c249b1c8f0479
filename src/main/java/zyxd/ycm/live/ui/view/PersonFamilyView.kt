/*
 * Renders a user's family card from a MyFamilyGroup. bindFamily sets the title by whether the user
 * is the current one, attaches a click listener that opens the family home, then, only when data
 * is present, fills the name, member count, description, avatar and level badge. Child lookups go
 * through a lazily filled viewCache.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyFamilyGroup
import com.jaltavel.baselibrary.widget.StrokeTextView
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.ui.getAppColor
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.setTextSafely
import app.ui.setVisible
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper as FamilyViewHelper
import app.theme.ThemeUtil
import user.isCurrentUser
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData

class PersonFamilyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_include_user_person_family, this, true)
    }

    // Looks up a child view by id and caches it
    private fun <T : View> getChildView(viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<T>(viewId)
            view?.let { viewCache[viewId] = it }
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    fun bindFamily(userId: Long, data: MyFamilyGroup?) {
        // In a padded theme the card's own padding is removed; otherwise the layout's padding is
        // kept.
        if (ThemeUtil.isPaddedTheme()) {
            getChildView<RoundConstraintLayout>(LiveR.id.rootContentLayout)!!.setPadding(0, 0, 0, 0)
        }
        when {
            userId.isCurrentUser() -> {
                getChildView<TextView>(LiveR.id.familyTitleTv)?.setTextSafely("我的家族")
            }

            else -> {
                getChildView<TextView>(LiveR.id.familyTitleTv)?.setTextSafely("Ta的家族")
            }
        }
        // Set before the null check, so a null group still gets a listener, one that does nothing
        // on click.
        setOnClickListener(FamilyClickListener(data))
        // With null data the method returns here without changing visibility, so a card shown
        // earlier stays visible with its old contents.
        data ?: return
        // Shown only when the family has members and CacheData.showFamily is set; a memberCount of
        // 0 hides the whole card.
        setVisible(data.memberCount > 0 && CacheData.showFamily)
        getChildView<TextView>(LiveR.id.familyNameTv)?.setTextSafely(data.name)
        getChildView<RoundTextView>(LiveR.id.peopleCountTv)?.setTextSafely(data.memberCount)
        getChildView<TextView>(LiveR.id.descTv)?.setTextSafely(data.publicize)
        getChildView<TextView>(LiveR.id.descTv)?.setVisible(data.publicize.isNotEmptyOrNull())
        getChildView<ImageView>(LiveR.id.familyAvatarIv)?.loadWithCorners(
            data.icon,
            8f,
            R.mipmap.tccl_app_ic_family_icon
        )
        // The badge shows the bare level, for example lev 3 gives "3"; it is hidden for 0 or
        // below.
        getChildView<StrokeTextView>(LiveR.id.personTv)?.text = "${data.lev}"
        getChildView<StrokeTextView>(LiveR.id.personTv)?.setVisible(data.lev > 0)
        // The stroke colour and level icon are still applied when the badge is hidden, and the !!
        // requires both views in the layout.
        getChildView<StrokeTextView>(LiveR.id.personTv)!!.setStrokeColor(
            getAppColor(FamilyViewHelper.getFamilyLevelColor(data.lev))
        )
        getChildView<ImageView>(LiveR.id.levelIconIv)!!.setImageResource(
            FamilyViewHelper.getFamilyLevelIcon(data.lev)
        )
    }

    class FamilyClickListener(val data: MyFamilyGroup?) : View.OnClickListener {
        override fun onClick(v: View) {
            data?.let {
                ActionRouter.openFamilyHome(it.familyId)
            }
        }
    }

}
