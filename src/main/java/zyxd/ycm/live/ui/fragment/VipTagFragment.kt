/*
 * Shows the VIP privilege tags in a three-column grid and a header that gives their count.
 * populateTags picks one fixed selection from AppUtil.tagListVip, based on CacheData.mSex, the
 * vipTag entry string and the two AppConfig reduced-privilege checks. retrieveTagSuccess copies
 * that selection into tagList, the list the adapter also holds, and then refreshes the adapter.
 * loadData and receiveActivityValue both run populateTags, which sets the header and passes the
 * count to the VipDataLoadListener.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tcchangliao.yikuo.R as LayoutR
import app.util.AppConfig
import recyclerview.decoration.DividerDecoration
import app.ui.adapter.VipTabAdapter
import com.jaltavel.baselibrary.bean.VipTag
import listener.VipDataLoadListener
import app.util.AppLog
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * VIP会员特权配置页-特权列表
 */
class VipTagFragment : BaseFragment() {

    private var vipDataLoadListener: VipDataLoadListener? = null
    private val tag: String = "TVipTagFragment：特权 "
    /**
     * The adapter is built on this same list object through an unchecked cast. The list must
     * therefore only be changed in place and should hold only VipTag items; assigning a new list
     * would leave the adapter showing the old one.
     */
    private var tagList: MutableList<Any> = ArrayList()
    private var activityValue = 1
    private var vipTag: String = ""
    /**
     * Lazy, so the adapter is created by whichever runs first: initViews or retrieveTagSuccess.
     */
    private val adapter: VipTabAdapter by lazy { @Suppress("UNCHECKED_CAST") VipTabAdapter(tagList as MutableList<VipTag>) }

