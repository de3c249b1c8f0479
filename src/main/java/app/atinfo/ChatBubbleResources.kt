/*
 * Maps decoration keys to resource ids for chat avatars and for left and right message bubbles,
 * and picks a ChatResource from FamilyConfigCache. The three maps are filled once, when the object
 * is first used, and are only read after that. In every lookup a positive guardLevel takes
 * priority over the key. It returns the guard avatar, chosen by CommonUtils.loadGenderCode(), or
 * the guard bubble for that side. Unknown or empty keys fall back to 0 for avatars and to the
 * default bubble for bubbles.
 */
package app.atinfo

import android.text.TextUtils
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.AppLog
import com.jaltavel.baselibrary.R as BaseR
import com.jaltavel.baselibrary.bean.ChatResource
import zyxd.fish.chat.R

/**
 * 聊天气泡资源管理
 */
object ChatBubbleResources {

    // 头像装扮
    private val headIconMap = HashMap<String, Int>()

    // 聊天气泡（右侧）
    private val rightBubbleMap = HashMap<String, Int>()

    // 聊天气泡（左侧）
    private val leftBubbleMap = HashMap<String, Int>()

    init {
        // 初始化头像装扮
        headIconMap["default"] = 0  // 默认装扮
        headIconMap["vip_head_01"] = BaseR.mipmap.tccl_lib_icon_cover_vip_1       // VIP 装扮
        headIconMap["vip_head_02"] = BaseR.mipmap.tccl_lib_icon_cover_vip_2
        headIconMap["svip_head_01"] = BaseR.mipmap.tccl_lib_icon_cover_vip_s_1     // SVIP 装扮
        headIconMap["svip_head_02"] = BaseR.mipmap.tccl_lib_icon_cover_vip_s_2
        // This runs once at initialization, so the guard_head_01 entry keeps the gender read at
        // that moment. getHeadIconRes reads the gender again on each call and does not use this
        // entry for guards.
        if (CommonUtils.loadGenderCode() == 0) {
            headIconMap["guard_head_01"] = BaseR.mipmap.tccl_lib_icon_cover_guard_girl     // 守护装扮
        } else {
            headIconMap["guard_head_01"] = BaseR.mipmap.tccl_lib_icon_cover_guard_boy     // 守护装扮
        }

        // 初始化右侧气泡
        rightBubbleMap["default"] = R.drawable.tccl_chat_msg_bg_default_right                 // 默认右侧气泡
        rightBubbleMap["vip_chatbox_01"] = R.drawable.tccl_chat_msg_bg_vip_1_right           // VIP 装扮
        rightBubbleMap["vip_chatbox_02"] = R.drawable.tccl_chat_msg_bg_vip_2_right
        rightBubbleMap["svip_chatbox_01"] = R.drawable.tccl_chat_msg_bg_vip_s_1_right     // SVIP 
        rightBubbleMap["svip_chatbox_02"] = R.drawable.tccl_chat_msg_bg_vip_s_2_right
        rightBubbleMap["guard_chatbox_01"] = R.drawable.tccl_chat_msg_bg_guard_1_right     // 守护装扮

        // 初始化左侧气泡
        leftBubbleMap["default"] = R.drawable.tccl_chat_msg_bg_default_left                 // 默认左侧气泡
        leftBubbleMap["vip_chatbox_01"] = R.drawable.tccl_chat_msg_bg_vip_1_left           // VIP
        leftBubbleMap["vip_chatbox_02"] = R.drawable.tccl_chat_msg_bg_vip_2_left
        leftBubbleMap["svip_chatbox_01"] = R.drawable.tccl_chat_msg_bg_vip_s_1_left     // SVIP
        leftBubbleMap["svip_chatbox_02"] = R.drawable.tccl_chat_msg_bg_vip_s_2_left
        leftBubbleMap["guard_chatbox_01"] = R.drawable.tccl_chat_msg_bg_guard_1_left     // 守护装扮
    }

    /**
     * 获取头像装扮资源
     */
    fun getHeadIconRes(iconPath: String?, guardLevel: Int): Int {
        // A null path returns 0 before the guard check, so a guarded user with a null icon path
        // gets no decoration. An empty string goes on to the guard check.
        if (iconPath == null) return 0
        AppLog.logFlow("当前的装扮路径:${iconPath}")
        if (guardLevel > 0) {
            if (CommonUtils.loadGenderCode() == 0) {
                return BaseR.mipmap.tccl_lib_icon_cover_guard_girl     // 守护装扮
            } else {
                return BaseR.mipmap.tccl_lib_icon_cover_guard_boy     // 守护装扮
            }
        }
        // Example: "svip_head_01" with guardLevel 0 gives the SVIP cover 1 mipmap. An empty key,
        // or an unknown one such as "x", gives 0, the same value the "default" entry holds.
        return if (TextUtils.isEmpty(iconPath)) 0 else headIconMap[iconPath] ?: 0
    }

    /**
     * 获取聊天气泡资源
     */
    fun getChatResource(iconPath: String?, guardLevel: Int): ChatResource? {

        // 空判断：count=0 或 list=null 直接返回 null
        val chatResourceList = FamilyConfigCache.getChatResourceList()?.filterIsInstance<ChatResource>()
        // Only ChatResource entries are kept, so a list holding only other types counts as empty
        // and returns null.
        if (chatResourceList.isNullOrEmpty()) {
            return null
        }
        if (guardLevel > 0) {
            // Guard users get the entry whose icon is guard_chatbox_01 whatever iconPath says, or
            // null if the config has no such entry.
            return chatResourceList.firstOrNull { it.icon == "guard_chatbox_01"}
        }
        return chatResourceList.firstOrNull { it.icon == iconPath }
    }

    /**
     * 获取左侧气泡资源
     */
    fun getLeftBubbleRes(bubblePath: String?, guardLevel: Int): Int {
        if (guardLevel > 0) {
            return R.drawable.tccl_chat_msg_bg_guard_1_left     // 守护装扮
        }
        if (TextUtils.isEmpty(bubblePath)) return R.drawable.tccl_chat_msg_bg_default_left
        return bubblePath?.let {
            // Membership is checked in rightBubbleMap but the id is read from leftBubbleMap. Both
            // maps hold the same six keys, and a null result falls to the default through the
            // elvis below.
            if (rightBubbleMap.containsKey(it)) leftBubbleMap[it] else R.drawable.tccl_chat_msg_bg_default_left
        } ?: R.drawable.tccl_chat_msg_bg_default_left
    }

    /**
     * 获取右侧气泡资源
     */
    fun getRightBubbleRes(bubblePath: String?, guardLevel: Int): Int {
        if (guardLevel > 0) {
            return R.drawable.tccl_chat_msg_bg_guard_1_right     // 守护装扮
        }
        if (TextUtils.isEmpty(bubblePath)) return R.drawable.tccl_chat_msg_bg_default_right
        return bubblePath?.let {
            // Example: "vip_chatbox_02" gives the VIP 2 right bubble. "guard_chatbox_01" with
            // guardLevel 0 still reaches the guard bubble through the map.
            if (rightBubbleMap.containsKey(it)) rightBubbleMap[it] else R.drawable.tccl_chat_msg_bg_default_right
        } ?: R.drawable.tccl_chat_msg_bg_default_right
    }
}
