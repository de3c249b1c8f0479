/*
 * Shows one tab's dress items in a three-column grid and tracks one selected position in the
 * adapter. newInstance fills dressList and listener before the view exists, and initViews then
 * hands the list to the adapter, preselecting the first item with userStatus 2. A tap moves the
 * selection and reports the item to the listener.
 */
package zyxd.ycm.live.ui.family.dress

import android.view.View
import androidx.fragment.app.Fragment
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import recyclerview.decoration.GridSpacingItemDecoration
import dress.BaseCommonMessageProvider
import ui.family.dress.FamilyDressAdapter
import app.ui.dipToPx
import kotlinx.android.synthetic.main.tccl_fragment_recycler_list.*
import app.manager.LayoutManagers

class FamilyDressFragment :
    BaseSimpleFragment() {

    /**
     * The host activity, which is called on every item tap.
     */
    private var listener: BaseCommonMessageProvider ?= null


    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_recycler_list
    }

    /**
     * The list handed to the adapter in initViews, so it must be filled before the view is
     * created.
     */
    private val dressList: java.util.ArrayList<MyDressInfoData> = java.util.ArrayList()
    private val adapter = FamilyDressAdapter()

    companion object {
        // The list and the listener are assigned straight to the new instance rather than passed
        // as fragment arguments.
        fun newInstance(
            dataList: List<MyDressInfoData>,
            listener: BaseCommonMessageProvider?
        ): Fragment {
            val fragment = FamilyDressFragment()
            fragment.dressList.clear()
            fragment.dressList.addAll(dataList)
            fragment.listener = listener
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews(view: View) {
        mIRecyclerView.setIsEnableLoadMore(false)
        mIRecyclerView.setIsEnableRefresh(false)
        mIRecyclerView.layoutManager = LayoutManagers.createGridLayoutManager(mIRecyclerView.context,3)
        mIRecyclerView.setItemDivider(GridSpacingItemDecoration(
            3,
            dipToPx(10)
        ))
        mIRecyclerView.applySettings()
        mIRecyclerView.adapter = adapter
        // Every row is rebound so the previous highlight clears.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            adapter.notifyItemRangeChanged(0,adapter.data.size)
            listener?.showDressInfo(adapter.getItem(position))
        }
        // With statuses [1, 2, 1], selectedPosition becomes 1; with no status 2, the adapter keeps
        // its default position.
        val firstOrNull = dressList.firstOrNull {
            it.userStatus == 2
        }
        if(firstOrNull!= null){
            adapter.selectedPosition = dressList.indexOf(firstOrNull)
        }
        adapter.setList(dressList)
        // An empty tab shows the list's empty placeholder instead of a blank grid.
        if(dressList.isEmpty()){
            mIRecyclerView.placeholderView?.showEmpty()
        } else {
            mIRecyclerView.placeholderView?.hideAllViews()
        }
    }

    /**
     * The result is null when selectedPosition does not point at an item.
     */
    fun getSelectedData(): MyDressInfoData? {
        return adapter.getItemOrNull(adapter.selectedPosition)
    }

    /**
     * The activity calls this after a successful wear request, before it marks the new item as 2.
     */
    fun clearUsedStatus() {
        adapter.data.forEach {
            if(it.userStatus == 2){
                it.userStatus = 1
            }
        }
        adapter.notifyDataSetChanged()
    }
}
