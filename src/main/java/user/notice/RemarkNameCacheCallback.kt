/*
 * Stores each remark name from a successful response as a string keyed by the entry's a and b
 * fields; no completion is signalled, and a null or mismatched response stores nothing.
 */
package user.notice

import app.request.ResultCallbackAdapter
import app.util.MmkvStore as QuickStorage
import com.jaltavel.baselibrary.bean.UserRemarkNameInfoRespond

/**
 * 用户备注名拉取回调：逐条写入本地缓存。
 */
internal class RemarkNameCacheCallback : ResultCallbackAdapter() {
    override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
        val remarkNameInfoRespond = obj as? UserRemarkNameInfoRespond
        val remarkNameInfoList = remarkNameInfoRespond?.a ?: return
        for (remarkNameInfo in remarkNameInfoList) {
            // For example a = 7 and b = 9 give key_remark_name_cache_7_9.
            val mKey: String = "key_remark_name_cache_" + remarkNameInfo.a + "_" + remarkNameInfo.b
            QuickStorage.putString(mKey, remarkNameInfo.c)
        }
    }
}
