/*
 * Shows one home tab's paged list of online users. A head item at index 0 carries a rotating TV
 * wall and top banners, and banners can be inserted into the list. Cached JSON from MmkvStore is
 * shown first. requestOnlineUsers then fetches pages through ApiRequests, and
 * handleOnlineUserResponse either replaces the list on page 1 or appends deduplicated users,
 * updates the footer and placeholder, re-caches the response and auto-fetches more pages while too
 * few users arrived. The fields canLoad, lastRequestTime and disposable are shared across the
 * refresh, load-more and resume paths. TimeEvent ticks drive the TV wall countdown and periodic
 * reloads.
 */
package zyxd.ycm.live.ui.main.home

import android.Manifest
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ProfileFieldBuilder
import app.chat.helper.ChatViewHelper
import app.collection.ListUtils
import app.dynamic.event.HomeMenuClickEvent
import app.home.menu.MainItemAdapter
import app.manager.LayoutManagers
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import io.reactivex.disposables.Disposable
import app.pelrivia.PreloadListener
import app.ui.dipToPx
import app.ui.scheduleDelayed
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.AppConfig
import app.util.AppConfig4
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.MmkvStore
import app.util.PermissionUtils
import app.theme.ThemeUtil
import app.util.TickCounter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.MainItemBanner
import com.jaltavel.baselibrary.bean.MainItemHead
import com.jaltavel.baselibrary.bean.OnlineUserInfo
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean
import com.jaltavel.baselibrary.bean.RespondOnlineUserList
import com.jaltavel.baselibrary.bean.TvResInfo
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.view.WhiteClassicsFooter
import kotlinx.android.synthetic.main.tccl_fragment_main_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.activity.PersonaHomePageData
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.MyLocationManager
import zyxd.ycm.live.utils.ScrollStateListener
import zyxd.ycm.live.utils.SoundPoolUtils
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

/**
 * As a HeartLikeView.PlayListener, each finished like animation (onFinish) starts another random
 * highlight, so highlights chain while the fragment is shown.
 */
class MainItemFragment : BaseSimpleFragment(), HeartLikeView.PlayListener {
    /**
     * Tab id, used by the adapter, the request body, the cache key and the greeting call; create
     * must set it before mAdapter is first read.
     */
    private var type = 1
    /**
     * Zero keeps the default layout manager; a positive value switches initViews to a grid with
     * this many columns.
     */
    private var spanCount = 0
    /**
     * Zero leaves the recycler view's background unchanged.
     */
    private var backgroundColor = 0
    private var firstLoad = true
    /**
     * Passed to the adapter's setShowInsetBanner in initViews; nothing else in this class reads
     * it.
     */
    private var refreshEnabled = true
    /**
     * Filled only by applyFilter and sent with every user request, together with hasAgeFilter.
     */
    private val ageList = ArrayList<Int>()
    private var hasAgeFilter = false
    private var filterData = FilterData()
    /**
     * Users received since the last load-more trigger; it is reset there and compared with 20 to
     * decide on automatic extra page requests.
     */
    private var loadedCount = 0
    /**
     * The like view currently animating; it is stopped before another starts, so this fragment
     * plays at most one at a time.
     */
    private var currentLikeView: HeartLikeView? = null

    /**
     * Lazy, so the adapter is built with the type that create assigned rather than the default 1.
     */
    private val mAdapter: MainItemAdapter by lazy {
        MainItemAdapter(type, this)
    }

    private val greetHelper = ProfileFieldBuilder()
    /**
     * False while a user request is in flight; it is set back to true on success or through
     * showLoadError, and refresh does nothing while it is false.
     */
    private var canLoad = true
    /**
     * Last page number returned by the server, restored into the recycler view when a
     * pull-to-refresh finds the data still fresh.
     */
    private var currentPage = 1
    /**
     * Counts automatic follow-up requests since the last load-more, capped at 3 in
     * handleOnlineUserResponse.
     */
    private var retryCount = 0
    /**
     * TV wall items waiting to be shown; loadTvWall refills it and pollTvWallItem takes one at a
     * time.
     */
    private val mTvQueue = LinkedBlockingQueue<TvResInfoItem>()
    /**
     * TV wall item on display; its showProgress is decremented once per TimeEvent.
     */
    private var currentTvItem: TvResInfoItem? = null
    /**
     * Time in ms when the last user request started; 0 makes isDataStale report stale.
     */
    private var lastRequestTime = 0L
    private val auditMode = AppInit.getInstance().checkAppAudit()
    private var highlightPosition = -1
    /**
     * Inflated once on first need and reused as the filter "no more" footer.
     */
    private var noMoreView: View? = null
    private var scrollStateListener: ScrollStateListener? = null
    /**
     * Handle of the fallback timer that ends the load-more spinner; disposing it cancels a pending
     * timer.
     */
    private var disposable: Disposable? = null

