/*
 * Hosts a VoiceDatingFragment built from the key_is_me extra, and changes the title and the top
 * artwork for that mode and for the dark theme. The fragment is kept in a field so that a back
 * press can release its player and a rank click can ask it for the URL.
 */
package zyxd.ycm.live.ui.voicedating

import android.content.Intent
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import app.chat.helper.ActionRouter
import kotlinx.android.synthetic.main.tccl_activity_voice_dating.*
import app.theme.ThemeUtil
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.StatusBarUtils

/**
 * 语音交友
 */
class VoiceDatingActivity : BaseSimpleActivity() {

    private var datingFragment: VoiceDatingFragment? = null
    private var isMe: Boolean = false

    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(stateBar)
        backIv?.setOnClickListener { onBackPressed() }

        // When the extra is absent, false is used, which keeps the default title and the general
        // mode.
        isMe = intent.getBooleanExtra("key_is_me", false)
        datingFragment = VoiceDatingFragment.newInstance(isMe)


        if (isMe) {
            titleTv.setTextSafely("我的声音")
        }

        backgroundIv.toggleVisible(!ThemeUtil.isDarkTheme())
        // In the dark theme the text rank button replaces the icon; both buttons call
        // onRankClicked, so the rank action behaves the same in either theme.
        if (ThemeUtil.isDarkTheme()) {
            topBackgroundIv.apply { setImageResource(R.mipmap.tccl_bg_ui12_home_top) }.setVisible()
            rankListTv.setVisible()
            rankListIv.setGone()
        }

        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, datingFragment!!)
        }.commit()

        voiceReleaseTv?.setOnClickListener {
            startActivity(Intent(this, VoiceRecordActivity::class.java))
        }
        rankListIv?.setOnClickListener { onRankClicked() }
        rankListTv?.setOnClickListener { onRankClicked() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The player is released after the default back handling has run.
        datingFragment?.releasePlayer()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_voice_dating
    }

    //点击排行榜
    private fun onRankClicked() {
        // The action is dispatched only when CommonUtils.isNotFastClick(1000) returns true, and a
        // null URL from the fragment is passed through unchanged.
        if (CommonUtils.isNotFastClick(1000)) {
            ActionRouter.dispatchSimpleAction(0, datingFragment?.getRankUrl())
        }
    }
}
