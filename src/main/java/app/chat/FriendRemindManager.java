/*
 * Shows a one-at-a-time banner on the main screen for intimate-friend reminders that arrive as
 * custom IM messages. onConversationUpdate turns each new unread last message into a
 * RemindFriendsInfo and appends it to remindQueue. tryShowRemind then binds the queue head on the
 * main thread, and a chain of handler tasks moves through the queue every five seconds, dropping
 * each head as it goes. isShowing stops a second cycle from starting while one runs, and the
 * static suppressed flag, set on pause, click and some skips and cleared on resume, stops the
 * chain.
 */
package app.chat;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.helper.ChatViewHelper;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.ycm.live.bean.RemindFriendsInfo;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 好友提醒管理器
 * 处理好友上线/消息提醒的弹窗展示和队列管理
 */
public class FriendRemindManager {

    private static FriendRemindManager instance;
    /**
     * Pending reminders in arrival order; while isShowing is true, index 0 is the one on screen.
     * Copy-on-write, so the scans in the show and click paths do not fail when another thread
     * appends.
     */
    private final CopyOnWriteArrayList<RemindFriendsInfo> remindQueue = new CopyOnWriteArrayList<>();
    /**
     * Message IDs already turned into reminders, so an update that repeats the same last message
     * adds nothing; cleared on pause and by reset.
     */
    private final CopyOnWriteArrayList<String> shownMsgIds = new CopyOnWriteArrayList<>();
    /**
     * Set by bindRemindView and cleared by hideRemind; while true, tryShowRemind and
     * showRemindOnView return at once.
     */
    private boolean isShowing;
    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    /**
     * Plays the exit animation 4 s after a bind; built once and keeps the view it was first built
     * with until reset clears it.
     */
    private Runnable dismissTask;
    /**
     * Advances to the next reminder; rebuilt by each showRemindOnView and posted 5 s after each
     * bind.
     */
    private Runnable hideTask;
    /**
     * Slide distance in pixels for both animations, computed from 22 dp on the first show and kept
     * after that.
     */
    private static int offsetPx;
    /**
     * When true the exit animation is skipped and the next advance hides the banner instead of
     * showing anything; static, so reset does not clear it.
     */
    private static boolean suppressed;

    private FriendRemindManager() {
    }

    /**
     * Appends at the tail before trying to show, so a banner already on screen is not replaced; a
     * null or finishing top activity only resets the showing state.
     */
    private void enqueueRemind(String userId, String userIcon, String userName, int type) {
        RemindFriendsInfo info = new RemindFriendsInfo();
        info.setType(type);
        info.setUserId(userId);
        info.setUserName(userName);
        info.setUserIcon(userIcon);
        remindQueue.add(info);
        tryShowRemind(ActivityStack.getFragmentActivity());
    }

    /**
     * Fills the banner for one item and starts its timing: the enter animation takes 1 s, then
     * dismissTask posted at 4000 ms runs the 1 s exit, so the banner has faded by about 5 s when
     * the caller's hideTask advances. A type other than 1 or 2 leaves the earlier text and
     * background in place; the icon loads only for a live activity.
     */
    private void bindRemindView(Activity activity, RemindFriendsInfo info, View parentView,
                                FrameLayout bgLayout, ImageView iconView, TextView nameView, TextView msgView) {
        isShowing = true;
        int type = info.getType();
        AppLog.logFlow("chatFragment 哈哈 展示用户id:" + info.getUserId());
        switch (type) {
            case 1: // 上线提示
                msgView.setText("亲密好友上线了!");
                bgLayout.setBackgroundResource(R.mipmap.tccl_app_friend_remind_online_bg);
                break;
            case 2: // 发消息
                msgView.setText("亲密好友发来消息!");
                bgLayout.setBackgroundResource(R.mipmap.tccl_app_friend_remind_msg_bg);
                break;
        }
        nameView.setText(info.getUserName());
        if (activity != null && !activity.isFinishing()) {
            ImageLoader.loadWithCache(iconView, info.getUserIcon());
        }
        parentView.setVisibility(View.VISIBLE);
        parentView.startAnimation(enterAnimation);
        if (dismissTask == null) {
            dismissTask = () -> dismissView(parentView);
        }
        long dismissDelay = 4000;
        ActivityStack.mainHandler.postDelayed(dismissTask, dismissDelay);
    }

