/*
 * Pairs an Int type with a V2TIMMessage, both kept private with no accessor.
 */
package app.dynamic.event

import com.tencent.imsdk.v2.V2TIMMessage

class TimMessageEvent(private var type: Int,
                                    private var timMessage: V2TIMMessage)
