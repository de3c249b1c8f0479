/*
 * Shows a comment input bar found by view id and keeps it in step with the soft keyboard. show()
 * finds the views, binds touch, like and send listeners, and can open the keyboard at once.
 * openKeyboard() registers a height callback with SoftKeyboardManager. Each height report goes
 * through onKeyboardChanged() and adjustInputMargin(), which resizes a spacer view. A positive
 * height then shows the send bar and schedules one RecyclerView scroll that brings the input up to
 * topView; a height of 0 hides the bar and unregisters the callback. The flag argument picks
 * layout behaviour: 5 keeps the bar with the like button on hide, and 6 moves the RecyclerView's
 * bottom margin instead of resizing the spacer. Callbacks set through the setters are read when a
 * click or hide happens. scrollPending is static, so it is shared by every instance.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.manager.SoftKeyboardManager;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackStringInt;

import zyxd.ycm.live.base.BasePage;

/**
 * 评论输入框管理器
 * 职责：管理键盘显示/隐藏、发送消息、点赞操作
 */
public class CommentInputManager {

    // 回调
    private CallbackStringInt sendCallback;
    private CallbackInt hideCallback;
    /**
     * Invoked with 3 when the input is hidden, then cleared, so each registration fires at most
     * once.
     */
    private CallbackInt dismissCallback;

    // 防止重复调度滚动
    private static boolean scrollPending = false;

    // ============= 公共方法 =============

    /**
     * 输入框触摸事件的转发入口
     */
    public static boolean handleInputTouch(CommentInputManager manager, Activity activity, View activityView,
                                           RecyclerView recyclerView, View inputView, View topView,
                                           EditText commentInput, View sendMsgParent, View likeParent,
                                           TextView sendMsg, TextView sendLikeMsg, ImageView likeIcon,
                                           int entityId, int entityType, int flag, View v, MotionEvent event) {
        // Forwards to the instance's private handler. That handler always returns true, so the
        // touch is reported as handled.
        return manager.onKeyboardTouch(activity, activityView, recyclerView, inputView, topView,
                commentInput, sendMsgParent, likeParent, sendMsg, sendLikeMsg, likeIcon, entityId, entityType, flag, v, event);
    }

    /**
     * 显示输入框
     */
    public void show(Activity activity, View activityView, RecyclerView recyclerView, View topView,
                     int entityId, int entityType, String hint, String sendHint, String likeHint,
                     boolean shouldOpenKey, int flag) {
        // 重置防抖标志
        scrollPending = false;
        // Cleared on every show, so like and send clicks report nothing until setSendCallback is
        // called again after this.
        sendCallback = null;

        //输入框父布局
        View inputView = activityView != null ?
                activityView.findViewById(R.id.dynamicCommentInputParent) :
                activity.findViewById(R.id.dynamicCommentInputParent);
        // When the layout has no input parent, nothing is bound and no keyboard is opened. The
        // lookup uses activityView when given and the activity otherwise.
        if (inputView == null)
            return;
        inputView.setVisibility(View.VISIBLE);

        //点赞按钮
        View likeParent = inputView.findViewById(R.id.dynamicCommentInputLikeParent);
        // The like and send child views are looked up inside their parents, which must exist in
        // the same layout.
        ImageView likeIcon = likeParent.findViewById(R.id.dynamicCommentInputLikeIcon);
        TextView sendLikeMsg = likeParent.findViewById(R.id.dynamicCommentInputLikeText);
        //文字发送按钮
        View sendMsgParent = inputView.findViewById(R.id.dynamicCommentParent);
        TextView sendMsg = sendMsgParent.findViewById(R.id.dynamicCommentSend);
        // Only BasePage activities get the send view attached to their inputHelper.
        if (activity instanceof BasePage) {
            ((BasePage) activity).inputHelper.attach(sendMsg);
        }
        //点击输入框区域
        EditText commentInput = inputView.findViewById(R.id.dynamicCommentInput);
        // A null or empty hint leaves whatever hint the field already has.
        if (!TextUtils.isEmpty(hint)) {
            commentInput.setHint(hint);
        }

        // Entity type 1 starts with the like button instead of send. Once the keyboard reports a
        // height, showInputBar swaps them back.
        if (entityType == 1) {
            sendMsgParent.setVisibility(View.GONE);
            likeParent.setVisibility(View.VISIBLE);
        }

        // Each show installs a new touch listener, replacing the one from an earlier show.
        bindInputTouch(activity, activityView, recyclerView, inputView, topView, commentInput,
                sendMsgParent, likeParent, sendMsg, sendLikeMsg, likeIcon, entityId, entityType, flag);

        if (shouldOpenKey) {
            openKeyboard(activity, activityView, recyclerView, inputView, topView, commentInput,
                    sendMsgParent, likeParent, sendMsg, sendLikeMsg, likeIcon, entityId, entityType, flag);
        }

        // These listeners read sendCallback at click time, so a callback set after show still
        // takes effect.
        bindLikeClick(likeParent);
        bindSendClick(sendMsgParent, commentInput, sendHint, likeHint);
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Only the callbacks are cleared; scrollPending and the installed listeners stay as they
        // are.
        sendCallback = null;
        hideCallback = null;
        dismissCallback = null;
    }

