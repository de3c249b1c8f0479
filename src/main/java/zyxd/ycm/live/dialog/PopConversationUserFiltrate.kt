/*
 * A custom layout that offers three conversation-filter options and reports the one chosen. The
 * constructor inflates the layout into itself and wires the clicks. Tapping an option records its
 * number in filtrateType and passes that number and the option's text to the listener. It then
 * recolors the options and hides the view. Tapping the blank root area reports a cancel and hides
 * the view. Child views are looked up through findCachedView, which remembers findViewById results
 * by id.
 */
package zyxd.ycm.live.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tcchangliao.yikuo.R
import app.ui.getAppColor
import app.ui.setGone
import app.ui.setTextSafely
import app.util.FamilyConfigCache
import zyxd.ycm.live.R as LiveR

class PopConversationUserFiltrate @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()

    // 点击事件监听接口
    private var listener: FiltrateListener? = null

    /**
     * 0 means nothing is selected and 1 to 3 match the three text views. Any other value leaves
     * all three in the default color.
     */
    private var filtrateType: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_dialog_conversation_manager_user_filtrate, this, true)
        initViews()
    }

    // 按 id 缓存查找到的子视图
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        // Only non-null results are cached, so a missing id is searched again on each call.
        // Because the cast is unchecked, asking for the wrong type fails where the result is used,
        // not here.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel()
        this.setGone()
    }
    private fun onTypeOneClicked(view: View){
        filtrateType = 1
        // If the text view is missing, the safe call yields null, and toString turns it into the
        // string "null" for the title.
        listener?.onFiltrateSelected(1,findCachedView<TextView>(LiveR.id.filtrateUserTv1)?.text.toString())
        hideAfterSelect()
    }
    private fun onTypeTwoClicked(view: View){
        filtrateType = 2
        listener?.onFiltrateSelected(2,findCachedView<TextView>(LiveR.id.filtrateUserTv2)?.text.toString())
        hideAfterSelect()
    }
    private fun onTypeThreeClicked(view: View){
        filtrateType = 3
        listener?.onFiltrateSelected(3,findCachedView<TextView>(LiveR.id.filtrateUserTv3)?.text.toString())
        hideAfterSelect()
    }
    private fun hideAfterSelect(){
        updateTypeColors()
        this.setGone()
    }
    private fun updateTypeColors(){
        // All three options are reset to grey first, so only the selected one ends up in the main
        // color.
        findCachedView<TextView>(LiveR.id.filtrateUserTv1)?.apply { setTextColor(getAppColor(R.color.color_666666)) }
        findCachedView<TextView>(LiveR.id.filtrateUserTv2)?.apply { setTextColor(getAppColor(R.color.color_666666)) }
        findCachedView<TextView>(LiveR.id.filtrateUserTv3)?.apply { setTextColor(getAppColor(R.color.color_666666)) }
        when (filtrateType) {
            1 -> findCachedView<TextView>(LiveR.id.filtrateUserTv1)?.apply { setTextColor(getAppColor(R.color.main_color)) }
            2 -> findCachedView<TextView>(LiveR.id.filtrateUserTv2)?.apply { setTextColor(getAppColor(R.color.main_color)) }
            3 -> findCachedView<TextView>(LiveR.id.filtrateUserTv3)?.apply { setTextColor(getAppColor(R.color.main_color)) }
        }
    }
    fun initViews() {
        //点击空白处取消
        findCachedView<FrameLayout>(LiveR.id.rootLayout)?.apply { setOnClickListener(::onCancelClicked) }
        // The first option's label is built from the cached clear-day count and intimacy
        // threshold; for example, 7 and 10 give "7天前亲密度不足10的对话".
        findCachedView<TextView>(LiveR.id.filtrateUserTv1)?.apply {setTextSafely("${FamilyConfigCache.getImClearDay()}天前亲密度不足${FamilyConfigCache.getImClearIntimacy()}的对话")}
        findCachedView<TextView>(LiveR.id.filtrateUserTv1)?.apply { setOnClickListener(::onTypeOneClicked) }
        findCachedView<TextView>(LiveR.id.filtrateUserTv2)?.apply { setOnClickListener(::onTypeTwoClicked) }
        findCachedView<TextView>(LiveR.id.filtrateUserTv3)?.apply { setOnClickListener(::onTypeThreeClicked) }

        updateTypeColors()

    }

    /**
     * Lets the caller restore the highlight of an earlier selection without notifying the listener
     * or hiding the view.
     */
    fun setFiltrateUserType(type: Int) {
        this.filtrateType = type
        updateTypeColors()
    }

    fun setOnFiltrateClickListener(listener: FiltrateListener) {
        this.listener = listener
    }

    // 点击事件监听接口
    interface FiltrateListener {
        fun onFiltrateSelected(type: Int,title:String)
        fun onCancel()
    }
}
