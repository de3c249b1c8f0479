/*
 * Undimmed loading dialog that plays the "loading.svga" asset on a loop once shown, and calls
 * SvgaUtils.clearCurrent when its window detaches.
 */
package app.dialog

import android.app.Activity
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import app.util.SvgaUtils

public class LoadingDialog(activity: Activity) : BaseDialog(activity) {
    override val layoutId: Int
        get() = R.layout.tccl_dialog_loading

    override fun postInit() {
        super.postInit()
        setOnShowListener { SvgaUtils.playAssetLooping(findViewById<SVGAImageView>(R.id.myLoading), "loading.svga") }
    }

    override val isNoDim: Boolean = true

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SvgaUtils.clearCurrent()
    }
}
