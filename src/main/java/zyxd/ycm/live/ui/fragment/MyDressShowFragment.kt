/*
 * Shows a live preview of one dress-up category, chosen by the title argument (chat bubble,
 * entrance effect or avatar frame), above a two-page ViewPager of MyDressDetailFragment lists.
 * initViews stores the title in currentTab, inflates the matching ViewStub and observes the
 * matching data in the activity-scoped MyDressViewModel, so each new value redraws the preview and
 * the apply button. A tap on the apply button goes through SingleClickListener, which dispatches
 * on currentTab to a handler. That handler either opens an acquisition route or calls wearDress
 * with a per-category type code. On success the item's status becomes 2, and the button and both
 * list pages are refreshed. The entrance preview runs a looping AnimatorSet, whose restart
 * listener must be removed before any cancel.
 */
package zyxd.ycm.live.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat.helper.ActionRouter
import app.chat2.FragmentTabsAdapter
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.getTagLong
import app.ui.loadCircleImage
import app.ui.setTagLong
import app.util.AppConfig3
import app.util.AvatarHelper
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ResourceConfig
import app.util.ToastUtils2
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R as AppR
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2
import profile.MyDressViewModel
import zyxd.ycm.live.R
import zyxd.ycm.live.page.MyDressShowActivity

class MyDressShowFragment : BaseSimpleFragment() {
    /**
     * Each label becomes a tab title and also the second argument of one MyDressDetailFragment, so
     * index 0 and index 1 line up between tabs and pages.
     */
    private var titles = arrayListOf(
        "已拥有", "未拥有"
    )

    private val fragments = ArrayList<Fragment>()
    /**
     * Matched by exact string in observeCurrentTab, updatePreviewText and SingleClickListener. A
     * title matching none of the three gets no stub or observer, shows the bubble tip, and leaves
     * the apply button doing nothing.
     */
    private var currentTab = "聊天气泡"

    /**
     * Being lazy, requireActivity is first called after attachment. Scoping to the activity means
     * the same ViewModel instance is returned to anything else that asks with this activity.
     */
    private val viewModel: MyDressViewModel by lazy {
        ViewModelProvider(requireActivity())[MyDressViewModel::class.java]
    }

    // 入场特效的动画集
    private var entryAnimator = AnimatorSet()
    private var exitAnimator = AnimatorSet()
    /**
     * The set is replaced on every playEffectAnimation, so a reference read earlier from outside
     * points to a cancelled set.
     */
    var effectAnimator = AnimatorSet()
        private set

    override fun attachLayoutRes(): Int {
        return AppR.layout.tccl_fragment_my_dress_show
    }

    /**
     * The observer is registered before the pager is built, so a value already held by the data
     * can update the button before setupApplyButton attaches the click listener.
     */
    override fun initViews(view: View) {

        val args = arguments
        var title = args?.getString("bundle_key_title")
        currentTab = title ?: "聊天气泡"

        observeCurrentTab()
        setupViewPager()
        updatePreviewText()
        setupApplyButton()

    }


    /**
     * The stub is inflated before observing, so the preview views exist when the first value
     * arrives. Observers are tied to viewLifecycleOwner, and null values are skipped.
     */
    private fun observeCurrentTab() {
        when (currentTab) {
            "聊天气泡" -> {
                inflateStub(requireView().findViewById(R.id.viewstub_bubble_preview))

                viewModel.bubbleData().observeData(viewLifecycleOwner) { data ->
                    data?.let { showBubblePreview(it) }
                }
            }

            "入场特效" -> {
                inflateStub(requireView().findViewById(R.id.viewstub_entrance_effect_preview))

                viewModel.entranceEffectData().observeData(viewLifecycleOwner) { data ->
                    data?.let { showEntrancePreview(it) }
                }
            }

            "头像框" -> {
                inflateStub(requireView().findViewById(R.id.viewstub_avatar_frame_preview))

                viewModel.avatarFrameData().observeData(viewLifecycleOwner) { data ->
                    data?.let { showAvatarFramePreview(it) }
                }

            }
        }
    }

