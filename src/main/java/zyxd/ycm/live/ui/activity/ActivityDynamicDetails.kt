/*
 * Shows one user's posts as a full-screen swipeable pager with one page per media item, with bars
 * for the text, time, page counter, likes, comments and an accost button. Posts come from
 * BusinessHelper.dynamicList when it has entries, otherwise from the post in the intent, otherwise
 * from a paged request. loadData fetches a page and disposeData turns each post's medias into
 * DynamicDetailsItemFragment pages: page 1 rebuilds the pager, later pages are appended. Paging is
 * triggered from onPageSelected and guarded by dataLoading and hasMore. Each fragment calls back
 * through CallbackClick, and showPosition ties the bars and actions to the visible page.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.PersonaActionHelper
import app.dynamic.event.CloseEvent
import app.dynamic.event.DynamicLikeEvent
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.AppConfig
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.util.ViewIconHelper
import app.ui.dipToPxFloat
import app.ui.setGone as gone
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.orDefault
import app.ui.selectValue
import app.ui.orDefault as textOrEmpty
import app.ui.toggleInvisible
import app.ui.toggleVisible
import app.ui.setVisible as visible
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R as AppR
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.callback.CallbackClick
import com.jaltavel.baselibrary.widget.PlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.fragment.DynamicDetailsItemFragment
import zyxd.ycm.live.ui.view.MyViewpager
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast
import app.chat2.FragmentTabsAdapter

class ActivityDynamicDetails : BaseSimpleActivity(), CallbackClick {

    /**
     * Posts of the latest batch only, because disposeData clears it before adding a page;
     * initFragmentList reads it to append that batch's fragments.
     */
    private val mDataList = ArrayList<PersonaDynamicRespond>()
    /**
     * One fragment per media item across all loaded posts, so an index here is the same as a pager
     * position.
     */
    private val mFragmentList = ArrayList<Fragment>()

    private var userId: Long = 0
    /**
     * Starting pager index from the intent; initData may shift it to the index of the passed-in
     * post.
     */
    private var position: Int = 0
    private var needLoadMore: Boolean = false
    /**
     * Page number sent by the next request; each successful load moves it on by one.
     */
    private var currentPage = 1

    private var mAdapter: FragmentTabsAdapter? = null
    private var hasMore: Boolean = false
    private var dataLoading: Boolean = false
    private var showFullscreen: Boolean = false
    /**
     * Index of the page on screen. Inside onPageSelected it still holds the previous page until
     * updatePageStatus has used it to stop that page's video.
     */
    private var showPosition: Int = 0

    override fun barForegroundColorIsBlack(): Boolean = false
    override fun attachLayoutRes(): Int = AppR.layout.tccl_activity_dynamic_details

    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(findViewById(R.id.stateBar))
        intent?.apply {
            userId = getLongExtra("key_user_id", 0)
            position = getIntExtra("key_position", 0)
            needLoadMore = getBooleanExtra("key_dynamic_next", false)
        }

        // The accost button is hidden on the viewer's own posts but keeps its space.
        findViewById<LinearLayout>(R.id.accostView).toggleInvisible(AppConfig3.mUserId == userId)
        findViewById<LinearLayout>(R.id.accostView).setOnClickListener { toAccost() }
        findViewById<TextView>(R.id.likeTv).setOnClickListener { toLike() }
        findViewById<TextView>(R.id.commentTv).setOnClickListener {
            AppLaunchHelper.toDynamicDetailActivity(this, getPersonaDynamicRespond(), true)
        }
        // When AppConfig3.mSex is 0, the accost animation and label are swapped for handTv.
        if (AppConfig3.mSex == 0) {
            findViewById<SVGAImageView>(R.id.personaDanSvg).gone()
            findViewById<TextView>(R.id.accostTv).gone()
            findViewById<TextView>(R.id.handTv).visible()
        }
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        updateAccostCount()
        initData()
    }

    private fun updateAccostCount() {
        // The counter bubble shows only with a positive count and for another user's posts, e.g.
        // count 3 shows "x3".
        findViewById<FrameLayout>(R.id.personaStrikeLl).toggleVisible(AppConfig.accostCount > 0 && AppConfig3.mUserId != userId)
        findViewById<TextView>(R.id.personaStrikeNum)?.text = "x${AppConfig.accostCount}"
    }

    private fun initData() {
        // A post passed in the intent is used either as the only item or to find the starting page
        // within the shared list.
        val bean = intent?.getParcelableExtra<PersonaDynamicRespond>("key_bundle_data")
        val list = BusinessHelper.dynamicList
        if (list.isNotEmpty()) {
            mDataList.addAll(list)
            initFragmentList()
            bean?.let {
                if (list.size > 1) {
                    // Adds the index of the first fragment showing this post. For example, a
                    // starting position of 0 and a match at fragment 5 opens page 5. A post that
                    // is not found adds 0.
                    position += findIndex(it)
                }
            }
            initView()
        } else if (bean != null) {
            mDataList.add(bean)
            initFragmentList()
            initView()
        } else {
            // With nothing to show, the placeholder shows loading until disposeData replaces it
            // with the empty view or the pages.
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showLoading(true)
            loadData()
        }
        // This request runs when a list was already shown, not while the first page is loading; the
        // page is moved past the current one first so the next page is fetched.
        if (needLoadMore && !dataLoading) {
            currentPage++
            loadData()
        }
    }

    private fun initFragmentList() {
        // Posts without medias add no pages, so a post with three media items adds three
        // consecutive fragments.
        mDataList.forEach { postBean ->
            postBean.medias?.forEach {
                mFragmentList.add(DynamicDetailsItemFragment.newInstance(it, postBean).also { fragment ->
                    fragment.setClickCallback(this)
                })
            }
        }
    }

    private fun initView() {
        initViewPager()
        findViewById<MyViewpager>(R.id.mViewPager)?.currentItem = position
        // Setting item 0 on a new pager doesn't change the current item, so onPageSelected doesn't
        // fire; the bars for page 0 are filled in here instead.
        if (position == 0) {
            updatePageStatus(0)
        }
    }

    private fun initViewPager() {
        mAdapter = FragmentTabsAdapter(supportFragmentManager, mFragmentList)
        findViewById<MyViewpager>(R.id.mViewPager).adapter = mAdapter
        findViewById<MyViewpager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updatePageStatus(position)
                showPosition = position
                // Loads the next page once the user is in the second half of each block of 20
                // pages. For example, page 30 gives 10, so a load starts if more pages exist and
                // none is loading.
                var curCount = position % 20
                if (hasMore && curCount >= 10 && !dataLoading) {
                    loadData()
                }
            }
        })
    }

    /**
     * Compares each fragment's post with equals and returns the first matching index, or 0 when
     * none matches.
     */
    private fun findIndex(bean: PersonaDynamicRespond): Int {
        mFragmentList.forEachIndexed { index, fragment ->
            (fragment as? DynamicDetailsItemFragment)?.dynamicData?.let {
                if (it == bean) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * The post behind the visible page, or null when showPosition is outside the list or the
     * fragment is of another type. The like and comment actions use this.
     */
    private fun getPersonaDynamicRespond(): PersonaDynamicRespond? {
        (mFragmentList.getOrNull(showPosition) as? DynamicDetailsItemFragment)?.dynamicData?.let {
            return it
        }

        return null
    }

    private fun loadData() {
        dataLoading = true
        // Requests page currentPage of userId's posts on behalf of the logged-in user. The call is
        // registered with addDisposable.
        addDisposable(ApiRequests.requestPersonaDynamic(PersonaDynamicRequest(CommonUtils.getMyUserIdLong(), userId, currentPage), object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                dataLoading = false
                currentPage++
                disposeData(data as PersonaDynamicRespondList)
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                // A failure clears the flag, so a later page change can retry the same
                // currentPage.
                dataLoading = false
                this@ActivityDynamicDetails.showToast(msg)
            }
        }))

    }

    private fun disposeData(data: PersonaDynamicRespondList) {
        mDataList.clear()
        data.list?.forEach {
            if (it.hasMedia()) {
                mDataList.add(it)
            }
        }
        // A first page replaces every page; any other page is appended after the existing
        // fragments.
        if (data.page == 1) {
            mFragmentList.clear()
        }
        initFragmentList()

        if (data.page == 1) {
            initView()
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // For example, page 2 of 5 leaves hasMore true, and page 5 of 5 stops further loads.
        hasMore = data.page < data.pageCount

        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.apply {
            if (mFragmentList.isEmpty()) {
                showEmpty()
            } else {
                hideAllViews()
            }
        }
    }

    private fun toAccost() {
        // A result of 1 refreshes the accost counter, because AppConfig.accostCount is read again.
        PersonaActionHelper().sendAccostOrPai(this, userId, 2, 4) {
            if (it == 1) {
                updateAccostCount()
            }
        }
    }

    /**
     * A single tap on the like button toggles the state. A double tap on a page passes false, so
     * it can only like.
     */
    private fun toLike(singleLike: Boolean = true) {
        val respond = getPersonaDynamicRespond() ?: return
        if (!singleLike && respond.isLiked) {//如果双击点赞，则只执行点赞操作
            return
        }
        // Sends 2 for a post that is already liked and 1 otherwise. The post object is the one
        // held by the visible fragment, so the changes below also update that fragment's data.
        ApiRequests.likeDynamic(LikeDynamicRequest(CommonUtils.getMyUserIdLong(), respond.id, if (respond.isLiked) 2 else 1), object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                respond.isLiked = !respond.isLiked
                val likeCount = respond.likeCount
                // Abbreviated counts, containing w or W (e.g. "1.2w"), are left unchanged and not
                // parsed; other counts go up or down by one, e.g. "5" becomes "6" on like.
                if (!likeCount.contains("w", true)) {
                    var myLikeCount = CommonUtils.parseIntOrZero(likeCount)
                    myLikeCount = if (respond.isLiked) myLikeCount + 1 else myLikeCount - 1
                    respond.likeCount = myLikeCount.toString()
                }
                updateLikeStatus(respond)
                // Tells other subscribers the new like state and count for this post id.
                EventBus.getDefault().post(DynamicLikeEvent(respond.id, respond.isLiked, respond.likeCount))
            }

            override fun onFail(msg: String, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                this@ActivityDynamicDetails.showToast(msg)
            }
        })
    }

    override fun onDoubleClick() {
        toLike(false)
    }

    override fun onSingleClick() {
        // Toggles full-screen mode. Entering it slides the bottom bar down 150dp and the top bar
        // up by the status bar height plus its own height, e.g. 24px + 100px moves it up 124px.
        // Leaving it slides both back to 0.
        if (showFullscreen) {
            findViewById<LinearLayout>(R.id.bottomLayout)?.animate()?.translationY(0F)?.start()
            findViewById<FrameLayout>(R.id.topLayout)?.animate()?.translationY(0F)?.start()
        } else {
            val bottomOffsetY = dipToPxFloat(150F)//初始在屏幕底部的间距
            val topOffsetY = StatusBarUtils.getStatusBarHeight() + (findViewById<FrameLayout>(R.id.topLayout)?.height?.toFloat() ?: 0F)
            findViewById<LinearLayout>(R.id.bottomLayout)?.animate()?.translationY(bottomOffsetY)?.start()
            findViewById<FrameLayout>(R.id.topLayout)?.animate()?.translationY(-topOffsetY)?.start()
        }
        showFullscreen = !showFullscreen
    }

    private fun updatePageStatus(position: Int) {
        (mFragmentList.getOrNull(showPosition) as? DynamicDetailsItemFragment)?.stopVideo()
        (mFragmentList.getOrNull(position) as? DynamicDetailsItemFragment)?.loadVideo()
        val fragment = mFragmentList.getOrNull(position) as? DynamicDetailsItemFragment
        // A missing fragment passes a null post, which leaves the bars as they are.
        updatePageStatus(fragment?.dynamicData, fragment?.mediaPath.textOrEmpty())
    }

    private fun updatePageStatus(respond: PersonaDynamicRespond?, mediaPath: String) {
        respond?.let {
            val post = orDefault(it.content, it.contentSub ?: "")
            findViewById<TextView>(R.id.contentTv)?.text = post
            findViewById<TextView>(R.id.contentTv).toggleVisible(post.isNotEmptyOrNull())
            findViewById<View>(R.id.bottomLine).toggleVisible(post.isNotEmptyOrNull())
            // Picks defaultTime or createTime depending on whether createTime is empty.
            findViewById<TextView>(R.id.timeTv)?.text = it.createTime.isEmptyOrNull().selectValue(it.defaultTime, it.createTime)
            it.medias?.let { list ->
                val countStr = "${list.indexOf(mediaPath) + 1}/${list.size}"
                findViewById<TextView>(R.id.pageCountTv)?.text = countStr
            }
            // The counter is hidden for mediaType 3 and for posts with at most one media item.
            findViewById<TextView>(R.id.pageCountTv).toggleVisible(if (it.mediaType == 3) false else ((it.medias?.size ?: 0) > 1))
            updateLikeStatus(it)
        }
    }

    private fun updateLikeStatus(respond: PersonaDynamicRespond?) {
        respond?.let {
            if (it.isLiked) {
                ViewIconHelper.setIcon(findViewById<TextView?>(R.id.likeTv), AppR.mipmap.tccl_app_ic_dynamic_liked, 1)
                findViewById<TextView>(R.id.likeTv).setTextColor(getColor(AppR.color.color_FF6F6F))
            } else {
                ViewIconHelper.setIcon(findViewById<TextView>(R.id.likeTv), AppR.mipmap.tccl_app_ic_dynamic_like, 1)
                findViewById<TextView>(R.id.likeTv).setTextColor(getColor(AppR.color.white))
            }
            // Counts that don't parse as a number become 0, so they show the placeholder text
            // instead; an abbreviated count such as "1.2w" is shown as it is.
            if (!it.likeCount.contains("w", true) && CommonUtils.parseIntOrZero(it.likeCount) <= 0) {
                findViewById<TextView>(R.id.likeTv)?.text = "赞"
            } else {
                findViewById<TextView>(R.id.likeTv)?.text = "${it.likeCount}"
            }
            // A count of zero or less shows the placeholder label instead of a number.
            if (it.commentCount <= 0) {
                findViewById<TextView>(R.id.commentTv)?.text = "评论"
            } else {
                findViewById<TextView>(R.id.commentTv)?.text = "${it.commentCount}"
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeHomeByNotify(event: CloseEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the references to the page fragments after the base teardown.
        mFragmentList.clear()
    }
}
