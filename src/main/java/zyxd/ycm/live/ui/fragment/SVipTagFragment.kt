/*
 * Shows a three-column grid of SVIP privilege tags, picked by index from AppUtil.tagListVip based
 * on CacheData.mSex, the vipTag given to newInstance and several AppConfig channel flags.
 * initViews binds the RecyclerView to a lazily built VipTabAdapter that shares tagList by
 * reference. loadData, which setPos also triggers, refills that list in place and notifies the
 * adapter. Except for the male "person" list, each load then writes the tag count into the tip
 * text and passes it to the optional VipDataLoadListener.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.ui.adapter.VipTabAdapter
import com.jaltavel.baselibrary.bean.VipTag
import app.util.AppLog
import com.tcchangliao.yikuo.R
import recyclerview.decoration.DividerDecoration
import listener.VipDataLoadListener
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class SVipTagFragment : BaseFragment() {
    private val logTag = "TSVipTagFragment 特权 ："
    /**
     * The list is typed MutableList<Any> but handed to the adapter as MutableList<VipTag>. The
     * adapter keeps this same instance, so the list must be changed in place and never reassigned,
     * or the grid stops seeing updates.
     */
    private var tagList: MutableList<Any> = ArrayList()
    private val adapter: VipTabAdapter by lazy {
        @Suppress("UNCHECKED_CAST") VipTabAdapter(tagList as MutableList<VipTag>)  // 传递数据列表
    }
    private var pos : Int = 1
    private var vipDataLoadListener : VipDataLoadListener? = null
    private var vipTag: String = ""
    companion object {
        /**
         * cid goes into the arguments Bundle, while vipTag is written straight onto the instance.
         * Only the value "person" changes which male list is built.
         */
        fun newInstance(cid: Int, vipTag:String): SVipTagFragment {
            val fragment = SVipTagFragment()
            val args = Bundle()
            args.putInt("cid", cid)
            fragment.arguments = args
            fragment.vipTag = vipTag
            return fragment
        }
    }
    /**
     * Stores the value and reloads the tags at once, so each call refills the grid and, outside
     * the male "person" case, fires the listener again.
     */
    fun setPos(value:Int) {
        AppLog.logDebugTagged(logTag, "接受 Activity 传值-- $value")

        pos = value
        loadData()
    }

    fun getTagCount(): Int {
        return tagList.size
    }

    fun setVipDataLoadListener(vipDataLoadListener: VipDataLoadListener) {
        this.vipDataLoadListener = vipDataLoadListener
    }
    override fun initViews() {
        AppLog.logDebugTagged(logTag, "initView")

        // Three columns per row; the decoration gets two 15 dp values converted to pixels.
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val decoration = DividerDecoration(AppUtil.dip2px(context, 15f), AppUtil.dip2px(context, 15f))
        // view!! requires this to run after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.vip_member_tag_rl).apply {
            isNestedScrollingEnabled = false
            this.layoutManager = layoutManager
            adapter = this@SVipTagFragment.adapter
            setHasFixedSize(true)
            // Checking the count stops a second initViews call from stacking another spacing
            // decoration.
            if (itemDecorationCount == 0) addItemDecoration(decoration)
        }
    }

    override fun loadData() {
        AppLog.logDebugTagged(logTag, "懒加载特权列表")
        loadTags()
    }
    private fun loadTags() {
        // mSex of 0 selects the female list; any other value selects one of the male lists.
        if (CacheData.mSex == 0) {
            // 女用户特权列表
            applyTags(buildFemaleVipTags())
        } else {
            // 男用户特权列表
            if (TextUtils.equals("person",vipTag)) {
                applyTags(buildHomeMaleVipTags())
                // This early return skips the tip text and listener below, so the home list
                // updates only the grid.
                return
            }else{
                applyTags(buildMaleVipTags())
            }

        }
        // Example: a female user outside the Oppo channel with feature one off gets indices 0, 13,
        // 1, 2, 3, 5, 6. The tip then reads "SVIP尊享7大特权" and the listener receives 7.
        val totalTags = getTagCount()
        val tipText = "SVIP尊享${totalTags}大特权"
        view?.findViewById<TextView>(R.id.vip_center_tag_tip)?.text = tipText
        vipDataLoadListener?.loadDataFinish(totalTags)
    }

    private fun buildFemaleVipTags(): MutableList<Any> {
        AppLog.logDebugTagged(logTag, "获取女用户特权列表-- POS == 1")
        val tags = mutableListOf<Any>()

        val tagDataOld = ArrayList<Any>()

        tagDataOld.clear()
        tagDataOld.add(AppUtil.tagListVip[0])
        tagDataOld.add(AppUtil.tagListVip[13])
        tagDataOld.add(AppUtil.tagListVip[1])
        tagDataOld.add(AppUtil.tagListVip[2])
        // Both branches end with 5 and 6; the flags only decide whether index 3 appears, giving 7
        // or 6 tags.
        if (!AppConfig.isOppoChannel() && !AppConfig.isFeatureOneEnabled()) {
            tagDataOld.add(AppUtil.tagListVip[3])
            tagDataOld.add(AppUtil.tagListVip[5])
            tagDataOld.add(AppUtil.tagListVip[6])
            AppConfig.isBaiduFeatureDisabled()
        } else {
            tagDataOld.add(AppUtil.tagListVip[5])
            tagDataOld.add(AppUtil.tagListVip[6])
        }

        tags.addAll(tagDataOld)
        return tags
    }

    private fun buildMaleVipTags(): MutableList<Any> {
        AppLog.logDebugTagged(logTag, "获取男用户特权列表-- POS == 1")
        val tags = mutableListOf<Any>()

        val tagDataOld = ArrayList<Any>()

        tagDataOld.clear()
        tagDataOld.add(AppUtil.tagListVip[0])
        tagDataOld.add(AppUtil.tagListVip[2])
        tagDataOld.add(AppUtil.tagListVip[10])
        tagDataOld.add(AppUtil.tagListVip[11])
        tagDataOld.add(AppUtil.tagListVip[12])
        // Index 4 is included when the Baidu check returns true, or when neither the Oppo channel
        // nor feature one applies, giving 10 tags; otherwise the list has 9.
        if (AppConfig.isBaiduFeatureDisabled()) {
            tagDataOld.add(AppUtil.tagListVip[4])
            tagDataOld.add(AppUtil.tagListVip[13])
            tagDataOld.add(AppUtil.tagListVip[1])
            tagDataOld.add(AppUtil.tagListVip[5])
            tagDataOld.add(AppUtil.tagListVip[6])
        } else {
            if (!AppConfig.isOppoChannel() && !AppConfig.isFeatureOneEnabled()) {
                tagDataOld.add(AppUtil.tagListVip[4])
                tagDataOld.add(AppUtil.tagListVip[13])
                tagDataOld.add(AppUtil.tagListVip[1])
                tagDataOld.add(AppUtil.tagListVip[5])
                tagDataOld.add(AppUtil.tagListVip[6])
            } else {
                tagDataOld.add(AppUtil.tagListVip[13])
                tagDataOld.add(AppUtil.tagListVip[1])
                tagDataOld.add(AppUtil.tagListVip[5])
                tagDataOld.add(AppUtil.tagListVip[6])
            }
        }
        tags.addAll(tagDataOld)
        return tags
    }
    private fun buildHomeMaleVipTags(): MutableList<Any> {
        AppLog.logDebugTagged(logTag, "获取主页男用户特权列表-- POS == 1")
        val tags = mutableListOf<Any>()

        val tagDataOld = ArrayList<Any>()

        tagDataOld.clear()

        // The Oppo channel or feature one gives nine tags starting at index 2 and without index 4;
        // otherwise index 4 leads the list.
        if (AppConfig.isOppoChannel() || AppConfig.isFeatureOneEnabled()) {
            tagDataOld.add(AppUtil.tagListVip[2])
            tagDataOld.add(AppUtil.tagListVip[10])
            tagDataOld.add(AppUtil.tagListVip[11])
            tagDataOld.add(AppUtil.tagListVip[12])
            tagDataOld.add(AppUtil.tagListVip[0])
            tagDataOld.add(AppUtil.tagListVip[13])
            tagDataOld.add(AppUtil.tagListVip[1])
            tagDataOld.add(AppUtil.tagListVip[5])
            tagDataOld.add(AppUtil.tagListVip[6])
        } else {

            tagDataOld.add(AppUtil.tagListVip[4])
            tagDataOld.add(AppUtil.tagListVip[2])
            tagDataOld.add(AppUtil.tagListVip[10])
            tagDataOld.add(AppUtil.tagListVip[11])
            tagDataOld.add(AppUtil.tagListVip[12])

            // Both branches append the same indices, so this path yields 10 tags either way.
            if (AppConfig.isBaiduFeatureDisabled()) {
                tagDataOld.add(AppUtil.tagListVip[0])
                tagDataOld.add(AppUtil.tagListVip[13])
                tagDataOld.add(AppUtil.tagListVip[1])
                tagDataOld.add(AppUtil.tagListVip[5])
                tagDataOld.add(AppUtil.tagListVip[6])
            } else {
                tagDataOld.add(AppUtil.tagListVip[0])
                tagDataOld.add(AppUtil.tagListVip[13])
                tagDataOld.add(AppUtil.tagListVip[1])
                tagDataOld.add(AppUtil.tagListVip[5])
                tagDataOld.add(AppUtil.tagListVip[6])
            }
        }
        tags.addAll(tagDataOld)
        return tags
    }

    private fun applyTags(newTags: List<Any>) {
        AppLog.logDebugTagged(logTag, "获取用户特权列表成功，赋值--${newTags}")

        // The shared list is cleared and refilled, then notifyDataSetChanged rebinds every cell,
        // since no diff is computed.
        tagList.clear()
        tagList.addAll(newTags)
        adapter.notifyDataSetChanged()
    }

    override fun attachLayoutRes(): Int {
        // This layout must provide vip_member_tag_rl and vip_center_tag_tip, which initViews and
        // loadTags look up.
        return R.layout.tccl_fragment_vip_member_tag
    }
    override fun onDestroyView() {

        super.onDestroyView()

    }
}