    private fun setupViewPager() {
        // Clearing first keeps a repeated call from adding a second pair of pages.
        fragments.clear()
        titles.forEachIndexed { index, s ->
            fragments.add(MyDressDetailFragment.newInstance(currentTab, s))
        }
        val fa = FragmentTabsAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = fa
        // The limit equals the page count (2), so neither page's view is dropped while swiping.
        requireView().findViewById<ViewPager>(R.id.mViewPager).setOffscreenPageLimit(fragments.size)
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(PageChangeListener())
        requireView().findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(0)
        requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.mViewPager),
            titles
        )
    }

    private fun updatePreviewText() {
        // Any unknown tab falls back to the bubble tip text.
        requireView().findViewById<TextView>(R.id.preview_text).setText(
            when (currentTab) {
                "聊天气泡" -> AppR.string.bubble_preview_tip
                "入场特效" -> AppR.string.entrance_effect_preview_tip
                "头像框" -> AppR.string.avatar_frame_preview_tip
                else -> AppR.string.bubble_preview_tip
            }
        )
    }


    private fun showAvatarFramePreview(data: MyDressInfoData) {
        // After a first inflation the stub is gone from the hierarchy, so findViewById returns
        // null and inflateStub ignores it; the call only matters if the stub was not inflated yet.
        inflateStub(requireView().findViewById(R.id.viewstub_avatar_frame_preview))
        updateApplyButton(data)

        val avatar = AppConfig3.mAvatar
        requireView().findViewById<AvatarView>(R.id.chatAvatarIv)?.loadAvatar(avatar, null, 6f)
        // Both an ImageView and an SVGA view are passed; which one shows the cover is left to
        // AvatarHelper.loadCover.
        val coverPath = CommonUtils.buildAvatarFramePath(data.icon)
        AvatarHelper.loadCover(
            coverPath,
            requireView().findViewById<ImageView>(R.id.chatCoverIv),
            requireView().findViewById<SVGAImageView>(R.id.chatCoverSvga)
        )
    }

    private fun showBubblePreview(data: MyDressInfoData) {
        inflateStub(requireView().findViewById(R.id.viewstub_bubble_preview))
        updateApplyButton(data)

        val avatar = AppConfig3.mAvatar
        requireView().findViewById<AvatarView>(R.id.avatarIv)?.loadAvatar(avatar, null)
        ImageLoader.load(
            requireView().findViewById<ImageView>(R.id.dressShowContentIcon),
            CommonUtils.buildWebpPath(data.icon)
        )
    }

    /**
     * Every emission reloads the avatar, nickname and background and restarts the looping
     * animation from the start.
     */
    private fun showEntrancePreview(data: MyDressInfoData) {
        inflateStub(requireView().findViewById(R.id.viewstub_entrance_effect_preview))
        updateApplyButton(data)
        val iv = requireView().findViewById<ImageView>(R.id.effectAvatarIv)
        loadCircleImage(
            iv,
            AppConfig3.mAvatar,
            ResourceConfig.getCircleBoyRes(),
            dipToPx(1),
            -1
        )

        requireView().findViewById<TextView>(R.id.nicknameTv).setText(AppConfig3.mNick)
        ImageLoader.loadPlain(
            requireView().findViewById<ImageView>(R.id.backgroundIv),
            CommonUtils.buildEntranceEffectPath(data.icon)
        )
        playEffectAnimation(requireView().findViewById<ConstraintLayout>(R.id.effectRoot))
    }

    /**
     * One cycle lasts 4000 ms: 1000 ms sliding in from the right while fading in, 2000 ms hold,
     * then 1000 ms sliding out to the left while fading out, after which the end listener starts
     * it again. With a 1080 px screen, translationX goes 1080 → 0 and then 0 → -1080.
     */
    private fun playEffectAnimation(view: View) {
        requireView().findViewById<ConstraintLayout>(R.id.effectRoot)?.clearAnimation()
        // Listeners are removed before the cancel, because cancelling calls onAnimationEnd and the
        // restart listener would start the old set again.
        effectAnimator.removeAllListeners()
        // 停止之前的动画
        entryAnimator.cancel()
        exitAnimator.cancel()
        effectAnimator.cancel()
        // New sets, because play calls add to a set and would keep the old animators in it.
        entryAnimator = AnimatorSet()
        exitAnimator = AnimatorSet()
        effectAnimator = AnimatorSet()

        val screenWidth = ScreenUtils2.getScreenWidth()

        // 入场动画：从屏幕右侧滑入
        val entryTranslate =
            ObjectAnimator.ofFloat(view, "TranslationX", screenWidth.toFloat(), 0f)
        val entryAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

        entryAnimator.playTogether(
            entryTranslate, entryAlpha
        )
        entryAnimator.duration = 1000

        // 停留
        val stayAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        stayAlpha.duration = 2000

        // 出场动画：向屏幕左侧滑出
        val exitTranslate =
            ObjectAnimator.ofFloat(view, "translationX", 0f, -screenWidth.toFloat())
        val exitAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)

        exitAnimator.playTogether(
            exitTranslate, exitAlpha
        )
        exitAnimator.duration = 1000

        effectAnimator.playSequentially(entryAnimator, stayAlpha, exitAnimator)

        // The listener reads the effectAnimator field when the set ends. That is still this same
        // set, because any replacement first removes this listener.
        effectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 重新开始整个动画序列
                effectAnimator.start()
            }
        })

        effectAnimator.start()
    }

    // 单独处理头像框应用
    private fun handleAvatarFrameClick() {
        val data = viewModel.avatarFrameData().successData
        if (null != data) {
            if (data.userStatus == 0) {
                openHrefTarget(data)
            } else {
                applyDress(data, 4)
            }
        }
    }

    // 单独处理气泡应用
    private fun handleBubbleClick() {
        val data = viewModel.bubbleData().successData
        if (null != data) {
            if (data.userStatus == 0) {
                openHrefTarget(data)
            } else {
                applyDress(data, 5)
            }
        }
    }

    // 单独处理入场特效应用
    private fun handleEntranceClick() {
        val data = viewModel.entranceEffectData().successData
        if (null != data) {
            if (data.userStatus == 0) {
                openHrefTarget(data)
            } else {
                applyDress(data, 7)
            }
        }
    }

    /**
     * Status 2 gets grey colours, the "worn" label and clicks disabled. Status 1 gets the pink
     * gradient and the "wear" label. Status 0 and any unknown status get the same gradient with
     * the "go get" label. Nothing happens once the view is gone.
     */
    private fun updateApplyButton(data: MyDressInfoData) {
        view?.findViewById<RoundTextView>(R.id.applyBtn)?.let { btn ->
            val text = when (data.userStatus) {
                2 -> {
                    btn.setTextColor(getAppColor(AppR.color.color_666666))
                    btn.delegate.setGradientColors(
                        intArrayOf(
                            getAppColor(AppR.color.color_DEDEDE),
                            getAppColor(AppR.color.color_DEDEDE)
                        )
                    )
                    "已佩戴"
                }

                1 -> {
                    btn.setTextColor(getAppColor(AppR.color.ps_color_white))
                    btn.delegate.setGradientColors(
                        intArrayOf(
                            getAppColor(AppR.color.color_FF005A),
                            getAppColor(AppR.color.color_FF8AB9)
                        )
                    )
                    "佩戴"

                }

                0 -> {
                    btn.setTextColor(getAppColor(AppR.color.ps_color_white))
                    btn.delegate.setGradientColors(
                        intArrayOf(
                            getAppColor(AppR.color.color_FF005A),
                            getAppColor(AppR.color.color_FF8AB9)
                        )
                    )
                    "去获取"
                }

                else -> {
                    btn.setTextColor(getAppColor(AppR.color.ps_color_white))
                    btn.delegate.setGradientColors(
                        intArrayOf(
                            getAppColor(AppR.color.color_FF005A),
                            getAppColor(AppR.color.color_FF8AB9)
                        )
                    )
                    "去获取"
                }
            }
            btn.setText(text)
            // Only status 2 turns clicks off, so a failed or unowned item stays tappable.
            view?.findViewById<RoundTextView>(R.id.applyBtn)?.setClickable(data.userStatus != 2)
            view?.findViewById<RoundTextView>(R.id.applyBtn)?.setLongClickable(data.userStatus != 2)
        }
    }

    /**
     * An inflated ViewStub loses its parent, so the parent check stops a second inflate. A null
     * stub is ignored, and any inflation error is printed and swallowed.
     */
    private fun inflateStub(stub: ViewStub?) {
        try {
            stub?.let {
                if (it.parent != null) it.inflate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The listener is removed before cancel, because cancel fires onAnimationEnd, which would
     * otherwise restart the set. This cleanup runs only in onDestroy, not in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理动画资源，先移除监听，避免取消时触发重新播放
        effectAnimator.removeAllListeners()
        entryAnimator.cancel()
        exitAnimator.cancel()
        effectAnimator.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupApplyButton() {
        // The button itself is the debounce target, so the last-click time is stored in the
        // button's own tag.
        requireView().findViewById<RoundTextView>(R.id.applyBtn)?.setOnClickListener(
            SingleClickListener(
                requireView().findViewById<RoundTextView>(R.id.applyBtn), fragment = this
            )
        )
    }


    private fun hideLoading() {
        (activity as? MyDressShowActivity)?.hideLoadingDialog()
    }

    private fun showLoading() {
        (activity as? MyDressShowActivity)?.showLoadingDialog()
    }


    /**
     * 佩戴装扮，结果返回后刷新按钮和列表
     */
    fun applyDress(dressInfoData: MyDressInfoData, type: Int) {
        // Returning before showLoading means an item without an icon never leaves a loading dialog
        // open.
        if (dressInfoData.icon.isNullOrEmpty()) return
        showLoading()
        viewModel.wearDress(
            AppConfig3.mUserId,
            dressInfoData.icon ?: "", type
        ) { result ->
            result?.let {
                if (it.code == 0) {
                    ToastUtils2.showMessage(it.msg)
                    // This mutates the same object the click handlers read from successData, so a
                    // later tap sees status 2 without a reload.
                    dressInfoData.userStatus = 2
                    updateApplyButton(dressInfoData)
                    // Both list pages receive the updated item so they reflect the new worn state.
                    fragments.forEach { fragment ->
                        if (fragment is MyDressDetailFragment) {
                            fragment.updateDressInfo(dressInfoData)
                        }
                    }
                } else {
                    ToastUtils2.showMessage(it.msg)
                }
            } ?: run {
                ToastUtils2.showMessage("佩戴失败")
            }
            hideLoading()
        }

    }


    companion object Factory {
        /**
         * initViews reads the title back under the same key, so the title should be one of the
         * three category strings for a preview to appear.
         */
        fun newInstance(title: String): MyDressShowFragment {
            val args = Bundle()
            args.putString("bundle_key_title", title)
            val fragment = MyDressShowFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * hrefStatus 1 only shows hrefTips. Any other value dispatches the first hrefList entry, and a
     * null or empty list does nothing.
     */
    private fun openHrefTarget(data: MyDressInfoData) {
        when (data.hrefStatus) {
            1 -> {
                ToastUtils2.showMessage(data.hrefTips)
            }

            else -> {
                data.hrefList?.let {
                    if (it.isNotEmpty()) {
                        ActionRouter.instance.dispatchTips(it[0])
                    }
                }
            }
        }
    }

    class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    /**
     * Clicks within interval ms of the last accepted one are dropped, and dropped clicks do not
     * move the stamp. Example with an 800 ms interval: accepted at 1000, dropped at 1500, accepted
     * at 1900 because 1900 - 1000 = 900. Checkable targets are never throttled.
     */
    class SingleClickListener(
        private val target: View, private val interval: Long = 800, private val fragment: MyDressShowFragment
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            val lastClickTime = getTagLong(target)
            // Checkable 我们不拦截
            if ((currentClickTime - lastClickTime > interval) || (target is Checkable)) {
                setTagLong(target, currentClickTime)
                // Any Throwable from a handler is logged, not rethrown, so one failed tap does not
                // crash the screen.
                try {
                    when (fragment.currentTab) {
                        "聊天气泡" -> fragment.handleBubbleClick()
                        "入场特效" -> fragment.handleEntranceClick()
                        "头像框" -> fragment.handleAvatarFrameClick()
                    }
                } catch (t: Throwable) {
                    LogUtils.e("singleClick", t, false)
                }
            }
        }
    }
}
