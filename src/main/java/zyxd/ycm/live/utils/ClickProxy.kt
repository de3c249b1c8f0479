/*
 * Wraps a click listener so that clicks arriving within timeMs of the last accepted click are
 * dropped, or are handed to an IAgain callback when one was given. ClickFilter uses reflection to
 * swap a view's existing listener for such a wrapper, so it must run after the listener has been
 * set.
 */
package zyxd.ycm.live.utils

import android.view.View

import app.util.AppLog

/**
 * 屏蔽快速点击事件
 */
class ClickProxy : View.OnClickListener {

    private var origin //事件的绑定者
            : View.OnClickListener? = null
    private var mIAgain: IAgain? = null
    /**
     * This starts at 0, so the first click always passes.
     */
    private var lastClick //上一次点击的时间
            : Long = 0
    private var timeMs: Long = 0 //判断是否快速点击

    constructor(origin: View.OnClickListener, timeMs: Long) {
        this.origin = origin
        this.timeMs = timeMs
        AppLog.logDebug("点击事件参数--orgin--$origin--时间--$timeMs--")
    }

    constructor(origin: View.OnClickListener, timeMs: Long, again: IAgain) {
        this.origin = origin
        mIAgain = again
        this.timeMs = timeMs
        AppLog.logDebug("点击事件参数--orgin--$origin--时间--$timeMs--")
    }

    /**
     * Without a given time, the window defaults to 1000 ms.
     */
    constructor(origin: View.OnClickListener) {
        timeMs = 1000
        this.origin = origin
        AppLog.logDebug("点击事件orgin--$origin")
    }

    override fun onClick(v: View) {
        //如果当前的时间大于设定的时间
        if (System.currentTimeMillis() - lastClick >= timeMs) {
            //则经过了设定的时间
            AppLog.logDebug("时间内可以点击处理")
            if (origin != null) {
                origin!!.onClick(v)
            }
            // The time is stamped after the wrapped handler returns, and only for accepted clicks.
            // With a 1000 ms window, clicks at 0 and 400 ms give one call plus onAgain, and a
            // click at 1000 ms is accepted again.
            lastClick = System.currentTimeMillis()
        } else {
            //说明当前点击的时间小于设定的时间，因此认为是快速点击事件
            AppLog.logDebug("不可以点击处理回调 $origin")
            if (mIAgain != null) {
                //快速点击时交给onAgain处理
                mIAgain!!.onAgain(v)
            }
        }
    }

    interface IAgain {
        fun onAgain(view: View?)
    }

    object ClickFilter {
        fun setFilter(view: View) {
            // If the view has no click listener, the lookup or the cast throws; the exception is
            // printed and the view is left as it was.
            try {
                val mListenerInfo = View::class.java.getDeclaredField("mListenerInfo")
                mListenerInfo.isAccessible = true
                val listenerInfoClass = mListenerInfo.type

                // 在调用getField(xxx)时会根据传入的 “属性值” 返回一个Field对象
                val mOnClickListener = listenerInfoClass.getField("mOnClickListener")

                // 在调用 get(xxx)时会根据传入的 “对象” 得到该对象中的属性值
                val source = mListenerInfo[view]
                // 先从view中取出mListenerInfo，再从中取出设置的点击监听
                val origin = mOnClickListener[source] as View.OnClickListener
                // 用ClickProxy包装原有监听，屏蔽快速点击
                mOnClickListener[source] = ClickProxy(origin)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
