/*
 * Removes the stored Runnable from the main-thread handler, if one is set, and clears the
 * reference.
 */
package app.chat;

import app.util.ActivityStack;

/**
 * 待执行任务取消器
 * 用于取消主线程 Handler 中的待执行任务
 */
public abstract class PendingTaskCanceler {

    private static Runnable pendingTask;

    public static void cancelPendingTask() {
        if (pendingTask != null) {
            ActivityStack.mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }
}
