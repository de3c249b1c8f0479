/*
 * Shows one category of dress items in a three-column grid, filtered to either owned or unowned
 * entries depending on the type argument. Data comes from a MyDressViewModel scoped to the
 * activity: the first Success state is cached in currentResponse and rendered, and later Success
 * states only redraw the grid. A click rewrites isSelected across that category's list in the
 * cached response, then pushes the response and the chosen item back to the view model. The
 * adapter must exist before initViews runs, so it is built in onCreate.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import recyclerview.decoration.GridDividerDecoration
import kotlinx.android.synthetic.main.tccl_fragment_my_dress_detail.*
import profile.MyDressViewModel
import app.ui.adapter.DressInfoMultiAdapter
import app.ui.dipToPx

class MyDressDetailFragment : BaseSimpleFragment() {

    companion object {
        /**
         * The title picks both the response list to show and the adapter's tab type; the type
         * argument "已拥有" switches the filter to owned items.
         */
        fun newInstance(title: String, type: String) = MyDressDetailFragment().apply {
            arguments = Bundle().apply {
                putString("bundle_key_title", title)
                putString("bundle_key_type", type)
            }
        }
    }

    private val title by lazy { arguments?.getString("bundle_key_title") }

    private val type by lazy { arguments?.getString("bundle_key_type") }

    private lateinit var adapter: DressInfoMultiAdapter

    /**
     * Scoping to requireActivity() makes every fragment in the same activity share one view model
     * and its observable state.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MyDressViewModel::class.java)
    }

    /**
     * Null until the first Success state arrives, and reset to null on Error; click handling does
     * nothing while it is null.
     */
    private var currentResponse: MyDressInfoResponse? = null

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_my_dress_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initRecyclerView and observeData both read the lateinit adapter, so it has to be created
        // here, before initViews.
        initAdapter()
    }

    override fun initViews(view: View) {
        initRecyclerView()
        observeData()
    }

    private fun initRecyclerView() {
        recyclerView?.apply {
            setIsEnableLoadMore(false)
            setIsEnableRefresh(false)
            setLayoutManager(GridLayoutManager(requireActivity(), 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Items whose view type is 1000 span all three columns; every other item
                        // fills one cell.
                        return if (this@MyDressDetailFragment.adapter.getItemViewType(position) == 1000) 3 else 1
                    }
                }
            })
            val itemDecoration = GridDividerDecoration(3, dipToPx(10), false)
            setItemDivider(itemDecoration)
            applySettings()
            setAdapter(this@MyDressDetailFragment.adapter)
        }
    }

    private fun initAdapter() {
        // Any title outside the three known ones falls back to tab type 1, the same as the chat
        // bubble title.
        val dressTabType = when (title) {
            "头像框" -> 2
            "聊天气泡" -> 1
            "入场特效" -> 3
            else -> 1
        }
        adapter = DressInfoMultiAdapter(ArrayList(), dressTabType)
        // attachToRoot is false, so the footer joins the list only through addFooterView below.
        val footerView: View = LayoutInflater.from(context).inflate(
            R.layout.tccl_holder_my_dress_footer_item,
            recyclerView,
            false
        )
        adapter.addFooterView(footerView)
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val dress = baseAdapter.getItem(position) as? MyDressInfoData
            // The trailing filler item has userStatus -1, and any item that is not a
            // MyDressInfoData gives null, so neither can change the selection.
            currentResponse?.let { response ->
                if (dress != null && dress.userStatus != -1) {
                    markSelected(response, dress)
                }
            }
        }
    }

    private fun observeData() {
        // Only a true value acts, swapping the placeholder content for a full-size image; false
        // leaves it unchanged.
        viewModel.loadingData().observe(viewLifecycleOwner, Observer { isPlaceholder ->
            if (isPlaceholder) {
                recyclerView?.placeholderView?.let { placeholderView ->
                    placeholderView.setContentView(ImageView(context).apply {
                        this.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        scaleType = ImageView.ScaleType.FIT_XY
                        setImageResource(R.mipmap.tccl_app_ic_mydress_placeholder)
                    })
                }
            }
        })
        viewModel.dressInfoState().observeState(viewLifecycleOwner) { state ->
            when (state) {
                is MyDressViewModel.UiState.Success -> {
                    // Only the first Success is applied. Later ones call notifyDataSetChanged,
                    // which redraws items changed in place (as markSelected does) without
                    // rebuilding the list.
                    currentResponse?.let {
                        adapter.notifyDataSetChanged()
                    } ?: run {
                        this@MyDressDetailFragment.currentResponse = state.value
                        applyResponse(state.value)
                    }
                }

                is MyDressViewModel.UiState.Error -> {
                    // Clearing the cache lets the next Success be applied in full.
                    currentResponse = null
                    recyclerView?.placeholderView?.showError()
                }

                else -> {}
            }
        }
    }

    private fun applyResponse(response: MyDressInfoResponse?) {
        if (response == null) return
        // For example, with statuses 0, 1 and 2, the owned view shows the items with 1 and 2, and
        // the other view shows only the item with 0.
        val isOwned = (type == "已拥有")
        // An unknown title returns before the adapter is touched, so the list keeps its old
        // contents.
        val sourceList = when (title) {
            "头像框" -> response.headDressList
            "入场特效" -> response.familyDressList
            "聊天气泡" -> response.chatDressList
            else -> return
        }
        adapter.setList(
            sourceList?.filter { if (isOwned) it.userStatus != 0 else it.userStatus == 0 }
        )
        // Shows the empty placeholder when the filter leaves no items; a filler item is appended
        // only to a non-empty list.
        if (adapter.data.isEmpty()) {
            recyclerView?.placeholderView?.showEmpty()
        } else {
            // Trailing item with userStatus -1; clicks on it are ignored
            adapter.addData(
                MyDressInfoData("", 0L, "", "", "", 0L, 0, "", -1, "", null, 0, null)
            )
            recyclerView?.placeholderView?.hideAllViews()
        }
    }

    // 根据 tab 更新当前选中状态
    private fun markSelected(response: MyDressInfoResponse, selected: MyDressInfoData) {
        // A null title skips all work. Matching is by icon, so every item that shares the chosen
        // icon is marked selected.
        when (title ?: return) {
            "聊天气泡" -> {
                response.chatDressList?.forEach {
                    it.isSelected = (it.icon == selected.icon)
                }
                viewModel.setDressInfo(response)
                viewModel.selectChatDress(selected)
            }

            "入场特效" -> {
                response.familyDressList?.forEach {
                    it.isSelected = (it.icon == selected.icon)
                }
                viewModel.setDressInfo(response)
                viewModel.selectFamilyDress(selected)
            }

            "头像框" -> {
                response.headDressList?.forEach {
                    it.isSelected = (it.icon == selected.icon)
                }
                viewModel.setDressInfo(response)
                viewModel.selectHeadDress(selected)
            }
        }
    }

    /**
     * Any item with status 2 but a different icon drops to 1, and items with the matching icon
     * take the incoming status. For example, if the incoming item has icon B and status 2, item A
     * goes from 2 to 1 and item B becomes 2.
     */
    fun updateDressInfo(dressInfoData: MyDressInfoData) {
        adapter.data.forEachIndexed { index, item ->
            if (item.userStatus == 2) {
                if (item.icon != dressInfoData.icon) {
                    item.userStatus = 1
                    adapter.notifyItemChanged(index)
                }
            }
            if (item.icon == dressInfoData.icon) {
                item.userStatus = dressInfoData.userStatus
                adapter.notifyItemChanged(index)
            }
        }
    }
}
