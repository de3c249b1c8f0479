/*
 * Runs the Cohabitation match screen. It shows the user's own avatar and birthday, a ring of user
 * images, and a revealed partner. initViews sets up layout, avatar, click listeners and LiveData
 * observers, then requests the persona for AppUser.userId. Button clicks go through the debounced
 * listener classes into OnlyOneViewModel. The view model publishes personaText, cohabitationState
 * and cohabitationResult, which the observers turn into one of three layouts: idle (resetToIdle),
 * matching (showMatching) or success (showMatchSuccess). The ring's motion is paused and resumed
 * with the fragment's lifecycle and visibility.
 */
package zyxd.ycm.live.ui.onlyone

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout

import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R as AppR
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.ui.dp
import app.ui.findViewById as findView
import app.ui.loadBorderedImage
import app.ui.loadBorderedImage as loadPlaceholder
import app.ui.nullIfEmpty
import app.ui.setGone
import app.ui.setVisible
import app.ui.toggleGone

import app.chat.helper.ChatViewHelper

import java.text.SimpleDateFormat
import java.util.Locale

import me.jessyan.autosize.internal.CustomAdapt


import app.util.AppConfig3 as AppUser
import app.util.DateUtils
import app.util.ResourceConfig
import app.util.ViewIconHelper as RootViewHelper
import app.util.SvgaUtils
import app.util.ToastUtils2
import app.util.CommonUtils.getDrawableById

import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.view.CircleLayout
import zyxd.ycm.live.ui.view.CircleLayoutHorizontal
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ScreenUtil

