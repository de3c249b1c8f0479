/*
 * Turns an HttpResult2, or its absence, into at most one call on ResultCallbackAdapter, logging
 * along the way. A null bean is a failure with a fixed user-facing message and code 0. Code 0 with
 * a non-null back is a success. Any other code fails with the server's msg and code. When back is
 * null, nothing is called.
 */
package app.request

import app.util.AppLog
import com.jaltavel.baselibrary.bean.HttpResult2

/**
 * 网络返回的逻辑处理
 **/
object ResultDispatcher {
    @JvmStatic
    fun dispatch(
        bean: HttpResult2<*>?,
        back: ResultCallbackAdapter?,
        tagMsg: String,
        error: Throwable?
    ) {
        if (bean == null) {
            back?.let {
                // The Throwable's message goes only into the logs. The user-facing text passed to
                // onFail stays fixed.
                var errorMsg =
                    tagMsg + "数据加载失败"
                if (error != null) {
                    errorMsg = "$errorMsg error:${error.message}"
                    AppLog.logFlow("錯誤1：$errorMsg")
                }
                AppLog.logDebug(errorMsg)
                it.onFail(
                    "网络异常，请稍后重试！",
                    0, 0
                )
            }
            return
        }

        // With code 0 but a null back, control falls into the else branch, where back?.let makes
        // it a no-op, so nothing is logged.
        if (bean.code == 0 && back != null) {
            AppLog.logDebug(tagMsg + "数据加载成功：" + bean)

            // Null data is replaced by "", so onSuccess never receives null, but a caller casting
            // data must accept a String. The last argument is always 0.
            if (bean.data != null) {
                back.onSuccess(
                    bean.data, bean.msg, bean.code
                    , 0
                )
            } else {
                back.onSuccess(
                    "", bean.msg, bean.code
                    , 0
                )
            }
        } else {
            back?.let {
                var errorMsg = tagMsg + "数据加载失败:" + bean.msg
                if (error != null) {
                    errorMsg = errorMsg + " error:" + error.message
                }
                AppLog.logFlow("錯誤2：$errorMsg")

                // Example: a bean with code 5 and msg "x" results in onFail("x", 5, 0).
                it.onFail(bean.msg, bean.code, 0
                )
            }
        }
    }
}
