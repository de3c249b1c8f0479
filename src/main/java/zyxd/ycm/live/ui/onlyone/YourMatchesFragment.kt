/*
 * Shows a matching screen with the user's avatar and a ring of candidate avatars. After a match,
 * it shows a result panel with the matched user, a count-up score and a ranked report list. Data
 * comes through LiveData from OnlyOneViewModel: loadYourMatches fills matchRsp on every resume,
 * and startMatch asks for a match, spins the ring for three seconds, then calls showResult. The
 * flag resultShown picks between the idle and result layouts and the ring animation, while
 * matching blocks avatar changes during the spin. headStatus on matchRsp gates both actions: 0
 * prompts an upload, 1 means the avatar is under review.
 */
package zyxd.ycm.live.ui.onlyone

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.OnlyOneMatchReportRsp
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import app.common.AvatarUploader
import dialog.AppStateHelper
import jp.wasabeef.glide.transformations.BlurTransformation as ImageEffect
import app.ui.*
import app.ui.setTextSafely as setTextChanged
import app.ui.setVisible as show
import app.ui.setGone as hide
import app.ui.formatFloat as decimal
import app.ui.highlightKeywords as spanText
import app.ui.loadAvatar as loadCircle
import kotlinx.android.synthetic.main.tccl_fragment_only_one_your_matches.*
import app.manager.LayoutManagers
import app.util.ViewIconHelper
import app.util.ResourceConfig
import app.util.ToastUtils2
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.showToast

class YourMatchesFragment : BaseVMFragment<OnlyOneViewModel>() {
    /**
     * Set only by showResult and cleared when a new match succeeds; initViews, loadYourMatches and
     * updateAnimationState all branch on it.
     */
    private var resultShown = false
    /**
     * True only between a successful match request and the end of the three-second spin;
     * pickAvatar refuses to run while it is set.
     */
    private var matching = false
    /**
     * Null until the first list response, so showCircleAvatars draws nothing and startMatch's
     * headStatus check does not stop a request.
     */
    private var matchRsp: OnlyOneMatchRsp? = null