    // ============= 私有方法 =============

    private void bindInputTouch(Activity activity, View activityView, RecyclerView recyclerView, View inputView, View topView,
                                EditText commentInput, View sendMsgParent, View likeParent, TextView sendMsg,
                                TextView sendLikeMsg, ImageView likeIcon, int entityId, int entityType, int flag) {
        commentInput.setOnTouchListener(new InputTouchListener(this, activity, activityView, recyclerView, inputView, topView,
                commentInput, sendMsgParent, likeParent, sendMsg, sendLikeMsg, likeIcon, entityId, entityType, flag));
    }

    /**
     * Like clicks go to onLikeClick, which throttles them and reports through sendCallback.
     */
    private void bindLikeClick(View likeParent) {
        likeParent.setOnClickListener(v -> onLikeClick(v));
    }

    private void bindSendClick(View sendMsgParent, EditText commentInput, String sendHint, String likeHint) {
        sendMsgParent.setOnClickListener(v -> onSendClick(commentInput, v));
    }

    /**
     * Taps on the field while the keyboard is already requested are swallowed; otherwise the
     * keyboard is opened again with the same views.
     */
    private boolean onKeyboardTouch(Activity activity, View activityView, RecyclerView recyclerView,
                                    View inputView, View topView, EditText commentInput, View sendMsgParent, View likeParent,
                                    TextView sendMsg, TextView sendLikeMsg, ImageView likeIcon,
                                    int entityId, int entityType, int flag, View v, MotionEvent event) {
        // 防抖：如果正在显示键盘中，忽略
        if (SoftKeyboardManager.isShowPending()) {
            // While SoftKeyboardManager reports a show in progress, repeated taps are consumed
            // without another show request.
            return true;
        }

        openKeyboard(activity, activityView, recyclerView, inputView, topView, commentInput,
                sendMsgParent, likeParent, sendMsg, sendLikeMsg, likeIcon,
                entityId, entityType, flag);
        return true;
    }

    private void openKeyboard(Activity activity, View activityView, RecyclerView recyclerView,
                              View inputView, View topView, EditText commentInput, View sendMsgParent,
                              View likeParent, TextView sendMsg, TextView sendLikeMsg,
                              ImageView likeIcon, int entityId, int entityType, int flag) {
        // 重置防抖标志
        scrollPending = false;

        // setHeightCallback replaces any earlier callback. Each height report then runs
        // onKeyboardChanged with the views captured here.
        SoftKeyboardManager.showKeyboard(activity, commentInput);
        SoftKeyboardManager.setHeightCallback(v -> {
            onKeyboardChanged(activity, sendMsg, commentInput, activityView, recyclerView, inputView,
                    topView, sendMsgParent, likeParent, sendLikeMsg, likeIcon,
                    entityId, entityType, flag, v);
        });
    }

    private void onKeyboardChanged(Activity activity, TextView sendMsg, EditText commentInput, View activityView,
                                   RecyclerView recyclerView, View inputView, View topView, View sendMsgParent,
                                   View likeParent, TextView sendLikeMsg, ImageView likeIcon,
                                   int entityId, int entityType, int flag, int height) {
        // Height reports that arrive after CommonUtils marks the activity invalid are ignored.
        if (CommonUtils.isActivityInvalid(activity))
            return;

        // The send button's alpha is refreshed on each keyboard height report, not on each text
        // change.
        updateSendAlpha(sendMsg, commentInput);
        adjustInputMargin(activity, activityView, recyclerView, inputView, topView, commentInput,
                sendMsgParent, likeParent, sendMsg, sendLikeMsg, likeIcon,
                entityId, entityType, height, flag);
    }

