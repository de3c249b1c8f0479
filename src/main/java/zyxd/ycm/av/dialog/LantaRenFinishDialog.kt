/*
 * A dialog anchored to the top of the screen, with a full-screen window style and a top slide
 * animation, whose height is the status bar height plus 150dp. It offers two choices and forwards
 * each one to the hosting activity. Each option's click handler ignores repeat taps by keeping the
 * last accepted click time on the view. It then calls onStarChanged on the activity if that
 * activity implements ChatActionListener, passing 0 for closing the room and 1 for leaving for
 * now.
 */
package zyxd.ycm.av.dialog

import chat.action.ChatActionListener
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils
import app.voice.databinding.LantaRenFinishDialogBinding
import app.util.StatusBarUtils as ScreenUtils
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.getTagLong
import app.ui.setHeight
import app.ui.setTagLong
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBDialogFragment

class LantaRenFinishDialog : BaseVBDialogFragment<LantaRenFinishDialogBinding>(){
    override fun getWindowStyle(): Int {
        return R.style.FullScreenDialogTheme
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getWindowHeight(): Int {
        return ScreenUtils.getStatusBarHeight() + 150.dipToPx()
    }

    override fun getAnimationStyle(): Int {
        return R.style.TopDialogAnimation
    }

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        dialog?.window?.let {
            // Recolors the dialog window's status bar to match the dialog's dark header.
            ScreenUtils.setStatusBarColor(it, getAppColor(R.color.color_19152E))
        }
        binding.stateBar.setHeight()
        // Resolved once when the view is created. If the host activity does not implement
        // ChatActionListener, clicks still record their time but notify nobody.
        val provider = activity as? ChatActionListener
        //关闭房间
        binding.closeRoomLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeClick = System.currentTimeMillis()
                // A tap counts only when more than 800 ms have passed since the stored time, so
                // with a stored time of 1000, a tap at 1900 passes and a tap at 1700 is dropped.
                // Checkable views bypass this gap check.
                if (currentTimeClick - v.getTagLong() > 800 || (v is Checkable)) {
                    v.setTagLong(currentTimeClick)
                    // The cast to LinearLayout throws for any other view type. runCatching turns
                    // that into a logged error, so onStarChanged is not reached.
                    kotlin.runCatching {
                        val linearLayout = v as LinearLayout
                        // 0 is the value the listener receives for the close-room option.
                        provider?.onStarChanged(0)
                    }.onFailure {
                        LogUtils.e("singleClick", it, false)
                    }
                }
            }
        })
        //暂时离开
        binding.finishRoomLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeClick = System.currentTimeMillis()
                if (currentTimeClick - v.getTagLong() > 800 || (v is Checkable)) {
                    v.setTagLong(currentTimeClick)
                    kotlin.runCatching {
                        val linearLayout = v as LinearLayout
                        // 1 is the value the listener receives for the leave-for-now option, as
                        // distinct from 0 above.
                        provider?.onStarChanged(1)
                    }.onFailure {
                        LogUtils.e("singleClick", it, false)
                    }
                }
            }
        })
    }

    override fun createBinding(): LantaRenFinishDialogBinding {
        return LantaRenFinishDialogBinding.inflate(layoutInflater)
    }
}
