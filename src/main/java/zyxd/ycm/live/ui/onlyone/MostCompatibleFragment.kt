/*
 * Shows a single best-match screen. On each resume it fetches the current match through
 * OnlyOneViewModel and binds the partner card, the character report and the accost text. Once a
 * partner card is shown, a web fragment is embedded and webLoaded blocks further fetches. Tapping
 * matchingIv or receiving MatchingAgainEvent requests a new match: success runs a three-second
 * matching state and then shows the new partner card, while failure opens a test dialog or posts
 * MsgSendDealErrorEvent. A rematch needs matchResult, so it only works after the first fetch has
 * bound a result.
 */
package zyxd.ycm.live.ui.onlyone

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import dialog.CommonDialogFactory
import event.MatchingAgainEvent
import app.ui.findViewById
import app.ui.highlightKeywords
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.orDefault
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import kotlinx.android.synthetic.main.tccl_fragment_only_one_most_compatible.*
import org.greenrobot.eventbus.EventBus
import app.util.JsonUtil
import app.util.ToastUtils2
import app.util.ViewIconHelper
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.web.MyWebFragment

class MostCompatibleFragment : BaseVMFragment<OnlyOneViewModel>() {

    /**
     * Last bound response. requestMatchAgain returns early while this is null.
     */
    private var matchResult: OnlyOneMatchRsp? = null
    /**
     * Set by loadWebContent. Once true, requestMatchResult does nothing and bindMatchResult no
     * longer rebuilds the partner card.
     */
    private var webLoaded = false

