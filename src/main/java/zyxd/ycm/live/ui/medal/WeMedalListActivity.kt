/*
 * Shows the medal types shared by two users, three per row, with the lit count and both avatars in
 * the header. It first draws from intent extras: the medal list, the left and right users, and an
 * optional invite. When an invite is present, its userId replaces the left user's id, and a
 * request reloads both the medals and the avatars from the server. bindMedalTypes turns the flat
 * list into groups of three for WeMedalAdapter, which fills three slots per row. A tap on a slot
 * is mapped back to the medal in that slot, and its details open with the current userId.
 */
package zyxd.ycm.live.ui.medal

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.MemorialWallList
import com.jaltavel.baselibrary.bean.MemorialWallUser
import com.jaltavel.baselibrary.bean.WishListRequest
import app.ui.scheduleDelayed
import app.ui.setHeight
import app.ui.setTextSafely
import app.ui.toggleInvisible
import app.util.Analytics
import app.util.CornerPosition
import app.util.ImageLoader
import kotlinx.android.synthetic.main.tccl_activity_we_medal_list.*
import app.manager.LayoutManagers
import zyxd.fish.chat.data.bean.MedalInviteData
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

class WeMedalListActivity : BaseSimpleActivity() {

    private var userId = 0L

    private val adapter = WeMedalAdapter()

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_we_medal_list

    override fun initViews() {
        Analytics.logEventWithUser("click_PrivateChatMedalPage_InMemorialWallPage")
        stateBar.setHeight()
        backIv.setOnClickListener { onBackClick() }
        medalListView.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(this)
        medalListView.adapter = adapter
        val medalList = intent.getParcelableArrayListExtra<MedalTypeVOList>("key_bundle_data")
        val leftUser = intent.getParcelableExtra<MemorialWallUser>("key_user_left")
        val rightUser = intent.getParcelableExtra<MemorialWallUser>("key_user_right")
        /**
         * 去邀请的那模式请求参数
         */
        val invite = intent.getSerializableExtra("key_medal_invite") as? MedalInviteData

        avatarLayout?.bindAvatars(leftUser,rightUser)
        // This is the default id used for details. It is overwritten at 208 when an invite is
        // present.
        userId = leftUser?.userId?:0L

        // The intent's list is shown right away. If it is null, the list stays empty until a
        // request succeeds.
        bindMedalTypes(medalList)

        if(invite!=null){
            userId = invite.userId

            // 初始化占位视图
            mPlaceholderView?.run {
                showLoading(false)
                setOnPlaceholderListener { scheduleDelayed(300L) { loadData() } }
            }
            loadData()
        }

        // The three slot views must be registered here for the child click listener below to fire.
        adapter.addChildClickViewIds(R.id.layout1,R.id.layout2,R.id.layout3)
        adapter.setOnItemChildClickListener { _, view, position ->
            onMedalItemClick(leftUser,position,view)
        }

    }

    private fun loadData() {
        addDisposable(ApiRequests.requestIntimacyMedal(WishListRequest(CacheData.mUserId,userId),object : ResultCallbackAdapter(){
            override fun onFail(error: String?, errCode: Int, msgId: Int) {
                super.onFail(error, errCode, msgId)
                mPlaceholderView?.showError(error)
            }

            override fun onSuccess(data: Any?, json: String?, errCode: Int, msgId: Int) {
                super.onSuccess(data, json, errCode, msgId)
                val memorialWall = data as? MemorialWall
                bindMemorialWall(memorialWall)
                mPlaceholderView?.hideAllViews()
            }
        }))
    }

    private fun bindMemorialWall(memorialWall: MemorialWall?){
        // A null or differently typed response keeps the data taken from the intent, but the
        // placeholder is still hidden.
        memorialWall?:return
        bindMedalTypes(memorialWall.medalTypeVOList)
        // tagUser goes in the first position and user in the second, matching the left/right order
        // used at 202.
        avatarLayout?.bindAvatars(memorialWall.tagUser,memorialWall.user)
    }

    private fun bindMedalTypes(data: List<MedalTypeVOList>?){
        data?:return
        val total = data.size
        val list = arrayListOf<MemorialWallList<MedalTypeVOList>>()
        // Steps through the list in groups of three, and getOrNull pads a short tail. For example,
        // 7 medals give index 0, 3 and 6, which makes groups of 3, 3 and 1.
        for (index in 0 until total step 3) {
            val vos = arrayListOf<MedalTypeVOList>()
            data.getOrNull(index)?.run { vos.add(this) }
            data.getOrNull(index+1)?.run { vos.add(this) }
            data.getOrNull(index+2)?.run { vos.add(this) }
            list.add(MemorialWallList(vos))
        }
        adapter.setList(list)
        // Only status 1 counts as lit. With 2 lit out of 7, the text reads lit 2/7.
        val lighten = data.filter { it.status == 1 }
        lightenTv.setTextSafely("已点亮 ${lighten.size}/$total")
    }

