/*
 * Searches users by the text typed into a search field and shows the matches in a paged list. Each
 * edit cancels any pending search and posts a new one on the weak handler one second later, so
 * only the last edit in that window reaches the presenter. The presenter answers through
 * getSearchUserListSuccess, which replaces the list on page 1 and appends on later pages.
 * Load-more raises currentPage while it is below the totalPage from the last response. Clearing
 * the text empties the list and shows a hint, and tapping an item child opens that user's profile.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listener.RoomChangeListener

import app.mine.menu.MainTabTheme

import app.ui.setHeight

import app.util.CommonUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchItem
import com.jaltavel.baselibrary.bean.HomeSearchList

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.SearchPresenter
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.WeakHandler

import app.ui.adapter.HomeSearchAdapter as SearchUserAdapter

/**
 * 搜索
 */
@SuppressLint("NotifyDataSetChanged")
class SearchActivity : BaseSimpleActivity(), RoomChangeListener, WeakHandler.IHandler {
    private val mHandler = WeakHandler(this)

    /**
     * currentPage is the page most recently requested, and totalPage is overwritten by every
     * response. Because both start at 1, load-more sends nothing until a first response sets a
     * higher total.
     */
    private var currentPage = 1
    private var totalPage = 1

    /**
     * The adapter holds this same list, so every change made here reaches the screen only after
     * notifyDataSetChanged.
     */
    private var searchUsers: MutableList<HomeSearchItem> = ArrayList()
    private val mAdapter: SearchUserAdapter by lazy {
        SearchUserAdapter(
            searchUsers
        )
    }
    private val mPresenter: SearchPresenter by lazy { SearchPresenter() }

    override fun handleMsg(msg: Message?) {}
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showError(errorMsg: Int, requestCode: Int, requestTag: String) {}

    /**
     * When currentPage is 1, old results are dropped first. For a later page, such as page 2 of 3,
     * the new items are appended after the existing ones. The empty and list views toggle on the
     * combined size, so an empty later page does not hide the earlier results.
     */
    override fun getSearchUserListSuccess(searchList: HomeSearchList) {
        totalPage = searchList.page
        if (currentPage == 1) searchUsers.clear()
        searchUsers.addAll(searchList.items)
        if (searchUsers.size > 0) {
            findViewById<LinearLayout>(LiveR.id.layout_default_view).visibility = View.GONE
            findViewById<RecyclerView>(LiveR.id.rcl_search_user).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(LiveR.id.tv_hint).text =
                getString(R.string.no_user_about_info_go_hot_see)
            findViewById<LinearLayout>(LiveR.id.layout_default_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(LiveR.id.rcl_search_user).visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_search
    }

    override fun initViews() {
        setHeight(findViewById(LiveR.id.stateBar))
        findViewById<ImageView>(LiveR.id.topIv).setImageResource(
            MainTabTheme().getTopBackground()
        )
        // This must run before any search, since the results come back through this activity as
        // the view.
        mPresenter.attachView(this)
        findViewById<ImageView>(LiveR.id.backIv).setOnClickListener { finish() }
        findViewById<ImageView>(LiveR.id.iv_clear_search).setOnClickListener {
            findViewById<EditText>(LiveR.id.et_search_content).text.clear()
        }
        findViewById<EditText>(LiveR.id.et_search_content).addTextChangedListener(mEditListener)
        findViewById<SmartRefreshLayout>(LiveR.id.smart_refresh)
            .setOnLoadMoreListener { refreshLayout ->
                refreshLayout.finishLoadMore(500)
                if (currentPage < totalPage) {
                    currentPage++
                    mPresenter.search(
                        HomeSearch(
                            CacheData.mUserId,
                            findViewById<EditText>(LiveR.id.et_search_content).text.toString(),
                            currentPage
                        )
                    )
                }
            }
        val recyclerView = findViewById<RecyclerView>(LiveR.id.rcl_search_user)
        recyclerView.run {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        // Position i indexes searchUsers directly, because the adapter shows that same list.
        mAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            MFGT.gotoUserInfoActivity(
                this,
                searchUsers[i].userId
            )
        }
    }

    private val mEditListener = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // The pending search is cancelled first, so every edit restarts the one-second wait.
            mHandler.removeCallbacks(mStartVideoRunnable)
            // Empty text, including text cleared by the clear button, schedules no search. It
            // empties the list and switches the hint to the input prompt.
            if (TextUtils.isEmpty(charSequence?.toString())) {
                findViewById<ImageView>(LiveR.id.iv_clear_search).visibility = View.GONE
                searchUsers.clear()
                mAdapter.notifyDataSetChanged()
                findViewById<LinearLayout>(LiveR.id.layout_default_view).visibility = View.VISIBLE
                findViewById<RecyclerView>(LiveR.id.rcl_search_user).visibility = View.GONE
                findViewById<TextView>(LiveR.id.tv_hint).text =
                    getString(R.string.input_user_id_or_nick_to_search)
            } else {
                val search = charSequence?.toString()
                val length = search!!.length
                // 长度不够，不用请求列表数据
                if (length >= CommonUtils.getUserIdString().length) {
                    findViewById<ImageView>(LiveR.id.iv_clear_search).visibility = View.VISIBLE
                    mHandler.postDelayed(mStartVideoRunnable, 1000)
                }
            }
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * A new query always starts again from page 1, so its results replace the previous list.
     */
    private var mStartVideoRunnable = Runnable {
        Log.i("请求列表", "search")
        currentPage = 1
        mPresenter.search(
            HomeSearch(
                CacheData.mUserId,
                findViewById<EditText>(LiveR.id.et_search_content).text.toString(),
                currentPage
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watcher that initViews registered on the search field.
        findViewById<EditText>(LiveR.id.et_search_content).removeTextChangedListener(mEditListener)
    }
}
