/*
 * Lets the user pick one person to invite into a family group, showing a paged invite list by
 * default and a separate paged search list when the search bar is open. Both lists fetch through
 * FamilyInviteViewModel with a page size of 20 and read their current page from their own
 * IRecyclerView. LiveData observers for the list, search, loading and send states update the
 * adapters, placeholders and loading dialog. Tapping a row in either list calls sendInvite, and a
 * successful send opens a single chat and closes the screen. The back key and the title bar switch
 * between the default and search layouts.
 */
package zyxd.ycm.live.ui.family.share

import app.ui.adapter.FamilyInviteAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.chat.helper.ChatViewHelper
import com.blankj.utilcode.util.KeyboardUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyInvite
import com.jaltavel.baselibrary.bean.FamilyInviteRequest
import com.jaltavel.baselibrary.bean.FamilySimpleInfo
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.view.IRecyclerView
import androidx.core.widget.addTextChangedListener
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setVisible
import app.ui.showKeyboard
import app.ui.singleClick
import app.ui.toggleVisible
import app.chat.UploadProgressHelper
import app.util.ToastUtils2
import callback.TitleBackEvent
import family.invite.FamilyInviteViewModel
import family.invite.FamilyInviteViewModel.InviteListResult
import family.invite.FamilyInviteViewModel.SendInviteResult
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 家族分享：选择要邀请的好友
 */
class FamilyShareSelectActivity : BaseSimpleActivity() {

    /**
     * Obtained through ViewModelProvider, so the same view model instance outlives configuration
     * changes of this activity.
     */
    private val viewModel: FamilyInviteViewModel by lazy {
        ViewModelProvider(this)[FamilyInviteViewModel::class.java]
    }

    /**
     * Read from the intent in onCreate; when it is null, groupId comes from the KEY_GROUP_ID extra
     * instead, and it defaults to 0 when neither extra is present.
     */
    private var familyInfo: FamilySimpleInfo? = null
    private var groupId: Long = 0

    /**
     * Handed to the main adapter at construction and not otherwise touched here; the list observer
     * updates rows through adapter.setList and addData.
     */
    private val inviteList = mutableListOf<FamilyInvite>()
    private val adapter: FamilyInviteAdapter by lazy {
        FamilyInviteAdapter(inviteList)
    }
    /**
     * Starts empty and is filled only by the pagingState observer, so the default list and search
     * results never share data.
     */
    private val searchAdapter: FamilyInviteAdapter by lazy {
        FamilyInviteAdapter(ArrayList())
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_family_share_select
    }

    /**
     * initData runs last, so the first loadData call happens after both recycler views have their
     * listeners and adapters attached.
     */
    override fun initViews() {
        initTopBar()
        showDefaultLayout()
        initRecyclerView()
        initSearchRecyclerView()
        initData()
    }

