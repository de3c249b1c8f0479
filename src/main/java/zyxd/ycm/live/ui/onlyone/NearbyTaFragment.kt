/*
 * Runs the "nearby Ta" matching screen. The fragment registers LiveData observers on
 * OnlyOneViewModel, asks it for the first match data, and then redraws one shared layout for each
 * match state it receives. Three UI states (waiting to start, matching in progress, match found)
 * each toggle the same views: the start/chat button, the again button, the in-progress label, the
 * charges text, the dot loader and a SatelliteView with up to six orbiting avatars. A match starts
 * only with location permission; without it a dialog and then the system permission flow run
 * first. A MotionLayout transition reveals the NearbyResultView, and its wave animation follows
 * when that transition completes.
 */
package zyxd.ycm.live.ui.onlyone

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import app.chat.helper.ChatViewHelper
import dialog.AppStateHelper
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.getResourceName
import app.ui.getTagLong
import app.ui.setGone as gone
import app.ui.loadCircleImage
import app.ui.loadCircleImage as loadPlaceholderImage
import app.ui.setTagLong
import app.ui.setVisible as visible
import app.util.AppConfig3
import androidx.constraintlayout.motion.widget.TransitionAdapter as MotionListenerAdapter
import app.util.PermissionUtils
import app.util.ResourceConfig
import app.util.ToastUtils2
import com.blankj.utilcode.util.LogUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import me.jessyan.autosize.internal.CustomAdapt
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.view.DotLoadingView
import zyxd.ycm.live.ui.view.NearbyResultView
import zyxd.ycm.live.ui.view.Satellite
import zyxd.ycm.live.ui.view.SatelliteView
import zyxd.ycm.live.utils.MyLocationManager

/**
 * 附近的Ta Fragment
 */
class NearbyTaFragment : BaseVMFragment<OnlyOneViewModel>(), CustomAdapt {

    /**
     * 权限回调
     */
    private val permissionCallback = CallbackInt { result ->
        onLocationResult(result)
    }

    override fun getViewModelClass() = OnlyOneViewModel::class.java

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_only_one_nearby_ta

    /**
     * Setup runs in a fixed order. Avatars and the click and transition listeners are set before
     * the observers, and requestMatch is issued last, so its results reach views that are already
     * configured.
     */
    override fun initViews(root: View) {
        super.initViews(root)
        initAvatars(root)
        initListeners(root)
        observeViewModel()

        getViewModel().requestMatch(OnlyOneType.NearbyTa)
    }

    /**
     * 定位结果回调
     */
    private fun onLocationResult(result: Int) {
        // Only a callback value of 1 starts the match; any other value from the permission flow
        // leaves the screen unchanged.
        if (result == 1) {
            getViewModel().startMatch(OnlyOneType.NearbyTa, activity)
        }
    }

    //region 初始化

    private fun initListeners(root: View) {
        // 重新匹配按钮
        root.findViewById<TextView>(LiveR.id.againTv)?.let { againTv ->
            againTv.setOnClickListener(AgainClickListener(againTv, 800, this))
        }

        // 动画完成监听
        requireView().findViewById<MotionLayout>(LiveR.id.rootLayoutCl).setTransitionListener(object : MotionListenerAdapter() {
            // Every completed transition drives the waves. Settling on the constraint set named
            // "motionEnd" starts them, and settling anywhere else stops them, for example after
            // the again button calls transitionToStart.
            override fun onTransitionCompleted(motionLayout: androidx.constraintlayout.motion.widget.MotionLayout?, i: Int) {
                if (motionLayout == null) return
                // The state id is resolved to its resource entry name, so this branch depends on
                // the end constraint set keeping the id name "motionEnd".
                when (motionLayout.getResourceName(i)) {
                    "motionEnd" -> {
                        // 开始波纹动画
                        requireView().findViewById<NearbyResultView>(LiveR.id.matchResult)?.startWaves()
                    }
                    else -> {
                        // 停止波纹动画
                        requireView().findViewById<NearbyResultView>(LiveR.id.matchResult)?.stopWaves()
                    }
                }
            }
        })
    }

