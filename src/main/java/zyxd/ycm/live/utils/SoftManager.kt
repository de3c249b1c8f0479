/*
 * Shows and hides the soft keyboard for an EditText and sets a RecyclerView's height from a dp
 * value. init() must run first, because imm is lateinit and both keyboard methods use it.
 * showKeyboard posts through a WeakHandler with a 100 ms delay. handleMsg is empty because only
 * posted runnables are used.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.os.Message
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.util.ScreenMetrics

/**
 * 软键盘管理
 */
class SoftManager(private val context: Context) : WeakHandler.IHandler {
    lateinit var imm: InputMethodManager
    private val mHandler = WeakHandler(this)

    fun init(): SoftManager {
        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return this
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(etInput: EditText) {
        imm.hideSoftInputFromWindow(etInput.windowToken, 0)
    }

    /**
     * 显示软键盘
     */
    fun showKeyboard(etInput: EditText) {
        mHandler.postDelayed(
            {
                imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED)
            }, 100
        )
    }


    /**
     * 动态改变 RecyclerView 的高度值
     */
    fun dynamicChangeListViewH(
        dps: Int,
        lv_message: RecyclerView) {
        val layoutParams = lv_message.layoutParams
        // Reassigning layoutParams makes the view lay out again with the new height.
        layoutParams.height = ScreenMetrics.dpToPx(dps.toFloat())!!
        lv_message.layoutParams = layoutParams
    }

    override fun handleMsg(msg: Message) {

    }
}