    fun setScrollStateListener(listener: ScrollStateListener) {
        this.scrollStateListener = listener
    }

    companion object {
        /**
         * In simple mode the recommend tab always gets a 2-column grid whatever spanCount is
         * passed, and every other tab gets a white background that overrides backgroundColor. For
         * example, create(TAB_ID_RECOMMEND) in simple mode yields spanCount 2.
         */
        fun create(
            type: Int,
            refreshEnabled: Boolean = true,
            spanCount: Int = 0,
            backgroundColor: Int = 0
        ): Fragment {
            val fragment = MainItemFragment()
            fragment.type = type
            fragment.refreshEnabled = refreshEnabled
            fragment.backgroundColor = backgroundColor
            if (ThemeUtil.isSimpleMode()) {
                if (type == HomeTopIndexData.TAB_ID_RECOMMEND) {
                    fragment.spanCount = 2
                } else {
                    fragment.spanCount = spanCount
                    fragment.backgroundColor = Color.parseColor("#FFFFFF")
                }
            } else {
                fragment.spanCount = spanCount
            }
            return fragment
        }
    }

    /**
     * Skips the call when users are shown and CommonUtils.isSwipeAllowed(300) is false, or while a
     * request is in flight. Otherwise, when forced or stale, it reloads from page 1 and starts a
     * 10 s timer that closes the load-more state if nothing else does; any earlier timer is
     * disposed first, so only one stays pending.
     */
    fun refresh(force: Boolean) {
        if (!isListEmpty() && !CommonUtils.isSwipeAllowed(300)) return
        if (!canLoad) return
        // 检查数据是否过期，如果过期或强制刷新则调用接口
        if (force || isDataStale()) {
            resetAndReload()
            mIRecyclerView?.startRefreshing()
            disposable?.dispose()
            disposable = scheduleDelayed(10000) {
                mIRecyclerView?.finishLoadMore()
            }
        }
    }

    fun isFilterApplied(): Boolean {
        return filterData.isFilter
    }

    /**
     * An age list of exactly [0] means no age filter; any other list, including an empty one, sets
     * hasAgeFilter. For example, [0] gives false and [18, 30] gives true and is stored.
     */
    fun applyFilter(filterData: FilterData, ageList: List<Int>) {
        this.filterData = filterData
        this.ageList.clear()
        this.hasAgeFilter = ageList.size != 1 || ageList[0] != 0
        if (this.hasAgeFilter) {
            this.ageList.addAll(ageList)
        }
        // 强制重新请求数据
        lastRequestTime = 0
        mIRecyclerView?.autoRefresh()
    }

