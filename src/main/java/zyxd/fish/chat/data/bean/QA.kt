package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.ImPageInfo

/**
 * A new question card for the open chat.
 */
class QA(val j1: ImPageInfo.Question?)
