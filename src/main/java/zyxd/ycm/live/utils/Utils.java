/*
 * Helpers for the home screen: toggling swipe on a ViewPager2, finding a conversation with unread
 * messages, and showing a stay dialog. getUnReadManMsg copies the IM SDK's conversation list on a
 * new thread, sorts it newest first, and hands the first unread one-to-one conversation to the
 * callback. That callback runs off the main thread, so retentionUser posts the StayDialog to the
 * main handler.
 */
package zyxd.ycm.live.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import callback.ConversationCallback;
import app.callback.UpdateCallback;

import zyxd.ycm.live.ui.view.StayDialog;

public class Utils {

    private static final String TAG = "Utils_";

    /**
     * Reaches ViewPager2's private mRecyclerView through reflection. If the field cannot be read,
     * the exception is printed and scrolling is unchanged. Disabling replaces any existing touch
     * listener, and enabling clears the listener entirely.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void disableScroll(ViewPager2 pager2, boolean disable) {

        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(pager2);
            if (recyclerView == null) return;

            if (disable) {
                recyclerView.setOnTouchListener((v, event) -> {
                    int action = event.getActionMasked();
                    // Consuming only ACTION_MOVE stops the drag scroll while DOWN and UP still
                    // pass through, so taps keep working.
                    if (action == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                });
            } else {
                recyclerView.setOnTouchListener(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first conversation, in list order, with an unread count above 0 and a C2C user
     * id for which parseLongSafe gives a nonzero value. Returns null for an empty list or when
     * none matches.
     */
    private static IMConversation getConversation(ArrayList<IMConversation> conversationList) {


        if (conversationList.size() == 0) {
            return null;
        }

        Iterator<IMConversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            IMConversation conversation = iterator.next();

            if (conversation.getUnreadMessageCount() > 0 && CommonUtils.parseLongSafe(conversation.getC2cUserID()) != 0) {
                AppLog.logFlow(TAG + "首页未读消息用户--id= " + conversation.getC2cUserID() + "--昵称= " + conversation.getC2cNickname());
                AppLog.logFlow(TAG + "首页未读消息用户--未读数量== " + conversation.getUnreadMessageCount() + "--头像= " + conversation.getC2cFaceUrl());
                return conversation;
            }
        }

        return null;
    }

    public static void getUnReadManMsg(ConversationCallback callback) {

        Runnable taskRunnable = () -> {

            AppLog.logFlow(TAG + "getUnReadManMsg taskRunnable");

            ArrayList<IMConversation> conversationList = new ArrayList<>();

            List<? extends IMConversation> allConversations = NewConversationTask.getInstance().getConversationList();
            AppLog.logFlow(TAG + "拿到的数据size= " + allConversations.size());

            if (allConversations.size() > 0) {

                // The SDK list is copied so that sorting never reorders the SDK's own list.
                conversationList.addAll(allConversations);

            } else {
                AppLog.logFlow(TAG + "拿不到数据--返回");
                // With a null callback this return is skipped, but the empty list then reaches the
                // final else branch, which also reports nothing.
                if (callback != null) {
                    callback.onResult(null);
                    return;
                }
            }

            AppLog.logFlow(TAG + "原始的数据size= " + conversationList.size());

            if (conversationList.size() > 0) {

                startSortConversation(conversationList);

                ArrayList<IMConversation> copyList = new ArrayList<IMConversation>(conversationList);
                AppLog.logFlow(TAG + "最终排序得到的数据size= " + copyList.size());

                if (callback != null) callback.onResult(getConversation(copyList));

            } else {
                AppLog.logFlow(TAG + "拿不到数据--返回");
                if (callback != null) callback.onResult(null);
            }

        };

        // A plain thread runs the task, so callback.onResult is called on that thread, not on the
        // UI thread.
        new Thread(taskRunnable).start();
    }

    public static void retentionUser(Activity activity, UpdateCallback callback) {

        // A null activity reports 1 straight away without showing a dialog. If an activity is
        // present but callback is null, nothing happens.
        if (activity == null) {
            callback.onUpdate(1);
            return;
        }

        if (callback == null)
            return;


        getUnReadManMsg(conversation -> {

            if (conversation == null) {
                AppLog.logFlow("Utils_用户未读消息数据为空");

                // Both dialogs are shown on the main thread, and either one reports 1 when
                // dismissed, whatever its result.
                ActivityStack.mainHandler.post(() -> new StayDialog().showHomeStayDialog(activity, result -> callback.onUpdate(1)));

            } else {

                ActivityStack.mainHandler.post(() ->
                        new StayDialog().showUnreadStayDialog(activity, conversation, isLookReport -> callback.onUpdate(1))
                );
            }

        });
    }


    /**
     * Sorts by last message timestamp, newest first, so 200 comes before 100. Equal timestamps, or
     * a missing last message on either side, fall back to orderKey descending. The method is
     * synchronized on the class, and a comparator exception is only printed.
     */
    private static synchronized void startSortConversation(ArrayList<IMConversation> list) {
        try {
            list.sort((conversation, other) -> {
                {
                    if (conversation.getLastMessage() == null || other.getLastMessage() == null || conversation.getLastMessage() == null || other.getLastMessage() == null) {
                    } else {
                        if (conversation.getLastMessage().getTimestamp() == other.getLastMessage().getTimestamp()) {
                            if (other.getOrderKey() == conversation.getOrderKey()) {
                                return 0;
                            } else {
                                return Long.compare(other.getOrderKey(), conversation.getOrderKey());
                            }
                        } else {
                            return Long.compare(other.getLastMessage().getTimestamp(), conversation.getLastMessage().getTimestamp());
                        }
                    }
                    if (other.getOrderKey() == conversation.getOrderKey()) {
                        return 0;
                    } else {
                        return Long.compare(other.getOrderKey(), conversation.getOrderKey());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
