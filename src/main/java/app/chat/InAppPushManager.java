/*
 * Shows a short banner at the top of the current activity when a conversation gets a new incoming
 * message. onNewConversation filters the conversation through shouldSkip, moves to the main thread
 * and asks ActivityStack for an activity. showIfAllowed then rejects excluded screens, and system
 * conversations that have no push title. showPushView inflates, fills and animates the banner,
 * then posts hideRunnable. After three seconds that task slides the banner out, and 300 ms later
 * dismiss removes it and resetState drops the animations; a swipe or tap closes it sooner and may
 * open the chat or system notice screen.
 */
package app.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.SystemConversationManager;
import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat.helper.ChatViewHelper;
import app.chat.helper.ImLogger;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.chat.data.bean.FateAngelBean;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 新消息的应用内推送
 */
public class InAppPushManager
{
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static InAppPushManager instance;
    private final String logTag = "IMPushInAppManager_";
    /**
     * Pending auto-hide task on the main handler, kept so a newer banner, a swipe or resetState
     * can cancel it before it runs.
     */
    private Runnable hideRunnable;
    /**
     * Set by showPushView when the conversation's C2C user id parses to 0; such conversations are
     * shown as system notices with their own icon, title and target screen.
     */
    private boolean systemMode;

    /**
     * Shared fade-and-slide animations: initAnimations builds them only when null, and resetState
     * nulls them, so the banner after each dismissal rebuilds them.
     */
    private static AnimationSet slideInAnimation;
    private static AnimationSet slideOutAnimation;
    /**
     * Slide offset in pixels, set once to 104 dp by the first showPushView; initAnimations reads
     * it, so it must be set before the animations are built.
     */
    private static int slideDistance;
    /**
     * Simple class names of screens on which the banner also shows its spacer view.
     */
    private List intervalActivities = Arrays.asList("PersonaHomePage2", "EditMyInfoActivity", "PersonaHomePage3Own", "SignTrueLoveActivity", "AlbumOwnActivity", "VipMemberCenterActivity", "NotifyMsgPage");

    /**
     * Simple class names of screens on which no banner is shown at all.
     */
    private List hiddenActivities = Arrays.asList("SingleChatActivity", "AnswerActivity", "ActivityCall", "RealPersonVerifySubmitActivity","RealPersonVerifyActivity","RegisterPageStyle2");

    private InAppPushManager()
    {
    }

    /**
     * Returns true when the conversation must produce no banner: no conversation or last message,
     * sent by this device's user, older than three seconds, conversation list disabled, nothing
     * unread, a non-numeric sender other than "administrator", or the current user's own id.
     */
    private boolean shouldSkip(Conversation conversation)
    {
        if (conversation == null) return true;
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) return true;
        String sender = conversation.getConversationKey().getConversationID();

        AppLog.logFlow(logTag + "sender：" + sender + "_类型：" + lastMessage.getMessageType() + "_");

        AppLog.logFlow(logTag + "时间戳：" + lastMessage.getTimestamp() + "_当前时间：" + System.currentTimeMillis());

        if (lastMessage.isMessageSender())
        {
            AppLog.logFlow(logTag + "消息发送方不展示");
            return true;
        }

        long timestamp = lastMessage.getTimestamp();
        // A 10-digit timestamp is in seconds, otherwise in milliseconds
        long now = String.valueOf(timestamp).length() == 10 ? System.currentTimeMillis() / 1000 : System.currentTimeMillis();

        // The gap is expressed in seconds in both cases, so 3 means three seconds.
        long differ = String.valueOf(timestamp).length() == 10 ? now - timestamp : (now - timestamp) / 1000;
        ImLogger.logInfo(logTag + "消息发送间隔：" + differ);

        // A message five seconds old gives differ 5 and is skipped, while one exactly three
        // seconds old still passes.
        if (differ > 3)
        {
            ImLogger.logInfo(logTag + "消息超时不展示");
            return true;
        }

        if (!AppConfig.conversationListEnabled)
        {
            ImLogger.logInfo(logTag + "会话列表不展示");
            return true;
        }

        if (conversation.getUnreadMessageCount() <= 0)
        {
            ImLogger.logInfo(logTag + "会话列表不展示,未读数为 0");
            return true;
        }

