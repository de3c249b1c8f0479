/*
 * Serializable mention target whose fields default to empty strings.
 */
package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class FamilyMentionInfo(
    var userId:String = "",
    var name: String? = ""
):Serializable
