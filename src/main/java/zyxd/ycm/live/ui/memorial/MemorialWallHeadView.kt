/*
 * Fills the header of a memorial wall screen from one MemorialWall: avatars, achieve count, exceed
 * rate, and two horizontal lists of medals and gifts, each with a lit-count label. bindData is the
 * single entry point. It stores the wall, wires the click handlers, hands both lists to their
 * adapters and then derives each medal type's status from its levels. Views are looked up through
 * findViewCached, which memoises findViewById per id. Taps open the medal list, one medal's
 * details or the gift wall page, with ids and data passed in a Bundle.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.ui.formatRate
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.loadGrayscale
import app.ui.setTextSafely
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import app.util.CornerPosition
import app.util.ImageLoader
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.ui.medal.MedalDetailsActivity
import zyxd.ycm.live.ui.medal.WeMedalListActivity

class MemorialWallHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last bound wall. openGiftWallPage reads the target user id from it, so a gift tap before
     * bindData sends 0.
     */
    private var wall: MemorialWall? = null

    // 缓存查找过的控件
    private val viewCache = mutableMapOf<Int, View?>()

    //勋章列表
    private val medalAdapter: MedalItemAdapter

    //礼物墙
    private val giftAdapter: GiftWallAdapter

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.tccl_layout_memorial_wall_head, this, true)
        medalAdapter = MedalItemAdapter(R.layout.tccl_holder_item_my_medal2)
        giftAdapter = GiftWallAdapter()
    }

    /**
     * Can be called again with new data; each call replaces the click listeners and adapter lists.
     */
    fun bindData(data: MemorialWall) {
        wall = data
        findViewCached<TextView>(LiveR.id.moreMedalTv)?.let {
            it.setOnClickListener(WeMedalListClickListener(data))
        }
        findViewCached<TextView>(LiveR.id.giftWallTv)?.setOnClickListener { openGiftWallPage() }

        findViewCached<HeadAvatarView>(LiveR.id.avatarLayout)?.bindAvatars(
            data.tagUser,
            data.user
        )//头像
        findViewCached<TextView>(LiveR.id.achieveNumTv).setTextSafely(
            data.achieveNum
        )//达成次数

        // The whole sentence uses the raw rate, while only its formatRate form is passed as the
        // keyword to highlight.
        findViewCached<TextView>(LiveR.id.exceedTv).setTextSafely(
            "你们超过了 ${data.rate}%的用户".highlightKeywords(
                highlight = data.rate.formatRate(),
                normalColor = R.color.main_color2
            )
        )//超过率

        //勋章列表
        setupMedalList(data)

        //礼物列表
        setupGiftList(data)

        // A medal type is set to status 1 when any of its levels has status 1, otherwise 0; a null
        // level list gives 0. This runs after setupMedalList has already received the same list.
        data.medalTypeVOList?.let { medals ->
            medals.forEach { medal ->
                medal.status = if (medal.medalLevelList?.firstOrNull { it.status == 1 } != null) 1
                else 0
            }
        }

        // Counts lit types over all types, e.g. 3 lit of 8 shows 已点亮3/8. When the list is null the
        // label keeps its previous text.
        data.medalTypeVOList?.let { list ->
            val lightNum = list.filter { it.status == 1 }
            findViewCached<TextView>(LiveR.id.moreMedalTv).setTextSafely(
                "已点亮${lightNum.size}/${list.size}"
            )
        }
        // Same count for gifts, but each gift's status is used as received rather than derived
        // here.
        data.giftWallVOList?.let { giftList ->
            val lightNum = giftList.filter { it.status == 1 }
            findViewCached<TextView>(LiveR.id.giftWallTv).setTextSafely(
                "已点亮${lightNum.size}/${giftList.size}"
            )
        }
    }

    // 缓存 findViewById 结果
    fun <T : View> findViewCached(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<T>(id)
        } as? T
    }

    /**
     * Reuses the medal item layout, so gifts fill the same name, count badge and icon slots.
     */
    inner class GiftWallAdapter : BaseQuickAdapter<GiftWallVOList, BaseViewHolder>(
        R.layout.tccl_holder_item_my_medal2
    ) {
        override fun convert(holder: BaseViewHolder, item: GiftWallVOList) {
            bindGiftItem(holder, item)
        }

        // 适配礼物数据到 UI
        protected fun bindGiftItem(holder: BaseViewHolder, item: GiftWallVOList) {
            // 无数量时隐藏数量角标
            holder.setGone(R.id.numberTv, item.num <= 0)
            holder.setText(R.id.medalNameTv, item.giftName)
            holder.setText(R.id.numberTv, "x${item.num}")

            // Forces the icon to a 60dp square on every bind, overriding the size set in the
            // layout.
            val size = dipToPx(60)
            val imageView = holder.getView<ImageView>(R.id.medalIconIv)
            imageView.layoutParams.height = size
            imageView.layoutParams.width = size
            // 已点亮显示原图，未点亮显示灰色图标
            if (item.status == 1) {
                holder.setTextColor(R.id.medalNameTv, getAppColor(R.color.main_color2))
                ImageLoader.loadWithSize(
                    imageView,
                    item.giftIcon,
                    CornerPosition.ALL,
                    5,
                    R.mipmap.tccl_lib_iv_bg_gift
                )
            } else {
                imageView.loadGrayscale(item.giftIcon, R.mipmap.tccl_lib_iv_bg_gift)
                holder.setTextColor(R.id.medalNameTv, getAppColor(R.color.color_979797))
            }
        }
    }

    /**
     * The layout manager and adapter are assigned again on each bindData call.
     */
    private fun setupGiftList(wall: MemorialWall) {
        findViewCached<RecyclerView>(LiveR.id.giftListView)?.layoutManager =
            LayoutManagers.createHorizontalLinearLayoutManager(context)
        findViewCached<RecyclerView>(LiveR.id.giftListView)?.adapter = giftAdapter

        giftAdapter.setOnItemClickListener { _, view, _ ->
            onGiftItemClick(view)
        }

        // 限制数据量：最多显示 10 个
        giftAdapter.setList(wall.giftWallVOList)
        val giftList = wall.giftWallVOList

        // Shows at most 10 gifts, e.g. with 14 gifts only indices 0–9 appear, while the label
        // still counts all 14.
        if ((giftList?.size ?: 0) > 10) {
            giftAdapter.setList(giftList?.subList(0, 10))
        } else {
            giftAdapter.setList(wall.giftWallVOList)
        }

    }

    private fun onGiftItemClick(view: View) {
        // Any gift tap opens the same page, whichever item was tapped.
        view.let { openGiftWallPage() }
    }

    private fun setupMedalList(wall: MemorialWall) {

        findViewCached<RecyclerView>(LiveR.id.medalListView)?.layoutManager =
            LayoutManagers.createHorizontalLinearLayoutManager(context)
        findViewCached<RecyclerView>(LiveR.id.medalListView)?.adapter = medalAdapter

        // The listener captures the wall passed to this call, so after a rebind taps use the
        // newest wall.
        medalAdapter.setOnItemClickListener { _, view, position ->
            onMedalItemClick(wall, view, position)
        }

        // 限制数据量：最多显示 5 个
        val medalList = wall.medalTypeVOList

        // Only the first 5 medal types are listed; subList is a view onto the wall's own list.
        if ((medalList?.size ?: 0) > 5) {
            medalAdapter.setList(medalList?.subList(0, 5))
        } else {
            medalAdapter.setList(wall.medalTypeVOList)
        }

    }

    /**
     * position indexes the adapter's list, which holds at most the first five types.
     */
    private fun onMedalItemClick(wall: MemorialWall, view: View?, position: Int) {
        val item = medalAdapter.getItem(position)

        val bundle = Bundle()
        // Passes a medal-type flag, the target user's id (0 if missing) and name, and the tapped
        // medal type.
        bundle.putBoolean("key_medal_type", true)
        bundle.putLong("key_user_id", wall.tagUser?.userId ?: 0L)
        bundle.putString("key_user_name", wall.tagUser?.name)
        bundle.putParcelable("key_bundle_data", item)
        ActivityUtils.startActivity(bundle, MedalDetailsActivity::class.java)
    }

    /**
     * 点击勋章入口时打开勋章列表页
     */
    class WeMedalListClickListener(private val wall: MemorialWall) :
        View.OnClickListener {
        /**
         * Copies every medal type into a new ArrayList, not just the five shown, so the list is
         * empty rather than null when there are none. Both users are passed under the left/right
         * keys.
         */
        override fun onClick(v: View) {
            val bundle = Bundle()
            val medalList = ArrayList<MedalTypeVOList>()

            val cachedList = wall.medalTypeVOList
            if (!cachedList.isNullOrEmpty()) {
                medalList.addAll(cachedList)
            }

            bundle.putParcelableArrayList("key_bundle_data", medalList)
            bundle.putParcelable("key_user_left", wall.tagUser)
            bundle.putParcelable("key_user_right", wall.user)

            ActivityUtils.startActivity(bundle, WeMedalListActivity::class.java)
        }
    }

    private fun openGiftWallPage() {
        val bundle = Bundle()
        // Only the target user's id is passed, or 0 when no wall or target user is bound.
        bundle.putLong("key_user_id", wall?.tagUser?.userId ?: 0)
        ActivityUtils.startActivity(bundle, MemorialGiftWallActivity::class.java)
    }
}
