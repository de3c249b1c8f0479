/*
 * Edit screen for a room announcement. It preloads the text passed in the intent, shows a live
 * character count and colours the save button by whether there is text. On save, it posts the text
 * with the intent's room id through FamilyLantaRenViewModel. The view model returns an observable
 * result: its message is shown as a toast, and a success closes the screen. The keyboard is raised
 * shortly after the window attaches and hidden when it detaches.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.AnnouncementReq
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.voice.databinding.VoiceNoticeEditBinding
import app.ui.getTagLong
import app.ui.isEmptyOrNull
import app.ui.scheduleDelayed
import app.ui.setHeight
import app.ui.setTagLong
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.ui.showToast
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

class VoiceNoticeEditActivity : BaseVBMActivity<VoiceNoticeEditBinding, FamilyLantaRenViewModel>() {

    override fun showTitleBar(): Boolean {
        return false
    }

    override fun createContentBinding(): VoiceNoticeEditBinding {
        return VoiceNoticeEditBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> {
        return FamilyLantaRenViewModel::class.java
    }

    override fun initViews() {
        super.initViews()
        mVMBinding.stateBar.setHeight()
        mVMBinding.topViewBackImg?.setOnClickListener {
            finish()
        }
        // One builder is cleared and reused on each text change. For example, 12 characters
        // produces "12/200".
        val stringBuilder: StringBuilder = StringBuilder()
        mVMBinding.inputEt.setTextChangeCallback {
            val length: Int = (it?.length ?: 0)
            stringBuilder.clear()
            stringBuilder.append(length)
            stringBuilder.append("/200")
            mVMBinding.countTv.setTextSafely(stringBuilder)
            updateSaveButtonBackground(length > 0)
        }
        val saveView: View = mVMBinding.saveTv
        saveView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 800 ms throttle keyed on the view tag; Checkable views bypass it.
            if (currentTimeMillis - saveView.getTagLong() > 800L || saveView is Checkable) {
                saveView.setTagLong(currentTimeMillis)
                try {
                    val v = saveView as RoundTextView
                    saveAnnouncement()
                } catch (t: Throwable) {
                    LogUtils.e("singleClick", t, false)
                }
            }
        }
        mVMBinding.let {
            val content: String? = intent.getStringExtra("key_content")
            it.inputEt.setTextSafely(content)
            // The cursor is placed after the preloaded text, or at 0 when the extra is absent.
            it.inputEt.setSelection(content?.length ?: 0)
        }
    }

    private fun saveAnnouncement() {
        val inputContent = mVMBinding.inputEt.text.toString()
        // Empty input sends no request and leaves the screen open.
        if (inputContent.isEmptyOrNull()) {
            return
        }
        //调用接口保存公告接口
        val roomId = intent.getLongExtra("key_room_id", 0L)
        val bean = AnnouncementReq(roomId, inputContent)
        viewModel.updateAnnouncement(bean).observe(this) {
            showToast(it.msg)
            // The toast is shown for both outcomes; only a success closes the screen.
            if (it.isSuccess) {
                finish()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The keyboard request waits 300 ms after attachment, and the delayed task is handed to
        // addDisposable.
        addDisposable(300L.scheduleDelayed {
            KeyboardUtils.showSoftInput(mVMBinding.inputEt)
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
    }

    private fun updateSaveButtonBackground(isEnabled: Boolean) {
        mVMBinding.saveTv.delegate.apply {
            // The enabled state uses a two-stop pink gradient. The disabled state repeats one grey
            // colour for both stops, so it renders flat.
            if (isEnabled) {
                setGradientColors(intArrayOf(
                    getColor(R.color.color_FF5C76),
                    getColor(R.color.color_FF2B4D)
                ))
            } else {
                val disabledColor: Int = getColor(R.color.color_D9D9D9)
                setGradientColors(intArrayOf(disabledColor, disabledColor))
            }
        }
    }
}
