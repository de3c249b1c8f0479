package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key is pinned by its annotation. The letters n, p and s are not mapped, so those keys
 * from a response are ignored. Only lantaRenEntranceSwitch uses a full-name key. All types are
 * non-null, so the parser must supply values for absent keys. The properties carry the names the
 * app reads.
 */
data class AppInitResult(
    /** Whether an invite code is asked for at registration. */
    @SerializedName("a") var switchOn: Boolean,
    @SerializedName("b") var boyDefaultBirthday: String,
    @SerializedName("c") var girlDefaultBirthday: String,
    /** Review (maintenance) mode of the channel. */
    @SerializedName("d") var maintenanceMode: Boolean,
    @SerializedName("e") var boyDefaultIcon: String,

    @SerializedName("f") var girlDefaultIcon: String,
    @SerializedName("g") var boyEarlyBirthday: String,
    @SerializedName("h") var girlEarlyBirthday: String,
    @SerializedName("i") var privacyAgreement: String,

    @SerializedName("j") var userAgreement: String,
    @SerializedName("k") var boyLateBirthday: String,
    @SerializedName("l") var girlLateBirthday: String,
    /** Length of an invite code. */
    @SerializedName("m") var codeLength: Int,

    @SerializedName("o") var homeIndexVideoShow: Boolean,
    @SerializedName("q") var homeClearLength: Int,
    @SerializedName("r") var permissionDialogSwitch: Boolean,
    @SerializedName("t") var t: Boolean,
    /** The voice-room agreement page. */
    @SerializedName("u") var lantaRenAgreement: String,

    @SerializedName("lantaRenEntranceSwitch") var lantaRenEntranceSwitch: Boolean

)
