package com.jaltavel.baselibrary.bean

import app.dialog.CommonDialog

/**
 * Mutable dialog settings that pair Int ids (0 when unset) with nullable Strings for content,
 * confirm, cancel and title. isCancelable defaults to true and the other flags to false. The held
 * CommonDialog takes part in equals and toString.
 */
data class DialogBean(
    var layoutId: Int = 0,
    var isCancelable: Boolean = true,
    var contentId: Int = 0,
    var contentDesc: String? = null,
    var confirmId: Int = 0,
    var confirmDesc: String? = null,
    var cancelId: Int = 0,
    var cancelDesc: String? = null,
    var titleId: Int = 0,
    var titleDesc: String? = null,
    var clickConfirmDismiss: Boolean = false,
    var themeDark: Boolean = false,
    var dialog: CommonDialog? = null
)
