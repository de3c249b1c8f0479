/*
 * Renders a relationship-personality report card from one UserCoReportRes, either for the
 * signed-in user or for another user. bindTestData is the entry point. It chooses the title, which
 * sections are visible, the card background and the click targets from isCurrentUser, userStatus,
 * tagUserStatus and coStatus, then fills the trait list, the top result and the avatars through
 * the private bind helpers. A click either opens an H5 url through ActionRouter or reaches the
 * registered TestInviteCallback, sometimes only after a confirm dialog. While the view is
 * attached, AppConfig.currentTagUserId holds the viewed user's id, and detaching resets it to an
 * empty string.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserCoReportItemRes
import com.jaltavel.baselibrary.bean.UserCoReportRes
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import dialog.CommonDialogFactory
import app.filter.UserRemarkCache
import app.chat.helper.ActionRouter
import app.manager.LayoutManagers
import app.theme.ThemeUtil
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.AppConfig
import app.util.CommonUtils
import app.util.ResourceConfig
import app.util.ViewIconHelper
import zyxd.ycm.live.R.id

class MyLoveCharacterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Created once per view and reused by every bind; its rows are drawn by
     * CharacterAdapter.convert.
     */
    private val adapter: CharacterAdapter = CharacterAdapter()

    /**
     * Stays null until setOnTestInviteListener is called. Every invite path calls it with ?., so
     * invites do nothing while no listener is set.
     */
    private var testInviteListener: TestInviteCallback? = null

    init {
        // attachToRoot is true, so the inflated children belong to this FrameLayout and every
        // findViewById in this class searches them.
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_my_love_character, this, true)
    }

    //bindData region
    private fun bindCharacterList(res: UserCoReportRes) {
        // Makes the list visible, gives it a vertical layout manager and the shared adapter, and
        // switches off its nested scrolling. This runs again on each bind.
        setVisible(findViewById<RecyclerView>(R.id.characterListView))
        findViewById<RecyclerView>(R.id.characterListView)?.apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(this@MyLoveCharacterView.context)
        }
        findViewById<RecyclerView>(R.id.characterListView)?.adapter = adapter
        findViewById<RecyclerView>(R.id.characterListView)?.isNestedScrollingEnabled = false
        // When userCharacterReport is null the adapter keeps the rows it already had.
        res.userCharacterReport?.let {
            adapter.setList(it.characterInfoList)
        }
    }

    /**
     * The whole block is skipped when the report or its characterTop is null, so the top layout
     * keeps its previous visibility.
     */
    private fun bindCharacterTop(res: UserCoReportRes) {
        res.userCharacterReport?.characterTop?.let { characterTop ->
            setVisible(findViewById<RelativeLayout>(R.id.myLoveCharacterTestLayout1))
            findViewById<ImageView>(R.id.myLoveCharacterTestIv).loadWithCorners(characterTop.url)
            findViewById<TextView>(R.id.myLoveCharacterTestTv).setTextSafely(characterTop.type)
            findViewById<TextView>(R.id.myLoveCharacterTestDesTv).setTextSafely(characterTop.brieflyDesc)
        }
    }

    /**
     * The left avatar is the viewed user's tagUserIcon with the girl circle placeholder, and the
     * right one is userIcon with the boy circle placeholder. Both receive the same 2dp value and
     * -1 as transform arguments.
     */
    private fun bindAvatars(res: UserCoReportRes) {
        setVisible(findViewById<FrameLayout>(R.id.characterTestLayout))
        findViewById<ImageView>(R.id.avatarLeftIv).loadTransformed(
            res.tagUserIcon,
            ResourceConfig.getCircleGirlRes(),
            dipToPx(2),
            -1
        )
        findViewById<ImageView>(R.id.avatarRightIv).loadTransformed(
            res.userIcon,
            ResourceConfig.getCircleBoyRes(),
            dipToPx(2),
            -1
        )
    }
    //endregion

    //region events
    private fun showInviteDialog(url: String) {
        // The dialog is shown on the current top activity rather than on this view's context.
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        CommonDialogFactory.getInstance().showConfirmDialog(
            activity, "Ta还没进行进行性格测试，去邀请Ta进行测试吧", "再想想",
            "邀请Ta测试"
        ) { btn: Int ->
            // 1 = confirm button
            if (btn == 1) {
                // Only the confirm button (1) forwards to the listener. Both callers pass
                // res.h5Url here, even when userStatus would otherwise select h5Url1.
                testInviteListener?.onInvite(url)
            }
        }
    }

    /**
     * Every click handler in this class returns early when CommonUtils.isLikeAllowed(1000) is
     * false.
     */
    private fun onTestClick(res: UserCoReportRes) {
        if (!CommonUtils.isLikeAllowed(1000))
            return
        val tvTest = findViewById<TextView>(R.id.characterTestTv)
        val tvName = tvTest?.text.toString()

        // The current user always gets h5Url. For anyone else, a nonzero userStatus selects h5Url1
        // and 0 selects h5Url.
        val url = if (UserRemarkCache.isCurrentUser(res.tagUserId))
            res.h5Url
        else if (res.userStatus != 0) res.h5Url1
        else res.h5Url
        val tvEmpty = tvName.isNotEmpty()
        // tvEmpty is true when the button text is non-empty. Example: another user with
        // tagUserStatus 0 gets the text "" at bind time, so with userStatus 2 this falls through
        // to showInviteDialog(h5Url).
        if (tvEmpty || UserRemarkCache.isCurrentUser(res.tagUserId)) {
            ActionRouter.dispatchSimpleAction(0, url)
        } else if (res.userStatus == 0) {
            testInviteListener?.onInvite(url)
        } else {
            showInviteDialog(res.h5Url)
        }
    }

    //endregion
    fun bindTestData(res: UserCoReportRes) {
        // This is installed for every case first; the other-user branch with a nonzero
        // tagUserStatus replaces it further down.
        findViewById<TextView>(R.id.characterTestTv)?.setOnClickListener {
            onTestClick(res)
        }

        // 点击不响应
        adapter.setOnItemClickListener { _, _, _ -> }
        // Compact layouts drop the root's padding entirely.
        if (ThemeUtil.isCompactLayout()) {
        findViewById<RoundRelativeLayout>(R.id.rootContentLayout).setPadding(0, 0, 0, 0)
        }

        // This stays set globally until onDetachedFromWindow clears it.
        AppConfig.currentTagUserId = res.tagUserId.toString()
        // This follows the same rule as onTestClick for other users. Only the lambdas in the
        // other-user branch use it.
        val url = if (res.userStatus != 0) res.h5Url1 else res.h5Url
        if (UserRemarkCache.isCurrentUser(res.tagUserId)) {
            findViewById<TextView>(R.id.myLoveCharacterTitleTv).setTextSafely("我的恋爱性格")
            // For the current user, userStatus 0 keeps the self-test prompt visible with a "去测试"
            // button, and no list or top result is bound.
            if (res.userStatus == 0) {
                findViewById<TextView>(R.id.characterTestTv).setTextSafely("去测试")
            } else {
                // Any other userStatus hides the prompt, fills the list and top result, and adds
                // the right-arrow icon to the button.
                setGone(findViewById<RelativeLayout>(R.id.characterTestSelfLayout))
                bindCharacterList(res)
                bindCharacterTop(res)
                ViewIconHelper.setTextIcon(findViewById<TextView>(R.id.characterTestTv), R.mipmap.tccl_lib_person_icon_right, 2)
            }
            // 点击Item相当于点击整个区域
            adapter.setOnItemClickListener { _, _, _ ->
                findViewById<RoundRelativeLayout>(R.id.rootContentLayout)?.performClick()
            }
            // Item clicks are forwarded to this view's performClick, so tapping a row also runs
            // onTestClick.
            findViewById<RoundRelativeLayout>(R.id.rootContentLayout)?.setOnClickListener {
                onTestClick(res)
            }
        } else {
            // Other-user branch: the avatar header is shown and the self-test prompt is hidden
            // regardless of status.
            findViewById<TextView>(R.id.myLoveCharacterTitleTv).setTextSafely("Ta的恋爱性格")
            setVisible(findViewById<FrameLayout>(R.id.characterTestLayout))
            setGone(findViewById<RelativeLayout>(R.id.characterTestSelfLayout))
            ViewIconHelper.setTextIcon(findViewById<TextView>(R.id.characterTestTv), R.mipmap.tccl_lib_person_icon_right, 2)
            bindAvatars(res)
            if (res.tagUserStatus == 0) {
                findViewById<TextView>(R.id.characterTestTv).setTextSafely("")
                findViewById<FrameLayout>(R.id.characterTestLayout)?.setBackgroundResource(R.mipmap.tccl_app_bg_character_test_todo)
                findViewById<FrameLayout>(R.id.characterTestLayout)?.setOnClickListener {
                    if (!CommonUtils.isLikeAllowed(1000))
                        return@setOnClickListener
                    // With userStatus 0 the listener gets url directly, which is h5Url in that
                    // case. Otherwise the confirm dialog comes first.
                    if (res.userStatus == 0) {
                        testInviteListener?.onInvite(url)
                    } else showInviteDialog(res.h5Url)
                }
            } else {
                // The list is bound whenever tagUserStatus is nonzero. The top result and score
                // appear only when coStatus is also 1.
                bindCharacterList(res)
                findViewById<FrameLayout>(R.id.characterTestLayout)?.setOnClickListener {
                    if (!CommonUtils.isLikeAllowed(1000))
                        return@setOnClickListener
                    ActionRouter.dispatchSimpleAction(0, url)
                }
                findViewById<TextView>(R.id.characterTestTv)?.setOnClickListener {
                    if (!CommonUtils.isLikeAllowed(1000))
                        return@setOnClickListener
                    ActionRouter.dispatchSimpleAction(0, url)
                }
                // When userStatus is 0 nothing below runs, so the background stays whatever the
                // layout already had. Example: userStatus 1, coStatus 1 and avgScore 85 show "85%"
                // with the finish background.
                if (res.userStatus != 0) {
                    if (res.coStatus == 1) {
                        findViewById<TextView>(R.id.scoreTv).setTextSafely("${res.avgScore}%")
                        setVisible(findViewById<TextView>(R.id.scoreTv))
                        bindCharacterTop(res)
                        findViewById<FrameLayout>(R.id.characterTestLayout)?.setBackgroundResource(R.mipmap.tccl_app_bg_character_test_finish)
                    } else
                        findViewById<FrameLayout>(R.id.characterTestLayout)?.setBackgroundResource(R.mipmap.tccl_app_bg_character_test_todo)
                }
            }
        }
    }

    /**
     * Clears the global id set by bindTestData so it does not outlive this card.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppConfig.currentTagUserId = ""
    }

    /**
     * Receives the H5 url chosen by the click path that triggered the invite.
     */
    interface TestInviteCallback {
        fun onInvite(h5Url: String)
    }

    fun setOnTestInviteListener(onTestInviteListener: TestInviteCallback) {
        testInviteListener = onTestInviteListener
    }

    //region 内部类
    inner class CharacterAdapter : BaseQuickAdapter<UserCoReportItemRes, BaseViewHolder>(
        R.layout.tccl_holder_item_my_love_character
    ) {
        /**
         * Fills one trait row: the two labels, the background colour, and one highlighted segment
         * in progressLayout.
         */
        override fun convert(holder: BaseViewHolder, item: UserCoReportItemRes) {
            holder.setText(R.id.characterTv1, item.typeLeftStr)
            holder.setText(R.id.characterTv2, item.typeRightStr)
            val backgroundLayout = holder.getView<RoundRelativeLayout>(R.id.backgroundLayout)
            // Colours come from server strings through parseColorSafe.
            backgroundLayout.getDelegate().setSolidColor(CommonUtils.parseColorSafe(item.backgroundColor))
            val progressLayout = holder.getView<LinearLayout>(R.id.progressLayout)
            val childCount = progressLayout.childCount
            val itemColor = CommonUtils.parseColorSafe(item.itemColor)
            val itemTxtColor = CommonUtils.parseColorSafe(item.itemTxtColor)
            // Every segment takes itemColor. Only the child at index level-1 is fully opaque, and
            // the rest are dimmed to 0.2. Example: level 3 lights the third child. Level 0, or a
            // level above the child count, lights none. Children that are not RoundTextView are
            // skipped.
            for (i in 0 until childCount) {
                val child = progressLayout.getChildAt(i) as? RoundTextView
                child?.getDelegate()?.setSolidColor(itemColor)
                if (item.level == i + 1) {
                    child?.alpha = 1f
                } else {
                    child?.alpha = 0.2f
                }
            }
            val characterTv1 = holder.getView<TextView>(R.id.characterTv1)
            val characterTv2 = holder.getView<TextView>(R.id.characterTv2)
            // Above level 2 the right label takes itemTxtColor and the left label the default
            // colour; at level 2 or below the colours swap.
            if (item.level > 2) {
                characterTv1.setTextColor(getAppColor(R.color.main_color_default));
                characterTv2.setTextColor(itemTxtColor);
            } else {
                characterTv1.setTextColor(itemTxtColor);
                characterTv2.setTextColor(getAppColor(R.color.main_color_default));
            }
        }

    }
    //endregion
}
