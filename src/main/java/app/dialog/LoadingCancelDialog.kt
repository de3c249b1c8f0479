/*
 * Cancelable loading dialog: an icon spins while it is shown, the cancel text dismisses it, and
 * each dismissal posts a DismissLoadingEvent with the tag from setLoadingTag so subscribers can
 * tell which loading ended.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.event.DismissLoadingEvent

public class LoadingCancelDialog(activity: Activity) : BaseDialog(activity) {
    /**
     * Stays 0 unless setLoadingTag is called before the dialog is dismissed.
     */
    private var loadingTag: Int = 0

    override val layoutId: Int
        get() = R.layout.tccl_dialog_loading_cancel

    override fun postInit() {
        super.postInit()
        val rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        val loadingIv = findViewById<View>(R.id.loadingIv)
        val cancelTv = findViewById<View>(R.id.cancelTv)
        setOnShowListener { loadingIv?.startAnimation(rotate) }
        setOnDismissListener {
            loadingIv?.clearAnimation()
            org.greenrobot.eventbus.EventBus.getDefault().post(DismissLoadingEvent(loadingTag))
        }
        cancelTv?.setOnClickListener { dismiss() }
    }

    override val isNoDim: Boolean = true

    public fun setLoadingTag(loadingTag: Int) {
        this.loadingTag = loadingTag
    }
}