    private val reportAdapter = ReportAdapter()

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_only_one_your_matches
    }

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    override fun initViews(root: View) {
        super.initViews(root)

        loadAvatar(CacheData.mAvatar)

        matchConsumeTv.toggleVisible(!resultShown)

        ViewIconHelper.setFont(scoreTv, "DINPro-Bold.otf")

        avatarIv?.singleClick {
            pickAvatar()
        }

        bottomLayout?.singleClick {
            startMatch()
        }

        matchingAgainTv?.singleClick {
            startMatch()
        }

        mListView.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context)
        mListView.adapter = reportAdapter
    }

    /**
     * 开启背景圆圈动画
     */
    fun startCircleAnimation() {
        // 开启背景滚动动画
        showCircleAvatars(true)

        circleLayout?.startRotate(30000L, -1)
    }

    // extraAvatar, when given, is inserted at position 10 of the circle, or at the end of a shorter list
    private fun showCircleAvatars(hasShadow: Boolean, extraAvatar: String? = null) {
        // Returns before clearing the ring, so existing avatars stay when no list has arrived yet.
        matchRsp?.userImg ?: return
        val imgList = ArrayList<String>().apply {
            matchRsp?.userImg?.let { this.addAll(it) }
        }

        if (extraAvatar != null) {
            // With 15 avatars the extra one goes to index 10 (the 11th slot). With 4 it is
            // appended at index 4.
            imgList.add(minOf(10, imgList.size), extraAvatar)
        }

        val lp = ViewGroup.LayoutParams(49.dp, 49.dp)

        // The ring is rebuilt from scratch on every call, so repeated refreshes replace views
        // instead of stacking them.
        circleLayout?.removeAllViews()

        var shadow: ImageEffect? = null

        if (hasShadow) {
            // Blur (radius 25, sampling 1) is used only for the idle ring; the match spin passes
            // false so the target's avatar shows sharp.
            shadow = ImageEffect(25, 1)
        }

        for (url in imgList) {
            ImageView(context).also {
                it.loadImage(
                    url,
                    defaultRes = ResourceConfig.getCircleBoyRes(),
                    defPlace = 1.dp,
                    defBorderColor = Color.WHITE,
                    shadow = shadow
                )
                circleLayout?.addView(it, lp)
            }
        }
    }

    private fun loadYourMatches() {
        // Each response replaces matchRsp. If a result is already visible or the report is empty,
        // only the consume text changes. Otherwise the result is shown at once, so an earlier
        // match reappears on return.
        getViewModel().getMatchListLive(OnlyOneType.YourMatches).observe(this) {
            matchRsp = it.data

            if (resultShown || it.data.report.isNullOrEmpty()) {
                matchConsumeTv.also { mct ->
                    mct.setTextChanged(matchRsp?.todayAccostText)
                }
            } else {
                showResult(it.data)
            }

            // Both upload hints show only while headStatus is 0.
            uploadAvatarTipsTv.toggleVisible(it.data.headStatus == 0)
            uploadAvatarTipsTv2.toggleVisible(it.data.headStatus == 0)

            // 刷新圈圈
            startCircleAnimation()
        }
    }

    private fun startMatch() {
        // headStatus 0 opens the upload dialog instead of matching; a null matchRsp does not match
        // 0 and proceeds.
        if (matchRsp?.headStatus == 0) {
            showUploadAvatarDialog()
            return
        }

        showLoadingDialog()

        // On success the screen resets to the idle layout before the spin, undoing any earlier
        // result view.
        getViewModel().getMatchStatusLive(OnlyOneType.YourMatches).observe(this) {
            hideLoadingDialog()

            if (it.isSuccess) {
                resultShown = false

                matching = true

                mMotionLayout?.transitionToStart()

                tipsIv?.setImageResource(R.mipmap.tccl_app_ic_your_matches_1)

                bottomLayout.show()

                resultBottomLayout.hide()

                matchingTv.show()

                matchConsumeTv.also { mct ->
                    mct.hide()

                    matchingIv.hide()

                    // Rebuilds the ring unblurred, with the matched user's avatar inserted among
                    // the candidates.
                    showCircleAvatars(false, it.data.targetHeadImg)

                    // The coin toast depends only on the current consume text, which is still
                    // readable after the view is hidden.
                    if (mct?.text?.contains("金币") == true) {
                        ToastUtils2.showMessage("消耗金币×1")
                    }

                    // After the 3000 ms spin, the callback updates the consume text, clears
                    // matching and shows the result with the same response.
                    circleLayout?.startRotate(3000L, 0, AccelerateDecelerateInterpolator()) {
                        matchConsumeTv.setTextChanged(it.data.todayAccostText)

                        ToastUtils2.showMessage("搭讪消息已发送")

                        matching = false

                        showResult(it.data)
                    }
                }

            } else {
                // Failures pass their code and message to SettingUtil; nothing happens if the
                // fragment has no activity.
                activity?.let { act -> SettingUtil.dealWithError(it.code, 0, act, it.msg) }
            }
        }
    }

    /**
     * Sets resultShown first so later list refreshes don't call this again and restart the score
     * animation.
     */
    private fun showResult(result: OnlyOneMatchRsp) {
        resultShown = true

        bottomLayout.hide()

        resultBottomLayout.show()

        matchingIv.show()
        matchingTv.hide()

        mMotionLayout?.transitionToEnd()

        tipsIv?.setImageResource(R.mipmap.tccl_app_only_one_your_matches_result_img1)

        rightNicknameTv.also {
            AppUtil.setNickName(result.targetUserName, it, false, false, 7, true)
        }

        rightAvatarIv.also {
            BusinessHelper.loadCircleAvatar(it, result.targetHeadImg, 3)

            val floatScore = AppUtil.toFloat(result.score)

            animateScore(floatScore)

            // Listeners are rebound on each result so taps always target the latest matched user.
            toChatIv?.singleClick {
                ChatViewHelper.openSingleChat(result.targetUserId, result.targetHeadImg)
            }

            it?.singleClick {
                ActionRouter.dispatchAction(12, userIdStr = result.targetUserId.toString())
            }

        }

        reportAdapter.setList(result.report)

        lastTv.setTextChanged(result.last)
    }

    private fun animateScore(floatScore: Float) {
        // 缩放动画
        ChatViewHelper.startScaleAnimation(heartIv, 1f, 1.2f)
        ChatViewHelper.startScaleAnimation(heartLayout, 1f, 1.2f)

        // Counts linearly from 0 to the score over one second, for example about half of 80.0 at
        // the midpoint, shown with one decimal.
        val animator = ValueAnimator.ofFloat(0f, floatScore)
        animator.duration = 1000 // 动画时长 1 秒
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            scoreTv.setTextChanged(value.decimal(1))
        }
        animator.interpolator = LinearInterpolator()
        animator.start()
    }


    /**
     * 显示头像上传框
     */
    private fun showUploadAvatarDialog() {
        AppStateHelper.getInstance().showDialog(activity, DialogBean().apply {
            layoutId = R.layout.tccl_dialog_your_matches_upload_avatar
            confirmId = R.id.dialogSure
            cancelId = R.id.dialogCancel
        }) {
            // Only a callback value of 2 leads to picking an avatar; any other value closes
            // without action.
            if (it == 2) {
                // 上传头像
                pickAvatar()
            }
        }
    }

    private fun pickAvatar() {
        if (matching) {
            showToast("正在匹配中，请稍后")
            return
        }

        // headStatus 1 means an upload is under review, so another pick is refused.
        if (matchRsp?.headStatus == 1) {
            showToast("当前头像正在审核中，请耐心等待")
            return
        }

        AvatarUploader.pickAndUpload {
            // An empty result, as when nothing was uploaded, leaves state unchanged.
            if (!TextUtils.isEmpty(it)) {
                // 设置成等待审核状态
                matchRsp?.headStatus = 1

                // Setting headStatus to 1 locally blocks a second pick at once. After 500 ms the
                // new avatar is shown and the list reloaded, and addDisposable tracks the pending
                // task.
                addDisposable(scheduleDelayed(500) {
                    // 先加载头像
                    loadAvatar(it)

                    // 刷新
                    loadYourMatches()
                })
            }
        }
    }

    private fun loadAvatar(avatar: String?) {
        avatarIv.loadImage(
            avatar,
            ResourceConfig.getCircleGirlRes(),
            3.dp,
            R.color.translucent_white_20.getAppColor()
        )
    }

    /**
     * Errors only dismiss the loading dialog; no message is shown here.
     */
    override fun showError(er: String?) {
        hideLoadingDialog()
    }

    override fun onPause() {
        super.onPause()

        circleLayout?.pauseRotate()
    }

    override fun onResume() {
        super.onResume()

        // Sets the ring state from the current flags, then reloads, and the reload's response
        // starts the ring again.
        updateAnimationState()
        // 刷新
        loadYourMatches()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Any state other than visible-and-resumed pauses the ring rather than stopping it.
        if (isVisibleToUser && isResumed) {
            updateAnimationState()
        } else {
            circleLayout?.pauseRotate()
        }
    }

    /**
     * With a result on screen the slow 30 s rotation runs; in the idle state the ring is stopped.
     */
    private fun updateAnimationState() {
        if (resultShown) {
            startCircleAnimation()
        } else {
            circleLayout?.stopRotate()
        }
    }

    /**
     * Binds one report row: percentage score, title, content, icon and a rank badge.
     */
    inner class ReportAdapter : BaseQuickAdapter<OnlyOneMatchReportRsp, BaseViewHolder>(R.layout.tccl_holder_item_only_one_your_matches) {
        override fun convert(holder: BaseViewHolder, item: OnlyOneMatchReportRsp) {
            holder.getView<TextView>(R.id.scoreTv).also {
                // Only the "%" sign gets the white, size-15 style; for example 92 becomes "92%"
                // with the number unchanged.
                it.setTextChanged("${item.score}%".spanText(arrayOf("%"), colorRes = R.color.white, size = 15))
                ViewIconHelper.setFont(it, "DINPro-Bold.otf")
            }

            holder.setText(R.id.contentTv, item.content)

            val ivNum = holder.getView<ImageView>(R.id.numIv1)
            holder.getView<TextView>(R.id.resultTv1).setTextChanged(item.title)
            holder.getView<ImageView>(R.id.iconIv).loadCircle(item.icon)

            // Badges exist for positions 0 to 4; for later rows the image is left as it was.
            when (holder.absoluteAdapterPosition) {
                0 -> ivNum.setImageResource(R.mipmap.tccl_app_only_one_your_matches_result_img_num_1)
                1 -> ivNum.setImageResource(R.mipmap.tccl_app_only_one_your_matches_result_img_num_2)
                2 -> ivNum.setImageResource(R.mipmap.tccl_app_only_one_your_matches_result_img_num_3)
                3 -> ivNum.setImageResource(R.mipmap.tccl_app_only_one_your_matches_result_img_num_4)
                4 -> ivNum.setImageResource(R.mipmap.tccl_app_only_one_your_matches_result_img_num_5)
            }
        }
    }

}
