package com.jaltavel.baselibrary.bean

/**
 * The entries of a chat's "more" menu, as the chat pages name them: the same configs the menu is
 * built from.
 */
typealias MessageOptionData = MoreFunctionConfig