    /**
     * The own avatar is drawn twice from AppConfig3.mAvatar: once in the header AvatarView and
     * once in the result view's myAvatar slot.
     */
    private fun initAvatars(root: View) {
        // 自己头像
        root.findViewById<AvatarView>(LiveR.id.avatar)?.loadAvatar(AppConfig3.mAvatar, isCircle = true)
        // 匹配结果中自己头像
        requireView().findViewById<NearbyResultView>(LiveR.id.matchResult)?.loadAvatar(requireView().findViewById<NearbyResultView>(LiveR.id.matchResult).myAvatar, AppConfig3.mAvatar)
    }

    //endregion

    //region ViewModel观察

    private fun observeViewModel() {
        // 观察匹配状态
        getViewModel().nearbyState.observe(viewLifecycleOwner) { state ->
            handle(state)
        }

        // 观察匹配结果
        getViewModel().nearbyResult.observe(viewLifecycleOwner) { rsp ->
            handle(rsp)
        }
    }

    /**
     * 处理匹配状态变化
     */
    private fun handle(state: OnlyOneViewModel.MatchState) {
        // IdleState and MatchResult both show the waiting layout with the start button.
        // LoadingState shows the in-progress layout. Only MatchSent shows the found layout, with
        // an animated transition.
        when (state) {
            is OnlyOneViewModel.MatchState.IdleState -> {
                showMatchingState()
            }
            is OnlyOneViewModel.MatchState.LoadingState -> {
                showIdleState()
            }
            is OnlyOneViewModel.MatchState.MatchSent -> {
                showMatchSuccess(state.rsp)
            }
            is OnlyOneViewModel.MatchState.MatchResult -> {
                showMatchingState()
            }
        }
    }

    /**
     * 处理匹配结果
     */
    private fun handle(rsp: OnlyOneMatchRsp) {
        // A result counts as a completed match only if the target id is non-zero and both name and
        // head image are non-null; in that case the found layout is shown without animating.
        if (rsp.getTargetUserId() != 0L && rsp.getTargetUserName() != null && rsp.getTargetHeadImg() != null) {
            showMatchSuccess(rsp, false)
        }

        // The charges text is refreshed for every result, even while the current layout hides that
        // view.
        requireView().findViewById<TextView>(LiveR.id.chargesTv)?.text = rsp.getTodayAccostText()

        // 更新卫星头像
        rsp.getUserImg()?.let { userImgs ->
            showSatelliteAvatars(userImgs, true, 1f)
        }
    }