    /**
     * Dims the send button to 0.3 when the field is empty and shows it fully at 1 otherwise.
     * onSendClick checks for empty text separately.
     */
    private void updateSendAlpha(TextView sendMsg, EditText commentInput) {
        String msgText = CommonUtils.getEditTextString(commentInput);
        if (TextUtils.isEmpty(msgText))
            sendMsg.setAlpha(0.3f);
        else
            sendMsg.setAlpha(1f);
    }

    private void adjustInputMargin(Activity activity, View activityView, RecyclerView recyclerView,
                                   View inputView, View topView, EditText commentInput, View sendMsgParent,
                                   View likeParent, TextView sendMsg, TextView sendLikeMsg,
                                   ImageView likeIcon, int entityId, int entityType, int height, int flag) {
        // For flag 6 the spacer is left alone, and the raw keyboard height decides between show
        // and hide below.
        if (flag != 6) {
            View inputMarginView = inputView.findViewById(R.id.dynamicCommentInputMargin);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inputMarginView.getLayoutParams();
            // For example, a 900 px keyboard with flag 4 on a non-Google device loses 48 dp, which
            // is 144 px at density 3, so the spacer becomes 756 px. On a Google-brand device, flag
            // 4 subtracts nothing.
            if (height > 0) {

                if (CommonUtils.isGoogleBrand(activity)) {
                    if (flag == 1 || flag == 2) {
                        height -= CommonUtils.dpToPx(48);
                    }
                } else {
                    if (flag == 1 || flag == 2 || flag == 4) {
                        height -= CommonUtils.dpToPx(48); // 键盘弹出时减去 48dp
                    }
                }
            } else {
                // Zero or negative heights become 0, which hides the input below.
                height = 0;
            }
            params.height = height;
            inputMarginView.setLayoutParams(params);
            AppLog.logFlow("当前的虚拟键盘是否展示,是否可见:" + commentInput.hasFocus());
        }

        // Only a height of exactly 0 hides the input; any other value, after the adjustment above,
        // shows the bar.
        if (height == 0)
            hideInput(activity, activityView, recyclerView, inputView, commentInput, sendMsgParent,
                    likeParent, entityType, flag);
        else
            showInputBar(activity, activityView, recyclerView, inputView, commentInput, topView,
                    sendMsgParent, likeParent, entityId, entityType, flag);
    }

    private void hideInput(Activity activity, View activityView, RecyclerView recyclerView, View inputView,
                           EditText commentInput, View sendMsgParent, View likeParent,
                           int entityType, int flag) {
        // Flag 5 keeps the bar on screen with the like button in place of send. Every other flag
        // hides the whole bar.
        if (flag == 5) {
            likeParent.setVisibility(View.VISIBLE);
            sendMsgParent.setVisibility(View.GONE);
        } else {
            inputView.setVisibility(View.GONE);
        }
        AppLog.logFlow("CommentInputManager_评论弹框设置底部间距 收键盘");
        // Flag 6 restores the RecyclerView bottom margin to 20 dp, the counterpart of the 60 dp
        // set in showInputBar.
        if (flag == 6 && recyclerView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            if (params != null) {
                AppLog.logFlow("CommentInputManager_评论弹框设置底部间距 收评论弹框");
                params.bottomMargin = CommonUtils.dpToPx(20);
                recyclerView.setLayoutParams(params);
            }
        }

        if (dismissCallback != null) {
            dismissCallback.onBack(3);
            dismissCallback = null;
        }

        // 键盘高度回调仍在时，收起键盘
        if (SoftKeyboardManager.getHeightCallback() != null) {
            SoftKeyboardManager.setHeightCallback(null);
            SoftKeyboardManager.hideKeyboard(activity, commentInput);
            // hideCallback fires only when this call actually ended a live keyboard session.
            if (hideCallback != null) {
                hideCallback.onBack(1);
                hideCallback = null;
            }
        }
    }

