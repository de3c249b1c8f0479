/*
 * Opens a single chat with the matched user's targetUserId.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View

import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp

import app.chat.helper.ChatViewHelper

class ChatClickListener(
    private val rsp: OnlyOneMatchRsp
) : View.OnClickListener {
    override fun onClick(v: View) {
        ChatViewHelper.openSingleChat(rsp.targetUserId)
    }
}