    // 显示卫星头像
    private fun showSatelliteAvatars(avatarUrls: List<String>?, isGlide: Boolean, speed: Float) {
        // A null or empty list leaves the satellites exactly as they were, including their
        // previous images.
        if (avatarUrls.isNullOrEmpty()) return

        // 最多显示6个头像
        val displayAvatars = if (avatarUrls.size > 6) {
            // For example, nine URLs are cut to indices 0 to 5.
            avatarUrls.subList(0, 6)
        } else {
            avatarUrls
        }


        // Speed is set before the images, so it applies whether the orbits are rebuilt or only
        // refreshed; callers pass 1 for the waiting layout and 4 while matching.
        requireView().findViewById<SatelliteView>(LiveR.id.satelliteView)?.speed = speed
        // 更新卫星轨道上的图片
        if (requireView().findViewById<SatelliteView>(LiveR.id.satelliteView).hasSatellites()) {
            // 更新现有卫星的图片
            requireView().findViewById<SatelliteView>(LiveR.id.satelliteView).children.forEachIndexed { index, view ->
                if (view is ImageView) {
                    // Existing satellites are reused: each ImageView child gets the URL at its own
                    // index, and a child past the end of the list is loaded with an empty URL.
                    // Extra URLs beyond the child count are not added as new satellites, and
                    // surplus children are not removed.
                    if (isGlide) {
                        // Both branches call app.ui.loadCircleImage, since loadPlaceholderImage is
                        // only an import alias. One passes named arguments and the other
                        // positional ones, both with a 1dp white border and the boy-circle
                        // placeholder.
                        loadCircleImage(view, displayAvatars.getOrNull(index) ?: "", borderWidth = dipToPx(1), borderColor = android.graphics.Color.WHITE, placeholder = ResourceConfig.getCircleBoyRes())
                    } else {
                        loadPlaceholderImage(view, displayAvatars.getOrNull(index) ?: "", ResourceConfig.getCircleBoyRes(), dipToPx(1), android.graphics.Color.WHITE )
                    }
                }
            }
        } else {
            // 添加新的卫星
            requireView().findViewById<SatelliteView>(LiveR.id.satelliteView)?.let { satelliteView ->
                val satellites = displayAvatars.mapIndexed { index, avatarUrl ->
                    val imageView = ImageView(context)
                    if (isGlide) {
                        loadCircleImage(imageView, avatarUrl, borderWidth = dipToPx(1), borderColor = android.graphics.Color.WHITE, placeholder = ResourceConfig.getCircleBoyRes())
                    } else {
                        loadPlaceholderImage(imageView, avatarUrl, ResourceConfig.getCircleBoyRes(), dipToPx(1), android.graphics.Color.WHITE )
                    }
                    // 动态设置 LayoutParams：内圈 36dp，外圈 42dp
                    val sizePx = if (index < 3) dipToPx(36) else dipToPx(42)
                    // Indices 0 to 2 are 36dp and indices 3 to 5 are 42dp, matching the two orbits
                    // chosen below.
                    imageView.layoutParams = FrameLayout.LayoutParams(sizePx, sizePx)

                    // Inner satellites are spaced 120 degrees apart from a 90-degree start, so
                    // indices 0, 1 and 2 get 90, 210 and 330 degrees on the 100dp radius.
                    if (index < 3) { // 内圈小卫星
                        // 放到 100dp 轨道上
                        Satellite(
                            imageView,
                            dipToPxFloat(100f), // 内圈
                            90f + index * 120f,
                            -1,
                            0.7f
                        )
                    } else { // 外圈大卫星
                        // 放到 160dp 轨道上
                        imageView.alpha = 0.3f
                        // Outer satellites use index times 120, so indices 3, 4 and 5 get 360, 480
                        // and 600 degrees on the 160dp radius, at 30 percent opacity.
                        Satellite(
                            imageView,
                            dipToPxFloat(160f), // 外圈
                            (index) * 120f,
                            1
                        )
                    }
                }
                // All satellites are added in one call, so on the next update hasSatellites
                // decides whether to refresh the images or build new satellites.
                satelliteView.addSatellites(satellites)
            }
        }
    }

    //endregion

    //region 状态UI更新

    /**
     * 开始匹配
     */
    private fun startMatch() {
        // Permission is checked on every start. Without it the explanatory dialog appears, and the
        // match can then start only through permissionCallback.
        if (MyLocationManager.getInstance().hasPermission()) {
            getViewModel().startMatch(OnlyOneType.NearbyTa, activity)
        } else {
            requestLocationPermission()
        }
    }

    /**
     * 显示等待开始匹配的状态
     */
    private fun showMatchingState() {
        // 显示用户头像
        getViewModel().nearbyResult.getValue()?.getUserImg()?.let { userImgs ->
            showSatelliteAvatars(userImgs, true, 1f)
        }

        // 停止卫星旋转
        requireView().findViewById<SatelliteView>(LiveR.id.satelliteView)?.stopRotation()

        // 更新提示图标
        requireView().findViewById<ImageView>(LiveR.id.nearbyTipIv).setImageResource(R.mipmap.app_icon_nearby_tips)

        // 显示开始匹配按钮
        requireView().findViewById<ImageView>(LiveR.id.startMatch)?.apply {
            visible()
            setImageResource(R.mipmap.tccl_app_ic_nearby_match)
            // A new StartMatchClickListener is set each time this layout is shown. It replaces the
            // ToChatClickListener that the found layout puts on the same view.
            setOnClickListener(StartMatchClickListener(this, 800, this@NearbyTaFragment))
        }

        // 停止点动效
        requireView().findViewById<DotLoadingView>(LiveR.id.dotLoading)?.stopLoading()

        // 显示消耗金币
        requireView().findViewById<TextView>(LiveR.id.chargesTv)?.visible()

        // 隐藏匹配中按钮和重新匹配按钮
        requireView().findViewById<RoundTextView>(LiveR.id.matchingTv)?.gone()
        // After this, the start button and the charges text are the only action views shown; the
        // in-progress label and the again button stay hidden until their own states.
        requireView().findViewById<TextView>(LiveR.id.againTv)?.gone()
    }