    /**
     * Wires the listeners, layout and adapter, puts the head item at index 0, then shows cached
     * users before any network load.
     */
    override fun initViews(view: View) {
        val iRecyclerView: IRecyclerView = mIRecyclerView
        if (backgroundColor != 0) iRecyclerView.setBackgroundColor(backgroundColor)
        iRecyclerView.setOnLoadMoreListener {
            // Resetting both counters here makes the auto-fill check in handleOnlineUserResponse
            // count only users from this load-more onward.
            retryCount = 0
            loadedCount = 0
            loadUserListIfLocated()
        }
        // When data is still fresh, the pull only restores the last server page number and closes
        // the refresh and load-more states without a request.
        iRecyclerView.setOnRefreshListener {
            if (isDataStale()) {
                // 数据过期，调用resetAndReload方法
                resetAndReload()
            } else {
                // 数据未过期，调整页码并关闭加载状态
                iRecyclerView.page = currentPage
                mAdapter.removeBannerHead()
                iRecyclerView.finishRefresh()
                iRecyclerView.finishLoadMore()
            }
        }

        if (spanCount > 0) {
            val layoutManager = LayoutManagers.createGridLayoutManager(
                iRecyclerView.context, spanCount
            )
            iRecyclerView.layoutManager = layoutManager
            // View type 1 fills one cell; every other type, such as the head and banners, spans
            // the full row.
            mAdapter.setGridSpanSizeLookup { _: GridLayoutManager, viewType: Int, _: Int -> if (viewType == 1) 1 else spanCount }
            val padding = dipToPx(11)
            val rv = iRecyclerView.recyclerView
            rv?.setPadding(padding, 0, padding, 0)
        }

        iRecyclerView.placeholderView?.showLoading(true)
        val footer = WhiteClassicsFooter(iRecyclerView.context)
        iRecyclerView.setRefreshFooter(footer)
        iRecyclerView.initRefreshLayout()
        mAdapter.setShowInsetBanner(refreshEnabled)
        iRecyclerView.setWrapperAdapter(mAdapter)

        // GridLayoutManager extends LinearLayoutManager, so this also runs in grid mode.
        iRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisiblePosition =
                        layoutManager.findFirstVisibleItemPosition()
                    // The back-to-top button appears only when the first visible item is past
                    // position 20 and the user scrolls upward (dy < 0).
                    toggleVisible(
                        homeClickRefresh,
                        firstVisiblePosition > 20 && dy < 0
                    )

                    // 检测第一个item是否完全可见
                    val firstCompletelyVisiblePosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    val isFirstItemCompletelyVisible = firstCompletelyVisiblePosition == 0

                    scrollStateListener?.onFirstItemVisibilityChanged(
                        isFirstItemCompletelyVisible
                    )
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Random like highlights run only in the green and blue themes, once scrolling
                // stops.
                if ((ThemeUtil.isGreenTheme() || ThemeUtil.isBlueTheme()) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    highlightRandomLikeItem()
                }
            }
        })
        iRecyclerView.placeholderView?.setOnPlaceholderListener {
            resetAndReload()
        }
        homeClickRefresh?.setOnClickListener(ReloadClickListener(iRecyclerView))
        // The head item sits at index 0; isListEmpty, the TV wall and the top banners all depend
        // on it being there.
        mAdapter.addData(0, mAdapter.headItem)
        // The adapter asks for the next page ahead of the end of the list through this listener.
        mAdapter.setPreloadListener(object : PreloadListener {
            override fun onPreload() {
                loadUserListIfLocated()
            }
        })

        mAdapter.addChildClickViewIds(R.id.likeView)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item =
                mAdapter.getItem(position) as MultiItemEntity?
            if (view.id == R.id.likeView && item is OnlineUserInfo) {
                // An item with accost set gets a greeting. If the callback reports count 1, the
                // item flips to chat mode, its row is redrawn at the position offset by the header
                // count, and the device vibrates. AppConfig.accostPending is cleared on every
                // callback.
                if (item.accost) {
                    greetHelper.sendAccostOrPai(
                        activity,
                        item.userId,
                        1,
                        type
                    ) { count: Int ->
                        AppConfig.accostPending = false
                        if (count == 1) {
                            item.accost = false
                            val adapterPosition =
                                mAdapter.headerLayoutCount
                            mIRecyclerView?.refreshItem(position + adapterPosition)
                            SoundPoolUtils.getInstance(activity, false, true)
                                .startVibratorWave()
                        }
                    }
                } else {
                    ChatViewHelper.openSingleChat(item.userId, item.nickName)
                }
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            val item =
                mAdapter.getItem(position) as MultiItemEntity?
            if (item is OnlineUserInfo) {
                // The user info is cached before navigation so the profile page can use it.
                PersonaHomePageData.getInstance().cacheOnlineUserInfo(item)
                MFGT.gotoUserInfoActivity(activity, item.userId)
            }
        }

        // Only the recommend tab starts a network load here. The other tabs load through onResume,
        // whose staleness check is true while lastRequestTime is still 0.
        loadCachedUsers()
        if (type == HomeTopIndexData.TAB_ID_RECOMMEND) handleFirstLoad()
        loadTvWall()
    }

    /**
     * Cancels the pending load-more timer so it cannot touch the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onFinish() {
        highlightRandomLikeItem()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        if (event.index == 0) {
            // Menu index 0 reloads the TV wall after a 1 s delay.
            scheduleDelayed(1000) {
                // 重新加载TV墙
                loadTvWall()
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_main_list
    }

    /**
     * Once initViews has run, mAdapter.data holds at least the head item, so the staleness check
     * decides whether to refresh.
     */
    override fun onResume() {
        super.onResume()
        // 检查数据是否过期，如果过期则调用接口
        if (mAdapter.data.isNotEmpty() && isDataStale()) {
            refresh(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        val tvItem = currentTvItem
        if (tvItem != null) {
            if (tvItem.showProgress > 0) tvItem.showProgress--
            val tip = tvItem.showProgress.toString() + "s"
            val layoutManager =
                mIRecyclerView?.layoutManager as? LinearLayoutManager
            val view = layoutManager?.findViewByPosition(0)
            val tvTime = view?.findViewById<TextView>(R.id.homeFraUserTvWallTime)
            setVisible(tvTime)
            tvTime?.text = tip
            if (tvItem.showProgress <= 0) pollTvWallItem()
        }
        val timeCount = TickCounter.getCount("key_time_dynamic_tv_wall")
        // The wall is also reloaded whenever TickCounter's count for this key is a multiple of 60,
        // including 0.
        if (timeCount % 60 == 0) loadTvWall()
    }

    fun isAtTop(): Boolean {
        val rv = mIRecyclerView.layoutManager as? LinearLayoutManager
        return rv != null && rv.findFirstCompletelyVisibleItemPosition() == 0
    }

    /**
     * The error placeholder is shown only on page 1 with no users, so a failed later page keeps
     * the existing list. Loading is re-enabled and the fallback timer cancelled.
     */
    private fun showLoadError(msg: String) {
        canLoad = true
        val refreshView = mIRecyclerView
        if (refreshView.page == 1 && isListEmpty()) refreshView?.placeholderView?.showError(
            msg
        )
        disposable?.dispose()
        refreshView?.finishLoadMore()
    }

    /**
     * Rebuilds the list in place inside the banner callback. One banner item is inserted after the
     * 7th entry, and only when more than 7 entries exist. For example, 20 users give a banner at
     * index 7, while exactly 7 give none.
     */
    private fun loadInsertBanners(list: ArrayList<Any?>?) {
        if (auditMode && ThemeUtil.isSimpleMode()) return
        if (list == null || list.isEmpty()) return
        BannerInitData.getInstance()
            .getBannerInfo(BannerLocation.HOME_INSERT) { bannerInfos ->
                if (bannerInfos != null && bannerInfos.isNotEmpty()) {
                    val withBanners = ArrayList<Any?>()
                    val size = list.size
                    for (i in 0 until size) {
                        withBanners.add(list[i])
                        // 在第7条数据之后插入banner
                        if (i + 1 == 7 && i + 1 < list.size) {
                            withBanners.add(MainItemBanner().apply {
                                this.bannerList = bannerInfos
                            })
                        }
                    }
                    list.clear()
                    list.addAll(withBanners)
                }
            }
    }

    private fun loadTvWall() {
        // The TV wall is skipped for these themes, so its queue stays empty there.
        if (ThemeUtil.isDarkMode() || ThemeUtil.isRedTheme() || ThemeUtil.isBlueTheme() || ThemeUtil.isGreenTheme() || ThemeUtil.isGoldTheme() || ThemeUtil.isPinkTheme()) return
        addDisposable(ApiRequests.fetchTvNotifyContent(object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, page: Int) {
                val wall = data as? TvResInfo
                // Each response replaces the whole queue, and the first new item is shown at once.
                mTvQueue.clear()
                val items = wall?.items
                if (items != null) {
                    for (item in items) mTvQueue.put(item)
                }
                pollTvWallItem()
            }
        }))
    }

    private fun pollTvWallItem() {
        if (!mTvQueue.isEmpty()) {
            currentTvItem = mTvQueue.take()
            if (currentTvItem != null) {
                val showTime =
                    if (currentTvItem!!.ttl > 0) currentTvItem!!.ttl else 5
                refreshTvWallHeader()
                currentTvItem?.showProgress = showTime
            }
        } else {
            // With nothing queued, the current item is cleared and the header redrawn without a TV
            // item.
            currentTvItem = null
            refreshTvWallHeader()
        }
    }

    /**
     * While AppConfig.lockState is non-zero data never counts as stale. An empty adapter always
     * does. Otherwise data is stale once 120000 ms have passed since lastRequestTime; with
     * lastRequestTime 0 that is always the case.
     */
    private fun isDataStale(): Boolean {
        // 如果是锁定状态，不需要刷新
        if (AppConfig.lockState != 0) {
            return false
        }

        // 如果列表为空，需要刷新
        if (mAdapter.data.isEmpty()) {
            return true
        }

        // 检查是否超过2分钟
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastRequestTime
        val twoMinutesInMillis = 2 * 60 * 1000
        return timeDiff >= twoMinutesInMillis
    }

    /**
     * Lets the back-to-top button trigger a refresh on the list it was built with.
     */
    private class ReloadClickListener(recyclerView: IRecyclerView) : View.OnClickListener {
        private val recyclerView: IRecyclerView = recyclerView

        override fun onClick(v: View) {
            recyclerView.autoRefresh()
        }
    }

    /**
     * When a filter is applied, users are shown and no next page exists, the custom "no more"
     * footer replaces the default footer, and tapping it opens the parent's filter page. In every
     * other case the custom footer is removed and the default one shown.
     */
    private fun updateFooter(hasNext: Boolean) {
        // 检查是否有筛选且没有下一页且列表不为空
        if (isFilterApplied() && !isListEmpty() && !hasNext) {
            // 创建筛选无更多数据的视图
            if (noMoreView == null) {
                val inflater = LayoutInflater.from(activity)
                noMoreView = inflater.inflate(
                    R.layout.tccl_holder_item_filter_no_more,
                    mIRecyclerView?.recyclerView,
                    false
                )
                noMoreView?.setOnClickListener { openParentFilterPage() }
            }
            // 添加到IRecyclerView的底部
            mIRecyclerView?.addFooterView(noMoreView!!)
            // 隐藏默认的footer
            (mIRecyclerView?.refreshFooterNullable as? WhiteClassicsFooter)?.setVisible(
                false
            )
        } else {
            // 移除筛选无更多数据的视图
            noMoreView?.let { mIRecyclerView?.removeFooterView(it) }
            // 显示默认的footer
            (mIRecyclerView?.refreshFooterNullable as? WhiteClassicsFooter)?.setVisible(
                true
            )
        }
    }

    /**
     * Only acts when index 0 holds a MainItemHead. It stores the current TV item there and redraws
     * that row and the wall.
     */
    private fun refreshTvWallHeader() {
        val head = mAdapter.getItemOrNull(0)
        if (head is MainItemHead) {
            head.currentTvWallData = currentTvItem
            mAdapter.notifyItemChanged(0)
            mAdapter.refreshTvWall()
        }
    }

    /**
     * Throttled by CommonUtils.isLikeAllowed(300). A random position is picked among the fully
     * visible items, e.g. first 3 and last 6 give range 4 and a pick from 3 to 6. If that item is
     * a user already greeted, nothing changes. Otherwise the old animation stops and the new view
     * plays; exceptions are caught and printed.
     */
    private fun highlightRandomLikeItem() {
        try {
            if (!CommonUtils.isLikeAllowed(300)) {
                return
            }
            val layoutManager = mIRecyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                val range = last - first + 1
                highlightPosition = first + Random().nextInt(range)
                val v = layoutManager.findViewByPosition(highlightPosition)
                val item =
                    mAdapter.getItem(highlightPosition) as MultiItemEntity?
                if (item is OnlineUserInfo) {
                    if (!item.accost) {
                        return
                    }
                }
                val likeView = v?.findViewById<HeartLikeView>(R.id.likeView)
                currentLikeView?.stopAnimation()
                currentLikeView = likeView
                if (currentLikeView != null) {
                    currentLikeView?.playFromAssets()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * pageSize is treated as the page number. Page 1 replaces the list (users plus inserted
     * banners); later pages append only users not already shown. hasNext is pageSize < total, e.g.
     * page 2 of total 5 gives hasNext and next page 3.
     */
    private fun handleOnlineUserResponse(userList: RespondOnlineUserList?) {
        if (userList != null) {
            if (userList.pageSize == 1) {
                // 创建新列表
                val newList = ArrayList<Any?>()

                // 添加在线用户数据
                val onlineUsers = userList.onlineUsers
                if (onlineUsers != null) {
                    val onlineUserList = ListUtils.toList(onlineUsers)
                    if (onlineUserList != null) {
                        newList.addAll(onlineUserList)
                    }
                }

                // 插入banner
                loadInsertBanners(newList)

                // 设置列表
                mAdapter.setLastRefreshPosition(0)
                // The new list replaces the users and banners in the adapter; setItems puts the
                // head item back at index 0.
                mAdapter.setItems(newList.filterIsInstance<MultiItemEntity>())
                // After setItems has restored the head item, top banners are reloaded into it.
                mIRecyclerView?.finishRefresh()
                loadTopBanners()
            } else {
                // 加载更多数据，检查重复
                val onlineUsers = userList.onlineUsers
                if (onlineUsers != null) {
                    removeDuplicateUsers(ListUtils.toList(onlineUsers))
                }
            }
            // Stored so a pull-to-refresh on fresh data can restore this page number.
            currentPage = userList.pageSize
            // 计算是否有下一页
            val hasNext = userList.pageSize < userList.total
            mIRecyclerView?.finishLoadMore(hasNext, userList.pageSize + 1)

            // 更新筛选无更多数据的视图
            updateFooter(hasNext)

            if (isListEmpty()) {
                val placeholderView = mIRecyclerView?.placeholderView
                if (isFilterApplied()) {
                    placeholderView?.showEmpty(
                        tip = "抱歉，没能找到您想要的人呢，适当放宽条件",
                        buttonText = "去设置筛选条件",
                        buttonClick = { openParentFilterPage() },
                        buttonBgColor = -1,
                        secondButtonText = "重置条件",
                        secondButtonClick = { resetParentFilters() }
                    )
                } else {
                    placeholderView?.showEmpty()
                }
            } else {
                mIRecyclerView?.placeholderView?.hideAllViews()
            }
            // Only non-empty responses are cached, under a key built from the tab type and user
            // id, which loadCachedUsers reads back.
            val onlineUsers = userList.onlineUsers
            if (onlineUsers != null) {
                if (onlineUsers.isNotEmpty()) {
                    MmkvStore.putString(
                        "key_cache_home_user_list" + type + CacheData.mUserId,
                        JsonUtil.toJsonWithNulls(userList)
                    )
                }
            }
            val size = userList.onlineUsers?.size ?: 0
            loadedCount += size
            // 数据不足时自动请求下一页，最多重试3次
            if (hasNext) {
                val minCount = 20
                if (loadedCount < minCount && retryCount < 3) {
                    retryCount++
                    loadUserListIfLocated()
                }
            }
        }
    }

    /**
     * 移除重复的用户数据
     */
    private fun removeDuplicateUsers(newUserList: List<OnlineUserInfo>) {
        try {
            // 获取现有数据
            val existingData = mAdapter.data
            // 提取现有的OnlineUserInfo
            val existingUsers = mutableListOf<OnlineUserInfo>()
            for (item in existingData) {
                if (item is OnlineUserInfo) {
                    existingUsers.add(item)
                }
            }
            // 获取现有用户的ID集合
            val existingUserIds = ListUtils.toSet(existingUsers.map { it.userId })
            // 过滤重复数据
            val filteredList = mutableListOf<OnlineUserInfo>()
            for (newUser in newUserList) {
                if (!existingUserIds.contains(newUser.userId)) {
                    filteredList.add(newUser)
                }
            }
            // 添加过滤后的数据
            AppLog.logError(">>>>>>移除" + (newUserList.size - filteredList.size) + "条重复数据")
            mAdapter.addData(filteredList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载缓存数据，显示缓存用户列表
     */
    private fun loadCachedUsers() {
        try {
            val userList = MmkvStore.getString(
                "key_cache_home_user_list" + type + CacheData.mUserId
            )
            val length = userList.length
            if (length > 0) {
                val respondOnlineUserList = JsonUtil.fromJson(
                    userList, RespondOnlineUserList::class.java
                )
                loadTopBanners()
                mAdapter.setItems(respondOnlineUserList.onlineUsers?.let { ListUtils.toList(it) })
                mIRecyclerView?.finishRefresh()
                mIRecyclerView?.finishLoadMore(respondOnlineUserList.pageSize < respondOnlineUserList.total)
                mIRecyclerView?.placeholderView?.hideAllViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the location prompt applies, the list is cleared, a permission placeholder is shown,
     * the load state closes after 300 ms and no request is made. Otherwise the request time is
     * recorded before sending, so staleness counts from the start of the request.
     */
    private fun loadUserListIfLocated() {
        if (isShouldShowLocationPrompt()) {
            disposable?.dispose()
            mAdapter.setList(ArrayList())
            scheduleDelayed(300) {
                mIRecyclerView?.finishLoadMore()
            }
            mIRecyclerView?.placeholderView?.showEmpty(
                R.mipmap.tccl_lib_icon_null_home_location,
                "由于你当前没有授予地理位置权限，无法为你推荐附近的人，附近的用户也无法与你聊天",
                "立即开启定位",
                { onLocationPermissionClick() }
            )
        } else {
            lastRequestTime = System.currentTimeMillis()
            if (mIRecyclerView == null) {
                return
            }
            canLoad = false
            requestOnlineUsers()
        }
    }

    // 是否需要展示定位提示
    private fun isShouldShowLocationPrompt(): Boolean {
        val goodWeather = AppConfig4.isGoodWeather()
        return !MyLocationManager.getInstance().hasPermission() && goodWeather
    }

    // 处理定位权限授权
    private fun onLocationPermissionClick() {
        PermissionUtils.requestMissingPermissions(
            activity,
            CallbackInt { result ->
                if (result == 1) {
                    resetAndReload()
                }
            },
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Puts the HOME_TOP banners into the head item at index 0, if one is there.
     */
    private fun loadTopBanners() {
        if (auditMode && ThemeUtil.isSimpleMode()) return
        BannerInitData.getInstance()
            .getBannerInfo(BannerLocation.HOME_TOP) { bannerInfos ->
                val front = mAdapter.getItemOrNull(0)
                if (front is MainItemHead) {
                    front.bannerList = bannerInfos
                    mAdapter.notifyItemChanged(0)
                }
            }
    }

    /**
     * The page sent comes from the recycler view's own page counter, which resetPage and
     * finishLoadMore move.
     */
    private fun requestOnlineUsers() {
        val page = mIRecyclerView.page
        addDisposable(
            ApiRequests.requestOnlineUsers(
                RequestOnlineUserBean(
                    CommonUtils.getMyUserIdLong(),
                    type,
                    page,
                    ageList,
                    hasAgeFilter
                ),
                1,
                object : ResultCallbackAdapter() {
                    override fun onFail(msg: String?, code: Int, page: Int) {
                        super.onFail(msg, code, page)
                        showLoadError(msg ?: "")
                    }

                    // The fallback timer is disposed before handling the response, so it can no
                    // longer close the load-more state.
                    override fun onSuccess(data: Any?, msg: String?, code: Int, page: Int) {
                        super.onSuccess(data, msg, code, page)
                        canLoad = true
                        disposable?.dispose()
                        val userList = data as? RespondOnlineUserList
                        handleOnlineUserResponse(userList)
                    }
                }
            ))
    }

    /**
     * Only MainFragment and MainSubIndexFragment parents are handled; any other parent makes this
     * a no-op.
     */
    private fun resetParentFilters() {
        val parent = parentFragment
        if (parent is MainFragment) {
            parent.resetFiltrate()
        } else if (parent is MainSubIndexFragment) {
            parent.requestParentRefresh()
        }
    }

    /**
     * Same parent routing as resetParentFilters: one of the two known parents is asked to open its
     * filter page or update itself.
     */
    private fun openParentFilterPage() {
        val parent = parentFragment
        if (parent is MainFragment) {
            parent.showFiltrateDialog()
        } else if (parent is MainSubIndexFragment) {
            parent.notifyParentUpdate()
        }
    }

    /**
     * Size 1 or less counts as empty because index 0 holds the head item.
     */
    private fun isListEmpty(): Boolean {
        return mAdapter.data.size <= 1
    }

    private fun resetAndReload() {
        mIRecyclerView?.resetPage()
        loadUserListIfLocated()
    }

    /**
     * Runs the initial reload once per fragment instance, guarded by firstLoad.
     */
    private fun handleFirstLoad() {
        if (firstLoad) {
            firstLoad = false
            resetAndReload()
        }
    }
}