    /**
     * 返回按钮点击
     */
    private fun onBackClick() {
        finish()
    }

    /**
     * Declared inner so that convert can use the activity as its Context.
     */
    inner class WeMedalAdapter : BaseQuickAdapter<MemorialWallList<MedalTypeVOList>,BaseViewHolder>(R.layout.tccl_holder_item_we_medal){
        override fun convert(holder: BaseViewHolder, item: MemorialWallList<MedalTypeVOList>) {
            val context: Context = this@WeMedalListActivity
            holder.run {
                val layout1 = getView<View>(R.id.layout1)
                val layout2 = getView<View>(R.id.layout2)
                val layout3 = getView<View>(R.id.layout3)
                val medalNameTv1 = layout1.findViewById<TextView>(R.id.medalNameTv)
                val medalNameTv2 = layout2.findViewById<TextView>(R.id.medalNameTv)
                val medalNameTv3 = layout3.findViewById<TextView>(R.id.medalNameTv)
                val medalIconIv1 = layout1.findViewById<ImageView>(R.id.medalIconIv)
                val medalIconIv2 = layout2.findViewById<ImageView>(R.id.medalIconIv)
                val medalIconIv3 = layout3.findViewById<ImageView>(R.id.medalIconIv)
                val data1 = item.list.getOrNull(0)
                val data2 = item.list.getOrNull(1)
                val data3 = item.list.getOrNull(2)

                // The flag is true for slots with no medal. That happens only in the last group,
                // when the total is not a multiple of three.
                layout1.toggleInvisible(data1 == null)
                layout2.toggleInvisible(data2 == null)
                layout3.toggleInvisible(data3 == null)

                val highlightColor = context.getColor(R.color.main_color2)
                val grayColor = context.getColor(R.color.color_979797)
                // A medal with status 1 gets the highlight color. Any other status, or an empty
                // slot, gets gray.
                medalNameTv1.setTextColor(if(data1?.status == 1) highlightColor else grayColor)
                medalNameTv2.setTextColor(if(data2?.status == 1) highlightColor else grayColor)
                medalNameTv3.setTextColor(if(data3?.status == 1) highlightColor else grayColor)

                medalNameTv1.setTextSafely(data1?.medalTypeName)
                medalNameTv2.setTextSafely(data2?.medalTypeName)
                medalNameTv3.setTextSafely(data3?.medalTypeName)

                // Each icon is passed corner radius 5 on all corners, with the default medal icon
                // resource as the last argument.
                ImageLoader.loadWithSize(medalIconIv1,data1?.medalTypeIcon,CornerPosition.ALL,5,R.mipmap.tccl_app_ic_medal_def_icon)
                ImageLoader.loadWithSize(medalIconIv2,data2?.medalTypeIcon,CornerPosition.ALL,5,R.mipmap.tccl_app_ic_medal_def_icon)
                ImageLoader.loadWithSize(medalIconIv3,data3?.medalTypeIcon,CornerPosition.ALL,5,R.mipmap.tccl_app_ic_medal_def_icon)
            }
        }
    }

        /**
         * 列表项点击
         */
        private fun onMedalItemClick(leftUser: MemorialWallUser?,position: Int,view: View) {
            // Maps the clicked slot to an index within the group: layout1 → 0, layout2 → 1,
            // layout3 → 2. For example, tapping layout3 in row 2 selects medal 2 × 3 + 2 = 8 of
            // the flat list.
            val type = if(view.id == R.id.layout2) 1 else if(view.id == R.id.layout3) 2 else 0
            // Returns if the tapped slot has no medal.
            val item = (adapter.getItem(position).list.getOrNull(type))?:return
            // The left user's name is passed on, and type is left at its default of 0.
            openMedalDetails(item,leftUser?.name)
        }


        /**
         * The userId read here is whatever it holds when the tap happens: the invite's id, the
         * left user's id, or 0.
         */
        private fun openMedalDetails(item: MedalTypeVOList, userName: String?,type: Int = 0){
            val bundle = Bundle().apply {
                putBoolean("key_medal_type",true)
                putParcelable("key_bundle_data",item)
                putLong("key_user_id",userId)
                putString("key_user_name",userName)
                putInt("key_position", type)
            }
            ActivityUtils.startActivity(bundle,MedalDetailsActivity::class.java)
        }

    }
