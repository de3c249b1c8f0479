/*
 * Takes either a tips bean or an action code with optional arguments, any of which may be null.
 */
package app.chat.helper

import com.jaltavel.baselibrary.bean.TipsHrefListBean

/**
 * Runs an in-app action by its type, as server links and tips describe it.
 */
interface ActionDispatcher {
    fun dispatchTips(bean: TipsHrefListBean?)

    fun dispatch(action: Int, value: String?, userIdStr: String?, intArg: Int?, idStr: String?, content: String?, extraId: Long)
}