    override fun getViewModelClass() = OnlyOneViewModel::class.java

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_only_one_most_compatible
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // Also clears any loading dialog left open by requestMatchAgain when an error is reported.
        hideLoadingDialog()
    }

    override fun initViews(view: View) {
        super.initViews(view)
        matchingIv?.setOnClickListener {
            requestMatchAgain()
        }

        ViewIconHelper.setFont(
            scoreTv,
            "DINPro-Bold.otf"
        )
        BusinessHelper.apply {
            loadCircleAvatar(
                avatarIv,
                CacheData.mAvatar,
                3
            )
            loadCircleAvatar(
                leftAvatarIv,
                CacheData.mAvatar
            )
        }
        matchMeTv.setTextSafely(CacheData.mNick)

        matchConsumeTv.setVisible()

        val parentLayout = mostCompatibleTagLayout
        val childCount = parentLayout.childCount
        // The delay uses the child index, so non-tag children still count toward it: the child at
        // index 2 starts after 600 ms. The started animators are kept in animatorList, and the
        // scheduled tasks are registered through addDisposable.
        for (i in 0 until childCount) {
            val child = parentLayout.getChildAt(i)
            if (child is RoundLinearLayout) {
                // staggered start of the tag animations
                addDisposable(scheduleDelayed(i * 300L) {
                    ChatViewHelper.startBounceAnimation(child)?.let { animatorList.add(it) }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requestMatchResult()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMostCompatibleMatchingAgainEvent(event: MatchingAgainEvent) {
        // Puts back the first title image, replacing the one set by loadWebContent, before
        // starting the rematch.
        characterTitleIv?.setImageResource(R.mipmap.tccl_app_ic_most_compatible_1)
        requestMatchAgain()
    }

    // ── Private Methods ────────────────────────────────────────────────────────

    private fun requestMatchResult() {
        // After the partner page is embedded, later resumes skip the fetch, so the card stays as
        // it is.
        if (webLoaded) return
        getViewModel().getMatchListLive(
            OnlyOneType.MostCompatible
        ).observe(this) { result ->
            onMatchResultReceived(result)
        }
    }

    private fun bindMatchResult(result: OnlyOneMatchRsp?) {
        result ?: return
        this.matchResult = result
        // The partner card is shown only for a non-empty score while no web page is loaded.
        // Otherwise only the accost text is bound, and in that case matchConsumeTv keeps its old
        // text.
        if (result.score.isNotEmptyOrNull() && !webLoaded) {
            showPartnerCard(result, result.h5PartnerUrl)
        } else {
            matchConsumeTv.setTextSafely(result.todayAccostText)
        }

        result.userCharacterReport?.apply {
            this.characterTop?.apply {
                // Example: title "A" and type "B" give "A (B)", with "(B)" drawn in 20%
                // translucent white at size 12, not bold.
                val txt = "($type)"
                characterTypeTv.setTextSafely(
                    "$title $txt".highlightKeywords(
                        txt,
                        color = R.color.translucent_white_20,
                        bold = false,
                        size = 12
                    )
                )
                mostTagIv.loadWithCorners(url)
            }
        }
        // With no report list, the button reads "马上测试"; otherwise it reads "去查看". Either way, a
        // tap dispatches h5Url.
        val report = result.userCharacterReport?.characterInfoList
        h5TestTv.setTextSafely(
            if (report == null) {
                "马上测试"
            } else {
                "去查看"
            }
        )
        h5TestTv?.setOnClickListener {
            ActionRouter.dispatchSimpleAction(0, result.h5Url)
        }
        // Up to four dimensions are read by position. A missing position falls back to its fixed
        // default title.
        titleTv1.setTextSafely(report?.getOrNull(0)?.dimension.orDefault("社交性格"))
        titleTv2.setTextSafely(report?.getOrNull(1)?.dimension.orDefault("感知方式"))
        titleTv3.setTextSafely(report?.getOrNull(2)?.dimension.orDefault("思维偏好"))
        titleTv4.setTextSafely(report?.getOrNull(3)?.dimension.orDefault("行事风格"))

        val item1 = report?.getOrNull(0)
        val item2 = report?.getOrNull(1)
        val item3 = report?.getOrNull(2)
        val item4 = report?.getOrNull(3)
        valueTv1.setTextSafely(item1?.labelName)
        valueTv2.setTextSafely(item2?.labelName)
        valueTv3.setTextSafely(item3?.labelName)
        valueTv4.setTextSafely(item4?.labelName)
        // Each slot shows its label when an item exists at that index, and a question icon
        // otherwise. With a two-item list, slots 3 and 4 show question icons.
        valueTv1.toggleVisible(item1 != null)
        questionIv1.toggleVisible(item1 == null)

        valueTv2.toggleVisible(item2 != null)
        questionIv2.toggleVisible(item2 == null)

        valueTv3.toggleVisible(item3 != null)
        questionIv3.toggleVisible(item3 == null)

        valueTv4.toggleVisible(item4 != null)
        questionIv4.toggleVisible(item4 == null)
    }

    private fun showPartnerCard(result: OnlyOneMatchRsp, url: String?) {
        // The target id is appended with the right separator. "x/page" becomes
        // "x/page?tagUserId=7", and "x/page?a=1" becomes "x/page?a=1&tagUserId=7".
        loadWebContent(
            url = if (url != null && !url.contains("?")) "$url?tagUserId=${result.targetUserId}"
            else "$url&tagUserId=${result.targetUserId}", result
        )
        rightLayout?.setOnClickListener {
            ChatViewHelper.openSingleChat(result.targetUserId, result.targetHeadImg)
        }
        BusinessHelper.loadCircleAvatar(rightAvatarIv, result.targetHeadImg)
        rightNicknameTv.setTextSafely(result.targetUserName)
        scoreTv.setTextSafely(result.score?.highlightKeywords("%", color = R.color.white, size = 15))
        // Pulses the heart between its normal size and 1.2 times that size.
        ChatViewHelper.startScaleAnimation(heartLayout, 1.0f, 1.2f)
    }

    private fun loadWebContent(url: String, result: OnlyOneMatchRsp) {
        // Empties the container before the replace. commitAllowingStateLoss lets the transaction
        // commit even after the fragment's state has been saved.
        view?.findViewById<FrameLayout>(R.id.contentLayout)?.removeAllViews()
        childFragmentManager.beginTransaction().replace(R.id.contentLayout, MyWebFragment().apply {
            arguments = Bundle().apply {
                putString("myWebUrl", url)
                // The whole response is handed to the web fragment as JSON, with null fields kept.
                putString("key_bundle_data", JsonUtil.toJsonWithNulls(result))
            }
        }).commitAllowingStateLoss()

        characterTitleIv?.setImageResource(R.mipmap.tccl_app_ic_most_compatible_2)
        // Moves the motion layout to its end state. A successful rematch moves it back to the
        // start.
        mostCompatibleLayout?.transitionToEnd()
        // Set after the transaction is issued, so every later resume skips requestMatchResult.
        webLoaded = true
    }

    private fun requestMatchAgain() {
        // Captures both URLs before the request. The partner URL is reused to show the new card,
        // and h5Url is used by the test dialog.
        val url = (matchResult ?: return).h5Url
        val partnerUrl = matchResult?.h5PartnerUrl
        showLoadingDialog()
        getViewModel().getMatchStatusLive(OnlyOneType.MostCompatible)
            .observe(this@MostCompatibleFragment) { result ->
                onMatchAgainResult(partnerUrl, url, result)
            }
    }

    /**
     * show=false is the "matching in progress" state: tags, the matching button and the character
     * type are hidden, and the rotating lines and matchingTv are shown. show=true reverses this.
     */
    private fun setMatchingViews(show: Boolean) {
        val parentLayout = mostCompatibleTagLayout
        val childCount = (parentLayout?.childCount ?: 0)
        for (i in 0 until childCount) {
            val child = mostCompatibleTagLayout?.getChildAt(i)
            if (child is RoundLinearLayout) {
                child.toggleVisible(show)
            }
        }
        lineIv1.toggleVisible(!show)
        lineIv2.toggleVisible(!show)
        matchingTv.toggleVisible(!show)
        matchingIv.toggleVisible(show)
        characterTypeLayout.toggleVisible(show)
    }

    private fun onMatchResultReceived(result: HttpResult<OnlyOneMatchRsp>) {
        bindMatchResult(result.data)
    }

    private fun onMatchAgainResult(
        partnerUrl: String?,
        url: String?,
        result: HttpResult<OnlyOneMatchRsp>
    ) {
        hideLoadingDialog()
        when (result.isSuccess) {
            true -> {
                // Reverts the layout set by loadWebContent so the matching animation is visible.
                mostCompatibleLayout?.transitionToStart()
                matchConsumeTv.setGone()
                setMatchingViews(false)
                animatorList.apply {
                    ChatViewHelper.startRotateAnimation(lineIv1, 1000L)?.let { add(it) }
                    ChatViewHelper.startRotateAnimation(lineIv2, 1000L)?.let { add(it) }
                }
                // setGone does not clear the text, so this checks the text bound earlier. The coin
                // toast appears only when that text mentions "金币".
                if (matchConsumeTv?.text?.contains("金币") == true) {
                    ToastUtils2.showMessage("消耗金币×1")
                }
                // After 3000 ms the views are restored and the new result is shown with the
                // earlier partner URL. showPartnerCard sets webLoaded again.
                addDisposable(scheduleDelayed(3000) {
                    ToastUtils2.showMessage("搭讪消息已发送")
                    matchConsumeTv.setTextSafely((result.data as OnlyOneMatchRsp).todayAccostText)

                    setMatchingViews(true)
                    showPartnerCard(result.data as OnlyOneMatchRsp, partnerUrl)
                })
            }

            else -> {
                when (result.code) {
                    1 -> {
                        // A code-1 message asking for the personality test opens a dialog. When
                        // its callback reports which == 1, the captured h5Url is dispatched.
                        if (result.msg.contains("进行性格测试")) {
                            CommonDialogFactory.create().show(activity, result.msg, "晚点再测", "去测试") { which ->
                                if (which == 1) {
                                    ActionRouter.dispatchSimpleAction(
                                        0,
                                        url
                                    )
                                }
                            }
                        } else {
                            EventBus.getDefault()
                                .post(MsgSendDealErrorEvent(result.code, result.msg))
                        }
                    }

                    else -> {
                        // Every other failure code is forwarded as MsgSendDealErrorEvent with its
                        // code and message.
                        EventBus.getDefault()
                            .post(MsgSendDealErrorEvent(result.code, result.msg))
                    }
                }
            }
        }
    }
}
