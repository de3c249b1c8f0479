/*
 * Applies a successful IM tab response to AppConfig3 and FamilyConfigCache, then informs
 * listeners; a response of any other type changes nothing and the callback never runs.
 */
package user.notice

import app.dynamic.event.DisturbStatusEvent
import app.dynamic.event.FamilyGroupEntranceEvent
import app.request.ResultCallbackAdapter
import app.util.AppConfig3
import app.util.FamilyConfigCache
import com.jaltavel.baselibrary.bean.SwitchImTab
import org.greenrobot.eventbus.EventBus

/**
 * IM Tab 配置拉取回调：
 * - 把接口配置写入 AppConfig3；
 * - 同步刷新家族入口和免打扰状态总线事件；
 * - 成功后回调外层完成事件。
 */
internal class SwitchImTabCallback(private val callback: () -> Unit) : ResultCallbackAdapter() {
    override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
        val respond = obj as? SwitchImTab
        if (respond != null) {
            val configState = AppConfig3
            configState.wishGift = respond.wishGift
            configState.wishBanner = respond.wishBanner
            configState.emote = respond.emote
            configState.wallBanner = respond.wallBanner
            configState.wallSpace = respond.wallSpace
            // The entrance is saved before its event is posted, so subscribers reading the cache
            // see the new value; this event goes out on every success.
            FamilyConfigCache.saveFamilyGroupEntrance(respond.familyGroupEntrance)
            EventBus.getDefault().post(FamilyGroupEntranceEvent())
            // The disturb event is posted only when a changes, so repeating the same value stays
            // silent.
            if (configState.showImFiltrateButton != respond.a) {
                configState.showImFiltrateButton = respond.a
                EventBus.getDefault().post(DisturbStatusEvent(respond.a))
            }
            callback.invoke()
        }
    }
}