    /**
     * 获取用户特权列表成功，刷新列表
     */
    private fun retrieveTagSuccess(list: List<Any>) {
        AppLog.logDebugTagged(tag, "获取用户特权列表成功，赋值--$list")
        // Clearing and refilling keeps the list object the adapter reads. It also means each call
        // replaces the old tags rather than adding to them.
        tagList.clear()
        tagList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * 获取女用户特权列表
     *
     * @return 女用户特权列表
     */
    private fun getFemaleTagList(): List<Any> {
        AppLog.logDebugTagged(tag, "获取女用户特权列表-- POS == 0")
        val list: MutableList<Any> = ArrayList()
        val childTagList = ArrayList<Any>()
        childTagList.clear()
        // All three builders index tagListVip up to position 13, so it needs at least 14 entries
        // or these calls throw.
        childTagList.add(0, AppUtil.tagListVip[0])
        childTagList.add(1, AppUtil.tagListVip[13])
        childTagList.add(2, AppUtil.tagListVip[1])
        childTagList.add(3, AppUtil.tagListVip[2])
        // The reduced branch leaves out index 3. Women then see 6 tags (0, 13, 1, 2, 5, 6) instead
        // of 7.
        if (AppConfig.isReducedPrivilegeChannel() || AppConfig.isReducedPrivilegeMode()) {
            childTagList.add(4, AppUtil.tagListVip[5])
            childTagList.add(5, AppUtil.tagListVip[6])
        } else {
            childTagList.add(4, AppUtil.tagListVip[3])
            childTagList.add(5, AppUtil.tagListVip[5])
            childTagList.add(6, AppUtil.tagListVip[6])
        }
        list.addAll(childTagList)
        return list
    }

    /**
     * 按性别和入口填充特权列表，并更新标题与加载回调
     */
    private fun populateTags() {
        val desc: String
        if (CacheData.mSex == 0) {
            // 女用户会员特权是一样的
            retrieveTagSuccess(getFemaleTagList())
        } else {
            // 男用户会员特权分开
            if (TextUtils.equals("person", vipTag)) {
                // Person页面的特殊会员特权需求
                retrieveTagSuccess(getHomeMaleUserTagList())
                // The header title update and the loadDataFinish callback below still run, so
                // on the person entry the listener receives the count.
            } else {
                retrieveTagSuccess(getMaleTagList())
            }
        }
        // This runs after retrieveTagSuccess, so the count matches the new list. For example, a
        // male user outside reduced mode gets 8 tags and the header "VIP尊享8大特权".
        val tagSize = getTagCount()
        desc = "VIP尊享" + tagSize + "大特权"
        // view is null if this runs before the layout exists, for example when
        // receiveActivityValue is called early. The title is then skipped, but the listener is
        // still told the count.
        val tvHeaderTitle = view?.findViewById<TextView>(R.id.vip_center_tag_tip)
        tvHeaderTitle?.text = desc
        vipDataLoadListener?.loadDataFinish(tagSize)
    }

    /**
     * 获取男用户特权列表
     *
     * @return 男用户特权列表
     */
    private fun getMaleTagList(): List<Any> {
        AppLog.logDebugTagged(tag, "获取男用户特权列表-- POS == 0")
        val list: MutableList<Any> = ArrayList()
        val childTagList = ArrayList<Any>()
        childTagList.clear()
        // Without reduced mode index 4 is added as the fourth tag, which gives 8 tags; reduced
        // mode gives 7.
        childTagList.add(AppUtil.tagListVip[0])
        childTagList.add(AppUtil.tagListVip[2])
        childTagList.add(AppUtil.tagListVip[9])
        if (AppConfig.isReducedPrivilegeChannel() || AppConfig.isReducedPrivilegeMode()) {
            childTagList.add(AppUtil.tagListVip[13])
            childTagList.add(AppUtil.tagListVip[1])
            childTagList.add(AppUtil.tagListVip[5])
            childTagList.add(AppUtil.tagListVip[6])
        } else {
            childTagList.add(AppUtil.tagListVip[4])
            childTagList.add(AppUtil.tagListVip[13])
            childTagList.add(AppUtil.tagListVip[1])
            childTagList.add(AppUtil.tagListVip[5])
            childTagList.add(AppUtil.tagListVip[6])
        }
        list.addAll(childTagList)
        return list
    }

    /**
     * Person页面展示的男用户特权列表
     */
    private fun getHomeMaleUserTagList(): List<Any> {
        AppLog.logDebugTagged(tag, "获取主页男用户特权列表-- POS == 0")
        val list: MutableList<Any> = ArrayList()
        val childTagList = ArrayList<Any>()
        childTagList.clear()
        // These are the same tags as getMaleTagList, only in a different order: 2, 9, 0 come
        // first, and index 4 leads when reduced mode is off.
        if (AppConfig.isReducedPrivilegeChannel() || AppConfig.isReducedPrivilegeMode()) {
            childTagList.add(0, AppUtil.tagListVip[2])
            childTagList.add(1, AppUtil.tagListVip[9])
            childTagList.add(2, AppUtil.tagListVip[0])
            childTagList.add(3, AppUtil.tagListVip[13])
            childTagList.add(4, AppUtil.tagListVip[1])
            childTagList.add(5, AppUtil.tagListVip[5])
            childTagList.add(6, AppUtil.tagListVip[6])
        } else {
            childTagList.add(0, AppUtil.tagListVip[4])
            childTagList.add(1, AppUtil.tagListVip[2])
            childTagList.add(2, AppUtil.tagListVip[9])
            childTagList.add(3, AppUtil.tagListVip[0])
            childTagList.add(4, AppUtil.tagListVip[13])
            childTagList.add(5, AppUtil.tagListVip[1])
            childTagList.add(6, AppUtil.tagListVip[5])
            childTagList.add(7, AppUtil.tagListVip[6])
        }
        list.addAll(childTagList)
        return list
    }

    /**
     * Returns the size of the list now shown, which is 0 before the first load.
     */
    fun getTagCount(): Int {
        return tagList.size
    }

    fun setVipDataLoadListener(vipDataLoadListener: VipDataLoadListener) {
        this.vipDataLoadListener = vipDataLoadListener
    }

    /**
     * 接收Activity传递的值
     *
     * @param activityValue 接收Activity传值
     */
    fun receiveActivityValue(activityValue: Int) {
        AppLog.logDebugTagged(tag, "接受 Activity 传值-- $activityValue")
        // Each call rebuilds the list and calls loadDataFinish again.
        this.activityValue = activityValue
        loadData()
    }

    override fun initViews() {
        AppLog.logDebugTagged(tag, "initView")
        val linearLayoutManager =
            GridLayoutManager(
                context,
                3,
                RecyclerView.VERTICAL,
                false
            )
        val tuben = AppUtil.dip2px(context, 15f)
        val rightMargin = AppUtil.dip2px(context, 15f)
        requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).apply {
            // Turned off so the grid does not take nested scroll events and the enclosing page
            // scrolls instead.
            isNestedScrollingEnabled = false
            layoutManager = linearLayoutManager
            adapter = this@VipTagFragment.adapter
            setHasFixedSize(true)
            //添加分割线
            if (itemDecorationCount == 0) {
                addItemDecoration(DividerDecoration(tuben, rightMargin))
            }
        }
    }

    override fun loadData() {
        // 显示会员特权列表
        AppLog.logDebugTagged(tag, "懒加载特权列表")
        populateTags()
    }

    override fun attachLayoutRes(): Int {
        return LayoutR.layout.tccl_fragment_vip_member_tag
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * cid goes into the arguments bundle. vipTag is only set on the field, and "person" picks
         * the person-page order for male users.
         */
        fun newInstance(cid: Int, vipTag: String): VipTagFragment {
            val fragment = VipTagFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            fragment.vipTag = vipTag
            return fragment
        }
    }
}