    /**
     * 显示匹配进行中的状态
     */
    private fun showIdleState() {
        // 检查金币显示状态
        val goldText = requireView().findViewById<TextView>(LiveR.id.chargesTv)?.text
        // The toast appears only when the charges text is exactly "消耗1金币"; any other text shows
        // nothing.
        if (goldText == "消耗1金币") {
            ToastUtils2.showMessage("消耗1金币")
        }

        // 更新提示图标
        requireView().findViewById<ImageView>(LiveR.id.nearbyTipIv).setImageResource(R.mipmap.app_icon_nearby_tips)

        // 显示用户头像
        getViewModel().nearbyResult.getValue()?.getUserImg()?.let { userImgs ->
            showSatelliteAvatars(userImgs, false, 4f)
        }

        // 切换卫星旋转
        requireView().findViewById<SatelliteView>(LiveR.id.satelliteView)?.toggleRotation()

        // 开始点动效
        requireView().findViewById<DotLoadingView>(LiveR.id.dotLoading)?.startLoading()

        // 隐藏开始匹配按钮、重新匹配按钮和消耗金币
        requireView().findViewById<ImageView>(LiveR.id.startMatch)?.gone()
        // This layout hides the charges text but keeps its value. The toggleRotation call above
        // flips the rotation instead of forcing it on, while the waiting and found layouts both
        // call stopRotation.
        requireView().findViewById<TextView>(LiveR.id.againTv)?.gone()
        requireView().findViewById<TextView>(LiveR.id.chargesTv)?.gone()

        // 显示匹配中按钮
        requireView().findViewById<RoundTextView>(LiveR.id.matchingTv)?.visible()
    }

    /**
     * 显示匹配成功状态
     */
    private fun showMatchSuccess(rsp: OnlyOneMatchRsp?, animation: Boolean = true) {
        // A null response leaves every view as it was, so a MatchSent state without rsp keeps the
        // previous layout.
        if (rsp == null) return
        // 停止卫星旋转并展开
        requireView().findViewById<SatelliteView>(LiveR.id.satelliteView)?.stopRotation()
        requireView().findViewById<NearbyResultView>(LiveR.id.matchResult)?.let { result ->
            result.bindMatch(rsp)
        }
        // With animation, the transition listener starts the waves when the end state is reached.
        // Without it, progress is set to 1 and the waves are started here directly instead of
        // through the listener.
        if (animation) {
            requireView().findViewById<MotionLayout>(LiveR.id.rootLayoutCl)?.transitionToEnd()
        } else {
            requireView().findViewById<MotionLayout>(LiveR.id.rootLayoutCl)?.progress = 1f
            requireView().findViewById<NearbyResultView>(LiveR.id.matchResult)?.let { result ->
                result.startWaves()
            }
        }

        // 更新提示图标
        requireView().findViewById<ImageView>(LiveR.id.nearbyTipIv).setImageResource(R.mipmap.app_icon_nearby_succeed_tips)

        // 显示开始聊天按钮
        requireView().findViewById<ImageView>(LiveR.id.startMatch)?.apply {
            visible()
            setImageResource(R.mipmap.tccl_app_ic_nearby_to_chat)
            // The listener keeps this rsp, so the chat button opens the user from the latest match
            // shown; a later success replaces it.
            setOnClickListener(ToChatClickListener(rsp))
        }

        // 停止点动效
        requireView().findViewById<DotLoadingView>(LiveR.id.dotLoading)?.stopLoading()

        // 显示重新匹配按钮
        requireView().findViewById<TextView>(LiveR.id.againTv)?.visible()

        // 隐藏匹配中按钮和消耗金币
        requireView().findViewById<RoundTextView>(LiveR.id.matchingTv)?.gone()
        // The text is refreshed before the view is hidden, so the waiting layout later shows the
        // current value.
        requireView().findViewById<TextView>(LiveR.id.chargesTv)?.text = rsp.getTodayAccostText()
        requireView().findViewById<TextView>(LiveR.id.chargesTv)?.gone()
    }

