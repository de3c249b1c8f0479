/*
 * Holds the views and ids that were captured when the comment input was shown. Every touch on the
 * input is forwarded, with those values, the touched view and the event, to
 * CommentInputManager.handleInputTouch. The fields are final, so showing the input again with
 * other views or ids needs a new listener.
 */
package app.chat;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A touch on the comment input opens the keyboard with the views and ids the input was shown with.
 */
final class InputTouchListener implements View.OnTouchListener {
    private final CommentInputManager manager;
    private final Activity activity;
    private final View activityView;
    private final RecyclerView recyclerView;
    private final View inputView;
    private final View topView;
    private final EditText commentInput;
    private final View sendMsgParent;
    private final View likeParent;
    private final TextView sendMsg;
    private final TextView sendLikeMsg;
    private final ImageView likeIcon;
    /**
     * entityId, entityType and flag are passed through unchanged; this class never reads them
     * itself.
     */
    private final int entityId;
    private final int entityType;
    private final int flag;

    InputTouchListener(CommentInputManager manager, Activity activity, View activityView, RecyclerView recyclerView,
                       View inputView, View topView, EditText commentInput, View sendMsgParent, View likeParent,
                       TextView sendMsg, TextView sendLikeMsg, ImageView likeIcon, int entityId, int entityType, int flag) {
        this.manager = manager;
        this.activity = activity;
        this.activityView = activityView;
        this.recyclerView = recyclerView;
        this.inputView = inputView;
        this.topView = topView;
        this.commentInput = commentInput;
        this.sendMsgParent = sendMsgParent;
        this.likeParent = likeParent;
        this.sendMsg = sendMsg;
        this.sendLikeMsg = sendLikeMsg;
        this.likeIcon = likeIcon;
        this.entityId = entityId;
        this.entityType = entityType;
        this.flag = flag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The returned value decides whether the touch is consumed; true stops the input view's
        // own touch handling for this event.
        return CommentInputManager.handleInputTouch(manager, activity, activityView, recyclerView, inputView, topView,
                commentInput, sendMsgParent, likeParent, sendMsg, sendLikeMsg, likeIcon, entityId, entityType, flag, v, event);
    }
}
