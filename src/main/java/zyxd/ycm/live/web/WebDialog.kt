/*
 * Shows a MyWebFragment inside a dialog and adds the current and target user IDs to the URL when
 * it has none. setUrl and setDisplayMode must be called before the view is created, because
 * onContentViewCreated and getWindowHeight read them. The display mode picks the content styling
 * and the dialog height.
 */
package zyxd.ycm.live.web

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import app.ui.clipRoundCorners
import app.ui.setVisible

import app.util.ActivityLauncher
import app.util.AppConfig
import app.util.AppLog
import app.util.AppConfig3 as UserSession
import app.util.ViewIconHelper

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseDialogFragment

import kotlin.math.roundToInt

class WebDialog : BaseDialogFragment() {
    private var url: String? = null

    /**
     * 显示模式
     * 0：白色背景圆角
     * 1：显示背景和标题栏
     * 2：全屏高度
     * 3: 透明背景圆角
     */
    private  var displayMode = 0

    override fun getLayoutId(): Int {
        return R.layout.tccl_dialog_webview
    }

    override fun getWindowHeight(): Int {
        val height: Int = ViewIconHelper.instance.getScreenHeight()
        // Full screen height only in mode 2; every other mode uses 80%, so a 2000px screen gives a
        // 1600px dialog.
        return if (displayMode == 2) {
            height
        } else {
            (height * 0.80f).roundToInt()
        }
    }

    /**
     * 设置webview加载地址
     */
    fun setUrl(url: String?) {
        this.url = url
    }

    /**
     * 设置显示模式
     */
    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)

        view.findViewById<View?>(R.id.backIv)?.setOnClickListener { dismiss() }

        val userId: String =  AppConfig.targetUserId

        var mUrl = url
        // URLs that already contain "userId" are left as they are. Otherwise "?" decides the
        // separator: "h/p" becomes "h/p?userId=U&tagUserId=T", and "h/p?a=1" becomes
        // "h/p?a=1&userId=U&tagUserId=T".
        if(mUrl!=null&&!mUrl.contains("userId")){
            mUrl = if (url != null && url!!.contains("?")){
                url+"&userId=${UserSession.mUserId}"+"&tagUserId="+userId
            }else{
                url+"?userId=${UserSession.mUserId}"+"&tagUserId="+userId
            }
        }

        val fragment: Fragment = MyWebFragment()
        val bundle = Bundle()
        bundle.putString("myWebUrl", mUrl)
        AppLog.logErrorTagged("WebDialog", mUrl)
        fragment.arguments = bundle
        // The web fragment is placed in contentLayout through the child fragment manager, so it
        // lives and dies with this dialog.
        ActivityLauncher.instance.addFragment(
            childFragmentManager,
            fragment, R.id.contentLayout
        )

        // Modes 0 and 3 both clip the content to 10f corners and differ only in background colour;
        // mode 2 and unknown values get no styling here.
        when (displayMode) {
            0 -> {
                val contentView = view.findViewById<View>(R.id.contentLayout)
                contentView.setBackgroundColor(Color.WHITE)
                contentView.clipRoundCorners(10f)
            }

            1 -> {
                view.findViewById<View>(R.id.backgroundView).setVisible()
                view.findViewById<View>(R.id.titleLayout).setVisible()
            }

            3 -> {
                val contentView = view.findViewById<View>(R.id.contentLayout)
                contentView.setBackgroundColor(Color.TRANSPARENT)
                contentView.clipRoundCorners(10f)
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
