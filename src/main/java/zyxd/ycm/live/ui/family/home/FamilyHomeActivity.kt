/*
 * Shows a family's home page for the group id passed in the Intent: a header with avatar,
 * description, level progress, medals and a member strip, then a paged feed of the family's posts
 * below it. The header comes from requestFamilyGroup in loadData, which runs on every onResume,
 * after a successful sign-in and on a WelcomeTipsEvent for the current user. The feed comes from
 * getFamilyDynamicList in loadDynamicList, which is first called at the end of initViews. Paging
 * state is split between the IRecyclerView's page counter, hasMore and dynamicList, so every reset
 * path (refreshAll, reloadDynamicList, initViews) clears both the page and hasMore together. In
 * app-audit mode a layout without the feed is used and feed loading is skipped.
 */
package zyxd.ycm.live.ui.family.home

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.CommonUtils
import app.util.FamilyConfigCache

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.FamilyDynamicRespondList
import com.jaltavel.baselibrary.bean.FamilyDynamicTitle
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.bean.FamilySimpleInfo
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.bean.MedalListItem
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.StrokeTextView
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.request.ApiRequests
import app.request.ResultCallbackAdapter

import app.ui.family.FamilyDynamicAdapter
import app.ui.family.FamilyHomeMemberAdapter

import app.manager.LayoutManagers

import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners as loadBackground
import app.ui.loadImage
import app.ui.setVisible as makeVisible
import app.ui.orDefault as orEmptyText
import app.ui.setAnimationRunning
import app.ui.setGone
import app.ui.setHeight
import app.ui.toggleInvisible as setInVisible
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.initRefreshLayout as setupRefresh
import app.ui.showToast
import app.ui.singleClick

import app.common.FamilyJoinHelper

import app.dialog.DialogBuilder

import app.chat2.FamilyListener

import app.pelrivia.PreloadListener

import app.filter.UserRemarkCache

import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper

import app.theme.ThemeUtil

import recyclerview.decoration.ItemDividerConfig

import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.set.FamilySetActivity
import zyxd.ycm.live.ui.view.shadow.ShadowLayout
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity
import zyxd.ycm.live.ui.activity.SendActivity

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.utils.showToast

/**
 * Also acts as a FamilyListener, whose onResult forwards selected ids to the join helper.
 */
@Suppress("DEPRECATION")
class FamilyHomeActivity : BaseSimpleActivity(), FamilyListener {

    /**
     * Lightweight copy of the loaded family used by the share dialog; it stays null until the
     * first successful header load and is cleared again when a header load fails.
     */
    private var familyInfo: FamilySimpleInfo? = null
    /**
     * Falls back to 0 when the Intent carries no "key_group_id"; every request and every screen
     * opened from here uses this value.
     */
    private var groupId = 0L
    /**
     * Starts as the Intent's text id and is replaced by tx_group_id on each successful header
     * bind, so chat buttons open the server-reported group once data has arrived.
     */
    private var groupIdText: String? = null
    private val memberAdapter = FamilyHomeMemberAdapter()
    /**
     * Its joinFamily is called by the visitor join button, and onResult passes its ids on to its
     * sendApply.
     */
    private val familyChatHelper = FamilyJoinHelper(this)

    /**
     * Scroll distance, in pixels, over which the collapsed title fades in; it is lazy so the pixel
     * conversion runs only on first use by the offset listener.
     */
    private val collapseThreshold by lazy { dipToPx(50) }

    /**
     * Looked up on every access rather than cached, so callbacks after the view is gone get null
     * and skip finishRefresh.
     */
    override val refreshLayout: SmartRefreshLayout?
        get() = findViewById<SmartRefreshLayout?>(LiveR.id.smart_refresh)


    /**
     * Audit mode selects the layout without a post feed; loadDynamicList checks the same flag and
     * returns early, so the two must stay in sync.
     */
    override fun attachLayoutRes(): Int {
        return if (AppInit.getInstance().checkAppAudit()) {
            R.layout.tccl_activity_family_home_no_dynamic
        } else {
            R.layout.tccl_activity_family_home
        }
    }