        // A conversation whose C2C user id parses to 0 is kept only if its conversation id is
        // "administrator"; later steps treat it as a system notice.
        if (CommonUtils.parseLongSafe(conversation.getC2cUserID()) == 0 && !TextUtils.equals(sender, "administrator"))
        {
            ImLogger.logInfo(logTag + "非用户消息不展示");
            return true;
        }
        if (TextUtils.equals(conversation.getC2cUserID(), CommonUtils.getUserIdString()))
        {
            ImLogger.logInfo(logTag + "自己的消息不展示");
            return true;
        }
        return false;
    }

    /**
     * True for any screen in hiddenActivities, and for SystemInfoActivity when the conversation is
     * a system one (user id parses to 0), since that screen already shows such notices.
     */
    private boolean isExcludedActivity(Activity activity, Conversation conversation)
    {
        if (CommonUtils.parseLongSafe(conversation.getC2cUserID()) == 0 && TextUtils.equals("SystemInfoActivity", activity.getClass().getSimpleName()))
        {
            return true;
        }
        else if (hiddenActivities.contains(activity.getClass().getSimpleName()))
        {
            return true;
        }
        return false;
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static InAppPushManager getInstance()
    {
        if (instance == null)
        {
            synchronized (InAppPushManager.class)
            {
                instance = new InAppPushManager();
            }
        }
        return instance;
    }

    private void showForCurrentActivity(Conversation conversation)
    {
        // ActivityStack hands over the activity through a callback, so the banner is built when
        // that callback runs, not during this call.
        ActivityStack.waitForActivity(activity -> showIfAllowed(conversation, activity));
    }

    private static void initAnimations()
    {
        // Both sets are built only when null, so after resetState cleared them the next banner
        // rebuilds them with the current slideDistance.
        if (slideInAnimation == null)
        {
            slideInAnimation = new AnimationSet(true);
            Animation alphaIn = new AlphaAnimation(0, 1);
            alphaIn.setDuration(300);
            slideInAnimation.addAnimation(alphaIn);

            // Starts slideDistance pixels above its resting place and fades in over 300 ms, so the
            // banner drops into view.
            Animation slideDown = new TranslateAnimation(0, 0, -slideDistance, 0);
            slideDown.setDuration(300);
            slideInAnimation.addAnimation(slideDown);
        }
        if (slideOutAnimation == null)
        {
            slideOutAnimation = new AnimationSet(true);
            Animation alphaOut = new AlphaAnimation(1, 0);
            alphaOut.setDuration(300);
            slideOutAnimation.addAnimation(alphaOut);

            // Mirror of the entry animation: fades out while moving up by slideDistance over 300
            // ms.
            Animation slideUp = new TranslateAnimation(0, 0, 0, -slideDistance);
            slideUp.setDuration(300);
            slideOutAnimation.addAnimation(slideUp);
        }
    }

    private void showIfAllowed(Conversation conversation, Activity activity)
    {
        // The activity arrives later through ActivityStack, so it is rechecked here for null and
        // finishing.
        if (activity == null || activity.isFinishing() || isExcludedActivity(activity, conversation))
            return;
        // System conversations need a non-empty push title to be shown; user conversations go
        // straight to showPushView, which can still decline.
        if (CommonUtils.parseLongSafe(conversation.getC2cUserID()) == 0)
        {
            String pushTitle = SystemConversationManager.getInstance().getPushTitle();
            if (!TextUtils.isEmpty(pushTitle))
                showPushView(activity, conversation);
        }
        else
        {
            showPushView(activity, conversation);
        }
    }

    /**
     * Used when onNewConversation runs off the main thread; it is posted to the main handler and
     * forwards to showForCurrentActivity.
     */
    private void showDelayed(Conversation conversation)
    {
        showForCurrentActivity(conversation);
    }

    /**
     * Returns null when the text is not valid JSON for FateAngelBean, so the caller treats the
     * message as ordinary text.
     */
    private static FateAngelBean parseFateAngel(String content)
    {
        try
        {
            return new Gson().fromJson(content, FateAngelBean.class);
        }
        catch (JsonParseException e)
        {
            return null;
        }
    }

    /**
     * Callback for the system push content, which arrives asynchronously; the push title fills the
     * name field.
     */
    private static void setSystemContent(TextView msgView, TextView nameView, String safeMsgContent)
    {
        msgView.setText(safeMsgContent);
        nameView.setText(SystemConversationManager.getInstance().getPushTitle());
    }

    /**
     * Last step of the auto-hide chain: hides both views, removes the banner and clears the
     * pending task and shared animations; any exception is printed and swallowed.
     */
    private void dismiss(LinearLayout content, View tipsView, Activity activity)
    {

        try {
            AppLog.logFlow("横幅消息展示 关闭");
            content.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
            removePushView(activity);
            resetState();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Waits 300 ms, the length of the exit animation, before running dismiss, so the view is
     * removed only after it has slid out.
     */
    private static void collapse(LinearLayout content, Runnable dismiss)
    {
        AppLog.logFlow("横幅消息展示 收缩");
            if (slideOutAnimation != null) content.startAnimation(slideOutAnimation);
            ActivityStack.mainHandler.postDelayed(dismiss, 300);
    }

    private void showPushView(Activity activity, Conversation conversation)
    {

        // Reset on every call so a previous system banner does not carry its mode into a user
        // banner.
        systemMode = false;
        // Must come before initAnimations, because each TranslateAnimation takes the distance when
        // it is created.
        if (slideDistance == 0) slideDistance = CommonUtils.dpToPx(104);
        initAnimations();

        // Removes any banner already on this activity and cancels its pending auto-hide, so the
        // old timer cannot close the new banner early.
        removePushView(activity);
        Runnable temp;
        if (hideRunnable != null)
        {
            temp = hideRunnable;
            ActivityStack.mainHandler.removeCallbacks(temp);
            hideRunnable = null;
        }
        if (CommonUtils.parseLongSafe(conversation.getC2cUserID()) == 0) systemMode = true;
        // Inflated without a parent; it is attached later with addContentView once its content and
        // visibility are decided.
        View tipsView = activity.getLayoutInflater().inflate(R.layout.tccl_push_online_app_inner_layout, null);

        // Stays empty for system conversations, whose text comes through getPushContent instead.
        String safeMsgContent = "";

        if (!systemMode)
        {
            IMConversation temIMC = new IMConversation();
            temIMC.setConversation(conversation);

            safeMsgContent = ConversationUtil.getConversationLastContent(temIMC);

            AppLog.logDebugTagged("tuisongxiaoxi", safeMsgContent);
            // A last message containing "FateAngel" that parses as JSON is special; type 2 shows no
            // banner, other types show a badge and a fixed greeting instead of the raw JSON.
            FateAngelBean fateAngelBean = safeMsgContent != null && safeMsgContent.contains("FateAngel") ? parseFateAngel(safeMsgContent) : null;
            if (fateAngelBean != null)
            {
                if (fateAngelBean.body == null) return;
                if (fateAngelBean.body.type == 2) return;

                tipsView.findViewById(R.id.pushInapp_bad).setVisibility(View.VISIBLE);
                safeMsgContent = "你好 ";

            }
            else
            {
                tipsView.findViewById(R.id.pushInapp_bad).setVisibility(View.GONE);
            }

            // Voice and video call placeholders produce no banner; returning here leaves nothing
            // attached, because the view has not been added yet.
            if (safeMsgContent != null && (TextUtils.equals(safeMsgContent, "[语音通话]") || TextUtils.equals(safeMsgContent, "[视频通话]")))
            {
                AppLog.logFlow(logTag + "视频通话不展示");
                return;
            }
        }

        tipsView.setVisibility(View.VISIBLE);

        // pushInAppParent is also the id removePushView searches for when clearing an earlier
        // banner.
        LinearLayout content = (LinearLayout) tipsView.findViewById(R.id.pushInAppParent);
        if (slideInAnimation != null) content.startAnimation(slideInAnimation);
        content.setVisibility(View.VISIBLE);
        View intervalView = tipsView.findViewById(R.id.pushInAppIntervalView);

        String simpleName = activity.getClass().getSimpleName();
        if (intervalActivities.contains(simpleName))
        {
            intervalView.setVisibility(View.VISIBLE);
        }
        else
        {
            intervalView.setVisibility(View.GONE);
        }

        // The AppConfig flag shows the spacer on every screen, overriding the list check above.
        if (AppConfig.intervalViewForced) intervalView.setVisibility(View.VISIBLE);

        // Places the banner over the activity's existing content, full width and only as tall as
        // its layout.
        activity.addContentView(tipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView pushIcon = (ImageView) tipsView.findViewById(R.id.pushInAppIcon);

        TextView pushName = (TextView) tipsView.findViewById(R.id.pushInAppName);
        TextView pushMsg = (TextView) tipsView.findViewById(R.id.pushInAppMsg);
        TextView pushReply = (TextView) tipsView.findViewById(R.id.pushInAppReply);

        // Grey is the default text colour; voice and gift placeholders are switched to red below.
        pushMsg.setTextColor(Color.parseColor("#999999"));
        if (systemMode)
        {
            IMConversation systemIMConversation = new IMConversation();

            systemIMConversation.setConversation(conversation);
            // The conversation is handed to SystemConversationManager before its push content is
            // requested, and the message and title are filled only when the callback runs.
            SystemConversationManager.getInstance().parse(systemIMConversation);

            pushIcon.setImageResource(R.mipmap.tccl_system_icon);
            pushReply.setText("查看");

            SystemConversationManager.getInstance().getPushContent(pushContent -> setSystemContent(pushMsg, pushName, pushContent), 2);
        }
        else
        {
            if (safeMsgContent != null) pushMsg.setText(safeMsgContent);

            ImageLoader.loadWithCache(pushIcon, conversation.getC2cFaceUrl());
            String nickName = conversation.getC2cNickname();
            pushReply.setText("回复");
            String remark = conversation.getC2cRemark();
            // A remark set for this user takes precedence over the nickname.
            if (!TextUtils.isEmpty(remark))
                pushName.setText(remark);
            else
                pushName.setText(nickName);

            if (safeMsgContent != null && (TextUtils.equals("[语音]", safeMsgContent) || TextUtils.equals("[收到礼物]", safeMsgContent)))
            {
                pushMsg.setTextColor(Color.parseColor("#FE1D1D"));
            }
        }

        AppLog.logFlow("展示内部推送");

        // Auto-hide chain: after 3000 ms hideRunnable starts the exit animation, and 300 ms later
        // dismissRunnable removes the banner, so it stays about 3.3 s.
        Runnable dismissRunnable = () -> dismiss(content, tipsView, activity);
        hideRunnable = () -> {
            collapse(content,dismissRunnable);};

        AppLog.logFlow("横幅消息展示 开始");
        ActivityStack.mainHandler.postDelayed(hideRunnable, 3000L);

        // Swipe or tap handler: it cancels both pending tasks, hides and removes the banner at
        // once, and for type 1 also opens the system notice screen or the single chat with this
        // user.
        SwipeGestureHelper.setupSwipeGesture(tipsView, new CallbackInt()
        {
            @Override
            public void onBack(int type) {
                if (hideRunnable != null) ActivityStack.mainHandler.removeCallbacks(hideRunnable);

                    if (content != null && slideOutAnimation != null) content.startAnimation(slideOutAnimation);

                if (dismissRunnable != null) ActivityStack.mainHandler.removeCallbacks(dismissRunnable);
                if (tipsView!=null) tipsView.setVisibility(View.GONE);
                removePushView(activity);

                if (type==1){
                    if (systemMode)
                        MFGT.INSTANCE.gotoSystemNoticeActivity(activity);
                    else
                        ChatViewHelper.INSTANCE.openSingleChat(AppUtil.toLong(conversation.getC2cUserID()), conversation.getC2cFaceUrl());
                }

            }
        });


    }


    /**
     * Cancels the pending auto-hide, then stops and drops both shared animations; the next
     * showPushView rebuilds them through initAnimations.
     */
    public void resetState()
    {
        Runnable temp;
        if (hideRunnable != null)
        {
            temp = hideRunnable;
            ActivityStack.mainHandler.removeCallbacks(temp);
            hideRunnable = null;
        }
        if (slideOutAnimation != null)
        {
            slideOutAnimation.cancel();
            slideOutAnimation.reset();
            slideOutAnimation = null;
        }
        if (slideInAnimation != null)
        {
            slideInAnimation.cancel();
            slideInAnimation.reset();
            slideInAnimation = null;
        }
    }

    /**
     * Looks for a banner by its pushInAppParent id inside the activity's content frame and removes
     * it if found; exceptions are printed and ignored.
     */
    public void removePushView(Activity activity)
    {
        try
        {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View existingTipsView = rootView.findViewById(R.id.pushInAppParent);
            if (existingTipsView != null)
            {
                AppLog.logFlow("移除之前加载的视图");
                rootView.removeView(existingTipsView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for a new or updated conversation: the global allowance check and shouldSkip run
     * on the calling thread, and the banner is then scheduled on the main thread, directly or
     * through a posted task.
     */
    public void onNewConversation(Conversation conversation)
    {
        if (!CommonUtils.canShowInAppPush()) return;
        if (shouldSkip(conversation)) return;

        if (CommonUtils.isMainThread())
            showForCurrentActivity(conversation);
        else
            ActivityStack.mainHandler.post(() -> showDelayed(conversation));

    }

}
