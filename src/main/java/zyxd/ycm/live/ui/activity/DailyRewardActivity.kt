/*
 * Shows the reward-task screen: an optional sign-in row, a banner, and three task lists, each
 * backed by a mutable list and its RecyclerView adapter. Data comes from the response cached by
 * TaskManager. initData adopts the cached list references once. Every onResume, and every
 * successful reward claim through DailyRewardPresenter, calls TaskManager.fetchTaskInfo; on code 1
 * it reorders the sections and refills the lists in place before notifying the adapters. Row taps
 * either request a reward or route to another page through toCompleteTaskJump, title taps open an
 * explanation dialog, and leaving the screen may reopen AnswerActivity or ActivityCall depending
 * on CacheData flags.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.PersonaEditManager
import app.chat.TaskManager
import app.chat.VerifyNavigator
import app.chat.helper.ActionRouter
import app.drawable.setTextViewColor
import app.drawable.setViewBackgroundResource
import app.listener.DailyRewardView
import app.ui.adapter.DailyRewardTaskAdapter
import app.ui.adapter.FriendRewardTaskAdapter
import app.ui.dipToPx
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.AppLog.logDebugTagged
import app.util.AppLog.logFlow

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfo
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.widget.round.RoundTextView

import recyclerview.decoration.DividerDecoration
import callback.BackCallback
import callback.TitleBackEvent

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.RewardBagDialog
import zyxd.ycm.live.ui.voicedating.VoiceRecordActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil

/**
 * Implements DailyRewardView so the presenter can report loading, errors and reward results back
 * here; views are looked up with findViewById on each use rather than kept in fields.
 */
class DailyRewardActivity : BaseActivity(), DailyRewardView {

    /**
     * Prefix for every log line written by this screen, so its messages can be filtered together.
     */
    private val TAG: String = "每日奖励："
    /**
     * Created on first use; initData attaches this activity as its view before any row can trigger
     * receiveTaskReward.
     */
    private val mPresenter by lazy { DailyRewardPresenter() }

    //单次任务
    private var outSingleTaskInfoList = mutableListOf<TaskInfo>()
    /**
     * The lazy adapter keeps whichever list instance this field holds when the adapter is first
     * read. setTaskInfoList replaces the field, so the two share one list only if that replacement
     * happens before the adapter's first use. Later refreshes clear and refill the field's list in
     * place so the shared instance stays the same.
     */
    private val rewardTaskAdapter by lazy { DailyRewardTaskAdapter(outSingleTaskInfoList) }

    //新手任务
    private var realTaskInfoList = mutableListOf<TaskInfo>()
    /**
     * Same lazy sharing rule as the single-task adapter, but rows here are drawn by
     * FriendRewardTaskAdapter.
     */
    private val rewardTaskRealAdapter by lazy { FriendRewardTaskAdapter(realTaskInfoList) }

    //亲密任务
    private var intimacyTaskInfoList = mutableListOf<TaskInfo>()
    /**
     * Same lazy sharing rule as the single-task adapter; setTaskInfoList and refreshDailyTaskData
     * both write to this field.
     */
    private val rewardTaskIntimacyAdapter by lazy { DailyRewardTaskAdapter(intimacyTaskInfoList) }

    /**
     * Builds the fixed parts in order: title bar, banner, then the task sections; which sections
     * show here depends on what the lists already hold at this point.
     */
    override fun initView() {
        initBackView()
        initBannerView()
        initDailyTaskView()
    }

    private fun initBackView() {
        // These layout flags let the content draw behind the status bar while keeping the insets
        // stable.
        findViewById<FrameLayout>(id.root).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The title view is resized to a fixed 150 by 32 dp box and given an image background; the
        // title text passed to initBackView below is empty.
        findViewById<TextView>(R.id.topViewTitle).layoutParams = (findViewById<TextView>(R.id.topViewTitle).layoutParams as RelativeLayout.LayoutParams).apply {
            width = dipToPx(150)
            height = dipToPx(32)
        }
        findViewById<TextView>(R.id.topViewTitle).setBackgroundResource(R.mipmap.tccl_bg_common_daily_reward_title)
        // The title-bar back button runs this callback instead of onBackPressed, so it repeats the
        // same CacheData checks and then finishes the activity itself.
        AppUtil.initBackView(this, "", null, 0, false, object : BackCallback {
            override fun callback(event: TitleBackEvent) {
                // The two checks are independent: with isanswer and iscall both true and iswindow
                // false, both activities are started before this one finishes.
                if (CacheData.isanswer && !CacheData.iswindow) {
                    startActivity(Intent(this@DailyRewardActivity, AnswerActivity::class.java))
                }
                if (CacheData.iscall && !CacheData.iswindow) {
                    startActivity(Intent(this@DailyRewardActivity, ActivityCall::class.java))
                }
                finish()
            }
        })
    }