    override fun initViews() {
        findViewById<View>(LiveR.id.stateBar).setHeight()
        // The group id has to be read before loadDynamicList at the end of this method and before
        // loadData in onResume, since both put it into their requests.
        groupId = intent.getLongExtra("key_group_id", 0L)
        groupIdText = intent.getStringExtra("key_group_id_txt")
        setupRefresh({ refreshAll() })
        findViewById<ImageView?>(LiveR.id.backIv)?.setOnClickListener {
            finish()
        }
        // Fades the top title in with collapse: with a 150 px threshold, an offset of -75 gives
        // alpha 75/150 = 0.5, and -150 or beyond gives 1. Pull-to-refresh is enabled only while
        // the bar is fully expanded (offset 0), so a refresh gesture cannot start while the header
        // is partly collapsed.
        findViewById<AppBarLayout?>(LiveR.id.appBarInfo)?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val absOffset = abs(verticalOffset).toFloat()
                when {
                    verticalOffset == 0 -> findViewById<TextView?>(LiveR.id.familyNameTop)?.alpha = 0f
                    absOffset >= collapseThreshold -> findViewById<TextView?>(LiveR.id.familyNameTop)?.alpha = 1f
                    else -> findViewById<TextView?>(LiveR.id.familyNameTop)?.alpha = absOffset / collapseThreshold
                }
                if (verticalOffset >= 0) {
                    findViewById<SmartRefreshLayout?>(LiveR.id.smart_refresh)?.isEnabled = true
                } else {
                    findViewById<SmartRefreshLayout?>(LiveR.id.smart_refresh)?.isEnabled = false
                }
            })
        findViewById<TextView?>(LiveR.id.familyIdTv)?.setOnClickListener {
            // Copies the numeric group id, not the text id.
            AppUtil.copyData(this, groupId.toString(), "已复制")
        }
        findViewById<TextView?>(LiveR.id.familySetTv)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilySetActivity::class.java).putExtras(bundle))
        }
        // The members link's visibility is set in loadData, only when the cached user's familyId
        // equals this group.
        findViewById<TextView?>(LiveR.id.allUserTv)?.singleClick {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this@FamilyHomeActivity, FamilyMemberActivity::class.java).putExtras(bundle))
        }
        findViewById<RecyclerView>(LiveR.id.peopleListView).layoutManager =
            LayoutManagers.createHorizontalLinearLayoutManager(this)
        findViewById<RecyclerView>(LiveR.id.peopleListView).adapter = memberAdapter
        // Opens the profile of the tapped member using the adapter row at that position.
        memberAdapter.setOnItemClickListener { _, _, position ->
            val data = memberAdapter.getItem(position)
            MFGT.gotoUserInfoActivity(this, data.userId)
        }
        findViewById<LinearLayout?>(LiveR.id.signLL)?.singleClick {
            signIn()
        }
        findViewById<TextView?>(LiveR.id.applyJoinTv)?.singleClick {
            ChatViewHelper.openFamilyChat(groupId, groupIdText)
        }
        // familyInfo may still be null here if the header has not loaded or its last load failed.
        findViewById<LinearLayout?>(LiveR.id.inviteLL)?.singleClick {
            DialogHelper().showShareFamilyDialog(familyInfo, this@FamilyHomeActivity)
        }
        findViewById<LinearLayout?>(LiveR.id.toFamilyChatLLV)?.singleClick {
            ChatViewHelper.openFamilyChat(groupId, groupIdText)
        }
        findViewById<TextView?>(LiveR.id.applyJoinTvVisitor)?.singleClick {
            familyChatHelper.joinFamily(groupId)
        }

        findViewById<PlaceholderView?>(LiveR.id.placeholderView)?.setOnPlaceholderListener {
            refreshAll()
        }

        // When the RecyclerView is in the middle of a layout pass, the scroll is posted so it runs
        // after that pass finishes instead of during it.
        findViewById<ShadowLayout?>(LiveR.id.backToTopShadow)?.singleClick {
            val recyclerView = findViewById<IRecyclerView>(LiveR.id.rv_dynamic).recyclerView
            if (recyclerView != null) {
                if (!recyclerView.isComputingLayout) {
                    findViewById<IRecyclerView>(LiveR.id.rv_dynamic).scrollToPosition(0)
                } else {
                    findViewById<IRecyclerView>(LiveR.id.rv_dynamic).post {
                        findViewById<IRecyclerView>(LiveR.id.rv_dynamic).scrollToPosition(0)
                    }
                }
            }
        }

        val writeDynamicIv = findViewById<SVGAImageView?>(LiveR.id.writeDynamicIv)
        writeDynamicIv?.singleClick {
            val intent = Intent(this@FamilyHomeActivity, SendActivity::class.java)
            startActivity(intent)
        }
        ThemeUtil.svgaHelper.applyStyle(writeDynamicIv)

        // Resetting the page and hasMore here gives the first loadDynamicList call below a clean
        // start at page 1.
        findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.let { dynamicView ->
            findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.resetPage()
            hasMore = true
            dynamicView.setOnLoadMoreListener { loadDynamicList() }
            dynamicView.setIsEnableRefresh(false)
            // Divider of 6 dp in the light grey color, with a filter that matches only position 0.
            val divider = ItemDividerConfig(getColor(R.color.color_F8F8F8), dipToPx(6)).apply {
                addFilter(object : ItemDividerConfig.DividerFilter {
                    override fun accept(position: Int): Boolean = position == 0
                })
            }
            dynamicView.setItemDivider(divider)
            // The feed's own retry button reloads posts only, not the header.
            dynamicView.placeholderView?.setOnPlaceholderListener { reloadDynamicList() }
            dynamicView.setup()
            dynamicView.setAdapter(dynamicAdapter)
            // Shows the back-to-top button once the first visible row index reaches 5; if the
            // layout manager is not a LinearLayoutManager the index falls back to 0 and the button
            // stays hidden.
            dynamicView.recyclerView?.let { recyclerView ->
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                        if (firstVisibleItemPosition >= 5) {
                            findViewById<ShadowLayout>(LiveR.id.backToTopShadow).makeVisible()
                        } else {
                            findViewById<ShadowLayout>(LiveR.id.backToTopShadow).setGone()
                        }
                    }


                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    }
                })
                recyclerView.addOnChildAttachStateChangeListener(object :
                    RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                    }

                    // Hands each detached row view to the adapter so it can release whatever that
                    // row holds.
                    override fun onChildViewDetachedFromWindow(view: View) {
                        dynamicAdapter.recycleView(view)
                    }
                })
            }
            // A preload passes true, which only suppresses the loading placeholder; any request is
            // still blocked by hasMore and audit mode.
            dynamicAdapter.setPreloadListener(object : PreloadListener {
                override fun onPreload() = loadDynamicList(true)
            })
            dynamicAdapter.addChildClickViewIds(R.id.avatarIv, R.id.likeTv)
            // Rows that are not PersonaDynamicRespond (the title and empty rows) are ignored. The
            // avatar opens the own home page when the poster is the current user, otherwise that
            // user's profile; the like button toggles the like for that row.
            dynamicAdapter.setOnItemChildClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as? PersonaDynamicRespond ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.avatarIv -> {
                        if (UserRemarkCache.isCurrentUser(bean.p)) {
                            MFGT.goToPersonaHomePage3Own(this, CacheData.mUserId)
                        } else {
                            MFGT.gotoUserInfoActivity(this, bean.p)
                        }
                    }
                    R.id.likeTv -> toggleLike(bean, position)
                }
            }

            // Only real post rows open the detail screen; title and empty rows do nothing.
            dynamicAdapter.setOnItemClickListener { _, _, position ->
                (dynamicAdapter.getItem(position) as? PersonaDynamicRespond)?.let {
                    AppLaunchHelper.toDynamicDetailActivity(this, it)
                }
            }
        }

        // First page of posts; the header is loaded separately by onResume.
        loadDynamicList()

    }

    /**
     * Appends a later page while dropping incoming posts whose id field a already appears on any
     * post in the adapter. For example, with adapter ids 1 and 2 and incoming ids 2 and 3, only 3
     * is appended. The check compares every adapter row with every incoming item, and any
     * exception is printed and the page is dropped.
     */
    private fun mergeDynamicList(newDataList: List<PersonaDynamicRespond>) {
        try {
            val newList = ArrayList(newDataList)
            val tmpList = ArrayList<PersonaDynamicRespond>()
            val data = dynamicAdapter.data
            for (h in data) {
                for (respond in newList) {
                    if (h is PersonaDynamicRespond && h.a == respond.a) {
                        tmpList.add(respond)
                    }
                }
            }
            newList.removeAll(tmpList.toSet())
            dynamicAdapter.addData(newList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResult(ids: List<Long>) {
        familyChatHelper.sendApply(ids)
    }

    /**
     * Reloads the header each time the screen comes back to the front, which also covers the first
     * start after initViews.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Delivered on the main thread; only events about the current user trigger a header reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        if (UserRemarkCache.isCurrentUser(event.userId)) {
            loadData()
        }
    }

    /**
     * Shows a blocking loading dialog, hides it on either outcome and toasts the server message;
     * only a success with code 0 reloads the header so the new sign-in state and score appear.
     */
    private fun signIn() {
        showLoadingDialog()
        addDisposable(
            ApiRequests.requestFamilySign(UserIdReq(CacheData.mUserId),
                object : ResultCallbackAdapter() {
                    override fun onFail(msg: String?, code: Int, status: Int) {
                        super.onFail(msg, code, status)
                        hideLoadingDialog()
                        this@FamilyHomeActivity.showToast(msg)

                    }

                    override fun onSuccess(data: Any?, msg: String?, code: Int, status: Int) {
                        super.onSuccess(data, msg, code, status)
                        hideLoadingDialog()
                        this@FamilyHomeActivity.showToast(msg)
                        if (code == 0) {
                            loadData()
                        }
                    }
                })
        )
    }

    /**
     * Shows the empty message only when the adapter holds no rows at all, otherwise clears every
     * placeholder state.
     */
    private fun updateEmptyPlaceholder() {
        if (dynamicAdapter.data.isEmpty()) {
            findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.placeholderView?.apply {
                showEmpty(message = "这个家族还没人发动态哦~")
            }
        } else {
            findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.placeholderView?.hideAllViews()
        }
    }

    /**
     * A null response changes nothing. The rule link, avatar, frame, description, id, members and
     * title are bound first. The level bar, member/visitor panels, settings link, write button,
     * visitor chat entry and medals are all inside the familyGroupLevDto block, so they keep their
     * previous state when that field is null.
     */
    private fun bindFamilyHome(familyHomeResponse: FamilyHomeResponse?) {
        val bean = familyHomeResponse ?: return
        findViewById<TextView?>(LiveR.id.prestigeTv)?.setOnClickListener {
            ActionRouter.dispatchSimpleAction(0, bean.familyRuleUrl)
        }
        findViewById<TextView>(LiveR.id.familySetTv).makeVisible()
        groupIdText = bean.tx_group_id
        findViewById<ImageView>(LiveR.id.familyAvatarIv).loadImage(
            bean.icon,
            10f,
            R.mipmap.tccl_app_ic_family_icon
        )
        // "default_head" is treated as no frame, and the frame image is cleared instead of being
        // loaded.
        if (bean.familyHeadIcon != "default_head") {
            val headFramePath = CommonUtils.getHeadFramePath(bean.familyHeadIcon)
            findViewById<ImageView>(LiveR.id.familyCoverIv).loadImage(headFramePath, placeholder = 0)
        } else {
            findViewById<ImageView?>(LiveR.id.familyCoverIv)?.setImageResource(0)
        }
        // The live animation and the avatar's room entry both need the config switch on and the
        // family to be in a room. The click listener is only ever set here, never removed.
        val isLantaRenEntranceSwitch = FamilyConfigCache.isLantaRenEntranceSwitch()
        findViewById<ImageView?>(LiveR.id.familyLiveIv)?.setAnimationRunning(
            isLantaRenEntranceSwitch && bean.isInRoom()
        )
        if (isLantaRenEntranceSwitch && bean.isInRoom()) {
            findViewById<ImageView?>(LiveR.id.familyAvatarIv)?.setOnClickListener {
                ActionRouter.enterRoom(bean.roomInfo?.roomId ?: 0L)
            }
        }
        findViewById<ImageView>(LiveR.id.backgroundIv).loadBackground(bean.icon)
        findViewById<TextView>(LiveR.id.descTv).setTextSafely(bean.publicize)
        findViewById<TextView>(LiveR.id.descTv).setVisible(
            bean.publicize.isNotEmptyOrNull()
        )
        findViewById<TextView>(LiveR.id.descTitleTv).setVisible(
            bean.publicize.isNotEmptyOrNull()
        )
        findViewById<TextView>(LiveR.id.familyIdTv).setTextSafely("家族ID:${bean.id}")
        memberAdapter.setList(bean.memberList)
        findViewById<TextView>(LiveR.id.familyNameTop).setTextSafely(bean.name)
        findViewById<TextView>(LiveR.id.peopleCountTv)
            .setTextSafely("(${bean.member_count})")
        bean.familyGroupLevDto?.let {
            addLevelBadge(it.lev, bean.name)
            // When the level equals the next level the bar is shown full. Otherwise, for example
            // with nextLevNeedScore 500 and totalScore 320, the bar is at 320/500 and the text
            // reports 180 still needed.
            if (it.lev == it.nextLev) {
                findViewById<ProgressBar?>(LiveR.id.awardProgressBar)?.max = 100
                findViewById<ProgressBar?>(LiveR.id.awardProgressBar)?.progress = 100
                findViewById<TextView>(LiveR.id.nextLeveTv).setTextSafely("已达到满级")
            } else {
                findViewById<ProgressBar?>(LiveR.id.awardProgressBar)?.max = it.nextLevNeedScore
                findViewById<ProgressBar?>(LiveR.id.awardProgressBar)?.progress = it.totalScore
                findViewById<TextView>(LiveR.id.nextLeveTv).setTextSafely("还差${it.nextLevNeedScore - it.totalScore}威望值升级")
            }
            findViewById<TextView>(LiveR.id.totalValueTv).setTextSafely(it.totalScore)
            findViewById<TextView>(LiveR.id.levelTv).setTextSafely(it.lev)
            findViewById<TextView>(LiveR.id.levelTv2).setTextSafely("Lv.${it.nextLev}")
            // Members see the member bottom panel and the settings link; visitors see the visitor
            // panel instead.
            findViewById<RoundLinearLayout>(LiveR.id.bottomLayoutMember).setVisible(bean.familyMember)
            findViewById<RoundLinearLayout>(LiveR.id.bottomLayoutVisitor).setVisible(!bean.familyMember)
            findViewById<TextView>(LiveR.id.familySetTv).setVisible(bean.familyMember)
            // Passes !familyMember to toggleInvisible for the write-post button.
            findViewById<SVGAImageView>(LiveR.id.writeDynamicIv).setInVisible(!bean.familyMember)
            // For visitors, the chat entry appears only when the family allows visits.
            if (!bean.familyMember) {
                findViewById<LinearLayout>(LiveR.id.toFamilyChatLLV).setVisible(bean.openVisit)
            }
            //勋章数据
            bindMedalList(bean.medalList)
        }
    }

    /**
     * Clears old chips first so repeated binds on each resume don't stack up duplicates, then
     * inflates one chip per medal. The list and its title are hidden when the list is null or
     * empty, and tapping a chip shows that medal's rule text.
     */
    private fun bindMedalList(medalList: List<MedalListItem>?) {
        findViewById<QMUIFloatLayout?>(LiveR.id.familyTitleList)?.removeAllViews()
        findViewById<QMUIFloatLayout>(LiveR.id.familyTitleList).setVisible(
            !medalList.isNullOrEmpty()
        )
        findViewById<TextView>(LiveR.id.familyTitleTv).setVisible(!medalList.isNullOrEmpty())
        medalList?.forEach { medal ->
            val itemView =
                layoutInflater.inflate(R.layout.tccl_holder_item_family_detail_medal, null)
            val textView = itemView.findViewById<RoundTextView?>(R.id.medalTv)
            textView.setTextSafely(medal.title)
            BusinessHelper.updateFamilyMedalView(textView, medal)
            textView?.setOnClickListener {
                showRuleDialog(medal.title, medal.desc)
            }
            findViewById<QMUIFloatLayout?>(LiveR.id.familyTitleList)?.addView(itemView)
        }
    }

    /**
     * Renders the level panel (icon plus level number with a level-specific stroke color) into a
     * bitmap and shows it after the family name. An extra character is appended to the name and
     * then covered by an ImageSpan: "Star" becomes "Starx" with the span over index 4 to 5. If the
     * bitmap can't be made, that extra character stays as plain text.
     */
    private fun addLevelBadge(level: Int, familyName: String?) {
        val view =
            layoutInflater.inflate(R.layout.tccl_layout_family_level_panel, null)
        val levelIconIv = view.findViewById<ImageView?>(R.id.levelIconIv)
        val personTv = view.findViewById<StrokeTextView>(R.id.personTv)
        levelIconIv?.setImageResource(ChatViewHelper.getFamilyLevelIcon(level))
        personTv.setTextSafely(level.toString())
        personTv.setStrokeColor(getColor(ChatViewHelper.getFamilyLevelColor(level)))
        val bm = BusinessHelper.convertViewToBitmap(view)
        val familyNameNew = "${familyName}x"
        val spb = SpannableStringBuilder(familyNameNew)
        if (null != bm) {
            spb.setSpan(
                ImageSpan(this, bm),
                familyNameNew.length - 1,
                familyNameNew.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView?>(LiveR.id.familyNameTv)?.text = spb
    }

    /**
     * Turns false once a page returns fewer than 20 items, which stops every further feed request
     * until a reset path sets it back to true.
     */
    private var hasMore = true
    private val dynamicAdapter = FamilyDynamicAdapter()
    /**
     * Rows for the adapter: cleared when a request starts on page 1, then a title row is added
     * before that page's posts. Later pages are also appended here, while the adapter itself
     * receives them through mergeDynamicList.
     */
    private var dynamicList = ArrayList<MultiItemEntity>()

    /**
     * A full refresh resets paging and reloads family info and the first page of posts.
     */
    private fun refreshAll() {
        findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.resetPage()
        hasMore = true
        loadData()
        loadDynamicList()
    }

    /**
     * Same reset as refreshAll but for the feed only, used by the feed's retry button.
     */
    private fun reloadDynamicList() {
        findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.resetPage()
        hasMore = true
        loadDynamicList(false)
    }


    /**
     * Requests page `page` with 20 items, where the page defaults to 1 when the view is missing.
     * The flag only decides whether the loading placeholder is shown.
     */
    private fun loadDynamicList(showErrMsg: Boolean = false) {
        if (AppInit.getInstance().checkAppAudit()) {
            findViewById<ShadowLayout>(LiveR.id.backToTopShadow).setGone()
            return
        }
        if (!hasMore) return
        if (findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.isFirstPage() == true) {
            dynamicList.clear()
        }
        // a preload request keeps the current list visible instead of showing the loading state
        if (!showErrMsg) {
            findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.placeholderView?.showLoading()
        }
        val page = findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.page ?: 1
        val requestBody = DynamicFamilyRequest(CommonUtils.getCurrentUserId(), page, 20, groupId)
        addDisposable(
            ApiRequests.getFamilyDynamicList(
                requestBody,
                object : ResultCallbackAdapter() {
                    // An error placeholder appears only for a failed first page; later page
                    // failures just end the refresh.
                    override fun onFail(msg: String?, code: Int, status: Int) {
                        if (findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.page == 1) {
                            findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.placeholderView?.showError(msg)
                        }
                        refreshLayout?.finishRefresh()
                    }

                    // A response that is not a FamilyDynamicRespondList returns before finishLoad,
                    // so the load-more state is not updated.
                    override fun onSuccess(data: Any?, msg: String?, code: Int, status: Int) {
                        refreshLayout?.finishRefresh()
                        val result = data as? FamilyDynamicRespondList ?: return
                        val newDataList = result.list
                        if (newDataList != null) {
                            if (result.pageNum == 1) {
                                dynamicList.add(FamilyDynamicTitle())
                            }
                            dynamicList.addAll(newDataList)
                        }
                        // Page 1 replaces the whole adapter list and resets the adapter's last
                        // refresh position. When that page has no posts, an empty-state row is
                        // added after the title row.
                        if (result.pageNum == 1) {
                            dynamicAdapter.setLastRefreshPosition(0)
                            dynamicAdapter.setList(dynamicList)
                            if (result.list.isNullOrEmpty()) {
                                dynamicAdapter.addData(DynamicItemEmpty())
                            }
                        } else {
                            result.list?.let { mergeDynamicList(it) }
                        }
                        // For example, page 2 returning 12 items sets hasMore to false and records
                        // page 3 as next, but no further request is made.
                        hasMore = (result.list?.size ?: 0) >= 20
                        findViewById<IRecyclerView?>(LiveR.id.rv_dynamic)?.finishLoad(hasMore, result.pageNum + 1)
                        updateEmptyPlaceholder()
                    }
                })
        )
    }

    /**
     * Sends type 2 to remove a like the user already has and type 1 to add one. Only on success is
     * the flag flipped and the count text adjusted: an unliked post with count "7" becomes liked
     * with "8". This call is not registered with addDisposable.
     */
    private fun toggleLike(respond: PersonaDynamicRespond, dataIndex: Int) {
        val type = if (respond.n) 2 else 1
        ApiRequests.likeDynamic(
            LikeDynamicRequest(CommonUtils.getCurrentUserId(), respond.a, type),
            object : ResultCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, status: Int) {
                    super.onFail(msg, code, status)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, status: Int) {
                    super.onSuccess(data, msg, code, status)
                    respond.n = !respond.n
                    val countInt = CommonUtils.parseInt(respond.h)
                    // A count that parses to -1 leaves the text untouched and skips the row
                    // redraw, even though the liked flag has already been flipped.
                    if (countInt == -1) return
                    val newCount = if (respond.n) {
                        (countInt + 1).toString()
                    } else {
                        (countInt - 1).toString()
                    }
                    respond.h = newCount
                    // Redraws the row using the adapter position captured at click time.
                    dynamicAdapter.notifyItemChanged(dataIndex)
                }
            })
    }

    /**
     * Cancelable rule dialog with a single "好的" button label and an empty second label.
     */
    private fun showRuleDialog(title: String?, message: String?) {
        val dialog = DialogBuilder()
        dialog.setCancelable(true)
        dialog.show(R.layout.tccl_dialog_style_10_layout, title, message, "好的", "")
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    /**
     * The members link is shown only when the cached user's own familyId matches this group. The
     * request sends the current user id and the group id.
     */
    private fun loadData() {
        findViewById<TextView>(LiveR.id.allUserTv).setVisible(FamilyConfigCache.getUserInfo().familyId == groupId)
        val map = HashMap<String, Any>()
        map["userId"] = CacheData.mUserId
        map["family_group_id"] = groupId
        addDisposable(ApiRequests.requestFamilyGroup(map, object : ResultCallbackAdapter() {
            // A failure shows the page-level error placeholder, whose retry runs refreshAll, and
            // clears familyInfo so sharing has no stale data.
            override fun onFail(msg: String?, code: Int, status: Int) {
                super.onFail(msg, code, status)
                findViewById<PlaceholderView?>(LiveR.id.placeholderView)?.apply {
                    showError(msg)
                }
                refreshLayout?.finishRefresh()
                familyInfo = null
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, status: Int) {
                super.onSuccess(data, msg, code, status)
                // A payload of another type leaves familyInfo unchanged, and bindFamilyHome then
                // returns without touching the views.
                val info = data as? FamilyHomeResponse
                findViewById<PlaceholderView?>(LiveR.id.placeholderView)?.apply {
                    hideAllViews()
                }
                info?.let {
                    // Null name, icon and publicize are replaced through orDefault so the share
                    // data always holds values.
                    familyInfo = FamilySimpleInfo(
                        it.id,
                        it.tx_group_id,
                        it.name.orEmptyText(),
                        it.icon.orEmptyText(),
                        it.publicize.orEmptyText()
                    )
                }
                refreshLayout?.finishRefresh()
                bindFamilyHome(info)
            }
        }))
    }

}