class CohabitationFragment : BaseVMFragment<OnlyOneViewModel>(), CustomAdapt {
    /**
     * Passed to DateUtils.randomDate for the partner birthday placeholder. The pattern uses
     * literal characters, so 7 March 1995 renders as "1995年03月07日".
     */
    val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)

    override fun getViewModelClass() = OnlyOneViewModel::class.java

    override fun attachLayoutRes(): Int = AppR.layout.tccl_fragment_only_one_cohabitation

    /**
     * Together with isBaseOnWidth, AutoSize scales this fragment's layout so the screen width
     * counts as 377 dp.
     */
    override fun getSizeInDp(): Float = 377f

    override fun isBaseOnWidth(): Boolean = true

    /**
     * fetchPersona runs after the observers are attached, so the returned birthday is shown by the
     * personaText observer.
     */
    override fun initViews(rootView: View) {
        super.initViews(rootView)
        adjustGuidelineMargin(rootView)
        setupSelfAvatar(rootView)
        bindClickListeners(rootView)
        observeCohabitation()
        getViewModel().fetchPersona(AppUser.userId)
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.resume()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.pause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The ring only keeps moving when the page is both visible and resumed. Any other
        // combination, such as a hidden pager page, pauses it.
        if (isVisibleToUser && isResumed) {
            view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.resume()
        } else {
            view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.pause()
        }
    }

    private fun adjustGuidelineMargin(rootView: View) {
        val activity = activity ?: return
        // When the navigation bar is visible, the guideline's top margin becomes the navigation
        // bar height; otherwise it is reset to 0. If the guideline is absent or has no margin
        // params, nothing changes.
        if (RootViewHelper.isNavBarVisible()) {
            val params = activity.let {
                view?.findViewById<View>(R.id.guideline)?.layoutParams as? ViewGroup.MarginLayoutParams
            }
            if (params != null) {
                params.topMargin = ScreenUtil.getNavigationBarHeight(activity)
            }
        } else {
            val params = view?.findViewById<View>(R.id.guideline)?.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.topMargin = 0
            }
        }
    }

    private fun setupSelfAvatar(rootView: View) {
        view?.findViewById<AvatarView?>(R.id.avatar)?.loadAvatar(AppUser.avatar, isSelf = true)
    }

    /**
     * Modify and again share an 800 ms debounce. StartMatchClickListener is attached later, by
     * resetToIdle.
     */
    private fun bindClickListeners(rootView: View) {
        view?.findViewById<TextView?>(R.id.modifyTv)?.let {
            it.setOnClickListener(ModifyClickListener(it, 800L, this))
        }
        view?.findViewById<TextView?>(R.id.againTv)?.let {
            it.setOnClickListener(AgainClickListener(it, 800L, this))
        }
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)
            ?.setOnCenterItemChangedListener(object : CircleLayout.OnCenterItemChangedListener {
                // This parameter named view shadows the fragment's view property, so the lookup is
                // qualified with this@CohabitationFragment. Each centre change writes a fresh
                // random date between the given years into otherBirthdayTv.
                override fun onCenterItemChanged(view: View, position: Int) {
                    (this@CohabitationFragment.findView(AppR.id.otherBirthdayTv) as TextView?)
                        ?.text = DateUtils.randomDate(1980, 2006, dateFormat)
                }
            })
    }

    private fun observeCohabitation() {
        getViewModel().run {
            // Birthdays for which nullIfEmpty returns null are ignored, so the boxes keep their
            // previous text.
            personaText.observe(viewLifecycleOwner) { birthday ->
                if (birthday.nullIfEmpty() != null) showBirthday(birthday)
            }
            // This observer only controls the start button. LoadingState dims it to 0.4 alpha and
            // disables it, MatchSent and MatchResult restore it, and IdleState leaves it
            // unchanged.
            cohabitationState.observe(viewLifecycleOwner) { matchState ->
                when (matchState) {
                    is OnlyOneViewModel.MatchState.LoadingState -> setStartMatchEnabled(false, 0.4f)

                    is OnlyOneViewModel.MatchState.MatchSent -> setStartMatchEnabled(true, 1f)

                    is OnlyOneViewModel.MatchState.MatchResult -> {
                        resetToIdle()
                        setStartMatchEnabled(true, 1f)
                    }
                    else -> {}
                }
            }
            // This observer swaps whole layouts. IdleState and MatchResult go back to idle,
            // LoadingState shows the matching view, and MatchSent reveals the partner with
            // animation.
            cohabitationState.observe(viewLifecycleOwner) { uiState ->
                when (uiState) {
                    is OnlyOneViewModel.MatchState.IdleState -> resetToIdle()
                    is OnlyOneViewModel.MatchState.LoadingState -> showMatching()
                    is OnlyOneViewModel.MatchState.MatchSent -> showOtherAvatar(uiState.rsp)
                    is OnlyOneViewModel.MatchState.MatchResult -> resetToIdle()
                }
            }
            // A stored result restores the success layout without animation, but only when it has
            // a non-zero partner id, a name and a head image. The charge text and ring images are
            // refreshed in every case.
            cohabitationResult.observe(viewLifecycleOwner) { rsp ->
                if (rsp.targetUserId != 0L && rsp.targetUserName != null && rsp.targetHeadImg != null) {
                    showOtherAvatar(rsp, false)
                }
                view?.findViewById<TextView?>(R.id.chargesTv)?.text = rsp.todayAccostText
                loadUserImages(rsp.userImg, true)
            }
        }
    }

    private fun loadUserImages(imgList: List<String>?, needBorder: Boolean) {
        // A null or empty list returns before removeAllViews, so the ring keeps whatever images it
        // already had.
        if (imgList == null || imgList.isEmpty()) {
            return
        }
        // Each URL becomes one 58 dp square ImageView appended to the ring, in list order.
        val layoutParams = ViewGroup.LayoutParams(58.dp, 58.dp)
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.removeAllViews()
        for (img in imgList) {
            val imageView = ImageView(context)
            if (needBorder) {
                imageView.loadBorderedImage(
                    img,
                    borderColor = Color.WHITE,
                    borderWidth = 2.dp,
                    placeholder = ResourceConfig.getCircleBoyRes()
                )
            } else {
                // loadPlaceholder is an import alias of loadBorderedImage. Both branches therefore
                // load with a white 2 dp border and the circle placeholder, differing only in
                // argument style.
                imageView.loadPlaceholder(
                    img,
                    ResourceConfig.getCircleBoyRes(),
                    2.dp,
                    Color.WHITE
                )
            }
            view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.addView(imageView, layoutParams)
        }
    }
    private fun showOtherAvatar(matchResult: OnlyOneMatchRsp?, isAnimation: Boolean = true) {
        // A null result does nothing. By default the reveal animates; cohabitationResult passes
        // false to jump straight to the end state.
        matchResult ?: return
        view?.findViewById<AvatarView?>(R.id.otherAvatar)
            ?.loadAvatar(matchResult.targetHeadImg)
        showMatchSuccess(matchResult, isAnimation)
    }
    private fun showMatching() {
        view?.findViewById<ImageView?>(R.id.succeedHeartBg)?.clearAnimation()
        // The toast appears only when chargesTv's text equals that exact string. Any other charge
        // text gives no toast.
        view?.findViewById<TextView?>(R.id.chargesTv)?.text?.takeIf { it == "消耗1金币" }?.also {
            ToastUtils2.showMessage("消耗1金币")
        }

        view?.findViewById<ImageView?>(R.id.cohabitationTipIv)
            ?.setImageResource(AppR.mipmap.app_icon_cohabitation_tips)

        // Modify is locked and its icon swapped while a match is running. resetToIdle unlocks it
        // with the _1 icon.
        view?.findViewById<TextView?>(R.id.modifyTv)?.apply {
            isEnabled = false
            isClickable = false
            RootViewHelper.applyDrawable(
                this,
                getDrawableById(AppR.mipmap.tccl_app_ic_modify_more_2),
                2
            )
        }
        // 开始转圈
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.rotate(4000L, -1)

        // resume follows rotate, so a ring paused earlier, for example by showMatchSuccess or
        // onPause, moves again.
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.resume()

        // Only matchingTv stays visible among the action views. resetToIdle and showMatchSuccess
        // reverse these visibilities.
        view?.findViewById<TextView?>(R.id.chargesTv)?.setGone()
        view?.findViewById<TextView?>(R.id.startMatchTv)?.setGone()
        view?.findViewById<TextView?>(R.id.againTv)?.setGone()
        view?.findViewById<RoundTextView?>(R.id.matchingTv)?.setVisible()
    }

    private fun showMatchSuccess(rsp: OnlyOneMatchRsp, isAnimation:Boolean) {
        // Converts the persona birthday from yyyy-MM-dd into the Chinese pattern. It replaces the
        // random date the ring wrote into otherBirthdayTv.
        val birth = DateUtils.convertDateFormat(
            getViewModel().personaText.value,
            "yyyy-MM-dd",
            "yyyy年MM月dd日"
        )
        // Pausing holds the ring still under the revealed partner.
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.pause()
        view?.findViewById<RoundTextView?>(R.id.otherBirthdayTv)?.setText(birth)
        view?.findViewById<TextView?>(R.id.resultDayTv)?.text = rsp.content
        // resultDayTv and resultTv are both driven by whether rsp.content is null or empty, so
        // they always toggle together.
        view?.findViewById<TextView?>(R.id.resultDayTv)
            ?.toggleGone(rsp.content.isNullOrEmpty())

        view?.findViewById<TextView?>(R.id.resultTv)
            ?.toggleGone(rsp.content.isNullOrEmpty())

        // The animated path runs the MotionLayout transition. The restore path sets progress to 1
        // so the end state appears at once.
        if (isAnimation) {
            view?.findViewById<MotionLayout?>(R.id.rootLayoutCl)?.transitionToEnd()
        } else {
            view?.findViewById<MotionLayout?>(R.id.rootLayoutCl)?.setProgress(1f)
        }
        // The heart pulses between scale 1 and 1.2 until showMatching or resetToIdle calls
        // clearAnimation.
        ChatViewHelper.startScaleAnimation(view?.findViewById<ImageView?>(R.id.succeedHeartBg), 1f, 1.2f)
        view?.findViewById<TextView?>(R.id.otherNickName)?.text = rsp.targetUserName
        SvgaUtils.playAssetOnce(view?.findViewById<SVGAImageView?>(R.id.succeedBgIv), "cohabi_lihua.svga")
        view?.findViewById<ImageView?>(R.id.cohabitationTipIv)
            ?.setImageResource(AppR.mipmap.app_icon_cohabitation_success)

        // startMatchTv becomes the chat button here: its text and listener are replaced with
        // ChatClickListener. resetToIdle restores both.
        view?.findViewById<TextView?>(R.id.startMatchTv)?.apply {
            setVisible()
            text = "去聊天"
            setOnClickListener(ChatClickListener(rsp))
        }
        view?.findViewById<AvatarView?>(R.id.otherAvatar)
            ?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    MFGT.gotoUserInfoActivity(context, rsp.targetUserId)
                }

            })
        view?.findViewById<TextView?>(R.id.againTv)?.setVisible()
        view?.findViewById<RoundTextView?>(R.id.matchingTv)?.setGone()

        // The charge text is updated while hidden, so it is current when resetToIdle shows
        // chargesTv again.
        view?.findViewById<TextView?>(R.id.chargesTv)?.text = rsp.todayAccostText
        view?.findViewById<TextView?>(R.id.chargesTv)?.setGone()
    }
    private fun resetToIdle() {
        view?.findViewById<ImageView?>(R.id.cohabitationTipIv)
            ?.setImageResource(AppR.mipmap.app_icon_cohabitation_tips)

        // 开始转圈
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.spin(36000L, -1)

        // As in showMatching, resume after spin restarts a ring paused by the success view or
        // lifecycle.
        view?.findViewById<CircleLayoutHorizontal?>(R.id.circleLayout)?.resume()

        view?.findViewById<ImageView?>(R.id.succeedHeartBg)?.clearAnimation()

        view?.findViewById<TextView?>(R.id.modifyTv)?.apply {
            isEnabled = true
            isClickable = true
            RootViewHelper.applyDrawable(
                this,
                getDrawableById(AppR.mipmap.tccl_app_ic_modify_more_1),
                2
            )
        }

        // A new StartMatchClickListener is set on every reset, replacing the ChatClickListener
        // from the success view.
        view?.findViewById<TextView?>(R.id.startMatchTv)?.apply {
            setVisible()
            text = "开始匹配"
            setOnClickListener(StartMatchClickListener(this, 800L, this@CohabitationFragment))
        }

        view?.findViewById<TextView?>(R.id.chargesTv)?.apply {
            setVisible()
        }

        view?.findViewById<RoundTextView?>(R.id.matchingTv)?.setGone()
        view?.findViewById<TextView?>(R.id.againTv)?.setGone()
    }
    /**
     * Used only by the first cohabitationState observer: false with 0.4 alpha while loading, true
     * with full opacity otherwise.
     */
    private fun setStartMatchEnabled(enabled: Boolean, alpha: Float) {
        view?.findViewById<TextView?>(R.id.startMatchTv)?.apply {
            isEnabled = enabled
            isClickable = enabled
            this.alpha = alpha
        }
    }
    private fun showBirthday(birthday: String) {
        val parts = DateUtils.parseDateParts(birthday)
        // When parseDateParts returns null, the year, month and day boxes keep their old text.
        // R.id.text still receives the raw string, and ModifyClickListener passes that same view
        // to the date picker.
        if (parts != null) {
            view!!.findViewById<RoundTextView>(R.id.birthdayTvYear)
                .setText(parts.first)
            view!!.findViewById<RoundTextView>(R.id.birthdayTvMonth)
                .setText(parts.second)
            view!!.findViewById<RoundTextView>(R.id.birthdayTvDay)
                .setText(parts.third)
        }
        view?.findViewById<TextView?>(R.id.text)?.setText(birthday)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
