/*
 * Screen for creating a voice chat room. The user picks one of two room types by swiping a
 * ViewPager tied to a tab strip, toggles a notify-family flag, and must have the agreement box
 * ticked before creating. Creation goes through a debounced click gate, then a RECORD_AUDIO
 * permission request, then FamilyVoiceCreateViewModel.createRoom with the chosen type and flag,
 * and the LiveData result is handled in handleCreateRoomResult. A full-screen room is opened
 * through ActionRouter, while the other type is returned to the caller with result code 275.
 * selectedRoomType is shared state: selectRoomType writes it, and it is read both when building
 * the request and when routing the result.
 */
package zyxd.ycm.av.ui.create

import android.Manifest
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomTypeEnum
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.voice.databinding.FamilyVoiceCreateBinding
import app.chat.PermissionRequester
import app.chat.helper.ActionRouter
import app.mine.menu.LoginUiProvider
import app.theme.ThemeRegistry
import app.ui.clipRoundCorners
import app.ui.getTagLong
import app.ui.setTagLong
import app.util.AppConfig
import app.util.StatusBarUtils
import app.util.ToastUtils2
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

/**
 * 家族语聊房创建界面
 */
class FamilyVoiceCreateActivity : BaseVBMActivity<FamilyVoiceCreateBinding, FamilyVoiceCreateViewModel>() {

    /**
     * Starts as FULL_SCREEN, which is also the fallback when RoomTypeEnum.fromId finds no match
     * for a page index.
     */
    private var selectedRoomType: RoomTypeEnum = RoomTypeEnum.FULL_SCREEN
    override fun showTitleBar(): Boolean {
        return false
    }

    override fun getViewModelClass(): Class<FamilyVoiceCreateViewModel> {
        return FamilyVoiceCreateViewModel::class.java
    }

    override fun createContentBinding(): FamilyVoiceCreateBinding {
        return FamilyVoiceCreateBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        StatusBarUtils.setStatusBarPadding(mVMBinding.stateBar)
        applyPreviewRadius()
        bindClickListeners()
        // Also applies the first room type's visuals through selectRoomType(0), so the preview is
        // filled before any swipe.
        initViewPager()
        setupAgreementText()

    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    /** 同意协议 */
    private fun setupAgreementText() {
        // The agreement starts out accepted, so creation is allowed without the user ticking it
        // first. The next call draws the matching icon.
        mVMBinding.liveCheckClickIv.isSelected = true
        updateCheckIndicator(mVMBinding.liveCheckClickIv)
        val fullContent = "同意《聊天室使用协议》《隐私政策》"
        val spannable = SpannableStringBuilder(fullContent)
        val highlights = listOf("《聊天室使用协议》", "《隐私政策》")
        highlights.forEach { protocol ->
            val start = fullContent.indexOf(protocol)
            if (start >= 0) {
                val end = start + protocol.length
                spannable.setSpan(
                    PolicyLinkSpan(protocol, this),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        mVMBinding.liveAgreeTv.text = spannable
        // ClickableSpan clicks only fire with LinkMovementMethod set. The transparent highlight
        // hides the background that would otherwise flash on press.
        mVMBinding.liveAgreeTv.movementMethod = LinkMovementMethod.getInstance()
        mVMBinding.liveAgreeTv.highlightColor = getColor(android.R.color.transparent)
    }

    private fun bindClickListeners() {
        mVMBinding.backIv?.setOnClickListener { finish() }
        /**
         * 开播提示
         */
        mVMBinding.notifyFamily.isSelected = true
        mVMBinding.notifyFamily.setOnClickListener {
            // Each toggle also sends a room-id request whose result is observed but unused, and
            // every tap adds a new observer.
            viewModel.fetchRoomId(RoomIdReq(5)).observe(this) {
            }
            // This selected state is the notify flag later sent in RoomCreateReq by doCreateRoom.
            mVMBinding.notifyFamily.isSelected = !mVMBinding.notifyFamily.isSelected

        }

        /**
         * 创建房间
         */
        mVMBinding.createRoom?.let {
            // Clicks on create are accepted at most once per 800 ms, measured on this view's
            // stored click time.
            it.setOnClickListener(AgreementGateClickListener(it, 800L, mVMBinding, this))
        }

        mVMBinding.liveAgreeCheckClick?.setOnClickListener(LiveCheckClickListener(mVMBinding, this))
    }

    /** 房间类型切换  */
    private fun initViewPager() {
        // Tab positions 0 and 1 are passed to selectRoomType as room type ids.
        val titles = arrayListOf("全屏语聊室", "窗口语聊室")
        val mPagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each page is an empty view. The pager only supplies swiping and a position, and
                // selectRoomType updates the shared preview views.
                val view = View(this@FamilyVoiceCreateActivity)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }

        mVMBinding.mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectRoomType(position)
            }
        })
        mVMBinding.mViewPager.adapter = mPagerAdapter
        selectRoomType(0)
        mVMBinding.mXTabLayout.setViewPager(mVMBinding.mViewPager, titles)
    }

