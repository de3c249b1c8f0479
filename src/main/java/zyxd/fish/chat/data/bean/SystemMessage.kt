/*
 * Holds one system message whose raw JSON body is parsed into SystemMsgDataBody on first read and
 * cached in bodyBean.
 */
package zyxd.fish.chat.data.bean

import app.ui.isNotEmptyOrNull
import app.util.JsonUtil
import com.jaltavel.baselibrary.bean.SystemMsgDataBody

class SystemMessage {
    var body: String? = null
    var id = 0
    var state = 0
    var timeStamp: Long = 0
    var type = 0
    var userId: Long = 0
    var bodyBean: SystemMsgDataBody? = null
    var replyMessage:String = ""
    var uid:String = ""

    /**
     * 获取body对象，执行一个缓存
     */
    val bodyData: SystemMsgDataBody?
        get() {
            // Parses only while nothing is cached, so a later change to body is not seen; a null
            // parse leaves bodyBean null and retries next read.
            if (bodyBean == null){
                // A local copy lets the mutable property be smart-cast after the null check.
                val body = body
                if (body != null && body.isNotEmptyOrNull()) {
                    // A failed or null parse just yields
                    // null.
                    bodyBean = JsonUtil.fromJson(
                        body,
                        SystemMsgDataBody::class.java
                    )
                }
            }
            return bodyBean
        }
}
