/*
 * Shows a grid of price packages in a header above a vertical list of equity items, and fills both
 * from a VipBean using either the s-prefixed lists or the plain ones. Data can arrive before or
 * after the view exists: showVipData stores the bean, and initViews replays it once the adapters
 * are attached. A price click records the position in priceAdapter, tells the listener and then
 * redraws the grid. The host reads the choice back through getSelectedPrice and getEquityList.
 */
package zyxd.ycm.live.ui.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VipBean
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.bean.VipPriceInfo
import recyclerview.decoration.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.tccl_fragment_recycler.*
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.ui.setBold
import app.ui.setTextSafely
import vip.VipPriceAdapter
import vip.VipPrivilegeAdapter

/**
 * Shows either the standard or the "s" price and equity lists, picked once by isMine, which
 * newInstance puts in the arguments before the view exists.
 */
class VipFragment : BaseSimpleFragment() {

    /**
     * A missing arguments bundle or a missing key both read as false, so a fragment built without
     * newInstance shows the standard lists.
     */
    private val isMine get() = arguments?.getBoolean("isMine") == true
    /**
     * The getter falls back to the host activity when no listener was set, and yields null if the
     * activity does not implement the interface, so every call site uses ?.
     */
    private var listener: OnVipPackageClickListener? = null
        get() = field ?: activity as? OnVipPackageClickListener

    /**
     * Both adapters are created with the fragment rather than with the view, so showVipData can
     * fill them before initViews attaches them to a RecyclerView.
     */
    private val priceAdapter = VipPriceAdapter()
    private val equityAdapter = VipPrivilegeAdapter()

    private var privilegeTv: TextView? = null
    private var vipBean: VipBean? = null // shown again when the view is made after the data came

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_recycler

    override fun initViews(view: View) {
        // The header is inflated with no parent and is later added as the equity adapter's header,
        // so the price grid scrolls together with the equity list.
        val headView = layoutInflater.inflate(R.layout.tccl_head_vip_layout, null)
        val tv = headView.findViewById<TextView>(R.id.privilegeTv)
        privilegeTv = tv
        setBold(tv)

        priceAdapter.vipSelected = isMine
        headView.findViewById<RecyclerView>(R.id.packageList).run {
            layoutManager = LayoutManagers.createGridLayoutManager(this@VipFragment.context, 3)
            addItemDecoration(GridSpacingItemDecoration(3, dipToPx(8), 0, dipToPx(16)))
            adapter = priceAdapter
            priceAdapter.setOnItemClickListener(::onPriceItemClick)
        }

        equityAdapter.selected = isMine
        mRecyclerView.run {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(this@VipFragment.context)
            adapter = equityAdapter
            equityAdapter.addHeaderView(headView)
            equityAdapter.setOnItemClickListener(::onEquityItemClick)
        }
        vipBean?.let(::showVipData)
    }

    fun getSelectedPrice(): VipPriceInfo? {
        // getOrNull returns null rather than throwing when selectedPosition falls outside the
        // list, for example before any data arrives and the list is empty.
        return priceAdapter.data.getOrNull(priceAdapter.selectedPosition)
    }

    fun getEquityList(): List<VipEquityInfo> = equityAdapter.data

    fun showVipData(bean: VipBean) {
        vipBean = bean
        // privilegeTv is null until initViews runs, so a call made before the view exists only
        // fills the adapters and the bean; the replay from initViews then sets the text.
        if (isMine) {
            priceAdapter.setList(bean.sVipPriceInfoList)
            equityAdapter.setList(bean.sVipEquityInfoList)
            privilegeTv?.setTextSafely("尊享 ${bean.sVipEquityInfoList?.size} 项特权")
        } else {
            priceAdapter.setList(bean.vipPriceInfoList)
            equityAdapter.setList(bean.vipEquityInfoList)
            privilegeTv?.setTextSafely("尊享 ${bean.vipEquityInfoList?.size} 项特权")
        }
    }

    private fun onPriceItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position is stored before the listener is told, so a listener that calls
        // getSelectedPrice already sees the new package; the full refresh afterwards redraws both
        // the old and the new selection.
        priceAdapter.selectedPosition = position
        listener?.onPackageSelected()
        priceAdapter.notifyDataSetChanged()
    }

    private fun onEquityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        listener?.onEquityItemClick(position)
    }

    companion object {

        /**
         * isMine goes in the arguments, which the system keeps when it recreates the fragment; the
         * listener cannot, so a recreated fragment takes the host activity again.
         */
        fun newInstance(mine: Boolean, onVipPackagerClickListener: OnVipPackageClickListener): Fragment {
            return VipFragment().apply {
                arguments = Bundle().apply { putBoolean("isMine", mine) }
                listener = onVipPackagerClickListener
            }
        }
    }

    /**
     * A package click carries no argument, so the host has to ask getSelectedPrice for the chosen
     * package.
     */
    interface OnVipPackageClickListener {
        fun onPackageSelected()
        fun onEquityItemClick(position: Int)
    }
}
