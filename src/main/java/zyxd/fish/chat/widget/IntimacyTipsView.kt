/*
 * Holds a tips layout that starts hidden. On detach it disposes any pending disposable and hides
 * itself again.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.setGone as gone
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R

class IntimacyTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var disposable: Disposable? = null

    var viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_intimacy_tips, this, true)
        gone()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        gone()
    }
}
