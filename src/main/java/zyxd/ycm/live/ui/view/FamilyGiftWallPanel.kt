package zyxd.ycm.live.ui.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.loadImage
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.tcchangliao.yikuo.R
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallActivity

/**
 * Gift wall preview on the profile page: the lit count and the first few gift icons. Tapping it
 * opens the full gift wall of the same user. It stays hidden while there are no gifts.
 */
class FamilyGiftWallPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var userId = 0L

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.tccl_view_family_gift_wall_panel, this, true)
        visibility = View.GONE
        setOnClickListener {
            val intent = Intent(context, FamilyGiftWallActivity::class.java)
            intent.putExtra("key_user_id", userId)
            context.startActivity(intent)
        }
    }

    fun setData(data: List<*>?, userId: Long, nickName: String?) {
        this.userId = userId
        val gifts = data?.filterIsInstance<GiftWallVOList>().orEmpty()
        if (gifts.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val lit = gifts.count { it.status == 1 }
        findViewById<TextView>(R.id.giftWallCountTv).text = "已点亮 $lit/${gifts.size}"
        val icons = findViewById<LinearLayout>(R.id.giftWallIconsLayout)
        icons.removeAllViews()
        val size = (40 * resources.displayMetrics.density).toInt()
        val margin = (8 * resources.displayMetrics.density).toInt()
        // lit gifts first, unlit ones dimmed
        gifts.sortedByDescending { it.status == 1 }.take(MAX_ICONS).forEach { gift ->
            val iv = ImageView(context)
            iv.layoutParams = LayoutParams(size, size).also { it.marginEnd = margin }
            iv.alpha = if (gift.status == 1) 1f else 0.4f
            iv.loadImage(gift.giftIcon)
            icons.addView(iv)
        }
    }

    private companion object {
        const val MAX_ICONS = 5
    }
}