    private void showInputBar(Activity activity, View activityView, RecyclerView recyclerView,
                              View inputView, EditText commentInput, View topView,
                              View sendMsgParent, View likeParent,
                              int entityId, int entityType, int flag) {
        // While the keyboard has height, send is shown and like is hidden, whatever the entity
        // type.
        sendMsgParent.setVisibility(View.VISIBLE);
        likeParent.setVisibility(View.GONE);
        AppLog.logFlow("CommentInputManager_评论弹框设置底部间距:" + flag);
        if (recyclerView == null) {
            AppLog.logFlow("CommentInputManager_评论弹框设置底部间距 recyclerView==null");
        }
        // Flag 6 gives the list a 60 dp bottom margin while the bar is up.
        if (flag == 6 && recyclerView != null) {
            AppLog.logFlow("CommentInputManager_评论弹框设置底部间距");
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            if (params != null) {
                params.bottomMargin = CommonUtils.dpToPx(60);
                recyclerView.setLayoutParams(params);
            }
        }
        // While the bar is up, the next touch on the list hides the input. The listener is
        // reinstalled on every positive height report.
        if (recyclerView != null) {
            recyclerView.setOnTouchListener((v, event) -> onScrollTouch(recyclerView, activity, activityView,
                    inputView, commentInput, sendMsgParent, likeParent, entityType, flag, v, event));
        }

        // Only the first positive report after show or openKeyboard posts a scroll, because both
        // of those clear scrollPending. It is set here and not reset after the scroll runs.
        if (recyclerView != null && topView != null) {
            // 防止重复调度
            if (scrollPending) {
                return;
            }
            scrollPending = true;

            // Positions are measured 100 ms later, after the margin change above has had a chance
            // to lay out.
            ActivityStack.mainHandler.postDelayed(() -> scrollToInput(activity, topView, inputView, recyclerView), 100);
        }
    }

    private boolean onScrollTouch(RecyclerView recyclerView, Activity activity, View activityView,
                                  View inputView, EditText commentInput, View sendMsgParent,
                                  View likeParent, int entityType, int flag, View view, MotionEvent motionEvent) {
        AppLog.logFlow("CommentInputManager_点击滑动页面测试");
        // Removes itself first so only one touch hides the input. Returning true marks that touch
        // as handled.
        recyclerView.setOnTouchListener(null);
        hideInput(activity, activityView, recyclerView, inputView, commentInput, sendMsgParent,
                likeParent, entityType, flag);
        return true;
    }

    private void scrollToInput(Activity activity, View topView, View inputView, RecyclerView recyclerView) {
        // For example, topViewY 400 and inputViewY 1000 give distance -600; 1200 and 1000 give
        // 200; equal values give 0. The two branches always yield topViewY minus inputViewY.
        int topViewY = getScreenY(activity, topView);//分割线的位置
        int inputViewY = getScreenY(activity, inputView);//输入框的位置

        int distance;
        if (topViewY > inputViewY) {
            distance = topViewY - inputViewY;
        } else {
            distance = 0;
        }
        if (topViewY < inputViewY) {
            distance = -(inputViewY - topViewY);
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, distance);
        }
        AppLog.logFlow("CommentInputManager_分割线的位置topViewY：" + topViewY
                + "_输入框的位置inputViewY：" + inputViewY + "_滚动距离scrollSize：" + distance
                + "_RecycleView高度：" + recyclerView.getHeight() + "_视图高度：" + inputView.getHeight());
    }

    private int getScreenY(Activity activity, View v) {
        // A null view counts as Y 0. Index 1 of getLocationOnScreen is the vertical screen
        // coordinate.
        if (v == null) return 0;
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        return position[1];
    }

    private void onLikeClick(View v) {
        // Clicks closer than 1000 ms apart are dropped. A like reports an empty string with code
        // 2.
        if (CommonUtils.isPressAllowed(1000)) {
            if (sendCallback != null) {
                sendCallback.onBack("", 2);
            }
        }
    }

    private void onSendClick(EditText commentInput, View v) {
        if (CommonUtils.isPressAllowed(1000)) {
            // A send reports the field text with code 1. Empty text is ignored, and the field is
            // not cleared here.
            if (sendCallback != null) {
                String msgInfo = CommonUtils.getEditTextString(commentInput);
                if (!TextUtils.isEmpty(msgInfo)) {
                    sendCallback.onBack(msgInfo, 1);
                }
            }
        }
    }

    // ============= Setter 方法 =============
    public void setSendCallback(CallbackStringInt callback) {
        // Must be set after each show, since show clears it.
        sendCallback = callback;
    }

    public void setDismissCallback(CallbackInt callback) {
        dismissCallback = callback;
    }
}