    /**
     * Accepts null so failure paths can reset isShowing without a view; it also cancels and drops
     * a pending hideTask, which ends the advance chain until showRemindOnView builds a new one.
     */
    private void hideRemind(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        isShowing = false;
        if (hideTask != null) {
            ActivityStack.mainHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    /**
     * Returns null unless the activity is a valid MainActivity, which makes each show path a no-op
     * on other screens.
     */
    private View findRemindView(Activity activity) {
        if (CommonUtils.isActivityInvalid(activity)) {
            return null;
        }
        // 仅在 MainActivity 上查找提醒 View
        if (!(activity instanceof MainActivity)) {
            return null;
        }
        return activity.findViewById(R.id.remindFriendParent);
    }

    public static FriendRemindManager getInstance() {
        if (instance == null) {
            synchronized (FriendRemindManager.class) {
                instance = new FriendRemindManager();
            }
        }
        return instance;
    }

    /**
     * Builds each set once with the offsetPx of that moment: enter fades 0 to 1 while rising from
     * offsetPx below its place, exit fades 1 to 0 while rising offsetPx above it, each over 1000
     * ms. With offsetPx 66 the banner starts 66 px low and leaves 66 px high. reset nulls both so
     * the next show rebuilds them.
     */
    private void initAnimations() {
        if (enterAnimation == null) {
            enterAnimation = new AnimationSet(true);
            AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
            alphaIn.setDuration(1000);
            enterAnimation.addAnimation(alphaIn);
            TranslateAnimation translateIn = new TranslateAnimation(0.0f, 0.0f, offsetPx, 0.0f);
            translateIn.setDuration(1000);
            enterAnimation.addAnimation(translateIn);
        }
        if (exitAnimation == null) {
            exitAnimation = new AnimationSet(true);
            AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
            alphaOut.setDuration(1000);
            exitAnimation.addAnimation(alphaOut);
            TranslateAnimation translateOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, -offsetPx);
            translateOut.setDuration(1000);
            exitAnimation.addAnimation(translateOut);
        }
    }

    /**
     * Only builds hideTask bound to these views; the callers post it.
     */
    private void scheduleHide(Activity activity, View parentView, FrameLayout bgLayout,
                              ImageView iconView, TextView nameView, TextView msgView) {
        hideTask = () -> showNextRemind(parentView, activity, bgLayout, iconView, nameView, msgView);
    }

    /**
     * Skipped when suppressed, since a click or pause has already hidden the view.
     */
    private void dismissView(View parentView) {
        if (!suppressed) {
            parentView.startAnimation(exitAnimation);
        }
    }

    /**
     * Runs from hideTask: drops the head just shown and looks at the new head. An item already
     * shown is skipped by reposting hideTask at once, which drops it in turn; a type 2 item while
     * AppConfig.userType is 3 sets suppressed, so the repost hides the banner. Example: queue [A,
     * B] with A on screen; at 5 s A is removed and B is shown; at 10 s B is removed, the queue is
     * empty and hideRemind clears isShowing.
     */
    private void showNextRemind(View parentView, Activity activity, FrameLayout bgLayout,
                                ImageView iconView, TextView nameView, TextView msgView) {
        AppLog.logFlow("当前消息数：" + remindQueue.size());
        if (suppressed) {
            hideRemind(parentView);
            return;
        }
        removeFirstRemind();
        if (remindQueue.size() <= 0) {
            hideRemind(parentView);
            return;
        }
        RemindFriendsInfo remindInfo = remindQueue.get(0);
        if (remindInfo != null) {
            if (remindInfo.isHasShow()) {
                parentView.setVisibility(View.GONE);
                ActivityStack.mainHandler.post(hideTask);
                return;
            }
            if (remindInfo.getType() == 2 && AppConfig.userType == 3) {
                suppressed = true;
                ActivityStack.mainHandler.post(hideTask);
                return;
            }
            remindInfo.setHasShow(true);
            parentView.setVisibility(View.VISIBLE);
            bindRemindView(activity, remindInfo, parentView, bgLayout, iconView, nameView, msgView);
            // Schedules the next advance; bindRemindView has already posted this item's exit at 4
            // s.
            ActivityStack.mainHandler.postDelayed(hideTask, 5000);
        } else {
            hideRemind(parentView);
        }
    }

    /**
     * A tap always records the event and opens the chat.
     */
    private void onRemindClick(Activity activity, View v) {
        handleRemindClick(activity, true);
    }

    /**
     * Posted by tryShowRemind from other threads so the view work runs on the main thread;
     * showRemindOnView checks isShowing again there.
     */
    private void retryShowRemind(Activity activity) {
        showRemindOnView(activity);
    }

    /**
     * Reads type, username, head and userId from the payload; missing keys give 0 or empty
     * strings. Type 2 is dropped when AppConfig.userType is 3, the same rule the show paths apply.
     * Malformed JSON is printed and ignored.
     */
    private void parseRemind(String message) {
        try {
            JSONObject json = new JSONObject(message);
            int type = json.optInt("type");
            String userName = json.optString("username");
            String userIcon = json.optString("head");
            String userId = json.optString("userId");
            if (AppConfig.userType == 3 && type == 2) {
                return;
            }
            enqueueRemind(userId, userIcon, userName, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes index 0 under both the instance lock and the class lock; an empty queue makes it a
     * no-op, so callers need no size check.
     */
    private synchronized void removeFirstRemind() {
        try {
            synchronized (FriendRemindManager.class) {
                if (remindQueue.size() > 0) {
                    remindQueue.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; the tap acts on whatever is at the queue head when it
     * happens.
     */
    private void bindClickListener(Activity activity, View parentView) {
        parentView.setOnClickListener(v -> onRemindClick(activity, v));
    }

    /**
     * Runs on the main thread. It picks the first item that is unshown and allowed and drops the
     * items ahead of it, so the bound item is the queue head; clicks and removal act on index 0.
     */
    private void showRemindOnView(Activity activity) {
        if (isShowing) {
            return;
        }
        View parentView = findRemindView(activity);
        if (parentView == null) {
            return;
        }
        if (remindQueue.size() <= 0) {
            hideRemind(parentView);
            return;
        }
        // Example: queue [A already shown, B type 2, C] with userType 3 picks C.
        RemindFriendsInfo remindInfo = null;
        for (RemindFriendsInfo info : remindQueue) {
            if (info != null && !info.isHasShow()) {
                if (AppConfig.userType == 3 && info.getType() == 2) {
                    // skip
                } else {
                    remindInfo = info;
                    break;
                }
            }
        }
        if (remindInfo == null) {
            hideRemind(parentView);
            return;
        }
        // Compares by identity; with [A, B, C] and pick C, two removals leave C at index 0.
        while (remindQueue.size() > 0 && remindQueue.get(0) != remindInfo) {
            removeFirstRemind();
        }
        if (offsetPx == 0) {
            offsetPx = AppUtil.dip2px(activity, 22.0f);
        }
        initAnimations();
        FrameLayout bgLayout = parentView.findViewById(R.id.remindFriendsBg);
        ImageView iconView = parentView.findViewById(R.id.remindFriendsIcon);
        TextView nameView = parentView.findViewById(R.id.remindFriendsName);
        TextView msgView = parentView.findViewById(R.id.remindFriendsMsg);
        // Clears leftover view state and cancels the older hideTask before a new one is built, so
        // an older advance chain does not keep running.
        hideRemind(parentView);
        bindClickListener(activity, parentView);
        scheduleHide(activity, parentView, bgLayout, iconView, nameView, msgView);
        bindRemindView(activity, remindInfo, parentView, bgLayout, iconView, nameView, msgView);
        ActivityStack.mainHandler.postDelayed(hideTask, 5000); // 5秒后切换下一条
    }

    /**
     * Returns with no effect when the queue is empty, the head is null or its userId is empty.
     * Setting suppressed stops the advance chain until onMainResume. After the head is hidden and
     * removed, every queued item from the same user is marked shown so later show paths skip it.
     * With track false nothing is logged and no chat opens; only the hide and queue updates
     * happen.
     */
    public void handleRemindClick(Activity activity, boolean track) {
        if (remindQueue.size() <= 0) {
            return;
        }
        RemindFriendsInfo info = remindQueue.get(0);
        if (info == null) {
            return;
        }
        String userId = info.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        suppressed = true;

        if (track) {
            trackRemindClick(activity, info);
        }

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(info.getUserId());
        chatInfo.setChatName(info.getUserName());
        chatInfo.setType(1);

        View parentView = findRemindView(activity);
        if (parentView != null && exitAnimation != null) {
            parentView.startAnimation(exitAnimation);
        }
        if (parentView != null) {
            hideRemind(parentView);
        }

        removeFirstRemind();
        for (RemindFriendsInfo item : remindQueue) {
            if (item != null && userId.equals(item.getUserId())) {
                item.setHasShow(true);
            }
        }

        // Cancels the exit posted by bindRemindView, since the tap has already played it.
        if (dismissTask != null) {
            ActivityStack.mainHandler.removeCallbacks(dismissTask);
        }

        if (activity != null && !activity.isFinishing() && track) {
            ChatViewHelper.INSTANCE.openSingleChat(AppUtil.toLong(info.getUserId()), info.getUserIcon());
        }
    }

    /**
     * Picks the event name from the item type and the cached sex value: 0 selects the Female name,
     * any other value the Male name; types other than 1 or 2 send nothing.
     */
    private void trackRemindClick(Activity activity, RemindFriendsInfo info) {
        int type = info.getType();
        int mSex = CacheData.INSTANCE.getMSex();
        switch (type) {
            case 1:
                if (mSex == 0) {
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Female");
                } else {
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Male");
                }
                break;
            case 2:
                if (mSex == 0) {
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Female");
                } else {
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Male");
                }
                break;
        }
    }

    /**
     * Lets an already seen message ID raise a reminder again.
     */
    public void clearShownIds() {
        shownMsgIds.clear();
    }

    /**
     * Only for a valid MainActivity: lifts suppression and tries to show the queue head.
     */
    public void onMainResume(Activity activity) {
        if (CommonUtils.isActivityInvalid(activity)) {
            return;
        }
        if (!(activity instanceof MainActivity)) {
            return;
        }
        suppressed = false;
        AppLog.logFlow("  ：" + remindQueue.size());
        tryShowRemind(activity);
    }

    /**
     * Sets suppressed, drops the queue head, forgets seen message IDs and hides the view, which
     * also cancels the advance chain.
     */
    public void onMainPause(Activity activity) {
        if (CommonUtils.isActivityInvalid(activity)) {
            return;
        }
        if (!(activity instanceof MainActivity)) {
            return;
        }
        suppressed = true;
        removeFirstRemind();
        clearShownIds();
        View remindView = findRemindView(activity);
        hideRemind(remindView);
    }

    /**
     * Only the last message of a conversation with unread messages counts. Its ID is recorded and
     * the conversation is marked read before the payload is checked, so a message is handled at
     * most once until the ID set is cleared, even with no usable payload. The first element's
     * bytes are decoded with the platform default charset and passed to parseRemind.
     */
    public void onConversationUpdate(IMConversation conversation) {
        if (conversation.getUnreadMessageCount() <= 0) {
            return;
        }
        AppLog.logFlow("notify tips");
        Message lastMsg = conversation.getLastMessage();
        if (lastMsg == null) {
            return;
        }
        String msgID = lastMsg.getMsgID();
        if (shownMsgIds.contains(msgID)) {
            return;
        }
        shownMsgIds.add(msgID);
        AppLog.logFlow("上线通知消息：" + msgID);
        IMAgent.setRead(conversation.getC2cUserID(), 2);
        List<MessageBaseElement> elementList = lastMsg.getMessageBaseElements();
        if (elementList == null || elementList.size() <= 0) {
            return;
        }
        byte[] data = ((CustomElement) elementList.get(0)).getData();
        if (data == null || data.length <= 0) {
            return;
        }
        String customMsg = new String(data);
        AppLog.logFlow("上线通知消息：" + customMsg);
        if (!TextUtils.isEmpty(customMsg)) {
            parseRemind(customMsg);
        }
    }

    /**
     * Cancels both handler tasks, empties the queue and seen IDs and drops the animations so the
     * next show rebuilds them; isShowing, suppressed and offsetPx keep their values.
     */
    public void reset() {
        if (hideTask != null) {
            ActivityStack.mainHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
        if (dismissTask != null) {
            ActivityStack.mainHandler.removeCallbacks(dismissTask);
            dismissTask = null;
        }
        remindQueue.clear();
        shownMsgIds.clear();
        enterAnimation = null;
        exitAnimation = null;
    }

    /**
     * Checks isShowing under the class lock, the same lock removeFirstRemind takes. A null or
     * finishing activity only resets the showing state; off the main thread the work is posted to
     * the main handler.
     */
    public void tryShowRemind(Activity activity) {
        synchronized (FriendRemindManager.class) {
            if (isShowing) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                hideRemind(null);
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showRemindOnView(activity);
            } else {
                ActivityStack.mainHandler.post(() -> retryShowRemind(activity));
            }
        }
    }
}