    /**
     * While the search bar is visible, back returns to the default layout instead of closing the
     * activity.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val linearLayout = findViewById<LinearLayout>(LiveR.id.search_layout)
        if (linearLayout.visibility == View.VISIBLE) {
            showDefaultLayout()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null when the extra is missing or of another type, which selects
        // the group id fallback.
        familyInfo = intent.getSerializableExtra(KEY_FAMILY_INFO) as? FamilySimpleInfo
        if (familyInfo == null) {
            groupId = intent.getLongExtra(KEY_GROUP_ID, 0)
        } else {
            groupId = familyInfo?.id ?: 0
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        // Load-more requests whatever page the view currently reports, while refresh and a
        // placeholder tap reset the page first through refreshList.
        findViewById<IRecyclerView>(LiveR.id.recyclerView)?.apply {
            setOnLoadMoreListener {
                loadData()
            }
            setOnRefreshListener {
                refreshList()
            }
            // The loading placeholder is shown before the first request is sent, and the list
            // observer replaces it.
            placeholderView?.showLoading()
            placeholderView?.setOnPlaceholderListener {
                refreshList()
            }
            setup()
            setAdapter(this@FamilyShareSelectActivity.adapter)
            // The clicked row's userId becomes the single invitee.
            this@FamilyShareSelectActivity.adapter.setOnItemClickListener { _, _, position ->
                val item = this@FamilyShareSelectActivity.adapter.getItem(position)
                sendInvite(item.userId)
            }
        }
    }

    /**
     * 初始化搜索 RecyclerView
     */
    private fun initSearchRecyclerView() {
        // Load-more, refresh and placeholder taps all go through refreshSearch, which reads the
        // current search text and page each time.
        findViewById<IRecyclerView>(LiveR.id.searchListView)?.apply {
            setOnLoadMoreListener {
                refreshSearch()
            }
            setOnRefreshListener {
                refreshSearch()
            }
            placeholderView?.setOnPlaceholderListener {
                refreshSearch()
            }
            setup()
            setAdapter(searchAdapter)
            // This listener reads the item from the adapter passed into the callback and casts it
            // to FamilyInvite.
            searchAdapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as FamilyInvite
                sendInvite(item.userId)
            }
        }
    }

    /**
     * 初始化顶部栏
     */
    private fun initTopBar() {
        // Inflated with no parent and handed to the title bar as its right-hand view.
        val rightView = LayoutInflater.from(this).inflate(
            R.layout.tccl_view_search_layout, null
        )

        // A right-icon tap opens the search layout only if it is not already open; the back icon
        // routes through onBackPressed, so it also leaves search mode first.
        BusinessHelper.initBackView(this, "邀请好友", rightView) { event ->
            when (event) {
                TitleBackEvent.TOP_VIEW_BACK -> onBackPressed()
                TitleBackEvent.TOP_VIEW_RIGHT_ICON -> {
                    val linearLayout = findViewById<LinearLayout>(LiveR.id.search_layout)
                    // 如果搜索框已经显示，不再重复显示
                    if (linearLayout.visibility == View.VISIBLE) {
                        return@initBackView
                    }
                    showSearchLayout()
                }
                else -> {}
            }
        }

        // 设置搜索按钮点击事件
        findViewById<TextView>(LiveR.id.searchTv)?.singleClick(800) {
            // The page is reset before searching, so a new query always starts from the first page
            // of results.
            findViewById<IRecyclerView>(LiveR.id.searchListView)?.resetPage()
            refreshSearch()
        }

        // 设置清除按钮点击事件
        findViewById<ImageView>(LiveR.id.clearSearchIv)?.setOnClickListener {
            // Clearing the text fires the text-changed listener below, which then hides this clear
            // button.
            findViewById<EditText>(LiveR.id.nameInputEt)?.setText("")
        }

        // 监听搜索框文本变化
        findViewById<EditText>(LiveR.id.nameInputEt)?.addTextChangedListener { text ->
            findViewById<ImageView>(LiveR.id.clearSearchIv).toggleVisible(
                !text.isNullOrEmpty()
            )
        }

        // 设置键盘搜索事件
        findViewById<EditText>(LiveR.id.nameInputEt)?.setOnEditorActionListener { _, event, _ ->
            if (event == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<IRecyclerView>(LiveR.id.searchListView)?.resetPage()
                refreshSearch()
            }
            true
        }
    }

    /**
     * 初始化数据和事件监听
     */
    private fun initData() {
        // 监听加载状态
        viewModel.loadingState.observe(this) { isLoading ->
            if (isLoading) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }

        // 监听邀请列表
        viewModel.listState.observe(this) { result ->
            val page = findViewById<IRecyclerView>(LiveR.id.recyclerView)?.page ?: 1
            when (result) {
                is InviteListResult.Success -> {
                    val data = result.data
                    // A missing payload shows an intimacy limit of 0 in the tips text.
                    val intimacy = data?.intimacy ?: 0
                    findViewById<TextView>(LiveR.id.top_tips)?.text =
                        String.format(getString(R.string.family_share_temper_limit), intimacy)
                    val list = data?.list
                    if (!list.isNullOrEmpty()) {
                        if (page <= 1) {
                            adapter.setList(list)
                        } else {
                            adapter.addData(list)
                        }
                    }
                    if (adapter.data.isEmpty()) {
                        findViewById<IRecyclerView>(LiveR.id.recyclerView)?.placeholderView?.showEmpty()
                    } else {
                        findViewById<IRecyclerView>(LiveR.id.recyclerView)?.placeholderView?.hideAllViews()
                    }
                    // More pages are expected only when a full page arrives: for example, 20 rows
                    // passes true, while 13 rows or null passes false. The threshold matches the
                    // page size of 20 used in the requests.
                    findViewById<IRecyclerView>(LiveR.id.recyclerView)?.finishLoad((list?.size ?: 0) >= 20)
                }

                is InviteListResult.Empty -> {
                    val data = result.data
                    val intimacy = data?.intimacy ?: 0
                    findViewById<TextView>(LiveR.id.top_tips)?.text =
                        String.format(getString(R.string.family_share_temper_limit), intimacy)
                    findViewById<IRecyclerView>(LiveR.id.recyclerView)?.let { recyclerView ->
                        recyclerView.placeholderView?.showEmpty()
                        recyclerView.finishLoad(false)
                    }
                }

                is InviteListResult.Error -> {
                    findViewById<IRecyclerView>(LiveR.id.recyclerView)?.let { recyclerView ->
                        recyclerView.placeholderView?.showError()
                        recyclerView.finishLoad(false)
                    }
                }
            }
        }

        // 监听搜索结果
        viewModel.pagingState.observe(this) { result ->
            val searchListView = findViewById<IRecyclerView>(LiveR.id.searchListView)
            val page = searchListView?.page ?: 1
            when (result) {
                is InviteListResult.Success -> {
                    val list = result.data?.list
                    if (!list.isNullOrEmpty()) {
                        if (page <= 1) {
                            searchAdapter.setList(list)
                        } else {
                            searchAdapter.addData(list)
                        }
                    }

                    if (searchAdapter.data.isEmpty()) {
                        searchListView?.placeholderView?.showEmpty()
                    } else {
                        searchListView?.placeholderView?.hideAllViews()
                    }
                    searchListView?.finishLoad((list?.size ?: 0) >= 20)
                }

                is InviteListResult.Empty -> {
                    searchListView?.let { listView ->
                        if (page <= 1) {
                            searchAdapter.setList(emptyList())
                        }
                        listView.placeholderView?.showEmpty()
                        listView.finishLoad(false)
                    }
                }

                is InviteListResult.Error -> {
                    searchListView?.let { listView ->
                        if (page <= 1) {
                            searchAdapter.setList(emptyList())
                        }
                        listView.placeholderView?.showError()
                        listView.finishLoad(false)
                    }
                }
            }
            // The keyboard is hidden and the input loses focus after every search result,
            // including Empty and Error.
            KeyboardUtils.hideSoftInput(this@FamilyShareSelectActivity)
            // 收起键盘并清除输入框焦点
            findViewById<EditText>(LiveR.id.nameInputEt)?.clearFocus()
        }

        // 监听分享结果
        viewModel.sendState.observe(this) { result ->
            when (result) {
                is SendInviteResult.Success -> {
                    // 显示进度窗口
                    UploadProgressHelper.showProcessing(this@FamilyShareSelectActivity)

                    // 延迟500ms后跳转到聊天页面，隐藏进度窗口并关闭当前页面
                    scheduleDelayed(500) {
                        // Runs 500 ms after the success result. It opens the chat with the
                        // returned id, then hides the progress window and finishes, in that order.
                        ChatViewHelper.openSingleChat(result.id, null)
                        UploadProgressHelper.hideProcessing(this@FamilyShareSelectActivity)
                        finish()
                    }
                }
                is SendInviteResult.Error -> {
                    ToastUtils2.showMessage(result.msg)
                }
            }
        }
        // Initial fetch of the default list, using the recycler's current page.
        loadData()
    }

    /**
     * 重置分页并重新加载邀请列表
     */
    private fun refreshList() {
        findViewById<IRecyclerView>(LiveR.id.recyclerView)?.resetPage()
        loadData()
    }

    /**
     * 刷新搜索列表
     */
    private fun refreshSearch() {
        // An empty search box sends no request and only ends the loading indicator. Otherwise the
        // trimmed text is sent with the search view's current page, falling back to 0.
        val key = findViewById<EditText>(LiveR.id.nameInputEt).text
        if (key.isNotEmpty()) {
            val searchRequest = FamilyInviteRequest(
                CacheData.mUserId,
                20,
                findViewById<IRecyclerView>(LiveR.id.searchListView)?.page ?: 0,
                key.toString().trim()
            )
            viewModel.loadFamilyInvitesPaged(searchRequest)
        } else {
            findViewById<IRecyclerView>(LiveR.id.searchListView)?.finishLoad()
        }
    }

    /**
     * 发送邀请的统一方法
     */
    private fun sendInvite(userId: Long) {
        // The single user id goes into the third request slot when shareType is 0 and into the
        // fourth slot for any other value.
        val ids = mutableListOf<Long>()
        ids.add(userId)
        if (familyInfo?.shareType == 0) {
            viewModel.sendInvite(
                SendInviteRequest(
                    CacheData.mUserId,
                    groupId,
                    ids,
                    null
                ),
                familyInfo?.shareType ?: 0
            )
        } else {
            viewModel.sendInvite(
                SendInviteRequest(
                    CacheData.mUserId,
                    groupId,
                    null,
                    ids
                ),
                familyInfo?.shareType ?: 0
            )
        }
    }

    /**
     * 显示默认布局
     */
    private fun showDefaultLayout() {
        // Clears the search text and hides the keyboard but leaves searchAdapter's rows, which are
        // hidden along with searchListView.
        findViewById<RelativeLayout>(LiveR.id.topViewRight)?.setVisible()
        findViewById<IRecyclerView>(LiveR.id.recyclerView).setVisible()
        findViewById<TextView>(LiveR.id.top_tips).setVisible()
        findViewById<LinearLayout>(LiveR.id.search_layout).setGone()
        findViewById<IRecyclerView>(LiveR.id.searchListView).setGone()
        findViewById<EditText>(LiveR.id.nameInputEt)?.setText("")
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * 显示搜索布局
     */
    private fun showSearchLayout() {
        // The search page is reset and stale empty or error placeholders are hidden before the
        // user types a new query.
        findViewById<RelativeLayout>(LiveR.id.topViewRight)?.setGone()
        findViewById<IRecyclerView>(LiveR.id.recyclerView).setGone()
        findViewById<IRecyclerView>(LiveR.id.searchListView).setVisible()
        findViewById<TextView>(LiveR.id.top_tips).setGone()
        findViewById<LinearLayout>(LiveR.id.search_layout).setVisible()
        findViewById<IRecyclerView>(LiveR.id.searchListView)?.resetPage()
        findViewById<IRecyclerView>(LiveR.id.searchListView)?.placeholderView?.hideAllViews()
        // 延迟300ms后弹出键盘
        findViewById<EditText>(LiveR.id.nameInputEt)?.postDelayed({
            // The keyboard request is posted 300 ms after the layout switch.
            showKeyboard(findViewById<EditText>(LiveR.id.nameInputEt))
        }, 300)
    }

    // 加载数据
    private fun loadData() {
        // The page falls back to 1 when the view is missing, and the size of 20 is the same
        // threshold the list observer uses to decide whether more pages exist.
        val request = FamilyInviteRequest(
            CacheData.mUserId,
            20,
            findViewById<IRecyclerView>(LiveR.id.recyclerView)?.page ?: 1
        )
        viewModel.loadFamilyInvites(request)
    }

    /**
     * The intent extras read in onCreate must be stored under exactly these two keys.
     */
    companion object {
        private const val KEY_FAMILY_INFO = "key_family_info"
        private const val KEY_GROUP_ID = "key_group_id"
    }

}
