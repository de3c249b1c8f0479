/*
 * Declares how a chat message becomes a view, with separate builders for sent and received
 * messages.
 */
package chat.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import zyxd.fish.chat.data.bean.MsgBean;

public interface MsgViewFactory {
    View createSendView(Context context, ViewGroup parent, MsgBean msg);
    View createReceiveView(Context context, ViewGroup parent, MsgBean msg);
}