    private fun initBannerView() {
        // The callback hides the panel for a null or empty list and passes the same list to
        // showBanners in either case.
        BannerInitData.getInstance().getBannerInfo(BannerLocation.TASK_PAGE_TOP) { bannerInfo ->
            findViewById<BannerPanel>(id.rewardBanner)?.let {
                toggleVisible(it, !bannerInfo.isNullOrEmpty())
            }
            findViewById<BannerPanel>(id.rewardBanner)
                ?.showBanners(bannerInfo, 2)
        }
    }


    /**
     * Each section's setup decides its own visibility; the daily list is set up last because it
     * also configures the sign-in row.
     */
    private fun initDailyTaskView() {
        //新手任务
        initRealTaskView()
        //亲密任务
        initIntimacyTaskView()
        //每日任务
        initOutSingleTaskView()
    }

    /**
     * 亲密任务
     */
    private fun initIntimacyTaskView() {
        logDebugTagged(TAG, "初始化亲密任务 adapter")
        // If the list is empty when this runs, the whole section stays hidden and its RecyclerView
        // and click listener are not set up; refreshDailyTaskData only refills the list and
        // notifies the adapter, and does not call this method.
        if (intimacyTaskInfoList.isNullOrEmpty()) {//不显示分组
            findViewById<LinearLayout>(id.llIntimacyContent).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(id.llIntimacyContent).visibility = View.VISIBLE
            findViewById<RecyclerView>(id.rvIntimacyInTask).apply {
                adapter = rewardTaskIntimacyAdapter
                // Nested scrolling is off so this list moves with the enclosing page instead of
                // scrolling on its own.
                isNestedScrollingEnabled = false
                addItemDecoration(DividerDecoration(0, AppUtil.dip2px(context, 10f)))
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            rewardTaskIntimacyAdapter.apply {
                setOnItemChildClickListener { adapter, view, position ->
                    val taskInfo = intimacyTaskInfoList.getOrNull(position) ?: return@setOnItemChildClickListener
                    if (view.id == R.id.rewardTaskDoTv) {
                        logFlow("${TAG}亲密任务：点击事件data= ${adapter.data}--pos= $position--数据= $taskInfo")
                        // A g of 1 sends a claim with a; any other value passes j and k on to
                        // toCompleteTaskJump.
                        if (taskInfo.g == 1) {
                            //领取状态
                            logDebugTagged(TAG, "亲密任务：领奖励状态j= ${taskInfo.j}任务ID= ${taskInfo.a}")
                            receiveTaskReward(taskInfo.a)
                        } else {
                            //跳转状态
                            logDebugTagged(TAG, "亲密任务：点击跳转状态j= ${taskInfo.j}--跳转链接= ${taskInfo.k}")
                            toCompleteTaskJump(taskInfo.j, taskInfo.k)
                        }
                    } else if (view.id == R.id.reward_task_title) {
                        // Rows with no label text ignore title taps; otherwise b and label go to
                        // the common dialog, and the ?: "" only satisfies its non-null parameter.
                        if (taskInfo.label.isNullOrEmpty()) {
                            return@setOnItemChildClickListener
                        }
                        DialogHelper().openCommonDialog(this@DailyRewardActivity, "任务说明", taskInfo.b, taskInfo.label
                            ?: "", null, "好的", null)
                    }

                }
            }
        }
    }

    /**
     * Unlike the other two sections, this list is always attached to its RecyclerView, with no
     * check for an empty list.
     */
    private fun initOutSingleTaskView() {
        //初始化每日任务适配
        logDebugTagged(TAG, "初始化每日任务 adapter")
        initSignItemView()
        findViewById<RecyclerView>(id.rvCheckInTask).apply {
            adapter = rewardTaskAdapter
            isNestedScrollingEnabled = false
            addItemDecoration(DividerDecoration(0, AppUtil.dip2px(context, 10f)))
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        rewardTaskAdapter.apply {
            setOnItemChildClickListener { adapter, view, position ->
                val taskInfo = outSingleTaskInfoList[position]
                if (view.id == R.id.rewardTaskDoTv) {
                    logFlow("${TAG}每日任务：点击事件data= ${adapter.data}--pos= $position--数据= $taskInfo")
                    if (taskInfo.g == 1) {
                        //领取状态
                        logDebugTagged(TAG, "新手任务：领奖励状态j= ${taskInfo.j}任务ID= ${taskInfo.a}")
                        receiveTaskReward(taskInfo.a)
                    } else {
                        //跳转状态
                        logDebugTagged(TAG, "每日任务：点击跳转状态j= ${taskInfo.j}--跳转链接= ${taskInfo.k}")
                        toCompleteTaskJump(taskInfo.j, taskInfo.k)
                    }
                } else if (view.id == R.id.reward_task_title) {
                    if (taskInfo.label.isNullOrEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    DialogHelper().openCommonDialog(this@DailyRewardActivity, "任务说明", taskInfo.b, taskInfo.label
                        ?: "", null, "好的", null)
                }

            }
        }
    }

    private fun initRealTaskView() {
        //初始化新手任务适配
        logDebugTagged(TAG, "初始化新手任务 adapter")
        // Same rule as the intimacy section: if the list is empty at this point, the container is
        // hidden and the RecyclerView setup is skipped.
        if (realTaskInfoList.isNullOrEmpty()) {//不显示分组
            findViewById<LinearLayout>(id.llDailyContainer1).visibility = View.GONE
        } else {//显示分组
            findViewById<LinearLayout>(id.llDailyContainer1).visibility = View.VISIBLE
            findViewById<RecyclerView>(id.rvCheckInRealTask).apply {
                adapter = rewardTaskRealAdapter
                isNestedScrollingEnabled = false
                addItemDecoration(DividerDecoration(0, AppUtil.dip2px(context, 10f)))
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            rewardTaskRealAdapter.apply {
                setOnItemChildClickListener { adapter, view, position ->
                    val taskInfo = realTaskInfoList[position]
                    if (view.id == R.id.rewardTaskDoTv) {
                        logFlow("${TAG}新手任务：点击事件data= ${adapter.data}--pos= $position--数据= $taskInfo")
                        if (taskInfo.g == 1) {
                            //领取状态
                            logDebugTagged(TAG, "新手任务：领奖励状态j= ${taskInfo.j}任务ID= ${taskInfo.a}")
                            receiveTaskReward(taskInfo.a)
                        } else {
                            //跳转状态
                            logDebugTagged(TAG, "新手任务：点击跳转状态j= ${taskInfo.j}--跳转链接= ${taskInfo.k}")
                            toCompleteTaskJump(taskInfo.j, taskInfo.k)
                        }
                    } else if (view.id == R.id.reward_task_title) {
                        if (taskInfo.label.isNullOrEmpty()) {
                            return@setOnItemChildClickListener
                        }
                        DialogHelper().openCommonDialog(this@DailyRewardActivity, "任务说明", taskInfo.b, taskInfo.label
                            ?: "", null, "好的", null)
                    }

                }
            }
        }
    }

    /**
     * Hides the sign-in row when TaskManager reports it unavailable. Otherwise it fills the row
     * and styles its button by whether sign-in is done. refreshDailyTaskData(true) reruns this
     * after each successful fetch.
     */
    private fun initSignItemView() {
        if (!TaskManager.isSignAvailable()) {
            findViewById<LinearLayout>(id.llRewardSignItem).visibility = View.GONE
            return
        } else {
            logDebugTagged(TAG, "显示签到入口")
            findViewById<LinearLayout>(id.llRewardSignItem).visibility = View.VISIBLE
            // Shows the e value of the cached response's b section; the text is null when either
            // is missing.
            findViewById<TextView>(id.daily_sign_gold).text = TaskManager.getTaskResponds()?.b?.e
            // Formats the count c, or 0 when the response or its b is null, into the string
            // resource, then parses the result as legacy HTML so any markup in the resource is
            // rendered.
            findViewById<TextView>(id.dailySignTitle).text = Html.fromHtml(java.lang.String.format(getString(R.string.daily_sign_title_num), TaskManager.getTaskResponds()?.b?.c
                    ?: 0), Html.FROM_HTML_MODE_LEGACY)
            // Not yet signed in: full-opacity button whose text comes from f, falling back to the
            // sign-in string resource when f is null.
            if (!TaskManager.isSignDone()) {
                logDebugTagged(TAG, "签到：去签到 ${TaskManager.isSignDone()}")
                findViewById<RoundTextView>(id.tvTaskSign).setViewBackgroundResource(R.drawable.tccl_reward_btn_get_gold_bg)
                findViewById<RoundTextView>(id.tvTaskSign).delegate.setBackgroundColor(getColor(R.color.color_daily_reward_bt))
                findViewById<TextView>(id.tvTaskSign).text = TaskManager.getTaskResponds()?.b?.f
                        ?: CommonUtils.getStringById(R.string.daily_sign_in)
                findViewById<RoundTextView>(id.tvTaskSign).setTextViewColor(resources.getColor(R.color.white))
                findViewById<RoundTextView>(id.tvTaskSign).alpha = 1f
            } else {
                // Already signed in: finish background, fixed finish text and half opacity.
                logDebugTagged(TAG, "签到：明天再来 ${TaskManager.isSignDone()}")
                findViewById<RoundTextView>(id.tvTaskSign).setViewBackgroundResource(R.drawable.tccl_reward_btn_finish_bg)
                findViewById<RoundTextView>(id.tvTaskSign).delegate.setBackgroundColor(getColor(R.color.color_daily_reward_bt_finish))
                findViewById<RoundTextView>(id.tvTaskSign).text = CommonUtils.getStringById(R.string.daily_reward_finish)
                findViewById<RoundTextView>(id.tvTaskSign).setTextViewColor(resources.getColor(R.color.white))
                findViewById<RoundTextView>(id.tvTaskSign).alpha = 0.5f
            }
            // showTask takes a lambda that it calls back; calling onResume there reruns
            // refreshDailyTaskData(true), so the row and the lists are refetched afterwards.
            findViewById<LinearLayout>(id.llRewardSignItem).setOnClickListener {
                TaskManager.showTask(this@DailyRewardActivity) {
                    //外部额外处理业务
                    onResume()
                }
            }
        }
    }

    override fun initData() {
        // Attaching comes first so the presenter has a view for later callbacks;
        // setTaskInfoList(0) then adopts the lists from the cached response without fetching.
        mPresenter.attachView(this)
        setTaskInfoList(0)
    }

    override fun onBackPressed() {
        // The superclass handles the back press first, then the same CacheData checks as the
        // title-bar callback may start AnswerActivity, ActivityCall or both.
        super.onBackPressed()
        if (CacheData.isanswer && !CacheData.iswindow) {
            startActivity(Intent(this, AnswerActivity::class.java))
        }
        if (CacheData.iscall && !CacheData.iswindow) {
            startActivity(Intent(this, ActivityCall::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, including the first, and passes true so the sign-in row is
        // rebuilt as well.
        refreshDailyTaskData(true)

    }

    /**
     * 去完成任务跳转
     */
    private fun toCompleteTaskJump(j: Int, k: String?) {
        logFlow("${TAG}去完成任务跳转状态j= $j-链接k= $k")
        // Routes by j. Values 12 and 15 open the same page, k is read only for 9, and any value
        // not listed here does nothing.
        when (j) {
            1 -> {//首页
                jumpToHomePage()
            }

            2 -> {//动态
                jumpToDynamicPage()
            }

            3 -> {//聊天
                jumpToChatPage()
            }

            4 -> {//视频封面
                MFGT.gotoVideoCoverAt(this)
            }

            5 -> {//自定义语音
                jumpToUploadVoicePage()
            }

            6 -> {//发布动态
                jumpToUpPublishNewsPage()
            }

            7 -> {//资料编辑
                jumpToEditPersonInfoPage()
            }

            8 -> {//绑定手机
                jumpToBindPhonePage()
            }

            9 -> {
                //跳转H5活动页面
                jumpToH5ActivityPage(k)
            }

            10 -> {
                //跳转语音签名
                jumpToSoundSignPage()
            }

            11 -> {
                //跳转上传相册
                jumpToAlbumOwnPage()
            }

            12 -> {
                //跳转视频
                jumpToVideoSurePage()
            }

            15->{
                jumpToVideoSurePage()
            }

        }
    }

    /**
     * 跳转相册
     */
    private fun jumpToAlbumOwnPage() {
        CommonUtils.startClassActivity(this, AlbumOwnActivity::class.java, false)
    }

    /**
     * 跳转语音签名
     */
    private fun jumpToSoundSignPage() {
        CommonUtils.startClassActivity(this, VoiceRecordActivity::class.java, false)
    }

    /**
     * 跳转H5页面
     */
    private fun jumpToH5ActivityPage(url: String?) {
        logDebugTagged(TAG, "跳转H5活动页面url= $url")
        // url may be null; it is passed through unchanged together with the fixed page title.
        AppUtil.jumpToMyWebPage(this, url, "每日奖励活动", false)
    }

    /**
     * 跳转绑定手机页面
     */
    private fun jumpToBindPhonePage() {
        logDebugTagged(TAG, "跳转绑定手机页面")
        // The tracking event is recorded before navigating.
        AppUtil.trackEvent(this, "click_FinishBT_InBindPhone")
        VerifyNavigator.navigateWithExtras(this, 1, false, false, "DailyRewardActivity")
    }

    /**
     * 跳转真人认证
     */
    private fun jumpToRealManPage() {
        VerifyNavigator.navigateWithExtras(this, 4, false, false, "DailyRewardActivity")
    }

    /**
     * 跳转视频
     */
    private fun jumpToVideoSurePage() {
        VerifyNavigator.navigate(this, 4, false)
    }

    /**
     * 跳转编辑资料页
     */
    private fun jumpToEditPersonInfoPage() {
        logDebugTagged(TAG, "跳转编辑资料页面")
        PersonaEditManager.getInstance().clearCache()
        AppUtil.trackEvent(this, "click_FinishBT_InCompleteMaterial")
        MFGT.gotoEditActivity(this, false)
    }

    /**
     * 跳转我的动态页面
     */
    private fun jumpToUpPublishNewsPage() {
        logDebugTagged(TAG, "跳转我的动态页面")
        CommonUtils.startClassActivity(this, DynamicSelfActivity::class.java, false)
    }

    /**
     * 跳转自定义招呼页
     */
    private fun jumpToUploadVoicePage() {
        logDebugTagged(TAG, "跳转自定义招呼页")
        MFGT.gotoEditHelloAt(this)
    }

    /**
     * 跳转聊天页面
     */
    private fun jumpToChatPage() {
        logDebugTagged(TAG, "跳转聊天页")
        // Navigation is delegated to ActionRouter by action code, so no activity is started
        // directly from here.
        ActionRouter.dispatchAction(18)
    }

    /**
     * 跳转动态页面
     */
    private fun jumpToDynamicPage() {
        logDebugTagged(TAG, "跳转动态页")
        ActionRouter.dispatchAction(10)

    }

    /**
     * 跳转首页
     */
    private fun jumpToHomePage() {
        logDebugTagged(TAG, "跳转首页")
        ActionRouter.dispatchAction(17)
    }

    /**
     * 跳转个人主页
     */
    private fun jumpToPersonalHomePage() {
        MFGT.gotoUserInfoActivity(this, 0)
    }

    private fun jumpToConversationPage() {
    }


    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * 异常处理
     */
    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        // Error handling is delegated to SettingUtil, with this activity as the context.
        SettingUtil.dealWithError(errorCode, subCode, this, msg)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_daily_reward2
    }

    override fun start() {
    }

    /**
     * 请求领取奖励
     */
    private fun receiveTaskReward(taskId: Int) {
        logDebugTagged(TAG, "领取奖励：请求领取接口")
        // Builds the request from the cached user id and the tapped row's value; success comes
        // back through sendTaskRewardSuccess.
        mPresenter.receiveTaskReward(this, TaskInfoRequest(CacheData.mUserId, taskId))
    }

    /**
     * 请求奖励成功返回
     */
    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        logDebugTagged(TAG, "领取成功 $taskInfoResponds")
        // The gold dialog appears only when the response's b is present; the refresh below runs in
        // both cases, with false so the sign-in row is left as it is.
        if (taskInfoResponds.b != null) {
            RewardBagDialog().showGoldDialog(this, taskInfoResponds.b?.b, taskInfoResponds.b?.c)
        }
        // 刷新领取状态
        refreshDailyTaskData(false)
    }

    /**
     * 刷新数据
     */
    private fun refreshDailyTaskData(isItemRefresh: Boolean) {
        // Asks TaskManager to refetch. Only callback code 1 updates the screen, and any other code
        // leaves it unchanged. With isItemRefresh true, the sign-in row is rebuilt too; the
        // reward-claim path skips that step.
        logDebugTagged(TAG, "领取成功刷新-${CacheData.mUserId}")
        TaskManager.fetchTaskInfo { code ->
            logDebugTagged(TAG, "领取成功刷新2-${CacheData.mUserId}-回调-$code")
            if (code == 1) {
                if (isItemRefresh) {
                    logDebugTagged(TAG, "刷新签到 Item 数据")
                    initSignItemView()
                }
                // Sections are reordered first. Then each list present in the response is cleared
                // and refilled in place, so adapters holding the same instances see the change. A
                // null section keeps its old rows.
                TaskManager.getTaskResponds().let {
                    //更新排序
                    updateUILayout(findViewById(id.llContainer), it.n)
                    logDebugTagged(TAG, "任务数据刷新---${it}")
                    it.c?.let { list ->
                        outSingleTaskInfoList.clear()
                        outSingleTaskInfoList.addAll(list.b)
                        rewardTaskAdapter.notifyDataSetChanged()
                    }
                    it.e?.let { list ->
                        realTaskInfoList.clear()
                        realTaskInfoList.addAll(list.b)
                        rewardTaskRealAdapter.notifyDataSetChanged()
                    }
                    it.m?.let { list ->
                        intimacyTaskInfoList.clear()
                        intimacyTaskInfoList.addAll(list.b)
                        rewardTaskIntimacyAdapter.notifyDataSetChanged()
                    }

                }
            }
        }
    }

    /**
     * 奖励部分
     */
    private fun setTaskInfoList(code: Int) {
        // Reads the cached response without fetching. Nothing happens if it is null or if code is
        // not 0, and initData always passes 0.
        TaskManager.getTaskResponds()?.let { list ->
            if (code == 0) {
                //更新排序
                updateUILayout(findViewById(id.llContainer), list.n)

                // Assigns the response's list objects rather than copying them, so the fields then
                // alias those lists; this has to run before the lazy adapters are first read for
                // them to use these instances.
                list.c?.let { info ->
                    outSingleTaskInfoList = info.b
                }
                list.e?.let { info ->
                    realTaskInfoList = info.b
                }
                list.m?.let { info ->
                    intimacyTaskInfoList = info.b
                }
            }
        }
    }

    /**
     * Both callbacks are required by DailyRewardView, and this screen leaves them empty.
     */
    override fun setContactDetailsSuccess(code: Int, msg: String) {
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: RefreshHello2) {
    }

    //当前LinearLayout 对应关系
    private fun updateUILayout(container: LinearLayout, layoutOrder: List<String>?) {
        // A null or empty order leaves the current layout untouched.
        if (layoutOrder.isNullOrEmpty()) {
            return
        }
        // Maps each order key to its section view; a key missing from this map is skipped when
        // rebuilding.
        val widgetKeysMap = mapOf(
            "b" to container.findViewById<LinearLayout>(R.id.llRewardSignItem),      // 签到
            "m" to container.findViewById<LinearLayout>(R.id.llIntimacyContent), //亲密任务
            "e" to container.findViewById<LinearLayout>(R.id.llDailyContainer1),       // 新人任务
            "c" to container.findViewById<LinearLayout>(R.id.llDailyContainer2),      // 每日任务
        )

        // Looked up before removeAllViews so the banner reference survives the detach and can be
        // added back.
        val bannerView = container.findViewById<BannerPanel>(R.id.rewardBanner)  // 广告位

        // 按顺序重新添加 Banner 和指定顺序的子模块
        container.removeAllViews()
        // Example: for order [e, b, c] the children become llDailyContainer1, the banner,
        // llRewardSignItem, then llDailyContainer2; the intimacy section is not in the list, so it
        // stays detached. If the first key is unknown, the banner ends up first. A repeated key
        // would add a view that already has a parent, which ViewGroup rejects with an exception.
        for (order in layoutOrder.indices) {
            val key = layoutOrder[order]
            val view = widgetKeysMap[key]
            view?.let { container.addView(it) }
            // 在第一个模块之后添加 Banner
            if (order == 0) {
                container.addView(bannerView)
            }
        }

    }
}
