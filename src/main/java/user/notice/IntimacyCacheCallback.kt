/*
 * Caches each intimacy level entry from a successful response under a key built from its a field,
 * then marks completion by setting the caller's LiveData to true.
 */
package user.notice

import androidx.lifecycle.MutableLiveData
import app.request.ResultCallbackAdapter
import app.util.FamilyConfigCache
import app.util.MmkvStore as QuickStorage
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond

/**
 * 亲密度（关系等级）拉取回调：逐条写入缓存后通知外层 LiveData。
 */
internal class IntimacyCacheCallback(private val liveData: MutableLiveData<Any?>) : ResultCallbackAdapter() {
    override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
        val intimacyInfoRespond = obj as? IntimacyInfoRespond
        val intimacyLevelList = intimacyInfoRespond?.a
        // A missing or mismatched response still sets true, so observers are not left waiting;
        // only onSuccess is overridden, so a failed request sets nothing here.
        if (intimacyLevelList == null) {
            liveData.value = true
            return
        }
        for (relationLevelInfo in intimacyLevelList) {
            val mKey: String = FamilyConfigCache.buildKey("key_intimacy_cache_", relationLevelInfo.a)
            QuickStorage.putParcelableToMsg(mKey, relationLevelInfo)
        }
        liveData.value = true
    }
}