    private fun selectRoomType(position: Int) {
        // The page index is used directly as the RoomTypeEnum id, and an unmatched id falls back
        // to FULL_SCREEN.
        selectedRoomType = RoomTypeEnum.fromId(position) ?: RoomTypeEnum.FULL_SCREEN
        when (selectedRoomType) {
            RoomTypeEnum.FULL_SCREEN -> {
                // Setting currentItem keeps the pager in step when this is called directly, as in
                // initViewPager. After a swipe, the pager is already on this page.
                mVMBinding.mViewPager.currentItem = 0
                mVMBinding.rootLayout.setBackgroundResource(R.mipmap.tccl_bg_family_voice_room)
                mVMBinding.createLivePreviewTv.text = "经典多人连麦聊天模式，对所有人开放"
                mVMBinding.createLivePreview.setImageResource(R.mipmap.tccl_av_app_ic_create_full_live_preview)
                mVMBinding.familyLiveChatIv.isSelected = true
            }

            RoomTypeEnum.FAMILY -> {
                mVMBinding.mViewPager.currentItem = 1
                mVMBinding.rootLayout.setBackgroundResource(R.mipmap.tccl_bg_half_family_voice_room)
                mVMBinding.createLivePreviewTv.text = "仅家族成员可参与，活跃家族氛围"
                mVMBinding.createLivePreview.setImageResource(R.mipmap.tccl_av_app_ic_create_float_live_preview)
                mVMBinding.familyLiveChatIv.isSelected = true
            }

            else -> {}
        }
    }

    /** 产品/协议同意  */
    private fun updateCheckIndicator(mCheckBox: ImageView) {
        // If no LoginUiProvider theme is registered, mTheme is null and the icon stays as it is.
        val mTheme = ThemeRegistry.get(LoginUiProvider::class.java)
        if (mCheckBox.isSelected) {
            mTheme?.applyCheckIcon(mCheckBox)
        } else {
            mTheme?.applyUncheckIcon(mCheckBox)
        }
    }

    /** 切圆角矩形  */
    private fun applyPreviewRadius() {
        mVMBinding.centerPreviewLayout.clipRoundCorners(12f)
        mVMBinding.createLivePreview.clipRoundCorners(10f)
    }

    /**
     * Debounces on the target view's stored click time. Only when the agreement is ticked and no
     * call is active does it move on to the permission request.
     */
    private class AgreementGateClickListener(
        private val target: View,
        private val interval: Long,
        private val binding: FamilyVoiceCreateBinding,
        private val activity: FamilyVoiceCreateActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - target.getTagLong() > interval || target is Checkable) {
                target.setTagLong(now)
                runCatching {
                    // A target that is not a RoundTextView throws here, and the failure is only
                    // logged, so nothing is created.
                    val roundTextView = target as RoundTextView
                    if (binding.liveCheckClickIv.isSelected) {
                        if (AppConfig.isInCall) {
                            ToastUtils2.showMessage("当前正在通话中，请先退出通话")
                            // runCatching is inline, so this return leaves onClick entirely and
                            // skips the permission request.
                            return
                        }
                        activity.requestAudioPermission()
                    } else {
                        ToastUtils2.showMessage("请先阅读并同意聊天室使用协议和隐私政策")
                    }
                }.onFailure { throwable ->
                    LogUtils.e("singleClick", throwable, false)
                }
            }
        }

    }

    /**
     * Chooses the page to open by matching the exact span text set in setupAgreementText, so
     * changing that text without changing these cases leaves the link inert.
     */
    private class PolicyLinkSpan(private val text: String, private val activity: FamilyVoiceCreateActivity) : ClickableSpan() {
        override fun onClick(v: View) {
            when (text) {
                "《聊天室使用协议》" -> ActionRouter.openMyWebPage(activity, 12)
                "《隐私政策》" -> ActionRouter.openMyWebPage(activity, 1)
            }
        }

        /**
         * Draws the link text white with no underline instead of the default link styling.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = activity.getColor(R.color.white)
            ds.isUnderlineText = false
        }
    }

    private class LiveCheckClickListener(
        private val binding: FamilyVoiceCreateBinding,
        private val activity: FamilyVoiceCreateActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Flips the acceptance flag that AgreementGateClickListener checks, then redraws the
            // icon to match.
            binding.liveCheckClickIv.isSelected = !binding.liveCheckClickIv.isSelected
            activity.updateCheckIndicator(binding.liveCheckClickIv)
        }
    }

    private fun requestAudioPermission(){
        // doCreateRoom runs as the grant callback, so no request is sent unless the permission
        // step calls it.
        PermissionRequester.request(this, { doCreateRoom(this@FamilyVoiceCreateActivity) }, Manifest.permission.RECORD_AUDIO)
    }

    private fun doCreateRoom(activity: FamilyVoiceCreateActivity){
        // Sends the type id of the currently selected room type together with the notify-family
        // toggle state.
        val createRoomReq = RoomCreateReq(selectedRoomType.type, mVMBinding.notifyFamily.isSelected)
        activity.viewModel.createRoom(createRoomReq).observe(this) {
            handleCreateRoomResult(it)
        }
    }

    /** 处理房间创建结果 */
    private fun handleCreateRoomResult(result : HttpResult2<RoomCreateRsp>){
        val roomData = result.data
        // Success requires both isSuccess and a non-null roomInfo. Anything else shows the server
        // message instead.
        if (roomData?.roomInfo != null && result.isSuccess) {
            if (selectedRoomType == RoomTypeEnum.FULL_SCREEN) {
                ActionRouter.createRoom(this, result.data, true)
            } else {
                val intent = Intent()
                intent.putExtra("key_room_info", result.data)
                // Hands the room data back under key_room_info with result code 275, then closes
                // this screen.
                setResult(275, intent)
                finish()
            }
        } else {
            ToastUtils2.showMessage(result.msg)
        }
    }
}