    /**
     * 请求位置权限
     */
    private fun requestLocationPermission() {
        // The DialogBean links the dialog layout's confirm, cancel and content view ids to their
        // labels; AppStateHelper reports the chosen option as an int.
        val dialogBean = DialogBean().apply {
            layoutId = R.layout.tccl_dialog_your_matches_upload_avatar
            confirmId = R.id.dialogSure
            confirmDesc = "去开启"
            cancelId = R.id.dialogCancel
            cancelDesc = "不开启"
            contentId = R.id.dialogContent
            contentDesc = "需要开启位置权限才能寻找附近的缘分哦~"
        }

        AppStateHelper.getInstance().showDialog(activity, dialogBean) { i ->
            onPermissionDialogResult(i)
        }
    }

    /**
     * 权限对话框结果
     */
    private fun onPermissionDialogResult(i: Int) {
        // Only result 2 starts the system permission request for fine and coarse location; any
        // other value does nothing, so no match starts.
        when (i) {
            2 -> {
                // The cast needs the fragment to be attached to a FragmentActivity; the result
                // comes back through permissionCallback to onLocationResult.
                PermissionUtils.requestPermissionsFlow(
                    activity as FragmentActivity,
                    permissionCallback,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        }
    }

    //endregion

    private class AgainClickListener(
        private val target: View,
        private val delay: Long = 800,
        private val fragment: NearbyTaFragment
    ) : View.OnClickListener {

        /**
         * Throttles taps: a tap counts only if more than delay ms have passed since the last
         * accepted one, whose time is stored as a long tag on the target. With delay 800 and a tap
         * accepted at 1000, a tap at 1500 is ignored and one at 1900 is accepted. Checkable
         * targets skip the throttle.
         */
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val last = target.getTagLong()
            val enabled = now - last > delay || target is Checkable

            if (enabled) {
                target.setTagLong(now)
                // Rewinding the MotionLayout to its start hides the result and, through the
                // transition listener, stops the waves before startMatch runs the permission
                // check. Any exception is logged under "singleClick" instead of being thrown.
                try {
                    val view = target as TextView
                    // 重置动画状态
                    (fragment.requireView().findViewById<MotionLayout>(LiveR.id.rootLayoutCl))?.transitionToStart()
                    // 重新开始匹配
                    fragment.startMatch()
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    /**
     * Uses the same throttle as AgainClickListener, but it only calls startMatch and leaves the
     * transition where it is.
     */
    private class StartMatchClickListener(
        private val target: View,
        private val delay: Long = 800,
        private val fragment: NearbyTaFragment
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val last = target.getTagLong()
            val enabled = now - last > delay || target is Checkable

            if (enabled) {
                target.setTagLong(now)
                try {
                    val view = target as ImageView
                    fragment.startMatch()
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    private class ToChatClickListener(
        private val rsp: OnlyOneMatchRsp
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Opens a one-to-one chat with the matched user's id; this listener has no tap
            // throttle.
            ChatViewHelper.openSingleChat(rsp.getTargetUserId())
        }
    }

    /**
     * For AndroidAutoSize, the layout is scaled so that the screen width equals 377dp.
     */
    override fun getSizeInDp(): Float = 377f
    override fun isBaseOnWidth(): Boolean = true

}
